package net.torlatix.gtp2.graphics.views.popupfactory.popups;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JSeparator;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.interfaces.IA3DGtpMenuItemEvent;
import net.torlatix.gtp2.graphics.views.popupfactory.popupitems.A3DGtpMenuItem;
import net.torlatix.gtp2.graphics.views.popupfactory.popupitems.A3DGtpRelationExtendedMenuItem;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.gtpnode.gtprelationtypenode.GTPRelationTypeNode;
import net.torlatix.gtp2.objects.gtprelationtype.GTPRelationType;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

/**
 * Popup menu for a node of a view type tree. Object type nodes get open, bulk add, delete and one
 * submenu per available descending and ascending relation type group. Link nodes get only delete.
 */
public class A3DGtpViewTypeNodePopUp extends A3DGtpBasePopUp {

	private static final long serialVersionUID = -5627926133311504357L;

	private IGTPViewTypeNode currentViewTypeNode = null;

	private static final String REL_TYPE_DESC_UNEXIST = "Aucune relation descendante disponible";

	private static final String REL_TYPE_ASC_UNEXIST = "Aucune relation ascendante disponible";

	public A3DGtpViewTypeNodePopUp(IA3DGtpMenuItemEvent gtpMenuEvent, IGTPViewTypeNode viewType) {
		super(gtpMenuEvent, false);
		// The current node is set before the menu is built, because initNewActionButton and
		// initExistingActionButton attach it to every relation item they create.
		this.setCurrentViewTypeNode(viewType);
		this.createViewTypeActions(viewType);
	}

	/**
	 * @return the currentViewTypeNode
	 */
	private IGTPViewTypeNode getCurrentViewTypeNode() {
		return currentViewTypeNode;
	}

	/**
	 * @param currentViewType
	 *            the currentViewTypeNode to set
	 */
	private void setCurrentViewTypeNode(IGTPViewTypeNode currentViewType) {
		this.currentViewTypeNode = currentViewType;
	}

	/**
	 * Fonction permettant de créer et de retourner une liste de regle que l'on
	 * peut utiliser pour un type d'objet que l'on a selectionné
	 * 
	 * @param viewTypeNode
	 *            Reference à l'objet type
	 * @return Une liste d'objet GTPRelationTypeNode
	 */
	protected Map<IGTPRelationType, IGTPRelationTypeNode> getPossibleRuleForObjectTypeNode(IGTPViewTypeNode viewTypeNode, boolean desc) {
		Map<IGTPRelationType, IGTPRelationTypeNode> res = new HashMap<IGTPRelationType, IGTPRelationTypeNode>();
		IGTPObjectType objType = (IGTPObjectType) viewTypeNode.getContenu();
		Map<String, IGTPRelationTypeNode> tmp = this.buildRuleNodeList(objType, desc);
		if (A3DUtils.mapNotNullOrEmpty(tmp)) {
			for (IGTPRelationTypeNode current : tmp.values()) {
				if (this.filterRuleNode(current, viewTypeNode)) {
					// Keyed by relation type, so two rule nodes sharing one relation type keep
					// only the last one that passes the filter.
					res.put(current.getRelationType(), current);
				}
			}
		}
		return res;
	}

