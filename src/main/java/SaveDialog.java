/*
 * A modal options dialog collects export settings for MainFrame: an optional list of date ranges,
 * a folder option and a file naming choice. The constructor lays out every component at fixed
 * pixel positions, wires the listeners, and finally calls init, which relabels the folder checkbox
 * and may disable the naming choice depending on main.getSaveAs(). Date ranges are picked with two
 * date choosers and kept as dd-MM-yyyy text in a read-only table. Apply turns each row into a pair
 * of Date bounds appended to main.from and main.to, stores the combo index in main.indexCB and
 * sets main.saveAs true. A confirmed Cancel or window close sets main.saveAs false, and the caller
 * can then read the checkbox states through isdFilter and isFolderFilter.
 */
import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class SaveDialog extends JDialog {

	private final JPanel contentPanel = new JPanel();
	JCheckBox chckbxDateFilter;
	JCheckBox chckbxFolderFilter;
	JLabel lblFrom;
	JButton btnAdd;
	JButton btnRemove;
	JDateChooser from;
	JDateChooser to;
	JLabel lblNamingConvention;
	JComboBox nameComboBox;
	/**
	 * The owning frame; the dialog reports its result only by writing main.saveAs, main.indexCB,
	 * main.from and main.to.
	 */
	MainFrame main;
	/**
	 * Cached checkbox states, refreshed only when isdFilter or isFolderFilter is called.
	 */
	boolean dFilter,folderFilter;
	/**
	 * Both table cells and the duplicate check use this format, so comparing rows as plain strings
	 * works only while both sides are built with it.
	 */
	DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
	private JTable dateTable;
	private JLabel bottomBar;
	private JPanel panel_2;

	/**
	 * Create the dialog.
	 */
	public SaveDialog(Frame parent, boolean modal) {
		super(parent, modal);
		// The parent must be a MainFrame or the cast throws ClassCastException; a null parent
		// passes the cast, but init then fails on main.getSaveAs().
		main = (MainFrame) parent;
		setResizable(false);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent arg0) {
				String warn="Do you want to cancel the changes?";
				int ans=JOptionPane.showConfirmDialog(SaveDialog.this,warn,"SysInfo EML Converter",JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE,new ImageIcon(MainFrame.class.getResource("/about-icon.png")));
		   		// Choosing No, or closing the prompt, leaves the dialog open and saveAs untouched.
		   		if(ans==JOptionPane.YES_OPTION)
		   		{
		   			SaveDialog.this.dispose();
		   			SaveDialog.this.main.saveAs=false;
		   			
		   		}
			}
		});
		// Without this the default hide-on-close would close the dialog right after the listener's
		// prompt, whatever the answer, so the prompt alone decides whether the dialog closes.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setTitle("V19.0");
		ImageIcon img=new ImageIcon(MainFrame.class.getResource("/main.png"));
		setIconImage(img.getImage());
		setBounds(100, 100, 492, 457);
		getContentPane().setLayout(null);
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setBounds(0, 0, 492, 455);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel);
		contentPanel.setLayout(null);

		chckbxDateFilter = new JCheckBox("Date Filter");
		chckbxDateFilter.setBounds(20, 80, 97, 23);
		contentPanel.add(chckbxDateFilter);
		chckbxDateFilter.setFocusPainted(false);
		chckbxDateFilter.setBackground(Color.WHITE);
		chckbxDateFilter.setFont(new Font("Calibri", Font.PLAIN, 13));
		chckbxDateFilter.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The choosers' text editors stay disabled even when enabled, so dates can only
				// come from the calendar popup; unchecking keeps the table rows, which Apply then
				// ignores.
				if (chckbxDateFilter.isSelected()) {
					from.setEnabled(true);
					to.setEnabled(true);
					btnAdd.setEnabled(true);
					btnRemove.setEnabled(true);
					from.getDateEditor().setEnabled(false);
					to.getDateEditor().setEnabled(false);
				} else {
					from.setEnabled(false);
					to.setEnabled(false);
					btnAdd.setEnabled(false);
					btnRemove.setEnabled(false);
				}
			}
		});
		
		        panel_2 = new JPanel();
				panel_2.setBackground(Color.WHITE);
				// The title is only spaces, so the etched border is drawn with a gap at its top
				// left, where the Date Filter checkbox sits.
				panel_2.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "                         ", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
				panel_2.setBounds(10, 84, 470, 198);
				contentPanel.add(panel_2);
				panel_2.setLayout(null);
				
				lblFrom = new JLabel("Start :");
				lblFrom.setFont(new Font("Calibri", Font.PLAIN, 13));
				lblFrom.setBounds(20, 36, 37, 16);
				panel_2.add(lblFrom);
				
				JScrollPane scrollPane = new JScrollPane();
				scrollPane.setBounds(20, 68, 350, 109);
				panel_2.add(scrollPane);
				
				dateTable = new JTable();
				// Null data gives an empty table with just the two column headers; rows are added
				// only by the Add button.
				dateTable.setModel(new DefaultTableModel(
					null,
					new String[] {
						"Start Date", "End Date"
					}
				) {
					@Override
					public boolean isCellEditable(int row, int column) {
						// Every cell is read-only.
						return false;
					}
				});
				dateTable.getTableHeader().setFont(new Font("Calibri", Font.BOLD, 12));
				dateTable.getTableHeader().setReorderingAllowed(false);
				dateTable.setFont(new Font("Calibri", Font.PLAIN, 12));
				scrollPane.setViewportView(dateTable);
				dateTable.setFillsViewportHeight(true);

				btnAdd = new JButton("");
				btnAdd.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent arg0) {
						btnAdd.setIcon(new ImageIcon(MainFrame.class.getResource("/add-btn-hvr.png")));
					}
					@Override
					public void mouseExited(MouseEvent arg0) {
						btnAdd.setIcon(new ImageIcon(MainFrame.class.getResource("/add-btn.png")));
					}
				});
				btnAdd.setFocusPainted(false);
				btnAdd.setIcon(new ImageIcon(MainFrame.class.getResource("/add-btn.png")));
				btnAdd.setBounds(380, 96, 80, 28);
				panel_2.add(btnAdd);
				btnAdd.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						// Both choosers must hold a date; otherwise a prompt is shown with no
						// parent window.
						if (from.getDate() != null && to.getDate() != null) {
							boolean flag = true;
							String fromString = df.format(from.getDate());
							String toString = df.format(to.getDate());
							DefaultTableModel model = (DefaultTableModel) dateTable.getModel();
							// Add is only enabled while the box is checked, but this test also
							// keeps a stray click from adding a row when it is not.
							if (chckbxDateFilter.isSelected()) {
								try {
									// The picked days are compared without their times, so a range
									// may start and end on the same day.
									if (!df.parse(toString).before(df.parse(fromString))) {
										// Only an exact start and end pair already in the table is
										// refused; overlapping or nested ranges are accepted. The
										// loop does not stop at a match, so the duplicate message
										// could appear once per matching row.
										for (int i = 0; i < dateTable.getRowCount(); i++) {
											String tempFrom = dateTable.getValueAt(i, 0) + "";
											String tempTo = dateTable.getValueAt(i, 1) + "";
											if (tempFrom.equals(fromString) && tempTo.equals(toString)) {
												JOptionPane.showMessageDialog(SaveDialog.this,"Selected dates already exists in the table","SysInfo EML Converter", JOptionPane.INFORMATION_MESSAGE,new ImageIcon(MainFrame.class.getResource("/information.png")));
												flag = false;
											}
										}
										if (flag) {
											model.addRow(new Object[] { fromString, toString });
										}
									} else {
										JOptionPane.showMessageDialog(SaveDialog.this,"Please enter a valid date range","SysInfo EML Converter", JOptionPane.INFORMATION_MESSAGE,new ImageIcon(MainFrame.class.getResource("/information.png")));
									}
								} catch (Exception ex) {
									// A parse failure of the freshly formatted text is reported
									// with the same invalid range message.
									JOptionPane.showMessageDialog(SaveDialog.this,"Please enter a valid date range","SysInfo EML Converter", JOptionPane.INFORMATION_MESSAGE,new ImageIcon(MainFrame.class.getResource("/information.png")));
								}
							}
						} else {
							JOptionPane.showMessageDialog(null, "Please select date range","SysInfo EML Converter", JOptionPane.INFORMATION_MESSAGE, new ImageIcon(MainFrame.class.getResource("/information.png")));
						}
					}
				});
				btnAdd.setEnabled(false);
				
				JLabel lblTo = new JLabel("End :");
				lblTo.setFont(new Font("Calibri", Font.PLAIN, 13));
				lblTo.setBounds(199, 36, 31, 16);
				panel_2.add(lblTo);
				
				btnRemove = new JButton("");
				btnRemove.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent arg0) {
						btnRemove.setIcon(new ImageIcon(MainFrame.class.getResource("/remove-btn-hvr.png")));
					}
					@Override
					public void mouseExited(MouseEvent arg0) {
						btnRemove.setIcon(new ImageIcon(MainFrame.class.getResource("/remove-btn.png")));
					}
				});
				btnRemove.setFocusPainted(false);
				btnRemove.setIcon(new ImageIcon(MainFrame.class.getResource("/remove-btn.png")));
				btnRemove.setBounds(380, 135, 80, 28);
				panel_2.add(btnRemove);
				btnRemove.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						DefaultTableModel model = (DefaultTableModel) dateTable.getModel();
						try {
							if (dateTable.getRowCount() == 0) {
								JOptionPane.showMessageDialog(SaveDialog.this,"Table is not containing any items","SysInfo EML Converter", JOptionPane.INFORMATION_MESSAGE,new ImageIcon(MainFrame.class.getResource("/information.png")));
							} else {
								// With no sorter on the table, the selected view indices equal
								// model indices and come back ascending. Each removal shifts later
								// rows up one, so the i-th removal subtracts i: selecting rows 1,
								// 3 and 4 removes index 1, then 2, then 2 again.
								int[] rows = dateTable.getSelectedRows();
								if (rows.length != 0) {
									for (int i = 0; i < rows.length; i++) {
										model.removeRow(rows[i] - i);
									}
								} else {
									JOptionPane.showMessageDialog(SaveDialog.this,"Please select date range","SysInfo EML Converter", JOptionPane.INFORMATION_MESSAGE,new ImageIcon(MainFrame.class.getResource("/information.png")));
								}
							}
						} catch (Exception e) {

						}

					}
				});
				btnRemove.setEnabled(false);
				
				from = new JDateChooser();
				from.setBackground(Color.WHITE);
				from.getCalendarButton().setContentAreaFilled(false);
				from.getCalendarButton().setBorderPainted(false);
				from.setIcon(new ImageIcon(MainFrame.class.getResource("/date-filter.png")));
				from.setBounds(60, 30, 135, 32);
				panel_2.add(from);
				
				to = new JDateChooser();
				to.setBackground(Color.WHITE);
				to.setIcon(new ImageIcon(MainFrame.class.getResource("/date-filter.png")));
				to.getCalendarButton().setContentAreaFilled(false);
				to.getCalendarButton().setBorderPainted(false);
				to.setBounds(235, 30, 135, 32);
				// Choosers start disabled to match the unchecked Date Filter box; the same holds
				// for Add and Remove.
				from.getDateEditor().setEnabled(false);
				from.setEnabled(false);
				to.setEnabled(false);
				to.getDateEditor().setEnabled(false);
				panel_2.add(to);

		JPanel panel = new JPanel();
		panel.setBackground(Color.WHITE);
		panel.setBorder(new TitledBorder(null, "", TitledBorder.LEADING,TitledBorder.TOP, null, null));
		panel.setBounds(10, 293, 470, 87);
		contentPanel.add(panel);
		panel.setLayout(null);

		chckbxFolderFilter = new JCheckBox("Folder Filter");
		chckbxFolderFilter.setFocusPainted(false);
		chckbxFolderFilter.setBackground(Color.WHITE);
		chckbxFolderFilter.setFont(new Font("Calibri", Font.PLAIN, 13));
		chckbxFolderFilter.setBounds(8, 52, 433, 25);
		panel.add(chckbxFolderFilter);

		lblNamingConvention = new JLabel("Naming Convention");
		lblNamingConvention.setBounds(12, 16, 125, 16);
		panel.add(lblNamingConvention);
		lblNamingConvention.setBackground(Color.WHITE);
		lblNamingConvention.setFont(new Font("Calibri", Font.PLAIN, 13));

		// Apply stores the selected index rather than the text, so the position of each item is
		// what the rest of the program receives; reordering or inserting items changes that
		// meaning.
		nameComboBox = new JComboBox();
		nameComboBox.setBounds(159, 13, 252, 27);
		panel.add(nameComboBox);
		nameComboBox.setFont(new Font("Calibri", Font.BOLD, 13));
		nameComboBox.addItem("Subject");
		nameComboBox.addItem("Date(DD-MM-YYYY)");
		nameComboBox.addItem("Date(DD-MM-YYYY)+Subject");
		nameComboBox.addItem("Subject+Date(DD-MM-YYYY)");
		nameComboBox.addItem("From+Subject");
		nameComboBox.addItem("Subject+From");
		nameComboBox.addItem("AutoIncrement");

		final JButton btnCancel = new JButton("");
		btnCancel.setFocusPainted(false);
		btnCancel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent arg0) {
				btnCancel.setIcon(new ImageIcon(MainFrame.class.getResource("/Cancel-btn-hvr.png")));
			}
			@Override
			public void mouseExited(MouseEvent arg0) {
				btnCancel.setIcon(new ImageIcon(MainFrame.class.getResource("/cancel-btn.png")));
			}
		});
		btnCancel.setIcon(new ImageIcon(MainFrame.class.getResource("/cancel-btn.png")));
		btnCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String warn = "Do you want to cancel the changes?";
				int ans = JOptionPane.showConfirmDialog(SaveDialog.this,warn,"SysInfo EML Converter",
						JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE,new ImageIcon(MainFrame.class.getResource("/about-icon.png")));
				if (ans == JOptionPane.YES_OPTION) {
					SaveDialog.this.dispose();
					SaveDialog.this.main.saveAs=false;
				}
			}
		});
		btnCancel.setBounds(260, 401, 80, 28);
		contentPanel.add(btnCancel);
		
		final JButton btnApply = new JButton("");
		btnApply.setFocusPainted(false);
		btnApply.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent arg0) {
				btnApply.setIcon(new ImageIcon(MainFrame.class.getResource("/apply-btn-hvr.png")));
			}
			@Override
			public void mouseExited(MouseEvent arg0) {
				btnApply.setIcon(new ImageIcon(MainFrame.class.getResource("/apply-btn.png")));
			}
		});
		btnApply.setIcon(new ImageIcon(MainFrame.class.getResource("/apply-btn.png")));
		btnApply.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The index is stored before any check, so even an Apply refused for an empty
				// table has already updated main.indexCB.
				SaveDialog.this.main.indexCB = SaveDialog.this.nameComboBox.getSelectedIndex();
				// A pattern with hours and minutes lets each bound be set to a chosen time of its
				// day.
				DateFormat df2=new SimpleDateFormat("dd-MM-yyyy HH:mm");
				// When the box is checked at least one row is required; unchecked, any rows are
				// ignored and no ranges are sent.
				if (chckbxDateFilter.isSelected()) {
					if (dateTable.getRowCount() != 0) {
						// each range covers its start day from 00:00 to the end of its end day
						for (int i = 0; i < dateTable.getRowCount(); i++) {
							try {
								String tempFrom = dateTable.getValueAt(i, 0) + "";
								// Table cells hold dd-MM-yyyy text, so a time is appended to match
								// df2. Each start date becomes midnight of its day.
								// main.from and main.to are appended in step, so index i of each
								// forms one range. Values already in those lists are kept and not
								// cleared here.
								main.from.add(df2.parse(tempFrom+" 00:00"));
								String tempTo = dateTable.getValueAt(i, 1) + "";
								// The end date becomes the last millisecond of its day, so all of
								// that day's messages fall inside the range.
								main.to.add(new Date(df2.parse(tempTo+" 23:59").getTime()+59999));
							} catch (ParseException e1) {
								
							}
						}
						// Closing happens only after all rows are appended, so the caller sees the
						// complete lists once saveAs is true.
						main.saveAs=true;
						SaveDialog.this.dispose();
					} else {
						JOptionPane.showMessageDialog(SaveDialog.this,"Please add date range", "SysInfo EML Converter",JOptionPane.INFORMATION_MESSAGE,new ImageIcon(MainFrame.class.getResource("/information.png")));
					}
				} else {
					// No ranges are appended, so main.from and main.to keep whatever they held
					// before.
					main.saveAs=true;
					SaveDialog.this.dispose();
				}
			}
		});
		btnApply.setBounds(170, 401, 80, 28);
		contentPanel.add(btnApply);
		
		JLabel topBar = new JLabel("");
		topBar.setIcon(new ImageIcon(MainFrame.class.getResource("/2nd-topbar.png")));
		topBar.setBounds(0, 0, 500, 73);
		// Added after the panels, so in this null layout it is painted beneath them and only shows
		// where nothing overlaps it.
		contentPanel.add(topBar);
		
		bottomBar = new JLabel("");
		bottomBar.setIcon(new ImageIcon(MainFrame.class.getResource("/bottom.png")));
		bottomBar.setBounds(0, 391, 500, 45);
		contentPanel.add(bottomBar);
		init();
	}

	public void init() {
		// Code 1 gets the MBOX-specific label; every other code shows the hierarchy label.
		if(main.getSaveAs()==1)
		{
			chckbxFolderFilter.setText("Create Separate MBOX files for Folders");
		}
		else
		{
			chckbxFolderFilter.setText("Maintain Folder hierarchy");
		}
		// For codes 1, 5, 11 and 13 the naming choice is greyed out, yet Apply still stores its
		// index, which stays at the first item unless changed before.
		if(main.getSaveAs()==1 || main.getSaveAs()==5 || main.getSaveAs()==11 || main.getSaveAs()==13)
		{
			lblNamingConvention.setEnabled(false);
			nameComboBox.setEnabled(false);
		}
		// On systems whose name lacks "windows", both calendar popups get a fixed 250 by 150
		// preferred size.
		if(!System.getProperty("os.name").toLowerCase().contains("windows")){
			from.getJCalendar().setPreferredSize(new Dimension(250, 150));
		to.getJCalendar().setPreferredSize(new Dimension(250, 150));}
	}

	/**
	 * Reads the live checkbox state each call and caches it in dFilter, so it reflects the box at
	 * the time of the call, not at Apply.
	 */
	public boolean isdFilter() {
		if (chckbxDateFilter.isSelected()) {
			dFilter = true;
		} else {
			dFilter = false;
		}
		return dFilter;
	}

	/**
	 * Same pattern as isdFilter: the live folder checkbox state is copied into folderFilter and
	 * returned.
	 */
	public boolean isFolderFilter() {
		if (chckbxFolderFilter.isSelected()) {
			folderFilter = true;
		} else {
			folderFilter = false;
		}
		return folderFilter;
	}
}
