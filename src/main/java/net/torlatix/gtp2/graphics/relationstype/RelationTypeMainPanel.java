package net.torlatix.gtp2.graphics.relationstype;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.relationstype.interfaces.IObjectTypeContainerContentPanelObserver;
import net.torlatix.gtp2.graphics.relationstype.interfaces.IRelationTypeGroupPanelObserver;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;

/**
 * Panneau principal de création/modification des types de relations
 *
 */
public class RelationTypeMainPanel extends JPanel implements Observer, A3DValidationPanelEvent{

	private static final long serialVersionUID = 6089442479418167899L;

	/** Clé I10N du message de succès pour la sauvegarde d'un groupe de types de relations */
    private static String SAVERTGOK = "net.torlatix.gtp2" +
    ".graphics.relationtype.RelationTypePanel.SaveOk";

    /** Clé I10N du message d'erreur pour la sauvegarde d'un type de relations */
    private static String SAVENOK = "net.torlatix.gtp2" +
    ".graphics.relationtype.RelationTypePanel.SaveNok";

    /**
     * Contient le Panneau principal
     */
    private JPanel mainPanel;
    
    /**
     * SplitPane entre la liste des groupes de types de relations et le
     * tableau de gestion des relations d'un type de relations sélectionné
     */
    private JSplitPane splitPane;
    
    /**
     * Panneau de boutons de validation ou d'annulation des modifications
     */
    private JPanel validatePanel;

    /**
     * Panneau pour les bouton de validation des modifications
     */
    private A3DValidationButtonsPanel validateButtonsPanel;
    
    /** Le panel (liste) de gestion des groupes de types de relations. */
    private RelationTypeGroupPanel relationTypeGroupPanel;
    
    /** Le panel (liste) de gestion des types de relations. */
    private ObjectTypeContainerContentPanel relationTypeContainerContentPanel;
    
    /** le workspace courant*/
    private IGTPWorkspace workspace;
    
    /**
     * GUID du panel
     */
    private final UUID guid = UUID.randomUUID();

    /**
     * Constructeur par défaut
     */
	public RelationTypeMainPanel() {
		// The workspace must be read before initGUI, because both sub-panels are built with it.
		this.workspace = DeskTopFrame.getCurrentWorkspace();
		initGUI();
		initEvent();
	}
	
	 /**
     * Initialisation de l'interface graphique.
     */
    private void initGUI(){
    	 // On change la taille par défaut.
        this.setPreferredSize(new Dimension(703, 522));
        
        // Structure de la boite globale.
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // Création des composants Swing.
        mainPanel = new JPanel();
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);

        validatePanel = new JPanel(new BorderLayout());
        validateButtonsPanel = new A3DValidationButtonsPanel();
        relationTypeGroupPanel = new RelationTypeGroupPanel(workspace);
        relationTypeContainerContentPanel = new ObjectTypeContainerContentPanel(workspace);
        
        validatePanel.add(validateButtonsPanel, BorderLayout.EAST);
        // Par défaut, les boutons n'ont pas le droit d'être actif.
        validateButtonsPanel.setOKButtonEnabled(false);
        validateButtonsPanel.setCancelButtonEnabled(false);
        
        splitPane.setOneTouchExpandable(true);
        splitPane.setDividerSize(5);
        // The group list on the left takes 55% of any extra width when the split pane is resized.
        splitPane.setResizeWeight(0.55);
        splitPane.setLeftComponent(relationTypeGroupPanel);
        splitPane.setRightComponent(relationTypeContainerContentPanel);

        mainPanel.setLayout(new BoxLayout (mainPanel, BoxLayout.X_AXIS));
        mainPanel.add(splitPane);

