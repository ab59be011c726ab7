/*
 * Lets an administrator edit users, groups (BDCCompany objects) and profiles, and the rights
 * attached to them in several tree panels, on top of the layout and shared state inherited from
 * BDCUserGroupManagementUIPanel. Tree and tab events (onUsrProfileSelected, stateChanged,
 * onProfileBoxChecked, drag and drop) set the selected object and lastEditedObject, then
 * userDataLoadFromTabbedPane loads the tree of the active tab. Edits are not written at once: they
 * collect in the lists of created, modified and deleted objects, the profile-link map and the
 * error list. onOkButtonEvent writes them in a fixed order: inserts, updates, profile links,
 * rights, then deletions. validateUserChanges runs the same save path whenever the selection or
 * tab changes while an edit is pending.
 */
package net.torlatix.client.sadminv2.gestiongroupesusers;

import com.jidesoft.grid.TableUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.TreePath;

import net.torlatix.bdc.core.A3DKnowledgeDataManager;
import net.torlatix.bdc.datautils.A3DKnowledgeFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjBDC;
import net.torlatix.bdc.objects.base.ObjElementContextuel;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.bdc.objects.derived.BDCCompany;
import net.torlatix.bdc.objects.derived.BDCProfil;
import net.torlatix.bdc.objects.derived.BDCUser;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.A3DXMLTreeTablePanel;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.desktop.desktopframe.IDesktopFrameObserver;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * User Manager for the BDC.
 */
public class BDCUserGroupManagementPanel extends BDCUserGroupManagementUIPanel implements IDesktopFrameObserver {
	
	private static final long serialVersionUID = -5195689671687706475L;
	private static final Logger logger = Logger.getLogger(BDCUserGroupManagementPanel.class);
	
	/**
	 * Builds both module-menu tree views, passing "0" to the first and "1" to the second. It then
	 * selects the first child of the current user/group tree's root, if there is one, and ends
	 * with tree panel activation toggled off.
	 */
	public BDCUserGroupManagementPanel()
	{
		super();
		getA3dModulesMenuTreeView().buildTreeData("0", null);
		getA3dModulesMenuTreeViewFw().buildTreeData("1", null);
		A3DXMLTreeNode root = getUsrProfilesTabbedPane().getCurrentSelectedTreePanel().getA3DXMLTreeModel()
				.getA3DRootTreeNode();
		// The guard keeps getChildAt(0) from throwing when the model has no root yet or the root
		// has no children; in that case nothing is selected.
		if (root != null && root.getChildCount() > 0) {
			getUsrProfilesTabbedPane().getCurrentSelectedTreePanel().getJXMLTree()
					.setSelectionPath(new TreePath(((A3DXMLTreeNode) root.getChildAt(0)).getPath()));
		}
		toggleTreePanelActivation(false);
	}
	
	/** Resets user/group associated profiles to their original states. */
	private void resetUsrGrpProfiles()
	{
		// Clearing before addAll makes the object's positive elements an exact copy of the
		// getOrgUsrGrpPosElt snapshot, with nothing kept from the edit being undone.
		getSelectedUsrGp().getAssociatedPositiveElt().clear();
		getSelectedUsrGp().getAssociatedPositiveElt().addAll(getOrgUsrGrpPosElt());
		getSelectedUsrGp().updateXmlNameAttribute();
		getUsrProfilesTabbedPane().getBdcProfilChooser().initiateProfilesList(getSelectedUsrGp());
		// Dropping the object from the pending profile-link map keeps dbUpdateProfilesAssociation
		// from sending the discarded profile choice.
		getListeObjetsLiesProfils().remove(getSelectedUsrGp());
	}
	
	@Override
	protected List<ObjElementContextuel> buildElementsIds(A3DXMLTreeNode currentTreeNode)
	{
		// Stays null, not an empty list, when the selected user or group has no associated
		// contextual element, so callers receive null in that case.
		List<ObjElementContextuel> eltIds = null;
		// Élément contextuel associé à l'utilisateur ou au groupe sélectionné.
		if (getSelectedUsrGp().getAssociatedElement() != null) {
			eltIds = new ArrayList<ObjElementContextuel>();
			eltIds.add(getSelectedUsrGp().getAssociatedElement());
		}
		return eltIds;
	}
	
	@Override
	protected void loadAndSelectInTree(IA3DTreePanel targetPanel, boolean rendererUpdate)
	{
		// isLoading stays true while the tree is rebuilt; stateChanged reads it and skips its own
		// reload while a load is in progress. The flag is reset only when this method returns
		// normally.
		isLoading = true;
		if (getSelectedUsrGp() != null) {
			A3DXMLTreeNode currentTreeNode = getUsrProfilesTabbedPane().getCurrentSelectedNode();
			// A renderer update recomputes the profile names and classes shown in the current
			// user/group tree, using all table filters.
			if (rendererUpdate) {
				updateRendererCfgProfilsNamesClasses(
						getUsrProfilesTabbedPane().getCurrentSelectedTreePanel(), getAllTablesFilters());
			}
			if (targetPanel instanceof A3DXMLTreeTablePanel) {
				((A3DXMLTreeTablePanel) targetPanel).getTreeTable().sortColumn(0);
			}
			// Quick filter, checked state and selection are cleared first, so the rights shown
			// next come only from the base or from the caches below.
			targetPanel.clearQuickFilteredSearch();
			targetPanel.uncheckOpenedTreeNodes();
			targetPanel.getA3DXMLTree().clearA3dXmlTreeNodeSelection();
			// Système "vierge", sans utilisation de l'opérateur Forbidden.
			if (!getCheckedNodes().containsKey(targetPanel)
					&& !getUncheckedNodes().containsKey(targetPanel)) {
				loadRightsInTreePanel(targetPanel, currentTreeNode);
			} else {
				// The caches are raw maps keyed by panel, holding per-tree-node maps of NodeList;
				// the cast restores that inner type.
				Map<A3DXMLTreeNode, NodeList> chkLst = (Map) getCheckedNodes()
						.get(targetPanel);
				if (chkLst.containsKey(currentTreeNode)) {
					targetPanel.checkSelectionOpenedNode(chkLst.get(currentTreeNode));
				}
				Map<A3DXMLTreeNode, NodeList> unChkLst = (Map) getUncheckedNodes()
						.get(targetPanel);
				if (unChkLst.containsKey(currentTreeNode)) {
					targetPanel.changeStateOpenedNode(unChkLst.get(currentTreeNode),
							IS_FORBIDDEN);
				}
			}
		}
		// Columns are resized even when no user or group is selected.
		TableUtils.autoResizeAllColumns((JTable) targetPanel.getA3DXMLTree(), true);
		isLoading = false;
	}
	
