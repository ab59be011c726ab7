/*
 * Swing panel for editing a three-level hierarchy of modules, themes and functionalities, shown as
 * a tree over an XML document. Selecting a tree node sends that node's object to its observers,
 * and update() then shows the matching editor on the right. New items, edits, deletions and moves
 * are only recorded in three pending sets (created, modified, deleted) and in sonFatherLink. On
 * OK, the fields of the shown editor are copied into the selected object, then inserts, updates
 * and removals are sent through AuthDataManager in that order, and the sets are cleared. Logout
 * drops the lazily built components and all pending state.
 */
package net.torlatix.client.sadminv2.gestionmodules;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

import net.torlatix.bdc.datautils.A3DKnowledgeFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjBDC;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.bdc.objects.derived.BDCFunctionality;
import net.torlatix.bdc.objects.derived.BDCModule;
import net.torlatix.bdc.objects.derived.BDCTheme;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEvent;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePostEvent;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.IDesktopFrameObserver;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class controls different graphic elements in order to edit
 * application elements and update the data.<br>
 * <p>Edit components depends on the selected node datas (module, theme or functionality)</p>
 */
public class BDCModulesMenuManagementPanel extends JPanel implements Observer, A3DXMLTreeEvent,
		A3DXMLTreePostEvent, A3DValidationPanelEvent, IDesktopFrameObserver {

	private static final long serialVersionUID = 5113775868853540086L;

	private static final Logger logger                         = Logger
																   .getLogger(BDCModulesMenuManagementPanel.class);
	private JSplitPane         infoSplitPane                   = null;
	private JTabbedPane        infoTabbedPane                  = null;
	private A3DActionsButtonsPanel           a3dActionsButtonsPanel = null;
	private A3DToolTipPanel    a3DToolTipPanel                 = null;
	private A3DValidationButtonsPanel        a3dValidationButtonsPanel              = null;
	private A3DThemeInformations        a3dThemeInformations            = null;
	private A3DFunctInformations        a3dFunctInformations            = null;
	private A3DModuleInformations       a3dModuleInformations           = null;
	private A3DModulesMenuTreeView      a3dModulesMenuTreeView          = null;
	private A3DActionButtonsAdapterEvent     a3dButtonsAdapterEvent         = null;
	/**
	 * Maps a newly created or moved child (theme or functionality) to its parent object when that
	 * parent had no key at the time; dbInsertData reads the parent's key from here when the
	 * child's own module or topic key is still null.
	 */
	private Map<ObjAction, ObjAction>          sonFatherLink                  = null;
	/**
	 * Objects whose stored values must be rewritten on OK. Saves, moves and renumbering only add
	 * objects that are not already in the created set, because the insert already carries their
	 * current fields.
	 */
	private Set<Object>        listeObjetsModifies             = null;
	/**
	 * Objects created since the last OK, inserted by dbInsertData. Deleting such an object only
	 * removes it from this set, so it never reaches the database.
	 */
	private Set<Object>        listeObjetsCrees                = null;
	/**
	 * Objects to remove on OK; each one is also taken out of the modified set when it is added
	 * here.
	 */
	private Set<Object>        listeObjetsSupprimes            = null;
	/**
	 * Node whose object the right-hand editor currently shows; its edits are saved when the
	 * selection moves away. The delete action sets it to null so that the object being deleted is
	 * not saved again.
	 */
	private A3DXMLTreeNode     nodeBeingEditing           = null;
	/**
	 * Together with treeClosedNodes, records which XML nodes the user expanded or collapsed; new
	 * items are added to the opened set.
	 */
	private Set<Node>          treeOpenedNodes                 = null;
	private Set<Node>          treeClosedNodes                 = null;
	/**
	 * While true, onTreeNodeSelected does not save the previously selected node.
	 */
	private boolean            isLoading                       = false;
	/**
	 * Knowledge base manager.
	 */
	private A3DKnowledgeFactory bdcFactory               = A3DKnowledgeFactory.getA3DKnowledgeFactory();
	/**
	 * Type string stamped on every item created here and passed to buildTreeData; update() only
	 * shows an editor for objects whose type equals it.
	 */
	private String dataType;

	/**
	 * Constructor.
	 */
	public BDCModulesMenuManagementPanel(String dataType) {
		// The type must be set before loadData, which passes it to buildTreeData.
		setDataType(dataType);
		initiateUI();
		loadData();
	}

	/**
	 * Builds the tree data and selects the first child of the root.
	 */
	protected void loadData() {
		// One observer per handled class: the panel itself under JPanel.class, and each editor
		// under the data class it edits; the tree view receives this map when it builds its data.
		Map<Class<?>, Observer> currObs = new HashMap<Class<?>, Observer>();
		currObs.put(JPanel.class, this);
		currObs.put(BDCModule.class, getA3dModuleInformations());
		currObs.put(BDCTheme.class, getA3dThemeInformations());
		currObs.put(BDCFunctionality.class, getA3dFunctInformations());
		getA3dModulesMenuTreeView().buildTreeData(getDataType(), currObs);
		A3DXMLTreeNode root = getA3dModulesMenuTreeView().getA3DXMLTreeModel()
				.getA3DRootTreeNode();
		// Only selects when the root has at least one child, so an empty tree is left with no
		// selection.
		if (root != null && root.getChildCount() > 0) {
			getA3dModulesMenuTreeView().getJXMLTree().setSelectionPath(
					new TreePath(((A3DXMLTreeNode) root.getChildAt(0)).getPath()));
		}
	}

	/**
	 * Builds the panel layout.
	 */
	private void initiateUI() {
		// Stacked vertically: action buttons, then the tabbed pane holding the split pane, then
		// the validation buttons that carry the tooltip panel. Only the middle row uses BOTH fill.
		setLayout(new GridBagLayout());
		add(getA3dActionsButtonsPanel(), A3DUtils.createGridBagConstraint(0, 0,
				0, 0, 0, 0, GridBagConstraints.HORIZONTAL, 1.0, 0.0, 2, 1));
		add(getInfoTabbedPane(), A3DUtils.createGridBagConstraint(0, 1,
				0, 0, 0, 0, GridBagConstraints.BOTH, 1.0, 1.0, 1, 1));
		add(getA3dValidationButtonsPanel(), A3DUtils.createGridBagConstraint(0, 2,
				0, 0, 0, 50, GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST, 1.0, 0.0,
				2, 1));
		// getInfoSplitPane already set these when getInfoTabbedPane created it; they are assigned
		// again here.
		getInfoSplitPane().setLeftComponent(getA3dModulesMenuTreeView());
		getInfoSplitPane().setDividerLocation(300);
	}

	/**
	 * Nom d'affichage du panneau.
	 * @return  String.
	 */
	public String getTitre() {
		// Title text is read from the resource bundle, so it follows the current language.
		return Resources.getString("net.torlatix.client.sadminv2.gestionmodules.frameTitle");
	}

	/**
	 * Declaration of bad formated modifications.
	 */
	private void declareBadFormattedModifications() {
		logger.debug("Informations saisies incorrectes. Ne peuvent être insérées dans la base.");
		// The message is shown in the tooltip panel inside the validation buttons row.
		getA3DToolTipPanel().setInfoText(
				"<html><body><p><em>Informations saisies<font color=\"red\"> non valides </font>.<em></p>"
						+ "<p>Corrigez les champs erronnés puis validez.</p></body></html>");
	}

	/**
	 * Declaration of correct and saved modifications.
	 */
	private void declareCorrectFormattedModifications() {
		logger.debug("Informations saisies correctes. Maj dans la base de données.");
		getA3DToolTipPanel().setInfoText(
				"<html><body><p><em>Informations saisies<font color=\"green\"> valides </font>.<em></p>"
						+ "<p>Mise à jour.</p></body></html>");
	}

	/**
	 * Save and update on a node element (and on the modifyingObjectsList).
	 * @param currentSelectionNode : A3DXMLTreeNode
	 */
	private void saveUpdatesOnObject(A3DXMLTreeNode currentSelectionNode) {
		// Copies the fields of the matching editor into the node's object. Any class other than
		// module or theme goes to the functionality editor. The object is then marked modified
		// unless it is pending creation (the insert carries the fields) or pending deletion.
		if (currentSelectionNode != null) {
			ObjGenericItemObsCont ctn = currentSelectionNode.getUserData();
			if (ctn != null) {
				if (ctn.getMatchedClass().equals(BDCModule.class)) {
					getA3dModuleInformations().updateData((BDCModule) ctn.getMatchedObject());
				} else if (ctn.getMatchedClass().equals(BDCTheme.class)) {
					getA3dThemeInformations().updateData((BDCTheme) ctn.getMatchedObject());
				} else {
					getA3dFunctInformations().updateData((BDCFunctionality) ctn.getMatchedObject());
				}
				((BDCTheme) ctn.getMatchedObject()).updateXmlNameAttribute();
				if (!getListeObjetsCrees().contains(ctn.getMatchedObject())
						&& !getListeObjetsSupprimes().contains(ctn.getMatchedObject())) {
					getListeObjetsModifies().add(ctn.getMatchedObject());
				}
			}
		}
	}

	/**
	 * Control and regenerate the given module key.
	 * @param  currMod Module to control.
	 * @return BDCModule
	 */
	private BDCModule getRandomCheckedKey(BDCModule currMod) {
		// Draws a random key and asks the server whether it is already used. An absent or empty
		// "NBR" value means the key is free: it is set on the module and the module is returned.
		// Otherwise a fresh attempt is made by recursion; that attempt sets the key if it
		// succeeds, but this call still returns null. Any exception returns null and leaves the
		// key unchanged. Callers ignore the return value and read getMftKey() afterwards.
		try {
			String pKey = A3DStringUtils.randomstring();
			NodeList nRes = AuthDataManager.isModuleKeyValid(pKey);
			String res = A3DXMLUtils.tryToGetValue(nRes.item(0), "NBR");
			if (!A3DStringUtils.stringNotNullOrEmpty(res)) {
				currMod.setMftKey(pKey);
				return currMod;
			} else {
				getRandomCheckedKey(currMod);
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Control and regenerate the given theme key.
	 * @param  currThm Theme to control.
	 */
	private BDCTheme getRandomCheckedKey(BDCTheme currThm) {
		// Same draw-and-check loop as the module overload, but the check uses the theme key query.
		try {
			String pKey = A3DStringUtils.randomstring();
			NodeList nRes = AuthDataManager.isThemeKeyValid(pKey);
			String res = A3DXMLUtils.tryToGetValue(nRes.item(0), "NBR");
			if (!A3DStringUtils.stringNotNullOrEmpty(res)) {
				currThm.setMftKey(pKey);
				return currThm;
			} else {
				getRandomCheckedKey(currThm);
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Control and regenerate the given functionality key.
	 * @param  currFunc Functionality to control
	 */
	private BDCFunctionality getRandomCheckedKey(BDCFunctionality currFunc) {
		// Same draw-and-check loop as the module overload, but the check uses the functionality
		// key query.
		try {
			String pKey = A3DStringUtils.randomstring();
			NodeList nRes = AuthDataManager.isFunctionalityKeyValid(pKey);
			String res = A3DXMLUtils.tryToGetValue(nRes.item(0), "NBR");
			if (!A3DStringUtils.stringNotNullOrEmpty(res)) {
				currFunc.setMftKey(pKey);
				return currFunc;
			} else {
				getRandomCheckedKey(currFunc);
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Database data insertion.
	 */
	private void dbInsertData() {
		// Sorts the created objects by exact class (getClass().equals, so any other class falls
		// into the functionality branch). Then it inserts all modules, then themes, then
		// functionalities, so a parent row is sent before its children. Rights are registered for
		// modules and functionalities only.
		Set<BDCModule> nModSet = new HashSet<BDCModule>();
		Set<BDCTheme> nThmSet = new HashSet<BDCTheme>();
		Set<BDCFunctionality> nFctSet = new HashSet<BDCFunctionality>();
		for (Object currObj : getListeObjetsCrees()) {
			if (currObj.getClass().equals(BDCModule.class)) {
				nModSet.add((BDCModule) currObj);
			} else if (currObj.getClass().equals(BDCTheme.class)) {
				nThmSet.add((BDCTheme) currObj);
			} else {
				nFctSet.add((BDCFunctionality) currObj);
			}
		}
		for (BDCModule currMft : nModSet) {
			if (currMft != null) {
				AuthDataManager.setAppModule(currMft.getMftType(), currMft.getMftKey(),
						currMft.getMftName(), currMft.getMftDescription(), currMft.getMftPosition(),
						currMft.getMftClass(), currMft.getMftPicture(), currMft.getMftToken());
				// Registers rights for the new module under the "A3D_MODULE" type, keyed by the
				// module's key.
				bdcFactory.createRegistredRightsLinkedToObject(currMft, "A3D_MODULE",
						currMft.getMftKey());
			}
		}
		for (BDCTheme currMft : nThmSet) {
			if (currMft != null) {
				// A theme created under a module that had no key gets the module's key now,
				// through the link recorded in sonFatherLink when the theme was created or moved.
				if (currMft.getMftModule() == null) {
					currMft.setMftModule(((BDCModule) getSonFatherLink().get(currMft)).getMftKey());
				}
				AuthDataManager.setAppTheme(currMft.getMftType(), currMft.getMftKey(), currMft
						.getMftName(), currMft.getMftDescription(), currMft.getMftPosition(),
						currMft.getMftToken(), currMft.getMftModule());
			}
		}
		for (BDCFunctionality currMft : nFctSet) {
			if (currMft != null) {
				String themeKey;
				// The topic key comes from the functionality itself or, when null, from the parent
				// theme recorded in sonFatherLink; it is written back so that later updates carry
				// it.
				themeKey = (currMft.getMftTopic() != null) ? currMft.getMftTopic()
						: ((BDCTheme) getSonFatherLink().get(currMft)).getMftKey();
				currMft.setMftTopic(themeKey);
				String moduleKey;
				moduleKey = currMft.getMftModule();
				// With no module key, the first A3D_TOPIC element whose topic_code equals the
				// theme key is found in the tree document. Its container supplies the theme, and
				// that theme's module key is used. Example: topic key "T1" leads to the T1
				// element, its BDCTheme, and that theme's module key.
				if (moduleKey == null) {
					NodeList resultsFound = A3DXMLUtils.getAllMatchingElementsByAttribute(
							getA3dModulesMenuTreeView().getDocument(), "topic_code", themeKey,
							"A3D_TOPIC");
					if (resultsFound != null) {
						moduleKey = ((BDCTheme) ((ObjGenericItemObsCont) resultsFound.item(0)
								.getUserData("id")).getMatchedObject()).getMftModule();
						currMft.setMftModule(moduleKey);
					}
				}
				AuthDataManager.setAppFunctionality(currMft.getMftType(), currMft.getMftKey(),
						currMft.getMftName(), currMft.getMftPosition(), currMft.getMftClass(),
						currMft.getMftPicture(), currMft.getMftToken(), moduleKey, themeKey);
				bdcFactory.createRegistredRightsLinkedToObject(currMft, "A3D_FUNCTIONALITY",
						currMft.getMftKey());
			}
		}
	}

	/**
	 * Database data update.
	 */
	private void dbUpdateData() {
		// Sorts the modified objects by exact class, just as insertion does, and resends each one
		// through the same AuthDataManager setters with the object's current module and topic
		// keys. It does not consult sonFatherLink and registers no rights.
		Set<BDCModule> nModSet = new HashSet<BDCModule>();
		Set<BDCTheme> nThmSet = new HashSet<BDCTheme>();
		Set<BDCFunctionality> nFctSet = new HashSet<BDCFunctionality>();
		for (Object currObj : getListeObjetsModifies()) {
			if (currObj.getClass().equals(BDCModule.class)) {
				nModSet.add((BDCModule) currObj);
			} else if (currObj.getClass().equals(BDCTheme.class)) {
				nThmSet.add((BDCTheme) currObj);
			} else {
				nFctSet.add((BDCFunctionality) currObj);
			}
		}
		for (BDCModule currMft : nModSet) {
			AuthDataManager.setAppModule(currMft.getMftType(), currMft.getMftKey(),
					currMft.getMftName(), currMft.getMftDescription(), currMft.getMftPosition(),
					currMft.getMftClass(), currMft.getMftPicture(), currMft.getMftToken());
		}
		for (BDCTheme currMft : nThmSet) {
			AuthDataManager.setAppTheme(currMft.getMftType(), currMft.getMftKey(), currMft
					.getMftName(), currMft.getMftDescription(), currMft.getMftPosition(), currMft
					.getMftToken(), currMft.getMftModule());
		}
		for (BDCFunctionality currMft : nFctSet) {
			AuthDataManager.setAppFunctionality(currMft.getMftType(), currMft.getMftKey(),
					currMft.getMftName(), currMft.getMftPosition(), currMft.getMftClass(), currMft
							.getMftPicture(), currMft.getMftToken(), currMft.getMftModule(), currMft
							.getMftTopic());
		}
	}

	/**
	 * Remove objets from the database.
	 */
	private void dbRemoveData() {
		// Collects the keys of deleted objects by type and removes functionalities first, then
		// themes, then modules, so children go before their parents. Each type is one call with
		// the keys joined by collectionToString, and an empty set makes no call. Deleted objects
		// that have a generic item id are also passed to the knowledge factory for removal.
		Set<String> nModSet = new HashSet<String>();
		Set<String> nThmSet = new HashSet<String>();
		Set<String> nFctSet = new HashSet<String>();
		Set<ObjAction> listeBbc = new HashSet<ObjAction>();
		for (Object currObj : getListeObjetsSupprimes()) {
			if (currObj.getClass().equals(BDCModule.class)) {
				nModSet.add(((BDCModule) currObj).getMftKey());
			} else if (currObj.getClass().equals(BDCTheme.class)) {
				nThmSet.add(((BDCTheme) currObj).getMftKey());
			} else {
				nFctSet.add(((BDCFunctionality) currObj).getMftKey());
			}
			// Every deleted object is treated as an ObjAction to read its generic item id.
			ObjAction cAct = (ObjAction) currObj;
			if (cAct.getGenericItemId() != null) {
				listeBbc.add(cAct);
			}
		}
		if (!nFctSet.isEmpty()) {
			AuthDataManager.removeAppFunctionalities(A3DUtils.collectionToString(nFctSet));
		}
		if (!nThmSet.isEmpty()) {
			AuthDataManager.removeAppThemes(A3DUtils.collectionToString(nThmSet));
		}
		if (!nModSet.isEmpty()) {
			AuthDataManager.removeAppModules(A3DUtils.collectionToString(nModSet));
		}
		if (!listeBbc.isEmpty()) {
			A3DKnowledgeFactory.getA3DKnowledgeFactory().removeActionsWithElements(listeBbc);
		}
	}

	/**
	 * Recursive suppression
	 * @param startNode : Node to delete (and all the sub-elements)
	 */
	private void subTreeDeletion(A3DXMLTreeNode startNode) {
		// Depth-first walk over the descendants only; the caller handles startNode itself. A
		// created descendant just leaves the created set, and any other moves from modified to
		// deleted. A child without user data is skipped together with its whole subtree.
		Enumeration<A3DXMLTreeNode> fctSons = startNode.children();
		while (fctSons.hasMoreElements()) {
			A3DXMLTreeNode fctSon = fctSons.nextElement();
			if (fctSon.getUserData() != null) {
				Object fObj = fctSon.getUserData().getMatchedObject();
				if (getListeObjetsCrees().contains(fObj)) {
					getListeObjetsCrees().remove(fObj);
				} else {
					getListeObjetsModifies().remove(fObj);
					getListeObjetsSupprimes().add(fObj);
				}
				subTreeDeletion(fctSon);
			}
		}
	}

	/**
	 * Update modified/deleted (or created) sons position.
	 * @param parentNode : Node
	 */
	private void updateSonsPosition(Node parentNode) {
		// Renumbers the children of an XML node from 1 in document order and marks the renumbered
		// children modified unless they are newly created. The index counts every child node,
		// including nodes with no "id" user data, which are skipped but still use up a number.
		// Example: with a text node before elements A and B, A gets "2" and B gets "3".
		if (parentNode != null) {
			NodeList ensSons = parentNode.getChildNodes();
			if (ensSons != null) {
				for (int i = 0; i < ensSons.getLength(); i++) {
					ObjGenericItemObsCont tmp = (ObjGenericItemObsCont) ensSons.item(i)
							.getUserData("id");
					if (tmp != null) {
						BDCTheme modifiedSon = (BDCTheme) tmp.getMatchedObject();
						modifiedSon.setMftPosition(String.valueOf(Integer.valueOf(i + 1)));
						if (!getListeObjetsCrees().contains(modifiedSon)) {
							getListeObjetsModifies().add(modifiedSon);
						}
					}
				}
			}
		}
	}

	/**
	 * Do the element move inside the linked tree
	 * and the document structure
	 * @param  currTreeNode
	 * @param  currThm
	 * @param  up : boolean
	 */
	private void bdcMFTMove(A3DXMLTreeNode currTreeNode, BDCTheme currThm, boolean up) {
		// Moves the object's XML element one step among its siblings. Moving up from [A,B,C] with
		// C selected calls insertBefore(C, B) and gives [A,C,B]. At the first or last position,
		// the element jumps into the previous or next sibling of its parent instead: it is
		// appended last when moving up and inserted first when moving down. If that parent has no
		// such sibling, the element stays where it is.
		boolean jumped = false;
		A3DXMLTreeNode pTreeNode = (A3DXMLTreeNode) currTreeNode.getParent();
		Node parentNode = currThm.getRootNode(getA3dModulesMenuTreeView().getDocument())
				.getParentNode();
		if (up) {
			if (currThm.getRootNode(getA3dModulesMenuTreeView().getDocument()).getPreviousSibling() != null) {
				parentNode.insertBefore(currThm.getRootNode(getA3dModulesMenuTreeView().getDocument()),
						currThm.getRootNode(getA3dModulesMenuTreeView().getDocument()).getPreviousSibling());
			} else {
				jumped = true;
				parentNode = parentNode.getPreviousSibling();
				if (parentNode != null) {
					parentNode.appendChild(currThm.getRootNode(getA3dModulesMenuTreeView().getDocument()));
				}
			}
		} else {
			if (currThm.getRootNode(getA3dModulesMenuTreeView().getDocument()).getNextSibling() != null) {
				parentNode.insertBefore(currThm.getRootNode(getA3dModulesMenuTreeView().getDocument())
						.getNextSibling(), currThm.getRootNode(getA3dModulesMenuTreeView().getDocument()));
			} else {
				jumped = true;
				parentNode = parentNode.getNextSibling();
				if (parentNode != null) {
					parentNode.insertBefore(currThm.getRootNode(getA3dModulesMenuTreeView().getDocument()),
							parentNode.getFirstChild());
				}
			}
		}
		// Renumbers the parent the element now sits in; after a jump, the old parent is renumbered
		// as well to close the gap.
		updateSonsPosition(parentNode);
		if (jumped) {
			updateSonsPosition(pTreeNode.getXMLNode());
		}
		// The tree is cleared from the old parent and reloaded so that it shows the reordered XML.
		getA3dModulesMenuTreeView().clearTreeFromNode(pTreeNode);
		getA3dModulesMenuTreeView().reloadFromNode(null);
	}

	/**
	 * Remove the element (functionality or theme) from the structure
	 * @param currTreeNode : A3DXMLTreeNode
	 */
	private void bdcMFTBeforeMove(A3DXMLTreeNode currTreeNode) {
		// Must run while the element is still under its old parent. The parent object is read from
		// the "id" user data of the XML parent, the child keeps that parent's key, and it is
		// removed from the parent's child set. Modules have no parent to detach from, so nothing
		// happens for them.
		ObjGenericItemObsCont ctn = currTreeNode.getUserData();
		ObjGenericItemObsCont ctn2 = (ObjGenericItemObsCont) currTreeNode.getElement()
				.getParentNode().getUserData("id");
		if (ctn.getMatchedClass().equals(BDCFunctionality.class)) {
			if (ctn2 != null && ctn2.getMatchedClass().equals(BDCTheme.class)) {
				BDCFunctionality currFct = (BDCFunctionality) ctn.getMatchedObject();
				BDCTheme currThm = (BDCTheme) ctn2.getMatchedObject();
				currFct.setMftTopic(currThm.getMftKey());
				currThm.getSetOfFunct().remove(currFct);
			}
		} else if (ctn.getMatchedClass().equals(BDCTheme.class)) {
			if (ctn2 != null && ctn2.getMatchedClass().equals(BDCModule.class)) {
				BDCTheme currThm = (BDCTheme) ctn.getMatchedObject();
				BDCModule currMod = (BDCModule) ctn2.getMatchedObject();
				currThm.setMftModule(currMod.getMftKey());
				currMod.getSetOfThemes().remove(currThm);
			}
		}
	}

	/**
	 * Add the element (functionality or theme) in a structure linked to the new position
	 * then send it to the tree rebuild.
	 * @param currTreeNode : A3DXMLTreeNode
	 */
	private void bdcMFTAfterMove(A3DXMLTreeNode currTreeNode) {
		// Runs after the XML move, so the XML parent is now the new parent. The child is added to
		// that parent's child set and takes its key, or is linked in sonFatherLink when the parent
		// has no key yet. Both child and parent are marked modified unless they are pending
		// creation. A theme moved to another module also passes the new module key to all its
		// functionalities.
		ObjGenericItemObsCont ctn = currTreeNode.getUserData();
		ObjGenericItemObsCont ctn2 = (ObjGenericItemObsCont) currTreeNode.getElement()
				.getParentNode().getUserData("id");
		String nodeType = null;
		if (ctn.getMatchedClass().equals(BDCFunctionality.class)) {
			if (ctn2 != null && ctn2.getMatchedClass().equals(BDCTheme.class)) {
				BDCFunctionality currFct = (BDCFunctionality) ctn.getMatchedObject();
				BDCTheme currThm = (BDCTheme) ctn2.getMatchedObject();
				if (currThm.getMftKey() != null) {
					currFct.setMftTopic(currThm.getMftKey());
				} else {
					getSonFatherLink().put(currFct, currThm);
				}
				currThm.getSetOfFunct().add(currFct);
				if (!getListeObjetsCrees().contains(currFct)) {
					getListeObjetsModifies().add(currFct);
				}
				if (!getListeObjetsCrees().contains(currThm)) {
					getListeObjetsModifies().add(currThm);
				}
				nodeType = "funct_code";
			}
		} else if (ctn.getMatchedClass().equals(BDCTheme.class)) {
			if (ctn2 != null && ctn2.getMatchedClass().equals(BDCModule.class)) {
				BDCTheme currThm = (BDCTheme) ctn.getMatchedObject();
				BDCModule currMod = (BDCModule) ctn2.getMatchedObject();
				if (currMod.getMftKey() != null) {
					currThm.setMftModule(currMod.getMftKey());
				} else {
					getSonFatherLink().put(currThm, currMod);
				}
				currMod.getSetOfThemes().add(currThm);
				for (BDCFunctionality sonFunct : currThm.getSetOfFunct()) {
					sonFunct.setMftModule(currMod.getMftKey());
					if (!getListeObjetsCrees().contains(sonFunct)) {
						getListeObjetsModifies().add(sonFunct);
					}
				}
				if (!getListeObjetsCrees().contains(currMod)) {
					getListeObjetsModifies().add(currMod);
				}
				if (!getListeObjetsCrees().contains(currThm)) {
					getListeObjetsModifies().add(currThm);
				}
				nodeType = "topic_code";
			}
		} else {
			nodeType = "module_code";
		}
		// Reselects the moved element in the rebuilt tree by element name, key attribute and key.
		// For a module the attribute is module_code.
		BDCTheme cCstElt = (BDCTheme) ctn.getMatchedObject();
		getA3dModulesMenuTreeView().findNode(
				cCstElt.getRootNode(getA3dModulesMenuTreeView().getDocument()).getNodeName(), nodeType,
				cCstElt.getMftKey());
	}

	/**
	 * Select panel given by the selectedNode and update it.
	 * {@inheritDoc}
	 */
	public void update(Observable o, Object arg) {
		// Observer callback sent when an object is selected or re-notified. It only acts on a
		// container argument. The editor for the object's class is shown when the object's type
		// matches this panel's type; otherwise the right side is emptied. The divider is then put
		// back at 300 pixels.
		if (arg instanceof ObjGenericItemObsCont) {
			ObjGenericItemObsCont ctn = (ObjGenericItemObsCont) arg;
			if (((BDCTheme) ctn.getMatchedObject()).getMftType().equals(getDataType())) {
				if (ctn.getMatchedClass().equals(BDCModule.class)) {
					getInfoSplitPane().setRightComponent(getA3dModuleInformations());
				} else if (ctn.getMatchedClass().equals(BDCTheme.class)) {
					getInfoSplitPane().setRightComponent(getA3dThemeInformations());
				} else if (ctn.getMatchedClass().equals(BDCFunctionality.class)) {
					getInfoSplitPane().setRightComponent(getA3dFunctInformations());
				} else {
					getInfoSplitPane().setRightComponent(null);
				}
			} else {
				getInfoSplitPane().setRightComponent(null);
			}
			getInfoSplitPane().setDividerLocation(300);
		}
	}

	/**
	 * Is it just the rights panel ?
	 * @return boolean
	 */
	private boolean isRightsUpdateOnly() {
		// True whenever any tab other than the first is selected; OK then skips copying editor
		// fields into the selected object.
		return (getInfoTabbedPane().getSelectedIndex() != 0) ? true : false;
	}

	/**
	 * GetTreeOpenedNodes.
	 * @return Set<Node>
	 */
	private Set<Node> getTreeOpenedNodes() {
		if (treeOpenedNodes == null) {
			treeOpenedNodes = new HashSet<Node>();
		}
		return treeOpenedNodes;
	}

	/**
	 * GetTreeClosedNodes.
	 * @return Set<Node>
	 */
	private Set<Node> getTreeClosedNodes() {
		if (treeClosedNodes == null) {
			treeClosedNodes = new HashSet<Node>();
		}
		return treeClosedNodes;
	}

	/**
	 * Return the list of modified objects (for an update).
	 *
	 * @return Set<Object>
	 */
	private Set<Object> getListeObjetsModifies() {
		// These lazy getters create empty collections on first use, so after logout nulls the
		// fields the next access starts from a fresh empty set.
		if (listeObjetsModifies == null) {
			listeObjetsModifies = new HashSet<Object>();
		}
		return listeObjetsModifies;
	}

	/**
	 * Return the list of created objects (for an insert).
	 *
	 * @return Set<Object>
	 */
	private Set<Object> getListeObjetsCrees() {
		if (listeObjetsCrees == null) {
			listeObjetsCrees = new HashSet<Object>();
		}
		return listeObjetsCrees;
	}

	/**
	 * Return the list of objects to delete.
	 *
	 * @return Set<Object>
	 */
	private Set<Object> getListeObjetsSupprimes() {
		if (listeObjetsSupprimes == null) {
			listeObjetsSupprimes = new HashSet<Object>();
		}
		return listeObjetsSupprimes;
	}

	/**
	 * GetSonFatherLink.
	 * @return Map<ObjAction, ObjAction>
	 */
	private Map<ObjAction, ObjAction> getSonFatherLink() {
		if (sonFatherLink == null) {
			sonFatherLink = new HashMap<ObjAction, ObjAction>();
		}
		return sonFatherLink;
	}

	/**
	 * GetDataType.
	 * @return String
	 */
	private String getDataType() {
		return dataType;
	}

	/**
	 * Set the type of data edited.
	 * @param dataType : String
	 */
	private void setDataType(String dataType) {
		this.dataType = dataType;
	}

	/**
	 * {@inheritDoc}
	 */
	public void onTreeNodeLoad(Object selectedItem, TreePath currentPath) {
	}

	/**
	 * {@inheritDoc}
	 */
	public void onTreeNodeSelected(Object selectedItem, TreePath currentPath) {
		// Changing selection first saves the edits of the node that was selected before, unless
		// data is loading or the shown fields are not valid. Any tree cell edit is then cancelled
		// before the new node takes over.
		if (!isLoading && nodeBeingEditing != null) {
			// No editor shown counts as valid. Otherwise the editor currently shown is asked, and
			// any panel that is neither the module nor the theme editor is treated as the
			// functionality editor.
			Component shownPanel = getInfoSplitPane().getRightComponent();
			boolean fieldsOk = shownPanel == null
					|| (shownPanel.equals(getA3dModuleInformations()) ? getA3dModuleInformations().areFieldsOk()
							: shownPanel.equals(getA3dThemeInformations()) ? getA3dThemeInformations().areFieldsOk()
									: getA3dFunctInformations().areFieldsOk());
			if (fieldsOk) {
				saveUpdatesOnObject(nodeBeingEditing);
			} else {
				declareBadFormattedModifications();
			}
		}
		getA3dModulesMenuTreeView().getJXMLTree().cancelEditing();
		nodeBeingEditing = (A3DXMLTreeNode) selectedItem;
		// A node without user data, such as the root, empties the right side. Otherwise the object
		// notifies its observers with its container, which reaches update() here and the editor
		// for that class.
		ObjGenericItemObsCont tmpCn = nodeBeingEditing.getUserData();
		if (tmpCn != null) {
			((ObjBDC) tmpCn.getMatchedObject()).callObserversWithCont(tmpCn);
		} else {
			getInfoSplitPane().setRightComponent(null);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void onTreeNodeWillCollapse(Object selectedItem, TreePath currentPath) {
	}

	/**
	 * {@inheritDoc}
	 */
	public void onTreeNodeWillExpand(Object selectedItem, TreePath currentPath) {
	}

	/**
	 * {@inheritDoc}
	 */
	public void onTreeNodeCollapsed(Object selectedItem, TreePath currentPath) {
		// The opened and closed sets are kept disjoint: each event moves the XML node from one set
		// to the other.
		getTreeOpenedNodes().remove(((A3DXMLTreeNode) selectedItem).getXMLNode());
		getTreeClosedNodes().add(((A3DXMLTreeNode) selectedItem).getXMLNode());
	}

	/**
	 * {@inheritDoc}
	 */
	public void onTreeNodeExpanded(Object selectedItem, TreePath currentPath) {
		getTreeOpenedNodes().add(((A3DXMLTreeNode) selectedItem).getXMLNode());
		getTreeClosedNodes().remove(((A3DXMLTreeNode) selectedItem).getXMLNode());
	}

	/**
	 * {@inheritDoc}
	 */
	public void onOkButtonEvent() {
		// Validates only the editor that is currently shown; with none shown, the data counts as
		// valid.
		A3DXMLTreeNode currentSelectionNode = (A3DXMLTreeNode) getA3dModulesMenuTreeView()
				.getJXMLTree().getLastSelectedPathComponent();
		boolean letsMove = true;
		Component currEditionComponent = getInfoSplitPane().getRightComponent();
		if (currEditionComponent != null) {
			if (currEditionComponent.equals(getA3dModuleInformations())) {
				letsMove = getA3dModuleInformations().areFieldsOk();
			} else if (currEditionComponent.equals(getA3dThemeInformations())) {
				letsMove = getA3dThemeInformations().areFieldsOk();
			} else {
				letsMove = getA3dFunctInformations().areFieldsOk();
			}
		}
		if (letsMove) {
			// With no selection, or on the rights tab, nothing is copied from the editors, but the
			// pending sets are still sent.
			if (currentSelectionNode != null && !isRightsUpdateOnly()) {
				saveUpdatesOnObject(currentSelectionNode);
			}
			// Inserts run before updates so that new parents exist before their children's rows
			// are rewritten, and removals run last. The success message is set before these calls
			// run.
			declareCorrectFormattedModifications();
			dbInsertData();
			dbUpdateData();
			dbRemoveData();
			getListeObjetsCrees().clear();
			getListeObjetsModifies().clear();
			getListeObjetsSupprimes().clear();
		} else {
			declareBadFormattedModifications();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void onCancelButtonEvent() {
		// Sends the selected object to its observers again, as selection does, and drops it from
		// the modified set. Edits already copied into the object stay in memory but are no longer
		// scheduled for update.
		Object currSel = getA3dModulesMenuTreeView().getJXMLTree().getLastSelectedPathComponent();
		if (currSel != null) {
			A3DXMLTreeNode currentTreeNode = (A3DXMLTreeNode) currSel;
			ObjGenericItemObsCont ctn = currentTreeNode.getUserData();
			if (ctn != null) {
				((ObjAction) ctn.getMatchedObject()).callObserversWithCont(ctn);
				getListeObjetsModifies().remove(ctn.getMatchedObject());
			}
		}
	}

	/**
	 * Anonymous class A3DActionButtonsAdapterEvent.
	 */
	private A3DActionButtonsAdapterEvent getA3dButtonsAdapterEvent() {
		// Built once and shared. The last argument of each addNewJideActionButton call names one
		// of these handlers.
		if (a3dButtonsAdapterEvent == null) {
			a3dButtonsAdapterEvent = new A3DActionButtonsAdapterEvent() {
				// The kind of item created depends on the selection. The root element (the
				// document's first child) gets a new module, a module gets a theme, and a theme
				// gets a functionality. A selected functionality creates nothing, and findNode is
				// then called with nulls.
				public void onActionButtonNewEvent() {
					A3DXMLTreeNode currNode = getA3dModulesMenuTreeView().getSelectedNode();
					String nodeType = null;
					String genKey = null;
					String genAtt = null;
					if (currNode != null) {
						if (currNode.getElement().equals(
								getA3dModulesMenuTreeView().getDocument().getFirstChild())) {
							String defName = Resources
									.getString("net.torlatix.client.sadminv2.gestionmodules.BDCModulesMenuManagementPanel.module");
							BDCModule nmod = new BDCModule();
							nmod.setMftName(defName);
							nmod.setMftClass("Non renseigné");
							nmod.setMftPicture("Non renseigné");
							nmod.setMftType(getDataType());
							nmod.addObserver(BDCModulesMenuManagementPanel.this);
							nmod.addObserver(getA3dModuleInformations());
							nmod.setRootNode(getA3dModulesMenuTreeView().getDocument(),
									getA3dModulesMenuTreeView().getDocument().getFirstChild(),
									"A3D_MODULE");
							// The key must be set before genKey is read, because findNode
							// reselects the new node by that key.
							getRandomCheckedKey(nmod);
							genKey = nmod.getMftKey();
							nodeType = "A3D_MODULE";
							genAtt = "module_code";
							// The position is the parent's child-node count read after
							// setRootNode. If setRootNode made the element the parent's third
							// child node, the position is "3".
							nmod.setMftPosition(String.valueOf(nmod.getRootNode(
									getA3dModulesMenuTreeView().getDocument()).getParentNode()
									.getChildNodes().getLength()));
							// New objects only go into the created set; nothing reaches the
							// database until OK.
							getListeObjetsCrees().add(nmod);
							getTreeOpenedNodes().add(
									nmod.getRootNode(getA3dModulesMenuTreeView().getDocument()));
							getA3dModulesMenuTreeView().reloadFromSelectedNode();
						} else {
							ObjGenericItemObsCont ctn = currNode.getUserData();
							if (ctn != null) {
								if (ctn.getMatchedClass().equals(BDCModule.class)) {
									String defName = Resources
											.getString("net.torlatix.client.sadminv2.gestionmodules.BDCModulesMenuManagementPanel.theme");
									BDCTheme nthm = new BDCTheme();
									nthm.setMftName(defName);
									nthm.setMftType(getDataType());
									BDCModule pMod = (BDCModule) ctn.getMatchedObject();
									pMod.getSetOfThemes().add(nthm);
									if (pMod.getMftKey() != null) {
										nthm.setMftModule(pMod.getMftKey());
									} else {
										// The parent module has no key yet, so the link lets
										// dbInsertData fill the theme's module key at insert time.
										getSonFatherLink().put(nthm, pMod);
									}
									nthm.addObserver(BDCModulesMenuManagementPanel.this);
									nthm.addObserver(getA3dThemeInformations());
									nthm.setRootNode(getA3dModulesMenuTreeView().getDocument(), ctn
											.getElemCourant(), "A3D_TOPIC");
									getRandomCheckedKey(nthm);
									genKey = nthm.getMftKey();
									nodeType = "A3D_TOPIC";
									genAtt = "topic_code";
									nthm.setMftPosition(String.valueOf(nthm.getRootNode(
											getA3dModulesMenuTreeView().getDocument()).getParentNode()
											.getChildNodes().getLength()));
									getListeObjetsCrees().add(nthm);
									getTreeOpenedNodes().add(
											nthm.getRootNode(getA3dModulesMenuTreeView().getDocument()));
									getA3dModulesMenuTreeView().reloadFromSelectedNode();
								} else if (ctn.getMatchedClass().equals(BDCTheme.class)) {
									String defName = Resources
											.getString("net.torlatix.client.sadminv2.gestionmodules.BDCModulesMenuManagementPanel.funct");
									BDCFunctionality nfct = new BDCFunctionality();
									nfct.setMftName(defName);
									nfct.setMftClass("Non renseigné");
									nfct.setMftPicture("Non renseigné");
									nfct.setMftType(getDataType());
									BDCTheme pThm = (BDCTheme) ctn.getMatchedObject();
									pThm.getSetOfFunct().add(nfct);
									if (pThm.getMftKey() != null) {
										nfct.setMftModule(pThm.getMftKey());
									} else {
										getSonFatherLink().put(nfct, pThm);
									}
									// The topic is the parent theme's key, which may be null;
									// insertion then takes it from sonFatherLink.
									nfct.setMftTopic(pThm.getMftKey());
									nfct.setMftModule(pThm.getMftModule());
									nfct.addObserver(BDCModulesMenuManagementPanel.this);
									nfct.addObserver(getA3dFunctInformations());
									nfct.setRootNode(getA3dModulesMenuTreeView().getDocument(), ctn
											.getElemCourant(), "A3D_FUNCTIONALITY");
									getRandomCheckedKey(nfct);
									genKey = nfct.getMftKey();
									nodeType = "A3D_FUNCTIONALITY";
									genAtt = "funct_code";
									nfct.setMftPosition(String.valueOf(nfct.getRootNode(
											getA3dModulesMenuTreeView().getDocument()).getParentNode()
											.getChildNodes().getLength()));
									getListeObjetsCrees().add(nfct);
									getTreeOpenedNodes().add(
											nfct.getRootNode(getA3dModulesMenuTreeView().getDocument()));
									getA3dModulesMenuTreeView().reloadFromSelectedNode();
								}
							}
						}
						getA3dModulesMenuTreeView().findNode(nodeType, genAtt, genKey);
					}
				}

				public void onActionOpenHelp() {
				}

				public void onActionButtonDelEvent() {
					A3DXMLTreeNode currentNode = (A3DXMLTreeNode) getA3dModulesMenuTreeView()
							.getJXMLTree().getLastSelectedPathComponent();
					ObjGenericItemObsCont ctn = currentNode != null
							? currentNode.getUserData() : null;
					boolean goDel = false;
					if (currentNode != null && ctn != null) {
						// Asks for confirmation, because the delete also removes every descendant.
						int n = JOptionPane
								.showConfirmDialog(
										OCUtils.getJFrame(BDCModulesMenuManagementPanel.this),
										Resources
												.getString("net.torlatix.client.sadminv2.gestionmodules.recursiveDelete"),
										Resources
												.getString("net.torlatix.client.sadminv2.gestionmodules.recursiveDelete.title"),
										JOptionPane.YES_NO_OPTION);
						if (n == JOptionPane.YES_OPTION) {
							// Descendants are marked first; the selected object itself is handled
							// just below in the same way.
							subTreeDeletion(currentNode);
							goDel = true;
						}
						if (goDel) {
							if (getListeObjetsCrees().contains(ctn.getMatchedObject())) {
								getListeObjetsCrees().remove(ctn.getMatchedObject());
							} else {
								getListeObjetsModifies().remove(ctn.getMatchedObject());
								getListeObjetsSupprimes().add(ctn.getMatchedObject());
							}
							A3DXMLTreeNode parentNode = (A3DXMLTreeNode) currentNode.getParent();
							// Cleared before the selection moves to the parent, so
							// onTreeNodeSelected does not save the object being deleted.
							nodeBeingEditing = null;
							getA3dModulesMenuTreeView().getJXMLTree().setSelectionPath(
									new TreePath(parentNode.getPath()));
							// The remaining siblings are renumbered so that positions stay
							// continuous.
							updateSonsPosition(parentNode.getXMLNode());
							ObjAction srcActioin = (ObjAction) ctn.getMatchedObject();
							srcActioin.cleanDocument();
							getA3dModulesMenuTreeView().reloadFromNode(null);
							getA3dModulesMenuTreeView().resetRightsData();
						}
					}
				}

				public void onActionUp() {
					A3DXMLTreeNode currTreeNode = getA3dModulesMenuTreeView().getSelectedNode();
					if (currTreeNode != null) {
						ObjGenericItemObsCont ctn = currTreeNode.getUserData();
						if (ctn != null) {
							// The order is required: the detach reads the old XML parent, the move
							// changes the XML, and the attach reads the new XML parent.
							bdcMFTBeforeMove(currTreeNode);
							bdcMFTMove(currTreeNode, (BDCTheme) ctn.getMatchedObject(), true);
							bdcMFTAfterMove(currTreeNode);
						}
					}
				}

				public void onActionDown() {
					A3DXMLTreeNode currTreeNode = getA3dModulesMenuTreeView().getSelectedNode();
					if (currTreeNode != null) {
						ObjGenericItemObsCont ctn = currTreeNode.getUserData();
						if (ctn != null) {
							bdcMFTBeforeMove(currTreeNode);
							bdcMFTMove(currTreeNode, (BDCTheme) ctn.getMatchedObject(), false);
							bdcMFTAfterMove(currTreeNode);
						}
					}
				}
			};
		}
		return a3dButtonsAdapterEvent;
	}

	/**
	 * This method initializes infoSplitPane
	 *
	 * @return javax.swing.JSplitPane
	 */
	private JSplitPane getInfoSplitPane() {
		// Tree on the left, module editor on the right at first; update() later swaps the right
		// side.
		if (infoSplitPane == null) {
			infoSplitPane = new JSplitPane();
			infoSplitPane.setLeftComponent(getA3dModulesMenuTreeView());
			infoSplitPane.setRightComponent(getA3dModuleInformations());
			infoSplitPane.setDividerLocation(300);
		}
		return infoSplitPane;
	}

	/**
	 * This method initializes infoTabbedPane
	 *
	 * @return javax.swing.JTabbedPane
	 */
	private JTabbedPane getInfoTabbedPane() {
		if (infoTabbedPane == null) {
			infoTabbedPane = new JTabbedPane();
			infoTabbedPane
					.addTab(
							Resources
									.getString("net.torlatix.client.sadminv2.gestionmodules.BDCModulesMenuManagementPanel.propsModule"),
							ImgResources.getImageIcon(ImgResources.I_MODULE_32x32), getInfoSplitPane());
			// Returning to the first tab puts the tree back on the left and shows the action
			// buttons again. Any tab change clears the tree selection.
			infoTabbedPane.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					if (((JTabbedPane) e.getSource()).getSelectedIndex() == 0) {
						getInfoSplitPane().setLeftComponent(getA3dModulesMenuTreeView());
						getInfoSplitPane().setDividerLocation(300);
						getA3dActionsButtonsPanel().setVisible(true);
					}
					getA3dModulesMenuTreeView().getJXMLTree().clearSelection();
				}
			});
		}
		return infoTabbedPane;
	}

	/**
	 * GetA3DToolTipPanel.
	 * @return A3DToolTipPanel
	 */
	private A3DToolTipPanel getA3DToolTipPanel() {
		if (a3DToolTipPanel == null) {
			a3DToolTipPanel = new A3DToolTipPanel();
		}
		return a3DToolTipPanel;
	}

	/**
	 * This method initializes the modules menu tree view
	 *
	 * @return A3DModulesMenuTreeView
	 */
	private A3DModulesMenuTreeView getA3dModulesMenuTreeView() {
		// The panel receives both tree event types. The root is shown so that it can be selected,
		// and the new action creates a module when the selected element is the document's first
		// child.
		if (a3dModulesMenuTreeView == null) {
			a3dModulesMenuTreeView = new A3DModulesMenuTreeView();
			a3dModulesMenuTreeView.addMyA3DXMLTreeEvent(this);
			a3dModulesMenuTreeView.addMyA3DXMLTreePostEvent(this);
			a3dModulesMenuTreeView.getJXMLTree().setRootVisible(true);
		}
		return a3dModulesMenuTreeView;
	}

	/**
	 * This method initializes the action buttons panel
	 *
	 * @return A3DActionsButtonsPanel
	 */
	private A3DActionsButtonsPanel getA3dActionsButtonsPanel() {
		if (a3dActionsButtonsPanel == null) {
			a3dActionsButtonsPanel = new A3DActionsButtonsPanel();
			a3dActionsButtonsPanel
					.addNewJideActionButton(
							Resources
									.getString("net.torlatix.component.A3DActionsButtonsPanel.shortNew"),
							ImgResources.F_ADD,
							ImgResources.F_ADD_64x64,
							Resources
									.getString("net.torlatix.component.A3DActionsButtonsPanel.NouveauModFuncThem"),
							"onActionButtonNewEvent");
			a3dActionsButtonsPanel
					.addNewJideActionButton(
							Resources
									.getString("net.torlatix.component.A3DActionsButtonsPanel.shortSupprimer"),
							ImgResources.F_DELETE,
							ImgResources.F_DELETE_64x64,
							Resources
									.getString("net.torlatix.component.A3DActionsButtonsPanel.SupprimerModFuncThem"),
							"onActionButtonDelEvent");
			a3dActionsButtonsPanel
					.addNewJideActionButton(
							Resources
									.getString("net.torlatix.component.A3DActionsButtonsPanel.shortUp"),
							ImgResources.F_UP,
							ImgResources.F_UP_64x64,
							Resources
									.getString("net.torlatix.component.A3DActionsButtonsPanel.Up"),
							"onActionUp");
			a3dActionsButtonsPanel
					.addNewJideActionButton(
							Resources
									.getString("net.torlatix.component.A3DActionsButtonsPanel.shortDown"),
							ImgResources.F_DOWN,
							ImgResources.F_DOWN_64x64,
							Resources
									.getString("net.torlatix.component.A3DActionsButtonsPanel.Down"),
							"onActionDown");
			a3dActionsButtonsPanel.addMyA3DActionButtonsEvent(getA3dButtonsAdapterEvent());
		}
		return a3dActionsButtonsPanel;
	}

	/**
	 * This method initializes the validation buttons panel
	 *
	 * @return A3DValidationButtonsPanel
	 */
	private A3DValidationButtonsPanel getA3dValidationButtonsPanel() {
		if (a3dValidationButtonsPanel == null) {
			a3dValidationButtonsPanel = new A3DValidationButtonsPanel();
			// OK and Cancel are reported to this panel; the tooltip panel sits first in the row
			// and shows the validation messages.
			a3dValidationButtonsPanel.addMyA3DValidationPanelEvent(this);
			a3dValidationButtonsPanel.addComponentInFirstPosition(getA3DToolTipPanel(), true);
		}
		return a3dValidationButtonsPanel;
	}

	/**
	 * This method initializes the theme informations panel
	 *
	 * @return A3DThemeInformations
	 */
	private A3DThemeInformations getA3dThemeInformations() {
		if (a3dThemeInformations == null) {
			a3dThemeInformations = new A3DThemeInformations();
		}
		return a3dThemeInformations;
	}

	/**
	 * This method initializes the functionality informations panel
	 *
	 * @return A3DFunctInformations
	 */
	private A3DFunctInformations getA3dFunctInformations() {
		if (a3dFunctInformations == null) {
			a3dFunctInformations = new A3DFunctInformations();
		}
		return a3dFunctInformations;
	}

	/**
	 * This method initializes the module informations panel
	 *
	 * @return A3DModuleInformations
	 */
	private A3DModuleInformations getA3dModuleInformations() {
		if (a3dModuleInformations == null) {
			a3dModuleInformations = new A3DModuleInformations();
		}
		return a3dModuleInformations;
	}

	/**
	 * {@inheritDoc}
	 */
	public void onDesktopFrameLogout() {
		// Drops components, listeners and pending sets; the lazy getters rebuild components and
		// collections on their next access.
		infoSplitPane = null;
		infoTabbedPane = null;
		a3dActionsButtonsPanel = null;
		a3DToolTipPanel = null;
		a3dValidationButtonsPanel = null;
		a3dThemeInformations = null;
		a3dFunctInformations = null;
		a3dModuleInformations = null;
		a3dModulesMenuTreeView = null;
		a3dButtonsAdapterEvent = null;
		sonFatherLink = null;
		listeObjetsModifies = null;
		listeObjetsCrees = null;
		listeObjetsSupprimes = null;
		nodeBeingEditing = null;
		treeOpenedNodes = null;
		treeClosedNodes = null;
		bdcFactory = null;
	}
}