        this.add(mainPanel);
        this.add(validatePanel);
    }
    /**
     * Initialisation des observers.
     */
	private void initEvent() {
		// Ajout des observers sur l'objet.
		DeskTopFrame.addWorkspaceChangeObserver(this);
		validateButtonsPanel.addMyA3DValidationPanelEvent(this);
		relationTypeGroupPanel.addObserver(new IRelationTypeGroupPanelObserver() {
			
			@Override
			public void onSelectRelationTypeChange(ListSelectionEvent event) {
				manageOnSelectRelationTypeChange(event);
				
			}
			
			@Override
			public String getGUID() {
				guid.toString();
				return null;
			}
			
			@Override
			public void onCreateRelationType() {
				manageOnCreateRelationType();
				
			}
			
			@Override
			public void onDeleteRelationType() {
				manageOnDeleteRelationType();
				
			}
			
			@Override
			public void onRenameRelationType() {
				
			}
		});

		relationTypeContainerContentPanel.addObserver(new IObjectTypeContainerContentPanelObserver() {
			
			@Override
			public void onSelectedContentsObjectTypeChange(
					ListSelectionEvent event) {
				manageSelectedContentsObjectTypeChange(event);
				
			}
			
			@Override
			public void onSelectedContainersObjectTypeChange(
					ListSelectionEvent event) {
				manageSelectedContainersObjectTypeChange(event);
				
			}
			
			@Override
			public void onDeleteContentsObjectType() {
				manageDeleteContentsObjectType();
				
			}
			
			@Override
			public void onDeleteContainersObjectType() {
				manageDeleteContainersObjectType();
				
			}
			
			@Override
			public void onCreateContentsObjectType(boolean hasContentsToAdd) {
				manageCreateContentsObjectType(hasContentsToAdd);
				
			}
			
			@Override
			public void onCreateContainersObjectType() {
				manageCreateContainersObjectType();
				
			}
			
			@Override
			public String getGUID() {
				// The panel's own GUID identifies this observer to the content panel.
				return guid.toString();
			}
		});

		
	}

	/**
	 * Retourne le titre du panneau.
	 */
	public String getTitre() {
		return Resources.getString(
        "net.torlatix.gtp2.graphics.relationtype.RelationTypePanel.Titre");
	}

    protected void manageOnDeleteRelationType() {
    	// Only the containers are deactivated here. The validation buttons keep their state.
    	this.relationTypeContainerContentPanel.setContainersActive(false);
    	
	}

	protected void manageOnCreateRelationType() {
		// Starting a new group discards pending relation types and empties the containers, and the
		// content panel stays inactive. Only OK or Cancel ends this state.
		this.relationTypeContainerContentPanel.initMapRelationTypeToSave();
		this.relationTypeContainerContentPanel.removeAllListContainers();
		this.relationTypeContainerContentPanel.setActive(false);
		this.validateButtonsPanel.setOKButtonEnabled(true);
		this.validateButtonsPanel.setCancelButtonEnabled(true);
	
	}
	protected void manageSelectedContentsObjectTypeChange(
			ListSelectionEvent event) {
	
		
	}
	protected void manageSelectedContainersObjectTypeChange(
			ListSelectionEvent event) {
		
		
	}
	protected void manageCreateContainersObjectType() {
		// The group list is locked so that the user cannot switch groups before saving or
		// cancelling the new containers.
		this.relationTypeGroupPanel.setActive(false);
		this.validateButtonsPanel.setOKButtonEnabled(true);
		this.validateButtonsPanel.setCancelButtonEnabled(true);
	}
	protected void manageCreateContentsObjectType(boolean hasContentsToAdd) {
		// Si on possède des objets à ajouter comme contenu,
		// on bloque la liste pour ne pas que l'utilisateur parte sans sauvegarder
		if (hasContentsToAdd){
			this.relationTypeGroupPanel.setActive(false);
		}
		// The buttons are enabled even when nothing is added to the contents, and the list then
		// stays unlocked.
		this.validateButtonsPanel.setOKButtonEnabled(true);
		this.validateButtonsPanel.setCancelButtonEnabled(true);
		
	}
	protected void manageDeleteContainersObjectType() {
		// getSelectedListObject() must not be null. For a group still being created, the OK and
		// Cancel buttons stay enabled so that the group can be saved or dropped.
		if (!this.relationTypeGroupPanel.getSelectedListObject().isNew()){
    		// Le groupe sélectionné n'est pas en cours de création :
    		// on n'a pas besoin de sauvegarder
    		this.validateButtonsPanel.setOKButtonEnabled(false);
            this.validateButtonsPanel.setCancelButtonEnabled(false);
            
            // On débloque la liste des groupes pour que
            // l'utilisateur puisse en prendre un nouveau.
            this.relationTypeGroupPanel.setActive(true);
            this.relationTypeGroupPanel.setDeleteButtonEnabled(true);
    		this.relationTypeGroupPanel.setRenameButtonEnabled(true);
    		
    		// Le bouton de suppression des contenants est désactivé
    		// puisqu'aucun contenant n'est sélectionné.
    		this.relationTypeContainerContentPanel.setDeleteButtonContainersEnabled(false);
    	}
	}
	protected void manageDeleteContentsObjectType() {
	
		
	}
	private void manageOnSelectRelationTypeChange(ListSelectionEvent event) {
		this.relationTypeGroupPanel.setRenameButtonEnabled(true);
		this.relationTypeGroupPanel.setDeleteButtonEnabled(true);
		// Il est possible qu'on change de la relation en cours de création, 
		// du coup, on vide la map des relations à enregistrer.
		this.relationTypeContainerContentPanel.initMapRelationTypeToSave();
		// Intermediate events fired while the user drags the selection are ignored, and only the
		// final selection loads data. The button enabling and the clearing of the pending map
		// above still run on every event.
		if (!event.getValueIsAdjusting()) {
			@SuppressWarnings("rawtypes")
			A3DXMLTreeNode node = (A3DXMLTreeNode) ((JList) event.getSource()).getSelectedValue();
			if (node != null) {
				// On a sélectionné un groupe de relations.
				ObjGenericItemObsCont tmpObject = node.getUserData();
				if (tmpObject != null){
					IGTPRelationTypeGroup relationTypeGroup = (IGTPRelationTypeGroup) tmpObject.getMatchedObject();
					this.manageRelationTypeGroupChanged(relationTypeGroup);
				}
			} else {
				// Sinon, on a pas sélectionné de groupe de relations.
				// On ne permet pas d'ajouter des éléments aux contenants puisqu'aucun
				// groupe de relations.				
				this.relationTypeContainerContentPanel.setActive(false);
				this.relationTypeGroupPanel.setDeleteButtonEnabled(false);
				this.relationTypeGroupPanel.setRenameButtonEnabled(false);
				this.relationTypeContainerContentPanel.removeAllListElements();
			}
		}
		
	}
	/**
	 * Met à jour le panneau des contenants / contenus pour le groupe sélectionné.
	 * @param relationTypeGroup
	 */
	private void manageRelationTypeGroupChanged(
			IGTPRelationTypeGroup relationTypeGroup) {
		this.relationTypeContainerContentPanel.clearSelections();
		this.relationTypeContainerContentPanel.setContainersActive(true);
		this.relationTypeContainerContentPanel.setContentsActive(false);
		this.relationTypeContainerContentPanel.setContentsAddButtonActive(false);
		this.relationTypeContainerContentPanel.setDeleteButtonContainersEnabled(false);
		// On initialise les listes des contenants et relations d'un groupe de type de relations
		this.relationTypeContainerContentPanel.initDataContainers(relationTypeGroup);
		// A group listed as read-only for the layer adviser only gets setReadOnly(true).
		// setActive(true) and the content button settings below are skipped for it.
		if ( A3DBDCLayerAdviserFactory.getBdcGtpAdviser().getLstReadOnlyA3DRelationTypeGroup().contains(relationTypeGroup.getA3DId())){
			//si l'objet est en lecture seule
			this.relationTypeContainerContentPanel.setReadOnly(true);
		} else {
			this.relationTypeContainerContentPanel.setReadOnly(false);
			// On met à actif le PanelTabelau de types de relations
			this.relationTypeContainerContentPanel.setActive(true);
			// Si on n'a pas encore de type de relation sélectionné, alors on ne permet pas de
			// réaliser des changements sur les relations du type de relation courant.
			if (this.relationTypeContainerContentPanel.getContainersElementSelected() == null){
				this.relationTypeContainerContentPanel.setContentsActive(false);
			} else {
				// Par contre, si on a un type de relation déjà sélectionné, on active
				// les actions sur les composants puisqu'on sait à quel type de relation
				// les attacher.
				this.relationTypeContainerContentPanel.setAddButtonContentsEnabled(true);
				// On active aussi le bouton de suppression des composants lorsqu'on sait
				// qu'un type de relation est sélectionné.
				if (this.relationTypeContainerContentPanel.getContentsElementsSelected() != null){
					this.relationTypeContainerContentPanel.setDeleteButtonContentsEnabled(true);
				}
			}

		}
		
	}
	@Override
	public void onCancelButtonEvent() {
		this.relationTypeContainerContentPanel.removeAllListElements();
        this.relationTypeContainerContentPanel.removeAllNewElements();
        this.relationTypeContainerContentPanel.initMapRelationTypeToSave();

        // The group list is unlocked before the reselection so that the user can choose another
        // group after cancelling.
        this.relationTypeGroupPanel.setActive(true);
        // on bidouille un peu la sélection de la liste!
        int index = this.relationTypeGroupPanel.getListSelectedIndex();
        // Clearing and then restoring the same index makes the list fire a new selection event.
        // That reruns manageOnSelectRelationTypeChange, which reloads the contents panel for the
        // group from its stored data and drops the cancelled edits. Setting the index alone would
        // fire nothing, because the selection would not change.
        this.relationTypeGroupPanel.clearListSelection();
        this.relationTypeGroupPanel.setListSelectedIndex(index);

        this.validateButtonsPanel.setOKButtonEnabled(false);
        this.validateButtonsPanel.setCancelButtonEnabled(false);

        // S'il y avait un groupe de relation d'en cours de création, alors on le supprime
        if (this.relationTypeGroupPanel.getRelationTypeGroup() != null) {
            this.relationTypeGroupPanel.removeListObject(this.relationTypeGroupPanel.getRelationTypeGroup());
            this.relationTypeContainerContentPanel.setAddButtonContainersEnabled(false);
        }
        // This is reset on every cancel, so a later OK will not try to save a group that was
        // dropped.
        this.relationTypeGroupPanel.setRelationTypeGroup(null);
		
	}
	/** 
	 * Réalise les actions associées au clic sur le bouton de validation des
	 * modifications (Bouton sauver).
	 * 
	 *
	 */
	@Override
	public void onOkButtonEvent() {
		this.relationTypeGroupPanel.setActive(true);
        // The buttons are disabled before saving. If some relation types fail, they stay in the
        // pending map while OK and Cancel are disabled.
        this.validateButtonsPanel.setOKButtonEnabled(false);
        this.validateButtonsPanel.setCancelButtonEnabled(false);
        // S'il y a un groupe de relations en cours de création, on le sauve
        if (this.relationTypeGroupPanel.getRelationTypeGroup() != null) {
            // On associe le groupe au workspace courant
            this.relationTypeGroupPanel.getRelationTypeGroup().setWorkspaceId(this.workspace.getId());
            // On sauve l'objet
            String message = this.relationTypeGroupPanel.getRelationTypeGroup().save(DeskTopFrame.getDeskTopManager().getUserId());
            // Si le message n'est pas vide, on a une erreur.
            if (A3DStringUtils.stringNotNullOrEmpty(message)){
            	// On a failed save, the cancel path runs first. It removes the unsaved group and
            	// restores the list selection, and only then is the error shown. The later
            	// setRelationTypeGroup(null) therefore has no further effect.
            	this.onCancelButtonEvent();
            	A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), message);
            } else {
            	// sinon, on a un message de confirmation.
            	this.relationTypeGroupPanel.setRenameButtonEnabled(true);
            	this.relationTypeGroupPanel.setDeleteButtonEnabled(true);           	
                A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), Resources.getString(SAVERTGOK));
            }
            // Plus de groupe en cours de création.
            this.relationTypeGroupPanel.setRelationTypeGroup(null);
        }
        // On sauve les types de relations en attente
        if (A3DUtils.mapNotNullOrEmpty(this.relationTypeContainerContentPanel.getMapRelationTypeToSave())){
        	// errorMessage is replaced for each relation type, first by isSavable() and then by
        	// save(). An empty or null map means no error.
        	Map<String,Collection<String>> errorMessage = new HashMap<String,Collection<String>>();
        	// objectSaved is keyed by container, the same key as the pending map. Only entries
        	// that were saved successfully go in. Relation types that fail stay pending so they
        	// can be saved again.
        	HashMap<IGTPObjectType, IGTPRelationType> objectSaved = new HashMap<IGTPObjectType, IGTPRelationType>();
        	// save stays null unless at least one relation type was saved. It is used only to
        	// decide whether the confirmation dialog is shown.
        	StringBuffer save = null;
        	for (IGTPRelationType relationType:this.relationTypeContainerContentPanel.getMapRelationTypeToSave().values()){
        		// On associe le type de relation au groupe sélectionné
        		relationType.setRelationTypeGroupId(this.relationTypeGroupPanel.getSelectedListObject().getId());
        		// On commit les modifications sur relationType depuis les listes
        		relationType = this.relationTypeContainerContentPanel.commitContents(relationType);
        		// on vérifie si la relation peut être sauvé en base
        		errorMessage = relationType.isSavable();
        		if (A3DUtils.mapNotNullOrEmpty(errorMessage)){
            		GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
            				OCUtils.getJFrame(this),
        					errorMessage,
        					Resources.getString(SAVENOK),
                "La relation type "+relationType+ "n'a pas pu être sauver pour les raisons suivantes : \n"); 
            	} else {
	        		errorMessage = relationType.save(DeskTopFrame.getDeskTopManager().getUserId());
		        	if (A3DUtils.mapNotNullOrEmpty(errorMessage)){
		        		GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
		        				OCUtils.getJFrame(this),
		    					errorMessage,
		    					Resources.getString(SAVENOK),
		            "Une erreur c'est produite pendant la sauvegarde de la "+relationType ); 
		        	} else{
		        		if (save == null){
		        			save = new StringBuffer();
		        		}
		        		// Saved entries are only collected here and removed after the loop.
		        		// Removing them from the map while iterating its values() would break the
		        		// iteration.
		        		objectSaved.put(relationType.getContainer(),relationType);
		        		save.append(relationType.getContainer()+"\n");
		        	}
		        	
            	}
        	}
        	if (save != null) {
                // Only one confirmation is shown, however many containers were saved. It is shown
                // even if some other entries failed.
                A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),"Les conteneurs ont bien été sauvegardés ");
            }
        	// On retire de la map les types de relations sauvegardés.
        	for (IGTPObjectType key:objectSaved.keySet()){
        		this.relationTypeContainerContentPanel.getMapRelationTypeToSave().remove(key);
        	}
	       	 
	   }
	}
	
	 /**
     * Rafraîchit les données lors d'un changement de workspace.
     * {@inheritDoc}
     */
    public void update(Observable o, Object arg) {
        // Si on a su changer de workspace
        if ((getClass().getName()).equals(arg)) {
            // The refresh runs only when the notification names this class and the workspace id
            // really changed. A repeated notification for the same workspace keeps the pending
            // edits.
            if (   workspace != null
                && !workspace.getId().equals(DeskTopFrame.getCurrentWorkspace().getId())) {
                refreshData();
            }
        }
    }
    /**
     * Rafraichissement des données lors d'un changement de workspace.
     */
    private void refreshData(){
        // On assigne le workspace courant
    	this.workspace = DeskTopFrame.getCurrentWorkspace();
    	// Pending relation types belong to the old workspace, so they are discarded before the
    	// lists are reloaded.
    	this.relationTypeContainerContentPanel.initMapRelationTypeToSave();
    	this.relationTypeContainerContentPanel.removeAllListContainers();
    	this.relationTypeContainerContentPanel.removeAllListContents();
    	this.relationTypeContainerContentPanel.setActive(false);
    	// The group panel is deactivated and then reactivated, which leaves it in its active state
    	// after the workspace change.
    	this.relationTypeGroupPanel.setActive(false);
    	this.relationTypeGroupPanel.setActive(true);
    	this.validateButtonsPanel.setOKButtonEnabled(false);
    	this.validateButtonsPanel.setCancelButtonEnabled(false);
        // On recharge la liste des groupes de types de relations du workspace
    	this.relationTypeGroupPanel.initData(this.workspace);
        // On recharge le panneau des contenants / contenus du workspace
    	this.relationTypeContainerContentPanel.initData(this.workspace);
        
    }
}
