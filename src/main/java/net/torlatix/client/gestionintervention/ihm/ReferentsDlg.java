/*
 * Lets the user choose up to five referents for an intervention request, each with an e-mail flag
 * and a priority from 1 to 5, and create, edit or delete referents through the form under the
 * table. The list comes from ReferentsManager, and table row n (the text in column 0) points at
 * element n-1 of referents as it stood when initTable last ran. initTable is rerun after every
 * successful add, edit or delete, and it carries the ticks, e-mail flags and priorities across by
 * user id. Add and edit buttons switch between an idle mode and a save mode by their labels, and
 * server calls go through InterventionsDataManager, whose NodeList results decide success. Only OK
 * writes the ticked referents, sorted by priority, back into the request.
 */
package net.torlatix.client.gestionintervention.ihm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import net.torlatix.client.datamanager.InterventionsDataManager;
import net.torlatix.client.gestionintervention.composants.ErrorDlg;
import net.torlatix.client.gestionintervention.composants.table.checkboxcell.CheckBoxCellEditor;
import net.torlatix.client.gestionintervention.composants.table.checkboxcell.CheckBoxCellRenderer;
import net.torlatix.client.gestionintervention.composants.table.comboboxcell.ComboBoxCellEditor;
import net.torlatix.client.gestionintervention.composants.table.comboboxcell.ComboBoxCellRenderer;
import net.torlatix.client.gestionintervention.metier.ReferentsManager;
import net.torlatix.client.gestionintervention.objets.DemandeIntervention;
import net.torlatix.client.gestionintervention.objets.Utilisateur;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Modal dialog: super(frame, true) blocks its owner frame until dispose is called by OK, Annuler
 * or the window close button.
 */
public class ReferentsDlg extends javax.swing.JDialog {
	private static final long serialVersionUID = 1L;
	private JPanel refPane;
	private JLabel refLbl;
	private JLabel cpLbl;
	private JTextField cpTxt;
	private JButton addBtn;
	private JButton modBtn;
	private JButton delBtn;
	private JTextField adresse3Txt;
	private JTextField adresse2Txt;
	private JTextField adresse1Txt;
	private JTextField nomTxt;
	private JLabel villeLbl;
	private JLabel adr3Lbl;
	private JLabel adr2Lbl;
	private JLabel adr1Lbl;
	private JLabel nomLbl;
	private JScrollPane tableScrollPane;
	private JTable refTable;
	private JLabel selRefLbl;
	private JLabel telephone1Lbl;
	private JLabel telephone2Lbl;
	private JTextField telephone1Txt;
	private JTextField telephone2Txt;
	private JLabel mailLbl;
	private JTextField mailTxt;
	private JLabel prenomLbl;
	private JTextField prenomTxt;
	private JLabel fonctionLbl;
	private JTextField fonctionTxt;
	private JLabel civiliteLbl;
	private ButtonGroup civiliteGroup;
	private JRadioButton mrRB;
	private JRadioButton mmeRB;
	private JCheckBox defaultCB;
	private JButton okBtn;
	private JButton annulerBtn;
	private JLabel banniereLbl;
	/**
	 * One editor instance for the priority column; its items are rebuilt by initHeaders and by the
	 * selection checkbox handler, so the choices offered follow the current number of referents.
	 */
	private ComboBoxCellEditor combo = new ComboBoxCellEditor();
	/**
	 * The request being edited; its referent list is read at start by fillFields and replaced only
	 * by the OK button.
	 */
	private DemandeIntervention myDemande = null;
	/**
	 * Working list whose order defines the table rows; add appends, modify moves the edited
	 * referent to the end, and delete removes it, each followed by initTable.
	 */
	private ArrayList<Utilisateur> referents = new ArrayList<Utilisateur>();
	/**
	 * Copy of referents taken at the end of each initTable, so the next rebuild can still resolve
	 * old row numbers after referents has changed.
	 */
	private ArrayList<Utilisateur> tableReferents = new ArrayList<Utilisateur>();
	
	/**
	 * Order matters: initGUI creates refTable and the fields, retrieveReferents must fill
	 * referents before initTable builds rows from it, and fillFields writes the request's choices
	 * into rows that must already exist.
	 */
	public ReferentsDlg(JFrame frame, DemandeIntervention myDemande) {
		super(frame, true);
		this.myDemande = myDemande;
		initGUI();
		retrieveReferents();
		initTable();
		disableFields(true);
		fillFields();
	}
	
	//Objet Referents
	private void retrieveReferents(){
		// Empties the previous list and then replaces the field with the manager's list, so later
		// adds and deletes act on whatever list the manager returns.
		referents.clear();
		referents = ReferentsManager.getInstance().getReferentsList();
	}
	
