package net.torlatix.gtp2.graphics.views.view;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.client.btnbar.BtnBarSelectionEvent;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.ITextLiveSearchObserver;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.A3DXMLTree;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLExpansionSnapshotManager;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePathValueChangedEvent;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesDialogCache;
import net.torlatix.gtp2.graphics.objects.interfaces.IA3DObjectDialogProperties;
import net.torlatix.gtp2.graphics.shared.progressbar.A3DProgressBarPanel;
import net.torlatix.gtp2.graphics.uimanager.GTPTreeLevelLoaderForViewsImpl;
import net.torlatix.gtp2.graphics.views.A3DGenericViewPanel;
import net.torlatix.gtp2.graphics.views.view.cic.A3DViewPanelCicMoveDialog;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.interfaces.observers.datarefresh.IGTPDataModificationObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.jme_engine.jmecontroller.communication.A3DJMEDataCommunicationCenter;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpEngineEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpImportEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpMoveEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpSelectionEvent;
import net.torlatix.moduleframe.A3DEngineModuleFrame;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.quicksearch.interfaces.IQuickSearchDialogObserver;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class A3DViewPanel extends A3DGenericViewPanel implements IGTPDataModificationObserver, ITextLiveSearchObserver, IQuickSearchDialogObserver, IProgressBarPanelCommunication, IEngineGtpEngineEvent,
		IEngineGtpSelectionEvent, IEngineGtpMoveEvent, IEngineGtpImportEvent, A3DXMLTreePathValueChangedEvent {
	
	public enum A3DViewPanelMode {
		GTP_ONLY, GTP_ENGINE;
	}
	
	private static final Logger logger = Logger.getLogger(A3DViewPanel.class);
	
	protected int filterMode = 0;
	
	protected IGTPView currentView;
	
	protected boolean quickSearchExecutedOnce = false;
	
	private A3DProgressBarPanel a3DProgressBarPanel;
	
	private boolean inTransfering = false;

	protected boolean localizeQuickSearchPath(IGTPQuickSearchPath path) {
		// on ne veut pas réagir aux événements de ifc mgr pendant la recherche
		this.setBlockIfcEvents(true);

		this.getA3DXMLTreeViewRightType().getA3DXMLTree().clearA3dXmlTreeNodeSelection();

		Document doc = this.getA3DXMLTreeRightType().getDocument();
		// Filter mode is saved before the search forces filter 3 and is put back afterwards, so
		// the user's filter survives the search. The restore runs even when no node matched.
		Node currViewNode = this.currentView.getRootNode(doc);
		int currentFilterMode = this.filterMode;
		// on force le filtre 3 pendant la recherche
		this.toggleFilterView(3);
		A3DXMLTreeNode lastNode = null;

		A3DXMLTreeNode rootNode = A3DXMLTreeNode.getUniqueCreatedTreeNode(this.getA3DXMLTreeRightType().getUUID(), currViewNode);
		if (rootNode != null) {
			// forcer la génération des noeuds racines de la vue à la première recherche
			if (!this.quickSearchExecutedOnce && A3DUtils.listNotNullOrEmpty(this.currentView.getLstRootNode())) {
				for (IGTPViewNode current : this.currentView.getLstRootNode()) {
					current.getRootNode(doc, currViewNode);
				}				
			}
			this.quickSearchExecutedOnce = true; 

			ArrayList<A3DXMLTreeNode> treepath = new ArrayList<A3DXMLTreeNode>();
			treepath.add(rootNode);

			// The returned node is the deepest node reached along the path, not necessarily the
			// one searched for. The id test below decides whether the search really matched.
			lastNode = getQuickSearchTreePath(rootNode, treepath, path.getPathNodeList().iterator());
		}

		boolean res = false;
		IGTPQuickSearchPathNode lastObjectNode = path.getLastObjectNode();
		// Success requires a view node that stands for an object and whose "id" attribute equals
		// the id of the path's last object node. A partial path still selects the deepest node
		// reached but returns false.
		if (lastNode != null && lastNode.getUserData() != null && lastNode.getUserData().getMatchedObject() != null && lastNode.getUserData().getMatchedClass().equals(IGTPViewNode.class)
				&& ((IGTPViewNode) lastNode.getUserData().getMatchedObject()).isObjectViewNode()) {
			String idObject = lastNode.getElement().getAttribute("id");
			res = (lastObjectNode.getId().equals(idObject));
		}
		// on rétablit l'état initial du filtre s'il a été changé.
		if (currentFilterMode != 3) {
			this.toggleFilterView(currentFilterMode);
		}
		this.filterMode = currentFilterMode;
		if (lastNode != null) {
			this.getA3DXMLTreeRightType().selectTreeNodeFromXmlNode(lastNode.getElement());
		}
		// IFC events are blocked from the start of the search until here, so the selection changes
		// made during the search are not echoed back to the IFC side. Every return path must pass
		// through this reset.
		this.setBlockIfcEvents(false);

		return res;
	}

	/**
	 * recursive method to obtain the treepath out of a search path.
	 * 
	 * @param root
	 *            -> the root node IN the a3dtree.
	 * @param path
	 *            -> the list of nodes.
	 * @param it
	 *            -> the iterator on the search path.
	 * 
	 * @return the final node :
	 *         - the one we were searching - > you have to check
	 *         if this is the one comparing ids !.
	 *         - the last one found along the path.
	 */
	protected A3DXMLTreeNode getQuickSearchTreePath(A3DXMLTreeNode root, ArrayList<A3DXMLTreeNode> path, Iterator<IGTPQuickSearchPathNode> it) {

		if (it.hasNext()) {
			IGTPQuickSearchPathNode searchNode = it.next();
			String id = searchNode.getId();
			String tmp = null;

			// The tree path is built from the nodes matched so far, with the view root first. It
			// must match the tree's own node chain for the expansion to apply.
			TreePath treePath = new TreePath(path.toArray());
			// forcer l'expansion afin de générer les noeuds en attente
			A3DXMLTree rightTree = this.getA3DXMLTreeViewRightType().getJXMLTree();
			if (!rightTree.isExpanded(treePath)) {
				// Expanding the node makes the tree generate its pending children. Without it,
				// checkChildrenCreation could report too few children and the match would be
				// missed.
				rightTree.expandPath(treePath);
			}
			int nbSons = root.checkChildrenCreation();
			A3DXMLTreeNode currentChild = null;
			for (int i = 0; i < nbSons; i++) {
				currentChild = (A3DXMLTreeNode) root.getChildAt(i);
				// on récupère l'attribut id (si un objet existe pour ce noeud,
				// c'est son id)
				tmp = currentChild.getElement().getAttribute("id");
				// Only the first child whose id matches is followed, and the walk goes one level
				// deeper per search-path element. When no child matches, the recursion stops and
				// the current node is returned.
				if (tmp.equals(id)) {
					path.add(currentChild);
					return this.getQuickSearchTreePath(currentChild, path, it);
				}
			}
		}
		return root;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see net.torlatix.gtp2.interfaces.observers.datarefresh.IGTPDataModificationObserver#onGTPObjectModified(net.torlatix.gtp2.objects.ObjGTPCore,
	 *      java.lang.Class, boolean)
	 */
	@Override
	public void onGTPObjectModified(ObjGTPCore insertedObject, Class<?> objectType, boolean isNew) {
		this.initializeData();
		logger.debug("GFX update terminated");
	}

	@Override
	public boolean setSelectedNode(IGTPView view, IGTPQuickSearchPath path) {
		// Matching is by reference to the displayed view. An equal but distinct view object is
		// rejected with the "wrong view" message.
		if (this.getCurrentView() == view) {
			if (path.isValid(view)) {
				return this.localizeQuickSearchPath(path);
			} else {
				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Ce chemin est introuvable dans la vue.");
			}
		} else {
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Vous devez vous placer sur la vue " + view.getName()
					+ " pour pouvoir utiliser cette recherche.");
		}
		return false;
	}

	@Override
	public void onQuickSearchPathSelected(IGTPView view, IGTPQuickSearchPath path) {
		// on déclenche le quick search seulement si le user est positionné sur la
		// bonne vue.
		if (this.getCurrentView() == view) {
			if (path.isValid(view)) {
				this.localizeQuickSearchPath(path);
			} else {
				A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Ce chemin est introuvable dans la vue.");
			}
		} else {
			A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Vous devez vous placer sur la vue " + view.getName()
					+ " pour pouvoir utiliser cette recherche.");
		}
	}

	/**
	 * methode pour forcer la navigation entre la vue et le panneau des cristaux
	 * 
	 * @param mode
	 *            -> mode de navigation (FORWARD BACKWARD).
	 */
	protected void callForDialogSwitchFocus(IA3DObjectDialogProperties.IA3DObjectDialogFocusMode mode) {
		A3DObjectPropertiesDialogCache.getInstance().fireObjectDialogTransfertFocus(mode);
		if (mode == IA3DObjectDialogProperties.IA3DObjectDialogFocusMode.BACKWARD) {
			// en mode BACKWARD, on force le focus sur le panel des vues
			// pour rendre la main à la vue.
			this.getPanneauVuesIFC().requestFocusInWindow();
		}

	}

	/**
	 * affiche ou masque la fenetre de proprietes de gtp cic2.
	 */
	protected void callForDialogSwitchVisibility(boolean visible) {
		A3DObjectPropertiesDialogCache.getInstance().fireObjectDialogVisible(visible);
	}

	/**
	 * Methode pour fermer le dialog de gtp cic2.
	 * 
	 * @return true si le dialog a été fermé false sinon.
	 */
	protected boolean callForDialogDispose() {
		return A3DObjectPropertiesDialogCache.getInstance().fireObjectDialogClose();
	}

	@Override
	public void fireEngineDocked() {
		this.fireEngineDocked(null);
	}

	@Override
	public void fireEngineDocked(final String fileToLoad) {
		// The engine is only docked when the user holds the IFC (digital mock-up) right. Otherwise
		// the user gets a message and nothing changes.
		if (!A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().isIFCAllowed()) {
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Vous devez poss\u00e9dez les droits d'acc\u00e8s au module Maquette Num\u00e9rique");
			return;
		}
		// on force le module GTP si l'utilisateur est sur un autre module
		if (!(DeskTopFrame.getInstance().getCurrentModule() instanceof A3DEngineModuleFrame)) {
			// on force modulegtp3
			DeskTopFrame.getInstance().valueChanged(new BtnBarSelectionEvent(this, "net.torlatix.client.desktop.gtp.GtpModuleFrame3"));
		}
		// Docking goes on only if the properties dialog could be closed. If it refused to close,
		// the panel stays in its current mode.
		if(this.callForDialogDispose()){
			// le déplacement du panneau est différé sur le thread graphique.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// The panel is inserted before the mode switches to GTP_ENGINE, and the file
					// is loaded only after that, once the widget is placed. An empty or null file
					// name loads nothing.
					A3DViewPanel.this.managedEnginePanelInserted();
					A3DViewPanel.this.setViewPanelMode(A3DViewPanelMode.GTP_ENGINE);
					// après le placement du widget, on charge le fichier si besoin
					if (A3DStringUtils.stringNotNullOrEmpty(fileToLoad)) {
						A3DJMEDataCommunicationCenter.getInstance().loadFile(new File(fileToLoad), null);
					}
				}
			});
		}
	}

	@Override
	public void fireEngineUndocked() {
		// The mode is set back to GTP_ONLY before the engine panel is detached from its container.
		this.setViewPanelMode(A3DViewPanelMode.GTP_ONLY);
		// on détache le panel
		A3DEnginePanel.getInstance().detachFromParentContainer();
	}

	@Override
	public void fireClearGtpSelection() {
		this.getA3DXMLTreeRightType().getA3DXMLTree().clearA3dXmlTreeNodeSelection();
	}

	@Override
	public void fireIGTPObjectSelectionEvent(Collection<IGTPObject> cGtpObjects, boolean clearSelection) {
		if (clearSelection) {
			this.fireClearGtpSelection();
		}

		Set<String> ids = new HashSet<String>();
		for (IGTPObject cObject : cGtpObjects) {
			ids.add(cObject.getId());
		}

		// Selected objects become a quick search on their id list. An empty collection still runs
		// the search with an empty id string.
		this.execAndOpenQuickSearch("", "", A3DUtils.collectionToString(ids),"", false);
	}

	@Override
	public void fireIGTPObjectSelectionEvent(IGTPObject cGtpObject, boolean clearSelection) {
		if (clearSelection) {
			this.fireClearGtpSelection();
		}
		this.execAndOpenQuickSearch("", "", cGtpObject.getId(),"", false);
	}

	@Override
	public void fireIGTPGuidSelectionEvent(Collection<String> cGtpGuid, boolean clearSelection) {
		if (clearSelection) {
			this.fireClearGtpSelection();
			this.getA3DXMLTreeViewRightType().getJXMLTree().clearSelection();
		}

		// GUIDs are resolved to objects within the current workspace only. GUIDs with no object
		// are dropped, and when none resolve, no search runs at all.
		Map<String, IGTPObject> map = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectMapFromGuid(DeskTopFrame.getCurrentWorkspace().getId(), new ArrayList<String>(cGtpGuid));
		if (A3DUtils.mapNotNullOrEmpty(map)) {
			Collection<String> lstIds = new HashSet<String>();
			for (IGTPObject cObj : map.values()) {
				lstIds.add(cObj.getId());
			}
			this.execAndOpenQuickSearch("", "", A3DUtils.collectionToString(lstIds),"" , false);
			lstIds.clear();
		}
	}

	@Override
	public void fireIGTPGuidSelectionEvent(String cGtpGuid, boolean clearSelection) {
		if (clearSelection) {
			this.fireClearGtpSelection();
			this.getA3DXMLTreeViewRightType().getJXMLTree().clearSelection();
		}
		Map<String, IGTPObject> map = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectMapFromGuid(DeskTopFrame.getCurrentWorkspace().getId(), Arrays.asList(cGtpGuid));
		if (A3DUtils.mapNotNullOrEmpty(map)) {
			Collection<String> lstIds = new HashSet<String>();
			for (IGTPObject cObj : map.values()) {
				lstIds.add(cObj.getId());
			}
			this.execAndOpenQuickSearch("", "", A3DUtils.collectionToString(lstIds), "",  false);
			lstIds.clear();
		}
	}

	@Override
	public boolean fireGtpObjectMoved(IGTPObject movedObject) {
		// le mouvement n'est accepté que si l'action GTP_OBJ_PICTO est autorisée.
		return this.actionManager.isAllowed("GTP_OBJ_PICTO");
	}

	@Override
	public void fireViewDataRefresh(IGTPObject movedCic) {
		// on vient de bouger un objet dans le cic, on le recapture dans cic2.
		this.setFocusedTreePanel(this.getA3DXMLTreeLeftType());
		// The left tree gets the focus before the refresh so that the refresh reloads the
		// right-hand view.
		this.manageViewRefresh(false, true);
		// on veut la selection forcée sur l'objet en cours pas forcément selectionné
		// dans la vue
		this.execAndOpenQuickSearch("", "", movedCic.getId(), "", false);
		// The quick search has selected the moved object's node in the tree model. Here the same
		// path is selected in the visible tree and scrolled into view.
		A3DXMLTreeNode nSelNode = this.getA3DXMLTreeRightType().getSelectedNode();
		if (nSelNode != null) {
			TreePath nInstPath = new TreePath(nSelNode.getPath());
			this.getA3DXMLTreeViewRightType().getJXMLTree().scrollPathToVisible(nInstPath);
			this.getA3DXMLTreeViewRightType().getJXMLTree().setSelectionPath(nInstPath);
		}
	}

	@Override
	public boolean fireGtpObjectUnlinkEvent(UUID engUuid, IGTPObject cicInst, Collection<IGTPObject> oldFathers, Collection<IGTPObject> newFathers) {

		A3DViewPanelCicMoveDialog dialog = new A3DViewPanelCicMoveDialog(this.getCurrentView(), engUuid, cicInst, oldFathers, newFathers);

		if (dialog.isDataOkForMove()) {
			dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
			dialog.setVisible(true);
		} else {
			// Setting the dialog to null makes the method return false when the move data is
			// rejected. True means only that the move dialog was shown.
			dialog = null;
			JOptionPane.showMessageDialog(DeskTopFrame.getDesk(), // parent
					Resources.getString("net.torlatix.mn.graphics.configuration.parametrage.moveImpossible"), // message
					Resources.getString("net.torlatix.mn.graphics.configuration.parametrage.moveImpossible.title"), // title
					JOptionPane.ERROR_MESSAGE);
		}
		return dialog != null;
	}

	protected void refreshViewAfterGtpImport(String objId) {
		if (this.getA3DXMLTreeRightType() != null) { /* si on a une vue à recharger */
			// on rafraîchit le noeud sélectionné s'il correspond à l'objet importé, sinon toute la vue.
			A3DXMLTreeNode tNode = this.getA3DXMLTreeRightType().getSelectedNode();
			boolean globalRefresh = true;
			if (tNode != null) {/* si le user a selectionné un noeud de la vue droite */
				ObjGenericItemObsCont  cnt = tNode.getUserData();
				// A targeted refresh is tried only for a real object id, that is, not empty and
				// not "-1", on a view node. In every other case the whole view is refreshed.
				if(A3DStringUtils.stringNotNullOrEmpty(objId) && !objId.equals("-1") && cnt != null && cnt.getMatchedClass().equals(IGTPViewNode.class)){
					globalRefresh = false;
					IGTPViewNode selNode = (IGTPViewNode)cnt.getMatchedObject();

					// Once a view node is selected, globalRefresh stays false even when the node
					// belongs to another object. In that case nothing is refreshed.
					if (selNode != null && selNode.isObjectViewNode() && selNode.getContenu().getId().equals(objId)) {
						// The node is reinitialised and reloaded from the level loader before the
						// tree reloads from it. The selection is then set again, because the
						// reload drops it.
						selNode.reinitialize();

						IA3DTreePanel rightTree = this.getA3DXMLTreeRightType();
						GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().load(rightTree.getDocument(), selNode);
						rightTree.reloadFromNode(tNode);
						rightTree.selectTreeNodeFromXmlNode(tNode.getElement());/* resélectionner le noeud */
					}
				}
			}
			if(globalRefresh && this.getA3DXMLTreeLeftType() != null ){
				this.setFocusedTreePanel(this.getA3DXMLTreeLeftType());
				this.manageViewRefresh(false, true);
			}
		}
	}

	@Override
	public void fireGtpImportCompleted(final String objId, int importStatus) {
		//TODO prendre en compte le statut d'import de cette fonction.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				A3DViewPanel.this.refreshViewAfterGtpImport(objId);
			}
		});
	}

	private void launchIfcTreeSelection(String cGtpGuid) {
		// This panel unregisters from the tree's events during the lookup, so the selections made
		// by the lookup do not call back into it. It registers again at the end.
		this.getA3DXMLTreeRightType().removeMyA3DXMLTreeEvent(this);
		this.getA3DXMLTreeRightType().findOpenedTypeNode("GTP_OBJ", "OBJ_GUID", cGtpGuid);

		// If no node is selected after the GUID lookup, the same value is looked up again as an
		// "id" attribute.
		if (this.getA3DXMLTreeViewRightType().getJXMLTree().getLastSelectedPathComponent() == null) {
			// rien trouvé par le guid, on recherche sur l'id.
			this.getA3DXMLTreeRightType().findOpenedTypeNode("GTP_OBJ", "id", cGtpGuid);
		}
		if (this.getA3DXMLTreeRightType().getSelectedNode() != null) {
			this.getA3DXMLTreeViewRightType().getJXMLTree().scrollPathToVisible(new TreePath(this.getA3DXMLTreeRightType().getSelectedNode().getPath()));
		}
		this.setCurrentGuid(cGtpGuid);
		this.getA3DXMLTreeRightType().addMyA3DXMLTreeEvent(this);
	}

	@Override
	public void displayCstHelp() {
		this.getPanneauDuBas().removeAll();
		this.getPanneauDuBas().add(this.getA3DToolTipPanel(), A3DUtils.createGridBagConstraint(0, 0, 2, 0, 2, 0, 2, 1.0, 0.0));
		this.validate();
		this.repaint();
	}

	@Override
	public void displayProgressBarPanel(String ACTION) {
		this.getPanneauDuBas().removeAll();
		// The bottom panel shows either the help panel or the progress bar, and is cleared before
		// each swap. validate and repaint apply the new layout.
		this.getPanneauDuBas().add(this.getProgressBarPanel(ACTION), A3DUtils.createGridBagConstraint(0, 0, 5, 20, 5, 20, 2, 1.0, 0.0));
		this.getProgressBarPanel(ACTION).updateFileNameLabelText(Resources.getString("net.torlatix.gtp2.graphics.shared.progressbar.PreparingMsg"));
		this.validate();
		this.repaint();
	}

	@Override
	public A3DToolTipPanel getCstHelp() {
		return this.getA3DToolTipPanel();
	}

	@Override
	public A3DProgressBarPanel getProgressBarPanel(String ACTION) {
		// The progress bar panel is created lazily by the first caller and reused after that. The
		// ACTION argument matters only at creation, until resetProgressBarPanel clears it.
		if (this.a3DProgressBarPanel == null) {
			this.a3DProgressBarPanel = A3DProgressBarPanel.getNewProgressBarPanel(ACTION);
			this.a3DProgressBarPanel.addFileNameLabel();
			this.a3DProgressBarPanel.addMoreInfoLabel();
			this.a3DProgressBarPanel.addProgressBarPanelCom(this);
		}
		return a3DProgressBarPanel;
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.graphics.views.A3DGenericViewPanel#isLeftTreeObjectRenamable(net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode)
	 */
	@Override
	protected boolean isLeftTreeObjectRenamable(A3DXMLTreeNode currentNode) {
		boolean res = false;
		ObjGenericItemObsCont cnt = currentNode.getUserData();
		if (cnt != null && cnt.getMatchedClass().equals(IGTPView.class)) {
			res = true;
		}
		return res;
	}

	@Override
	public boolean isIntransfering() {
		return this.inTransfering;
	}

	@Override
	public void resetProgressBarPanel() {
		this.a3DProgressBarPanel = null;
	}

	@Override
	public void setIntransfering(boolean b) {
		this.inTransfering = b;
	}
	
	/**
	 * comportement générique de l'appli lors du refresh de l'arbre de droite.
	 * 
	 * @param msg --> le message de la popUp
	 * @return --> vrai si l'utilisateur a choisi oui, faux sinon.
	 */
	protected boolean expansionSnapshotNeeded(String msg){
		Object[] options = { "Oui", "Non" };
		// "Non", at index 1, is the default option. Only an explicit "Oui" at index 0 returns
		// true, so closing the dialog counts as no.
		int n = JOptionPane.showOptionDialog(DeskTopFrame.getDesk(), msg + "(l'op\u00e9ration peut prendre plusieurs minutes suivant le nombre de noeuds ouverts)", "Restauration de l'expansion",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
		return n == 0;
	}
	
	/**
	 * Créé un snapshot de l'arbre droite pour la vue spécifiée en paramètre
	 * et le mémorise pour cette vue.
	 * 
	 * @param cView la vue concernée
	 * @return l'uuid du snapshot, null si la vue est nulle
	 */
	protected UUID createRightTreeExpansionSnapshot(IGTPView cView){
		if(cView == null){
			return null;
		}
		A3DXMLExpansionSnapshotManager snapManager = A3DXMLExpansionSnapshotManager.getInstance();
		UUID snapId = snapManager.generateSnapshot(this.getA3DXMLTreeRightType(), "id");
		// A snapshot is stored for the view only when one was produced. A null id is returned
		// without replacing the earlier stored snapshot.
		if(snapId != null){
			this.getStoredExpansionPerView().put(cView, snapId);
		}
		return snapId;
	}
	
	/**
	 * restore un snapshot précisé par son uuid.
	 * @param snapId
	 */
	protected void restoreRightTreeExpansionSnapshot(UUID snapId){
		// A null snapshot id is ignored, so the value from createRightTreeExpansionSnapshot can be
		// passed straight in.
		if(snapId != null){
			A3DXMLExpansionSnapshotManager.getInstance().restoreSnapshot(this.getA3DXMLTreeRightType(), snapId);
		}
	}
	
	/**
	 * prépare le rafraîchissement de la vue droite en donnant le focus à l'arbre de gauche.
	 */
	protected void prepareRightViewRefresh() {
		this.setFocusedTreePanel(this.getA3DXMLTreeLeftType());
	}

}
