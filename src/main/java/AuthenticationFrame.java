/*
 * Collects an email address and password for an IMAP mailbox, checks them by logging in, and on
 * success hands the connected client back to the owning MainFrame. The owner's getSaveAs code (7,
 * 8 or 9) picks both the banner image and the IMAP host. The login button validates both fields
 * and then starts two threads: Load shows a spinner and Login connects. Login reports back through
 * mf. On success it stores the client, sets saveAs true and disposes the dialog. On failure it
 * sets saveAs false, restores the button and tells the user whether the cause looks like bad
 * credentials or no network.
 */
import com.aspose.email.ImapClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class AuthenticationFrame extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JTextField userTF;
	private JPasswordField passTF;
	JLabel topBar;
	JLabel load;
	JButton btnLogIn;
	Load loading;
	Login login;
	MainFrame mf;
	
	public AuthenticationFrame(Frame parent,boolean modal) {
            super(parent,modal);
		setResizable(false);
		setTitle("V19.0");
		// The close button does nothing by itself, so closing goes through the confirmation in the
		// listener below, and answering No leaves the dialog open.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		  addWindowListener(new WindowAdapter() {
	        	@Override
	        	public void windowClosing(WindowEvent event)
	        	{
                                      
	        		
	        		String warn="Do you want to close?";
	        		int ans=JOptionPane.showConfirmDialog(AuthenticationFrame.this, warn, "Acme EML Converter", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,new ImageIcon(MainFrame.class.getResource("/about-icon.png")));
	        				        		
	        		// mf is read only when the window closes, and by then the constructor has
	        		// assigned it. Yes disposes the dialog without logging in and sets saveAs
	        		// false, the same signal Login gives on failure.
	        		if(ans==JOptionPane.YES_OPTION){
	        		     dispose();
	        		     mf.saveAs=false;      
	        		}
	        	}
	        	
	        });
                mf=(MainFrame)parent;
		setBounds(100, 100, 449, 365);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);
		
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(null, "", TitledBorder.LEADING, TitledBorder.CENTER, null, null));
		panel.setBackground(Color.WHITE);
		panel.setBounds(29, 59, 393, 150);
		contentPanel.add(panel);
		panel.setLayout(null);
		
		userTF = new JTextField();
		userTF.setBounds(105, 20, 248, 26);
		panel.add(userTF);
		userTF.addMouseListener(new MouseAdapter() {
			
			public void mouseClicked(MouseEvent event) {
				
		
			}
		});
		userTF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				
			
			}
		});
		userTF.setFont(new Font("Calibri", Font.PLAIN, 13));
		userTF.setColumns(10);
		
		btnLogIn = new JButton("");
                btnLogIn.setFocusPainted(false);
		btnLogIn.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent event) {
				btnLogIn.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/login-btn-hvr.png")));

			}
			public void mouseExited(MouseEvent e){
				btnLogIn.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/login-btn.png")));

			}
		});
		btnLogIn.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/login-btn.png")));
		btnLogIn.setFont(new Font("Calibri", Font.BOLD, 14));
		btnLogIn.setBounds(134, 109, 122, 30);
		panel.add(btnLogIn);
		
		passTF = new JPasswordField();
		passTF.setBounds(105, 61, 248, 26);
		panel.add(passTF);
		passTF.addMouseListener(new MouseAdapter() {
			
			public void mouseClicked(MouseEvent e) {
			
			}
		});
		passTF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
		
			}
		});
		
		JLabel lblEmailId = new JLabel("Email ID");
		lblEmailId.setBounds(31, 23, 55, 17);
		panel.add(lblEmailId);
		lblEmailId.setFont(new Font("Calibri", Font.PLAIN, 14));
		
		JLabel lblPassword = new JLabel("Password");
		lblPassword.setBounds(25, 65, 65, 17);
		panel.add(lblPassword);
		lblPassword.setFont(new Font("Calibri", Font.PLAIN, 14));
		
		load = new JLabel("");
		load.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/pb.gif")));
		load.setBounds(91, 109, 30, 30);
		panel.add(load);
		btnLogIn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				String emailRegex = "^[a-zA-Z0-9_+&*-]+(?:\\."+
						"[a-zA-Z0-9_+&*-]+)*@" +
						"(?:[a-zA-Z0-9-]+\\.)+[a-z" +
						"A-Z]{2,7}$";
				Pattern pat = Pattern.compile(emailRegex);
				// Both fields must be non-empty before the format check. Whitespace alone counts
				// as filled here, but a blank email then fails the pattern.
				if(!userTF.getText().equals("")&&!passTF.getText().equals("")){
				 if(pat.matcher(userTF.getText()).matches()){
                                     // The button is disabled to prevent parallel logins; Login
                                     // re-enables it only on failure, because success disposes the
                                     // dialog.
                                     btnLogIn.setEnabled(false);
                                     loading =new Load();
                                     login =new Login();
                                     // The two threads start without waiting on each other, so
                                     // there is no fixed order between the spinner appearing and
                                     // the connection attempt.
                                     loading.start();
                                     login.start();
                                     
                                    
                                 }  
                                    else
                                     JOptionPane.showMessageDialog(AuthenticationFrame.this, "Please enter a valid email address", "Acme EML Converter", JOptionPane.INFORMATION_MESSAGE,new ImageIcon(MainFrame.class.getResource("/information.png")));
				}
				else 
					JOptionPane.showMessageDialog(AuthenticationFrame.this, "Please fill all the fields", "Acme EML Converter", JOptionPane.INFORMATION_MESSAGE,new ImageIcon(MainFrame.class.getResource("/information.png")));
			}
		});
                 JPanel panel_1 = new JPanel();
		panel_1.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), " NOTE ", TitledBorder.LEADING, TitledBorder.CENTER, null, new Color(0, 0, 0)));
		panel_1.setBackground(Color.WHITE);
		panel_1.setBounds(30, 220, 391, 116);
		contentPanel.add(panel_1);
		panel_1.setLayout(null);
		
		 JLabel lblInCaseYou = new JLabel("In case you are having trouble . make sure you");
		lblInCaseYou.setBounds(60, 19, 318, 17);
		panel_1.add(lblInCaseYou);
		lblInCaseYou.setFont(new Font("Calibri", Font.PLAIN, 14));
		
		JLabel lblTwoStep = new JLabel("1) Turn off  'Two Step Authentication'  ");
		lblTwoStep.setBounds(78, 47, 283, 17);
		panel_1.add(lblTwoStep);
		lblTwoStep.setFont(new Font("Calibri", Font.BOLD, 14));
		
		JLabel lblLessSecure = new JLabel("2) Turn on acess to 'Less Secured Apps'");
		lblLessSecure.setBounds(78, 78, 284, 17);
		panel_1.add(lblLessSecure);
		lblLessSecure.setFont(new Font("Calibri", Font.BOLD, 14));
		
		 topBar = new JLabel("");
		topBar.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/topbar-g.png")));
		topBar.setFont(new Font("Calibri", Font.BOLD, 14));
		topBar.setBounds(0, 0, 450, 50);
		contentPanel.add(topBar);
		init();
	}
	
	/**
	 * Runs at the end of the constructor, once load, topBar and mf exist. It hides the spinner
	 * until a login starts and swaps the banner for codes 7, 8 and 9; any other code keeps the
	 * default banner set in the constructor.
	 */
	public void init(){
		load.setVisible(false);
	       if(mf.getSaveAs()==7)
	       topBar.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/gmail-topbar.png")));
	       else if(mf.getSaveAs()==8)
	       topBar.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/yahoo-topbar.png")));
	       else if (mf.getSaveAs()==9)
	       topBar.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/outlook-topbar.png")));
	}
	
	 /**
	  * Only shows the spinner. The failure path in Login is the only place that hides it again,
	  * because success disposes the whole dialog.
	  */
	 class Load extends Thread {
	    public void run() { 
	    	load.setVisible(true);
	    }
	  }
	 
	  /**
	   * Performs the login off the event thread. It reads both text fields when it runs, so it
	   * uses their contents at that moment rather than at the click.
	   */
	  class Login extends Thread {
		    public void run() {
		    	try {
                            ImapClient client = new ImapClient();
                            // The host follows the same 7, 8 and 9 codes as the banner in init;
                            // with any other code no host is set before connecting.
                            if(mf.getSaveAs()==7)
                            client.setHost ("imap.gmail.com");
                            else if(mf.getSaveAs()==8)
                            client.setHost ("imap.mail.yahoo.com");
                            else if(mf.getSaveAs()==9)
                             client.setHost ("imap-mail.outlook.com");
		            // 993 is the standard port for IMAP over TLS.
		            client.setPort(993);
		            client.setUsername(userTF.getText());
		            client.setPassword(passTF.getText());
                            client.setTimeout(Integer.MAX_VALUE);
		            // Listing folders with the * pattern makes the client actually connect and
		            // authenticate. Any failure, whether network or credentials, throws and lands
		            // in the catch below.
		            client.listFolders("*");                                
                            // The client and saveAs are set on mf before dispose, so whatever runs
                            // after the dialog closes already sees the logged-in client.
                            mf.client=client;
                            mf.saveAs=true;
                            dispose();
                               
                                
                        } catch (Exception ex) {
		        	mf.saveAs=false;
		        	try{
                                btnLogIn.setEnabled(true);
				// Load may not have shown the spinner yet; waiting for it keeps the spinner hidden.
				loading.join();
				load.setVisible(false);
				// Reachability check: a successful connect means the login itself was rejected
				try (Socket sock = new Socket()) {
					InetSocketAddress address = new InetSocketAddress("www.google.com", 80);
					sock.connect(address, 3000);
				}
                                JOptionPane.showMessageDialog(null, "Invalid Credentials", "Acme EML Converter", JOptionPane.INFORMATION_MESSAGE,new ImageIcon(MainFrame.class.getResource("/information.png")));
				}catch(Exception e){
                                    
                                    // Also reached if the join is interrupted, because the inner
                                    // catch takes any Exception.
                                    JOptionPane.showMessageDialog(null, "Please establish internet connection", "Acme EML Converter", JOptionPane.INFORMATION_MESSAGE,new ImageIcon(MainFrame.class.getResource("/information.png")));
				}
		        	// Logged only after the user dismisses whichever message was shown, since
		        	// those message dialogs block this thread; the original login exception is
		        	// attached.
		        	Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, "invalid credentials", ex);
                        }
                        
		    }
		  }
                

	}
