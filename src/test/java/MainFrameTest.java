/*
 * Starts the program through main, then checks the title, the fourteen Save As choices and that
 * IMAP is code 10. It also checks that About shows Demo until paid is set and init runs again.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MainFrameTest {

	@AfterEach
	void close() throws Exception {
		Ui.closeAll();
	}

	@Test
	void startOpensMainWindowAndAboutShowsTheLicence() throws Exception {
		MainFrame.main(new String[0]);
		MainFrame mf = Ui.window(MainFrame.class);
		assertEquals("Acme EML Converter", mf.getTitle());
		assertEquals(14, mf.saveAsCB.getItemCount());
		Ui.edt(() -> mf.saveAsCB.setSelectedItem("IMAP"));
		assertEquals(10, mf.getSaveAs());

		Ui.click(mf.btnAbout);
		AboutDialog about = Ui.window(AboutDialog.class);
		assertEquals("Demo", about.version.getText());
		mf.paid = true;
		Ui.edt(about::init);
		assertEquals("Full", about.version.getText());
	}
}