	/**
	 * Rebuilds the table model from referents while keeping the user's ticks. Selected rows are
	 * first read back through tableReferents, their e-mail flag and priority are stored on those
	 * Utilisateur objects, and each new row whose user id matches one of them is ticked again with
	 * the same values. On the first call from the constructor the table has no rows, so nothing is
	 * carried over.
	 */
	private void initTable(){
		ArrayList<Utilisateur> selectedRef = new ArrayList<Utilisateur>();
		if (refTable.getRowCount() > 0){
			String indexRef;
			Utilisateur ref;
			boolean mailer;
			for (int i = 0; i< refTable.getRowCount(); i++){
				if ((Boolean)refTable.getValueAt(i, 1)){//celcule selectionne
					indexRef =(String)refTable.getValueAt(i, 0); 
					mailer = (Boolean)refTable.getValueAt(i, 2);
					// Row "3" maps to tableReferents.get(2), the copy of referents taken when the
					// table was last built.
					ref = tableReferents.get(Integer.parseInt(indexRef)-1);
					ref.sendMail(mailer);
					// Unticked rows hold "" in column 3, and a ticked row can too, so anything
					// that is not an Integer is stored as priority 0.
					ref.setOrdre((refTable.getValueAt(i, 3) instanceof Integer) ? ((Integer)refTable.getValueAt(i, 3)).intValue() : 0);
					selectedRef.add(ref);
				}
			}
		}
		String[] col = {"#", "Choisir", "E-Mail", "Priorité", "Nom", "Prénom", "Ville", "Code Postal"};
		int nbLigne = referents.size();
		Iterator<Utilisateur> i = referents.iterator();
		Object[][] data = new Object[nbLigne][];
		Utilisateur ref;
		int num =0;
		while (i.hasNext()){
			ref = i.next();
			boolean found = false;
			int j = 0;
			boolean sendMail = false;
			int ordre = 0;
			// Matching is by user id, not by row, because an edited referent moves to the end of
			// referents and every row after it shifts up by one.
			while (j<selectedRef.size() && !found)
			{
				if (selectedRef.get(j).getIdUtilisateur() == ref.getIdUtilisateur())
				{
					found = true;
					sendMail = selectedRef.get(j).sendMail();
					ordre = selectedRef.get(j).getOrdre();
				}
				j++;
			}
			data[num] = new Object[8];
			// Row numbers are 1-based strings; every other method turns them back into an index
			// with Integer.parseInt(...) - 1.
			data[num][0] = String.valueOf(num+1);
			data[num][1] = false;
			data[num][2] = false;
			data[num][3] = "";
			data[num][4] = ref.getNom();
			data[num][5] = ref.getPrenom();
			data[num][6] = ref.getVille();
			data[num][7] = ref.getCodePostal();
			if (found) {
				data[num][1] = true;
				data[num][2] = sendMail;
				data[num][3] = ordre;
			}
			num++;
		}
		// Only the selection column is always editable; the e-mail and priority cells accept edits
		// only while the row's column 1 holds true.
		DefaultTableModel model = new DefaultTableModel(data, col){
			private static final long serialVersionUID = 1933588888013805112L;

			public boolean isCellEditable(int iRowIndex, int iColumnIndex){
				boolean res = false;
				if (iColumnIndex == 1) res = true;
				if (iColumnIndex == 2) res = ((Boolean)refTable.getValueAt(iRowIndex, 1)).booleanValue();
				if (iColumnIndex == 3) res = ((Boolean)refTable.getValueAt(iRowIndex, 1)).booleanValue();
				return res;
			}	
		};
		refTable.setModel(model);
		// The snapshot is taken after the rows are built, so it matches the row order the user now
		// sees.
		tableReferents = new ArrayList<Utilisateur>(referents);
		// Must follow setModel: with JTable's default auto-created columns a new model rebuilds
		// the column model, which drops the widths, editors and renderers set before.
		initHeaders();
	}

	/**
	 * Sets widths and editors for the first four columns; the remaining columns keep JTable
	 * defaults.
	 */
	private void initHeaders() {
		TableColumn c = refTable.getColumnModel().getColumn(0);
		c.setPreferredWidth(5);
		CheckBoxCellEditor selRefCheckBox = new CheckBoxCellEditor();
		selRefCheckBox.addActionListener( new java.awt.event.ActionListener() {
	        public void actionPerformed(java.awt.event.ActionEvent e) {
	        	selRefCheckBox_actionPerformed(e);
	        }
	    });
		c = refTable.getColumnModel().getColumn(1);
		c.setPreferredWidth(25);
		c.setCellEditor(selRefCheckBox);
		c.setCellRenderer(new CheckBoxCellRenderer());
		c = refTable.getColumnModel().getColumn(2);
		c.setPreferredWidth(25);
		c.setCellEditor(new CheckBoxCellEditor());
		c.setCellRenderer(new CheckBoxCellRenderer());
		// Offers priorities 1..N where N is the number of referents already in the request; for
		// example a request with 3 referents gives the choices 1, 2 and 3.
		combo.removeAllItems();
		for (int i = 0; i < myDemande.myListeReferent.size(); i++){
			combo.insertItemAt(new Integer(i+1), i);
		}
		// Picking a priority in the shared combo runs comparePriorite logic in
		// comboPriorite_itemStateChanged, which moves any other row holding the same value.
		combo.addItemListener(new java.awt.event.ItemListener() {
		    public void itemStateChanged(java.awt.event.ItemEvent e) {
		       	comboPriorite_itemStateChanged(e);
		    }
		});
		c = refTable.getColumnModel().getColumn(3);
		c.setPreferredWidth(30);
		c.setCellEditor(combo);
		c.setCellRenderer(new ComboBoxCellRenderer());
	}

	/**
	 * Passing true greys out the form fields; the add, modify and delete buttons are not touched
	 * here.
	 */
	private void disableFields(boolean disable){
		cpTxt.setEnabled(!disable);
		nomTxt.setEnabled(!disable);
		adresse1Txt.setEnabled(!disable);
		adresse2Txt.setEnabled(!disable);
		adresse3Txt.setEnabled(!disable);
		prenomTxt.setEnabled(!disable);
		telephone1Txt.setEnabled(!disable);
		telephone2Txt.setEnabled(!disable);
		mailTxt.setEnabled(!disable);
		fonctionTxt.setEnabled(!disable);
		mrRB.setEnabled(!disable);
		mmeRB.setEnabled(!disable);
		defaultCB.setEnabled(!disable);
	}
	
