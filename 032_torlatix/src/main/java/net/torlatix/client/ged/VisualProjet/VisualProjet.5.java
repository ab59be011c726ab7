package net.torlatix.client.ged.VisualProjet;

import com.jidesoft.grid.QuickTableFilterField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Observer;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.TreeSelectionListener;
import net.torlatix.client.ged.VisualProjet.utilsTables.TableToolTipVP;
import net.torlatix.client.ged.utils.objectsUtils.Projet;
import net.torlatix.client.ged.utils.tableSort.SortableTableModel;
import net.torlatix.client.ged.utils.treeProjectRep.TreeProjectRep;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.ImgResources;



/**
 * Project browser panel with four tabs. Each tab keeps its own project id, so switching project
 * only reloads the tab that is showing.
 */
public class VisualProjet extends JPanel implements Observer, TreeSelectionListener {

	/**
	 * Last project chosen in the dialog. The idOpe* fields below hold the id each tab was last
	 * loaded with, and can differ from this one.
	 */
	private int idOpe;
	private int idOpeProj;
	private int idOpeDocs;
	private int idOpeIntervs;
	private int idOpeMesDoc;
	NewJDialog dialog;
	SortableTableModel docsTableModel;
	ContactTableModel mo;
	private JPanel jPanel1;
	private JPanel panelChoixProj;
	private JLabel jLabel1;
	private JLabel labelProjectName;
	private JScrollPane jspProjet;
	private JList jlProjet;
	private JTabbedPane jTabbedPane1;
	private JPanel panelProjet;
	private JPanel jPanel3;
	private JScrollPane jspTreeRep;
	private TreeProjectRep treeProjectRep;
	private A3DTree treeVide;
	private JPanel jPanel4;
	private JScrollPane jspTableRepDocs;
	public TableToolTipVP docsRepTable;
	private JPanel jPanelButtonPanelProjet;
	private JPanel jPanel2;
	private JPanel pLegProjet;
	private JPanel panelDocs;
	private JPanel jPanel7;
	private JScrollPane jspTableDocs;
	public TableToolTipVP docsTable;
	private JPanel jPanel6;
	private JPanel pLegDocs;
	private JPanel panelIntervs;
	private JPanel jPanel9;
	private JScrollPane jspTableInterv;
	private TableToolTipVP intervsTable;
	private QuickTableFilterField tableFilterField;
	private JPanel jPanel8;
	private JButton imprimIntervs;
	private JPanel pLegIntervs;
	private JPanel panelWorkFlow;
	private JPanel jPanelWF;
	private JScrollPane jspTableWF;
	private TableToolTipVP WFTable;
	private JPanel jPanelNorthWF;
	private JPanel pLegWorkFlow;
	private JPanel helpPanelWF;
	private JPanel jPanel5;
	private JPanel jPanelButtons;
	private JButton bTerminer;
	private JButton bAnnuler;
	private JButton bAide;
	private Cursor cursorHand;
	private Cursor cursorDefault;
	JList listInterv;
	/**
	 * Replaced, not cleared, when a project is chosen on the fourth tab, so the list always gets a
	 * fresh empty model.
	 */
	private DefaultListModel modelInterv = new DefaultListModel<>();
	/**
	 * True only while expandDeep or collapseDeep runs on the project tree, so tree events fired by
	 * that bulk change can be told apart from user clicks.
	 */
	private boolean isExpandingAll = false;

