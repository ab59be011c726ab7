package net.torlatix.client.share.graphics.panel;

import com.jidesoft.grid.Row;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;

import net.torlatix.bdc.datautils.A3DKnowledgeFactory;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.datautils.A3DRightsCategoriesFactory;
import net.torlatix.bdc.graphics.A3DBDCRestrictionsModificationDialog;
import net.torlatix.bdc.graphics.datautils.A3DKnowledgeRightsManager;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.ObjCurrentContextInfos;
import net.torlatix.bdc.objects.ObjSearchContextInfos;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjContext;
import net.torlatix.bdc.objects.base.ObjElementContextuel;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.bdc.objects.derived.BDCProfil;
import net.torlatix.bdc.objects.derived.BDCUser;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dmultistatescheckbox.objects.A3DStatesCheckbox;
import net.torlatix.component.a3dmultistatescheckbox.renderer.A3DThreeStatesCheckBoxTableCellRenderer;
import net.torlatix.component.a3dxmltree.A3DXMLTreeTablePanel;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeTableEditorAllowedEvent;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.interfaces.IA3DXMLTreeColumnData;
import net.torlatix.component.a3dxmltree.model.row.A3DXMLTreeExpandableRow;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.treetable.A3DXMLGenericTreeTableCellRenderer;
import net.torlatix.component.a3dxmltree.renderer.treetable.A3DXMLTreeTableRenderingConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.utils.emulate.A3DCollectionUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Layer pour la gestion des droits d'un groupe d'utilisateur sur d'autres
 * structures.
 *
 */
public abstract class BDCJPanelRightsLayer extends JPanel implements IA3DXMLTreeColumnData, A3DXMLTreeTableEditorAllowedEvent {
	/**
	 * Pour classe serializable.
	 */
	private static final long serialVersionUID = 891055855248821544L;

	/**
	 * État Forbidden
	 */
	protected static final int FORBIDDEN_STATE = 2;
	/**
	 * La valeur interdit (2)
	 */
	protected static final String IS_FORBIDDEN = String.valueOf(FORBIDDEN_STATE);

	/**
	 * Liste des tables dont les noeuds ont été checkés.
	 */
	protected Map<IA3DTreePanel, Map<A3DXMLTreeNode, NodeList>> checkedNodes;
	/**
	 * Liste des arbres dont les noeuds ont été décochés.
	 */
	protected Map<IA3DTreePanel, Map<A3DXMLTreeNode, NodeList>> uncheckedNodes;
	/**
	 * Map des configurations de renderer liées aux tree panels.
	 */
	protected Map<IA3DTreePanel, A3DXMLTreeTableRenderingConfiguration> configPanel;
	/**
	 * Groupe d'utilisateurs sélectionné à gauche
	 */
	protected ObjAction selectedUsrGp = null;
	/**
	 * Elément sélectionné dans le tree panel (Usr ou Grp du panel).
	 */
	protected A3DXMLTreeNode selectedXmlTreeNode = null;
	/**
	 * Chargement en cours.
	 */
	protected boolean isLoading = false;
	/**
	 * Appel d'un autre module si true.
	 */
	protected boolean recursiveModuleCall = false;
	/**
	 * Collection des Catégories de droits de chaque table.
	 */
	protected Map<IA3DTreePanel, Map<String, String>> tablesFilters;
	/**
	 * Collection de tous les droits
	 */
	protected Collection<String> allTablesFilters;
	/**
	 * Liste des tables arbre où l'administrateur a tout interdit
	 */
	protected Set<IA3DTreePanel> forbiddenAllPanels;
	/**
	 * Liste des arbres modifiés.
	 */
	protected Set<IA3DTreePanel> modifiedComponents;
	/**
	 * Map des droits que possèdent le couple {utilisateur ; groupe >
	 */
	protected Map<String, ObjCurrentContextInfos> currentUserRightsInfos;
	/**
	 * Map des droits que possèdent toute la hiérarchie d'élement.
	 */
	protected Map<String, Collection<ObjSearchContextInfos>> hierarchyRightsInfo;
	/**
	 * Liste des éléments de toute la hiérarchie.
	 */
	protected List<ObjElementContextuel> hierarchyElements;
	/**
	 * Liste des éléments dont le contexte est nécessaire pour construire les
	 * droits.
	 */
	private Collection<ObjElementContextuel> necEltsToAdd;
	/**
	 * Ensemble des éléments associés à l'utilisateur / groupe d'utilisateur en
	 * cours d'étude.
	 */
	private Collection<ObjElementContextuel> orgUsrGrpPosElt;

	/**
	 * Cache de la factory BDC.
	 */
	protected A3DKnowledgeFactory bdcFactory = A3DKnowledgeFactory.getA3DKnowledgeFactory();
	/**
	 * Cache du BDCAdviser.
	 */
	protected IA3DBdcAdviser bdcAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
	/**
	 * Cache du manager de droits.
	 */
	protected A3DKnowledgeRightsManager bdcRightManager = A3DKnowledgeRightsManager.getA3DRightsManager();
	/**
	 * Factory des catégories de droits.
	 */
	protected A3DRightsCategoriesFactory rightsCatFactory = A3DRightsCategoriesFactory.getA3DRightsCategoriesFactory();

	/**
	 * Nettoie les données contenues dans la mémoire.
	 */
	protected void cleanAllDatas() {
		getCurrentUserRightsInfos().clear();
		getCheckedNodes().clear();
		getUncheckedNodes().clear();
		getModifiedComponents().clear();
	}

	/**
	 * Nettoie les données contenues dans la mémoire pour un tree panel
	 * donné.
	 * 
	 * @param treePanel
	 *        Panel à nettoyer.
	 */
	protected void cleanData(IA3DTreePanel treePanel) {
		// Assumes the panel has filters registered; an unknown panel makes get return null.
		for (String currFlt : getTablesFilters().get(treePanel).values()) {
			getCurrentUserRightsInfos().remove(currFlt);
		}

		getCheckedNodes().remove(treePanel);
		getUncheckedNodes().remove(treePanel);
	}