	@Override
	protected void postCheckChildrenStates(IA3DTreePanel targetPanel, A3DXMLTreeNode currentGroup)
	{
		// isLoading is held around the child updates so that any handlers they fire see a load in
		// progress.
		isLoading = true;
		if (getSelectedUsrGp() != null) {
			A3DXMLTreeNode currentTreeNode = getUsrProfilesTabbedPane().getCurrentSelectedNode();
			// Null when this panel has no forbidden cache or no entry for the currently selected
			// node.
			NodeList userNegChoice = getUncheckedNodes().containsKey(targetPanel) ? (NodeList) ((Map) getUncheckedNodes()
					.get(targetPanel)).get(currentTreeNode) : null;
			// The group's "checked" attribute must parse as an integer, or Integer.valueOf throws
			// NumberFormatException.
			int rootLevelChecked = Integer.valueOf(currentGroup.getElement().getAttribute(
					"checked"));
			Enumeration<A3DXMLTreeNode> leafsNodes = currentGroup.children();
			while (leafsNodes.hasMoreElements()) {
				A3DXMLTreeNode cLeafNode = leafsNodes.nextElement();
				// With forbidden choices recorded, only children found in that list change (to 2,
				// forbidden), and the group value is not spread to the rest. Without such a list,
				// each child still at "0" takes the group's value: a group at 1 sets such a child
				// to 1.
				if (userNegChoice != null) {
					Node cNeg = null;
					for (int i = 0; i < userNegChoice.getLength(); i++) {
						cNeg = userNegChoice.item(i);
						// Matching is done on the child's XML node object, not on its name or id.
						if (cNeg.equals(cLeafNode.getXMLNode())) {
							// Noeud explicitement interdit.
							cLeafNode.setCheckedValue(2);
							break;
						}
					}
				} else { // Inutile si on a un négatif sur le branchage
					if (cLeafNode.getElement().getAttribute("checked").equals("0")) {
						cLeafNode.setCheckedValue(rootLevelChecked);
					}
				}
			}
		}
		isLoading = false;
	}
	
