package net.torlatix.gtp2.graphics.cic.rightpanel.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEventAdapter;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.objectstype.interfaces.IObjectTypeNamePanelObserver;
import net.torlatix.gtp2.graphics.objectstype.objecttypecompositionpanel.IconComboChooser;
import net.torlatix.gtp2.graphics.objectstype.objecttypecompositionpanel.ObjectTypeNamePanel;
import net.torlatix.gtp2.graphics.objectstype.objecttypepanel.ObjectTypeTreePanel;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjectTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DUtils;

/**
 * Boîte de dialog pour la création ou la selection d'un objet type.
 */
public class CreationCICDialog extends JDialog implements IObjectTypeNamePanelObserver, A3DValidationPanelEvent {

	private static final long serialVersionUID = 528605697080428337L;

	/**
	 * Titre de la boîte de dialog
	 */
	private final String DIALOG_TITLE						= "Choix de l'objet type";

	/**
	 * Titre du panel de création 
	 */
	private final String CREATION_PANEL_TITLE				= "Création";
	
	/**
	 * Titre du panel de selection
	 */
	private final String SELECTION_PANEL_TITLE				= "Sélection";
	

	
	//---------- Variables graphiques ----------
	
	/**
	 * {@link ButtonGroup} associé a la liste de {@link JRadioButton} présent dans la boîte de dialog
	 */
	private ButtonGroup buttonGroup;

	/**
	 * Panel pour la création de l'objet type
	 */
	private JPanel objetTypeCreationPanel;
	
	/**
	 * {@link JRadioButton} pour la sélection de la création d'un objet type
	 */
	private JRadioButton creationObjTypeRadio;
	
	/**
	 * Panel permettant la saisie d'un nom.
	 */
	protected ObjectTypeNamePanel namePanel;  
	
	/**
	 * Combo box permettant de choisir l'icone associé à l'objet type
	 */
	protected IconComboChooser iconComboChooser;
	
	/**
	 *{@link JRadioButton} pour la sélection d'un objet type déjà existant 
	 */
	private JRadioButton existingObjTypeRadio;

	/**
	 * Panel pour la selection d'un objet existant 
	 */
	private JPanel objetTypeExistingPanel;

	/**
	 * Arbre contenant la liste des objets types liés au workspace de la boîte de dialog. C'est cette liste qui est proposé a la selection 
	 */
	private ObjectTypeTreePanel objectTypeAllowedTree;
	
	/**
	 * Panel contenant le {@link #validationPanel}
	 */
	protected JPanel validationPanelContainer;
	
	/**
	 * Boutons OK et annuler
	 */
	protected A3DValidationButtonsPanel validationPanel;
	

	//---------- Fin variables graphiques ----------
	

	/**
	 * {@link IGTPObjectType} qui sera retourné en fin de selection
	 */
	protected IGTPObjectType objectType		= null;
	
