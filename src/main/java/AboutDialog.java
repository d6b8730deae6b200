/*
 * Builds a fixed-size about dialog over the main window, with header and footer images, product
 * details on the left, three clickable support links on the right, and an OK button that disposes
 * it. Every component sits at absolute pixel bounds on a white panel with no layout manager. The
 * only outside state it reads is the owner's paid flag, which init turns into the licence text
 * once all components exist.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * The parent passed in must be a MainFrame, because the constructor casts it and init reads its
 * paid flag; any other Frame fails that cast with a ClassCastException.
 */
public class AboutDialog extends JDialog{
      /**
       * Holds the licence label as a field so init can rewrite its text after construction.
       */
      JLabel version;
       MainFrame mf;
		private final JPanel contentPanel = new JPanel();
	public AboutDialog(Frame parent,boolean modal) {
		super(parent,modal);
		// The cast comes before everything else because init, called at the end of the
		// constructor, dereferences mf.
		mf=(MainFrame)parent;
		setResizable(false);
		setTitle("Acme EML Converter");
                ImageIcon img = new ImageIcon(MainFrame.class.getResource("/main.png"));
		this.setIconImage(img.getImage());
		
		
		// With the null layout set below, setBounds places every child, so this 394 by 284 size
		// frames them all; the footer strip, for example, spans y 233 to 261.
		setBounds(100, 100, 394, 284);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// Without a layout manager, children keep exactly the bounds given to them and do not move
		// or resize when text or fonts change.
		contentPanel.setLayout(null);
		
		JLabel top = new JLabel("");
		top.setIcon(new ImageIcon(MainFrame.class.getResource("/about.png")));
		top.setBounds(0, 0, 395, 85);
		contentPanel.add(top);
		
		JLabel bottom = new JLabel("");
		bottom.setIcon(new ImageIcon(MainFrame.class.getResource("/bottom3.png")));
		bottom.setBounds(0, 233, 397, 28);
		contentPanel.add(bottom);
		
		JButton btnOk = new JButton("");
                btnOk.setFocusPainted(false);
		// OK only disposes the dialog, and nothing is saved or returned.
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		btnOk.setIcon(new ImageIcon(MainFrame.class.getResource("/ok.png")));
		btnOk.setBounds(161, 191, 76, 31);
		contentPanel.add(btnOk);
		
		JLabel lblProductInformation = new JLabel("Product Information");
		lblProductInformation.setFont(new Font("Calibri", Font.BOLD, 14));
		lblProductInformation.setBounds(10, 96, 146, 17);
		contentPanel.add(lblProductInformation);
		
		JLabel lblEdition = new JLabel("Edition :");
		lblEdition.setFont(new Font("Calibri", Font.PLAIN, 13));
		lblEdition.setBounds(25, 124, 52, 16);
		contentPanel.add(lblEdition);
		
		JLabel lblVersion = new JLabel("Version :");
		lblVersion.setFont(new Font("Calibri", Font.PLAIN, 13));
		lblVersion.setBounds(25, 144, 55, 16);
		contentPanel.add(lblVersion);
		
		JLabel lblLicensedTo = new JLabel("Licensed to :");
		lblLicensedTo.setFont(new Font("Calibri", Font.PLAIN, 13));
		lblLicensedTo.setBounds(25, 164, 80, 16);
		contentPanel.add(lblLicensedTo);
		
		JLabel lblSupportInformation = new JLabel("Support Information");
		lblSupportInformation.setFont(new Font("Calibri", Font.BOLD, 14));
		lblSupportInformation.setBounds(200, 96, 147, 17);
		contentPanel.add(lblSupportInformation);
		
		JLabel lblHome = new JLabel("Home");
		lblHome.addMouseListener(new MouseAdapter() {
			
			// Opens the home page in the default browser. A malformed URI or a failed browser
			// launch is logged at SEVERE under the MainFrame logger, and the dialog stays open.
			public void mouseClicked(MouseEvent e) {
			 	try {
				    			    Desktop.getDesktop().browse(new URI("https://www.acme.example/"));                                    			    
				} catch (IOException ex) {
					 Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
				}
				
				  catch (URISyntaxException ex) {
					  Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		});
		lblHome.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		lblHome.setForeground(Color.BLUE);
		lblHome.setFont(new Font("Calibri", Font.BOLD, 13));
		lblHome.setBounds(210, 124, 39, 16);
		contentPanel.add(lblHome);
		
		JLabel lblLive = new JLabel("Live Chat");
		lblLive.addMouseListener(new MouseAdapter() {
			
			public void mouseClicked(MouseEvent event) {
				try {
					Desktop.getDesktop().browse(new URI("http://messenger.providesupport.com/messenger/acme.html"));
				} catch (IOException ex) {
					  Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
				} catch (URISyntaxException ex) {
				Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
			
		});
		lblLive.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		lblLive.setForeground(Color.BLUE);
		lblLive.setFont(new Font("Calibri", Font.BOLD, 13));
		lblLive.setBounds(210, 144, 63, 16);
		contentPanel.add(lblLive);
		
		JLabel lblContactUs = new JLabel("support@acme.example");
		lblContactUs.addMouseListener(new MouseAdapter() {
			
			// Opens the default mail client with a mailto URI. Unlike the two links above,
			// failures here are caught and dropped without logging or any message.
			public void mouseClicked(MouseEvent e) {
				try {
				    Desktop.getDesktop().mail(new URI("mailto:support@acme.example"));
				    
				} catch (URISyntaxException | IOException  e1) {				
				}		

			}
		});
		lblContactUs.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		lblContactUs.setForeground(Color.BLUE);
		lblContactUs.setFont(new Font("Calibri", Font.BOLD, 13));
		lblContactUs.setBounds(210, 164, 175, 16);
		contentPanel.add(lblContactUs);
		
		// The six arrow icons act as bullets: a1 to a3 sit 3 pixels below the top of the
		// right-hand rows at y 124, 144 and 164, and a4 to a6 do the same for the left-hand rows.
		JLabel a1 = new JLabel("");
		a1.setIcon(new ImageIcon(MainFrame.class.getResource("/arrow.png")));
		a1.setBounds(200, 127, 5, 10);
		contentPanel.add(a1);
		
		JLabel a2 = new JLabel("");
		a2.setIcon(new ImageIcon(MainFrame.class.getResource("/arrow.png")));
		a2.setBounds(200, 147, 5, 10);
		contentPanel.add(a2);
		
		JLabel a3 = new JLabel("");
		a3.setIcon(new ImageIcon(MainFrame.class.getResource("/arrow.png")));
		a3.setBounds(200, 167, 5, 10);
		contentPanel.add(a3);
		
		JLabel lblStandard = new JLabel("Standard");
		lblStandard.setFont(new Font("Calibri", Font.PLAIN, 13));
		lblStandard.setBounds(110, 124, 55, 16);
		contentPanel.add(lblStandard);
		
		// The version is a fixed literal and is not read from the owner.
		JLabel lblVersionNumber =new JLabel("19.0");
		lblVersionNumber.setFont(new Font("Calibri", Font.PLAIN, 13));
		lblVersionNumber.setBounds(110, 145, 28, 16);
		contentPanel.add(lblVersionNumber);
		
		// Starts as Demo, but init overwrites it from the owner's paid flag before the constructor
		// returns.
		version = new JLabel("Demo");
		version.setFont(new Font("Calibri", Font.PLAIN, 13));
		version.setBounds(110, 165, 37, 16);
		contentPanel.add(version);
		
		
		JLabel a4 = new JLabel("");
		a4.setIcon(new ImageIcon(MainFrame.class.getResource("/arrow.png")));
		a4.setBounds(15, 127, 5, 10);
		contentPanel.add(a4);
		
		JLabel a5 = new JLabel("");
		a5.setIcon(new ImageIcon(MainFrame.class.getResource("/arrow.png")));
		a5.setBounds(15, 147, 5, 10);
		contentPanel.add(a5);
		
		JLabel a6 = new JLabel("");
		a6.setIcon(new ImageIcon(MainFrame.class.getResource("/arrow.png")));
		a6.setBounds(15, 167, 5, 10);
		contentPanel.add(a6);
		// init must run last, because it needs both mf and the version label to exist.
		init();
	}
	
	
	
	
	/**
	 * Maps the owner's paid flag to the licence text, where true gives Full and false gives Demo.
	 * Because the method is public, calling it again refreshes the label if the flag changes
	 * later.
	 */
	public void init(){
	if(mf.paid==true)
		version.setText("Full");
	else
		version.setText("Demo");
	}


	
	
	

}