	/**
	 * Permet de nettoyer un ensemble d'objet contextuel.
	 * 
	 * @param currentNode
	 *        Noeud à partir duquel les éléments de contexte sont construits.
	 * @return Liste d'élément de contexte filtrées.
	 */
	private Collection<ObjElementContextuel> cleanBuiltInElts(A3DXMLTreeNode currentNode) {
		// buildElementsIds returns null when the selected group has no associated element. An
		// empty set is then returned.
		Collection<ObjElementContextuel> orgBuiltElts = buildElementsIds(currentNode);

		if (orgBuiltElts == null) {
			return new HashSet<>();
		}

		Collection<ObjElementContextuel> modifLstElt = new HashSet<>(orgBuiltElts);

		for (ObjElementContextuel cElt : orgBuiltElts) {
			String obj = cElt.getAssociatedObject();

			// Users, companies and profiles are dropped by name prefix, so that only the remaining
			// structural elements stay as mandatory context for every search.
			if (obj.startsWith("A3D_USER") || obj.startsWith("A3D_COMPANY") || obj.startsWith("A3D_PROFILE")) {
				modifLstElt.remove(cElt);
			}
		}

		return modifLstElt;
	}

	/**
	 * Permet de récupérer les informations de droits spécifiques associés aux
	 * éléments contextuels de la hiérarchie.
	 * 
	 * @param currentNode
	 *        Noeud sélectionné dans l'aborescence du groupe.
	 * @param lstElts
	 *        Liste des éléments de contexte.
	 * @param lstTables
	 *        Liste des tables pour laquelle le contexte est récupéré.
	 */
	private void getStrictContextsFromHierarchy(A3DXMLTreeNode currentNode, Collection<ObjElementContextuel> lstElts, Collection<String> lstTables) {
		// Both caches are rebuilt on each call, so the results from a previous selection never mix
		// with the new one.
		getHierarchyRightsInfo().clear();
		getNecEltsToAdd().clear();
		getNecEltsToAdd().addAll(cleanBuiltInElts(currentNode));

		if (lstElts != null) {
			Collection<ObjSearchContextInfos> collSchCtn = new HashSet<>();
			for (ObjElementContextuel cElt : lstElts) {
				Collection<ObjElementContextuel> lElts = new HashSet<>();
				lElts.add(cElt);
				// Each search combines one hierarchy element with all the necessary elements.
				// getColumnObject later checks for exactly this shape, size necessary + 1.
				lElts.addAll(getNecEltsToAdd());

				for (String cFilter : lstTables) {
					ObjSearchContextInfos schCtn = new ObjSearchContextInfos(lElts, cFilter);
					// A search is flagged multipart as soon as the hierarchy holds more than one
					// element.
					schCtn.setMultipartSearch(lstElts.size() > 1);
					collSchCtn.add(schCtn);
				}
			}

			// The factory may return a different collection, so the reference is replaced before
			// grouping the results by table filter.
			collSchCtn = A3DKnowledgeFactory.getA3DKnowledgeFactory().getUserGroupStandardContext(collSchCtn);

			for (ObjSearchContextInfos cCtn : collSchCtn) {
				Collection<ObjSearchContextInfos> lstAllCtx = getHierarchyRightsInfo().get(cCtn.getTableFilter());

				if (lstAllCtx == null) {
					lstAllCtx = new HashSet<>();
					getHierarchyRightsInfo().put(cCtn.getTableFilter(), lstAllCtx);
				}

				lstAllCtx.add(cCtn);
			}
		}
	}

	/**
	 * Construction de la liste positive des éléments pour le groupe / utilisateur à
	 * simuler.
	 * 
	 * @param selectNode
	 *        Noeud sélectionné.
	 * @return Liste des éléments qui doivent être positivement liés à
	 *         l'utilisateur / groupe.
	 */
	private Collection<ObjElementContextuel> extractSimulationElements(A3DXMLTreeNode selectNode) {
		// Builds the positive elements: the node's own positive elements, except for a profile;
		// for a user, also the parent group's element and its positive elements. A null node or a
		// node without data gives an empty set.
		Collection<ObjElementContextuel> lstPositive = new HashSet<>();

		if (selectNode != null) {
			ObjGenericItemObsCont ctn = selectNode.getUserData();

			if (ctn != null) {
				ObjAction cAct = (ObjAction) ctn.getMatchedObject();

				if (!ctn.getMatchedClass().equals(BDCProfil.class)) {
					lstPositive.addAll(cAct.getAssociatedPositiveElt());
				}

				if (ctn.getMatchedClass().equals(BDCUser.class)) {
					// A user node is assumed to sit under a group node; the parent is cast without
					// a check.
					A3DXMLTreeNode father = (A3DXMLTreeNode) selectNode.getParent();
					ObjGenericItemObsCont fatherctn = father.getUserData();

					if (fatherctn != null) {
						cAct = (ObjAction) fatherctn.getMatchedObject();
						lstPositive.add(cAct.getAssociatedElement());
						lstPositive.addAll(cAct.getAssociatedPositiveElt());
					}
				}
			}
		}

		return lstPositive;
	}

	/**
	 * Permet de simuler la modification de l'ensemble des restrictions pour un
	 * groupe ou un utilisateur donné.
	 * 
	 * @param selectNode
	 *        Noeud sélectionné dans l'arborescence (groupe / utilisateur).
	 * @return true si la modification a été validée.
	 */
	protected boolean simulateRestrictionsModificationOnUsrGrp(A3DXMLTreeNode selectNode) {
		Collection<ObjElementContextuel> lstUsrGrpElts = extractSimulationElements(selectNode);
		// selectNode and its user data are dereferenced without checks, so a null selection fails
		// here.
		ObjGenericItemObsCont ctn = selectNode.getUserData();
		ObjAction cAct = (ObjAction) ctn.getMatchedObject();

		Map<String, List<ObjContext>> results = bdcFactory.simulateRightsWithAdministratorRestrictions(cAct, lstUsrGrpElts);

		if (A3DUtils.collectionNotNullOrEmpty(lstUsrGrpElts)) {
			// The element set is cleared only after the simulation has used it.
			lstUsrGrpElts.clear();
		}

		// When the simulation reports no impacted context, no dialog is shown and the change
		// counts as accepted. Otherwise the user's answer decides.
		return results.isEmpty() ? true
			: A3DBDCRestrictionsModificationDialog.showConfirmDialog(OCUtils.getJFrame(DeskTopFrame.getDesk()), results,
			                                                         A3DRightsCategoriesFactory.getA3DRightsCategoriesFactory()
			                                                                                   .createGlobalCleanUpFilters());
	}

