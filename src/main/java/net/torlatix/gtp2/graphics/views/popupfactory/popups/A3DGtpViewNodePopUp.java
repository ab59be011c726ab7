package net.torlatix.gtp2.graphics.views.popupfactory.popups;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;

import javax.swing.JMenu;
import javax.swing.JSeparator;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.gtp2.graphics.interfaces.IA3DGtpMenuItemEvent;
import net.torlatix.gtp2.graphics.views.popupfactory.popupitems.A3DGtpMenuItem;
import net.torlatix.gtp2.graphics.views.popupfactory.popupitems.A3DGtpRelationExtendedMenuItem;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.gtpnode.gtprelationtypenode.GTPRelationTypeNode;
import net.torlatix.gtp2.objects.gtprelationtype.GTPRelationType;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.A3DEngineDataParsingCenter;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

/**
 * This class generate proper Pop-Up (clic droit) depending on the UI Action
 * given by the Knowledge Session for the given Node object Type
 */
public class A3DGtpViewNodePopUp extends A3DGtpBasePopUp {

	private static final long serialVersionUID = -8064640590685571750L;

	/** the current viewNode object */
	private IGTPViewNode currentViewNode = null;

	/**
	 * Constructor
	 * 
	 */
	public A3DGtpViewNodePopUp(IA3DGtpMenuItemEvent gtpMenuEvent) {
		super(gtpMenuEvent);
	}

	/**
	 * Constructor 
	 * 
	 * @param gtpMenuEvent
	 * @param viewNode selected gtp node
	 * @param recursiveDel
	 * @param uniqueSelection
	 */
	public A3DGtpViewNodePopUp(IA3DGtpMenuItemEvent gtpMenuEvent, IGTPViewNode viewNode, boolean recursiveDel, boolean uniqueSelection) {
		super(gtpMenuEvent, uniqueSelection);
		setCurrentViewNode(viewNode);
		// Get the authorized Actions for this viewType object
		Collection<String> allowedActions = getUiAllowedActions();
		// An object type node only gets the create and link entries, plus imports for a single
		// selection. Deletion, open, archive and relation menus apply only to other nodes.
		if(viewNode.isObjectTypeViewNode()) {
			createNodeTypeActions(allowedActions, viewNode, uniqueSelection);
			if(uniqueSelection) {
				createNodeImportMenus(allowedActions, viewNode);
			}
		}
		else {
			createDeletionActions(allowedActions, viewNode, recursiveDel);
			// Get the authorized Actions for this viewType object
			Collection<String> viewNodeAllowedActions = viewNode.getUIActions(allowedActions);
			createNodeActions(viewNodeAllowedActions, viewNode, uniqueSelection);
			if(uniqueSelection) {
				createNodeCicMenus(viewNodeAllowedActions, viewNode);
			}
			if(uniqueSelection) {
				createNodeImportMenus(viewNodeAllowedActions, viewNode);	
			}
			createDemoActions(viewNode);
			createNodeRelationsMenus(allowedActions, viewNode, uniqueSelection);
		}
	}

	/**
	 * @return the currentViewNode
	 */
	private IGTPViewNode getCurrentViewNode() {
		return currentViewNode;
	}

	/**
	 * @param currentViewNode the currentViewNode to set
	 */
	private void setCurrentViewNode(IGTPViewNode currentViewNode) {
		this.currentViewNode = currentViewNode;
	}

