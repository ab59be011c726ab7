/*
 * Swing panel for entering an intervention request, either a new one prefilled with default values
 * for the current user or an existing one whose activities, referents and time slots are loaded
 * from InterventionsDataManager. Both constructors prepare myDemande first and only then call
 * initGUI, which hands that same object to an HTMLPanel and adds one button at the bottom.
 * Clicking the button checks the required fields, then takes the path chosen by isEditing. A new
 * request is built as a DI through the GMAO and GTP data factories and saved. An existing one is
 * serialised to XML and sent as an update.
 */
package net.torlatix.client.gestionintervention.ihm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.InterventionsDataManager;
import net.torlatix.client.gestionintervention.composants.ErrorDlg;
import net.torlatix.client.gestionintervention.metier.DefaultValuesDemande;
import net.torlatix.client.gestionintervention.metier.UtilisateurCourant;
import net.torlatix.client.gestionintervention.objets.ActiviteDomaine;
import net.torlatix.client.gestionintervention.objets.DemandeIntervention;
import net.torlatix.client.gestionintervention.objets.Jour;
import net.torlatix.client.gestionintervention.objets.PlageHoraire;
import net.torlatix.client.gestionintervention.objets.Utilisateur;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.mi.objects.di.DI;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DFixedConstants;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Cette classe est utilise pour creer ou editer une demande d'intervention selon le constructeur.
 *
 */
public class DemandeInterventionPanel extends JPanel {
	private static final long serialVersionUID = -8669339221261232689L;
	
	private JButton envoyerBtn;
	private HTMLPanel htmlPane;
	private JPanel confirmationPane;
	private JPanel contentPane;
	
	/** la demande d'intervention en cours */
	private DemandeIntervention myDemande = new DemandeIntervention();
	
	/**
	 * Chooses both the button label in initGUI and the save path in envoyerBtn_actionPerformed, so
	 * it must be set before initGUI runs.
	 */
	private boolean isEditing = false;
	
	/**
	 * Constructeur - creer une nouvelle demande d'intervention.
	 */
	public DemandeInterventionPanel() {
		// initialisation du demandeur
		myDemande.setMyDemandeur(UtilisateurCourant.getInstance());
		//on initialise la demande avec ses valeurs par defaut
		initDemande();
		// initDemande runs before initGUI so the HTMLPanel receives a request that already carries
		// the default values and the current user as requester.
		initGUI();
	}
	
	/**
	 * Constructeur - editer une demande d'intervention existante.
	 */
	public DemandeInterventionPanel(DemandeIntervention demande) {
		// Replaces the empty request created by the field initialiser. The three loaders below add
		// to the lists this object already holds and never clear them first.
		myDemande = demande;
		 // les activites concernees
		getDemandeActivites();
		// les referents a contacter
		getDemandeReferents();
		// les disponibilites
		getDemandeDisponibilites();
		// Set after loading but before initGUI, which reads it to label the button "Modifier"
		// instead of "Envoyer".
		isEditing = true;
		initGUI();
	}
	
	/**
	 * Returns the same fixed title in both creation and editing mode.
	 */
	public String getTitre() {
		return "Demande d'intervention";
	}
	