	/**
	 * <p>
	 * Filtre les noeuds (relation type) descendants<br>
	 * Supprime de ruleNode tous les objets types deja presents sous la
	 * relation descendante correspondante du noeud courant
	 * </p>
	 * 
	 * @param ruleNode
	 *            Reference vers un noeud type de relation qu'on peut déployer
	 * @param node
	 *            Reference vers le noeud courant
	 * @return false si la relation n'a plus aucun objet type, true sinon
	 */
	protected boolean filterRuleNodeDesc(IGTPRelationTypeNode ruleNode, IGTPViewTypeNode node) {

		Map<String, IGTPViewTypeNode> lstRelTypeSon = node.getSonMap();
		IGTPViewTypeNode relationTypeViewTypeNode = null;
		if (A3DUtils.mapNotNullOrEmpty(lstRelTypeSon)) {
			for (IGTPViewTypeNode current : lstRelTypeSon.values()) {
				// Identity comparison: the son must hold this very relation type instance. If
				// several descending sons match, the last one in map order wins.
				if (ruleNode.getRelationType() == current.getContenu() && current.isDesc()) {
					relationTypeViewTypeNode = current;
				}
			}
		}
		if (relationTypeViewTypeNode != null && A3DUtils.mapNotNullOrEmpty(relationTypeViewTypeNode.getSonMap())) {
			for (IGTPViewTypeNode sonNodeObjType : relationTypeViewTypeNode.getSonMap().values()) {
				// This mutates ruleNode in place, so the contents removed here are gone for every
				// later use of this node, including the New and Existing submenu items.
				ruleNode.removeContenu((IGTPObjectType) sonNodeObjType.getContenu());
			}
		}

		// A null content list counts as still available. Only an empty list, once every content is
		// already placed, hides the relation.
		if (ruleNode.getLstContenu() != null && ruleNode.getLstContenu().size() == 0)
			return false;
		return true;
	}

	/**
	 * <p>
	 * Filtre les noeuds (relation type) ascendants<br>
	 * Retire les types de relation dont le conteneur est deja present sous une
	 * relation ascendante du meme groupe, puis ne garde que ceux du groupe de
	 * ruleNode
	 * </p>
	 * 
	 * @param ruleNode
	 *            Relation ascendante que l'on souhaite ajouter
	 * @param viewTypeNode
	 *            Reference sur le noeud courant, contenant la liste des
	 *            relations et des objets déja existants
	 * @return false si aucun type de relation du groupe n'est disponible, true
	 *         sinon
	 */
	protected boolean filterRuleNodeNotAsc(IGTPRelationTypeNode ruleNode, IGTPViewTypeNode viewTypeNode) {
		Map<String, IGTPViewTypeNode> lstRelTypeSon = viewTypeNode.getSonMap();
		List<IGTPObjectType> listObjTypeInRelType = new ArrayList<IGTPObjectType>();
		if (lstRelTypeSon != null) {
			for (IGTPViewTypeNode relationTypeNode : lstRelTypeSon.values()) {
				if (!relationTypeNode.isDesc()
						&& ((IGTPRelationType) relationTypeNode.getContenu()).getRelationTypeGroupId().equals(ruleNode.getRelationType().getRelationTypeGroupId())) {
					if (relationTypeNode.getSonMap() != null) {
						for (IGTPViewTypeNode objectTypeRelationTypeNode : relationTypeNode.getSonMap().values()) {
							listObjTypeInRelType.add((IGTPObjectType) objectTypeRelationTypeNode.getContenu());
						}
					}
				}
			}
		}
		Map<String, IGTPRelationType> listRelationTypeWhereObjectIsContent = ((IGTPObjectType) viewTypeNode.getContenu()).getContentRelationTypeMap();
		// Entries are removed from a copy because removing from the map being iterated would throw
		// ConcurrentModificationException.
		Map<String, IGTPRelationType> cloneListRelationTypeWhereObjectIsContent = new HashMap<String, IGTPRelationType>(listRelationTypeWhereObjectIsContent);
		for (IGTPRelationType igtpRelationType : listRelationTypeWhereObjectIsContent.values()) {
			for (IGTPObjectType igtpObjectType : listObjTypeInRelType) {
				if (igtpObjectType == igtpRelationType.getContainer()) {
					// A relation type whose container already sits under a same group ascending
					// son is no longer offered. One container can knock out several relation
					// types.
					cloneListRelationTypeWhereObjectIsContent.remove(igtpRelationType.getId());
				}
			}
		}
		Map<String, IGTPRelationType> cloneResult = new HashMap<String, IGTPRelationType>(cloneListRelationTypeWhereObjectIsContent);
		for (IGTPRelationType igtpRelationType : cloneListRelationTypeWhereObjectIsContent.values()) {
			if (!igtpRelationType.getRelationTypeGroupId().equals(ruleNode.getRelationType().getRelationTypeGroupId())) {
				cloneResult.remove(igtpRelationType.getId());
			}
		}
		// Example: the object is content of R1 and R2 in group G and of R3 in group H. If R1's
		// container is already placed, only R2 remains for G, so the method returns true.
		if (cloneResult.size() == 0) {
			return false;
		}
		return true;
	}