	/**
	 * Permet de mettre à jour les noms de colonnes et les classes des configuration
	 * de renderer valables lors d'une sélection de l'abre usr / groupe.
	 * 
	 * @param usrGrpPanel
	 *        Tree panel des utilisateurs / groupes.
	 */
	protected void updateRendererCfgProfilsNamesClasses(IA3DTreePanel usrGrpPanel, Collection<String> lstFilters) {
		// The column order set up below follows lstElts, and getColumnObject reads
		// hierarchyElements by that same index. Both therefore have to come from the same
		// iteration of the same set.
		Collection<ObjElementContextuel> lstElts = extractSimulationElements(usrGrpPanel.getSelectedNode());

		getHierarchyElements().clear();
		getHierarchyElements().addAll(lstElts);

		getStrictContextsFromHierarchy(usrGrpPanel.getSelectedNode(), lstElts, lstFilters);

		Map<String, String> renFlt = A3DRightsCategoriesFactory.getA3DRightsCategoriesFactory().createAuthCleanUpFilters();

		for (Map.Entry<IA3DTreePanel, A3DXMLTreeTableRenderingConfiguration> entryCfg : getConfigPanel().entrySet()) {
			if (entryCfg.getKey() instanceof A3DXMLTreeTablePanel) {
				A3DXMLTreeTablePanel tblPan = (A3DXMLTreeTablePanel) entryCfg.getKey();

				// Only the first (tree) column is kept; each panel's list must already hold it, or
				// get(0) fails.
				String fstColName = entryCfg.getValue().getLstColNames().get(0);

				entryCfg.getValue().getLstColNames().clear();
				entryCfg.getValue().getLstClasses().clear();

				entryCfg.getValue().getLstColNames().add(fstColName);
				entryCfg.getValue().getLstClasses().add(A3DXMLTreeExpandableRow.class);

				for (ObjElementContextuel cElt : lstElts) {
					String orgName = cElt.getGenericItemName();

					for (Map.Entry<String, String> cEntry : renFlt.entrySet()) {
						// Each key is used as a regular expression by replaceAll, not as a literal
						// string.
						orgName = orgName.replaceAll(cEntry.getKey(), cEntry.getValue());
					}

					entryCfg.getValue().getLstColNames().add(orgName);
					entryCfg.getValue().getLstClasses().add(Integer.class);
				}

				tblPan.resetRenderingModel();
			}
		}
	}

	/**
	 * Permet de récupérer une configuration de renderer générique pour une
	 * arborescence des droits.
	 * 
	 * @param panelDataColName
	 *        Nom de la colonne.
	 * @return Une instance de configuration préparée.
	 */
	protected A3DXMLTreeTableRenderingConfiguration createRenderingConfiguration(String panelDataColName) {
		// Starts with the tree column alone. Rights columns are appended per hierarchy element
		// later, each as Integer, shown with the three-state check box renderer.
		A3DXMLTreeTableRenderingConfiguration rendCfg = new A3DXMLTreeTableRenderingConfiguration(this);
		rendCfg.getLstColNames().add(panelDataColName);
		rendCfg.getLstClasses().add(A3DXMLTreeExpandableRow.class);
		rendCfg.getLstColEditables().add(0);
		rendCfg.setA3dxmlTreeEditorAllowedEvent(this);

		rendCfg.getMapObjTypeRender().put(A3DXMLTreeExpandableRow.class, A3DXMLGenericTreeTableCellRenderer.class);
		rendCfg.getMapObjTypeRender().put(Integer.class, A3DThreeStatesCheckBoxTableCellRenderer.class);

		rendCfg.getMapObjTypeComponents().put(A3DXMLTreeExpandableRow.class, A3DStatesCheckbox.class);

		return rendCfg;
	}

	/**
	 * @see net.torlatix.component.a3dxmltree.event.A3DXMLTreeTableEditorAllowedEvent#isEditionAllowed(java.lang.Object,
	 *      java.lang.Object)
	 */
	@Override
	public boolean isEditionAllowed(Object source, Object editedValue) {
		boolean sameState = false;
		int editorInteger = (Integer) editedValue;

		if (source instanceof A3DXMLTreeExpandableRow) {
			A3DXMLTreeExpandableRow expRow = (A3DXMLTreeExpandableRow) source;

			int value = -1;
			// Column 0 holds the tree itself, so the scan starts at 1. It stops at the first
			// column whose positive value equals the requested value, because setting a state a
			// column already holds is refused.
			for (int i = 1; i < expRow.getTreeTableModel().getColumnCount() && !sameState; i++) {
				value = ((Integer) expRow.getValueAt(i)).intValue();
				// Once sameState is true it stays true; 0 never counts as a match, so editing to 0
				// is allowed unless a forbidden column is met first.
				sameState = sameState ? sameState : (value > 0) && (value == editorInteger);

				// A forbidden column anywhere before the match makes the row locked: the only edit
				// then allowed is a reset to 0, whatever the other columns hold.
				if (value == FORBIDDEN_STATE) {
					return editorInteger == 0;
				}
			}
		}

		// Non-row sources skip the scan and are always allowed. For a row with values {1, 0} and
		// editedValue 1 the result is false; with editedValue 2 it is true.
		return !sameState;
	}

	/**
	 * @see net.torlatix.component.a3dxmltree.event.A3DXMLTreeTableEditorAllowedEvent#notifyEditionForbidden(java.lang.Object)
	 */
	@Override
	public boolean notifyEditionForbidden(Object source) {
		return true;
	}