	private void initGUI() {
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(815, 600));
		{
			// The content pane uses BorderLayout: the HTML view fills the centre and the
			// confirmation strip sits at the bottom.
			contentPane = new JPanel();
			add(contentPane, BorderLayout.CENTER);
			contentPane.setBackground(Color.WHITE);
			contentPane.setLayout(new BorderLayout());
			{
				htmlPane = new HTMLPanel(DeskTopFrame.getThiss(),myDemande);
				contentPane.add(htmlPane, BorderLayout.CENTER);
				htmlPane.setBounds(0, 0, 815, 550);
			}
			{
				confirmationPane = new JPanel();
				contentPane.add(confirmationPane, BorderLayout.SOUTH);
				confirmationPane.setLayout(new BorderLayout());
				{
					String buttonName = "Envoyer";
					if (isEditing)
					    buttonName = "Modifier";
					// The icon is looked up relative to this class through getResource, so the
					// image named by ImgResources.OkImg has to be reachable on the classpath when
					// the panel is built.
					envoyerBtn = new JButton(buttonName, new ImageIcon(getClass().getResource(ImgResources.OkImg)));
					confirmationPane.add(envoyerBtn, BorderLayout.EAST);
					envoyerBtn.setBounds(700, 560, 100, 20);
					envoyerBtn.setPreferredSize(new Dimension(100, 20));
					// The anonymous listener only forwards the event, so all save logic stays in
					// envoyerBtn_actionPerformed.
					envoyerBtn.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							envoyerBtn_actionPerformed(e);
						}
					});
				}
			}
		}
		
		
	}

	/**
	 * Every default comes from the DefaultValuesDemande singleton, whose getters are called anew
	 * for each field. Any of them may be null, in which case checkAllFieldsCompleted later rejects
	 * the request for lieu, domaine, urgence, blocage or danger.
	 */
	private void initDemande() {
		myDemande.setMyDangerosite(DefaultValuesDemande.getInstance().getDanger());
		myDemande.setMyDelais(DefaultValuesDemande.getInstance().getDelais());
		myDemande.setMyDisponibilite(DefaultValuesDemande.getInstance().getDispo());
		myDemande.setMyDomaine(DefaultValuesDemande.getInstance().getDomaine());
		myDemande.setMyLieuIntervention(DefaultValuesDemande.getInstance().getLieu());
		myDemande.setMyNiveauBlocage(DefaultValuesDemande.getInstance().getBlocage());
		myDemande.setMyUrgence(DefaultValuesDemande.getInstance().getUrgence());
		// seul cas d'un non cohérence du referent si rien parametré
		if (DefaultValuesDemande.getInstance().getReferent() != null)
		    myDemande.getMyListeReferent().add(DefaultValuesDemande.getInstance().getReferent());
	}
	
	/**
	 * Gathers every missing required field into one message rather than stopping at the first. A
	 * separator is added only when the buffer already holds more than the fixed prefix. Example:
	 * an empty libellé and a null domaine give the prefix followed by "libellé, domaine". Delay,
	 * availability and nature are not checked here. Returns false whenever the error dialog was
	 * shown.
	 */
	private boolean checkAllFieldsCompleted() {
		boolean res = true;
		final String LIB_ERR_MSG = "Veuillez saisir les champs suivant afin de pouvoir proc\u00e9der \u00e0 l'envoi:\n";
		StringBuffer errorMsg = new StringBuffer(LIB_ERR_MSG);
		// An empty string counts as missing, but a label of only spaces passes because just its
		// length is tested.
		if (myDemande.getLibelle() == null || myDemande.getLibelle().length() <= 0) {
			res = false;
			errorMsg.append("libell\u00e9");
		}
		if (myDemande.getMyLieuIntervention() == null) {
			res = false;
			if (!errorMsg.toString().equals(LIB_ERR_MSG)) {
				errorMsg.append(", ");
			}
			errorMsg.append("lieu de l'intervention");
		}
		if (myDemande.getMyDomaine() == null) {
			res = false;
			if (!errorMsg.toString().equals(LIB_ERR_MSG)) {
				errorMsg.append(", ");
			}
			errorMsg.append("domaine");
		}
		if (myDemande.getMyUrgence() == null) {
			res = false;
			if (!errorMsg.toString().equals(LIB_ERR_MSG)) {
				errorMsg.append(", ");
			}
			errorMsg.append("urgence");
		}
		if (myDemande.getMyNiveauBlocage() == null) {
			res = false;
			if (!errorMsg.toString().equals(LIB_ERR_MSG)) {
				errorMsg.append(", ");
			}
			errorMsg.append("blocage");
		}
		if (myDemande.getMyDangerosite() == null) {
			res = false;
			if (!errorMsg.toString().equals(LIB_ERR_MSG)) {
				errorMsg.append(", ");
			}
			errorMsg.append("danger");
		}
		if (!res) {
			ErrorDlg dlg = new ErrorDlg(DeskTopFrame.getThiss(),
					errorMsg.toString());
			dlg.pack();
			dlg.setVisible(true);
		}
		return res;
	}

	/**
	 * The confirmation message appears only when the chosen save returns true. Failures are
	 * reported by the dialogs inside addDemande and updateDemande, so nothing more is shown here.
	 */
	private void envoyerBtn_actionPerformed(ActionEvent evt) {
		if (checkAllFieldsCompleted()) {
			boolean res;
			if (isEditing)
			    res = updateDemande();
			else
			    res = addDemande();
			if (res) {
				A3DOptionPane.showMessageDialog(null, "Votre demande d'intervention a bien \u00e9t\u00e9 enregistr\u00e9e.");
			}
		}
	}
	
	// met a jour la liste des activites concernees par la demande en cours 
	private void getDemandeActivites() {
		// Walks from the first node through getNextSibling rather than by index, so the rows must
		// be consecutive siblings in the returned DOM. An empty list yields a null item(0) and the
		// loop does not run. A non-numeric ID_ACTIVITE makes parseInt throw NumberFormatException,
		// which aborts the editing constructor.
		NodeList nodeListActivite = InterventionsDataManager.getListeActiviteForDemande(myDemande.getIdDemandeIntervention());
		for (Node activiteNode = nodeListActivite.item(0); activiteNode != null; activiteNode = activiteNode.getNextSibling()) {
			ActiviteDomaine myActivite = new ActiviteDomaine();
			myActivite.setIdActiviteDemande(Integer.parseInt(A3DXMLUtils.tryToGetValue(activiteNode,"ID_ACTIVITE")));
			myActivite.setLibelle(A3DXMLUtils.tryToGetValue(activiteNode, "LIBELLE_ACTIVITE"));
			// Writes straight into the request's myActivites field; updateDemande later reads the
			// same field to build the ACTIVITES element.
			myDemande.myActivites.add(myActivite);
		}
	}
	
	// met a jour la liste des referents a contacter pour la demande en cours 
	private void getDemandeReferents() {
		NodeList nodeListReferent = InterventionsDataManager.getListeReferentsForDemande(myDemande.getIdDemandeIntervention());
		for (Node referentNode = nodeListReferent.item(0); referentNode != null; referentNode = referentNode.getNextSibling()) {
			// The referent is identified by ID_USER_CONTACT; the contact details below are copied
			// for display. ORDRE_CONTACT is also parsed as an int and is sent back as ORDRE on
			// update.
			Utilisateur myReferent = new Utilisateur(Integer.parseInt(A3DXMLUtils.tryToGetValue(referentNode,"ID_USER_CONTACT")));
			myReferent.setCivilite(A3DXMLUtils.tryToGetValue(referentNode,"CIVILITE_USER_CONTACT"));
			myReferent.setNom(A3DXMLUtils.tryToGetValue(referentNode,"NOM_USER_CONTACT"));
			myReferent.setPrenom(A3DXMLUtils.tryToGetValue(referentNode,"PRENOM_USER_CONTACT"));
			myReferent.setAdresse1(A3DXMLUtils.tryToGetValue(referentNode,"ADRESSE1_USER_CONTACT"));
			myReferent.setAdresse2(A3DXMLUtils.tryToGetValue(referentNode,"ADRESSE2_USER_CONTACT"));
			myReferent.setAdresse3(A3DXMLUtils.tryToGetValue(referentNode,"ADRESSE3_USER_CONTACT"));
			myReferent.setCodePostal(A3DXMLUtils.tryToGetValue(referentNode,"CODE_POSTAL_USER_CONTACT"));
			myReferent.setVille(A3DXMLUtils.tryToGetValue(referentNode,"VILLE_USER_CONTACT"));
			myReferent.setTelephone1(A3DXMLUtils.tryToGetValue(referentNode,"TELEPHONE1_USER_CONTACT"));
			myReferent.setTelephone2(A3DXMLUtils.tryToGetValue(referentNode,"TELEPHONE2_USER_CONTACT"));
			myReferent.setMail(A3DXMLUtils.tryToGetValue(referentNode,"MAIL_USER_CONTACT"));
			myReferent.setOrdre(Integer.parseInt(A3DXMLUtils.tryToGetValue(referentNode,"ORDRE_CONTACT")));			
			myDemande.getMyListeReferent().add(myReferent);
		}
	}
	
	// recupere les disponibilites pour la demande 
	private void getDemandeDisponibilites() {
		// Each row gives a day id and label and start and end times kept as strings. These are
		// appended to the availability object the request already carries.
		NodeList nodeList = InterventionsDataManager.getListePlagesHorairesDemande(myDemande.getIdDemandeIntervention());
		for (Node current = nodeList.item(0); current != null; current = current.getNextSibling()) {
			int idJour = Integer.parseInt(A3DXMLUtils.tryToGetValue(current, "ID_JOUR"));
			String libelleJour = A3DXMLUtils.tryToGetValue(current, "LIBELLE_JOUR");
			Jour unJour = new Jour(idJour, libelleJour);
			String heureDebut = A3DXMLUtils.tryToGetValue(current, "HEURE_DEBUT");
			String heureFin = A3DXMLUtils.tryToGetValue(current, "HEURE_FIN");
			PlageHoraire unePlageHoraire = new PlageHoraire(unJour, heureDebut, heureFin);
			myDemande.getMyDisponibilite().getListePlagesHoraires().add(unePlageHoraire);
		}
		// par defaut
		myDemande.getMyDisponibilite().setDefaut(true);
	}
	
	/** recupere la derniere demande effectuee par l'utilisateur dans la base de donnees */
	private void getLastDemandeIntervention() {
		// Only the first row of the result is read. The values are written into the delay,
		// blocage, nature, urgence, domaine, danger and place objects already held by myDemande,
		// so those getters must return non-null objects. The three list loaders then run so the
		// request is fully rebuilt.
		NodeList nodeList = InterventionsDataManager.getLastDemandeIntervention(myDemande.getMyDemandeur().getIdUtilisateur());
		Node current = nodeList.item(0);
		myDemande.setIdDemandeIntervention(Integer.parseInt(A3DXMLUtils.tryToGetValue(current, "ID_DEMANDE")));
		myDemande.setDateDemandeIntervention(A3DXMLUtils.tryToGetValue(current, "DATE_DEMANDE"));
		myDemande.setCommentaire(A3DXMLUtils.tryToGetValue(current, "COMMENTAIRE_DEMANDE"));
		myDemande.getMyDelais().setIdDelais(Integer.parseInt(A3DXMLUtils.tryToGetValue(current, "ID_DELAI")));
		myDemande.getMyDelais().setLibelle(A3DXMLUtils.tryToGetValue(current, "LIBELLE_DELAI"));
		myDemande.getMyNiveauBlocage().setIdNiveauBlocage(Integer.parseInt(A3DXMLUtils.tryToGetValue(current, "ID_BLOCAGE")));
		myDemande.getMyNiveauBlocage().setLibelle(A3DXMLUtils.tryToGetValue(current, "LIBELLE_BLOCAGE"));
		myDemande.getMyNatureDemande().setIdNatureDemande(Integer.parseInt(A3DXMLUtils.tryToGetValue(current, "ID_NATURE")));
		myDemande.getMyNatureDemande().setLibelle(A3DXMLUtils.tryToGetValue(current, "LIBELLE_NATURE"));
		myDemande.getMyUrgence().setIdUrgence(Integer.parseInt(A3DXMLUtils.tryToGetValue(current, "ID_URGENCE")));
		myDemande.getMyUrgence().setLibelle(A3DXMLUtils.tryToGetValue(current, "LIBELLE_URGENCE"));
		myDemande.getMyDomaine().setIdDomaine((Integer.parseInt(A3DXMLUtils.tryToGetValue(current, "ID_DOMAINE"))));
		myDemande.getMyDomaine().setLibelle(A3DXMLUtils.tryToGetValue(current, "LIBELLE_DOMAINE"));
		myDemande.getMyDangerosite().setIdDangerosite(Integer.parseInt(A3DXMLUtils.tryToGetValue(current, "ID_DANGER")));
		myDemande.getMyDangerosite().setLibelle(A3DXMLUtils.tryToGetValue(current, "LIBELLE_DANGER"));
		myDemande.getMyLieuIntervention().setIdLieuIntervention(Integer.parseInt(A3DXMLUtils.tryToGetValue(current, "ID_LIEU")));
		myDemande.getMyLieuIntervention().setIdObject(A3DXMLUtils.tryToGetValue(current, "OBJ_NUM_ID"));
		myDemande.getMyLieuIntervention().setNameObject(A3DXMLUtils.tryToGetValue(current, "OBJ_NAME"));
		getDemandeActivites();
		getDemandeReferents();
		getDemandeDisponibilites();
	}
	
	/** ajoute les disponibilites de la demande courante dans la base de donnees */
	private boolean addDisponibiliteDemande() {
		// Replaces all stored slots for the request: the existing ones are deleted first, and new
		// ones are inserted only if the delete call returned a non-empty node list. Each slot is
		// copied through the PlageHoraire copy constructor before its fields are read. The result
		// becomes true as soon as any single insert reports NB_RESULTAT equal to 1, so one success
		// among several failures still returns true.
		boolean resultat = false;
		int idDemande = myDemande.getIdDemandeIntervention();
		// on supprime d'abord les plages horaires existantes
		NodeList nodeListeErreur = InterventionsDataManager.delPlageHoraireDemande(idDemande);
		// puis on ajoute les nouvelles plages horaires
		if ((nodeListeErreur != null) && (nodeListeErreur.getLength() > 0)) {		
			for (int i = 0 ; i < myDemande.getMyDisponibilite().getListePlagesHoraires().size() ; i ++) {
				PlageHoraire myPlageHoraire = new PlageHoraire(myDemande.getMyDisponibilite().getListePlagesHoraires().get(i)); 
				int idJour = myPlageHoraire.getMyJour().getIdJour();
				String heureDebut = myPlageHoraire.getHeureDebut();
				String heureFin = myPlageHoraire.getHeureFin();
				NodeList nodeListeResultat = InterventionsDataManager.addPlageHoraireDemande(idDemande, idJour, heureDebut, heureFin);
				if (Integer.parseInt(A3DXMLUtils.tryToGetValue(nodeListeResultat.item(0),"NB_RESULTAT"))==1) {
					resultat = true;
				} 
			}
		}
		return resultat;
	}
	
	/** ajoute la demande courante dans la base de donnees */
	private boolean addDemande() {
		// Starts as true and is cleared only when the save reports errors.
		boolean res = true;

		IGTPDataManager man = GTPDataFactory.getGTPDataFactory().getDataManager();
		String wkId = DeskTopFrame.getCurrentWorkspace().getId();
		String userId = DeskTopFrame.getDeskTopManager().getUserId();
		// The place is resolved from the GTP object id stored in the intervention place, not from
		// its numeric idLieuIntervention.
		IGTPObject place = man.getObject(myDemande.getMyLieuIntervention().getIdObject());
		String domain = "" + myDemande.getMyDomaine().getIdDomaine();
		// The same date string is stored on myDemande and passed to createDI, so the local object
		// and the saved DI carry the same request date.
		String dmdDate = A3DDateUtils.getDate();
		myDemande.setDateDemandeIntervention(dmdDate);
		// Numeric ids are turned into strings by concatenation, for example danger id 3 becomes
		// "3", because createDI takes string arguments.
		String danger = "" + myDemande.getMyDangerosite().getIdDangerosite();
		String urg = "" + myDemande.getMyUrgence().getIdUrgence();
		String bloc = "" + myDemande.getMyNiveauBlocage().getIdNiveauBlocage();
		String comm = myDemande.getCommentaire();
		// New requests always start with the workspace's "waiting" status value.
		String statut = man.getA3DEnumValue(wkId, A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_WAITING).getId();
		DI di = GMAODataFactory.getMIDataFactory().createDI(userId, 
																userId, 
																place , 
																"" , 
																myDemande.getLibelle() , 
																domain , 
																dmdDate , 
																danger , 
																urg , 
																bloc , 
																"" , 
																"" , 
																"" , 
																"" , 
																comm , 
																statut);
		//On rajoute le num\u00e9ro de l'immeuble:
		IGTPAttributeTypeCategory cat = man.getAttributeTypeCategoryWithName(wkId, "Identit\u00e9");
		// Both attributes are looked up by display name in the current workspace, so renaming them
		// there makes the lookups return null.
		IGTPAttributeType attNumImm = man.getAttributeTypeWithName(wkId, "Num\u00e9ro immeuble G2D");
		//On rajoute le num\u00e9ro de composant (root name):
		IGTPAttributeType attNumCompo = man.getAttributeTypeWithName(wkId, "Num\u00e9ro composant G2D");
		//Les numeros ne sont renseignes que si les champs specifiques existent
		if(cat != null && attNumImm != null && attNumCompo != null){
			IGTPObject objDi = di.getObject();
			objDi.setAttributeStringValue(cat.getId(), attNumImm.getId(), "G2D");
			objDi.setAttributeStringValue(cat.getId(), attNumCompo.getId(), "G2D");
		}
		// save returns a map of error reasons. A non-empty map means the request was not recorded,
		// and its contents are shown in the reason dialog.
		Map <String , Collection <String>> map = di.save(userId, false, true,  true,  true);
		if(A3DUtils.mapNotNullOrEmpty(map)){
			GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(null, map, "Impossible d'enregistrer la demande d'intervention", "La demande d'intervention ne peut \u00eatre enregistr\u00e9e pour les raisons suivantes");
			res = false;
		}
		return res;
	}
	
	/** met \u00e0 jour la DemandeIntervention dans la base */
	private boolean updateDemande() {
		// Starts as false and becomes true only when the server answer carries an empty MSG_PERSO.
		boolean res = false;
		
		int idDemande = myDemande.getIdDemandeIntervention();
		int idUser = myDemande.getMyDemandeur().getIdUtilisateur();
		String libelle = myDemande.getLibelle();
		int idNature = myDemande.getMyNatureDemande().getIdNatureDemande();
		int idDomaine = myDemande.getMyDomaine().getIdDomaine();
		int idLieu = myDemande.getMyLieuIntervention().getIdLieuIntervention();
		String commentaire = myDemande.getCommentaire();
		int idBlocage = myDemande.getMyNiveauBlocage().getIdNiveauBlocage();
		int idDanger = myDemande.getMyDangerosite().getIdDangerosite();
		int idUrgence = myDemande.getMyUrgence().getIdUrgence();
		int idDelais = myDemande.getMyDelais().getIdDelais();
		// paramètres supplémentaires à gérer à chaque modification
		boolean canModifiedStatut = myDemande.isModifiedByCoord();
		int idStatut = myDemande.getMyStatutDemande().getIdStatutDemande();
		
		// ajout des activites de la demande
		XMLElement activites = A3DXMLUtils.createXMLElement("ACTIVITES", null);
		// ajout des contacts de la demande
		XMLElement referents = A3DXMLUtils.createXMLElement("REFERENTS", null);
		// ajout de ses disponibilites
		XMLElement dispo = A3DXMLUtils.createXMLElement("DISPO", null);
		// Builds one ACTIVITE per activity holding only its id. For example, ids 4 and 7 give
		// ACTIVITES with two ACTIVITE children whose ID values are "4" and "7".
		Iterator<ActiviteDomaine> itActivites = myDemande.myActivites.iterator();
		while(itActivites.hasNext())
		{
			int id = itActivites.next().getIdActiviteDemande();
			XMLElement activite = A3DXMLUtils.createXMLElement("ACTIVITE", null);
			activite.addChild(A3DXMLUtils.createXMLElement("ID", "" + id));
			activites.addChild(activite);
		}
		// Each referent is sent with its id and its contact order. For example, user 12 with order
		// 1 becomes REFERENT with ID "12" and ORDRE "1".
		Iterator<Utilisateur> itReferents = myDemande.myListeReferent.iterator();
		while(itReferents.hasNext()) {
			Utilisateur user = itReferents.next();
			XMLElement ref = A3DXMLUtils.createXMLElement("REFERENT", null);
			ref.addChild(A3DXMLUtils.createXMLElement("ID", "" + user.getIdUtilisateur()));
			ref.addChild(A3DXMLUtils.createXMLElement("ORDRE", "" + user.getOrdre()));
			referents.addChild(ref);
		}
		// Slots are sent as day id plus the start and end strings unchanged, so their format is
		// whatever was loaded or entered.
		Iterator<PlageHoraire> itDispo = myDemande.getMyDisponibilite().getListePlagesHoraires().iterator();
		while(itDispo.hasNext()) {
			PlageHoraire plage = itDispo.next();
			XMLElement p = A3DXMLUtils.createXMLElement("PLAGE", null);
			p.addChild(A3DXMLUtils.createXMLElement("ID_JOUR", "" + plage.getMyJour().getIdJour()));
			p.addChild(A3DXMLUtils.createXMLElement("HEURE_DEBUT", plage.getHeureDebut()));
			p.addChild(A3DXMLUtils.createXMLElement("HEURE_FIN", plage.getHeureFin()));
			dispo.addChild(p);
		}
		
		// The argument order differs from the order the values were gathered above: blocage comes
		// before nature, and the user comes after danger. Keep it matched to the
		// updDemandeIntervention signature when adding parameters.
		NodeList nodeList = InterventionsDataManager.updDemandeIntervention(idDemande, idBlocage, idNature, idUrgence, idDomaine, idDanger, idUser, idLieu, commentaire, libelle, idDelais, activites, referents, dispo, canModifiedStatut, idStatut);
		// A null or empty answer is treated as a failed call and shows a generic retry message.
		if ((nodeList == null) || (nodeList.getLength() <= 0)) {
			ErrorDlg dlg = new ErrorDlg(DeskTopFrame.getThiss(),
			    "La modification de la demande a \u00e9chou\u00e9.\nVeuillez r\u00e9essayer plus tard ou contacter l'administrateur du syst\u00e8me si le probl\u00e8me persiste.");
			dlg.pack();
			dlg.setVisible(true);
		} else {
			// Only the first returned node is read. A non-empty MSG_PERSO is shown to the user as
			// the reason for the failure.
			String errorMsg = A3DXMLUtils.tryToGetValue(nodeList.item(0), "MSG_PERSO");
			if (errorMsg.length() <= 0) {
				res = true;
			} else {
				ErrorDlg dlg = new ErrorDlg(DeskTopFrame.getThiss(), errorMsg);
				dlg.pack();
				dlg.setVisible(true);	    
			}
		}
		return res;
	}
	
	  
	}
