/*
 * A login dialog that collects an email address, password, IMAP host and port, then checks them
 * against the server on a background thread. The Log In handler first rejects empty fields and
 * malformed addresses. It then starts two threads together: Load shows the spinner, and Login
 * builds an ImapClient and proves the credentials by listing folders. On success the client is
 * handed to the parent MainFrame, its saveAs flag is set true, and the dialog closes. On any
 * failure saveAs goes false, the button is enabled again, the spinner is hidden, and a message
 * separates bad credentials from a missing connection.
 */
import com.aspose.email.ImapClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class IMAPFrame extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JTextField emailTF;
	private JPasswordField passTF;
	private JTextField imapHostTF;
	private JTextField imapPortTF;
	/**
	 * Spinner label: hidden by init, shown by Load, and hidden again by Login's failure path.
	 */
	JLabel load;
	JButton btnLogIn;
	/**
	 * Fresh Load and Login objects are created for every attempt, because a Thread can be started
	 * only once.
	 */
	Load loading;
	Login login;
	MainFrame mf;
	private JLabel topBar;

	/**
	 * Create the dialog.
	 */

	public IMAPFrame(Frame parent, boolean modal) {
		super(parent, modal);
		setResizable(false);
		setTitle("V19.0");
		addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent e) {
				String warn= "Do you want to close?";
				int ans= JOptionPane.showConfirmDialog(IMAPFrame.this, warn, "SysInfo EML Converter", JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE , new ImageIcon(MainFrame.class.getResource("/about-icon.png")));
				if(ans==JOptionPane.YES_OPTION){
					IMAPFrame.this.dispose();
					// Closing the dialog leaves mf.saveAs false, the same value a failed login
					// sets.
					mf.saveAs=false;
				}
			}
		});
		// With the default HIDE_ON_CLOSE the dialog would hide whatever the user answered, so the
		// confirmation above alone decides whether it closes.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// The cast requires the parent to be a MainFrame; the close handler and Login both write
		// through mf.
		this.mf = (MainFrame) parent;
		setBounds(100, 100, 544, 332);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With a null layout every component is placed by its own setBounds inside the 544 by 332
		// window.
		contentPanel.setLayout(null);
		{
			JPanel panel = new JPanel();
			panel.setBorder(new TitledBorder(null, "",
					TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panel.setBackground(Color.WHITE);
			panel.setBounds(23, 67, 498, 125);
			contentPanel.add(panel);
			panel.setLayout(null);
			{
				JLabel lblEmailAddress = new JLabel("Email Address");
				lblEmailAddress.setBounds(10, 28, 97, 17);
				panel.add(lblEmailAddress);
				lblEmailAddress.setFont(new Font("Calibri", Font.PLAIN, 14));
			}
			{
				emailTF = new JTextField();
				emailTF.setBounds(112, 25, 374, 26);
				panel.add(emailTF);
				emailTF.setFont(new Font("Calibri", Font.PLAIN, 13));
				emailTF.setColumns(10);
			}
			{
				JLabel lblPassword = new JLabel("Password");
				lblPassword.setBounds(35, 79, 65, 17);
				panel.add(lblPassword);
				lblPassword.setFont(new Font("Calibri", Font.PLAIN, 14));
			}
			{
				passTF = new JPasswordField();
				passTF.setBounds(112, 75, 374, 26);
				panel.add(passTF);
			}
		}
		{
			JPanel panel_1 = new JPanel();
			panel_1.setBorder(new TitledBorder(null, "",
					TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panel_1.setBackground(Color.WHITE);
			panel_1.setBounds(23, 203, 498, 50);
			contentPanel.add(panel_1);
			panel_1.setLayout(null);
			{
				JLabel lblImap = new JLabel("IMAP Host");
				lblImap.setBounds(30, 17, 69, 17);
				panel_1.add(lblImap);
				lblImap.setFont(new Font("Calibri", Font.PLAIN, 14));
			}
			{
				imapHostTF = new JTextField();
				imapHostTF.setBounds(111, 14, 222, 26);
				panel_1.add(imapHostTF);
				imapHostTF.setFont(new Font("Calibri", Font.PLAIN, 13));
				imapHostTF.setColumns(10);
			}
			{
				JLabel lblPort = new JLabel("Port");
				lblPort.setBounds(347, 17, 28, 17);
				panel_1.add(lblPort);
				lblPort.setFont(new Font("Calibri", Font.PLAIN, 14));
			}
			{
				imapPortTF = new JTextField();
				// 993 is the standard port for IMAP over SSL.
				imapPortTF.setText("993");
				imapPortTF.setBounds(395, 14, 97, 27);
				panel_1.add(imapPortTF);
				imapPortTF.setFont(new Font("Calibri", Font.PLAIN, 14));
				imapPortTF.addKeyListener(new KeyAdapter() {
					@Override
					public void keyTyped(KeyEvent e) {
						char c = e.getKeyChar();
						// Only digits, backspace and delete get through; typing "a" is consumed.
						// Login still parses the text with Integer.parseInt, so a value beyond int
						// range, such as 99999999999, throws there and goes down the failure path.
						if (!((Character.isDigit(c) || (c == KeyEvent.VK_BACK_SPACE) || (c == KeyEvent.VK_DELETE)))) {
							e.consume();
						}
					}
				});
				imapPortTF.setColumns(10);
			}
		}

		btnLogIn = new JButton("");
		btnLogIn.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				// The icon swaps on hover and is restored when the pointer leaves.
				btnLogIn.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/login-btn-hvr.png")));
			}
			@Override
			public void mouseExited(MouseEvent e) {
				btnLogIn.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/login-btn.png")));
			}
		});
		btnLogIn.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/login-btn.png")));
		btnLogIn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// A local part of dot-separated runs, then one or more domain labels ending in a
				// final label of 2 to 7 letters. A final label of 8 letters fails the match.
				String emailRegex= "^[a-zA-Z0-9_+&*-]+(?:\\.[a-zA-Z0-9_+&*-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,7}$";
				Pattern pat= Pattern.compile(emailRegex);
				// The emptiness check runs first, so an empty email gets "Please fill all the
				// fields" rather than the invalid-address message.
				if(emailTF.getText().equals("") || passTF.getText().equals("") || imapHostTF.getText().equals("") || imapPortTF.getText().equals("")){
					JOptionPane.showMessageDialog(IMAPFrame.this,"Please fill all the fields"  , "SysInfo EML Converter", JOptionPane.INFORMATION_MESSAGE, new ImageIcon(MainFrame.class.getResource("/information.png")));
				}
				else if(!pat.matcher(emailTF.getText()).matches()){
					JOptionPane.showMessageDialog(IMAPFrame.this,"Please enter a valid email address"  , "SysInfo EML Converter", JOptionPane.INFORMATION_MESSAGE, new ImageIcon(MainFrame.class.getResource("/information.png")));
				}
				else{
					// Stays disabled until a failure in Login enables it again, which prevents a
					// second login attempt from starting while one is still running.
					btnLogIn.setEnabled(false);
					loading = new Load();
					login = new Login();
					loading.start();
					login.start();
				}
			}
		});
		btnLogIn.setFont(new Font("Calibri", Font.BOLD, 14));
		btnLogIn.setBounds(213, 264, 122, 30);
		contentPanel.add(btnLogIn);

		load = new JLabel("");
		load.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/pb.gif")));
		load.setBounds(168, 264, 30, 30);
		contentPanel.add(load);

		topBar = new JLabel("");
		topBar.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/imap-topabr.png")));
		topBar.setFont(new Font("Calibri", Font.BOLD, 14));
		topBar.setBounds(0, 0, 545, 50);
		contentPanel.add(topBar);

		
		/**
		*Initialize the components
		*/
		init();
	}

	/**
	 * Keeps the spinner hidden until the first login attempt starts.
	 */
	public void init(){
		load.setVisible(false);
	}

	/**
	 * Shows the progress spinner while Login works.
	 */
	class Load extends Thread{
		@Override
		public void run() {
			load.setVisible(true);
		}
	}

	class Login extends Thread{
		@Override
		public void run() {
			try{
				
				ImapClient client = new ImapClient();
				client.setHost(imapHostTF.getText());
				client.setPort(Integer.parseInt(imapPortTF.getText()));
				client.setUsername(emailTF.getText());
				client.setPassword(passTF.getText());
				// This is the first call that needs the server to accept host, port and
				// credentials. Any exception it or the earlier setters throw goes to the catch
				// below.
				client.listFolders("*");
				// The client reaches MainFrame only after listing succeeds, so a failed attempt
				// never replaces mf.client.
				mf.client=client;
				mf.saveAs=true;
				
				// Disposing here ends the dialog on success. The button stays disabled because the
				// dialog is gone.
				IMAPFrame.this.dispose();
			}
			catch(Exception ex){
				// The outer catch handles every failure, whether from parsing, from connecting or
				// from authentication.
				mf.saveAs=false;
				try{
					btnLogIn.setEnabled(true);       
					// Load may not have shown the spinner yet; waiting for it keeps the spinner hidden.
					loading.join();
					load.setVisible(false);
					// Reachability check to tell bad credentials apart from a missing connection
					try (Socket sock = new Socket()) {
						InetSocketAddress address =
								new InetSocketAddress("www.google.com", 80);
						sock.connect(address, 3000);
					}
					JOptionPane.showMessageDialog(null,"Invalid Credentials" ,"SysInfo EML Converter",JOptionPane.INFORMATION_MESSAGE , new ImageIcon(MainFrame.class.getResource("/information.png")));
				}catch(Exception e) {
					JOptionPane.showMessageDialog(null,"Please establish internet connection" ,"SysInfo EML Converter",JOptionPane.INFORMATION_MESSAGE , new ImageIcon(MainFrame.class.getResource("/information.png")));
				}

				// The original exception is logged under the same message whichever dialog the
				// user saw.
				Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, "invalid credentials", ex);
			}
		}
	}



}