	/**
	 * {@link IGTPWorkspace} courant
	 */
	protected IGTPWorkspace workspace;
	
	
	//---------- Constructeurs ----------
	/**
	 * Constructeur principal de la boîte de dialog
	 * @param owner
	 */
	private CreationCICDialog(JFrame owner, IGTPWorkspace workspace) {
		super(owner);
		this.workspace = workspace;
		// initGUI must run first: initEvent registers listeners on the components it builds and
		// reads their initial state.
		initGUI();
		initEvent();
	}
	
	
	//---------- Initialisation de la boîte de dialog ----------
	/**
	 * Initialisation de l'aspect graphique de la boîte de dialog
	 */
	protected void initGUI() {
		setLayout(new BorderLayout());
		setTitle(DIALOG_TITLE);
		setModal(true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setSize(new Dimension(350, 500));
		setResizable(false);
		add(getObjetTypeCreationPanel(), BorderLayout.NORTH);
		add(getObjetTypeExistingPanel(), BorderLayout.CENTER);
		add(getValidationPanelContainer(), BorderLayout.PAGE_END);
		
		//Ajout des deux bouttons dans le ButtonGroup
		buttonGroup = new ButtonGroup();
		// The group makes the two radios exclusive, so the isSelected test in onOkButtonEvent
		// identifies the mode.
		buttonGroup.add(getCreationObjTypeRadio());
		buttonGroup.add(getExistingObjTypeRadio());
		
		//Positionnement de la boîte de dialog par rapport au parent
		setLocationRelativeTo(getOwner());
	}
	
	/**
	 * Initialisation des événements de la boîte de dialog
	 */
	protected void initEvent() 
	{
		//Ecouteur sur les modifications apportés au TextField
		getNamePanel().addObserver(this);
		   
		//Ecouteur sur l'action de fermeture de la fenêtre
		this.addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent e) 
			{
				// Closing through the window frame goes through the cancel path, so the caller
				// gets null, not the last selected tree node.
				onCancelButtonEvent();
			}
		});
		
		
		getObjectTypeAllowedTree().addMyA3DXMLTreeEvent(new A3DXMLTreeEventAdapter(){
			@Override
			public void onTreeNodeSelected(Object selectedItem, TreePath currentPath) 
			{
				manageNodeSelection(selectedItem);
			}
		});
			
			
		//Gestion du choix du bouton radio selectionné
		getExistingObjTypeRadio().addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				manageRadioSelection(false);
			}
		});
			
		getCreationObjTypeRadio().addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				manageRadioSelection(true);
			}		
		});
		
		//Position initiale 
		manageRadioSelection(true);
	}
	
	/**
	 * Procédure permettant de savoir quel bouton à été sélectionné <i>(ainsi que l'effet associé)</i>
	 * <br/><u>Note</u> :
	 * <li>
	 * 	La procédure active/désactive <i>(selon le bouton de selection)</i> les champs <b><i>ObjectTypeName</i></b>/{@link #iconComboChooser} ainsi que le {@link #objectTypeAllowedTree} 
	 * </li>
	 * <li>
	 * 	Active/désactive l'accès au bouton <i><b>OK</b></i> du {@link #validationPanel}<i>(Par le biais de la procédure {@link #manageNodeSelection(Object)}</i>
	 * </li>
	 */
	protected void manageRadioSelection(boolean creation) {
		//Gestion de la création
		getNamePanel().setEnabled(creation);
		getIconComboChooser().setEnabled(creation);
		
		//Gestion de la sélection
		getObjectTypeAllowedTree().setEnabled(!creation);
			
		//Gestion d'un default 
		if (creation)
			setEnabledValidationPanel(!getNamePanel().getObjectTypeName().isEmpty());
		else
			manageNodeSelection(getObjectTypeAllowedTree().getSelectedNode());
	}
	
	/**
	 * Mise à jour du bouton de validation à partir du nodeSelected.
	 * <li>
	 * 	Si selectedItem contient un {@link IGTPObjectType}, on active l'accès au bouton
	 * </li>
	 * <li>
	 * 	Si selectedItem ne contient pas un {@link IGTPObjectType}, on désactive l'accès au bouton
	 * </li>
	 * <li>
	 * 	Si selectedItem est null, on désactive l'accès au bouton
	 * </li>
	 * @param nodeSelected	{@link Object} correspondant a un objet type potentiellement sélectionné
	 */
	protected void manageNodeSelection(Object nodeSelected) 
	{
		boolean okToValid = false;
		
		//Nous savons ici que le noeud est forcément de Type A3DXMLTreeNode!!!
		if (nodeSelected != null)
		{
			// The tree only hands out A3DXMLTreeNode items; any other type would throw
			// ClassCastException here.
			A3DXMLTreeNode xmlNode	= (A3DXMLTreeNode) nodeSelected;
			// The root, nodes without user data and nodes whose matched object is not an
			// IGTPObjectTypeNode all leave OK disabled.
			if (!xmlNode.isRoot())
			{
				if (xmlNode.getUserData() != null)
				{
					//On récupère la valeur stocké dans le A3DXMLTreeNode
					ObjGenericItemObsCont objCont = xmlNode.getUserData();
					
					if (objCont.getMatchedObject() != null)
					{
						//Minimum nous savons que la valeur associé est de type IGTPObjGTPCoreNode
						IGTPObjGTPCoreNode objCoreNode = (IGTPObjGTPCoreNode) objCont.getMatchedObject();
						
						//Par déduction, s'il s'agit d'un IGTPObjectTypeNode, alors l'objet type est valide
						if (objCoreNode instanceof IGTPObjectTypeNode){
							// objectType is set on selection, not on OK; in creation mode
							// onOkButtonEvent overwrites it with a newly built object type.
							objectType = (IGTPObjectType) objCoreNode.getContenu();
							okToValid = true;
						}
					}
				}
			}
		}
		
		// objectType is not cleared when the new selection is invalid; only the OK button state
		// changes.
		setEnabledValidationPanel(okToValid);
	}

	/**
	 * Retourne l'objet type associé 
	 * @return	 {@link IGTPObjectType} associé
	 */
	public IGTPObjectType getObjectType()
	{
		return objectType;
	}
	
	/**
	 * Retourne le {@link IGTPWorkspace} courant
	 * @return
	 */
	protected IGTPWorkspace getWorkspace(){		
		return workspace;
	}
	
	//---------- Accesseurs aux composants de la boîte de dialog ----------
	/**
	 * Retourne le {@link JRadioButton} associé à la création 
	 * @return
	 */
	protected JRadioButton getCreationObjTypeRadio()
	{
		if (creationObjTypeRadio == null)
		{
			creationObjTypeRadio = new JRadioButton("Création d'un nouvel objet type");
			// Matches the initial manageRadioSelection(true) call; changing one default without
			// the other desynchronises the enabled fields.
			creationObjTypeRadio.setSelected(true);
		}
		return creationObjTypeRadio;
	}
	
	/**
	 * Retourne le panel permettant de saisir le nom de l'objet type
	 * @return
	 */
	protected ObjectTypeNamePanel getNamePanel()
	{
		if (namePanel == null)
		{
			namePanel 	= new ObjectTypeNamePanel();
			namePanel.setBorder(null);
		}
			
		return namePanel;
	}
	
	/**
	 * Retourne la combo box permettant de selectionner une icone 
	 * @return
	 */
	protected IconComboChooser getIconComboChooser()
	{
		if (iconComboChooser == null)
			iconComboChooser = new IconComboChooser();
		return iconComboChooser;
	}
	
	/**
	 * Retourn le JRadioButton associé à la sélection d'un objet type existant
	 * @return 	{@link JRadioButton}
	 */
	protected JRadioButton getExistingObjTypeRadio()
	{
		if (existingObjTypeRadio == null)
		{
			existingObjTypeRadio = new JRadioButton("Sélection d'un objet type existant");
			existingObjTypeRadio.setSelected(false);			
		}
		
		return existingObjTypeRadio;
	}
	
	/**
	 * Retourne le panel de sélection d'un objet type  contenant l'arbre avec les objets types déjà existant potentiellement disponible
	 * @return
	 */
	protected JPanel getObjetTypeExistingPanel()
	{
		if (objetTypeExistingPanel == null)
		{
			objetTypeExistingPanel = new JPanel(new BorderLayout());
			objetTypeExistingPanel.add(getExistingObjTypeRadio(), BorderLayout.PAGE_START);
			objetTypeExistingPanel.add(getObjectTypeAllowedTree(), BorderLayout.CENTER);
			objetTypeExistingPanel.setBorder(BorderFactory.createTitledBorder(SELECTION_PANEL_TITLE));
		}
		
		return objetTypeExistingPanel;
	}
	
	/**
	 * Panel permettant de saisir le nom de l'objet type à créer
	 * @return	{@link JPanel}
	 */
	protected JPanel getObjetTypeCreationPanel()
	{
		if (objetTypeCreationPanel == null)
		{
			objetTypeCreationPanel = new JPanel(new GridBagLayout());
			objetTypeCreationPanel.setBorder(BorderFactory.createTitledBorder(CREATION_PANEL_TITLE));
			objetTypeCreationPanel.add(getCreationObjTypeRadio(), 		A3DUtils.createGridBagConstraint(0,0,0,0,0,0, GridBagConstraints.BOTH, 1, 1.0));
			objetTypeCreationPanel.add(getNamePanel(), 					A3DUtils.createGridBagConstraint(0,1,0,0,0,0, GridBagConstraints.BOTH, 1, 0.01));
			objetTypeCreationPanel.add(getIconComboChooser(), 			A3DUtils.createGridBagConstraint(1,1,0,0,0,0, GridBagConstraints.NONE, 		0.05, 0.01));
		}
		
		return objetTypeCreationPanel;
	}
	
	/**
	 * Retourne l'arbre des objets types associé au workspace courant
	 * @return 	{@link ObjectTypeTreePanel} 
	 */
	protected ObjectTypeTreePanel getObjectTypeAllowedTree()
	{
		if (objectTypeAllowedTree == null)
		{
			objectTypeAllowedTree = new ObjectTypeTreePanel();
			// The tree is filled from DeskTopFrame's current workspace, while the excluded-type
			// map is looked up with this dialog's workspace id.
			objectTypeAllowedTree.loadAllObjectType(DeskTopFrame.getCurrentWorkspace(),GMAODataManager.getMIDataManager().getCICNotLinkableObjectTypeMap(getWorkspace().getId()), true);
			// With the root hidden and single selection, at most one object type node can be
			// chosen.
			objectTypeAllowedTree.setRootVisible(false);
			objectTypeAllowedTree.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		}
		
		return objectTypeAllowedTree;
	}
	
	
	/**
	 * Panel contenant le {@link #validationPanel}
	 * @return 	{@link JPanel}
	 */
	protected JPanel getValidationPanelContainer()
	{
		if (validationPanelContainer == null)
		{
			validationPanelContainer = new JPanel();
			validationPanelContainer.setLayout(new BorderLayout());
			validationPanelContainer.add(getValidationPanel(), BorderLayout.EAST);
		}
		
		return validationPanelContainer;
	}

	/**
	 * Retourne le panel de validation (OK / Annuler)
	 * @return
	 */
	protected A3DValidationButtonsPanel getValidationPanel()
	{
		if (validationPanel == null)
		{
			validationPanel = new A3DValidationButtonsPanel();
			validationPanel.addMyA3DValidationPanelEvent(this);
			// OK starts disabled and is enabled only through setEnabledValidationPanel once a name
			// or a valid node exists.
			validationPanel.setOKButtonEnabled(false);
			validationPanel.setCancelButtonEnabled(true);
		}
		
		return validationPanel;
	}
	
	/**
	 * Active/désactive le bouton OK du {@link #validationPanel}
	 * @param enabled	<i>boolean</i>
	 */
	protected void setEnabledValidationPanel(boolean enabled)
	{
		getValidationPanel().setOKButtonEnabled(enabled);
	}
	
	/**
	 * Affiche la boite de dialog de sélection / création d'un objet type
	 * @param owner			{@link JFrame}
	 * @param workspace		{@link IGTPWorkspace}	Le workspace duquel les objet types doivent être sélectionnés/créés 
	 * @return 				{@link IGTPObjectType}
	 */
	public static IGTPObjectType showCreationCICDialog(JFrame owner, IGTPWorkspace workspace)
	{
		IGTPObjectType res = null;
		
		CreationCICDialog dlg = new CreationCICDialog(owner, workspace);
		// The dialog is modal, so setVisible blocks until dispose(); the result read next is
		// whatever the OK, cancel or close handlers left in objectType.
		dlg.setVisible(true);
		res = dlg.getObjectType();
		
		return res;
	}
	
	//---------- Evenement associé à la boîte de dialog ----------
	/**
	 * Gestion de l'événtement d'un modification du nom de l'objet type
	 * @param newName	{@link String} correspond au début du nom de l'objet type mis è jour
	 */
	@Override
	public void onUpdateName(String newName) 
	{
		setEnabledValidationPanel(!newName.isEmpty());
	}
	
	/**
	 * Evénement sur le bouton annuler.
	 */
	@Override
	public void onCancelButtonEvent() {
		// Cleared because manageNodeSelection sets objectType as soon as a valid node is picked,
		// before OK is pressed.
		objectType = null;
		dispose();
	}

	/**
	 * Gestion du retour de l'objet type 
	 */
	@Override
	public void onOkButtonEvent() 
	{
		// error is only assigned in creation mode, so in selection mode it stays null and the
		// dialog always closes with the type picked in the tree.
		Map<String, Collection<String>> error = null;
		
		//Sinon nous savons par défaut que c'est le mode selection d'un objet type existant qui est choisis
		if (getCreationObjTypeRadio().isSelected())
		{
			//Création d'un nouvel objet type
			objectType = GTPDataFactory.getGTPDataFactory().createUnregisteredObjectType() ;
			objectType.setName(getNamePanel().getObjectTypeName());
			objectType.setWorkspaceId(getWorkspace().getId());
			// The new object type is built unregistered, named from the text field, bound to the
			// dialog's workspace and given the selected icon code.
			objectType.setIcon(getIconComboChooser().getCodeSelectedIcon());
			
			//Validation de l'objet type avant d'autoriser la sortie depuis la boîte de dialog
			if (A3DUtils.mapNotNullOrEmpty(error = objectType.isSavable()))
				GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), error, "Erreur", "L'objet type " + objectType.getName() + " ne peut être sauvegardé.");
		}
		
		//Si aucune erreur n'est présente, alors la boîte de dialog peut être fermée
		if (error == null)
			dispose();
	}
}