	private void emptyFields(){
		cpTxt.setText("");
		nomTxt.setText("");
		prenomTxt.setText("");
		adresse1Txt.setText("");
		adresse2Txt.setText("");
		adresse3Txt.setText("");
		mailTxt.setText("");
		telephone1Txt.setText("");
		telephone2Txt.setText("");
		defaultCB.setSelected(false);
		mrRB.setSelected(false);
		mmeRB.setSelected(false);
		fonctionTxt.setText("");
	}
	
	/**
	 * Ticks the rows of referents already attached to the request and copies their e-mail flag and
	 * priority into columns 2 and 3. A request referent with no matching user id in the table is
	 * skipped.
	 */
	private void fillFields(){
		if (myDemande.myListeReferent.size() > 0){
			ArrayList<Utilisateur> refList = myDemande.getMyListeReferent();
			Iterator<Utilisateur> i = refList.iterator();
			Utilisateur ref;
			String indexRef;
			while (i.hasNext() ){
				ref = i.next();
				boolean found = false;
				int n = 0;
				while (n<refTable.getRowCount() && !found){
					indexRef =(String)refTable.getValueAt(n, 0);
					// Resolves the row through referents, which matches the row order right after
					// initTable.
					if (referents.get(Integer.parseInt(indexRef)-1).getIdUtilisateur() == ref.getIdUtilisateur()){
						refTable.setValueAt(Boolean.TRUE, n, 1);
						refTable.setValueAt(ref.sendMail(), n, 2);
						refTable.setValueAt(ref.getOrdre(), n, 3);
						found = true;
					}
					n++;
				}
			}
		}
	}
	