	/**
	 * @see net.torlatix.component.a3dxmltree.interfaces.IA3DXMLTreeColumnData#getColumnObject(net.torlatix.component.a3dxmltree.model.row.A3DXMLTreeExpandableRow,
	 *      java.lang.Class, int)
	 */
	@SuppressWarnings("boxing")
	@Override
	public java.lang.Object getColumnObject(final A3DXMLTreeExpandableRow cNode, final Class<?> expectedClass, int columnIndex) {
		int returnState = 0;

		// With no user or group selected, or for a row without a tree node, every cell shows 0
		// (unchecked).
		if (getSelectedUsrGp() == null) {
			return 0;
		}

		if (cNode.getTreeTableNode() == null) {
			return 0;
		}

		ObjGenericItemObsCont ctn = cNode.getTreeTableNode().getUserData();

		boolean trouve = false;
		IA3DTreePanel cPanel = null;
		Iterator<Map.Entry<IA3DTreePanel, A3DXMLTreeTableRenderingConfiguration>> itCfg = getConfigPanel().entrySet().iterator();

		// Finds the panel whose model renders this row. When no panel matches, the result stays 0.
		while (!trouve && itCfg.hasNext()) {
			cPanel = itCfg.next().getKey();
			trouve = cNode.getTreeTableModel().equals(cPanel.getA3DXMLTreeModel());
		}

		if (trouve && (cPanel != null)) {
			Map<String, String> panelFlt = getTablesFilters().get(cPanel);

			if (panelFlt != null) {
				for (String cFlt : panelFlt.values()) {
					Collection<ObjSearchContextInfos> collInfoCtx = getHierarchyRightsInfo().get(cFlt);

					if (collInfoCtx != null) {
						for (ObjSearchContextInfos cInfo : collInfoCtx) {
							// Only contexts built from exactly the necessary elements plus this
							// column's hierarchy element count. The size test rejects the
							// multipart contexts holding several hierarchy elements. columnIndex -
							// 1 maps table columns (1..n) onto hierarchyElements (0..n-1),
							// matching the column order set in
							// updateRendererCfgProfilsNamesClasses.
							if (cInfo.getLstElts().containsAll(getNecEltsToAdd())
							    && cInfo.getLstElts().contains(getHierarchyElements().get(columnIndex - 1))
							    && (cInfo.getLstElts().size() == (getNecEltsToAdd().size() + 1))) {
								for (ObjContext cCtx : cInfo.getFoundCtx()) {
									// A node without user data is a group node: it is matched by
									// the filter name of its actions' elements rather than by a
									// content object.
									if (ctn == null) {
										boolean groupFound = false;

										for (ObjAction cNeg : cCtx.getAssociatedNegativeAction()) {
											if (cNeg.getAssociatedElement().getAssociatedObject().equals(cFlt)) {
												// A negative action returns at once, because a
												// prohibition takes precedence over any allowed
												// state found before it.
												return FORBIDDEN_STATE;
											}
										}
										Iterator<ObjAction> itPos = cCtx.getAssociatedPositiveAction().iterator();
										while (!groupFound && itPos.hasNext()) {
											groupFound = itPos.next().getAssociatedElement().getAssociatedObject().equals(cFlt);

										}

										// The state only goes from 0 to 1, never back, so one
										// matching positive context is enough to mark the column
										// allowed.
										returnState = returnState == 0 ? (groupFound ? 1 : 0) : returnState;
									} else {
										Object currentData = ctn.getContentObject();

										// Recherche d'une action négative (prioritaire vu qu'elle
										// interdit)
										if (cCtx.getAssociatedNegativeAction().contains(currentData)) {
											return FORBIDDEN_STATE;
										}

										returnState =
										                returnState == 0
										                                ? (cCtx.getAssociatedPositiveAction().contains(currentData)
										                                                                                            ? 1
										                                                                                            : 0)
										                                : returnState;
									}

								}
							}
						}

						// Item nodes inherit the state of their topmost expandable ancestor. The
						// larger value wins, so a forbidden (2) root overrides an allowed (1)
						// child. The walk stops when the parent is not an expandable row, so
						// rootRow is the last expandable row reached. If the node has no parent at
						// all, rootRow is null here.
						if (ctn != null) {
							boolean stop = false;
							Row tmpRow;
							Row rootRow = (Row) cNode.getParent();

							while ((rootRow != null) && !stop) {
								tmpRow = (Row) rootRow.getParent();

								if ((tmpRow != null) && (tmpRow instanceof A3DXMLTreeExpandableRow)) {
									rootRow = tmpRow;
									continue;
								}

								stop = true;
							}

							int rootValue = (Integer) rootRow.getValueAt(columnIndex);
							returnState = rootValue > returnState ? rootValue : returnState;
						}
					}
				}
			}
		}
		return returnState;
	}

	/**
	 * Permet de récupérer les différents objets actions associés aux noeuds
	 * du panel.
	 * 
	 * @return Un ensemble des actions associées aux noeuds, ou null si aucune.
	 */
	protected Collection<ObjAction> extraBdcDataFromTree(IA3DTreePanel panel) {
		Collection<ObjAction> ensActions = new HashSet<>();
		Map<String, String> ensNodesNames = getTablesFilters().get(panel);

		for (Map.Entry<String, String> lstName : ensNodesNames.entrySet()) {
			NodeList ensNodes = A3DXMLUtils.getAllMatchingElements(panel.getDocument(), lstName.getKey());

			if (ensNodes != null) {
				for (int i = 0; i < ensNodes.getLength(); i++) {
					Node cNode = ensNodes.item(i);
					// The action is read from the DOM user data under the key "id"; nodes without
					// it are skipped.
					ObjGenericItemObsCont ctn = (ObjGenericItemObsCont) cNode.getUserData("id");

					if (ctn != null) {
						ensActions.add((ObjAction) ctn.getContentObject());
					}
				}
			}
		}

		// Returns null rather than an empty set when no node of the panel's filters carries an
		// action.
		return ensActions.isEmpty() ? null : ensActions;
	}

	/**
	 * Permet de construire une liste des éléments qui sont associées à l'utilisateur
	 * ou groupe d'utilisateur sélectionné dans le panel.
	 * 
	 * @param currentTreeNode
	 *        Noeud en cours d'analyse.
	 * @return Une liste des identifiants des noeuds associés à l'utilisateur.
	 */
	protected List<ObjElementContextuel> buildElementsIds(A3DXMLTreeNode currentTreeNode) {
		List<ObjElementContextuel> eltIds = null;

		// Returns null, not an empty list, when the selected group has no associated element. A
		// selected group must be set, or this call fails.
		if (getSelectedUsrGp().getAssociatedElement() != null) {
			eltIds = new ArrayList<>();
			ObjGenericItemObsCont ctn = currentTreeNode.getUserData();
			if (ctn != null) {
				// For a user, the parent group's element comes first, then the selected group's
				// element.
				if (ctn.getMatchedClass().equals(BDCUser.class)) {
					ObjAction pAct = (ObjAction) (((A3DXMLTreeNode) currentTreeNode.getParent()).getUserData())
					                                                                                             .getMatchedObject();
					eltIds.add(pAct.getAssociatedElement());
				}
			}
			eltIds.add(getSelectedUsrGp().getAssociatedElement());

		}
		return eltIds;
	}

