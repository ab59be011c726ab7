package net.torlatix.viewer3d.printing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Cette classe permet de choisir une imprimante parmi une liste fournie par le constructeur.
 * Il peut s'agir d'une instance d'imprimante virtuelle du type PdfCreator ou d'une imprimante
 * directement reliee au PC.
 */
public class PrinterChoiceDialog extends JDialog {

	private static final long serialVersionUID = -2946649152984653049L;

	// Une methode main bidon juste pour tester ce dialog tout seul
	public static void main(String[] args) {
		// Standalone launcher: with no printer list the combo box shows only the placeholder, and
		// OK does nothing because printingFrame stays null.
		JFrame frame = new JFrame();
		PrinterChoiceDialog inst = new PrinterChoiceDialog(frame);
		inst.setVisible(true);
	}
	
	/**
	 * La frame parente a qui on transmet l'imprimante choisie
	 */
	PrintingFrame printingFrame = null;
	
	/**
	 * La liste des noms des imprimantes que je vais proposer au choix
	 */
	String [ ] tabNoms = null;
	
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JButton cancelButton;
	private JButton okButton;
	private JComboBox jComboBoxImprimantes;
	private JLabel jLabel2;
	
	/**
	 * Test constructor: tabNoms and printingFrame stay null, so the placeholder is shown and OK
	 * only hides the dialog.
	 */
	public PrinterChoiceDialog(JFrame frame) {
		super(frame);
		initGUI();
	}
	
	/**
	 * tabNomsImprimantes must be in the same order as the parent's services array, because the
	 * combo index is passed back as a services index.
	 */
	public PrinterChoiceDialog(PrintingFrame frame, String [ ] tabNomsImprimantes) {
		super(frame);
		// Both fields must be set before initGUI, which reads tabNoms to build the combo model.
		tabNoms = tabNomsImprimantes;
		printingFrame = frame;
		initGUI();
	}
	
	private void cancelButtonActionPerformed(ActionEvent evt) {
		// The dialog is only hidden, not disposed; the parent creates a new one each time.
		this.setVisible(false);
	}

	private void initGUI() {
		try {
			this.setTitle("Choix de l'imprimante pour la mise en page");
			jPanel1 = new JPanel();
			getContentPane().add(jPanel1, BorderLayout.CENTER);
			jPanel1.setPreferredSize(new Dimension(469, 171));
			jPanel1.setLayout(null);
			{
				jLabel1 = new JLabel();
				jPanel1.add(jLabel1);
				jLabel1.setText("La mise en page s'effectuera en fonction de l'imprimante que vous allez choisir.");
				jLabel1.setBounds(7, 5, 450, 16);
			}
			{
				jLabel2 = new JLabel();
				jPanel1.add(jLabel2);
				jLabel2.setText("Choisissez une imprimante dans la liste : ");
				jLabel2.setBounds(5, 31, 234, 16);
			}
			{
				// Construction du modele de la combobox a partir des noms d'imprimantes
				ComboBoxModel jComboBoxImprimantesModel;
				// With no names, a single placeholder entry is shown; its index 0 must not be read
				// as a real printer.
				if (tabNoms == null) {
					jComboBoxImprimantesModel = new DefaultComboBoxModel<String>(new String [ ] { "Pas d'imprimantes" });
				} else {
					jComboBoxImprimantesModel = new DefaultComboBoxModel<>(tabNoms);
				}
				
				// Associer cette combobox a mon champ et la mettre en place dans le IHM
				jComboBoxImprimantes = new JComboBox<>();
				jPanel1.add(jComboBoxImprimantes);
				// The model keeps the order of tabNoms, so index i here is services[i] in the
				// parent.
				jComboBoxImprimantes.setModel(jComboBoxImprimantesModel);
				jComboBoxImprimantes.setBounds(38, 63, 421, 25);
			}
			{
				okButton = new JButton();
				jPanel1.add(okButton);
				okButton.setText("Valider");
				okButton.setBounds(100, 138, 79, 30);
				okButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						okButtonActionPerformed(evt);
					}
				});
			}
			{
				cancelButton = new JButton();
				jPanel1.add(cancelButton);
				cancelButton.setText("Annuler");
				cancelButton.setBounds(186, 138, 80, 30);
				cancelButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						cancelButtonActionPerformed(evt);
					}
				});
			}
			// Sized by hand because the panel uses absolute positioning, which gives pack no
			// layout sizes to work from.
			this.setSize(477, 221);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * On recupere le numero de l'imprimante selectionnee et on appelle la methode appropriee
	 * du frame parent
	 * @param evt
	 */
	private void okButtonActionPerformed(ActionEvent evt) {
		// The selection is only passed on when there is a parent frame; otherwise OK just closes
		// the dialog.
		if (printingFrame != null) {
			// Le num de l'imprimante que l'utilisateur a choisi
			int idSelected = this.jComboBoxImprimantes.getSelectedIndex();
			// Et on selectionne cette imprimante
			printingFrame.selectPrintService(idSelected);			
		}
		// Hiding ends setVisible(true) in the parent, which opened this dialog as modal.
		this.setVisible(false);
	}

}