	protected boolean filterRuleNode(IGTPRelationTypeNode ruleNode, IGTPViewTypeNode node) {
		if (ruleNode.isDesc())
			return this.filterRuleNodeDesc(ruleNode, node);
		else
			return this.filterRuleNodeNotAsc(ruleNode, node);
	}

	protected void filterWithExistingObjectInViewType(IGTPViewTypeNode viewTypeNode, Map<String, IGTPObjectType> newListFiltered, IGTPRelationTypeNode rule) {
		if (viewTypeNode.getSonMap() != null) {
			for (IGTPViewTypeNode igtpViewTypeNode : viewTypeNode.getSonMap().values()) {
				if ((igtpViewTypeNode.isDesc() && igtpViewTypeNode.getContenu() == rule.getRelationType())
						|| (!igtpViewTypeNode.isDesc() && ((IGTPRelationType) igtpViewTypeNode.getContenu())
								.getRelationTypeGroupId().equals(rule.getRelationType().getRelationTypeGroupId()))) {
					if (igtpViewTypeNode.getSonMap() != null) {
						for (IGTPViewTypeNode igtpSonViewTypeNode : igtpViewTypeNode.getSonMap().values()) {
							IGTPObjectType objTypeInViewType = (IGTPObjectType) igtpSonViewTypeNode.getContenu();
							// On rempli la liste des objets possible si et
							// seulement
							// si c'est la meme dierction que les objets courant
							if (igtpViewTypeNode.isDesc() == rule.isDesc())
								newListFiltered.put(objTypeInViewType.getId(), objTypeInViewType);
						}
					}
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	protected void filterAboutRelationDirection(IGTPRelationTypeGroup group, boolean descendingRelation, IGTPViewTypeNode viewTypeNode,
			Map<String, IGTPObjectType> newListFiltered) {
		IGTPObjectType objType = (IGTPObjectType) viewTypeNode.getContenu();
		Map<String, IGTPRelationType> mapRT = group.getRelationTypeMap();
		@SuppressWarnings("rawtypes")
		List<IGTPObjectType> listObj = new ArrayList(DeskTopFrame.getCurrentWorkspace().getLstObjectType());
		if (descendingRelation) { // relation descendante
			Map<String, IGTPRelationType> listRelationTypeWhereObjectIsContent = objType.getContainerRelationTypeMap();
			for (IGTPRelationType current : mapRT.values()) {
				if (listRelationTypeWhereObjectIsContent.containsKey(current.getId())) {
					// si la liste contient la key du relation type je supprime
					// tous les objets {content}
					listObj.removeAll(current.getContentMap().values());
				}
			}
			for (IGTPObjectType igtpObjectType : listObj) {
				newListFiltered.put(igtpObjectType.getId(), igtpObjectType);
			}
		} else {
			// relation ascendante
			Map<String, IGTPRelationType> listRelationTypeWhereObjectIsContent = objType.getContentRelationTypeMap();
			for (IGTPRelationType current : mapRT.values()) {
				if (listRelationTypeWhereObjectIsContent.containsKey(current.getId())) {
					// si la liste contient la key du relation type je supprime
					// le seul objet {container}
					listObj.remove(current.getContainer());
				}
			}
			for (IGTPObjectType igtpObjectType : listObj) {
				newListFiltered.put(igtpObjectType.getId(), igtpObjectType);
			}
		}
	}

	/**
	 * On souhaite filtre les nouveaux objets type disponible crée deux liste
	 * quine sont pas égale
	 * 
	 * @param ruleNode
	 *            Noeud sur lequel on appuie courament
	 * @param viewType
	 *            Noeuds type de vue courent
	 * @return Une HashMap qui contient les objets type qu'on ne peut utiliser
	 *         avec cette reegle
	 */
	protected Map<String, IGTPObjectType> createFilterNonAllowedObjectType(IGTPRelationTypeNode ruleNode, IGTPViewTypeNode viewType) {
		Map<String, IGTPObjectType> newListFiltered = new HashMap<String, IGTPObjectType>();
		// permet d'avoir les types de relation pour ce groupe
		IGTPRelationTypeGroup group = DeskTopFrame.getCurrentWorkspace().getRelationTypeGroup(ruleNode.getRelationType().getRelationTypeGroupId());
		// Both passes add to the same map. Map keys are object type ids, so an object type found
		// by both passes appears once.
		this.filterWithExistingObjectInViewType(viewType, newListFiltered, ruleNode);
		this.filterAboutRelationDirection(group, ruleNode.isDesc(), viewType, newListFiltered);
		return newListFiltered;
	}

	/**
	 * Fonction qui permet à partir d'un objet type de créer une liste de noeud
	 * type de relation que l'on peut utiliser
	 * 
	 * @param objType
	 *            Refèrence à un objetType
	 * @param desc
	 *            Boolean indique si c'est une relation descendante ou
	 *            ascendante si vrai descendant sinon ascendante
	 * @return Une liste d'objet GTPRelationTypeNode
	 */
	protected Map<String, IGTPRelationTypeNode> buildRuleNodeList(IGTPObjectType objType, boolean desc) {
		Map<String, IGTPRelationTypeNode> res = new HashMap<String, IGTPRelationTypeNode>();
		if (objType != null) {
			Map<String, IGTPRelationType> allRule = new HashMap<String, IGTPRelationType>();
			allRule = desc ? objType.getContainerRelationTypeMap() : objType.getContentRelationTypeMap();
			IGTPRelationTypeNode ruleNode = null;
			if (allRule != null) {
				for (IGTPRelationType rule : allRule.values()) {
					// un seul noeud par groupe de types de relation
					if (!res.containsKey(rule.getRelationTypeGroupId())) {
						ruleNode = new GTPRelationTypeNode((GTPRelationType) rule);
						ruleNode.setIsDesc(desc);
						if (rule.getContentMap() != null) {
							for (IGTPObjectType obj : rule.getContentMap().values()) {
								ruleNode.addContenu(obj);
							}
							res.put(ruleNode.getRelationType().getRelationTypeGroupId(), ruleNode);
						}
					}
				}
			}
		}
		return res;
	}

	/**
	 * Creer une ligne par typelien possible à partir de rulenode de descendance
	 * @param lstRuleNode
	 *            Liste d'objet GTPRelationTypeNode
	 * @param viewType
	 *            Reference pour le noeud selectionné
	 */
	protected void createViewTypeNodeObjectTypePopUpWithDescRule(Collection<IGTPRelationTypeNode> lstRuleNode, IGTPViewTypeNode viewType) {
		// The count is taken before anything is added, so a separator can later be inserted in
		// front of this section only.
		int lastPosition = this.getComponentCount();
		JMenu menu = null;
		if (lstRuleNode != null) {
			if (lstRuleNode.size() > 0) {
				for (IGTPRelationTypeNode ruleNode : lstRuleNode) {
					menu = new JMenu(ruleNode.getName());
					menu.setIcon(ImgResources.getImageIcon(ImgResources.I_REL_DOWN_16x16));
					// On remet les objets types qui sont déja dans l'arbre
					Map<String, IGTPObjectType> notAllowedObjectTypeForNewAction = this.createFilterNonAllowedObjectType(ruleNode, viewType);
					this.initNewActionButton(menu, ruleNode, notAllowedObjectTypeForNewAction);
					// The same not allowed map is passed to both items, so New and Existing start
					// from the same exclusions.
					this.initExistingActionButton(menu, ruleNode, notAllowedObjectTypeForNewAction, viewType, true);
					this.add(menu);
				}
			} else {
				// A null collection adds nothing and so no separator. An empty collection adds the
				// placeholder item.
				A3DGtpMenuItem empty = this.createViewMenuItem(REL_TYPE_DESC_UNEXIST, ImgResources.I_UNKNOW_NODE, null, null, null);
				this.add(empty);
			}
		}
		if (lastPosition != this.getComponentCount()) {
			this.insert(new JSeparator(), lastPosition);
		}
	}

	/**
	 * Creer une ligne par typelien possible à partir de rulenode de
	 * d'ascendance
	 * 
	 * @param lstRuleNode
	 *            Liste d'objet GTPRelationTypeNode
	 * @param viewType
	 *            Reference pour le noeud selectionné
	 */
	protected void createViewTypeNodeObjectTypePopUpWithAscRule(Collection<IGTPRelationTypeNode> lstRuleNode, IGTPViewTypeNode viewType) {
		int lastPosition = this.getComponentCount();
		JMenu menu = null;
		if (lstRuleNode != null) {
			String oldRuleId = null;
			if (lstRuleNode.size() > 0) {
				for (IGTPRelationTypeNode ruleNode : lstRuleNode) {
					// This only skips a rule node whose group id matches the one just before it.
					// Non adjacent duplicates would each get a menu.
					if (oldRuleId != null && oldRuleId.equals(ruleNode.getRelationType().getRelationTypeGroupId()))
						continue;
					menu = new JMenu(ruleNode.getName());
					menu.setIcon(ImgResources.getImageIcon(ImgResources.I_REL_UP_16x16));
					oldRuleId = ruleNode.getRelationType().getRelationTypeGroupId();
					// on récupére tout les rules possible et on veut exclure
					// les
					// objets types qui sont déja dans l'arbre
					Map<String, IGTPObjectType> notAllowedObjectTypeForNewAction = this.createFilterNonAllowedObjectType(ruleNode, viewType);
					this.initNewActionButton(menu, ruleNode, notAllowedObjectTypeForNewAction);
					// Pour ajouter que les éléments qui ne sont pas existant
					// dans le groupe de lien
					this.initExistingActionButton(menu, ruleNode, notAllowedObjectTypeForNewAction, viewType, false);
					this.add(menu);
				}
			} else {
				A3DGtpMenuItem empty = this.createViewMenuItem(REL_TYPE_ASC_UNEXIST, ImgResources.I_UNKNOW_NODE, null, null, null);
				this.add(empty);
			}
		}
		if (lastPosition != this.getComponentCount()) {
			this.insert(new JSeparator(), lastPosition);
		}
	}

	/**
	 * Check if the object type selected in the rule group is existing in the
	 * view
	 * 
	 * @param viewType
	 *            IGTPViewTypeNode : The root element of the view
	 * @param existingObjectType
	 *            IGTPObjectType : the object type to test
	 * @param relationTypeWay
	 * @param notExistingObjectType
	 *            Map<String, IGTPObjectType> : The list to return
	 */
	private void isExistingRelationTypeFilter(IGTPViewTypeNode viewType, IGTPObjectType existingObjectType, boolean relationTypeWay,
			Map<String, IGTPObjectType> notExistingObjectType) {
		List<IGTPObjectType> existingObjectsTypes = new ArrayList<IGTPObjectType>();
		// Every root of the view hierarchy is searched, and the search stops at the first root
		// where the object type is found. Types found nowhere are added to the not allowed map.
		for (IGTPViewTypeNode sonNode : viewType.getViewType().getHierarchy()) {
			isNodeExist(sonNode, existingObjectType, relationTypeWay, existingObjectsTypes);
			if (existingObjectsTypes.size() > 0)
				return;
		}
		notExistingObjectType.put(existingObjectType.getId(), existingObjectType);
	}

	private void isNodeExist(IGTPViewTypeNode node, IGTPObjectType existingObjectType, boolean relationTypeWay, List<IGTPObjectType> existingObjectsTypes) {
		// Ids are compared by value, so equal ids held in distinct string instances match.
		if (!node.getContenu().getId().equals(existingObjectType.getId())) {

			if (node.getSonMap() != null) {
				for (IGTPViewTypeNode relTypeSonNode : node.getSonMap().values()) {
					// The descent follows only relation sons whose direction equals
					// relationTypeWay.
					if (relTypeSonNode.isDesc() == relationTypeWay) {
						// The relation son's getSonMap result is iterated without a null check,
						// unlike its parent's.
						for (IGTPViewTypeNode objTypeSonNode : relTypeSonNode.getSonMap().values()) {

							if (!objTypeSonNode.getContenu().getId().equals(existingObjectType.getId())) {
								this.isNodeExist(objTypeSonNode, existingObjectType, relationTypeWay, existingObjectsTypes);
							} else {
								existingObjectsTypes.add(existingObjectType);
							}
						}
					}
				}
			}
		} else {
			existingObjectsTypes.add(existingObjectType);
		}
	}

	protected void createViewTypeActions(IGTPViewTypeNode viewType) {
		int lastPosition = this.getComponentCount();
		if (viewType.isObjectTypeNode()) {
			this.createAndAddViewMenuItem(Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortObjectDialog"),
					ImgResources.F_OPEN_OBJECT_FORM, "ALL_OPEN", viewType);
			this.createAndAddViewMenuItem("Ajout en masse d'objets types", ImgResources.F_ADD_OBJ_TYPE_IN_VIEW_TYPE_48x48, "GTP_VIEW_TYPE_ADD_MASS", viewType);
			this.createAndAddViewMenuItem("Supprimer un objet type", ImgResources.F_DELETE, "GTP_OBJ_DEL");
			this.createViewTypeNodeObjectTypePopUpWithDescRule(this.getPossibleRuleForObjectTypeNode(viewType, true).values(), viewType);
			this.createViewTypeNodeObjectTypePopUpWithAscRule(this.getPossibleRuleForObjectTypeNode(viewType, false).values(), viewType);
		} else if (viewType.isLinkNode()) {
			this.createAndAddViewMenuItem("Supprimer un objet type", ImgResources.F_DELETE, "GTP_OBJ_DEL");
		}
		// Unlike the relation sections, no separator is added when the popup held nothing before
		// these items.
		if (lastPosition > 0 && lastPosition != this.getComponentCount()) {
			this.insert(new JSeparator(), lastPosition);
		}
	}

	protected void initNewActionButton(JMenu menu, IGTPRelationTypeNode ruleNode, Map<String, IGTPObjectType> notAllowedObjectTypeForNewAction) {
		A3DGtpRelationExtendedMenuItem actionNew = (A3DGtpRelationExtendedMenuItem) this.createExtendedViewMenuItem(Resources
				.getString("net.torlatix.gtp2.graphics.views.rules.new"), ImgResources.F_ADD, "GTP_OBJ_NEW", this.getCurrentViewTypeNode(), ruleNode, ruleNode.isDesc(),
				null);
		menu.add(actionNew);
		// Here the map handed to the item (its lstObjTypeForAction) holds the object types to
		// exclude.
		actionNew.setLstObjTypeForAction(notAllowedObjectTypeForNewAction);
	}

	protected void initExistingActionButton(JMenu menu, IGTPRelationTypeNode ruleNode, Map<String, IGTPObjectType> notAllowedObjectTypeForNewAction,
			IGTPViewTypeNode viewTypeNode, boolean isRelationTypeDesc) {
		@SuppressWarnings("unchecked")
		List<IGTPObjectType> allowedObjectTypeForNewAction = new ArrayList<IGTPObjectType>(DeskTopFrame.getCurrentWorkspace().getLstObjectType());
		// Object types already in the not allowed map are removed from the original, so the loop
		// below checks only the remaining ones against the view.
		ArrayList<IGTPObjectType> allowedObjectTypeForNewActionTMP = new ArrayList<IGTPObjectType>(allowedObjectTypeForNewAction);
		for (IGTPObjectType igtpObjectType : allowedObjectTypeForNewActionTMP) {
			if (notAllowedObjectTypeForNewAction.containsKey(igtpObjectType.getId()))
				allowedObjectTypeForNewAction.remove(igtpObjectType);
		}
		Map<String, IGTPObjectType> notAllowedObjectTypeForExistingAction = new HashMap<String, IGTPObjectType>(notAllowedObjectTypeForNewAction);
		for (IGTPObjectType igtpObjectType : allowedObjectTypeForNewAction) {
			this.isExistingRelationTypeFilter(viewTypeNode, igtpObjectType, isRelationTypeDesc, notAllowedObjectTypeForExistingAction);
		}

		// The Existing item is shown only while at least one workspace object type is not
		// excluded.
		if (notAllowedObjectTypeForExistingAction.size() < DeskTopFrame.getCurrentWorkspace().getLstObjectType().size()) {
			A3DGtpRelationExtendedMenuItem actionExisting = (A3DGtpRelationExtendedMenuItem) this.createExtendedViewMenuItem(Resources
					.getString("net.torlatix.gtp2.graphics.views.rules.existing"), ImgResources.F_EXISTING, "GTP_OBJ_LNK", this.getCurrentViewTypeNode(), ruleNode,
					ruleNode.isDesc(), null);
			actionExisting.setLstObjTypeForAction(notAllowedObjectTypeForExistingAction);
			menu.add(actionExisting);
		}
	}

	@Override
	protected boolean manageItemActionEvent(A3DGtpMenuItem currItem) {
		boolean found = super.manageItemActionEvent(currItem);
		if (!found) {
			IA3DGtpMenuItemEvent gtpEvt = this.getGtpMenuItemEvent();
			if (gtpEvt != null) {

				String action = currItem.getActionCommand();
				// Each test runs only while nothing has matched yet, so at most one handler fires
				// per click.
				if (!found && (found = action.equals("GTP_OBJ_DEL"))) {
					gtpEvt.onDeleteActionEvent(this.getCurrentViewTypeNode());
				}
				if (!found && (found = action.equals("GTP_OBJ_LNK"))) {
					// The cast assumes GTP_OBJ_LNK and GTP_OBJ_NEW items are only ever created
					// through createExtendedViewMenuItem.
					A3DGtpRelationExtendedMenuItem extendedItem = (A3DGtpRelationExtendedMenuItem) currItem;
					gtpEvt.onLinkActionEvent(this.getCurrentViewTypeNode(), extendedItem.getRelationTypeNode(), extendedItem.isDescendingRelation(),
							extendedItem.getLstObjTypeForAction());
				}
				if (!found && (found = action.equals("GTP_OBJ_NEW"))) {
					A3DGtpRelationExtendedMenuItem extendedItem = (A3DGtpRelationExtendedMenuItem) currItem;
					gtpEvt.onNewActionEvent(this.getCurrentViewTypeNode(), extendedItem.getRelationTypeNode(), extendedItem.isDescendingRelation(),
							extendedItem.getLstObjTypeForAction());
				}
				if(!found && (found = action.equals("GTP_VIEW_TYPE_ADD_MASS"))) {
					gtpEvt.onAddObjectsTypesInViewType(this.getCurrentViewTypeNode());
				}
				if (!found && (found = action.equals("ALL_OPEN"))) {
					gtpEvt.onEditActionEvent(this.getCurrentViewTypeNode());
				}
			}
		}
		return found;
	}
}