	/**
	 * Permet de sélectionner les noeuds de l'arborescence selon ce qu'a défini
	 * l'administrateur pour la table en cours et le groupe d'utilisateurs ou
	 * l'utilisateur sélectionné.
	 * 
	 * @param panelToSelect
	 *        Panel dont les droits doivent être sélectionnés.
	 * @param currentTreeNode
	 *        Noeud en cours d'examination.
	 * @return true si la table est entièrement cochée ou décochée (select / unselect
	 *         appliqué).
	 */
	private boolean selectAllNodes(IA3DTreePanel panelToSelect, A3DXMLTreeNode currentTreeNode) {
		// isLoading stays true while the states are applied programmatically, so listeners can
		// tell these changes from user edits. If an exception is thrown in between, it is not
		// reset.
		isLoading = true;
		Set<Boolean> retCodes = new HashSet<>();
		for (String currFlt : getTablesFilters().get(panelToSelect).values()) {
			ObjCurrentContextInfos infos = getCurrentUserRightsInfos(currFlt);

			if (infos != null) {
				retCodes.add(bdcAdviser.extractGroupOfActions(infos.getLstAllowedActions(), currFlt) != null);
			} else {
				retCodes.add(false);
			}
		}

		// The table is fully checked only when every filter has allowed actions forming a complete
		// group. A filter without loaded rights counts as false.
		if (!retCodes.contains(false)) {
			panelToSelect.checkOpenedTreeNodes();

			// Even in a fully allowed table, the explicit restrictions are then marked forbidden
			// (2) over the check.
			for (String currFlt : getTablesFilters().get(panelToSelect).values()) {
				// Le cas des restrictions sur les éléments
				Collection<ObjAction> forbiddenActions = getCurrentUserRightsInfos(currFlt).getLstForbiddenActions();

				if ((forbiddenActions != null) && !forbiddenActions.isEmpty()) {
					for (ObjAction cRestAct : forbiddenActions) {
						NodeList lstNodes =
						                  A3DXMLUtils.getAllMatchingElementsByAttribute(panelToSelect.getDocument(), "genId", cRestAct.getGenericItemId());

						if (lstNodes != null) {
							panelToSelect.changeStateOpenedNode(lstNodes, IS_FORBIDDEN);
						}
					}
				}
			}
		}
		isLoading = false;
		return !retCodes.contains(false);
	}

	/**
	 * Permet de décocher les noeuds de l'arborescence selon ce qu'a défini
	 * l'administrateur pour la table en cours et le groupe d'utilisateurs ou
	 * l'utilisateur sélectionné.
	 * 
	 * @param panelToSelect
	 *        Panel dont les droits doivent être sélectionnés.
	 * @param currentTreeNode
	 *        Noeud en cours d'examination.
	 * @return true si la table est entièrement cochée ou décochée (select / unselect
	 *         appliqué).
	 */
	private boolean unselectAllNodes(IA3DTreePanel panelToSelect, A3DXMLTreeNode currentTreeNode) {
		isLoading = true;
		Set<Boolean> retCodes = new HashSet<>();

		for (String currFlt : getTablesFilters().get(panelToSelect).values()) {
			ObjCurrentContextInfos infos = getCurrentUserRightsInfos(currFlt);

			if (infos != null) {
				// Same test as selectAllNodes, but on the forbidden actions: every filter must
				// forbid the whole group.
				retCodes.add(bdcAdviser.extractGroupOfActions(infos.getLstForbiddenActions(), currFlt) != null);
			} else {
				retCodes.add(false);
			}
		}

		if (!retCodes.contains(false)) {
			// Integer.valueOf(IS_FORBIDDEN) gives 2.
			panelToSelect.changeOpenedTreeNodesState(Integer.valueOf(IS_FORBIDDEN));
		}

		isLoading = false;
		return !retCodes.contains(false);
	}

	/**
	 * Permet de propager l'état des noeuds qui dépendent d'un noeud caractérisé par
	 * lstNodes.
	 * 
	 * @param panelToSelect
	 *        Panel associé à la table devant être mis à jour.
	 * @param lstNodes
	 *        Noeud pour lequel il faut vérifier si les noeuds enfants existent.
	 * @param state
	 *        État à propager.
	 */
	@SuppressWarnings("unused")
	protected void spreadUserAccess(IA3DTreePanel panelToSelect, NodeList lstNodes, String state) {
		// Implémentation des stratégies propres aux différentes tables.
	}

	/**
	 * Permet de sélectionner les noeuds de l'arborescence selon ce qu'a défini
	 * l'administrateur pour la table en cours et le groupe d'utilisateurs ou
	 * l'utilisateur sélectionné.
	 * 
	 * @param panelToSelect
	 *        Panel dont les droits doivent être sélectionnés.
	 * @param currentTreeNode
	 *        Noeud en cours d'examination.
	 * @return toujours true.
	 */
	private boolean selectUserAccess(IA3DTreePanel panelToSelect, A3DXMLTreeNode currentTreeNode) {
		isLoading = true;

		for (String currFlt : getTablesFilters().get(panelToSelect).values()) {
			ObjCurrentContextInfos infos = getCurrentUserRightsInfos(currFlt);

			if (infos != null) {
				// Le cas des actions autorisées
				Collection<ObjAction> allowedActions = getCurrentUserRightsInfos(currFlt).getLstAllowedActions();

				if ((allowedActions != null) && !allowedActions.isEmpty()) {
					for (ObjAction cRestAct : allowedActions) {
						NodeList lstNodes =
						                  A3DXMLUtils.getAllMatchingElementsByAttribute(panelToSelect.getDocument(), "genId", cRestAct.getGenericItemId());

						if (lstNodes != null) {
							// Allowed actions are applied before forbidden ones, so a node listed
							// in both ends up forbidden.
							panelToSelect.changeStateOpenedNode(lstNodes, "1");
							spreadUserAccess(panelToSelect, lstNodes, "1");
						}
					}
				}

				// Le cas des restrictions sur les éléments
				Collection<ObjAction> forbiddenActions = getCurrentUserRightsInfos(currFlt).getLstForbiddenActions();

				if ((forbiddenActions != null) && !forbiddenActions.isEmpty()) {
					for (ObjAction cRestAct : forbiddenActions) {
						NodeList lstNodes =
						                  A3DXMLUtils.getAllMatchingElementsByAttribute(panelToSelect.getDocument(), "genId", cRestAct.getGenericItemId());

						if (lstNodes != null) {
							panelToSelect.changeStateOpenedNode(lstNodes, IS_FORBIDDEN);
							spreadUserAccess(panelToSelect, lstNodes, IS_FORBIDDEN);
						}
					}
				}
			}
		}

		isLoading = false;

		return true;
	}