	/**
	 * The tables and the empty tree must already be built before this runs. Each JScrollPane wraps
	 * the object the field holds at that moment, and assigning the field later does not change
	 * what the pane shows.
	 */
	private void initComponents() {
		cursorDefault = new Cursor(Cursor.DEFAULT_CURSOR);
		cursorHand = new Cursor(Cursor.HAND_CURSOR);

		jPanel1 = new JPanel();
		panelChoixProj = new JPanel();

		jlProjet = new JList();
		jspProjet = new JScrollPane(jlProjet);

		jLabel1 = new JLabel();

		jTabbedPane1 = new JTabbedPane();
		panelProjet = new JPanel();
		pLegProjet = new JPanel();
		jPanel2 = new JPanel();
		jPanel3 = new JPanel();
		// The directory tree pane starts on the empty placeholder tree.
		jspTreeRep = new JScrollPane(treeVide);
		jPanel4 = new JPanel();
		jspTableRepDocs = new JScrollPane(docsRepTable);
		panelDocs = new JPanel();
		pLegDocs = new JPanel();
		jPanel6 = new JPanel();
		jPanel7 = new JPanel();
		jspTableDocs = new JScrollPane(docsTable);
		panelIntervs = new JPanel();
		pLegIntervs = new JPanel();
		panelWorkFlow = new JPanel();
		pLegWorkFlow = new JPanel();
		jPanelWF = new JPanel();
		jPanelNorthWF = new JPanel();
		jspTableWF = new JScrollPane(WFTable);
		imprimIntervs = new JButton();
		jPanel8 = new JPanel();
		jPanel9 = new JPanel();
		jspTableInterv = new JScrollPane(intervsTable);
		jPanel5 = new JPanel();

		jPanelButtons = new JPanel();
		bTerminer = new JButton(VisualProjet.getResource("bTerminer"));
		bTerminer.setCursor(new Cursor(Cursor.HAND_CURSOR));
		bAnnuler = new JButton(VisualProjet.getResource("bAnnuler"));
		bAnnuler.setCursor(new Cursor(Cursor.HAND_CURSOR));
		bAide = Active3DRoboHelp.createButton("modules/gestion_documentaire/gestion_de_projets/exploration_de_projets.htm");
		bAide.setCursor(new Cursor(Cursor.HAND_CURSOR));

		jPanelButtonPanelProjet = new JPanel();


		setLayout(new BorderLayout());

		jPanel1.setLayout(new BorderLayout());
		setBorder(new TitledBorder(null, VisualProjet.getResource("titledBorder"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 1, 14)));
		JPanel panelTmp4=new JPanel();
		panelChoixProj.setLayout(new BorderLayout());
		jPanel1.setPreferredSize(new Dimension(500, 92));
		labelProjectName = new JLabel(VisualProjet.getResource("labelProjectName")+" : ");
		Font prjFont = new Font("Times new roman", Font.BOLD, 16);
		labelProjectName.setFont(prjFont);
		labelProjectName.setPreferredSize(new Dimension(500, 22));
		JPanel panelTmp2=new JPanel(new BorderLayout());
		panelTmp4.add(labelProjectName);
		panelTmp2.add(panelTmp4, BorderLayout.CENTER);
		JPanel panelTmp3 = new JPanel();
		JButton butTmp = new JButton();
		butTmp.setIcon(ImgResources.getImageIcon(ImgResources.F_PROJECT_CHOICE));
		butTmp.setPreferredSize(new Dimension(22, 21));
		butTmp.setMaximumSize(new Dimension(22, 21));
		butTmp.setMinimumSize(new Dimension(22, 21));
		butTmp.setSize(new Dimension(22, 21));
		butTmp.setFocusPainted(false);
		butTmp.setToolTipText(VisualProjet.getResource("butTmp.setToolTipText"));
		butTmp.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
		butTmp.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {

				// The dialog is built on the first click and then reused. It is given jlProjet's
				// model as it is at that first click, and its first entry is preselected.
				if (dialog == null) {

					// the owning frame sits ten containers above this panel
					dialog = new NewJDialog((JFrame) (VisualProjet.this.getParent().getParent().getParent().getParent().getParent().getParent().getParent().getParent().getParent().getParent()));
					dialog.setModel(jlProjet.getModel());
					dialog.jList1.setSelectedIndex(0);
				}
				// The choice is read after this returns. A null selection leaves the current
				// project and every tab unchanged.
				dialog.setVisible(true);

				if(dialog.jList1.getSelectedValue() == null)
					return;

				Projet proj = (Projet)dialog.jList1.getSelectedValue();
				idOpe = proj.getIdProjet();
				DeskTopFrame.deskTopManager.setIdProject(idOpe);
				DeskTopFrame.deskTopManager.setNameProject(proj.getIntitulle());

				// These indices follow the addTab order below: 0 project, 1 documents, 2
				// participants, 3 the two-column panel. Adding or reordering tabs shifts them.
				if (jTabbedPane1.getSelectedIndex() == 0) {
					idOpeProj = idOpe;
					chgtProjet();
				}

				if (jTabbedPane1.getSelectedIndex() == 1) {
					idOpeDocs = idOpe;
					chgtDocs();
				}

				if (jTabbedPane1.getSelectedIndex() == 2) {
					idOpeIntervs = idOpe;
					chgtIntervs();
				}

				if (jTabbedPane1.getSelectedIndex() == 3) {
					idOpeMesDoc = idOpe;
					loadTreeOperation();
					// A new empty model clears the participant list left from the previous
					// project.
					modelInterv = new DefaultListModel();
					listInterv.setModel(modelInterv);
				}

				labelProjectName.setFont(prjFont);
				// Reads the dialog selection again rather than using proj; both are the same
				// object here.
				labelProjectName.setText(VisualProjet.getResource("labelProjectName")+" : " + ((Projet)dialog.jList1.getSelectedValue()).getIntitulle());
				jlProjet.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));

			}
		});

		panelTmp3.setAlignmentX(0.5F);

		panelTmp3.add(butTmp);
		panelTmp2.add(panelTmp3, BorderLayout.EAST);

		panelChoixProj.add(panelTmp2, BorderLayout.WEST);
		// Four rows, one column: the heading plus the three rights legends.
		JPanel helpPanel=new JPanel(new GridLayout(4, 0));
		helpPanel.setPreferredSize(new Dimension(200, 200));
		Font legendeF = new Font("Times new roman", Font.BOLD, 12);
		JLabel helptitre;
		helpPanel.add(helptitre = new JLabel("<html><body><u>Droits :</u></body></html>", SwingConstants.LEFT));
		helptitre.setForeground(Color.BLACK);
		helptitre.setFont(legendeF);
		legendeF = new Font("Times new roman", Font.ITALIC, 12);

		JLabel helpLegende1;
		helpPanel.add(helpLegende1 = new JLabel("Administrateur",
																						ImgResources.getImageIcon(ImgResources.I_ALL_RIGHT),
																						SwingConstants.LEFT));
		helpLegende1.setForeground(Color.BLUE);
		helpLegende1.setFont(legendeF);
		legendeF = new Font("Times new roman", Font.BOLD, 12);
		JLabel helpLegende2;
		helpPanel.add(helpLegende2 = new JLabel("Lecture Ecriture",
																						ImgResources.getImageIcon(ImgResources.I_WRITING_RIGHT),
																						SwingConstants.LEFT));
		helpLegende2.setForeground(Color.BLUE);
		helpLegende2.setFont(legendeF);
		JLabel helpLegende3;
		helpPanel.add(helpLegende3 = new JLabel("Lecture seule",
																						ImgResources.getImageIcon(ImgResources.I_READING_RIGHT),
																						SwingConstants.LEFT));
		helpLegende3.setForeground(Color.RED);
		helpLegende3.setFont(legendeF);


		panelChoixProj.add(helpPanel, BorderLayout.EAST);
		jPanel1.add(panelChoixProj, BorderLayout.CENTER);

		add(jPanel1, BorderLayout.NORTH);

		panelProjet.setLayout(new BorderLayout());

		jPanelButtonPanelProjet.setLayout(new BorderLayout());
        // Zero width with height 5. BorderLayout stretches the width, so this panel only adds a
        // thin gap above the tree.
        jPanelButtonPanelProjet.setPreferredSize(new Dimension(0, 5));
        panelProjet.add(jPanelButtonPanelProjet,BorderLayout.NORTH);

        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.X_AXIS));
        jPanel2.setPreferredSize(new Dimension(0, 5));
        jPanelButtonPanelProjet.add(jPanel2,BorderLayout.CENTER);

		jPanel3.setLayout(new BorderLayout());
        jPanel3.setPreferredSize(new Dimension(250, 10));

        jPanel3.add(jspTreeRep, BorderLayout.CENTER);
        panelProjet.add(jPanel3,BorderLayout.WEST);


		jPanel4.setLayout(new BorderLayout());

        jPanel4.add(jspTableRepDocs,BorderLayout.CENTER);

        panelProjet.add(jPanel4, BorderLayout.CENTER);
		pLegProjet.setPreferredSize(new Dimension(80, 80));
		JPanel tmp = new JPanel(new GridBagLayout());
		GridBagConstraints gc =new GridBagConstraints();
		JButton printButton = new JButton();
		printButton.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
		printButton.setToolTipText(VisualProjet.getResource("printButtonDoc.setToolTipText"));
		printButton.setIcon(ImgResources.getImageIcon(ImgResources.F_PRINT));
		printButton.setPreferredSize(new Dimension(35, 35));
		printButton.setMaximumSize(new Dimension(35, 35));
		printButton.setMinimumSize(new Dimension(35, 35));
		printButton.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				printDOCProjectButtonActionPerformed(e);
			}
		});




		// gridy starts at 0, so the print button comes first; the other buttons stack below at
		// gridy 1, 2 and 3, each with a 10-pixel top gap.
		gc.insets = new Insets(10, 0, 0, 0);
		tmp.add(printButton,gc);
		JButton expandButton = new JButton();
		expandButton.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
		expandButton.setToolTipText(VisualProjet.getResource("expandButton.setToolTipText"));
		expandButton.setIcon(ImgResources.getImageIcon(ImgResources.F_EXPAND));
		expandButton.setPreferredSize(new Dimension(35, 35));
		expandButton.setMaximumSize(new Dimension(35, 35));
		expandButton.setMinimumSize(new Dimension(35, 35));
		expandButton.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Reset right after the call, so the flag only covers this expansion.
				isExpandingAll = true;
				if(treeProjectRep != null && treeProjectRep.getSelectedNode() != null)
					treeProjectRep.expandDeep(treeProjectRep.getSelectedNode());
				isExpandingAll = false;
			}
		});
		JButton collapseButton = new JButton();
		collapseButton.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
		collapseButton.setToolTipText(VisualProjet.getResource("collapseButton.setToolTipText"));
		collapseButton.setIcon(ImgResources.getImageIcon(ImgResources.F_COLLAPSE));
		collapseButton.setPreferredSize(new Dimension(35, 35));
		collapseButton.setMaximumSize(new Dimension(35, 35));
		collapseButton.setMinimumSize(new Dimension(35, 35));
		collapseButton.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// The same flag covers collapsing, since both are bulk tree changes.
				isExpandingAll = true;
				if(treeProjectRep != null && treeProjectRep.getSelectedNode() != null)
					treeProjectRep.collapseDeep(treeProjectRep.getSelectedNode());
				isExpandingAll = false;
			}
		});
		JButton refreshButton = new JButton();
		refreshButton.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
		refreshButton.setToolTipText(VisualProjet.getResource("refreshButton.setToolTipText"));
		refreshButton.setIcon(ImgResources.getImageIcon(ImgResources.F_REFRESH));
		refreshButton.setPreferredSize(new Dimension(35, 35));
		refreshButton.setMaximumSize(new Dimension(35, 35));
		refreshButton.setMinimumSize(new Dimension(35, 35));
		refreshButton.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				managedRefreshTreeProjectRep();
			}
		});

		gc.gridy = 1;
		gc.insets = new Insets(10, 0, 0, 0);
		tmp.add(expandButton,gc);
		gc.gridy = 2;
		gc.insets = new Insets(10, 0, 0, 0);
		tmp.add(collapseButton,gc);
		gc.gridy = 3;
		gc.insets = new Insets(10, 0, 0, 0);
		tmp.add(refreshButton,gc);

		pLegProjet.add(tmp, BorderLayout.NORTH);
		panelProjet.add(pLegProjet, BorderLayout.EAST);
		jTabbedPane1.addTab(VisualProjet.getResource("jTabbedPane1PanelProjet"), panelProjet);


		JPanel tmp2 = new JPanel(new GridBagLayout());
		GridBagConstraints gc2 =new GridBagConstraints();
		JButton printButtonDoc = new JButton();
		printButtonDoc.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
		printButtonDoc.setToolTipText(VisualProjet.getResource("printButtonDoc.setToolTipText"));
		printButtonDoc.setIcon(ImgResources.getImageIcon(ImgResources.F_PRINT));
		printButtonDoc.setPreferredSize(new Dimension(35, 35));
		printButtonDoc.setMaximumSize(new Dimension(35, 35));
		printButtonDoc.setMinimumSize(new Dimension(35, 35));
		printButtonDoc.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Refreshes the table view from the model before printing.
				docsTableModel.fireTableDataChanged();
				printDOCButtonActionPerformed(e);
			}
		});
		gc2.insets = new Insets(10, 0, 0, 0);

		tmp2.add(printButtonDoc,gc2);


		// Column indices are given as strings: 0 to 4 and 7. This list is passed to the document
		// export, while the participant export below is called with no list.
		ArrayList<Object> ColSauf=new ArrayList<>();

		ColSauf.add("0");
		ColSauf.add("1");
		ColSauf.add("2");
		ColSauf.add("3");
		ColSauf.add("4");
		ColSauf.add("7");

		JButton DocExportButton = new JButton();
		DocExportButton.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
		DocExportButton.setToolTipText(VisualProjet.getResource("ExportButton.setToolTipText"));
		DocExportButton.setIcon(ImgResources.getImageIcon(ImgResources.F_SAVE));
		DocExportButton.setPreferredSize(new Dimension(35, 35));
		DocExportButton.setMaximumSize(new Dimension(35, 35));
		DocExportButton.setMinimumSize(new Dimension(35, 35));
		DocExportButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The export is built from the table's current model each time, so it follows any
				// model swapped in after setup.
				ExportSortableTableModel etm = new ExportSortableTableModel(docsTable.getModel());
				etm.export(ColSauf);
			}
		});


		gc2.gridy = 1;
		gc2.insets = new Insets(10, 0, 0, 0);
		tmp2.add(DocExportButton,gc2);

		panelDocs.setLayout(new BorderLayout());

		jPanel6.setLayout(new BoxLayout(jPanel6, BoxLayout.X_AXIS));
        jPanel6.setPreferredSize(new Dimension(0, 5));
        panelDocs.add(jPanel6,BorderLayout.NORTH);

		jPanel7.setLayout(new BorderLayout());
        jPanel7.add(jspTableDocs,BorderLayout.CENTER);
        panelDocs.add(jPanel7,BorderLayout.CENTER);


		pLegDocs.setPreferredSize(new Dimension(80, 80));
		pLegDocs.add(tmp2,BorderLayout.NORTH);
		panelDocs.add(pLegDocs, BorderLayout.EAST);
		jTabbedPane1.addTab(VisualProjet.getResource("jTabbedPane1PanelDocs"), panelDocs);

		// New panel and constraints for the participant tab. A fresh GridBagConstraints puts gridy
		// back to 0 for the first button.
		tmp = new JPanel(new GridBagLayout());
		gc =new GridBagConstraints();

		imprimIntervs.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
		imprimIntervs.setToolTipText(VisualProjet.getResource("printButtonInterv.setToolTipText"));
		imprimIntervs.setIcon(ImgResources.getImageIcon(ImgResources.F_PRINT));
		imprimIntervs.setPreferredSize(new Dimension(35, 35));
		imprimIntervs.setMaximumSize(new Dimension(35, 35));
		imprimIntervs.setMinimumSize(new Dimension(35, 35));


		gc.insets = new Insets(10, 0, 0, 0);
		tmp.add(imprimIntervs,gc);


		JButton exportIntervButton = new JButton();
		exportIntervButton.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
		exportIntervButton.setToolTipText(VisualProjet.getResource("ExportButton.setToolTipText"));
		exportIntervButton.setIcon(ImgResources.getImageIcon(ImgResources.F_SAVE));
		exportIntervButton.setPreferredSize(new Dimension(35, 35));
		exportIntervButton.setMaximumSize(new Dimension(35, 35));
		exportIntervButton.setMinimumSize(new Dimension(35, 35));
		exportIntervButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				ExportSortableTableModel etm = new ExportSortableTableModel(intervsTable.getModel());
				etm.export();
			}
		});


		gc.gridy = 1;
		gc.insets = new Insets(10, 0, 0, 0);
		tmp.add(exportIntervButton,gc);

		JButton jButtonEnvoiMail = new JButton();
		jButtonEnvoiMail.setCursor(new Cursor(java.awt.Cursor.HAND_CURSOR));
		jButtonEnvoiMail.setToolTipText(VisualProjet.getResource("MailButton.setToolTipText"));
		jButtonEnvoiMail.setIcon(ImgResources.getImageIcon(ImgResources.F_SEND_MAIL));
		jButtonEnvoiMail.setPreferredSize(new Dimension(35, 35));
		jButtonEnvoiMail.setMaximumSize(new Dimension(35, 35));
		jButtonEnvoiMail.setMinimumSize(new Dimension(35, 35));
		jButtonEnvoiMail.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				visualiserMessagerie();
			}
		});

		gc.gridy = 2;
		gc.insets = new Insets(10, 0, 0, 0);
		tmp.add(jButtonEnvoiMail,gc);


		panelIntervs.setLayout(new BorderLayout());

		jPanel8.setLayout(new BoxLayout(jPanel8, BoxLayout.X_AXIS));
		jPanel8.setPreferredSize(new Dimension(0, 20));
		JTextField monJTextField=new JTextField("");
		monJTextField.setPreferredSize(new Dimension(100, 20));

		tableFilterField = new QuickTableFilterField();
		jPanel8.add(tableFilterField);

		// caretUpdate fires on every caret move, including moves that do not edit the text, so the
		// search runs again each time.
		monJTextField.addCaretListener(new CaretListener()
		{

			@Override
			public void caretUpdate(CaretEvent e)
			{
				mo.recherche(((JTextField)e.getSource()).getText());

				// Repaints the table after each search.
				intervsTable.repaint();
			}
		});

		panelIntervs.add(jPanel8, BorderLayout.NORTH);
		jPanel9.setLayout(new BorderLayout());
        jPanel9.add(jspTableInterv,BorderLayout.CENTER);
        panelIntervs.add(jPanel9, BorderLayout.CENTER);

        pLegIntervs.add(tmp, BorderLayout.NORTH);
    	pLegIntervs.setPreferredSize(new Dimension(80, 80));
        panelIntervs.add(pLegIntervs, BorderLayout.EAST);
        jTabbedPane1.addTab(VisualProjet.getResource("jTabbedPane1PanelIntervs"), panelIntervs);


		panelWorkFlow.setLayout(new BorderLayout());


		jPanelNorthWF.setLayout(new BoxLayout(jPanelNorthWF, BoxLayout.X_AXIS));
		jPanelNorthWF.setPreferredSize(new Dimension(0, 30));
        panelWorkFlow.add(jPanelNorthWF,BorderLayout.NORTH);


		jPanelWF.setLayout(new BorderLayout());


		jPanelWF.add(jspTableWF,BorderLayout.CENTER);

        panelWorkFlow.add(jPanelWF, BorderLayout.CENTER);
		pLegWorkFlow.setPreferredSize(new Dimension(80, 80));
		pLegWorkFlow.setLayout(new BorderLayout());
		// Three rows, one per colour legend.
		helpPanelWF = new JPanel(new GridLayout(3, 0));
		Font fontpanel = new Font("Times new roman", Font.PLAIN, 12);
		JPanel helpNV = new JPanel();
		helpNV.setLayout(new FlowLayout(FlowLayout.LEFT));
		JLabel help1, help2;
		// Three spaces give the label a small width, and it is used as a colour swatch.
		// setOpaque(true) is needed, or the background colour is not painted.
		help2 = new JLabel("   ",SwingConstants.LEFT);
		helpNV.add(help2);
		helpNV.add(help1=new JLabel(VisualProjet.getResource("help1"), SwingConstants.LEFT));
		help2.setOpaque(true);
		help2.setBackground(Color.RED);
		help2.setBorder(new LineBorder(Color.BLACK));
		helpPanelWF.add(helpNV);
		JPanel helpNV2 = new JPanel();
		helpNV2.setLayout(new FlowLayout(FlowLayout.LEFT));
		JLabel help1b, help2b;
		help2b = new JLabel("   ",SwingConstants.LEFT);
		helpNV2.add(help2b);
		helpNV2.add(help1b=new JLabel(VisualProjet.getResource("help1b"), SwingConstants.LEFT));
		help2b.setOpaque(true);
		help2b.setBackground(Color.YELLOW);
		help2b.setBorder(new LineBorder(Color.BLACK));
		helpNV2.setAlignmentY(TOP_ALIGNMENT);
		helpPanelWF.add(helpNV2);
		JPanel helpNV3 = new JPanel();
		helpNV3.setLayout(new FlowLayout(FlowLayout.LEFT));
		JLabel help1c, help2c;
		help2c = new JLabel("   ",SwingConstants.LEFT);
		helpNV3.add(help2c);
		helpNV3.add(help1c=new JLabel(VisualProjet.getResource("help1c"), SwingConstants.LEFT));
		help2c.setOpaque(true);
		help2c.setBackground(Color.GREEN);
		help2c.setBorder(new LineBorder(Color.BLACK));
		helpNV3.setAlignmentY(TOP_ALIGNMENT);
		helpPanelWF.add(helpNV3);
		pLegWorkFlow.add(helpPanelWF,BorderLayout.NORTH);
		
        panelWorkFlow.add(pLegWorkFlow, BorderLayout.EAST);

	
		// Two cells with equal weightx and weighty, so the two sub-panels split the space evenly
		// and fill it.
		JPanel mesDoc = new JPanel(new GridBagLayout());

		// Added fourth, giving it index 3, the index the project-choice handler checks.
		jTabbedPane1.addTab(VisualProjet.getResource("jTabbedPane1MesDoc"), mesDoc);
		gc =new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 1;
		mesDoc.add(createPanelOp(), gc);

		gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 1;
		mesDoc.add(createPanelInter(), gc);

		// The tabs fill the centre, between the project header at the north and the button row at
		// the south.
		add(jTabbedPane1, BorderLayout.CENTER);

		add(jPanel5, BorderLayout.SOUTH);
		jPanelButtons.add(bTerminer);
		jPanelButtons.add(bAnnuler);
		jPanelButtons.add(bAide);
		// Puts the buttons at the east edge, right-aligned.
		jPanel5.setLayout(new BorderLayout());
		jPanel5.add(jPanelButtons, BorderLayout.EAST);
	}
}
