/*
 * Tests the save options dialog that Save opens for codes without a login, driving it through its
 * package-visible fields. Before each test, open switches on the date filter so that the pickers
 * and Add are usable. add sets both pickers on the event thread, clicks Add and can answer the
 * message that results. Ranges are checked as table rows in dd-MM-yyyy form, and Apply is checked
 * by what it writes back to the main window's from, to and indexCB.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SaveDialogTest {

	/**
	 * The pattern includes the time so that date() can build exact midnight values in the default
	 * time zone.
	 */
	final SimpleDateFormat time = new SimpleDateFormat("dd-MM-yyyy HH:mm");
	MainFrame mf;

	@AfterEach
	void close() throws Exception {
		Ui.closeAll();
	}

	/** Opens the save options from a new main window, as Save does for the given code. */
	SaveDialog open(int code) throws Exception {
		mf = Ui.save(code);
		SaveDialog dialog = Ui.window(SaveDialog.class);
		// doClick toggles the checkbox, so the tests depend on the filter starting off; afterwards
		// they expect Add and the pickers to be enabled.
		Ui.edt(dialog.chckbxDateFilter::doClick);
		return dialog;
	}

	/** Picks a range and presses Add; returns the message shown, or null when none was. */
	String add(SaveDialog dialog, String start, String end, boolean message) throws Exception {
		Ui.edt(() -> {
			dialog.from.setDate(start == null ? null : date(start + " 00:00"));
			dialog.to.setDate(end == null ? null : date(end + " 00:00"));
		});
		Ui.click(dialog.btnAdd);
		if (message)
			return Ui.answer(JOptionPane.OK_OPTION);
		// When no message is expected, an empty invokeAndWait waits until the queued click has
		// run.
		Ui.edt(() -> {});
		return null;
	}

	Date date(String text) {
		try {
			return time.parse(text);
		} catch (Exception e) {
			// A parse failure becomes an AssertionError, so the callers need not declare
			// ParseException.
			throw new AssertionError(e);
		}
	}

	JTable table(SaveDialog dialog) {
		return Ui.all(dialog, JTable.class).get(0);
	}

	@Test
	void folderWordingAndNamingFollowTheCode() throws Exception {
		SaveDialog mbox = open(1);
		assertEquals("Create Separate MBOX files for Folders", mbox.chckbxFolderFilter.getText());
		assertFalse(mbox.nameComboBox.isEnabled());
		assertTrue(mbox.btnAdd.isEnabled() && mbox.from.isEnabled());
		Ui.closeAll();

		SaveDialog msg = open(0);
		assertEquals("Maintain Folder hierarchy", msg.chckbxFolderFilter.getText());
		assertTrue(msg.nameComboBox.isEnabled());
		// Code 0 enables the seven naming choices, while MBOX leaves them disabled.
		assertEquals(7, msg.nameComboBox.getItemCount());
	}

	@Test
	void addKeepsValidNewRangesOnly() throws Exception {
		SaveDialog dialog = open(2);
		// Each refused Add must leave the table as it was. The duplicate and the reversed range
		// are refused and the one-day range is accepted, so three rows remain in insertion order.
		assertEquals("Please select date range", add(dialog, null, null, true));
		add(dialog, "01-03-2026", "05-03-2026", false);
		add(dialog, "10-03-2026", "12-03-2026", false);
		assertEquals("Selected dates already exists in the table", add(dialog, "01-03-2026", "05-03-2026", true));
		assertEquals("Please enter a valid date range", add(dialog, "12-03-2026", "10-03-2026", true));
		add(dialog, "20-03-2026", "20-03-2026", false);
		JTable table = table(dialog);
		assertEquals(3, table.getRowCount());
		assertEquals("10-03-2026", table.getValueAt(1, 0));
		assertEquals("12-03-2026", table.getValueAt(1, 1));
	}

	@Test
	void removeDeletesTheSelectedRows() throws Exception {
		SaveDialog dialog = open(0);
		// An empty table and a missing selection give two different messages.
		Ui.click(dialog.btnRemove);
		assertEquals("Table is not containing any items", Ui.answer(JOptionPane.OK_OPTION));
		add(dialog, "01-01-2026", "02-01-2026", false);
		add(dialog, "03-01-2026", "04-01-2026", false);
		add(dialog, "05-01-2026", "06-01-2026", false);
		Ui.click(dialog.btnRemove);
		assertEquals("Please select date range", Ui.answer(JOptionPane.OK_OPTION));

		JTable table = table(dialog);
		Ui.edt(() -> {
			// Selecting rows 0 and 2 but not row 1 makes the selection non-contiguous, and only
			// the middle range, 03-01-2026, may remain.
			table.setRowSelectionInterval(0, 0);
			table.addRowSelectionInterval(2, 2);
		});
		Ui.click(dialog.btnRemove);
		Ui.edt(() -> {});
		assertEquals(1, table.getRowCount());
		assertEquals("03-01-2026", table.getValueAt(0, 0));
	}

	@Test
	void applyHandsTheRangesAndNamingToTheMainWindow() throws Exception {
		SaveDialog dialog = open(0);
		Ui.click(Ui.button(dialog, "apply-btn.png"));
		assertEquals("Please add date range", Ui.answer(JOptionPane.OK_OPTION));
		// A refused Apply leaves saveAs false.
		assertFalse(mf.saveAs);

		add(dialog, "01-03-2026", "05-03-2026", false);
		add(dialog, "10-03-2026", "12-03-2026", false);
		Ui.edt(() -> dialog.nameComboBox.setSelectedIndex(3));
		Ui.click(Ui.button(dialog, "apply-btn.png"));
		Ui.gone(dialog);
		assertTrue(mf.saveAs);
		// indexCB takes the index of the naming choice, here 3.
		assertEquals(3, mf.indexCB);
		// Each start is stored as midnight of its first day.
		assertEquals(List.of(date("01-03-2026 00:00"), date("10-03-2026 00:00")), mf.from);
		// Each end is stored as one millisecond before midnight after its last day, so 05-03-2026
		// ends at 23:59:59.999 on that day.
		assertEquals(List.of(new Date(date("06-03-2026 00:00").getTime() - 1), new Date(date("13-03-2026 00:00").getTime() - 1)), mf.to);
	}

	@Test
	void cancelAndClosingAskFirst() throws Exception {
		SaveDialog dialog = open(0);
		// saveAs starts true so that the test can see No leave it alone and Yes reset it.
		mf.saveAs = true;
		Ui.click(Ui.button(dialog, "cancel-btn.png"));
		assertEquals("Do you want to cancel the changes?", Ui.answer(JOptionPane.NO_OPTION));
		assertTrue(dialog.isShowing() && mf.saveAs);

		// Closing from the title bar must ask the same question as Cancel.
		Ui.closeWindow(dialog);
		assertEquals("Do you want to cancel the changes?", Ui.answer(JOptionPane.YES_OPTION));
		Ui.gone(dialog);
		assertFalse(mf.saveAs);
	}
}
