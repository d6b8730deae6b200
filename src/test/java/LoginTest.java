/*
 * Tests the two login dialogs that Save opens for codes 7 to 10 against a GreenMail server, which
 * is started once for the class with four accounts whose password is secret. Each test builds a
 * fresh main window through open, which picks the code, presses Save, waits for the dialog and
 * fills its text fields in order. A success is judged by the SaveDialog appearing, the login
 * closing, mf.saveAs turning true and the handed-on client's private fields. A failure is judged
 * by the text of the message that Ui answers.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.aspose.email.ImapClient;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * The logins against a local IMAP server that stands in for the providers: IMAPS on 993 and plain
 * IMAP on 3143 at 127.0.0.1, where stubs/hosts points the providers' host names.
 */
class LoginTest {

	static GreenMail server;
	MainFrame mf;

	@BeforeAll
	static void startServer() {
		server = new GreenMail(new ServerSetup[] { new ServerSetup(993, "127.0.0.1", "imaps"),
				new ServerSetup(3143, "127.0.0.1", "imap") });
		server.start();
		// Each address is also its own login name, so the address typed into a dialog is the one
		// the server checks.
		for (String user : new String[] { "ann@gmail.com", "bob@yahoo.com", "cy@outlook.com", "dee@acme.example" })
			server.setUser(user, user, "secret");
	}

	@AfterAll
	static void stopServer() {
		server.stop();
	}

	@AfterEach
	void close() throws Exception {
		// Disposes every window, including modal dialogs a failed test left open, so that the next
		// test's Ui.window finds only its own.
		Ui.closeAll();
	}

	/** Opens the login that Save opens for the code, and types into its fields. */
	<T extends JDialog> T open(int code, Class<T> type, String... typed) throws Exception {
		mf = Ui.save(code);
		T dialog = Ui.window(type);
		type(dialog, typed);
		return dialog;
	}

	void type(JDialog dialog, String... typed) throws Exception {
		// typed[i] goes to the i-th text field found depth-first, password fields included; a
		// shorter typed array leaves the later fields as they were.
		List<JTextField> fields = Ui.all(dialog, JTextField.class);
		Ui.edt(() -> {
			for (int i = 0; i < typed.length; i++)
				fields.get(i).setText(typed[i]);
		});
	}

	/** What the login dialog gave the client it handed on, such as its host. */
	static Object setting(ImapClient client, String name) throws Exception {
		// getDeclaredField reads ImapClient's private field directly, so a name that is not one of
		// its fields, such as host or port, throws NoSuchFieldException.
		Field field = ImapClient.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(client);
	}

	/** Something answering on port 80 of www.google.com, which stubs/hosts points here. */
	static ServerSocket web() throws Exception {
		// The tests expect a wrong password to be reported as invalid credentials while this
		// listener is bound, and as a missing connection once it is closed.
		return new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1"));
	}

	@Test
	void providerLoginHandsTheClientOnAndTheSaveOptionsFollow() throws Exception {
		String[][] providers = { { "ann@gmail.com", "imap.gmail.com" }, { "bob@yahoo.com", "imap.mail.yahoo.com" },
				{ "cy@outlook.com", "imap-mail.outlook.com" } };
		// Codes 7, 8 and 9 pick the three providers in the same order as the rows here, and each
		// row's second entry is the host the client must end up with.
		for (int i = 0; i < providers.length; i++) {
			AuthenticationFrame login = open(7 + i, AuthenticationFrame.class, providers[i][0], "secret");
			Ui.click(Ui.button(login, "login-btn.png"));
			// Waiting for SaveDialog first means the login has finished before its state is
			// checked.
			Ui.window(SaveDialog.class);
			assertFalse(login.isShowing());
			assertTrue(mf.saveAs);
			assertEquals(providers[i][1], setting(mf.client, "host"));
			// Closing everything before the next round keeps Ui.window from finding the previous
			// round's windows.
			Ui.closeAll();
		}
	}

	@Test
	void failedProviderLoginTellsCredentialsFromConnection() throws Exception {
		AuthenticationFrame login = open(7, AuthenticationFrame.class, "ann@gmail.com", "wrong");
		AbstractButton logIn = Ui.button(login, "login-btn.png");
		// try-with-resources closes the listener before the second click, so the same wrong
		// password is then blamed on the connection.
		try (ServerSocket web = web()) {
			Ui.click(logIn);
			assertEquals("Invalid Credentials", Ui.answer(JOptionPane.OK_OPTION));
		}
		// After a failure the button must be usable again, and saveAs must stay false so that Save
		// does not go on to the save options.
		assertTrue(logIn.isEnabled());
		assertFalse(mf.saveAs);
		Ui.click(logIn);
		assertEquals("Please establish internet connection", Ui.answer(JOptionPane.OK_OPTION));
		assertTrue(login.isShowing());
	}

	@Test
	void providerLoginChecksItsFieldsAndAsksBeforeClosing() throws Exception {
		// The empty password triggers the fill-all check; the retyped address has no @, so it then
		// triggers the email check.
		AuthenticationFrame login = open(8, AuthenticationFrame.class, "bob@yahoo.com", "");
		Ui.click(Ui.button(login, "login-btn.png"));
		assertEquals("Please fill all the fields", Ui.answer(JOptionPane.OK_OPTION));
		type(login, "bob.yahoo.com", "secret");
		Ui.click(Ui.button(login, "login-btn.png"));
		assertEquals("Please enter a valid email address", Ui.answer(JOptionPane.OK_OPTION));

		// Setting saveAs beforehand shows that confirming the close resets it to false, rather
		// than merely leaving it as it was.
		mf.saveAs = true;
		Ui.closeWindow(login);
		assertEquals("Do you want to close?", Ui.answer(JOptionPane.YES_OPTION));
		Ui.gone(login);
		assertFalse(mf.saveAs);
	}

	@Test
	void imapLoginUsesTheTypedHostAndPort() throws Exception {
		// Port 3143 is not 993, so the client speaks plain IMAP to the second server setup.
		IMAPFrame login = open(10, IMAPFrame.class, "dee@acme.example", "wrong", "127.0.0.1", "3143");
		try (ServerSocket web = web()) {
			Ui.click(Ui.button(login, "login-btn.png"));
			assertEquals("Invalid Credentials", Ui.answer(JOptionPane.OK_OPTION));
		}
		// Retyping only the first two fields keeps the host and port from the first attempt.
		type(login, "dee@acme.example", "secret");
		Ui.click(Ui.button(login, "login-btn.png"));
		Ui.window(SaveDialog.class);
		assertFalse(login.isShowing());
		assertTrue(mf.saveAs);
		assertEquals(3143, setting(mf.client, "port"));
	}

	@Test
	void imapLoginChecksItsFields() throws Exception {
		// The third field, the host, is empty, which triggers the fill-all check even though the
		// address and password are filled.
		IMAPFrame login = open(10, IMAPFrame.class, "dee@acme.example", "secret", "");
		Ui.click(Ui.button(login, "login-btn.png"));
		assertEquals("Please fill all the fields", Ui.answer(JOptionPane.OK_OPTION));

		// KEY_TYPED events pass through the field's key handling as real typing would. The field
		// was left untouched, so 9935 means its text was 993, the a was dropped and the 5
		// appended.
		JTextField port = Ui.all(login, JTextField.class).get(3);
		Ui.edt(() -> {
			for (char c : "a5".toCharArray())
				port.dispatchEvent(new KeyEvent(port, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
		});
		assertEquals("9935", port.getText());
	}
}
