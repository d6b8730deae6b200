import com.aspose.email.ImapClient;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Main window and start of the program. The dialogs read the chosen target through getSaveAs() and
 * hand their results back through the fields below.
 */
public class MainFrame extends JFrame {

	private final JPanel contentPane = new JPanel();
	// The licence flag that AboutDialog shows as Full or Demo; nothing in the program sets it.
	boolean paid;
	/**
	 * The login dialogs and SaveDialog report success here: true only after a login or an Apply,
	 * set back to false when they are closed or cancelled.
	 */
	boolean saveAs;
	/**
	 * The login dialog hands on the client it logged in with; the tests read its host and port
	 * from here.
	 */
	ImapClient client;
	/**
	 * The naming option picked in SaveDialog; an Apply with option 3 selected leaves 3 here.
	 */
	int indexCB;
	/**
	 * Start of each applied date range, at midnight; same index as in to.
	 */
	ArrayList<Date> from = new ArrayList<Date>();
	/**
	 * End of each range: an end day of 05-03 is stored as 06-03 00:00 less one millisecond.
	 */
	ArrayList<Date> to = new ArrayList<Date>();
	JComboBox saveAsCB;
	JButton btnSave;
	JButton btnAbout;

	/**
	 * Swing components are built and shown on the event thread.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new MainFrame().setVisible(true);
			}
		});
	}

	public MainFrame() {
		setTitle("Acme EML Converter");
		// If /main.png is not on the class path, getResource gives null and the window cannot be
		// built.
		setIconImage(new ImageIcon(MainFrame.class.getResource("/main.png")).getImage());
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setResizable(false);
		setBounds(100, 100, 400, 160);
		contentPane.setBackground(Color.WHITE);
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With no layout, every component is placed by setBounds; the frame is not resizable, so
		// those positions hold.
		contentPane.setLayout(null);

		JLabel lblSaveAs = new JLabel("Save As");
		lblSaveAs.setFont(new Font("Calibri", Font.PLAIN, 14));
		lblSaveAs.setBounds(30, 28, 60, 17);
		contentPane.add(lblSaveAs);

		// The selected index is the save-as code that the dialogs read through getSaveAs().
		saveAsCB = new JComboBox(new String[] { "MSG", "MBOX", "PDF", "HTML", "EMLX", "PST", "MHTML", "Gmail",
				"Yahoo Mail", "Outlook.com", "IMAP", "Thunderbird", "TXT", "CSV" });
		saveAsCB.setFont(new Font("Calibri", Font.BOLD, 13));
		saveAsCB.setBounds(100, 23, 250, 27);
		contentPane.add(saveAsCB);

		btnSave = new JButton("Save");
		btnSave.setFocusPainted(false);
		btnSave.setFont(new Font("Calibri", Font.BOLD, 14));
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JDialog login = null;
				// Codes 7 to 9 are Gmail, Yahoo Mail and Outlook.com, and 10 is IMAP. Reordering
				// the combo items shifts these codes.
				if (getSaveAs() >= 7 && getSaveAs() <= 9)
					login = new AuthenticationFrame(MainFrame.this, true);
				else if (getSaveAs() == 10)
					login = new IMAPFrame(MainFrame.this, true);
				// A login dialog sets saveAs before it closes: true only after a successful login.
				if (login != null)
					login.setVisible(true);
				// The login dialogs are built with true, and the check relies on setVisible
				// blocking until a modal dialog closes.
				if (login == null || saveAs)
					new SaveDialog(MainFrame.this, true).setVisible(true);
			}
		});
		btnSave.setBounds(100, 75, 110, 30);
		contentPane.add(btnSave);

		btnAbout = new JButton("About");
		btnAbout.setFocusPainted(false);
		btnAbout.setFont(new Font("Calibri", Font.BOLD, 14));
		btnAbout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new AboutDialog(MainFrame.this, true).setVisible(true);
			}
		});
		btnAbout.setBounds(240, 75, 110, 30);
		contentPane.add(btnAbout);
	}

	/**
	 * The code of the chosen target: 1 is MBOX, 7 to 9 the mail providers, 10 IMAP.
	 */
	public int getSaveAs() {
		// The combo starts with its first item selected, so this gives 0 to 13.
		return saveAsCB.getSelectedIndex();
	}
}