	@Override
	protected void userDataLoadFromTabbedPane(A3DXMLTreeNode currentTreeNode)
	{
		// The first call, with a null panel, only notifies the selected object's observers. The
		// switch then loads the tree of the active tab: 1 loads both module menus, 2 contacts, 3
		// profile access, and 4 refreshes the rights summary. Tab 0 and any other index load
		// nothing more.
		userTreeSelectionLoad(null, currentTreeNode);
		switch (tabIndex) {
			case 1:
				userTreeSelectionLoad(getA3dModulesMenuTreeView(), currentTreeNode);
				userTreeSelectionLoad(getA3dModulesMenuTreeViewFw(), currentTreeNode);
				TableUtils.autoResizeAllColumns(getA3dModulesMenuTreeView().getTreeTable());
				TableUtils.autoResizeAllColumns(getA3dModulesMenuTreeViewFw().getTreeTable());
				break;
			case 2:
				userTreeSelectionLoad(getA3DXMLBDCContactsTreePanel(), currentTreeNode);
				break;
			case 3:
				userTreeSelectionLoad(getA3dProfilAccessPanel(), currentTreeNode);
				break;
			case 4:
				getUserRightsSummary().updateInformations(currentTreeNode);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Method for loading the data in the information frames.
	 * 
	 * @param targetPanel
	 *            The tree panel to load, or null to notify the observers only.
	 * @param currentTreeNode
	 *            The tree panel current node.
	 */
	private void userTreeSelectionLoad(IA3DTreePanel targetPanel, A3DXMLTreeNode currentTreeNode)
	{
		// badNode stays true unless the node is accepted and carries user data. In that case the
		// rights tabs are hidden, tabIndex returns to 0 and the action buttons are refreshed.
		boolean badNode = true;
		// Gestion des actions de chargement si le noeud sélectionné est
		// correct.
		if (currentTreeNode.equals(getUsrProfilesTabbedPane()
				.getCurrentSelectedTreePanel().getA3DXMLTreeModel().getA3DRootTreeNode())
				|| currentTreeNode.getParent() != null) {
			// Récupération des données attachée au noeud,
			ObjGenericItemObsCont ctn = currentTreeNode.getUserData();
			// The node passed the check as the tree root or as a node with a parent; it is usable
			// only if it also holds data.
			if (ctn != null) {
				badNode = false;
				// The matched object is cast to ObjAction, so any node holding data is expected to
				// carry an ObjAction.
				ObjAction cObjSel = (ObjAction) ctn.getMatchedObject();
				if (targetPanel != null) {
					loadAndSelectInTree(targetPanel, true);
					// The tooltip text comes from a resource string in which "$1" is replaced by
					// the selected object's toString value.
					String tooltip = Resources.getString(
							"net.torlatix.client.share.graphics.userinformation.tooltip").replace("$1",
							ctn.getMatchedObject().toString());
					getA3DToolTipPanel().setInfoText(tooltip);
					// The graphic panel is updated for the matched class only while the rights
					// tabs are hidden, so it is not redrawn while those tabs are shown.
					if (!getInfosRightsTabbedPane().isVisible()) {
						updateGraphicPanel(ctn.getMatchedClass(), 0);
					}
				} else {
					cObjSel.callObserversWithCont(ctn);
				}
				// An object with no generic item id has not been stored in the base yet, so
				// profiles cannot be chosen for it.
				if (cObjSel.getGenericItemId() == null) {
					getUsrProfilesTabbedPane().getBdcProfilChooser().setEnabled(
							false);
				}
			} else {
				getUsrProfilesTabbedPane().getBdcProfilChooser().clearSelection();
			}
		}
		if (badNode) {
			getInfosRightsTabbedPane().setVisible(false);
			tabIndex = 0;
			toggleActionButtonPanel();
		}
	}
	
	/** Notifie l'opérateur des champs correctement formatés, et la mise à jour dans la base de données. */
	private void declareCorrectFormattedModifications()
	{
		// Logs the event at debug level, then puts a fixed HTML confirmation in the tooltip panel.
		logger
				.debug("Informations saisies correctes. "
						+ "Maj dans la base de données.");
		getA3DToolTipPanel().setInfoText(
				"<html><body><p>"
						+ "<em>Informations saisies<font color=\"green\"> "
						+ "valides </font>.<em></p>"
						+ "<p>Mise à jour.</p></body></html>");
	}
	
	/** Notifie l'opérateur de la sauvegarde de son travail. */
	private void declareSavedModifications(boolean ok)
	{
		// The same valid-fields header is shown in both cases; ok only chooses between the saved
		// line and the red not-saved line. The db methods call this once for each object they
		// write.
		getA3DToolTipPanel().setInfoText(
				"<html><body><p>"
						+ "<em>Informations saisies<font color=\"green\"> "
						+ "valides </font>.<em></p>"
						+ (ok ? "<p>Les données ont été enregistrées.</p>"
								: "<p><font color=\"red\">Les données n'ont pas "
										+ "été enregistrées suite à une erreur</font>.</p>")
						+ "</body></html>");
	}
	
	/**
	 * Nettoie l'information de l'objet en erreur : suppression du noeud, et de
	 * son contenu de l'arborescence.
	 * 
	 * @param badObject
	 *            C'est l'objet générique à traiter.
	 */
	private void cleanObjectInError(ObjAction badObject, boolean flag, boolean nodeSelected)
	{
		// Noeud contenant l'objet générique.
		if (badObject != null) {
			// An object that is still being created has no root node in the current document, and
			// then nothing is cleaned or reselected.
			Node objectNode = badObject.getRootNode(getUsrProfilesTabbedPane()
					.getCurrentDocument());
			if (objectNode != null) { // Un objet à créer n'a pas de noeud
										// associé ni de racine.
				if (objectNode.getParentNode() != null) {
					// Si le parent explicite le noeud : c'est une création,
					// le noeud a donc été
					// intégré au document. Il
					// faut le supprimer.
					// Nettoyage de l'objet.
					badObject.cleanDocument();
					// L'objet n'est plus en création.
					getListeObjetsCrees().remove(badObject);
					getListeObjetsModifies().remove(badObject);
					getListeObjetsSupprimes().remove(badObject);
				}
				// Quelque soit la valeur du parent :
				// -Si la création a été validée avec succès puis annulées :
				// parent = null.
				// -Si la création est validée, mais n'a pas encore réussie :
				// parent = document.
				// cela suffit.
				createObject = null;
				lastEditedObject = null;
				// On signale la modification terminée.
				resetModifiedState();
				A3DXMLTreeNode postDelNode = null;
				// On sélectionne le noeud père.
				A3DXMLTreeNode currentSelection = getUsrProfilesTabbedPane()
						.getCurrentSelectedNode();
				// Picks the next selection. With nothing selected it is the tree root. When the
				// selected node holds the object in error, it is that node's parent. Otherwise it
				// is the current selection itself.
				if (currentSelection == null) {
					postDelNode = getUsrProfilesTabbedPane()
							.getCurrentSelectedTreePanel().getA3DXMLTreeModel()
							.getA3DRootTreeNode();
				} else {
					ObjGenericItemObsCont ctn = currentSelection
							.getUserData();
					postDelNode = currentSelection;
					if (ctn != null) {
						if (!ctn.getMatchedObject().equals(badObject)) {
							postDelNode = currentSelection;
						} else {
							postDelNode = (A3DXMLTreeNode) currentSelection
									.getParent();
						}
					}
				}
				// The tree is reloaded before the selection path is set, so the path refers to the
				// reloaded tree.
				getUsrProfilesTabbedPane().getCurrentSelectedTreePanel()
						.reloadFromNode(null);
				// A selected node without user data is kept as the next selection.
				getUsrProfilesTabbedPane().getCurrentSelectedTreePanel()
						.getJXMLTree().setSelectionPath(
								new TreePath(postDelNode.getPath()));
				// removeObjectInError passes false for the object being created and true for each
				// entry of the error list, so only the latter show the error dialog.
				if (flag)
					JOptionPane
							.showMessageDialog(
									OCUtils.getJFrame(this),
									Resources
											.getString("net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.deleteBadUser"),
									"Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * Methode de gestion de l'opération de déplacement d'un utilisateur d'un
	 * groupe à un autre.
	 * 
	 * @param sourceComponent
	 *            Le composant d'affichage initial.
	 * @param category
	 *            Le type d'objet à modifier.
	 * @param draggedObject
	 *            L'objet à insérer dans l'autre composant d'affichage
	 */
	private void launchTransferNode(Object sourceComponent, String category,
			Object draggedObject)
	{
		// Only BDCUser nodes are handled; other dragged nodes are ignored.
		Object nodeObject = ((A3DXMLTreeNode) draggedObject).getUserData()
				.getMatchedObject();
		if (nodeObject instanceof BDCUser) {
			BDCUser movedUsr = (BDCUser) nodeObject;
			// The target group is read from the parent of the user's DOM node, so this expects the
			// user's node to already sit under the group it was dropped on.
			Node usrNode = movedUsr.getRootNode(getUsrProfilesTabbedPane()
					.getA3DXMLBDCUserGroupTreePanel().getDocument());
			ObjGenericItemObsCont ctn = (ObjGenericItemObsCont) usrNode
					.getParentNode().getUserData("id");
			BDCCompany usrCmp = (BDCCompany) ctn.getMatchedObject();
			// A user with an id already exists in the base and is moved there through bdcFactory.
			// On success its company id is updated; on failure a synchronization error is reported
			// and the local company id is left unchanged.
			if (movedUsr.getUserID() != null) { // Utilisateur existant, à
												// déplacer en base.
				boolean moveTry = bdcFactory.moveBdcUserIntoNewOptionalGroup(movedUsr, usrCmp);
				if (moveTry) {
					movedUsr.setUserCompany(usrCmp.getCompanyId() != null ? usrCmp
							.getCompanyId() : null);
				} else {
					declareDataSynchronizationFailure(
							"Erreur pendant le déplacement des utilisateurs",
							Resources
									.getString("net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.moveError"));
				}
			} else { // Utilisateur non enregistré en base, à modifier
						// localement seulement.
				// Le GroupeId n'est pas connu en base mais encore par
				// l'utilisateur.
				if (getNvUsrComp().containsKey(movedUsr)) {
					getNvUsrComp().put(movedUsr, usrCmp);
				}
			}
		}
	}
	
	/**
	 * Synchronize data with the base. The process is : <br />
	 * -Creation/modification of BDCCompany. <br />
	 * -Creation/modification of BDCUser. <br />
	 * -Creation/modification of BDCProfil.
	 */
	private void dbInsertData()
	{
		// lstModIsNec gathers objects whose name, login or profile name is already taken; they
		// become the new list of pending creations at the end.
		Collection<ObjAction> lstModIsNec = new HashSet<ObjAction>();
		Set<BDCCompany> nCompSet = new HashSet<BDCCompany>();
		Set<BDCUser> nUsrSet = new HashSet<BDCUser>();
		Set<BDCProfil> nProfilSet = new HashSet<BDCProfil>();
		// Recherche des nouveaux utilisateurs dans la liste.
		for (Object currObj : getListeObjetsCrees()) {
			if (currObj.getClass().equals(BDCCompany.class)) {
				nCompSet.add(((BDCCompany) currObj));
			} else if (currObj.getClass().equals(BDCUser.class)) {
				nUsrSet.add((BDCUser) currObj);
			} else if (currObj.getClass().equals(BDCProfil.class)) {
				nProfilSet.add((BDCProfil) currObj);
			}
		}
		// Parcourt des nouveaux noeuds Groupes.
		for (BDCCompany currCmp : nCompSet) {
			// A group whose name is taken is not sent. It stays pending, and a name-unavailable
			// message is shown.
			if (A3DKnowledgeDataManager.checkGroupNameAvaibility(currCmp.getCompanyName())) {
				// New groups are always sent with bok set to "1".
				currCmp.setCompanyBok("1");
				String returnCode = A3DKnowledgeFactory.getA3DKnowledgeFactory()
						.handleSecureGroupCreateOrUpdate(
								currCmp,
								"A3D_USER." + DeskTopFrame.getDeskTopManager().getA3DUserId(),
								currCmp.getCompanyId(),
								currCmp.getCompanyBok(),
								currCmp.getCompanyTypeCode(),
								String.valueOf(DeskTopFrame.deskTopManager.getA3DUserId()),
								currCmp.getCompanyName(), currCmp.getCompanyDescription(),
								currCmp.getCompanyAdress(), currCmp.getCompanyMail(),
								currCmp.getCompanyPostalCode(), currCmp.getCompanyCity(),
								currCmp.getCompanyCountry(), currCmp.getCompanyPhoneNumber(),
								currCmp.getCompanyFaxNumber(), currCmp.getCompanyWebSite());
				// The factory result counts as success only when it is not null or empty and is
				// not "-1"; only then is the group dropped from the modified list, so dbUpdateData
				// does not send it a second time.
				if (A3DStringUtils.stringNotNullOrEmpty(returnCode) && !returnCode.equals("-1")) {
					getListeObjetsModifies().remove(currCmp);
					declareSavedModifications(true);
				} else {
					declareSavedModifications(false);
					// Erreur dans l'insertion, les modifications demeurent.
					getLstErrorObjects().add(currCmp);
					declareDataSynchronizationFailure("Erreur pendant l'insertion",
							Resources
									.getString("net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.insertError"));
				}
			} else {
				lstModIsNec.add(currCmp);
				declareMessage("Nom", "indisponible", true);
			}
		}
		// Parcourt des nouveaux noeud d'utilisateurs.
		for (BDCUser currUsr : nUsrSet) {
			// The user's group comes from getNvUsrComp, filled when the user was created or moved
			// before being saved.
			BDCCompany userCompany = getNvUsrComp().get(currUsr);
			currUsr.setUserCompany(userCompany.getCompanyId());
			String cmpBok = userCompany.getCompanyBok();
			// A new user takes its group's bok, or "1" when the group has none, and is marked for
			// first connection with "1".
			currUsr.setUserBoK(cmpBok != null ? cmpBok : "1");
			currUsr.setUserFrstConnection("1");
			// The group must already have a generic item id. The user is sent with the group's
			// positive elements and associated element as parent data, and the group as its only
			// parent group.
			if (A3DStringUtils.stringNotNullOrEmpty(userCompany.getGenericItemId())) {
				// le Group Id est connu.
				if (A3DKnowledgeDataManager.checkUserLoginAvaibility(currUsr.getUserLogin())) {
					Collection<ObjElementContextuel> lstParentElts = new HashSet<ObjElementContextuel>();
					lstParentElts.add(userCompany.getAssociatedElement());
					List<ObjAction> pGroups = new ArrayList<ObjAction>();
					pGroups.add(userCompany);
					String returnCode = A3DKnowledgeFactory.getA3DKnowledgeFactory()
							.handleSecureUserCreateOrUpdate(
									currUsr,
									userCompany.getAssociatedPositiveElt(),
									lstParentElts,
									"A3D_USER",
									pGroups,
									"A3D_USER." + DeskTopFrame.getDeskTopManager().getA3DUserId(),
									currUsr.getUserID(),
									currUsr.getUserLogin(),
									currUsr.getUserPassWord(),
									currUsr.getUserLastName(),
									currUsr.getUserFirstName(),
									currUsr.getUserMail(),
									currUsr.getUserCompany(),
									String.valueOf(DeskTopFrame.deskTopManager.getA3DUserId()),
									currUsr.getUserPhoneNumber(),
									currUsr.getUserCellPhoneNumber(),
									currUsr.getUserCity(),
									currUsr.getUserCivility(),
									currUsr.getUserCountry(),
									currUsr.getUserFaxNumber(),
									currUsr.getUserAddress(),
									currUsr.getUserPostalCode(),
									currUsr.getUserBoK(),
									currUsr.getUserFrstConnection(),
									currUsr.getUserAuthenticationType());
					// Same success rule as for groups: a non-empty return code other than "-1".
					if (A3DStringUtils.stringNotNullOrEmpty(returnCode) && !returnCode.equals("-1")) {
						getListeObjetsModifies().remove(currUsr);
						// On annonce le succès dans l'interface utilisateur.
						declareSavedModifications(true);
					} else {
						declareSavedModifications(false);
						getLstErrorObjects().add(currUsr);
						declareDataSynchronizationFailure("Erreur pendant l'insertion",
								Resources
										.getString("net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.insertError"));
						// Erreur dans l'insertion, les modifications demeurent.
					}
				} else {
					lstModIsNec.add(currUsr);
					declareMessage("Login", "indisponible", true);
				}
			} else {
				// Without a group id the user cannot be inserted. A corruption message shows the
				// group id, the user is removed from the created and modified lists and added to
				// the error list, and the pending creation and edit are cleared.
				declareCorruptionMessage(
						"Corruption des données",
						"Les données utilisées sont incomplètes et ne permettent "
								+ "pas l'insertion de l'utilisateur."
								+ "<br/>Merci de relancer l'application et de réitérer la "
								+ "création.<br/>Si le problème persiste contactez le support "
								+ "avec le message suivant :<br/>GroupeID = "
								+ userCompany.getCompanyId(), true);
				createObject = null;
				lastEditedObject = null;
				getListeObjetsModifies().remove(currUsr);
				getListeObjetsCrees().remove(currUsr);
				getLstErrorObjects().add(currUsr);
			}
		}
		// Parcourt des nouveaux noeud profils.
		for (BDCProfil nProfil : nProfilSet) {
			// A profile whose name is taken stays pending, like groups and users.
			if (A3DKnowledgeDataManager.checkProfileAvaibility(nProfil.getProfilName())) {
				String returnCode = A3DKnowledgeFactory.getA3DKnowledgeFactory()
						.handleSecureProfileCreateOrUpdate(
								nProfil,
								"A3D_USER." + DeskTopFrame.getDeskTopManager().getA3DUserId(),
								nProfil.getProfilId(),
								nProfil.getProfilName(),
								nProfil.getProfilDescription(),
								nProfil.getProfilCreator(),
								nProfil.getProfilLatestAdministrator());
				if (A3DStringUtils.stringNotNullOrEmpty(returnCode)
						&& !returnCode.equals("-1")) {
					getListeObjetsModifies().remove(nProfil);
					// On annonce le succès dans l'interface utilisateur.
					declareSavedModifications(true);
				} else {
					declareSavedModifications(false);
					getLstErrorObjects().add(nProfil);
					declareDataSynchronizationFailure("Erreur pendant l'insertion",
							Resources
									.getString("net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.insertError"));
					// Erreur dans l'insertion, les modifications demeurent.
				}
			} else {
				lstModIsNec.add(nProfil);
				declareMessage("Nom du Profil", "indisponible", true);
			}
		}
		// The profile chooser is enabled again only when nothing stayed pending, at least one
		// group or user was created, and a node is selected.
		if (lstModIsNec.isEmpty() && !(nCompSet.isEmpty() && nUsrSet.isEmpty())
				&& getUsrProfilesTabbedPane().getCurrentSelectedNode() != null) {
			getUsrProfilesTabbedPane().getBdcProfilChooser().setEnabled(true);
		}
		// The chooser's profile cache is cleared after any attempt to create profiles, so it is
		// built again on next use.
		if (!nProfilSet.isEmpty()) {
			getUsrProfilesTabbedPane().getBdcProfilChooser().clearProfilesCache();
		}
		// Nettoyage de la liste des objet à créer
		getListeObjetsCrees().clear();
		// Les noeuds en création n'ont pas été intégrés dans l'arborescence.
		getListeObjetsCrees().addAll(lstModIsNec);
		// The tree stays disabled while any creation is pending. Example: two new users where one
		// login is taken leave one entry in the created list, and the tree disabled.
		getUsrProfilesTabbedPane().getCurrentSelectedTreePanel().setEnabled(
				lstModIsNec.isEmpty());
		nCompSet.clear();
		nUsrSet.clear();
		nProfilSet.clear();
	}
	
	@Override
	protected void dbRemoveData()
	{
		// Unlike dbInsertData, deletions are sorted with instanceof, so subclasses are included.
		Set<BDCCompany> listeCAD = new HashSet<BDCCompany>();
		Set<BDCUser> listeUAD = new HashSet<BDCUser>();
		Set<BDCProfil> listePRF = new HashSet<BDCProfil>();
		for (Object currDelObj : getListeObjetsSupprimes()) {
			if (currDelObj instanceof BDCCompany) {
				listeCAD.add((BDCCompany) currDelObj);
			} else if (currDelObj instanceof BDCUser) {
				listeUAD.add((BDCUser) currDelObj);
			} else if (currDelObj instanceof BDCProfil) {
				listePRF.add((BDCProfil) currDelObj);
			}
		}
		// Starting at "0" lets each stage run in turn: users, then groups, then profiles. A stage
		// runs only if the one before returned "0", and an empty stage keeps "0".
		String returnCode = "0";
		if (!listeUAD.isEmpty()) {
			returnCode = bdcFactory.handleSecureUsersDeletion(listeUAD);
		}
		if (returnCode.equals("0") && !listeCAD.isEmpty()) {
			returnCode = bdcFactory.handleSecureGroupsDeletion(listeCAD);
		}
		if (returnCode.equals("0") && !listePRF.isEmpty()) {
			returnCode = bdcFactory.handleSecureProfilesDeletion(listePRF);
			// The profile cache is cleared only after a successful profile deletion.
			if (returnCode.equals("0")) {
				// La suppression des Profils s'est bien passé, et il n'y a pas
				// d'autre Classe d'éléments à supprimer.
				getUsrProfilesTabbedPane().getBdcProfilChooser()
						.clearProfilesCache();
			}
		}
		listeCAD.clear();
		listeUAD.clear();
		listePRF.clear();
		// The deleted list is cleared whatever the outcome. Example: a user deletion returning
		// "-1" skips the group and profile stages, empties the list and reports the error.
		getListeObjetsSupprimes().clear();
		// Only "-1" is reported; any other non-"0" code stops the chain without a message.
		if (returnCode.equals("-1")) {
			declareDataSynchronizationFailure(
					"Erreur pendant la suppression",
					Resources
							.getString("net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.deleteError"));
		}
	}
	
	private void dbUpdateData()
	{
		// Groups, users and profiles are sent to AuthDataManager one by one. A non-null result
		// counts as saved, and the modified list is cleared at the end even for objects that
		// failed.
		for (Object currObj : getListeObjetsModifies()) {
			if (currObj.getClass().equals(BDCCompany.class)) {
				BDCCompany crCmp = (BDCCompany) currObj;
				NodeList res = AuthDataManager.updateCompany(
								crCmp.getCompanyId(), crCmp.getCompanyBok(),
								crCmp.getCompanyTypeCode(), crCmp.getCompanyName(),
								crCmp.getCompanyDescription(), crCmp.getCompanyAdress(),
								crCmp.getCompanyMail(), crCmp.getCompanyPostalCode(),
								crCmp.getCompanyCity(), crCmp.getCompanyCountry(),
								crCmp.getCompanyPhoneNumber(), crCmp.getCompanyFaxNumber(),
								crCmp.getCompanyWebSite());
				// After the group update, its bok is copied to each A3D_USER element under the
				// first A3D_COMPANY element whose genId matches the group's generic item id, using
				// the user object stored under the "id" user data key.
				NodeList cmpLstNodes = A3DXMLUtils.getAllMatchingElementsByAttribute(
								getUsrProfilesTabbedPane()
								.getA3DXMLBDCUserGroupTreePanel().getDocument(),
								"genId", crCmp.getGenericItemId(), "A3D_COMPANY");
				if (cmpLstNodes != null) {
					Node compNode = cmpLstNodes.item(0);
					
					NodeList usrSons = compNode.getChildNodes();
					if (usrSons != null) {
						for (int i = 0; i < usrSons.getLength(); i++) {
							Node cSon = usrSons.item(i);
							if (cSon.getNodeType() == Node.ELEMENT_NODE
									&& cSon.getNodeName().equals("A3D_USER")) {
								// Les entrées sont les mêmes.
								BDCUser cUsr = (BDCUser) ((ObjGenericItemObsCont) cSon
										.getUserData("id")).getMatchedObject();
								cUsr.setUserBoK(crCmp.getCompanyBok());
							}
						}
					}
				}
				declareSavedModifications(res != null);
			} else if (currObj.getClass().equals(BDCUser.class)) {
				BDCUser crUsr = (BDCUser) currObj;
				// The user's group is read from the parent of its DOM node, so a user moved in the
				// tree is saved with its new company id.
				Node compNode = crUsr.getRootNode(
						getUsrProfilesTabbedPane().getA3DXMLBDCUserGroupTreePanel().getDocument())
								.getParentNode();
				BDCCompany usrCmp = (BDCCompany) ((ObjGenericItemObsCont) compNode
						.getUserData("id")).getMatchedObject();
				// A group with bok "0" forces its users to "0"; any other group value leaves the
				// user's own bok as it is.
				if (usrCmp.getCompanyBok().equals("0")) {
					crUsr.setUserBoK("0");
				}
				crUsr.setUserCompany(usrCmp.getCompanyId());
				NodeList res = AuthDataManager.updateUserInfos(
								crUsr.getUserID(), crUsr.getUserLogin(),
								crUsr.getUserPassWord(), crUsr.getUserLastName(),
								crUsr.getUserFirstName(), crUsr.getUserMail(),
								crUsr.getUserCompany(), crUsr.getUserIDCreate(),
								crUsr.getUserPhoneNumber(), crUsr.getUserCellPhoneNumber(),
								crUsr.getUserCity(), crUsr.getUserCivility(),
								crUsr.getUserCountry(), crUsr.getUserFaxNumber(),
								crUsr.getUserAddress(), crUsr.getUserPostalCode(),
								crUsr.getUserBoK(), crUsr.getUserBoS(),
								crUsr.getUserFrstConnection(),
								crUsr.getUserAuthenticationType());
				declareSavedModifications(res != null);
			} else if (currObj.getClass().equals(BDCProfil.class)) {
				BDCProfil cProfil = (BDCProfil) currObj;
				// Each saved profile records the current desktop user as its latest administrator.
				cProfil.setProfilLatestAdministrator(String.valueOf(
								DeskTopFrame.getDeskTopManager().getA3DUserId()));
				NodeList res = AuthDataManager.updateBdcProfile(cProfil);
				declareSavedModifications(res != null);
			}
		}
		getListeObjetsModifies().clear();
	}
	
	/** Ajoute en base les associations entre les groupes/utilisateurs et les profils associés. */
	protected void dbUpdateProfilesAssociation()
	{
		// Sends every pending user or group to profile link at once, then clears the map.
		bdcFactory.linkActionWithProfiles(getListeObjetsLiesProfils());
		// On efface les dernières associations de Profils entre utilisateur et profils.
		getListeObjetsLiesProfils().clear();
		// The snapshot is rebuilt from the selected object's current positive elements, so a later
		// cancel or reset goes back to this saved state, not to the older one.
		getOrgUsrGrpPosElt().clear();
		if (getSelectedUsrGp() != null) {
			getOrgUsrGrpPosElt().addAll(getSelectedUsrGp().getAssociatedPositiveElt());
		}
		getUsrProfilesTabbedPane().getCurrentSelectedTreePanel().nodeNameChanged(
				getUsrProfilesTabbedPane().getCurrentSelectedTreePanel().getSelectedNode());
	}
	
	@Override
	protected void validateUserChanges(A3DXMLTreeNode currentSelectionNode, boolean nodeSelected)
	{
		// Des données ont été changées.
		if (lastEditedObject != null) {
			// Runs only while an edit is pending. The object is saved when the fields are valid
			// and the save succeeds, or when it has pending profile links or a pending move.
			ObjGenericItemObsCont ctn = lastEditedObject.getUserData();
			if (ctn.getMatchedObject() != null) {
				boolean validated = checkFieldsValidity();
				if (validated) {
					ObjAction cObj = (ObjAction) ctn.getMatchedObject();
					boolean isOk = saveUpdatesOnObject(lastEditedObject, true);
					boolean isOtherChanged = getListeObjetsLiesProfils().containsKey(cObj)
							|| getListeUsrMoved().containsKey(cObj);
					if (isOk || isOtherChanged) {
						// L'utilisateur en modification est le même que celui
						// sélectionné.
						// On fait la mise à jour en base de donnée.
						if (getListeObjetsModifies().contains(cObj) || getListeUsrMoved().containsKey(cObj)) {
							dbUpdateData();
						} else if (getListeObjetsCrees().contains(cObj)) {
							dbInsertData();
						}
						// Mise à jour de l'arbre.
						if (getListeObjetsLiesProfils().containsKey(cObj)) {
							int n = JOptionPane
									.showConfirmDialog(
											OCUtils.getJFrame(this),
											Resources
													.getString("net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.profilsChanged"),
											Resources
													.getString("net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.infosChangedTitle"),
											JOptionPane.OK_CANCEL_OPTION);
							if (n == 0) {
								dbUpdateProfilesAssociation();
							} else {
								// La profils de l'utilisateur ne sont pas mis à
								// jour. Il doit les modifier directement.
								resetUsrGrpProfiles();
							}
						}
						// Clearing both references ends the pending edit, so the next call does
						// nothing until a new node is edited.
						lastEditedObject = null;
						createObject = null;
					} else {
						// Données en erreur.
						removeObjectInError(nodeSelected);
					}
				} else {
					// La donnée est en erreur.
					removeObjectInError(nodeSelected);
				}
			}
		}
		// Modified flags and tab states are reset on every path, even when no edit was pending.
		resetModifiedState();
	}
	
	/** Réinitialisation des états de modification des panels d'informations et des boutons de validation. */
	private void resetModifiedState()
	{
		// Clears the modified flag of the three information panels, re-enables the first two tabs
		// of the user/profile pane and every tab of the rights pane, then refreshes the action
		// buttons.
		getUserInformationPanel().setModifiedUser(false);
		getGroupInformationPanel().setModifiedCompany(false);
		getA3dProfilInformations().setModifiedProfile(false);
		getUsrProfilesTabbedPane().setEnabledAt(0, true);
		getUsrProfilesTabbedPane().setEnabledAt(1, true);
		for (int cCompIdx = 0; cCompIdx < getInfosRightsTabbedPane().getTabCount(); cCompIdx++) {
			getInfosRightsTabbedPane().setEnabledAt(cCompIdx, true);
		}
		toggleActionButtonPanel();
	}
	
	/**
	 * Vidage des éléments en erreur et nettoyage du GUI.
	 * 
	 * @param nodeSelected
	 *            Un noeud est il sélectionné.
	 */
	private void removeObjectInError(boolean nodeSelected)
	{
		// Any in-place edit in the tree is cancelled before nodes are removed and the tree is
		// reloaded.
		getUsrProfilesTabbedPane().getCurrentSelectedTreePanel().getJXMLTree().cancelEditing();
		// An object being created is cleaned alone and without a dialog. Otherwise each object in
		// the error list is cleaned and shows the error dialog.
		if (createObject != null) {
			cleanObjectInError(createObject, false, nodeSelected);
		} else {
			for (ObjAction cAction : getLstErrorObjects()) {
				cleanObjectInError(cAction, true, nodeSelected);
			}
		}
		getLstErrorObjects().clear();
		// The tree is enabled again only when no creation is left pending.
		getUsrProfilesTabbedPane().getCurrentSelectedTreePanel()
				.setEnabled(getListeObjetsCrees().isEmpty());
	}
	
	/** Vérifie la validité des champs modifiés, s'il y en a. */
	private boolean checkFieldsValidity()
	{
		// Returns false when no information panel is shown or the shown panel is none of the three
		// known ones, so that case is handled as invalid input.
		if (currentInfosComponent != null) {
			if (currentInfosComponent.equals(getUserInformationPanel())) {
				return getUserInformationPanel().areFieldsOk();
			} else if (currentInfosComponent.equals(getGroupInformationPanel())) {
				return getGroupInformationPanel().areFieldsOk();
			} else if (currentInfosComponent.equals(getA3dProfilInformations())) {
				return getA3dProfilInformations().areFieldsOk();
			}
		}
		return false;
	}
	
	@Override
	public void onCaretUpdate(String stringText)
	{
		// An empty or null search text does nothing. Otherwise the first opened node containing
		// the text is searched, and the observers of the selected node's object are notified, cast
		// here to ObjBDC.
		if (A3DStringUtils.stringNotNullOrEmpty(stringText)) {
			getUsrProfilesTabbedPane().getCurrentSelectedTreePanel().findOpenedNodeContaining(null,
					stringText);
			if (getUsrProfilesTabbedPane().getCurrentSelectedNode() != null) {
				ObjGenericItemObsCont ctn = getUsrProfilesTabbedPane()
						.getCurrentSelectedNode().getUserData();
				if (ctn != null) {
					((ObjBDC) ctn.getMatchedObject()).callObserversWithCont(ctn);
				}
			}
		}
	}
	
	@Override
	public void onFieldModified(Object source)
	{
		// Any field change enables the OK button; validity is checked only when OK is pressed.
		getA3DValidationButtonsPanel().setOKButtonEnabled(true);
	}
	
	@Override
	public void onValidatedPassword(String message)
	{
		getA3DToolTipPanel().setInfoText(message);
	}
	
	@Override
	public void stateChanged(ChangeEvent e)
	{
		// An index of -1 (no tab selected) is ignored.
		int tmpIndex = ((JTabbedPane) e.getSource()).getSelectedIndex();
		if (tmpIndex >= 0) {
			tabIndex = tmpIndex;
			A3DXMLTreeNode selItem = getUsrProfilesTabbedPane().getCurrentSelectedNode();
			if (selItem != null) {
				// A pending edit is validated and saved before the new tab is loaded.
				validateUserChanges(selItem, false);
			}
			// Loading is skipped while loadAndSelectInTree or postCheckChildrenStates is running.
			if (!isLoading && selItem != null) {
				userDataLoadFromTabbedPane(selItem);
			}
			// The summary tab (4) never enables OK. Tab 0 leaves the button as it was. The other
			// tabs enable it only when the selected node's "checked" attribute is "1".
			if (tabIndex == 4) {
				getA3DValidationButtonsPanel().setOKButtonEnabled(false);
			} else if (tabIndex != 0) {
				// Les panels ne sont pas initialisés.
				if (selItem != null) {
					toggleValidationButton(selItem.getElement().getAttribute("checked")
							.equals("1"));
				} else {
					getA3DValidationButtonsPanel().setOKButtonEnabled(false);
				}
			}
			toggleActionButtonPanel();
		}
	}
	
	@Override
	public boolean onObjectDragged(Object draggedObject)
	{
		// Only nodes holding a BDCUser may be dragged; a node without user data is refused.
		ObjGenericItemObsCont ctn = ((A3DXMLTreeNode) draggedObject).getUserData();
		return ctn != null ? ctn.getMatchedClass().equals(BDCUser.class) : false;
	}
	
	@Override
	public boolean onObjectDropped(Object sourceComponent, String category, Object draggedObject,
			Object dropTarget)
	{
		// Any exception from the transfer is printed and reported as a failed drop, and OK is then
		// left unchanged.
		try {
			launchTransferNode(sourceComponent, category, draggedObject);
			getA3DValidationButtonsPanel().setOKButtonEnabled(true);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	public void onUsrProfileChecked(A3DXMLTreeNode chkObj, int state)
	{
		// The Integer is unboxed for the comparison, so selectedState is true only for state 1.
		boolean selectedState = state == Integer.valueOf("1");
		// A pending edit on another node is validated before the check is applied.
		if (chkObj != lastEditedObject) {
			validateUserChanges(lastEditedObject, true);
			lastEditedObject = null;
		}
		toggleTreePanelActivation(selectedState);
		// The validation button is left alone on tab 0.
		if (tabIndex != 0) {
			toggleValidationButton(selectedState);
		}
	}
	
	@Override
	public void onUsrProfilePanelChanged(A3DXMLTreeNode selNode)
	{
		// Pending edits are not validated while a user is being created in the interface; in every
		// case the tree activation and validation button are switched off.
		if (!isUserInGraphicCreation) {
			validateUserChanges(selNode, true);
		}
		toggleTreePanelActivation(false);
		toggleValidationButton(false);
	}
	
	@Override
	public void onUsrProfileLoaded(A3DXMLTreeNode selNode)
	{
		// Same rule: no validation during graphic creation.
		if (!isUserInGraphicCreation) {
			validateUserChanges(selNode, true);
		}
	}
	
	@Override
	public void onProfileBoxChecked(A3DXMLTreeNode selNode, Collection<ObjElementContextuel> orgPosElt)
	{
		// Nodes without user data are ignored. If the simulated restriction change is refused, the
		// profiles are restored from the snapshot.
		ObjGenericItemObsCont ctn = selNode.getUserData();
		if (ctn != null) {
			ObjAction cAct = (ObjAction) ctn.getMatchedObject();
			// Simulation et actions successives à la déclaration d'une
			// modification des informations de l'utilisateur.
			if (simulateRestrictionsModificationOnUsrGrp(selNode)) {
				// La sauvegarde est silencieuse.
				// Les modifications dans les informations liées aux profils et
				// aux appartenances d'éléments
				// contextuels sont enregistrées.
				// L'utilisateur ou le groupe peut ne pas avoir été connu en
				// base.
				if (!getListeObjetsCrees().contains(cAct)
						&& !getListeObjetsModifies().contains(cAct)) {
					if (ctn.getMatchedClass().equals(BDCUser.class)) {
						A3DXMLTreeNode father = (A3DXMLTreeNode) selNode
								.getParent();
						ObjGenericItemObsCont fatherctn = father
								.getUserData();
						if (fatherctn != null) {
							getListeObjetsLiesProfils().put(
									cAct,
									((ObjAction) fatherctn.getMatchedObject())
											.getAssociatedPositiveElt());
						}
					} else {
						// L'utilisateur ou le groupe a été réellement
						// modifé, donc il faut suivre les
						// modifications à enregistrer.
						getListeObjetsLiesProfils().put(cAct, null);
					}
				} else {
					// For a created or modified object, the profile-link entry is dropped when its
					// positive elements equal the snapshot. Example: snapshot {A,B} and current
					// {B,A} match in size and content and are dropped, while {A,B,C} is kept.
					if ((getOrgUsrGrpPosElt() != null && cAct
							.getAssociatedPositiveElt().containsAll(
									getOrgUsrGrpPosElt()))
							&& (cAct.getAssociatedPositiveElt().size() == getOrgUsrGrpPosElt()
									.size())) {
						getListeObjetsLiesProfils().remove(cAct);
					}
				}
				userDataLoadFromTabbedPane(selNode);
				getA3DValidationButtonsPanel().setOKButtonEnabled(true);
			} else {
				resetUsrGrpProfiles();
			}
			getUsrProfilesTabbedPane().getCurrentSelectedTreePanel().nodeNameChanged(
					getUsrProfilesTabbedPane().getCurrentSelectedTreePanel().getSelectedNode());
		}
	}
	
	@Override
	public void onUsrProfileSelected(A3DXMLTreeNode selNode)
	{
		// Earlier edits are validated before the new node's data replaces them, unless a user is
		// being created in the interface.
		if (!isUserInGraphicCreation) {
			validateUserChanges(selNode, true);
		}
		toggleTreePanelActivation(false);
		getUserRightsSummary().setMapOfTabsType(rightsCatFactory.getTabTypeFromNode(selNode.getUserData()));
		// The summary tab type is set from the node's data, then the caches are cleared, the
		// tooltip reset and OK disabled before the new node is loaded.
		deepClean(true);
		getA3DToolTipPanel().setInfoText(Resources.getString("net.torlatix.component.A3DToolTipPanel.default"));
		getA3DValidationButtonsPanel().setOKButtonEnabled(false);
		// Récupération de l'ID du noeud utilisateur ou noeud groupe
		// sélectionnée.
		if (selNode.equals(getUsrProfilesTabbedPane().getCurrentSelectedTreePanel().getA3DXMLTreeModel().getA3DRootTreeNode())
				|| selNode.getParent() != null) {
			// Récupération des données attachée au noeud,
			// normalement un ObjetBDC.
			ObjGenericItemObsCont ctn = selNode.getUserData();
			if (ctn != null) {
				// The node becomes lastEditedObject, so the next selection or tab change runs
				// validateUserChanges on it.
				setSelectedUsrGp((ObjAction) ctn.getMatchedObject());
				currentUserRightsInfos = null;
				lastEditedObject = selNode;
			}
		}
		userDataLoadFromTabbedPane(selNode);
	}
	
	@Override
	public void onOkButtonEvent()
	{
		// Nothing is written unless the fields of the shown information panel are valid.
		A3DXMLTreeNode currentSelectionNode = getUsrProfilesTabbedPane().getCurrentSelectedNode();
		boolean letsMove = checkFieldsValidity();
		if (letsMove) {
			// Insertion des données fixes
			declareCorrectFormattedModifications();
			// When only rights changed, object data is not saved. Inserts run before updates;
			// dbInsertData drops each inserted object from the modified list, so dbUpdateData does
			// not send it again.
			if (currentSelectionNode != null && !isRightsUpdateOnly()) {
				boolean isOk = saveUpdatesOnObject(currentSelectionNode, false);
				if (isOk || !getListeObjetsLiesProfils().isEmpty()) {
					dbInsertData();
					dbUpdateData();
				}
			}
			dbUpdateProfilesAssociation();
			// Création des droits
			boolean resUsr = createOrUpdateRights(getUsrProfilesTabbedPane().getCurrentSelectedTreePanel(), getA3DXMLBDCContactsTreePanel(),	getA3DXMLBDCContactsTreePanel().getCurrentRights(),	0, extraBdcDataFromTree(getA3DXMLBDCContactsTreePanel()));
			Collection<ObjAction> lstBrothers = new HashSet<ObjAction>();
			Collection<ObjAction> tmp = extraBdcDataFromTree(getA3dModulesMenuTreeView());
			if (A3DUtils.collectionNotNullOrEmpty(tmp)) {
				lstBrothers.addAll(tmp);
			}
			tmp = extraBdcDataFromTree(getA3dModulesMenuTreeViewFw());
			if (A3DUtils.collectionNotNullOrEmpty(tmp)) {
				lstBrothers.addAll(tmp);
			}
			boolean resMft = createOrUpdateRights(getUsrProfilesTabbedPane().getCurrentSelectedTreePanel(),
					 getA3dModulesMenuTreeView().getCurrentRights(), -1, lstBrothers, getA3dModulesMenuTreeView(), getA3dModulesMenuTreeViewFw());
			boolean resProf = createOrUpdateRights(getUsrProfilesTabbedPane().getCurrentSelectedTreePanel(),	getA3dProfilAccessPanel(), getA3dProfilAccessPanel().getCurrentRights(), -1, extraBdcDataFromTree(getA3dProfilAccessPanel()));
			
			// Suppressions diverses
			dbRemoveData();
			// Si l'opération de la base s'est bien réalisée, on supprime les
			// informations de droits en cache.
			if (getListeObjetsCrees().isEmpty()) {
				getCheckedNodes().clear();
				getUncheckedNodes().clear();
				getCurrentUserRightsInfos().clear();
				// On actualise les données de l'arborescence à sauver en
				// consultant la base.
				if (!resUsr) {
					userTreeSelectionLoad(getA3DXMLBDCContactsTreePanel(),	getUsrProfilesTabbedPane().getCurrentSelectedNode());
				}
				if (!resMft) {
					userTreeSelectionLoad(getA3dModulesMenuTreeView(), getUsrProfilesTabbedPane().getCurrentSelectedNode());
					userTreeSelectionLoad(getA3dModulesMenuTreeViewFw(), getUsrProfilesTabbedPane().getCurrentSelectedNode());
				}
				if (!resProf) {
					userTreeSelectionLoad(getA3dProfilAccessPanel(), getUsrProfilesTabbedPane().getCurrentSelectedNode());
				}
				createObject = null;
				lastEditedObject = null;
				removeObjectInError(false);
				getLstErrorObjects().clear();
				// Tree activation is turned on when the lookup for elements with checked="1" in
				// the current document returns a non-null list.
				boolean modEnb = A3DXMLUtils.getAllMatchingElementsByAttribute(
								getUsrProfilesTabbedPane().getCurrentDocument(), "checked",
								"1") != null;
				toggleTreePanelActivation(modEnb);
				getA3DValidationButtonsPanel().setOKButtonEnabled(false);
				resetModifiedState();
			}
		} else {
			// Les informations sont incorrectes.
			if (currentInfosComponent != null) {
				if (currentInfosComponent.equals(getUserInformationPanel())) {
					// The names of the fields in error are joined and their colons removed for the
					// message.
					declareMessage(A3DUtils.collectionToString(
									getUserInformationPanel().getFieldsInError()).replaceAll(
									":", ""), "incorrecte", true);
				} else if (currentInfosComponent.equals(getGroupInformationPanel())) {
					declareMessage(A3DUtils.collectionToString(
									getGroupInformationPanel().getFieldsInError()).replaceAll(
									":", ""), "incorrecte", true);
				} else if (currentInfosComponent.equals(getA3dProfilInformations())) {
					declareMessage(A3DUtils.collectionToString(
									getA3dProfilInformations().getFieldsInError()).replaceAll(
									":", ""), "incorrecte", true);
				}
			}
		}
		// The saved node is refreshed and scrolled into view only when nothing is pending creation
		// and no object is in error.
		if (getListeObjetsCrees().isEmpty() && getLstErrorObjects().isEmpty()
				&& currentSelectionNode != null) {
			getUsrProfilesTabbedPane().getCurrentSelectedTreePanel().nodeNameChanged(
					currentSelectionNode);
			getUsrProfilesTabbedPane().getCurrentSelectedTreePanel().getJXMLTree().scrollPathToVisible(
					new TreePath(currentSelectionNode.getPath()));
		}
	}
	
	@Override
	public void onCancelButtonEvent()
	{
		A3DXMLTreeNode currentTreeNode = getUsrProfilesTabbedPane().getCurrentSelectedNode();
		if (currentTreeNode != null) {
			// A disabled tree means a creation is pending, so cancel runs the delete action
			// instead of restoring values.
			if (!getUsrProfilesTabbedPane().getCurrentSelectedTreePanel().isEnabled()) {
				getMyA3DActionButtonsAdapterEvent().onActionButtonDelEvent();
			} else {
				ObjGenericItemObsCont ctn = currentTreeNode.getUserData();
				if (ctn != null) {
					// Restores the profiles from the snapshot, notifies observers so the panels
					// show the object's values, and drops it from the modified list.
					ObjAction cAction = (ObjAction) ctn.getMatchedObject();
					// Réinitialisation des Profils de l'utilisateur ou du groupe.
					resetUsrGrpProfiles();
					// Réinitialisation des élément visuels.
					cAction.callObserversWithCont(ctn);
					getListeObjetsModifies().remove(ctn.getMatchedObject());
					resetModifiedState();
					getA3DValidationButtonsPanel().setOKButtonEnabled(false);
					// Réinitialisation de l'arbre relatif.
					if (createObject != null) {
						// Si l'objet est en création, il doit être supprimé.
						removeObjectInError(false);
					} else {
						deepClean(true);
						userDataLoadFromTabbedPane(currentTreeNode);
					}
				}
			}
		}
	}
	
	@Override
	protected void clean() {
		// Delegates to the parent class with nothing added.
		super.clean();
	}
	
	@Override
	public void onDesktopFrameLogout()
	{
        // Logout clears the panel through clean.
        clean();
	}
}