	/**
	 * Permet de charger en mémoire les informations liées aux droits pour l'élement
	 * en cours.
	 * 
	 * @param panelToSelect
	 *        Panel associé à la table devant être mis à jour.
	 * @param currentTreeNode
	 *        Noeud en cours d'analyse dans l'abre de droits.
	 */
	protected void loadRightsInTreePanel(IA3DTreePanel panelToSelect, A3DXMLTreeNode currentTreeNode) {
		List<ObjElementContextuel> eltIds = buildElementsIds(currentTreeNode);

		// Rights are fetched only for filters not yet cached in currentUserRightsInfos. cleanData
		// or cleanAllDatas must be called to force a reload.
		if ((getTablesFilters().get(panelToSelect) != null) && A3DCollectionUtils.collectionNotNullOrEmpty(eltIds)) {
			for (String currFlt : getTablesFilters().get(panelToSelect).values()) {
				if (getCurrentUserRightsInfos(currFlt) == null) {
					getUserRightsInfos(eltIds, currFlt);
				}
			}

			// The order matters: the full check is tried first, then the full prohibition, and the
			// node-by-node application only when neither applies.
			if (!selectAllNodes(panelToSelect, currentTreeNode) && !unselectAllNodes(panelToSelect, currentTreeNode)) {
				selectUserAccess(panelToSelect, currentTreeNode);
			}
		}
	}

	/**
	 * Permet d'enregistrer les couples arrbres / noeuds modifiés à partir d'un
	 * CheckedTreeEditor.
	 * 
	 * @param usrGrpPanel
	 *        Panel de sélection de l'utilisateur / groupe d'utilisateur.
	 * @param srcPanel
	 *        Panel contenant un éditeur.
	 */
	protected void saveNodelistFromEditor(IA3DTreePanel usrGrpPanel, IA3DTreePanel srcPanel) {
		A3DXMLTreeNode usrEdited = usrGrpPanel.getSelectedNode();

		Map<A3DXMLTreeNode, NodeList> checkedLst = getCheckedNodes().get(srcPanel);
		Map<A3DXMLTreeNode, NodeList> uncheckedLst = getUncheckedNodes().get(srcPanel);

		if (checkedLst == null) {
			checkedLst = new HashMap<>();
			getCheckedNodes().put(srcPanel, checkedLst);
		}

		// A snapshot of the currently checked ("1") and forbidden ("2") DOM nodes is stored per
		// edited user or group, replacing any earlier snapshot for the same node.
		checkedLst.put(usrEdited, A3DXMLUtils.getAllMatchingElementsByAttribute(srcPanel.getDocument(), "checked", "1"));

		if (uncheckedLst == null) {
			uncheckedLst = new HashMap<>();
			getUncheckedNodes().put(srcPanel, uncheckedLst);
		}

		uncheckedLst.put(usrEdited, A3DXMLUtils.getAllMatchingElementsByAttribute(srcPanel.getDocument(), "checked", IS_FORBIDDEN));
		// Marking the panel modified is what later makes createOrUpdateRights persist it.
		getModifiedComponents().add(srcPanel);
	}

	/**
	 * Permet de créer ou mettre à jour les droits sur les noeuds cochées /
	 * décochées.
	 * 
	 * @param usrGrpPanel
	 *        Arbre des groupes d'utilisateurs
	 * @param itemsPanel
	 *        Arbre de l'élément de contexte.
	 * @param currentAdminRights
	 *        Droits spécifiques de l'administrateur forcé par dessus.
	 * @param nbGaps
	 *        Indice à partir duquel il faut prendre les éléments lorsque l'on passe
	 *        à l'utilisateur ou groupe d'utilisateur sélectionné.
	 * @param brothersActions
	 *        Liste des coupls grp/usr pour lequel ces droits doivent être posées.
	 * @return true si les droits ont été mis à jour.
	 */
	protected boolean createOrUpdateRights(IA3DTreePanel usrGrpPanel, IA3DTreePanel itemsPanel, Set<ObjActionRealIdsCont> currentAdminRights, int nbGaps,
	                                       Collection<ObjAction> brothersActions) {
		boolean res = true;
		Map<A3DXMLTreeNode, NodeList> checkedLst = getCheckedNodes().get(itemsPanel);
		Map<A3DXMLTreeNode, NodeList> uncheckedLst = getUncheckedNodes().get(itemsPanel);

		// Unmodified panels are not written. The panel's modified mark is dropped even when the
		// user cancels the confirmation, so a cancelled change is lost for the next save.
		if (getModifiedComponents().contains(itemsPanel)) {
			res = simulateRestrictionsModificationOnUsrGrp(usrGrpPanel.getSelectedNode());

			if (res) {
				bdcRightManager.createRights(usrGrpPanel, checkedLst, uncheckedLst, getTablesFilters().get(itemsPanel), currentAdminRights, nbGaps,
				                             brothersActions, !getForbiddenAllPanels().contains(itemsPanel));
			}

			getModifiedComponents().remove(itemsPanel);
		}

		// brothersActions is cleared in every case, so the caller's collection is always empty
		// afterwards.
		if (A3DUtils.collectionNotNullOrEmpty(brothersActions)) {
			brothersActions.clear();
		}

		return res;
	}

