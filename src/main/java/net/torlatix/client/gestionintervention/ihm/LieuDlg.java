/*
 * Non-modal dialog that lets the user pick an object in a project tree and attach it to a
 * DemandeIntervention as the place of the intervention. The constructor builds the layout around
 * an embedded LieuViewsTreePanel, then loads the list of places from LieuxManager. On OK, the
 * first selected tree object is turned into a new LieuIntervention, appended to that list and set
 * on the demand, and then the dialog closes. With nothing selected, an error dialog is shown and
 * this dialog stays open. Cancel closes without changing the demand.
 */
package net.torlatix.client.gestionintervention.ihm;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import net.torlatix.client.gestionintervention.composants.ErrorDlg;
import net.torlatix.client.gestionintervention.metier.LieuxManager;
import net.torlatix.client.gestionintervention.objets.DemandeIntervention;
import net.torlatix.client.gestionintervention.objets.LieuIntervention;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.shared.ImgResources;

/**
 * Classe qui correspond à l'IHM permettant de rechercher un lieu à partir du réfentielle projet et de l'associer à une demande d'intervention
 *
 */
public class LieuDlg extends JDialog {

	private static final long serialVersionUID = -1349373446322719975L;

	private JPanel lieuPane;

	private JButton okBtn;
	private JButton annulerBtn;

	private JLabel banniereLbl;
	
	private LieuViewsTreePanel lieuViewsTreePanel;

	// ============================ Variables métier ============================
	private DemandeIntervention myDemande = null;
	/**
	 * Holds the place last built by enregistrerLieu; this is the instance okBtn_actionPerformed
	 * sets on the demand.
	 */
	private LieuIntervention myLieuIntervention = new LieuIntervention();
	/**
	 * Reassigned in retrieveLieux to the list returned by LieuxManager, so later additions go to
	 * that list rather than to this initial one.
	 */
	private ArrayList<LieuIntervention> lieux = new ArrayList<LieuIntervention>();

	// ============================ Fonction main ============================
	public static void main(String[] args) {

		// Standalone launch with no owner window and an empty demand; the chosen place is not read
		// back afterwards.
		LieuDlg dlg = new LieuDlg(null, new DemandeIntervention());
		dlg.pack();
		dlg.setVisible(true);

	}

	// ============================ Constructeur ============================
	public LieuDlg(JFrame parent, DemandeIntervention myDemande) {
		// Passing false makes the dialog non-modal, so a caller's setVisible(true) returns at once
		// and the demand changes only later, when OK is pressed.
		super(parent, false);
		
		this.myDemande = myDemande;

		initGUI();
		retrieveLieux();
	}

	/**
	 * ======================================================
	 * 					Fonctions métiers
	 * ======================================================
	 */
	private void retrieveLieux(){
		this.lieux.clear();
		// The clear on the previous line empties the list held until now. The field then points to
		// the manager's list, which is the list enregistrerLieu appends to.
		this.lieux = LieuxManager.getInstance().getLieuxList();
	}
	/**
	 * ======================================================
	 * 							GUI
	 * ======================================================
	 */
	private void initGUI() {

		this.setTitle("Modification du lieu de l'intervention");
		this.setLayout(null);
		// With a null layout, the banner sits at y 10, the tree frame at y 60 with height 500 and
		// the buttons at y 580, all inside the 800 by 655 preferred size.
		this.setPreferredSize(new java.awt.Dimension(800, 655));		
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.getContentPane().setBackground(Color.WHITE);
		this.setResizable(false);

		this.banniereLbl = new JLabel(new ImageIcon(this.getClass().getResource(ImgResources.lieuInterventionImg)));
		this.add(this.banniereLbl);
		this.banniereLbl.setBounds(0, 10, 800, 50);

		this.lieuPane = new JPanel();
		this.lieuPane.setLayout(null);
		this.add(this.lieuPane);
		this.lieuPane.setBorder(BorderFactory.createTitledBorder(null, "Lieu de l'intervention", TitledBorder.LEADING, TitledBorder.TOP, new java.awt.Font("Tahoma", 1, 11)));
		this.lieuPane.setBackground(Color.LIGHT_GRAY);
		this.lieuPane.setBounds(0, 60, 800, 500);
		
		this.lieuViewsTreePanel = new LieuViewsTreePanel();
		// The tree panel fills the titled frame completely: 800 by 500 from its top-left corner.
		this.lieuViewsTreePanel.setBounds(0, 0, 800, 500);
		
		this.lieuPane.add(lieuViewsTreePanel);
		

		this.okBtn = new JButton("OK", new ImageIcon(getClass().getResource(ImgResources.OkImg)));
		this.add(this.okBtn);
		this.okBtn.setBounds(495, 580, 110, 25);
		this.okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				okBtn_actionPerformed(evt);
			}
		});

		this.annulerBtn = new JButton("Annuler", new ImageIcon(getClass().getResource(ImgResources.CancelImg)));
		this.add(this.annulerBtn);
		this.annulerBtn.setBounds(615, 580, 110, 25);
		this.annulerBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				annulerBtn_actionPerformed(evt);
			}
		});

	}

	/**
	 * Crée le lieu d'intervention correspondant à l'objet sélectionné et l'ajoute à la liste des lieux
	 */
	private boolean enregistrerLieu(String idObject, String nameObject){

		boolean result = true;
		
		// The object id must be a decimal integer string. For an id of "42" the place gets the
		// number 42 and the string "42". A non-numeric id throws NumberFormatException, which
		// neither this method nor the OK handler catches.
		this.myLieuIntervention =new LieuIntervention(Integer.valueOf(idObject), idObject, nameObject, true);
		// Appends to the list obtained in retrieveLieux.
		this.lieux.add(this.myLieuIntervention);

		return result;
	}

	/**
	 *======================================================
	 * 							Listeners
	 * ======================================================
	 */
	private void okBtn_actionPerformed(ActionEvent evt) {

		// The tree can return several objects, but only the first is used. An empty list yields
		// null, which leads to the error branch below.
		ArrayList<IGTPObject> objectsSelected = lieuViewsTreePanel.getSelectedObjects(); 
		IGTPObject objectSelected;
		if(objectsSelected.size()>0)
			objectSelected=objectsSelected.get(0);
		else
			objectSelected=null;
		
		if(objectSelected!=null){
			if(this.enregistrerLieu(objectSelected.getId(), objectSelected.getName())){
				
				// The demand receives the same instance that was just appended to the list.
				this.myDemande.setMyLieuIntervention(myLieuIntervention);

				this.dispose();
			}
			else
			{
				ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(), "L'enregistrement du lieu a échoué!\nRéessayez plus tard ou bien contacter l'administrateur du système.");
				errorDlg.pack();
				errorDlg.setVisible(true);
			}
		}else{
				ErrorDlg dlg = new ErrorDlg(DeskTopFrame.getThiss(), "Vous devez sélectionner un objet dans le référentiel." );

                dlg.pack();
                dlg.setVisible(true);
		}
	}

	private void annulerBtn_actionPerformed(ActionEvent evt) {
		this.dispose();
	}

}