	/**
	 * Create Object deletion A3DActionButton
	 * 
	 * @param allowedActions
	 * @param viewNode
	 */
	protected void createDeletionActions(Collection<String> allowedActions, IGTPViewNode viewNode, boolean recursiveDel) {
		if(viewNode.isObjectViewNode()) {
			// Get the last position in parent panel so that a separator can be created after the inserted button column if necessary
			int lastPosition = getComponentCount();
			// Delete item
			if(allowedActions.contains("GTP_OBJ_DEL")) {
				createAndAddViewMenuItem(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortSupprimer"),ImgResources.F_DELETE, "GTP_OBJ_DEL", viewNode);
			}
			// Recursive delete column
			if(recursiveDel && allowedActions.contains("GTP_OBJ_DEL_REC")) {
				createAndAddViewMenuItem(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortSupprimerArborescence"),ImgResources.F_DELETE_HIERARCHY, "GTP_OBJ_DEL_REC", viewNode);
			}
			// Add the separator if the position of the far right object in the panel has changed
			if(lastPosition > 0 && lastPosition != getComponentCount()) {
				insert(new JSeparator(), lastPosition);
			}
		}
	}

	/**
	 * 
	 * 
	 * @param allowedActions
	 * @param viewNode
	 * @param uniqueSelection
	 */
	protected void createNodeTypeActions(Collection<String> allowedActions, IGTPViewNode viewNode, boolean uniqueSelection) {
		if(viewNode.isObjectTypeViewNode()) {
			// Get the last position in parent panel so that a separator can be created after the inserted button column if necessary
			int lastPosition = getComponentCount();
			// Create a new object of this relation
			if(uniqueSelection && allowedActions.contains("GTP_OBJ_NEW")) {
				createAndAddViewMenuItem(Resources.getString("net.torlatix.gtp2.graphics.views.rules.new"), ImgResources.F_ADD, "GTP_OBJ_NEW", getCurrentViewNode());
			}
			// Add existing element with the same relation
			if(viewNode.getNodePere()!=null && allowedActions.contains("GTP_OBJ_LNK")) {
				createAndAddViewMenuItem(Resources.getString("net.torlatix.gtp2.graphics.views.rules.existing"), ImgResources.F_EXISTING, "GTP_OBJ_LNK", getCurrentViewNode());
			}
			// Add the separator if the position of the far right object in the panel has changed
			if(lastPosition > 0 && lastPosition != getComponentCount()) {
				insert(new JSeparator(), lastPosition);
			}
		}
	}

	/**
	 * 
	 * 
	 * @param viewNodeAllowedActions
	 * @param viewNode
	 */
	protected void createNodeActions(Collection<String> viewNodeAllowedActions, IGTPViewNode viewNode, boolean uniqueSelection) {
		// Get the last position in parent panel so that a separator can be created after the inserted button column if necessary
		int lastPosition = getComponentCount();
		// Manage the open button
		if(viewNode.getContenu() != null) {
			createAndAddViewMenuItem(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortObjectDialog"),ImgResources.F_OPEN_OBJECT_FORM, "ALL_OPEN", viewNode);
		}
		// Print the options buttons only if there's rights for any action
		if(!viewNodeAllowedActions.isEmpty()) {
			// Launch the engine display
			if(viewNodeAllowedActions.contains("ENGINE_DISPLAY")) {
				// Engine display is only offered for a unique selection
				if(uniqueSelection) {
					createAndAddViewMenuItem(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortEngineDisplay"),ImgResources.F_ENVIRONMENT_CHOICE, "ENGINE_DISPLAY", viewNode);
				}
			}
			// Unlink the current Node
			if(viewNodeAllowedActions.contains("GTP_OBJ_ULNK")) {
				createAndAddViewMenuItem(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortUnlink"),ImgResources.F_UNLINK, "GTP_OBJ_ULNK", viewNode);
				// The move is allowed only for unique selections
				if(uniqueSelection) {
					createAndAddViewMenuItem(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortMove"),ImgResources.F_DUPLICATE, "GTP_OBJ_ACT_MOVE", viewNode);
				}
			}
			// Copy the Node
			if(viewNode.getContenu() instanceof IGTPObject) {
				IGTPObject object = (IGTPObject)viewNode.getContenu();
				// Getting the Adviser
				IA3DBdcAdviser adviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
				// The restore point is taken before the context switch. The restoreContext call
				// below puts the shared adviser back after this node's type has been checked for
				// creation rights.
				UUID restorePoint = adviser.createRestorationPoint();
				// Switch the context to the object's type
				adviser.updateCurrentContext((ObjAction)object.getTheObjectType());
				// Copy-paste requires the right to create an object of this type
				Collection<String> lstTypeActions = getUiAllowedActions();
				if(lstTypeActions.contains("GTP_OBJ_NEW")) {
					createAndAddViewMenuItem(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortCopyPaste"),ImgResources.F_PASTE, "GTP_OBJ_ACT_COPY-PASTE", viewNode);
				}
				adviser.restoreContext(restorePoint);
			}
			// Now manage the corresponding Actions
			if(viewNode.isArchived() && viewNodeAllowedActions.contains("GTP_OBJ_ACT")) {
				// GTP_OBJ_ACT
				createAndAddViewMenuItem(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortActivate"),ImgResources.F_ARCHIVE, "GTP_OBJ_ACT", viewNode);
			}
			if(viewNodeAllowedActions.contains("GTP_OBJ_ACT_REC")) {
				// GTP_OBJ_ACT_REC
				createAndAddViewMenuItem(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortActivateRec"),ImgResources.F_ARCHIVE_HIERARCHY, "GTP_OBJ_ACT_REC", viewNode);
			}
			if(!viewNode.isArchived() && viewNodeAllowedActions.contains("GTP_OBJ_ARCH")) {
				// GTP_OBJ_ARCH
				createAndAddViewMenuItem(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortArchive"),ImgResources.F_ACTIVATE, "GTP_OBJ_ARCH", viewNode);
			}
			if(viewNodeAllowedActions.contains("GTP_OBJ_ARCH_REC")) {
				// GTP_OBJ_ARCH_REC
				createAndAddViewMenuItem(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortArchiveRec"),ImgResources.F_ACTIVATE_HIERARCHY, "GTP_OBJ_ARCH_REC", viewNode);
			}
		}
		// Add the separator if the position of the far right object in the panel has changed
		if(lastPosition > 0 && lastPosition != getComponentCount()) {
			insert(new JSeparator(), lastPosition);
		}
	}

	/**
	 * 
	 * @param currentSelNode
	 */
	@Deprecated
	protected void createDemoActions(IGTPViewNode currentSelNode) {
	}

	/**
	 * @param viewNode
	 */
	@Deprecated
	protected void manageEnergiePopupClic(IGTPViewNode viewNode) {
	}
	
	/**
	 * 
	 * @param currRuleNode
	 * @param isDesc
	 * @return
	 */
	private JMenu createNodeRelationSubMenu(IGTPRelationTypeNode currRuleNode, boolean isDesc, List<IGTPRelationTypeNode> ensRulesNode, boolean uniqueSelection) {
		// Stays null when the relation has no contents or no right applies. The caller skips null.
		JMenu topContainerMenu = null;
		// Get the relation occurence(s) list
		List<IGTPObjectType> lstContenus = currRuleNode.getLstContenu();
		if(A3DUtils.collectionNotNullOrEmpty(lstContenus)) {
			Map<String, IGTPObjectType> lstObjTypeICanNew = new HashMap<>();
			Map<String, IGTPObjectType> lstObjTypeICanExisting = new HashMap<>(); 
			// On the parent side, when the merged node holds several object types, rights are
			// tested against every parent-side rule of the same group in the uncompressed list, not only this node.
			// Keying both maps by object type id removes the duplicates that come from merging.
			if(!isDesc && lstContenus.size()>1){ // We want to find duplicated relations in the model
				String grpId = ((GTPRelationType)currRuleNode.getRelationType()).getRelationTypeGroupId();
				for (IGTPRelationTypeNode igtpRelationTypeNode : ensRulesNode) {
					// we're interested by this relation in parent side 
					if (!igtpRelationTypeNode.isDesc() && igtpRelationTypeNode.getLstContenu()!=null
							&& Objects.equals(((GTPRelationType)igtpRelationTypeNode.getRelationType()).getRelationTypeGroupId(), grpId)){
						testRight(igtpRelationTypeNode.getLstContenu(), igtpRelationTypeNode,lstObjTypeICanExisting, lstObjTypeICanNew);
					}
				}
			}
			else {
				// Now checks the rights for each occurence of these types
				testRight(lstContenus, currRuleNode,lstObjTypeICanExisting, lstObjTypeICanNew);
			}
			// Process sub-menus only if there are objects that can be created or linked
			if(!lstObjTypeICanExisting.isEmpty() || (uniqueSelection && !lstObjTypeICanNew.isEmpty())) {
				// Create the top level relation submenu of the model in the pop-up
				topContainerMenu = new JMenu(currRuleNode.getName());
				topContainerMenu.setIcon(ImgResources.getImageIcon(isDesc ? ImgResources.I_REL_DOWN_16x16 : ImgResources.I_REL_UP_16x16));
				// If current selection is object with one selection, add the creation and link menu items to the relation submenu
				if(uniqueSelection && !lstObjTypeICanNew.isEmpty()) {
					topContainerMenu.add(createExtendedViewMenuItem(Resources.getString("net.torlatix.gtp2.graphics.views.rules.new"), ImgResources.F_ADD, "GTP_OBJ_NEW", getCurrentViewNode(), currRuleNode, isDesc, lstObjTypeICanNew));
				}
				if(!lstObjTypeICanExisting.isEmpty()) {
					topContainerMenu.add(createExtendedViewMenuItem(Resources.getString("net.torlatix.gtp2.graphics.views.rules.existing"), ImgResources.F_EXISTING, "GTP_OBJ_LNK", getCurrentViewNode(), currRuleNode, isDesc, lstObjTypeICanExisting));
				}
			}
		}
		return topContainerMenu;
	}

	/**
	 * For each object type, a dedicated adviser for this relation is installed, its context is
	 * switched to the type, and the allowed UI actions are read. The context is then restored
	 * first and the previous adviser second, the reverse of the setup order, so the adviser center
	 * is left as it was found.
	 */
	private void testRight(List<IGTPObjectType> lstContenus, IGTPRelationTypeNode currRuleNode, Map<String, IGTPObjectType> lstObjTypeICanExisting, Map<String, IGTPObjectType> lstObjTypeICanNew) {
		for (IGTPObjectType cObjType : lstContenus) {
			// Getting the Adviser
			IA3DBdcGtpAdviser bdcAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(cObjType, false, currRuleNode.getRelationType(),
					currRuleNode.isDesc(),
					currRuleNode.isDesc() ? currRuleNode.getConteneur() : ((IGTPObject)getCurrentViewNode().getContenu()).getTheObjectType());
			bdcAdviser.setLstViews(null);
			UUID advUUID = A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(bdcAdviser);
			// Test authorized relations
			UUID cUUID = bdcAdviser.createRestorationPoint();
			bdcAdviser.updateCurrentContext((ObjAction)cObjType);
			Collection<String> autActions = actionManager.getUIActions(IGTPObjectType.class);
			if(autActions.contains("GTP_OBJ_NEW")) {
				// Keyed by id, so the same type found through several rules is stored once.
				lstObjTypeICanNew.put(cObjType.getId(), cObjType);
			}
			if(autActions.contains("GTP_OBJ_LNK")) {
				lstObjTypeICanExisting.put(cObjType.getId(), cObjType);
			}
			bdcAdviser.restoreContext(cUUID);
			A3DKnowledgeUserDataFactory.getAdviserCenter().restoreAdviser(advUUID);
		}
	}

	/**
	 * @param allowedActions
	 * @param viewNode
	 */
	protected void createNodeRelationsMenus(Collection<String> allowedActions, IGTPViewNode viewNode, boolean uniqueSelection) {
		if(viewNode.getViewTypeNode() != null) {
			// Get the ordered relations list
			List<IGTPRelationTypeNode> ensRules = viewNode.getLstRelationType();
			if(A3DUtils.collectionNotNullOrEmpty(ensRules)) {
				// Groups the relations by direction, then by relation type group id. The TreeMap's
				// Boolean keys order false before true, so parent-side (non-descending) relations
				// are listed before descending ones. Each direction gets its own
				// separator-delimited block.
				Map<Boolean, Map<String, IGTPRelationTypeNode>> ensRulesCopy = compressLstRelationType(ensRules);
				if(A3DUtils.mapNotNullOrEmpty(ensRulesCopy)) {
					// For all sorted relations, create a temporary container sub-menu with the corresponding relation name and icon
					for(Map.Entry<Boolean, Map<String, IGTPRelationTypeNode>> cSortedEntry : ensRulesCopy.entrySet()) {
						int lastPositionSub = getComponentCount();
						for(IGTPRelationTypeNode cRelTypeNode : cSortedEntry.getValue().values()) {
							JMenu submenu = createNodeRelationSubMenu(cRelTypeNode, cRelTypeNode.isDesc(), ensRules, uniqueSelection);
							if(submenu != null) {
								add(submenu);
							}
						}
						// Same separator rule, applied once per direction block. For example, a
						// menu with 5 items that gains 2 relation submenus gets a separator at
						// index 5.
						if(lastPositionSub > 0 && lastPositionSub != getComponentCount()) {
							insert(new JSeparator(), lastPositionSub);
						}
					}
				}
			}
		}
	}

	/**
	 * @param allowedActions
	 * @param viewNode
	 */
	protected void createNodeCicMenus(Collection<String> allowedActions, IGTPViewNode viewNode) {
		IGTPObject nodeObj = null;
		IGTPObjectType nodeType = null;
		if(viewNode.isObjectViewNode()) {
			nodeObj = (IGTPObject)viewNode.getContenu();
			nodeType = nodeObj.getTheObjectType();
		}
		else {
			// Only object nodes get the engine representation menu
			return;
		}
		if(!allowedActions.isEmpty()) {
			// The object type must have at least one engine representation
			if(A3DUtils.collectionNotNullOrEmpty(nodeType.getEngineRepresentationList())) {
				if(allowedActions.contains("GTP_OBJ_PICTO")) {
					int lastPosition = getComponentCount();
					// Container sub menu of all items
					JMenu topContainerMenu = new JMenu(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortManageEnginePicto"));
					topContainerMenu.setIcon(ImgResources.getImageIcon(ImgResources.F_CIC_VIEW));
					// Add/Del engine representation menu item
					if(nodeObj.hasEnginePosition()) {
						topContainerMenu.add(createViewMenuItem(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortDelEnginePicto"), ImgResources.F_DELETE_16x16, "GTP_OBJ_PICTO_DEL", viewNode));
					}
					else if (A3DEngineDataParsingCenter.getInstance().areSrcLoaded()){ //if there is no engine loaded there is no way to add a picto
						topContainerMenu.add(createViewMenuItem(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortAddEnginePicto"), ImgResources.F_ADD_16x16, "GTP_OBJ_PICTO_ADD", viewNode));	
					}
					if(topContainerMenu != null && topContainerMenu.getItemCount() > 0) {
						add(topContainerMenu);
					}
					// Add the separator if the position of the far right object in the panel has changed
					if(lastPosition > 0 && lastPosition != getComponentCount()) {
						insert(new JSeparator(), lastPosition);
					}
				}
			}
		}
	}

	/**
	 * 
	 * @param allowedActions
	 * @param viewNode
	 */
	protected void createNodeImportMenus(Collection<String> allowedActions, IGTPViewNode viewNode) {
		if(!allowedActions.isEmpty()) {
			// Excel import is offered to any node. The CAD and IFC imports require an object node.
			boolean isObject = viewNode.isObjectViewNode();
			// Get the last position in parent panel so that a separator can be created after the inserted button column if necessary
			int lastPosition = getComponentCount();
			// Container sub menu of all items
			JMenu topContainerMenu = new JMenu(Resources.getString("net.torlatix.gtp2.graphics.views.view.A3DViewPanel.ImporterMenu"));
			topContainerMenu.setIcon(ImgResources.getImageIcon(ImgResources.F_IMPORT_RELATION_TYPE));
			if(allowedActions.contains("GTP_EXCEL")) {
				topContainerMenu.add(createViewMenuItem(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortExcelImport"), ImgResources.F_IMPORT_EXCEL, "GTP_EXCEL", viewNode));	
			}
			if(isObject && allowedActions.contains("GTP_IFC")) {
				topContainerMenu.add(createViewMenuItem(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortIfcImport"), ImgResources.F_IMPORT_IFC_GTPVIEW, "GTP_IFC", viewNode));	
			}
			if(isObject && allowedActions.contains("GTP_DWG")) {
				topContainerMenu.add(createViewMenuItem(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortDwgImport"), ImgResources.F_IMPORT_DWG, "GTP_DWG", viewNode));	
			}
			if(isObject && allowedActions.contains("GTP_DXF")) {
				topContainerMenu.add(createViewMenuItem(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortDxfImport"), ImgResources.F_IMPORT_DWG, "GTP_DXF", viewNode));	
			}
			if(isObject && allowedActions.contains("GTP_DGN")) {
				topContainerMenu.add(createViewMenuItem(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortDgnImport"), ImgResources.F_IMPORT_DWG, "GTP_DGN", viewNode));	
			}
			// An empty import submenu is never added. The separator check then sees no change and
			// inserts nothing.
			if(topContainerMenu != null && topContainerMenu.getItemCount() > 0) {
				add(topContainerMenu);
			}
			// Add the separator if the position of the far right object in the panel has changed
			if(lastPosition > 0 && lastPosition != getComponentCount()) {
				insert(new JSeparator(), lastPosition);
			}
		}
	}

	/**
	 * @param listRelType
	 * @return
	 */
	private Map<Boolean, Map<String,IGTPRelationTypeNode>> compressLstRelationType(List<IGTPRelationTypeNode> listRelType) {
		// Initiate the sorted list of relation, 
		Map<Boolean, Map<String, IGTPRelationTypeNode>> sortedRelMap = new TreeMap<>();
		for (IGTPRelationTypeNode igtpRelationTypeNode : listRelType) {
			GTPRelationTypeNode relType = new GTPRelationTypeNode((GTPRelationType)igtpRelationTypeNode.getRelationType());
			// Copy the relation contents
			if (igtpRelationTypeNode.getLstContenu() !=null){
				// Copies the content list so that addContenu on a merged node never touches the
				// relation node's own list.
				relType.setLstContenu(new ArrayList<>(igtpRelationTypeNode.getLstContenu()));
			}
			else{
				relType.setLstContenu(new ArrayList<>());
			}
			// Get the 'sens'
			boolean sens = igtpRelationTypeNode.isDesc();
			relType.setIsDesc(sens);
			Map<String, IGTPRelationTypeNode> sameSensRelations = sortedRelMap.get(sens);
			if(sameSensRelations == null) {
				sameSensRelations = new HashMap<>();
				sortedRelMap.put(sens, sameSensRelations);
			}
			// Relations sharing a group id are shown as one submenu, named after the first
			// relation of that group.
			String grpId = relType.getRelationType().getRelationTypeGroupId();
			IGTPRelationTypeNode lstRelNode = sameSensRelations.get(grpId);
			if(lstRelNode == null) {
				// No previous lstRels, put the currently added one
				sameSensRelations.put(grpId, relType);
			}
			else {
				// There is already one, add content relation
				for (IGTPObjectType newContent : relType.getLstContenu()) {
					// A later relation of the same group and direction only adds its object types
					// to the node stored first. Its own relation type is not kept.
					lstRelNode.addContenu(newContent);
				}
			}
		}
		return sortedRelMap;
	}

	/**
	 * Manage actionMenuItem Click
	 */
	@Override
	protected boolean manageItemActionEvent(A3DGtpMenuItem currItem) {
		// The base class handles its own commands first. Only unmatched commands reach the chain
		// below.
		boolean found = super.manageItemActionEvent(currItem);
		if(!found) {
			IA3DGtpMenuItemEvent gtpEvt = getGtpMenuItemEvent();
			if(gtpEvt != null) {
				String action = currItem.getActionCommand();
				// Each test runs only while nothing has matched, so exactly one handler fires per
				// click. The found flag returned tells the caller whether the command was
				// recognised.
				if(!found && (found = action.equals("GTP_OBJ_NEW"))) {
					// Creating an object
					if(getCurrentViewNode().isObjectTypeViewNode()) {
						// Creating an Object from root creator
						gtpEvt.onNewActionEvent(getCurrentViewNode(), null, true, null);
					}
					else {
						A3DGtpRelationExtendedMenuItem extendedItem = (A3DGtpRelationExtendedMenuItem)currItem;
						gtpEvt.onNewActionEvent(getCurrentViewNode(), extendedItem.getRelationTypeNode(), extendedItem.isDescendingRelation(), extendedItem.getLstObjTypeForAction());
					}
				}
				if(!found && (found = action.equals("GTP_OBJ_LNK"))) {
					// linking objects to the type node or another node
					if(getCurrentViewNode().isObjectTypeViewNode()) {
						// Linking existing objects of this type
						IGTPObjectType ot = ((IGTPObjectType)getCurrentViewNode().getContenu());
						// Linking from a type node uses a single-entry map holding just that type,
						// keyed by its id like the relation maps.
						Map<String, IGTPObjectType> map = new HashMap<>();
						map.put(ot.getId(), ot);
						gtpEvt.onLinkActionEvent(getCurrentViewNode(), null, true, map);
					}
					else {
						A3DGtpRelationExtendedMenuItem extendedItem = (A3DGtpRelationExtendedMenuItem)currItem;
						gtpEvt.onLinkActionEvent(getCurrentViewNode(), extendedItem.getRelationTypeNode(), extendedItem.isDescendingRelation(), extendedItem.getLstObjTypeForAction());
					}
				}
				if(!found && (found = action.equals("ALL_OPEN"))) {
					gtpEvt.onEditActionEvent(getCurrentViewNode());
				}
				if(!found && (found = action.equals("GTP_OBJ_ULNK"))) {
					gtpEvt.onUnlinkActionEvent(getCurrentViewNode());
				}
				if(!found && (found = action.equals("GTP_OBJ_ACT_MOVE"))) {
					gtpEvt.onMoveActionEvent(getCurrentViewNode());
				}
				if(!found && (found = action.equals("GTP_OBJ_ACT_COPY-PASTE"))) {
					gtpEvt.onCopyPasteActionEvent(getCurrentViewNode());
				}
				if(!found && (found = action.equals("GTP_OBJ_DEL"))) {
					// Leaf-object commands pass the item's own leaf object rather than the current
					// node.
					gtpEvt.onDeleteActionEvent(currItem.getLeafObject());
				}
				if(!found && (found = action.equals("GTP_OBJ_DEL_REC"))) {
					gtpEvt.onRecursiveDeleteActionEvent(currItem.getLeafObject());
				}
				if(!found && (found = action.equals("GTP_OBJ_ARCH"))) {
					gtpEvt.onArchiveActionEvent(currItem.getLeafObject());
				}
				if(!found && (found = action.equals("GTP_OBJ_ARCH_REC"))) {
					gtpEvt.onRecursiveArchivateActionEvent(currItem.getLeafObject());
				}
				if(!found && (found = action.equals("GTP_OBJ_ACT"))) {
					gtpEvt.onActivateActionEvent(currItem.getLeafObject());
				}
				if(!found && (found = action.equals("GTP_OBJ_ACT_REC"))) {
					gtpEvt.onRecursiveActivateActionEvent(currItem.getLeafObject());
				}
				if(!found && (found = action.equals("GTP_VIEW_DISPLAY_GANTT"))) {
					gtpEvt.onGanttPlanningActionEvent(currItem.getLeafObject());
				}
				if(!found && (found = action.equals("ENGINE_DISPLAY"))) {
					gtpEvt.onEngineDisplayActionEvent(currItem.getLeafObject());
				}
				if(!found && (found = action.equals("GTP_OBJ_PICTO_ADD"))) {
					gtpEvt.onEngineAddRepresActionEvent(currItem.getLeafObject());
				}
				if(!found && (found = action.equals("GTP_OBJ_PICTO_DEL"))) {
					gtpEvt.onEngineRemoveRepresActionEvent(currItem.getLeafObject());
				}
				if(!found && (found = action.equals("GTP_IFC"))) {
					gtpEvt.onIfcImportActionEvent(currItem.getLeafObject());
				}
				if(!found && (found = action.equals("GTP_DWG"))) {
					gtpEvt.onDwgImportActionEvent(currItem.getLeafObject());
				}
				if(!found && (found = action.equals("GTP_DGN"))) {
					gtpEvt.onDgnImportActionEvent(currItem.getLeafObject());
				}
				if(!found && (found = action.equals("GTP_DXF"))) {
					gtpEvt.onDxfImportActionEvent(currItem.getLeafObject());
				}
				if(!found && (found = action.equals("GTP_EXCEL"))) {
					gtpEvt.onExcelImportActionEvent(currItem.getLeafObject());
				}
			}
		}
		return found;
	}

}