	/**
	 * Permet de créer ou mettre à jour les droits sur les noeuds cochées /
	 * décochées.
	 * 
	 * @param usrGrpPanel
	 *        Arbre des groupes d'utilisateurs
	 * @param itemsPanel
	 *        Arbre de l'élément de contexte.
	 * @param currentAdminRights
	 *        Droits spécifiques de l'administrateur forcé par dessus.
	 * @param nbGaps
	 *        Indice à partir duquel il faut prendre les éléments lorsque l'on passe
	 *        à l'utilisateur ou groupe d'utilisateur sélectionné.
	 * @param brothersActions
	 *        Liste des coupls grp/usr pour lequel ces droits doivent être posées.
	 * @return true si les droits ont été mis à jour.
	 */
	protected boolean createOrUpdateRights(IA3DTreePanel usrGrpPanel, Set<ObjActionRealIdsCont> currentAdminRights, int nbGaps,
	                                       Collection<ObjAction> brothersActions, IA3DTreePanel... itemsPanel) {
		boolean res = true;
		boolean currentModification = false;
		boolean isAllAllowed = false;
		Map<A3DXMLTreeNode, Collection<NodeList>> checkedLst = new HashMap<>();
		Map<A3DXMLTreeNode, Collection<NodeList>> uncheckedLst = new HashMap<>();

		A3DXMLTreeNode usrEdited = usrGrpPanel.getSelectedNode();
		NodeList cNodes = null;
		Collection<NodeList> allList;

		for (IA3DTreePanel cTreePanel : itemsPanel) {
			// buildDocument is called again for each query, and the states are read from the
			// freshly built documents rather than from the saved snapshots.
			cNodes = A3DXMLUtils.getAllMatchingElementsByAttribute(cTreePanel.buildDocument(), "checked", "1");

			if (cNodes != null) {
				allList = checkedLst.get(usrEdited);

				if (allList == null) {
					allList = new HashSet<>();
					checkedLst.put(usrEdited, allList);
				}

				allList.add(cNodes);
			}

			cNodes = A3DXMLUtils.getAllMatchingElementsByAttribute(cTreePanel.buildDocument(), "checked", IS_FORBIDDEN);

			if (cNodes != null) {
				allList = uncheckedLst.get(usrEdited);

				if (allList == null) {
					allList = new HashSet<>();
					uncheckedLst.put(usrEdited, allList);
				}

				allList.add(cNodes);
			}

			if (getModifiedComponents().contains(cTreePanel)) {
				currentModification = true;
			}

			// isAllAllowed becomes true as soon as one panel is not entirely forbidden.
			if (!getForbiddenAllPanels().contains(cTreePanel)) {
				isAllAllowed = true;
			}
		}

		if (currentModification) {
			res = simulateRestrictionsModificationOnUsrGrp(usrGrpPanel.getSelectedNode());

			if (res) {
				// The filters of the first panel stand for all panels; at least one panel must be
				// passed or this fails.
				bdcRightManager.createRightsFromSeveralPanels(usrGrpPanel, checkedLst, uncheckedLst, getTablesFilters().get(itemsPanel[0]),
				                                              currentAdminRights, nbGaps, brothersActions, isAllAllowed);
			}

			for (IA3DTreePanel cTreePanel : itemsPanel) {
				getModifiedComponents().remove(cTreePanel);
			}
		}

		if (A3DUtils.collectionNotNullOrEmpty(brothersActions)) {
			brothersActions.clear();
		}

		return res;
	}

	/**
	 * Permet de créer ou mettre à jour les droits sur les noeuds cochées /
	 * décochées.
	 * 
	 * @param usrGrpPanel
	 *        Arbre des groupes d'utilisateurs
	 * @param itemsPanel
	 *        Arbre de l'élément de contexte.
	 * @param currentAdminRights
	 *        Droits spécifiques de l'administrateur forcé par dessus.
	 * @param preMadeCtx
	 *        Contexte par défaut à appliquer.
	 * @param nbGaps
	 *        Indice à partir duquel il faut prendre les éléments lorsque l'on passe
	 *        à l'utilisateur ou groupe d'utilisateur sélectionné.
	 * @param brothersActions
	 *        Liste des coupls grp/usr pour lequel ces droits doivent être posées.
	 * @return true si les droits ont été mis à jour.
	 */
	protected boolean createOrUpdateRights(IA3DTreePanel usrGrpPanel, IA3DTreePanel itemsPanel, Set<ObjActionRealIdsCont> currentAdminRights,
	                                       Collection<ObjAction> preMadeCtx, int nbGaps, Collection<ObjAction> brothersActions) {
		boolean res = true;
		Map<A3DXMLTreeNode, NodeList> checkedLst = getCheckedNodes().get(itemsPanel);
		Map<A3DXMLTreeNode, NodeList> uncheckedLst = getUncheckedNodes().get(itemsPanel);

		// Same flow as the other overload, with preMadeCtx passed through as default context.
		if (getModifiedComponents().contains(itemsPanel)) {
			res = simulateRestrictionsModificationOnUsrGrp(usrGrpPanel.getSelectedNode());

			if (res) {
				bdcRightManager.createRights(usrGrpPanel, checkedLst, uncheckedLst, getTablesFilters().get(itemsPanel), currentAdminRights, preMadeCtx,
				                             nbGaps, brothersActions, !getForbiddenAllPanels().contains(itemsPanel));
			}

			getModifiedComponents().remove(itemsPanel);
		}

		if (A3DUtils.collectionNotNullOrEmpty(brothersActions)) {
			brothersActions.clear();
		}

		return res;
	}

	/**
	 * Recherche les droits qu'a un utilisateur / groupe d'utilisateur sur une
	 * structure particulière.
	 * 
	 * @param elts
	 *        Liste des identifiants des éléments.
	 * @param tableFilter
	 *        Categorie du droit à intégrer.
	 * @return Une map des droits.
	 */
	protected Map<String, ObjCurrentContextInfos> getUserRightsInfos(List<ObjElementContextuel> elts, String tableFilter) {
		ObjCurrentContextInfos infos = bdcAdviser.getCachelessCurrentStrictRightsInformations(elts, tableFilter);

		// A null answer leaves the cache unchanged, so the filter is queried again on the next
		// load.
		if (infos != null) {
			getCurrentUserRightsInfos().put(tableFilter, infos);
		}

		return getCurrentUserRightsInfos();
	}

	/**
	 * Permet de récupérer les informations de droits liés à l'utilisateur / groupe
	 * d'utilisateurs en cours.
	 * 
	 * @return Map<String ; ObjCurrentContextInfos>
	 * @TypeDesc Map lifées par une chaîne de caractères désignant le scheme / la table
	 *           à laquelle sont associées les données
	 */
	protected Map<String, ObjCurrentContextInfos> getCurrentUserRightsInfos() {
		if (currentUserRightsInfos == null) {
			currentUserRightsInfos = new HashMap<>();
		}

		return currentUserRightsInfos;
	}

	/**
	 * Permet de récupérer les informations de droits liés à l'utilisateur / groupe
	 * d'utilisateurs en cours pour une catégorie donnée.
	 * 
	 * @param filter
	 *        Filtre pour identifier une structure associée aux droits.
	 * @return Une instance d'ObjCurrentContextInfos ou null dans le cas où rien
	 *         n'est trouvé pour cette catégorie.
	 */
	protected ObjCurrentContextInfos getCurrentUserRightsInfos(String filter) {
		return getCurrentUserRightsInfos().get(filter);
	}

