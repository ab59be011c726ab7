/*
 * Shows an object type's composition as an XML-backed tree of attribute-type categories, each
 * holding its attribute types. loadAttributeType builds the DOM document from a
 * category-to-attribute-list map, decorates each attribute node with icons and "forbidden"/"fixed"
 * attributes, and hands the document to the tree. Later edits (adding, reordering, deleting,
 * changing the visible attribute, constraint callbacks) change that document or its node objects
 * and then reload the tree, and getObjectTypeComposition reads the current order back out of it.
 * The field visibleAttributeTypeNode points at the element renamed GTP_ATT_TEMPLATE_VISIBLE and is
 * shared by the visibility, deletion and lookup methods. The forbidden list is computed lazily
 * from objectType, so loadAttributeType must run before anything that asks for it.
 */
package net.torlatix.gtp2.graphics.objectstype.objecttypecompositionpanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.tree.TreeSelectionModel;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DDragAnDropEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.objectstype.Utils;
import net.torlatix.gtp2.interfaces.nodes.IGTPAttributeTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSequence;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPQueryConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPReportConstraint;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.GTPAttributeTypeNode;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpcategory.GTPAttributeTypeCategoryNode;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Panel listant les attributs d'un type d'objet.
 */
public class ObjectTypeAttributeTypePanel extends A3DXMLTreePanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Set by loadAttributeType and dereferenced when the forbidden list is computed, so it must be
	 * set before that list is first needed.
	 */
	protected IGTPObjectType objectType;
	
	/**
	 * XML element of the attribute type marked visible, whose tag is renamed to
	 * GTP_ATT_TEMPLATE_VISIBLE; reset to null by clean.
	 */
	protected Node visibleAttributeTypeNode;
	
	/**
	 * Lazily built cache of tag name to tree icon, shared by initGUI and setDefaultRendererMap.
	 */
	private Map<String, Icon> mapIcons = null;
	
	/**
	 * Lazily computed cache; null means it is rebuilt on next access, which loadAttributeType
	 * forces for each new object type.
	 */
	protected List<IGTPAttributeType> forbiddenAT;

	public ObjectTypeAttributeTypePanel() {
		visibleAttributeTypeNode = null;
	}

	@Override
	protected void initGUI() {
		super.initGUI();
		
		// The tree is not edited in place; every change goes through this panel's methods, which
		// rewrite the document and reload.
		getJXMLTree().setEditable(false);
		
		setRendererMap(getMapIcons());
		
		setDragAndDropMode(1, 1);
		
		// Both callbacks return true without acting on the objects they receive.
		addMyA3DDragAnDropEvent(new A3DDragAnDropEvent() {
			@Override
			public boolean onObjectDragged(Object draggedObject) {
				return true;
			}

			@Override
			public boolean onObjectDropped(final Object sourceComponent, final String category, final Object draggedObject, final Object dropTarget) {
				return true;
			}
		});
		
		// Single selection matters because the selection-based methods all act on
		// getLastSelectedPathComponent alone.
		setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	}

	/**
	 * Reapplies the cached icon map as the renderer map.
	 */
	public void setDefaultRendererMap() {
		setRendererMap(getMapIcons());
	}
	
	/**
	 * Keys are element tag names; GTP_ATT_TEMPLATE_VISIBLE has no entry here.
	 */
	private Map<String, Icon> getMapIcons() {
		if (mapIcons == null) {
			mapIcons = new HashMap<String, Icon>();
			mapIcons.put("ROOT", ImgResources.getImageIcon(ImgResources.I_ROOT_USER_COMPANY));
			mapIcons.put("GTP_ATT_TEMPLATE_CATEGORY", ImgResources.getImageIcon(ImgResources.F_MY_DOCS));
			mapIcons.put("GTP_ATT_TEMPLATE", ImgResources.getImageIcon(ImgResources.I_VIEW_CHOICE_16x16));
		}
		return mapIcons;
	}
	
	/** Renvoie la composition du type d'objet construite à partir du document de l'arbre */
	public LinkedHashMap<String, List<IGTPAttributeType>> getObjectTypeComposition() {
		LinkedHashMap<String, List<IGTPAttributeType>> res = new LinkedHashMap<String, List<IGTPAttributeType>>();
		// On sélectionne toutes les catégories mère d'attributs type
		NodeList lstCatNode = A3DXMLUtils.convertNodeToNodeList(buildDocument().getFirstChild(), "GTP_ATT_TEMPLATE_CATEGORY", null);
		if (lstCatNode != null) { // Il y a des catégories donc des attributs types
			ArrayList<IGTPAttributeType> lstAtt = null;
			GTPAttributeTypeCategoryNode catNode = null;
			// On parcourt les catégories
			for (Node cat = lstCatNode.item(0) ; cat != null ; cat = cat.getNextSibling()) {
				lstAtt = new ArrayList<IGTPAttributeType>();
				catNode = (GTPAttributeTypeCategoryNode) Utils.getUserData(cat);
				// The list is put in the map before it is filled; it is the same reference, so the
				// entry sees the later adds. Keys follow document order, so reorderings made with
				// changeNodePosition show up here; a repeated category id would replace the
				// earlier entry.
				res.put(catNode.getId(), lstAtt);
				for (Node att = cat.getChildNodes().item(0) ; att != null ; att = att.getNextSibling()) {
					lstAtt.add((IGTPAttributeType) (((GTPAttributeTypeNode) Utils.getUserData(att)).getContenu()));
				}
			}
		}
		return res;
	}
	
	public IGTPAttributeType getVisibleAttributeType() {
		IGTPAttributeType res = null;
		if (visibleAttributeTypeNode != null) {
			// Returns null when no attribute is marked visible.
			res = (IGTPAttributeType) (((GTPAttributeTypeNode) Utils.getUserData(visibleAttributeTypeNode)).getContenu());
		}
		return res;
	}
	
	public String getVisibleCategoryId() {
		String res = null;
		if (visibleAttributeTypeNode != null) {
			// The owning category is the parent element of the visible attribute element.
			res = ((GTPAttributeTypeCategoryNode) Utils.getUserData(visibleAttributeTypeNode.getParentNode())).getId();
		}
		return res;
	}
	
	public void clean() {
		// The forbidden cache is left untouched here; loadAttributeType resets it separately.
		cleanDocument();
		visibleAttributeTypeNode = null;
	}
	
	/**
	 * Takes the first category with id catId under the root, then the first attribute element
	 * under it with the attribute's id; renames it to the visible tag and records it. If nothing
	 * matches, the document and the field stay unchanged.
	 */
	protected void manageVisibleAttributeType(Document doc, String catId, IGTPAttributeTypeNode att) {
		NodeList lstCat = A3DXMLUtils.getAllMatchingElementsByAttributeFromParentNode(doc.getFirstChild(), "id", catId, "GTP_ATT_TEMPLATE_CATEGORY");
		if (A3DUtils.nodeListNotNullOrEmpty(lstCat)) {
			NodeList lstAtt = A3DXMLUtils.getAllMatchingElementsByAttributeFromParentNode(lstCat.item(0), "id", att.getContenu().getId(), "GTP_ATT_TEMPLATE");
			if (A3DUtils.nodeListNotNullOrEmpty(lstAtt)) {
				doc.renameNode(lstAtt.item(0), null, "GTP_ATT_TEMPLATE_VISIBLE");
				visibleAttributeTypeNode= lstAtt.item(0);
			}
		}
	}
	
	public void loadAttributeType(IGTPObjectType obj) {
		// Uses the object's own composition as the map to display.
		loadAttributeType(obj, obj.getComposition());
	}
	
	/**
	 * Retourne vrai si l'attribut type fait partie des attributs types interdits.
	 * La liste des attributs interdits se base sur un avis donné par le moteur de connaissance : sont interdits
	 * les attributs types de la composition pour lesquels aucune action n'est retournée.
	 */
	protected boolean isForbiddenAttributeType(IGTPAttributeType at) {
		// Membership uses the list's contains, hence the attribute types' equals.
		return getForbiddenAttributeType().contains(at);
	}
	
	/**
	 * An attribute type of the real composition is forbidden when the adviser's action map,
	 * filtered on "GTP_ATT_TEMPLATE.", has no key "GTP_ATT_TEMPLATE_" plus its id. For example an
	 * attribute with id 42 is forbidden unless the key "GTP_ATT_TEMPLATE_42" is present. When
	 * either map is null or empty the list stays empty, and duplicates are added once.
	 */
	protected List<IGTPAttributeType> getForbiddenAttributeType() {
		if (forbiddenAT == null) {
			forbiddenAT = new ArrayList<IGTPAttributeType>();
			LinkedHashMap<String, List<IGTPAttributeType>> lhm = objectType.getRealComposition();
			Map<String, ObjActionRealIdsCont> hmActions = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().getObjectsMapInfosWithFilteredActions("GTP_ATT_TEMPLATE.");
			if (A3DUtils.mapNotNullOrEmpty(lhm) && A3DUtils.mapNotNullOrEmpty(hmActions)) {
				for (Map.Entry<String, List<IGTPAttributeType>> currentCat : lhm.entrySet()) {
					for (IGTPAttributeType att : currentCat.getValue()) {
						if (!hmActions.containsKey("GTP_ATT_TEMPLATE_" + att.getId()) && !forbiddenAT.contains(att)) {
							forbiddenAT.add(att);
						}
					}
				}
			}
			hmActions.clear();
		}
		
		return forbiddenAT;
	}
	
	public void loadAttributeType(IGTPObjectType obj, Map<String, List<IGTPAttributeType>> mapAttributeType) {
		// objectType is assigned first because getForbiddenAttributeType on the next lines reads
		// it.
		objectType = obj;
		Document doc = buildDocument();
		clean();
		// The old cache is emptied and nulled so the next isForbiddenAttributeType call recomputes
		// it for the new object type.
		getForbiddenAttributeType().clear();
		forbiddenAT = null;
		if (mapAttributeType != null) {
			//On parcourt les catégories
			IGTPCategoryNode cat = null;
			IGTPAttributeTypeCategory category = null;
			IGTPAttributeTypeNode tmp = null;
			IGTPAttributeTypeNode visibleAttribute = null;
			Element elt = null;
			for (Map.Entry<String, List<IGTPAttributeType>> currentCat : mapAttributeType.entrySet()) {
				// One category node per map entry, attached under the root in map iteration order.
				cat = GTPAttributeTypeCategoryNode.createAttributeTypeCategoryNode();
				category = GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeTypeCategory(currentCat.getKey());
				cat.setCategory(category);
				
				visibleAttribute = null;
				
				cat.getRootNode(doc, doc.getFirstChild());
				
				for (IGTPAttributeType att : currentCat.getValue()) {
					tmp = (GTPAttributeTypeNode) cat.addSon((ObjGTPCore) att);
					// Icons start with no visible marker; each one is then added only when obj
					// reports that property for this category and attribute.
					tmp.removeVisibleAttributeTypeIcon();
					if (obj.isVisibleAttributeType(currentCat.getKey(), att)) {
						tmp.addVisibleAttributeTypeIcon();
						// If several attributes of a category are visible, the last one wins
						// because this variable is overwritten.
						visibleAttribute = tmp;
					}
					if (obj.getCalculConstraint(category, att) != null) {
						tmp.addConstraintCalculIcon();
					}
					if (obj.getQueryConstraint(category, att) != null) {
						tmp.addCompoQueryIcon();
					}
					if (obj.getReportConstraint(category, att) != null) {
						tmp.addCompoEtatIcon();
					}
					if (obj.getSequence(category, att) != null) {
						tmp.addAutoSequenceIcon();
					}
					// The attribute element is attached under its category element before elt is
					// fetched, so the attributes below apply to the attached element.
					tmp.getRootNode(doc, cat.getRootNode(doc));
					elt = tmp.getRootNode(doc);
					if (isForbiddenAttributeType(att)) {
						elt.setAttribute("forbidden", "0");
					}
					if (elt != null) {
						// fixed is "1" or "0" according to isFixedCompo for this category id and
						// attribute id.
						elt.setAttribute("fixed", obj.isFixedCompo(category.getId(), att.getId()) ? "1" : "0");
					}
				}
				
				if (visibleAttribute != null) {
					// Renaming is done after the whole category is attached so the id lookup can
					// find the element.
					manageVisibleAttributeType(doc, currentCat.getKey(), visibleAttribute);
				}
			}
		}
		// The tree only shows the new content once the rebuilt document is set, and every node is
		// then expanded.
		setDocument(doc);
		
		getJXMLTree().expandAllTree();
	}
	
	/**
	 * Permet d'ajouter un attribut type au type d'objet courant
	 * @param cat	la catégorie d'attribut type
	 * @param attType	L'attribut type à ajouter à la catégorie
	 * @return true si aucun autre attribut portant le même identifiant n'existe dans la même catégorie.
	 * 
	 */
	public boolean addAttributeType(IGTPAttributeTypeCategory cat, IGTPAttributeType attType) {
		// The category is searched in the whole document by id; if absent, a new category element
		// is created under the root. An attribute with the same id already in that category is not
		// added again; a message is shown and false is returned.
		boolean res = false;
		if (buildDocument() != null) {
			//Récupération de la catégorie mère et de ses attributs types
			NodeList lstCat = A3DXMLUtils.getAllMatchingElementsByAttribute(getDocument(), "id", cat.getId(), "GTP_ATT_TEMPLATE_CATEGORY");
			IGTPCategoryNode nodeCat = null;
			IGTPAttributeTypeNode nodeAtt = null;
			IGTPObjGTPCoreNode attNode = null;
			if (A3DUtils.nodeListNotNullOrEmpty(lstCat)) {
				nodeCat = (IGTPCategoryNode) Utils.getUserData(lstCat.item(0));
				NodeList lstAtt = A3DXMLUtils.getAllMatchingElementsByAttributeFromParentNode(lstCat.item(0), "id", attType.getId(), "GTP_ATT_TEMPLATE");
				if (A3DUtils.nodeListNotNullOrEmpty(lstAtt)) {
					nodeAtt = (GTPAttributeTypeNode) Utils.getUserData(lstAtt.item(0));
				}
			} else {
				nodeCat = GTPAttributeTypeCategoryNode.createAttributeTypeCategoryNode();
				nodeCat.setCategory(cat);
				nodeCat.getRootNode(document, document.getFirstChild());
			}

			if (nodeAtt == null) {
				attNode = nodeCat.addSon((ObjGTPCore) attType);
				attNode.getRootNode(document, nodeCat.getRootNode(document));
				res = true;
			} else {
				A3DOptionPane.showMessageDialog(null, "L\u2019attribut type " + nodeAtt.toString() + " est d\u00e9j\u00e0 pr\u00e9sent");
			}
			
			// The tree is reloaded in both cases; only a successful add selects the new node.
			reloadFromNode(null);
			
			if(res) {
				selectTreeNodeFromXmlNode(attNode.getRootNode(getDocument()));
			}
		}
		return res;
	}

	/**
	 * Définit l'attribut type sélectionné comme attribut type visible, à la place de l'ancien attribut type visible.
	 * @return Vrai si l'attribut type visible a été changé, faux si aucun attribut type n'est sélectionné
	 * ou s'il est déjà l'attribut type visible.
	 */
	public boolean changeVisibleAttributeType() {
		boolean res = false;
		// The visible flag moves by renaming elements: the selected element gets the visible tag
		// and the previously visible one, if any, gets GTP_ATT_TEMPLATE back.
		if (getJXMLTree().getLastSelectedPathComponent() != null && isSelectedNodeAttributeType()) {
			A3DXMLTreeNode selNode = (A3DXMLTreeNode) getJXMLTree().getLastSelectedPathComponent();
			if (selNode.getXMLNode() != visibleAttributeTypeNode) {
				ObjGenericItemObsCont ctn = selNode.getUserData();
				IGTPAttributeTypeNode attNode = (IGTPAttributeTypeNode) ctn.getMatchedObject();
				attNode.addVisibleAttributeTypeIcon();
				
				selNode.setXMLNode(getDocument().renameNode(selNode.getXMLNode(), null, "GTP_ATT_TEMPLATE_VISIBLE"));
	
				if (visibleAttributeTypeNode != null) {
					// findNode is relied on to select the old visible element, since the next line
					// reads it back from the tree selection.
					findNode("GTP_ATT_TEMPLATE_VISIBLE", "id", A3DXMLUtils.tryToGetAttributeValue(visibleAttributeTypeNode, "id"));
					A3DXMLTreeNode oldVisibleNode = (A3DXMLTreeNode) getJXMLTree().getLastSelectedPathComponent();
					if (oldVisibleNode != null) {
						ctn = oldVisibleNode.getUserData();
						attNode = (IGTPAttributeTypeNode) ctn.getMatchedObject();
						attNode.removeVisibleAttributeTypeIcon();
		
						oldVisibleNode.setXMLNode(getDocument().renameNode(oldVisibleNode.getXMLNode(), null, "GTP_ATT_TEMPLATE"));
					}
				}
				visibleAttributeTypeNode = selNode.getXMLNode();
								
				// Reload after both renames, then reselect the new visible node, because the
				// reload rebuilds the tree nodes.
				reloadFromNode(null);
				selectTreeNodeFromXmlNode(visibleAttributeTypeNode);
				res = true;
			}
		}
		return res;
	}

	/**
	 * Recharge l'arbre puis déplie l'ensemble des noeuds.
	 */
	@Override
	public void reloadFromNode(A3DXMLTreeNode objToRefreshFrom) {
		super.reloadFromNode(objToRefreshFrom);
		getJXMLTree().expandAllTree();
	}
	
	/**
	 * Permet de permuter deux noeuds dans l'arbre
	 * @param up	Permutation du noeud vers le haut.
	 * @return	Vrai En cas de réussite.
	 */
	public boolean changeNodePosition(boolean up) {
		boolean res = false;
		if (getJXMLTree().getLastSelectedPathComponent() != null) {
			A3DXMLTreeNode selectedNode = getSelectedNode();
			Node xmlNode = selectedNode.getXMLNode();
			boolean canChange = up ? xmlNode != xmlNode.getParentNode().getFirstChild() : xmlNode != xmlNode.getParentNode().getLastChild();
			if (canChange) {
				A3DXMLTreeNode categoryMere = (A3DXMLTreeNode) selectedNode.getParent();
				if (up) {
					categoryMere.getXMLNode().insertBefore(xmlNode, xmlNode.getPreviousSibling());
				} else {
					categoryMere.getXMLNode().insertBefore(xmlNode.getNextSibling(), xmlNode);
				}
	
				reloadFromNode(categoryMere);
				// Reselects the moved element, since the reload rebuilds the tree nodes.
				selectTreeNodeFromXmlNode(xmlNode);
				res = true;
			}
		} else {
			A3DOptionPane.showMessageDialog(null, "Veuillez s\u00e9lectionner un attribut type ou une cat\u00e9gorie.");
		}
		return res;
	}
	
	/**
	 * verifie si l'attribut type séléctionné peut être supprimé ou non.
	 * Si l'objet n'est pas supprimalble, un message l'indiquera suivant les cas:
	 * # un attribut type ne peut être supprimé s'il est un attribut type visible
	 * # Une catégorie d'attributs type ne peut être supprimé si elle est en relation avec l'attribut type visible
	 * 
	 * @return vrai si l'attribut type peut être supprimé sinon faux
	 */ 
	public boolean deleteActionPossible() {
		boolean del = getJXMLTree().getLastSelectedPathComponent() != null;
		String msg = null;
		// For a category, deletion is refused when it contains the visible attribute element;
		// otherwise the user must confirm, and declining shows a message and returns false.
		if (del && !isSelectedNodeAttributeType()) { // Il est en cours de suppression d'une catégorie d'attribut type
			del = false;
			A3DXMLTreeNode nodeCat = (A3DXMLTreeNode) getJXMLTree().getLastSelectedPathComponent();
			NodeList lstAttVisible = A3DXMLUtils.convertNodeToNodeList(nodeCat.getXMLNode(), "GTP_ATT_TEMPLATE_VISIBLE", null);
			if (A3DUtils.nodeListNotNullOrEmpty(lstAttVisible)) {
				msg = "net.torlatix.gmao.componentbase.graphics.componentobjecttypeassociation.cannot_delete_category_visible_attribute_type";
			} else if (A3DOptionPane.showConfirmDialog(DeskTopFrame.getInstance(), "Suppression d'une catégorie", Resources.getString("net.torlatix.gmao.componentbase.graphics.componentobjecttypeassociation.remove_category_from_object"))) {
				del = true;
			} else {
				msg = "net.torlatix.gmao.componentbase.graphics.componentobjecttypeassociation.remove_category_from_object";
			}
		} else {
			del = false;
			// For an attribute, only the visible one is refused.
			if (isSelectedNodeVisibleAttributeType()) {
				msg = "net.torlatix.gmao.componentbase.graphics.componentobjecttypeassociation.cannot_delete_visible_attribute_type";
			} else {
				del = true;
			}
		}
		
		if (msg != null) {
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), Resources.getString(msg));
		}
		
		return del;
	}
	
	/**
	 * Se charge de supprimer l'attribut type séléctionné à condition qu'un attribut type soit séléctionné et ne soit pas l'attribut type "Visible"
	 * @return True si la fonction s'est correctement déroulé.
	 */
	public boolean deleteAttributeType() {
		boolean res = false;
		// Acts only on an attribute node that is not the visible one; otherwise nothing changes
		// and false is returned.
		if (isSelectedNodeAttributeType() && !isSelectedNodeVisibleAttributeType()) {
			A3DXMLTreeNode delNode = (A3DXMLTreeNode) getJXMLTree().getLastSelectedPathComponent();
			IGTPObjGTPCoreNode coreNode = (IGTPObjGTPCoreNode) Utils.getUserData(delNode);
			// The parent category element is obtained before the node is cleaned.
			Node parent = coreNode.getRootNode(getDocument()).getParentNode();
			
			coreNode.clean();
			
			// The category node is reached through the user data stored under "id" on the parent
			// element, and is cleaned too once it has no sons left.
			ObjGenericItemObsCont ctn = (ObjGenericItemObsCont) parent.getUserData("id");
			IGTPObjGTPCoreNode catNode = (IGTPObjGTPCoreNode) ctn.getMatchedObject();
			if (catNode.getLstObjSon().isEmpty()) {
				catNode.clean();
			}
			

			// When the root has no children left the document is cleared and reset, otherwise the
			// tree is just reloaded.
			if (!getDocument().getFirstChild().hasChildNodes()) {
				clean();
				setDocument(getDocument());
			} else {
				reloadFromNode(null);
			}
			
			res = true;
		}
		return res;
	}
	
	protected boolean isSelectedNodeAttributeType() {
		boolean res = false;
		if (getJXMLTree().getLastSelectedPathComponent() != null) {
			Object nodeObject = Utils.getUserData(((A3DXMLTreeNode) getJXMLTree().getLastSelectedPathComponent()).getXMLNode());
			// Exact class match, so category nodes and any subclass of GTPAttributeTypeNode give
			// false.
			res = nodeObject != null ? nodeObject.getClass().equals(GTPAttributeTypeNode.class) : res;
		}
		return res;
	}
	
	protected boolean isSelectedNodeVisibleAttributeType() {
		boolean res = false;
		if (isSelectedNodeAttributeType()) {
			// Identity comparison with the recorded visible element.
			res = ((A3DXMLTreeNode) getJXMLTree().getLastSelectedPathComponent()).getXMLNode() == visibleAttributeTypeNode;
		}
		return res;
	}
	
	/**
	 * Like the callbacks below, acts on the currently selected attribute node, adding or removing
	 * one icon and reloading; nothing happens when a category or nothing is selected.
	 */
	public void calculConstraintSaved(IGTPCalculConstraint constraint) {
		if (isSelectedNodeAttributeType()) {
			IGTPAttributeTypeNode node = (IGTPAttributeTypeNode) getSelectedObject();
			node.addConstraintCalculIcon();
			reloadFromNode(null);
		}
	}

	public void calculConstraintDeleted(IGTPCalculConstraint constraint) {
		if (isSelectedNodeAttributeType()) {
			IGTPAttributeTypeNode node = (IGTPAttributeTypeNode) getSelectedObject();
			node.removeConstraintCalculIcon();
			reloadFromNode(null);
		}
	}

	public void autoSequenceSaved(IGTPObjectTypeSequence autoSeq) {
		if (isSelectedNodeAttributeType()) {
			IGTPAttributeTypeNode node = (IGTPAttributeTypeNode) getSelectedObject();
			node.addAutoSequenceIcon();
			reloadFromNode(null);
		}
	}

	public void autoSequenceDeleted(IGTPObjectTypeSequence autoSeq) {
		if (isSelectedNodeAttributeType()) {
			IGTPAttributeTypeNode node = (IGTPAttributeTypeNode) getSelectedObject();
			node.removeAutoSequenceIcon();
			reloadFromNode(null);
		}
	}

	public void compoQuerySaved(IGTPQueryConstraint compoQuery) {
		if (isSelectedNodeAttributeType()) {
			IGTPAttributeTypeNode node = (IGTPAttributeTypeNode) getSelectedObject();
			node.addCompoQueryIcon();
			reloadFromNode(null);
		}
	}

	public void compoQueryDeleted(IGTPQueryConstraint compoQuery) {
		if (isSelectedNodeAttributeType()) {
			IGTPAttributeTypeNode node = (IGTPAttributeTypeNode) getSelectedObject();
			node.removeCompoQueryIcon();
			reloadFromNode(null);
		}
	}

	public void compoEtatSaved(IGTPReportConstraint compoEtat) {
		if (isSelectedNodeAttributeType()) {
			IGTPAttributeTypeNode node = (IGTPAttributeTypeNode) getSelectedObject();
			node.addCompoEtatIcon();
			reloadFromNode(null);
		}
	}

	public void compoEtatDeleted(IGTPReportConstraint compoEtat) {
		if (isSelectedNodeAttributeType()) {
			IGTPAttributeTypeNode node = (IGTPAttributeTypeNode) getSelectedObject();
			node.removeCompoEtatIcon();
			reloadFromNode(null);
		}
	}
}