	/**
	 * Lays out every component with absolute bounds inside an 800 by 720 window; the referent form
	 * panel sits below the table and the OK and Annuler buttons sit at the bottom.
	 */
	private void initGUI() {
		try {
			setTitle("Modification des référents");
			// A null layout means every component needs setBounds; setPreferredSize alone would
			// leave it with zero size.
			setLayout(null);
			setPreferredSize(new Dimension(800, 720));
			this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			getContentPane().setBackground(Color.WHITE);
			setResizable(false);
			{
				banniereLbl = new JLabel(new ImageIcon(getClass().getResource(ImgResources.referentsImg)));
				add(banniereLbl);
				banniereLbl.setBounds(0, 10, 800, 50);
			}
			{
				refPane = new JPanel();
				refPane.setLayout(null);
				add(refPane);
				refPane.setBackground(Color.WHITE);
				refPane.setPreferredSize(new java.awt.Dimension(612, 300));
				refPane.setBorder(BorderFactory.createTitledBorder(null, "Référent", TitledBorder.LEADING, TitledBorder.TOP, new java.awt.Font("Tahoma",1,11)));
				refPane.setBounds(112, 340, 617, 300);
				{
					addBtn = new JButton("Nouveau",new ImageIcon(getClass().getResource(ImgResources.nouveauImg)));
					refPane.add(addBtn);
					addBtn.setPreferredSize(new java.awt.Dimension(78, 21));
					addBtn.setBounds(270, 18, 110, 25);
					addBtn.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							addBtn_actionPerformed(e);
						}
					});
				}
				{
					modBtn = new JButton("Modifier",new ImageIcon(getClass().getResource(ImgResources.editImg)));
					refPane.add(modBtn);
					modBtn.setPreferredSize(new java.awt.Dimension(82, 21));
					modBtn.setBounds(380, 18, 110, 25);
					modBtn.setEnabled(false);
					modBtn.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(ActionEvent arg0) {
							modBtn_actionPerformed(arg0);
						}
					});
				}
				{
					delBtn = new JButton("Supprimer",new ImageIcon(getClass().getResource(ImgResources.supprimerImg)));
					refPane.add(delBtn);
					delBtn.setBounds(490, 18, 110, 25);
					delBtn.setEnabled(false);
					delBtn.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(ActionEvent arg0) {
							delBtn_actionPerformed(arg0);
						}
					});
				}
				{
					cpTxt = new JTextField();
					refPane.add(cpTxt);
					cpTxt.setPreferredSize(new java.awt.Dimension(129, 19));
					cpTxt.setBounds(390, 192, 210, 20);
					cpTxt.setEditable(true);
					cpTxt.setBackground(new Color(255, 255, 190));				}
				{
					cpLbl = new JLabel();
					refPane.add(cpLbl);
					cpLbl.setText("Code Postal");
					cpLbl.setPreferredSize(new java.awt.Dimension(87, 14));
					cpLbl.setBounds(305, 195, 80, 14);
				}
				{
					adresse3Txt = new JTextField();
					refPane.add(adresse3Txt);
					adresse3Txt.setText(" ");
					adresse3Txt.setPreferredSize(new java.awt.Dimension(514, 21));
					adresse3Txt.setBounds(100, 167, 500, 20);
					adresse3Txt.setBackground(new Color(255, 255, 190));
				}
				{
					adresse2Txt = new JTextField();
					refPane.add(adresse2Txt);
					adresse2Txt.setText(" ");
					adresse2Txt.setPreferredSize(new java.awt.Dimension(514, 20));
					adresse2Txt.setBounds(100, 142, 500, 20);
					adresse2Txt.setBackground(new Color(255, 255, 190));
				}
				{
					adresse1Txt = new JTextField();
					refPane.add(adresse1Txt);
					adresse1Txt.setPreferredSize(new java.awt.Dimension(514, 21));
					adresse1Txt.setBounds(100, 118, 500, 20);
					adresse1Txt.setBackground(new Color(255, 255, 190));
				}
				{
					civiliteLbl = new JLabel("Civilité *");
					refPane.add(civiliteLbl);
					civiliteLbl.setBounds(17, 45, 80, 15);
				}
				{
					mrRB = new JRadioButton("  Mr");
					refPane.add(mrRB);
					mrRB.setBounds(200, 42, 80, 20);
					mrRB.setBackground(Color.WHITE);
				}
				{
					mmeRB = new JRadioButton("  Mme");
					refPane.add(mmeRB);
					mmeRB.setBounds(100, 42, 80, 20);
					mmeRB.setSelected(true);
					mmeRB.setBackground(Color.WHITE);
				}
				{
					civiliteGroup = new ButtonGroup();
					civiliteGroup.add(mrRB);
					civiliteGroup.add(mmeRB);
				}
				{
					fonctionLbl = new JLabel("Fonction");
					refPane.add(fonctionLbl);
					fonctionLbl.setBounds(17, 95, 80, 14);
				}
				{
					fonctionTxt = new JTextField();
					refPane.add(fonctionTxt);
					fonctionTxt.setBounds(100, 92, 500, 20);
					fonctionTxt.setBackground(new Color(255, 255, 190));
				}
				{
					nomTxt = new JTextField();
					refPane.add(nomTxt);
					nomTxt.setPreferredSize(new java.awt.Dimension(514, 21));
					nomTxt.setBounds(100, 67, 200, 20);
					nomTxt.setBackground(new Color(255, 255, 190));
				}
				{
					prenomLbl = new JLabel("Prenom *");
					refPane.add(prenomLbl);
					prenomLbl.setBounds(305, 70, 80, 14);
				}
				{
					prenomTxt = new JTextField();
					refPane.add(prenomTxt);
					prenomTxt.setBounds(390, 67, 210, 20);
					prenomTxt.setBackground(new Color(255, 255, 190));
				}
				{
					telephone1Lbl = new JLabel("Téléphone 1 *");
					refPane.add(telephone1Lbl);
					telephone1Lbl.setBounds(17, 220, 80, 14);
				}
				{
					telephone2Lbl = new JLabel("Téléphone 2");
					refPane.add(telephone2Lbl);
					telephone2Lbl.setBounds(305, 220, 80, 14);
				}
				{
					mailLbl = new JLabel("Mail *");
					refPane.add(mailLbl);
					mailLbl.setBounds(17, 245, 80, 14);
				}
				{
					telephone2Txt = new JTextField();
					refPane.add(telephone2Txt);
					telephone2Txt.setBounds(390, 217, 210, 20);
					telephone2Txt.setBackground(new Color(255, 255, 190));
					telephone2Txt.addKeyListener(new KeyAdapter() {
						public void keyTyped(KeyEvent e){
							// Any key other than backspace goes to the grouping formatter;
							// backspace gets its own handling so a grouping space is not left
							// dangling.
							if (e.getKeyChar() != KeyEvent.VK_BACK_SPACE){
								telephone2Txt_keyTyped(e);
							}
							else{
								String tel = telephone2Txt.getText();
								// When the text ends with a grouping space, the space and the
								// digit before it are dropped together; for example "01 23 "
								// becomes "01 2".
								if (tel.length() > 1 && tel.charAt(tel.length()-1) == ' '){
									telephone2Txt.setText(tel.substring(0, tel.length()-2));
								}
							}
						}
					});
				}
				{
					telephone1Txt = new JTextField();
					refPane.add(telephone1Txt);
					telephone1Txt.setBounds(100, 217, 200, 20);
					telephone1Txt.setBackground(new Color(255, 255, 190));
					telephone1Txt.addKeyListener(new KeyAdapter() {
						public void keyTyped(KeyEvent e){
							if (e.getKeyChar() != KeyEvent.VK_BACK_SPACE){
								telephone1Txt_keyTyped(e);
							}
							else{
								String tel = telephone1Txt.getText();
								// Same backspace rule as the second phone field, applied to the
								// first.
								if (tel.length() > 1 && tel.charAt(tel.length()-1) == ' '){
									telephone1Txt.setText(tel.substring(0, tel.length()-2));
								}
							}
						}
					});
				}
				{
					mailTxt = new JTextField();
					refPane.add(mailTxt);
					mailTxt.setBounds(100, 242, 500, 20);
					mailTxt.setBackground(new Color(255, 255, 190));
				}
				{
					villeLbl = new JLabel();
					refPane.add(villeLbl);
					villeLbl.setText("Ville");
					villeLbl.setPreferredSize(new java.awt.Dimension(52, 14));
					villeLbl.setBounds(17, 195, 80, 14);
				}
				{
					adr3Lbl = new JLabel();
					refPane.add(adr3Lbl);
					adr3Lbl.setText("Adresse 3");
					adr3Lbl.setPreferredSize(new java.awt.Dimension(52, 14));
					adr3Lbl.setBounds(17, 170, 80, 14);
				}
				{
					adr2Lbl = new JLabel();
					refPane.add(adr2Lbl);
					adr2Lbl.setText("Adresse 2");
					adr2Lbl.setPreferredSize(new java.awt.Dimension(52, 14));
					adr2Lbl.setBounds(17, 145, 80, 14);
				}
				{
					adr1Lbl = new JLabel();
					refPane.add(adr1Lbl);
					adr1Lbl.setText("Adresse 1");
					adr1Lbl.setPreferredSize(new java.awt.Dimension(52, 14));
					adr1Lbl.setBounds(17, 120, 80, 14);
				}
				{
					nomLbl = new JLabel();
					refPane.add(nomLbl);
					nomLbl.setText("Nom *");
					nomLbl.setPreferredSize(new java.awt.Dimension(52, 14));
					nomLbl.setBounds(17, 70, 80, 14);
				}
				{
					refLbl = new JLabel();
					refPane.add(refLbl);
					refLbl.setText("Informations enregistrées sur le référent sélectionné");
					refLbl.setPreferredSize(new java.awt.Dimension(578, 14));
					refLbl.setForeground(new Color(128, 128, 128));
					refLbl.setBounds(17, 20, 500, 14);
				}
				{
					defaultCB = new JCheckBox("  Par défaut");
					refPane.add(defaultCB);
					defaultCB.setBounds(490, 270, 100, 20);
					defaultCB.setBackground(Color.WHITE);
				}
			}
			{
				tableScrollPane = new JScrollPane();
				add(tableScrollPane);
				tableScrollPane.setBounds(112, 108, 613, 220);
				{
					refTable = new JTable();
					tableScrollPane.setViewportView(refTable);
					refTable.setBounds(0, 0, 600, 220);
					// A left click on a row loads that referent into the form; see
					// refTable_mouseClicked.
					refTable.addMouseListener(new MouseAdapter() {
						public void mouseClicked(MouseEvent arg0) {
							refTable_mouseClicked(arg0);
						}
					});
				}
			}
			{
				selRefLbl = new JLabel("Veuillez sélectionner les référents de la demande en cas d'indisponibilité de votre part: ");
				add(selRefLbl);
				selRefLbl.setForeground(new Color(128, 128, 128));
				selRefLbl.setBounds(112, 78, 600, 14);
			}
			{
				okBtn = new JButton("OK",new ImageIcon(getClass().getResource(ImgResources.OkImg)));
				add(okBtn);
				okBtn.setBounds(495, 650, 110, 25);
				okBtn.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						okBtn_actionPerformed(e);
					}
				});
			}
			{
				annulerBtn = new JButton("Annuler",new ImageIcon(getClass().getResource(ImgResources.CancelImg)));
				add(annulerBtn);
				annulerBtn.setBounds(615, 650, 110, 25);
				annulerBtn.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						annulerBtn_actionPerformed(e);
					}
				});
			}
		} catch (Exception e) {
			// Any exception during construction is printed and the remaining layout steps are
			// skipped, so components not yet created stay null.
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns false only when name and first name are both non-empty and at least one of mail or
	 * first phone is non-empty. The address fields are not checked, and a field holding only
	 * spaces counts as filled.
	 */
	private boolean areFieldsEmpty(){
		boolean res = true;
		if (nomTxt.getText().length() > 0 && prenomTxt.getText().length() > 0 && (mailTxt.getText().length() > 0 || telephone1Txt.getText().length() > 0)){
			res = false;
		}
		return res;
	}
	
	/**
	 * Counts rows whose selection column is true; the checkbox handler calls it after the tick is
	 * applied, so the count includes the row just ticked.
	 */
	private int countSelectedReferents(){
		int cpt = 0;
		for (int i = 0; i< refTable.getRowCount(); i++){
			if ((Boolean)refTable.getValueAt(i, 1)){
				cpt++;
			}
		}
		return cpt;
	}
	
	/**
	 * Returns the lowest priority from 1 to 5 not held by a ticked row, or 0 if all five are
	 * taken. For example, ticked rows with priorities 1 and 3 give 2. The Integer values in column
	 * 3 are used directly as indexes into a five-slot array, so they must stay within 1..5.
	 */
	private int getAvailablePriority(){
		int p = 0;
		boolean[] used = new boolean[5];
		for (int i=0; i<used.length; i++){
			used[i] = false;
		}
		for (int i = 0; i< refTable.getRowCount(); i++){
			if ((Boolean)refTable.getValueAt(i, 1) && (refTable.getValueAt(i, 3) instanceof Integer) ){
				used[((Integer)refTable.getValueAt(i, 3)).intValue()-1] = true;
			}
		}
		boolean found = false;
		for (int i = 0; !found && i<used.length; i++){
			if (!used[i]){
				found = true;
				p = i+1;
			}
		}
		return p;
	}
	
	/**
	 * Shows the clicked referent in read-only form and enables Modifier and Supprimer. Both
	 * buttons are reset to their idle labels and the fields are disabled, so clicking a row drops
	 * any add or edit in progress without saving.
	 */
	private void refTable_mouseClicked(MouseEvent evt) {
		if (evt.getButton() == MouseEvent.BUTTON1){
			String indexRef =(String)refTable.getValueAt(refTable.getSelectedRow(), 0); 
			if (indexRef != null){
				Utilisateur ref = referents.get(Integer.parseInt(indexRef)-1);
				nomTxt.setText(ref.getNom());
				prenomTxt.setText(ref.getPrenom());
				adresse1Txt.setText(ref.getAdresse1());
				adresse2Txt.setText(ref.getAdresse2());
				adresse3Txt.setText(ref.getAdresse3());
				cpTxt.setText(ref.getCodePostal());
				telephone1Txt.setText(ref.getTelephone1());
				telephone2Txt.setText(ref.getTelephone2());
				mailTxt.setText(ref.getMail());
				defaultCB.setSelected(ref.getDefaut());
				// Any civility other than "Mme" selects the Mr button.
				boolean dame = ref.getCivilite().equals("Mme");
				mmeRB.setSelected(dame);
				mrRB.setSelected(!dame);
				modBtn.setEnabled(true);
				delBtn.setEnabled(true);
				addBtn.setIcon(new ImageIcon(getClass().getResource(ImgResources.nouveauImg)));
				addBtn.setText("Nouveau");
				modBtn.setText("Modifier");
				modBtn.setIcon(new ImageIcon(getClass().getResource(ImgResources.editImg)));
				disableFields(true);
			}
		}
	}
	
	/**
	 * Sends the form contents to the server as a new referent owned by the request's requester. On
	 * success it adds a matching Utilisateur to referents and returns true, and the caller must
	 * then call initTable to show it. On failure it shows an error and returns false.
	 */
	private boolean enregistrerReferent(){
		boolean res = false;
		int idUser = myDemande.getMyDemandeur().getIdUtilisateur();
		String civiliteRef = mmeRB.isSelected()? "Mme" : "Mr";
		String nomRef = nomTxt.getText();
		String prenomRef = prenomTxt.getText();
		String adresse1Ref = adresse1Txt.getText();
		String adresse2Ref = adresse2Txt.getText();
		String adresse3Ref = adresse3Txt.getText();
		String cpRef = cpTxt.getText();
		// No city field exists in the form, so city is always sent and stored as "".
		String villeRef = "";
		String tel1Ref = telephone1Txt.getText();
		String tel2Ref = telephone2Txt.getText();
		String mailRef = mailTxt.getText();
		int defaut = defaultCB.isSelected() ? 1 : 0;
		// The argument after the two phone numbers is a fixed string literal, not a value read
		// from the form.
		NodeList nodeList= InterventionsDataManager.addReferentUser(idUser, defaut, civiliteRef,
				nomRef, prenomRef, adresse1Ref, adresse2Ref, adresse3Ref, 
				cpRef, villeRef, 
				tel1Ref, tel2Ref, "0123456789",
				mailRef);
		if (nodeList != null && nodeList.getLength() > 0){
			// The server's reply must carry the new id in ID_CONTACT_USER; a non-numeric value
			// makes parseInt throw.
			String idReferent = A3DXMLUtils.tryToGetValue(nodeList.item(0),"ID_CONTACT_USER");
			Utilisateur ref = new Utilisateur();
			ref.setIdUtilisateur(Integer.parseInt(idReferent));
			ref.setCivilite(civiliteRef);
			ref.setNom(nomRef);
			ref.setPrenom(prenomRef);
			ref.setAdresse1(adresse1Ref);
			ref.setAdresse2(adresse2Ref);
			ref.setAdresse3(adresse3Ref);
			ref.setCodePostal(cpRef);
			ref.setVille(villeRef);
			ref.setTelephone1(tel1Ref);
			ref.setTelephone2(tel2Ref);
			ref.setMail(mailRef);
			// Appending puts the new referent in the last row once initTable runs.
			referents.add(ref);
			res = true;
		}
		else{
			ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(),
					"Une erreur s'est produite en ajoutant le nouveau référent.\nRéessayer plus tard ou bien contacter l'administrateur du système.");
			errorDlg.pack();
            errorDlg.setVisible(true);
		}
		return res;
	}
	
	/**
	 * Updates the referent of the selected row on the server and, on success, copies the form
	 * values into the same Utilisateur object. It returns nothing, so the caller rebuilds the
	 * table whether or not the update worked.
	 */
	private void modifierReferent(){
		String indexRef =(String)refTable.getValueAt(refTable.getSelectedRow(), 0); 
		Utilisateur ref = referents.get(Integer.parseInt(indexRef)-1);
		int idUser = myDemande.getMyDemandeur().getIdUtilisateur();
		int idRef = ref.getIdUtilisateur();
		String civiliteRef = mmeRB.isSelected()? "Mme" : "Mr";
		String nomRef = nomTxt.getText();
		String prenomRef = prenomTxt.getText();
		String adresse1Ref = adresse1Txt.getText();
		String adresse2Ref = adresse2Txt.getText();
		String adresse3Ref = adresse3Txt.getText();
		String cpRef = cpTxt.getText();
		String villeRef = "";
		String tel1Ref = telephone1Txt.getText();
		String tel2Ref = telephone2Txt.getText();
		String mailRef = mailTxt.getText();
		boolean defaut = defaultCB.isSelected();
		// Sends the referent's id and the requester's id, with the same fixed string literal after
		// the phone numbers as the add call.
		NodeList res= InterventionsDataManager.updReferentUser(idRef, idUser, (defaut?1:0), civiliteRef,
				nomRef, prenomRef, adresse1Ref, adresse2Ref, adresse3Ref, 
				cpRef, villeRef, 
				tel1Ref, tel2Ref, "0123456789",
				mailRef);
		if (res != null && res.getLength() > 0){
			// Remove then add moves the edited referent to the end of referents, so it shows up in
			// the last row after initTable.
			referents.remove(ref);
			ref.setCivilite(civiliteRef);
			ref.setNom(nomRef);
			ref.setPrenom(prenomRef);
			ref.setAdresse1(adresse1Ref);
			ref.setAdresse2(adresse2Ref);
			ref.setAdresse3(adresse3Ref);
			ref.setCodePostal(cpRef);
			ref.setVille(villeRef);
			ref.setTelephone1(tel1Ref);
			ref.setTelephone2(tel2Ref);
			ref.setMail(mailRef);
			ref.setDefaut(defaut);
			referents.add(ref);
		}
		else{
			ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(),
					"Une erreur est survenue lors de la mise à jour du référent.");
			errorDlg.pack();
            errorDlg.setVisible(true);
		}
	}

	/**
	 * Appends a space once the text reaches length 2, 5, 8 or 11, which groups digits in pairs:
	 * "01" becomes "01 ", then "01 23" becomes "01 23 ".
	 */
	private String formatNumeroTel(String tel){
		int length = tel.length();
		if (length == 2 || length == 5 || length == 8 || length ==11)
			tel = tel + " ";
		return tel;
	}
	
	/**
	 * Two-step button: with the "Nouveau" label it clears and unlocks the form and switches to
	 * "Sauver"; with "Sauver" it validates, saves, and on success rebuilds the table and returns
	 * to "Nouveau". The label is the only record of which step is active, and
	 * okBtn_actionPerformed reads it too.
	 */
	private void addBtn_actionPerformed(ActionEvent evt) {
		if (addBtn.getText().equals("Nouveau")){
			addBtn.setIcon(new ImageIcon(getClass().getResource(ImgResources.sauverImg)));
			addBtn.setText("Sauver");
			modBtn.setText("Modifier");
			modBtn.setIcon(new ImageIcon(getClass().getResource(ImgResources.editImg)));
			disableFields(false);
			modBtn.setEnabled(false);
			delBtn.setEnabled(false);
			emptyFields();
		}
		else{//Sauver
			// Validation happens before any server call; on failure the button stays on "Sauver"
			// so the user can correct the fields.
			if (!areFieldsEmpty()){
				if (enregistrerReferent()){
					initTable();
					disableFields(true);
					addBtn.setIcon(new ImageIcon(getClass().getResource(ImgResources.nouveauImg)));
					addBtn.setText("Nouveau");
					modBtn.setEnabled(true);
					delBtn.setEnabled(true);
				}
				else{
					ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(),
							"L'enregistrement du référent a échoué!");
					errorDlg.pack();
		            errorDlg.setVisible(true);
				}
			}
			else{
				ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(),
				"Veuillez vous assurer que vous avez bien saisi un nom, un prénom, une adresse, ainsi qu'un numéro de téléphone ou un e-mail avant de procéder à l'ajout de ce nouveau référent.");
				errorDlg.pack();
	            errorDlg.setVisible(true);
			}
		}
	}
	
	/**
	 * Same two-step pattern as the add button, driven by the "Modifier" and "Sauver" labels.
	 * Entering edit mode resets the add button, so only one of the two can be in save mode at a
	 * time.
	 */
	private void modBtn_actionPerformed(ActionEvent evt) {
		if (modBtn.getText().equals("Modifier")){
			modBtn.setText("Sauver");
			modBtn.setIcon(new ImageIcon(getClass().getResource(ImgResources.sauverImg)));
			addBtn.setIcon(new ImageIcon(getClass().getResource(ImgResources.nouveauImg)));
			addBtn.setText("Nouveau");
			disableFields(false);
		}
		else{//Sauver
			// The label is restored before validation, so a failed check leaves the button on
			// "Modifier" while the fields stay enabled.
			modBtn.setText("Modifier");
			modBtn.setIcon(new ImageIcon(getClass().getResource(ImgResources.editImg)));
			if (!areFieldsEmpty()){
				modifierReferent();
				disableFields(true);
				initTable();
			}
			else{
				ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(),
				"Veuillez vous assurer que vous avez bien saisi un nom, un prénom, une adresse, ainsi qu'un numéro de téléphone ou un e-mail avant de procéder à l'ajout de ce nouveau référent.");
				errorDlg.pack();
	            errorDlg.setVisible(true);
			}
		}
	}
	
	/**
	 * Asks the server to delete the selected referent. The reply's first node decides what
	 * happens: a non-empty DEMANDE_TROUVEE means the referent is still used and cannot be removed,
	 * and otherwise a positive NB_RESULTAT removes it from the list and resets the form. A reply
	 * with NB_RESULTAT of 0 changes nothing and shows nothing.
	 */
	private void delBtn_actionPerformed(ActionEvent evt) {
		String indexRef =(String)refTable.getValueAt(refTable.getSelectedRow(), 0); 
		Utilisateur ref = referents.get(Integer.parseInt(indexRef)-1);
		int idRef = ref.getIdUtilisateur();
		NodeList nodeList = InterventionsDataManager.delReferent(idRef);
		if (nodeList != null && nodeList.getLength() > 0){
			String nbResult = null, linkedDemande = "";

			Node	current = nodeList.item(0);
			nbResult = A3DXMLUtils.tryToGetValue(current,"NB_RESULTAT");
			linkedDemande = A3DXMLUtils.tryToGetValue(current,"DEMANDE_TROUVEE");
			// The check for linked requests comes first, so a referent still attached to a request
			// is never dropped from the local list.
			if (linkedDemande != null && linkedDemande.length() >0){//Le référent est relié à une demande d'intervention
				ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(), "Ce référent est lié à une ou plusieurs demande d'interventions!\nIl est donc impossible de le supprimer");
				errorDlg.pack();	
				errorDlg.setVisible(true);			
			}
			else{
				if( nbResult.length() >0 && Integer.parseInt(nbResult) > 0 ){
					referents.remove(ref);
					// Rebuilding shifts every later row up by one; ticks survive because initTable
					// matches them by user id.
					initTable();
					disableFields(true);				
					modBtn.setEnabled(false);
					delBtn.setEnabled(false);
					emptyFields();
				}
			}
		}
		else
		{
			ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(), "Erreur lors de la suppression du référent.\nRéessayez plus tard ou contactez l'administrateur du système.");
			errorDlg.pack();
            errorDlg.setVisible(true);
		}
	}
	
	/**
	 * If an add is still in progress, the user is asked first. YES validates and saves the
	 * referent, and the dialog closes only if that works. NO continues with closing without saving.
	 */
	private void okBtn_actionPerformed(ActionEvent evt) {
		if (!addBtn.getText().equals("Nouveau")){
			int res = JOptionPane.showConfirmDialog(this, "Souhaitez-vous enregistrer le référent en cours de saisi avant de fermer la fenêtre?", "Question", JOptionPane.YES_NO_OPTION);
			if (res == JOptionPane.YES_OPTION){
				addBtn_actionPerformed(evt);
				if (!addBtn.getText().equals("Nouveau")) return;
			}
		}		
		//Fermeture
		myDemande.myListeReferent.clear();
		// Reads the ticked rows from the table, not from any earlier list, so changes made in this
		// dialog are what get saved.
		ArrayList<Utilisateur> selectedRef = new ArrayList<Utilisateur>();
		String indexRef;
		Utilisateur ref;
		boolean mailer;
		int ordre;
		for (int i = 0; i< refTable.getRowCount(); i++){
			if ((Boolean)refTable.getValueAt(i, 1)){
				indexRef =(String)refTable.getValueAt(i, 0); 
				mailer = (Boolean)refTable.getValueAt(i, 2);
				ordre = 0;
				// A ticked row whose priority is "" or otherwise not an Integer gets order 0,
				// which sorts it ahead of every row with a priority.
				if (refTable.getValueAt(i, 3) != null && refTable.getValueAt(i, 3) instanceof Integer)
					ordre = ((Integer)refTable.getValueAt(i, 3)).intValue();
				ref = referents.get(Integer.parseInt(indexRef)-1);
				ref.sendMail(mailer);
				ref.setOrdre(ordre);
				selectedRef.add(ref);
			}
		}
		//On trie dans l'ordre:
		int size = selectedRef.size();
		int cpt;
		Utilisateur tmp;
		boolean continuer;
	    // Insertion sort on getOrdre in ascending order, using a strict greater-than so equal
	    // priorities keep their table order. For example orders 2, 1, 3 become 1, 2, 3: at i=1 the
	    // 2 shifts right and the 1 goes to slot 0, and at i=2 the 3 stays where it is.
	    for (int i=1; i<size; i++){
	    	tmp = selectedRef.get(i);
	    	cpt = i-1;
	    	do{
	    		continuer = false;
	    		if (selectedRef.get(cpt).getOrdre() > tmp.getOrdre()){
	    			selectedRef.set(cpt+1, selectedRef.get(cpt));
	    			cpt = cpt -1;
	    			continuer = true;
	    		}
	    		if (cpt < 0) continuer = false;
	    	}while(continuer);
	    	selectedRef.set(cpt+1, tmp);
	    }
		// The sorted list replaces the request's referents only here; closing by Annuler or the
		// window button leaves the request untouched.
		myDemande.setMyListeReferent(selectedRef);	
		this.dispose();        
	}
	
	/**
	 * Closes without writing back, although referents added, edited or deleted on the server are
	 * already saved there.
	 */
	private void annulerBtn_actionPerformed(ActionEvent evt) {
		this.dispose();
	}
	
	/**
	 * Reformats the field text as the key event arrives; see formatNumeroTel for the grouping
	 * rule.
	 */
	private void telephone1Txt_keyTyped(KeyEvent evt) {
		telephone1Txt.setText(formatNumeroTel(telephone1Txt.getText()));
	}
	
	private void telephone2Txt_keyTyped(KeyEvent evt) {
		telephone2Txt.setText(formatNumeroTel(telephone2Txt.getText()));
	}
	
	/**
	 * Runs when the selection checkbox of the selected row changes. Ticking a sixth referent is
	 * undone with a message. Otherwise the priority combo is limited to 1..count, the e-mail flag
	 * is set, and the first free priority is assigned. Unticking clears the priority to "" so
	 * getAvailablePriority and the OK sort skip it.
	 */
	private void selRefCheckBox_actionPerformed(ActionEvent evt) {
		if ((Boolean)refTable.getValueAt(refTable.getSelectedRow(), 1)){
			int count = countSelectedReferents();
			// The count already includes the row just ticked, so 6 means the limit of five was
			// exceeded.
			if (count > 5){
				refTable.setValueAt(false, refTable.getSelectedRow(), 1);
				ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(), "Vous ne pouvez sélectionner que 5 référents pour une demande!");
				errorDlg.pack();
                errorDlg.setVisible(true);
			}
			else{
				// For example, with three rows ticked the combo offers 1, 2 and 3, and the new row
				// gets the lowest of 1..5 not already held.
				combo.removeAllItems();
				for (int i = 1; i <= count; i++){
					combo.insertItemAt(new Integer(i), i-1);
				}
				refTable.setValueAt(true, refTable.getSelectedRow(), 2);
				refTable.setValueAt(getAvailablePriority(), refTable.getSelectedRow(), 3);
			}
		}
		else{
			refTable.setValueAt("", refTable.getSelectedRow(), 3);
		}
	}
	
	/**
	 * When a priority is picked in the combo, any other ticked row holding that same value is
	 * given the first free priority, so two rows do not keep the same number.
	 */
	private void comboPriorite_itemStateChanged(java.awt.event.ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED){
			int priorite = ((Integer)evt.getItem()).intValue();
			int ordre;
			for (int i = 0; i< refTable.getRowCount(); i++){
				if (i != refTable.getSelectedRow()){
					if ((Boolean)refTable.getValueAt(i, 1) && refTable.getValueAt(i, 3) != null && (refTable.getValueAt(i, 3) instanceof Integer) ){
						ordre = ((Integer)refTable.getValueAt(i, 3)).intValue();
						if (ordre == priorite){
							// getAvailablePriority reads column 3 of all ticked rows, so the value
							// assigned here is the lowest number from 1 to 5 not shown in any of
							// them.
							refTable.setValueAt(getAvailablePriority(), i, 3);
						}
					}
				}
			}
		}
	}
}