	/**
	 * Permet de récupérer la totalité des informations concernant les restrictions
	 * qu'ont les utilisateurs sur le reste de la hiérarchie.
	 * 
	 * @return un map des données.
	 */
	protected Map<String, Collection<ObjSearchContextInfos>> getHierarchyRightsInfo() {
		if (hierarchyRightsInfo == null) {
			hierarchyRightsInfo = new HashMap<>();
		}

		return hierarchyRightsInfo;
	}

	/**
	 * Permet de récupérer une liste des itemIds des éléments impactés par la
	 * restriction.
	 * 
	 * @return Une liste des éléments impactés par les restrictions.
	 */
	protected List<ObjElementContextuel> getHierarchyElements() {
		if (hierarchyElements == null) {
			hierarchyElements = new ArrayList<>();
		}

		return hierarchyElements;
	}

	/**
	 * Permet de récupérer les éléments ne devant pas être supprimés.
	 * 
	 * @return Une liste des éléments à garder.
	 */
	protected Collection<ObjElementContextuel> getNecEltsToAdd() {
		if (necEltsToAdd == null) {
			necEltsToAdd = new HashSet<>();
		}

		return necEltsToAdd;
	}

	/**
	 * Permet de récupérer le groupe d'utilisateur / utilisateur sélectionné.
	 * 
	 * @return Un ObjAction associé au groupe d'utilisateurs / utilisateur.
	 */
	protected ObjAction getSelectedUsrGp() {
		return selectedUsrGp;
	}

	/**
	 * Permet de positionner l'utilisateur / groupe d'utilisateur en cours.
	 * 
	 * @param selectedUsrGp
	 *        Une instance de ObjAction (groupe d'utilsateurs / utilisateur)
	 */
	protected void setSelectedUsrGp(ObjAction selectedUsrGp) {
		this.selectedUsrGp = selectedUsrGp;

		if (selectedUsrGp != null) {
			setOrgUsrGrpPosElt(selectedUsrGp.getAssociatedPositiveElt());
		} else {
			setOrgUsrGrpPosElt(null);
		}
	}

	/**
	 * Permet de récupérer la liste des tables qui ont tout été interdites par
	 * l'administrteur.
	 * 
	 * @return une d'instances d'IA3DTreePanel (tables).
	 */
	protected Set<IA3DTreePanel> getForbiddenAllPanels() {
		if (forbiddenAllPanels == null) {
			forbiddenAllPanels = new HashSet<>();
		}

		return forbiddenAllPanels;
	}

	/**
	 * Permet de récupérer les différents filtres des droits associés à la table en
	 * cours.
	 * 
	 * @return une liste des données avec le pannel en clé.
	 */
	protected Map<IA3DTreePanel, Map<String, String>> getTablesFilters() {
		if (tablesFilters == null) {
			tablesFilters = new HashMap<>();
		}

		return tablesFilters;
	}

	/**
	 * Permet de récupèrer la liste des filtres de droits pour tous les panels de
	 * l'interface.
	 * 
	 * @return Une collection de filtres.
	 */
	protected Collection<String> getAllTablesFilters() {
		// Computed once from the filters present at first call. Panels registered later are not
		// included until the field is reset to null.
		if (allTablesFilters == null) {
			allTablesFilters = new HashSet<>();

			for (Map<String, String> cMap : getTablesFilters().values()) {
				allTablesFilters.addAll(cMap.values());
			}
		}

		return allTablesFilters;
	}

	/**
	 * Permet de récupérer les couples arbre / nodelist de couples checkés par tree
	 * panel.
	 * 
	 * @return une map de données.
	 */
	protected Map<IA3DTreePanel, Map<A3DXMLTreeNode, NodeList>> getCheckedNodes() {
		if (checkedNodes == null) {
			checkedNodes = new HashMap<>();
		}

		return checkedNodes;
	}

	/**
	 * Permet de récupérer les couples arbre / noeuds décochés.
	 * 
	 * @return une map des noeuds décochés par arbre.
	 */
	protected Map<IA3DTreePanel, Map<A3DXMLTreeNode, NodeList>> getUncheckedNodes() {
		if (uncheckedNodes == null) {
			uncheckedNodes = new HashMap<>();
		}

		return uncheckedNodes;
	}

	/**
	 * Permet de récupérer la configuration des renderers associés à une table
	 * données.
	 * 
	 * @return une map des tables associées à leur configuration de renderer.
	 */
	protected Map<IA3DTreePanel, A3DXMLTreeTableRenderingConfiguration> getConfigPanel() {
		if (configPanel == null) {
			configPanel = new HashMap<>();
		}

		return configPanel;
	}

	/**
	 * Permet de récupérer la liste des éléments positifs associés à l'utilisateur /
	 * groupe d'utilisateur sélectionné.
	 * 
	 * @return Une collection des éléments couplés positivement à l'utilisateur /
	 *         groupe d'utilisateur sélectionné.
	 */
	protected Collection<ObjElementContextuel> getOrgUsrGrpPosElt() {
		return orgUsrGrpPosElt;
	}

	/**
	 * Permet de positionner la liste des éléments couplés positivement à
	 * l'utilisateur / groupe d'utilisateurs.
	 * 
	 * @param orgUsrGrpPosElt
	 *        La nouvelle liste d'éléments.
	 */
	protected void setOrgUsrGrpPosElt(Collection<ObjElementContextuel> orgUsrGrpPosElt) {
		// A copy is kept, so later changes to the group's collection do not affect it.
		this.orgUsrGrpPosElt = orgUsrGrpPosElt != null ? new HashSet<>(orgUsrGrpPosElt) : null;
	}

	/**
	 * Permet de récupérer la liste des panels modifiés.
	 * 
	 * @return Une collection d'objet.
	 */
	protected Set<IA3DTreePanel> getModifiedComponents() {
		if (modifiedComponents == null) {
			modifiedComponents = new HashSet<>();
		}

		return modifiedComponents;
	}

	/**
	 * Permet de nettoyer les caches des différentes données de la fenêtre.
	 */
	protected void clean() {
		// Fields set to null are recreated lazily by their getters. bdcFactory and bdcAdviser have
		// no such getter and stay null. allTablesFilters, configPanel and the hierarchy caches are
		// not reset here.
		checkedNodes = null;
		uncheckedNodes = null;
		selectedUsrGp = null;
		tablesFilters = null;
		forbiddenAllPanels = null;
		modifiedComponents = null;
		currentUserRightsInfos = null;
		bdcFactory = null;
		bdcAdviser = null;
	}

}
