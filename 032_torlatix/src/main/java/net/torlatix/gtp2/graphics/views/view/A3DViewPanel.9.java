package net.torlatix.gtp2.graphics.views.view;

import com.jidesoft.swing.JideSplitPane;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import javax.swing.BorderFactory;
import javax.swing.tree.TreePath;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.ITextLiveSearchObserver;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLExpansionSnapshotManager;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeInputMapAdapter;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePathValueChangedEvent;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.uimanager.GTPTreeLevelLoaderForViewsImpl;
import net.torlatix.gtp2.graphics.views.A3DGenericViewPanel;
import net.torlatix.gtp2.graphics.views.dialog.link.LinkObjectDialog;
import net.torlatix.gtp2.graphics.views.dialog.movecopy.MoveOrCopyContainer;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.interfaces.observers.datarefresh.IGTPDataModificationObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.interfaces.communication.ICommunicationContoller;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.A3DEngineDataParsingCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpEngineEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpImportEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpMoveEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpSelectionEvent;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.quicksearch.interfaces.IQuickSearchDialogObserver;
import net.torlatix.shared.rightmanager.RightManager;

import org.apache.log4j.Logger;

/**
 * Panneau principal de la vue
 */
public class A3DViewPanel extends A3DGenericViewPanel implements IGTPDataModificationObserver, ITextLiveSearchObserver,
		IQuickSearchDialogObserver, IProgressBarPanelCommunication, IEngineGtpEngineEvent, IEngineGtpSelectionEvent,
		IEngineGtpMoveEvent, IEngineGtpImportEvent, A3DXMLTreePathValueChangedEvent {

	private static final Logger logger = Logger.getLogger(A3DViewPanel.class);

	protected A3DXMLTreeInputMapAdapter keyboardShortcutAdapter;

	protected boolean quickSearchExpanding = false;

	public enum A3DViewPanelMode {
		GTP_ONLY, GTP_ENGINE
	}

	protected void manageActivateClic() {
		// It stays 0 if the user cancels the confirmation, so a cancel still falls into the
		// rebuild branch of the switch.
		int returnCode = 0;

		Collection<Object> lstSelecObjs = getA3DXMLTreeRightType().getSelectedObjects();
		if (!lstSelecObjs.isEmpty()) {
			IGTPViewNode currentViewNode = null;
			if (lstSelecObjs.size() == 1) {
				if (A3DOptionPane.showConfirmDialog(null, "Activer un objet",
						"Etes-vous s\u00fbr de vouloir activer cet objet ?")) {
					currentViewNode = (IGTPViewNode) lstSelecObjs.iterator().next();
					if (currentViewNode.isObjectViewNode()) {
						returnCode = (currentViewNode.activate(DeskTopFrame.getDeskTopManager().getUserId(),
								RightManager.getInstance().askToNotify(OCUtils.getJFrame(this))) ? 0 : 1);
					} else {
						returnCode = -1;
					}
				}
			} else if (lstSelecObjs.size() > 1) {
				if (A3DOptionPane.showConfirmDialog(null, "Activer ces objets",
						"Etes-vous s\u00fbr de vouloir activer ces objets ?")) {
					boolean error = false;
					boolean useTarget = RightManager.getInstance().askToNotify(OCUtils.getJFrame(this));

					// Every selected object is cast to IGTPViewNode here with no instanceof check,
					// so a selection holding anything else throws ClassCastException.
					for (Object cObj : lstSelecObjs) {
						currentViewNode = (IGTPViewNode) cObj;
						if (currentViewNode.isObjectViewNode()) {
							if (!((IGTPViewNode) cObj).activate(DeskTopFrame.getDeskTopManager().getUserId(),
									useTarget)) {
								error = true;
							}
						} else {
							returnCode = -1;
						}
					}
					// A -1 from a non-object node is kept over any activation failure, so mixed
					// selections report the partial-activation message and not the error.
					if (returnCode >= 0) {
						returnCode = (!error ? 0 : 1);
					}
				}
			}
			// returnCode is 0 on success, 1 if any activation failed, and -1 if a selected node
			// was not an object node; -1 still rebuilds the tree but also tells the user only
			// object instances were activated.
			switch (returnCode) {
			case 0:
				rebuildTreeAndRestore(getA3DXMLTreeViewRightType());
				break;
			case 1:
				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Erreur lors de l'activation !");
				break;
			default:
				rebuildTreeAndRestore(getA3DXMLTreeViewRightType());
				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
						"Seulement les instances d'objets ont \u00e9t\u00e9 activ\u00e9es.");
				break;
			}
		}
	}

	/**
	 * Same flow as manageActivateClic but calls activateTree, which also activates the node's
	 * content; unlike that method, the loop skips selected objects that are not IGTPViewNode.
	 */
	protected void manageRecActivateClic() {
		int returnCode = 0;
		Collection<Object> lstSelecObjs = getA3DXMLTreeRightType().getSelectedObjects();
		if (!lstSelecObjs.isEmpty()) {
			IGTPViewNode currentViewNode = null;
			if (lstSelecObjs.size() == 1) {
				if (A3DOptionPane.showConfirmDialog(null, "Activer un objet et son contenu",
						"Etes-vous s\u00fbr de vouloir activer cet objet et son contenu ?")) {
					currentViewNode = (IGTPViewNode) lstSelecObjs.iterator().next();
					if (currentViewNode.isObjectViewNode()) {
						returnCode = (currentViewNode
								.activateTree(DeskTopFrame.getDeskTopManager().getUserId(),
										RightManager.getInstance().askToNotify(OCUtils.getJFrame(this)))
												? 0
												: 1);
					} else {
						returnCode = -1;
					}
				}
			} else if (lstSelecObjs.size() > 1) {
				if (A3DOptionPane.showConfirmDialog(null, "Activer ces objets et leur contenu",
						"Etes-vous s\u00fbr de vouloir activer ces objets et leur contenu ?")) {
					boolean error = false;
					boolean useTarget = RightManager.getInstance().askToNotify(OCUtils.getJFrame(this));

					for (Object cObj : lstSelecObjs) {
						if (cObj instanceof IGTPViewNode) {
							currentViewNode = (IGTPViewNode) cObj;
							if (currentViewNode.isObjectViewNode()) {
								if (!((IGTPViewNode) cObj)
										.activateTree(DeskTopFrame.getDeskTopManager().getUserId(), useTarget)) {
									error = true;
								}
							} else {
								returnCode = -1;
							}
						}
					}
					// A -1 from a non-object node wins over activation errors, as in
					// manageActivateClic.
					if (returnCode >= 0) {
						returnCode = (!error ? 0 : 1);
					}
				}
			}
			switch (returnCode) {
			case 0:
				rebuildTreeAndRestore(getA3DXMLTreeViewRightType());
				break;
			case 1:
				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Erreur lors de l'activation !");
				break;
			default:
				rebuildTreeAndRestore(getA3DXMLTreeViewRightType());
				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
						"Seulement les instances d'objets ont \u00e9t\u00e9 activ\u00e9es.");
				break;
			}
		}
	}

	/**
	 * Gérer la sélection de plusieurs nœud de vue en mode moteur
	 * 
	 * @param lstSelObj
	 *            la liste d'objets sélectionnés
	 */
	protected void manageMultipleSelectionNodeInEngine(Collection<Object> lstSelObj) {
		// Engine selection is only mirrored in GTP_ENGINE mode, with the IFC right granted and
		// scenes loaded.
		if (getViewPanelMode().equals(A3DViewPanelMode.GTP_ENGINE) && A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().isIFCAllowed()
				&& A3DEnginePanel.areSceneLoaded()) {
			// This panel stops listening to its own tree events while the engine selection is
			// sent, and listens again afterwards, so a selection echoed back from the engine does
			// not loop.
			getA3DXMLTreeRightType().removeMyA3DXMLTreeEvent(this);

			// A set, so a node selected twice is sent only once; only object nodes are kept.
			Set<IGTPViewNode> lstChoosenNodes = new HashSet<IGTPViewNode>();
			IGTPViewNode currViewNode;
			for (Object cObj : lstSelObj) {
				if (cObj instanceof IGTPViewNode) {
					currViewNode = (IGTPViewNode) cObj;
					if (currViewNode.isObjectViewNode()) {
						lstChoosenNodes.add(currViewNode);
					}
				}
			}
			if (!lstChoosenNodes.isEmpty()) {
				A3DEngineDataParsingCenter.getInstance().launchViewNodeDataSelection(this, lstChoosenNodes);
			}

			getA3DXMLTreeRightType().addMyA3DXMLTreeEvent(this);
		}
	}

	/**
	 * Gérer l'affichage et la correspondance de la représentation graphique
	 */
	protected void manageEngineDisplayButtonClic() {
		if (!A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().isIFCAllowed()) {
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(),
					"Vous devez poss\u00e9dez les droits d'acc\u00e8s au module Maquette Num\u00e9rique");
		} else {
			// Outside GTP_ENGINE mode the configuration runs directly; in engine mode it waits
			// until the engine panel is set up.
			if (!getViewPanelMode().equals(A3DViewPanelMode.GTP_ENGINE) || A3DEnginePanel.isSetup()) {
				Collection<Object> lstSelecObjs = getA3DXMLTreeRightType().getSelectedObjects();
				if (!lstSelecObjs.isEmpty()) {
					Collection<IGTPViewNode> lstViewNodesSelected = new ArrayList<IGTPViewNode>();
					for (Object cObj : lstSelecObjs) {
						if (cObj instanceof IGTPViewNode) {
							lstViewNodesSelected.add((IGTPViewNode) cObj);
						}
					}
					A3DEngineDataParsingCenter.getInstance().launchViewNodeDataParsingConfiguration(this, this, this, lstViewNodesSelected);
				}
			}
		}
	}

	/**
	 * Gérer le clic du bouton d'ajout d'une représentation graphique pour le nœud de
	 * vue sélectionné
	 */
	protected void manageEngineAddRepresButtonClic() {
		if (getViewPanelMode() == A3DViewPanelMode.GTP_ENGINE) {

			A3DEngineDataParsingCenter engParser = A3DEngineDataParsingCenter.getInstance();

			Object cSelObj = getA3DXMLTreeRightType().getSelectedObject();
			if (cSelObj instanceof IGTPViewNode) {
				ICommunicationContoller comCtr = A3DJMEDataCommunicationCenter.getInstance();
				// Nothing is added unless the communication center is ready to render the
				// pictogram.
				if (comCtr.prepareRenderingPictogram(A3DEngineDataParsingCenter.getInstance())) {
					// Seulement si il n'y a pas déjà un objet mappé !
					IGTPViewNode cSelNode = (IGTPViewNode) cSelObj;
					if (cSelNode.isObjectViewNode() && !cSelNode.isArchived()) {
						// A node that is already mapped to the engine gets no second
						// representation.
						if (A3DUtils.collectionNotNullOrEmpty(engParser.isViewNodeMapped(cSelNode))) {
							return;
						}

						List<String> reprsIds = ((IGTPObject) cSelNode.getContenu()).getTheObjectType()
								.getEngineRepresentationList();
						if (A3DUtils.collectionNotNullOrEmpty(reprsIds)) {
							// On cherche le premier nœud père mappé, sans dépasser une source de données chargée
							IGTPViewNode instFather = cSelNode.getNodePere();

							Collection<IGTPObject> loadedDataSrc = engParser.getLoadedDataSrcObjects();
							Collection<UUID> mappedFatherIds = null;

							boolean trouve = false;
							// Climbs parents until a mapped object node is found, stopping at the
							// root or at a node whose content is a loaded data source, so the
							// search never goes past the source. Non-object nodes are skipped.
							while (!trouve && instFather != null && !loadedDataSrc.contains(instFather.getContenu())) {
								if (instFather.isObjectViewNode()) {
									mappedFatherIds = engParser.isViewNodeMapped(instFather);
									trouve = A3DUtils.collectionNotNullOrEmpty(mappedFatherIds);
									if (!trouve) {
										instFather = instFather.getNodePere();
									}
								} else {
									instFather = instFather.getNodePere();
								}
							}
							// The representation is attached under the first mapped ancestor; if
							// none is found before the stop condition, nothing is created.
							if (trouve && A3DUtils.collectionNotNullOrEmpty(mappedFatherIds)) {
								engParser.createCicRepresentation(
										A3DEnginePanel.getInstance().getA3dSceneGraphPanel().getA3dManagerPanel().getCurrentScnGrphCreator(),
										reprsIds, mappedFatherIds, (IGTPObject) cSelNode.getContenu(), (IGTPObject) instFather.getContenu());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Gérer le clic du bouton de suppression d'une représentation graphique pour le
	 * nœud de vue sélectionné
	 */
	protected void manageEngineRemoveRepresButtonClic() {
		Object cSelObj = getA3DXMLTreeRightType().getSelectedObject();
		if (cSelObj instanceof IGTPViewNode) {
			IGTPViewNode cSelNode = (IGTPViewNode) cSelObj;
			if (cSelNode.isObjectViewNode() && !cSelNode.isArchived()) {
				if (A3DOptionPane.showConfirmDialog(null, "Supprimer une repr\u00e9sentation graphique",
						"Etes-vous s\u00fbr de vouloir supprimer cette repr\u00e9sentation graphique ?")) {
					A3DEngineDataParsingCenter.getInstance().removeCicRepresentation((IGTPObject) cSelNode.getContenu());
				}
			}
		}
	}

	/**
	 * Gérer le clic sur le bouton du changement de couleur d'un objet sélectionné en moteur 3D
	 * */
	protected void manageEngineSelectionColorButtonClic() {
		Collection<Object> lstSelecObjs = getA3DXMLTreeRightType().getSelectedObjects();
		if (!lstSelecObjs.isEmpty()) {
			Collection<IGTPViewNode> lstViewNodesSelected = new ArrayList<IGTPViewNode>();
			for (Object cObj : lstSelecObjs) {
				if (cObj instanceof IGTPViewNode) {
					lstViewNodesSelected.add((IGTPViewNode) cObj);
				}
			}
			A3DEngineDataParsingCenter.getInstance().changeIGTPViewNodeSelectionColor(lstViewNodesSelected);
		}
	}

	/**
	 * Gérer le clic sur le bouton de la réinitialisation de la couleur
	 * d'un objet sélectionné en moteur 3D
	 * */
	protected void manageResetEngineSelectionColorButtonClic() {
		Collection<Object> lstSelecObjs = getA3DXMLTreeRightType().getSelectedObjects();
		if (!lstSelecObjs.isEmpty()) {
			Collection<IGTPViewNode> lstViewNodesSelected = new ArrayList<IGTPViewNode>();
			for (Object cObj : lstSelecObjs) {
				if (cObj instanceof IGTPViewNode) {
					lstViewNodesSelected.add((IGTPViewNode) cObj);
				}
			}
			A3DEngineDataParsingCenter.getInstance().resetIGTPViewNodeSelectionColor(lstViewNodesSelected);
		}
	}

	/**
	 * Test si le nœud arbre n'est pas à traiter comme une vue
	 * 
	 * @param ctn
	 *            le container d'objets du nœud arbre
	 * @return true si le container est nul, si l'arbre de droite a le focus ou si l'objet n'est pas une vue
	 */
	protected boolean checkLazyLoadStatus(ObjGenericItemObsCont ctn) {
		// Returns true meaning "not to be treated as a view": a null container, focus on the right
		// tree, or a non-view class all count.
		if (ctn == null) {
			return true;
		} else if (getFocusedTreePanel().equals(getA3DXMLTreeRightType())) {
			return true;
		} else {
			return !ctn.getMatchedClass().equals(IGTPView.class);
		}
	}

	@Override
	public void onTreeNodeLoad(Object selectedItem, TreePath currentPath) {

		ObjGenericItemObsCont tmpCn = ((A3DXMLTreeNode) selectedItem).getUserData();

		// We retrieve needed objects for control and layer
		IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser((ObjGTPCore) tmpCn.getContentObject(), false);
		a3dKnowledgeAdviser.setLstViews(null);
		A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);

		UUID restId = null;

		// When the tree is fully loaded, the adviser context is saved here and restored at the
		// end, so loading a node does not leave the current context switched.
		if (isFullyLoaded) {
			restId = a3dKnowledgeAdviser.createRestorationPoint();
		}

		// True for a null container, when the right-hand tree has focus, or when the content is
		// not an IGTPView; only the last case reaches the view branch below.
		boolean isNotView = checkLazyLoadStatus(tmpCn);
		if (tmpCn != null) {
			// When not a view node.
			if (isNotView) {
				// Load data to display
				launchGenericMethod(getFocusedTreePanel(), tmpCn);
			} else {
				// First we get a new adviser for the view
				a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser((ObjGTPCore) tmpCn.getContentObject(), true);
				a3dKnowledgeAdviser.setLstViews(null);
				A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);
				// And switch to the selected view
				a3dKnowledgeAdviser.updateCurrentContext((ObjGTPCore) tmpCn.getContentObject());
			}
		}

		// restId is null when the tree was not fully loaded; this check keeps restoreContext from
		// being called with that null id.
		if (isFullyLoaded) {
			a3dKnowledgeAdviser.restoreContext(restId);
		}
	}

	protected void createExistingObjectTreeDialog(Collection<IGTPObjectType> objectType, final IGTPRelationTypeNode relationType, List<IGTPViewNode> lstSons) {

		Collection<String> lstIds = new HashSet<String>();
		for (IGTPObjectType cObjType : objectType) {
			lstIds.add(cObjType.getId());
		}

		// Ids already linked under this parent are blocked in the dialog: the grandchildren under
		// a relation node of the same relation type, and each direct object child.
		Collection<String> lstBlockedIds = new HashSet<String>();
		if (A3DUtils.listNotNullOrEmpty(lstSons)) {
			for (IGTPViewNode node : lstSons) {
				if (node.isRelationViewNode()) {
					// Compared by reference, so only the same relation type instance matches.
					if (node.getContenu() == relationType.getRelationType()) {
						for (IGTPViewNode childNode : node.getLstSon()) {
							for (IGTPViewNode grandChildNode : childNode.getLstSon()) {
								lstBlockedIds.add(grandChildNode.getContenu().getId());
							}
						}
					}
				} else if (node.isObjectViewNode()) {
					lstBlockedIds.add(node.getContenu().getId());
				}
			}
		}

		// The right tree's expansion state is snapshotted by "id" so the link dialog can show the
		// same expanded nodes.
		UUID expansionSnapshotId = A3DXMLExpansionSnapshotManager.getInstance().generateSnapshot(
				getA3DXMLTreeRightType(), "id");

		LinkObjectDialog dialog = new LinkObjectDialog(this, expansionSnapshotId, getCurrentView(), lstBlockedIds, lstIds);
		dialog.setVisible(true);
		// The choice is applied only when the dialog was neither cancelled nor left without
		// validated choices.
		if (!dialog.isCancelledOperation() && dialog.isValidatedChoices()) {
			List<IGTPObject> ensValSelected = new ArrayList<IGTPObject>();
			for (IGTPViewNode currsel : dialog.getSelectedObjects()) {
				ensValSelected.add((IGTPObject) currsel.getContenu());
			}
			onIGTPObjectsChoosen(ensValSelected, relationType);
		}
	}

	/**
	 * Construction du panneau de séparation : arbre à gauche, arbre de vue (ou panneau des vues IFC)
	 * à droite
	 * 
	 */
	@Override
	protected JideSplitPane getPanneauDeSeparation() {
		// The split pane is built lazily once; if construction throws, the error is logged and the
		// field may stay null or half-built.
		if (panneauDeSeparation == null) {
			try {
				panneauDeSeparation = new JideSplitPane();

				panneauDeSeparation.add((Component) getA3DXMLTreeLeftType(), "flexible");
				// With the IFC right, the right side shows the IFC views panel; otherwise it shows
				// the view tree.
				panneauDeSeparation.add(A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().isIFCAllowed() ? getPanneauVuesIFC()
						: getA3DXMLTreeViewRightType(), "vary");

				// The first divider starts 300 pixels from the left.
				panneauDeSeparation.setDividerLocation(0, 300);
				panneauDeSeparation.setShowGripper(true);
				panneauDeSeparation.setOneTouchExpandable(true);
				panneauDeSeparation.getDividerAt(0).setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
			} catch (Throwable e) {
				logger.error(e);
			}
		}
		return panneauDeSeparation;
	}

	protected A3DXMLTreeInputMapAdapter getKeyboardShortcutAdapter() {
		if (keyboardShortcutAdapter == null) {
			// Created once and reused; each keyboard shortcut calls the same handler as its
			// toolbar button.
			keyboardShortcutAdapter = new A3DXMLTreeInputMapAdapter() {
				@Override
				public void fireCollapseAll() {
					manageTreeCollapseButtonClic();
				}

				@Override
				public void fireExpandAll() {
					manageTreeExpandButtonClic();
				}

				@Override
				public void fireDefaultAction() {
					manageObjectButtonClic();
				}

				@Override
				public void fireInformationEvent() {
					manageShowInternalProperties();
				}

				@Override
				public void fireCopyAction() {
					checkCopyPasteMoveObjectAvaible(MoveOrCopyContainer.MoveOrCopyMode.COPY);
				}

				@Override
				public void fireMoveAction() {
					checkCopyPasteMoveObjectAvaible(MoveOrCopyContainer.MoveOrCopyMode.MOVE);
				}
			};
		}
		return keyboardShortcutAdapter;
	}

	@Override
	protected void initiateCurrentWorkspace() {
		super.initiateCurrentWorkspace();

		// Reset with the workspace so an earlier quick-search expansion does not carry over.
		quickSearchExpanding = false;

		// On réinitialise la vue BdC courante
		setCurrentView(null);

		// With no workspace the tree is not loaded and the first view type is not set up.
		if (getCurrentWorkspace() != null) {
			getCurrentWorkspace().getLstViewType();
			GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().load(getA3DXMLTreeLeftType()
					.buildDocument(), this, getCurrentWorkspace());

			initiateTreeAndFirstViewType();
		}
	}

	@Override
	protected void switchToView(final ObjGenericItemObsCont tmpCn) {
		// Views are switched only from the left tree; selections in the right tree or with no
		// focused panel are ignored.
		if (getFocusedTreePanel() != null) {
			if (getFocusedTreePanel().equals(getA3DXMLTreeLeftType())) {
				switchToViewFocusCareLess(tmpCn);
			}
		}
	}

}
