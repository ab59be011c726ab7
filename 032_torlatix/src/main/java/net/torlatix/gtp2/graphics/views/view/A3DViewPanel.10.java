package net.torlatix.gtp2.graphics.views.view;

import com.jidesoft.swing.JideSplitPane;

import java.awt.Color;
import java.awt.Cursor;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.ITextLiveSearchObserver;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePathValueChangedEvent;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.interfaces.IGTPObjectPropertiesUpdate;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.uimanager.GTPTreeLevelLoaderForViewsImpl;
import net.torlatix.gtp2.graphics.views.A3DGenericViewPanel;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.interfaces.observers.datarefresh.IGTPDataModificationObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.A3DEngineDataParsingCenter;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpEngineEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpImportEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpMoveEvent;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpSelectionEvent;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;
import net.torlatix.shared.domutils.A3DDOMUtil;
import net.torlatix.shared.graphics.quicksearch.QuickSearchDialog;
import net.torlatix.shared.graphics.quicksearch.QuickSearchKeywordFilterDialog;
import net.torlatix.shared.graphics.quicksearch.interfaces.IQuickSearchDialogObserver;
import net.torlatix.utils.A3DProperties;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class A3DViewPanel extends A3DGenericViewPanel implements IGTPDataModificationObserver, ITextLiveSearchObserver, IQuickSearchDialogObserver, IProgressBarPanelCommunication, IEngineGtpEngineEvent, IEngineGtpSelectionEvent, IEngineGtpMoveEvent, IEngineGtpImportEvent, A3DXMLTreePathValueChangedEvent
{
	private static final Logger logger = Logger.getLogger(A3DViewPanel.class);
	private A3DViewPanelMode viewPanelMode;
	protected boolean hiddenMode;
	protected IGTPView currentView;
	/**
	 * Indique si une recherche rapide a déjà été exécutée pour cette vue
	 */
	protected boolean quickSearchExecutedOnce = false;
	// indicateur que l'on est en cours d'expension suite a la recherche et QuickSearch
	protected boolean quickSearchExpanding = false;
	public enum A3DViewPanelMode
	{
		GTP_ONLY,
		GTP_ENGINE
	}

	@Override
    protected void selectedPreviousTreeNode(A3DXMLTreeNode previousTreeNode)	{
			// check s'il s'agit d'un noeud d'objet. sinon on sort
			ObjGenericItemObsCont selContainer = previousTreeNode.getUserData();
			// Tree nodes without user data are not object nodes and are ignored.
			if (selContainer == null) { return; }
			Element cElementSelected = previousTreeNode.getElement();
			getFocusedTreePanel().findOpenedTypeNode(cElementSelected.getNodeName(), "id", cElementSelected.getAttribute("id"));
	}

	protected void switchToViewFocusCareLess(ObjGenericItemObsCont tmpCn)
	{
		// The expansion state of the right tree is saved for the view being left before the tree
		// is rebuilt, so it can be restored when that view is shown again.
		createRightTreeExpansionSnapshot(getCurrentView());
		// si le noeud sélecitonné est une vue
		if (tmpCn.getMatchedClass().equals(IGTPView.class)) {
			IGTPView cView = (IGTPView) tmpCn.getMatchedObject();
			Document rightXmlDoc = this.getA3DXMLTreeRightType().buildDocument();
			this.getA3DXMLTreeRightType().cleanDocument();
			// The view's nodes are built into a fresh document first; the right tree only receives
			// it once the view is found in the left tree document.
			cView.getRootNode(rightXmlDoc, rightXmlDoc.getFirstChild());
			this.launchGenericMethod(this.getA3DXMLTreeRightType(), tmpCn);
			Element vtypeElt = cView.getRootNode(this.getA3DXMLTreeLeftType().getDocument());
			if (vtypeElt != null) {
				this.getA3DXMLTreeRightType().setDocument(rightXmlDoc);
				this.setCurrentView(cView);
				// Restores the expansion state last stored for the newly current view.
				this.restoreRightTreeExpansionSnapshot(this.getStoredExpansionPerView().get(cView));
			}
		}
	}

    @Override
	/**
	 * Change le contenu du panneau droit ainsi que la vue courante en fonction du clic dans l'arbre
	 */
	protected void launchSelectionMethod(IA3DTreePanel cTreePanel, ObjGenericItemObsCont tmpCn)
	{
		if (!this.isBlockIfcEvents() && tmpCn != null && tmpCn.getMatchedClass().equals(IGTPViewNode.class)) {
			IGTPViewNode currViewNode = (IGTPViewNode) tmpCn.getMatchedObject();
			if (currViewNode != null){
				if (currViewNode.getView() != null) {
					this.setCurrentView(currViewNode.getView());
				}
			}
			// Engine selection is only synchronised when the panel runs in GTP_ENGINE mode and the
			// 3D scenes are already loaded; otherwise only the current view changes.
			if(this.getViewPanelMode().equals(A3DViewPanelMode.GTP_ENGINE) && A3DEnginePanel.areSceneLoaded())
			{
				// This dereferences currViewNode even when the null check above skipped it, so the
				// branch assumes a view node always carries a matched object.
				if(currViewNode.isObjectViewNode())
				{
					// The panel stops listening to the right tree while the engine selection is
					// pushed into it, so tree path events produced by that selection do not
					// re-enter this panel as new user selections.
					this.getA3DXMLTreeRightType().removeMyA3DXMLTreeEvent(this);
					A3DEngineDataParsingCenter.getInstance().launchViewNodeDataSelection(this, currViewNode);
					this.getA3DXMLTreeRightType().addMyA3DXMLTreeEvent(this);
				}
				else
				{
					A3DEngineDataParsingCenter.getInstance().clearSelection();
				}
			}
			this.getA3DXMLTreeViewRightType().setEnabled(true);
		} else if (!this.quickSearchExpanding && tmpCn != null && tmpCn.getMatchedClass().equals(IGTPViewType.class)) {
			this.setCurrentView(null);
			this.getA3DXMLTreeRightType().displayDisabledTree();
			this.getA3DXMLTreeViewRightType().setEnabled(false);
			// Choosing another view type or view clears this flag, so the next quick search in
			// that view is treated as the first one.
			this.quickSearchExecutedOnce = false;
		} else if (!this.quickSearchExpanding && tmpCn != null && tmpCn.getMatchedClass().equals(IGTPView.class)) {
			this.setCurrentView((IGTPView) tmpCn.getMatchedObject());
			this.getA3DXMLTreeViewRightType().setEnabled(true);
			this.quickSearchExecutedOnce = false;
		}
	
	}
	

	
	/**
	 * Gère l'insertion du chargement des données arborescentes des objets pour les vues
	 */
	@Override
	protected void launchGenericMethod(IA3DTreePanel cTreePanel, ObjGenericItemObsCont tmpCn)
	{
		if (tmpCn != null)
		{
			IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser((ObjGTPCore) tmpCn.getContentObject(), false);
			a3dKnowledgeAdviser.setLstViews(null);
			A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);
			a3dKnowledgeAdviser.updateCurrentContext((ObjGTPCore) tmpCn.getContentObject());
			try
			{
				// The loader is looked up by reflection on the node's runtime matched class, so a
				// load overload must exist for each class that can reach here; a missing
				// (Document, type) overload falls through to the (Document, Observer, type) form
				// below.
				Method meth = GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().getClass().getDeclaredMethod("load", Document.class, tmpCn.getMatchedClass());
				meth.invoke(GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews(), cTreePanel.buildDocument(), tmpCn.getMatchedObject());
			}
			catch (Exception e)
			{
				try
				{
					Method meth = GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().getClass().getDeclaredMethod("load", Document.class, Observer.class, tmpCn.getMatchedClass());
					meth.invoke(GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews(), cTreePanel.buildDocument(), this, tmpCn.getMatchedObject());
				}
				catch (Exception ex)
				{
					// Only the first exception is logged, so a failure of the observer overload is
					// reported with the cause of the first lookup instead of its own.
					logger.error("Erreur de chargement", e);
				}
			}
		}
		
	}

	/**
	 * Gère l'insertion de l'appel des doubles-clics sur les noeuds des vues.
	 */
	@Override
	protected void launchGenericDoubleClick(IA3DTreePanel cTreePanel, ObjGenericItemObsCont tmpCn)
	{
		try
		{
			if (tmpCn != null && tmpCn.getMatchedClass().equals(IGTPViewNode.class))
			{
				Method meth = this.getClass().getDeclaredMethod("showProperties", new Class[]{tmpCn.getMatchedClass()});
				meth.invoke(this, tmpCn.getMatchedObject());
			}
		}
		catch (Exception e)
		{
			logger.error(e);
			e.printStackTrace();
		}
	}

	
	@Override
	protected IGTPObjectPropertiesUpdate getIGTPObjectPropertiesUpdate()
	{
		// The properties callback is created once and then reused for every properties dialog of
		// this panel.
		if (this.igtpObjectPropertiesUpdate == null)
		{
			this.igtpObjectPropertiesUpdate = new IGTPObjectPropertiesUpdate()
			{
				@Override
				public void onIGTPObjectPropertiesCreation(IGTPViewNode selNode, IGTPRelationTypeNode linkType, IGTPObjectType objectType, IGTPObject currentObject)
				{
					// For an object type node the adviser is built from the node's own content,
					// otherwise from its parent's content; the same rule is applied after
					// selection below.
					IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(selNode.isObjectTypeViewNode() ? selNode.getContenu() : selNode.getNodePere().getContenu(), false);
					a3dKnowledgeAdviser.setLstViews(null);
					A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);

					IA3DTreePanel rightTree = A3DViewPanel.this.getA3DXMLTreeRightType();
					Document rightDoc = rightTree.buildDocument();
					Element parentXmlNode = selNode.getRootNode(rightTree.getDocument());
					//Mise à jour de l'arbre
					GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().load(rightDoc, selNode);
					// Tri des fils du noeud (parentXmlNode) par nom puis rechargement de l'arbre
					A3DDOMUtil.sortChildNodes(parentXmlNode, Node.ELEMENT_NODE, new A3DAttributeNodeComparator("name", true));
					A3DXMLTreeNode destTreeNode = A3DXMLTreeNode.getUniqueCreatedTreeNode(rightTree.getUUID(), parentXmlNode);
					rightTree.reloadFromNode(destTreeNode);
					NodeList possibleSons = A3DXMLUtils.getAllMatchingElementsByAttributeFromParentNode(destTreeNode.getXMLNode(), "id", currentObject.getId(), "GTP_OBJ");
					// The new object is selected only when exactly one GTP_OBJ element with its id
					// is found under the parent; zero or several matches leave the selection
					// unchanged.
					if (possibleSons != null && possibleSons.getLength() == 1)
					{
						rightTree.selectTreeNodeFromXmlNode(possibleSons.item(0));
						A3DXMLTreeNode nObjSel = rightTree.getSelectedNode();
						if (nObjSel != null)
						{
							IGTPViewNode viewNode = (IGTPViewNode) nObjSel.getUserData().getMatchedObject();
							a3dKnowledgeAdviser.updateCurrentContext(viewNode.isObjectTypeViewNode() ? viewNode.getContenu() : viewNode.getNodePere().getContenu());
						}
					}
				}

				@Override
				public void onIGTPObjectPropertiesUpdate(IGTPViewNode selNode, IGTPObject currentObject)
				{
					A3DViewPanel.this.manageRefreshSelectedNodesNames();
				}

				@Override
				public void onIGTPObjectPropertiesCreation(IGTPView selView, IGTPObject currentObject)
				{
					IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser();
					a3dKnowledgeAdviser.setLstViews(null);
					A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);

					IA3DTreePanel rightTree = A3DViewPanel.this.getA3DXMLTreeRightType();
					Document rightDoc = rightTree.buildDocument();

					GTPTreeLevelLoaderForViewsImpl.getGTPTreeLevelLoaderForViews().loadObjectsFromView(rightDoc, selView);
					rightTree.reloadFromNode(rightTree.getSelectedNode());
					NodeList possibleSons = A3DXMLUtils.getAllMatchingElementsByAttributeFromParentNode(selView.getRootNode(rightDoc), "id", currentObject.getId(), "GTP_OBJ");
					if (possibleSons != null && possibleSons.getLength() == 1)
					{
						rightTree.selectTreeNodeFromXmlNode(possibleSons.item(0));
						A3DXMLTreeNode nObjSel = rightTree.getSelectedNode();
						if (nObjSel != null)
						{
							IGTPViewNode viewNode = (IGTPViewNode) nObjSel.getUserData().getMatchedObject();
							a3dKnowledgeAdviser.updateCurrentContext(viewNode.isObjectTypeViewNode() ? viewNode.getContenu() : viewNode.getNodePere().getContenu());
						}
						else
						{
							a3dKnowledgeAdviser.updateCurrentContext((ObjAction) selView);
						}
					}
				}

				@Override
				public void onIGTPObjectPropertiesUpdate(IGTPView selView, IGTPObject currentObject)
				{
					A3DViewPanel.this.manageRefreshSelectedNodesNames();
				}

				@Override
				public void onIGTPObjectPropertiesCancel(IGTPViewNode objectNode, IGTPObject object)
				{
					// Cancelling a creation removes what was created: the view node if one exists,
					// otherwise the object itself, both under the current desktop user.
					String userId = DeskTopFrame.getDeskTopManager().getUserId();

					if (objectNode != null)
					{
						objectNode.delete(userId, false);
					}
					else if (object != null)
					{
						object.delete(userId, true);
					}
					A3DViewPanel.this.getA3DXMLTreeRightType().reloadFromSelectedNode();

					A3DXMLTreeNode selNode = A3DViewPanel.this.getA3DXMLTreeRightType().getSelectedNode();
					if (selNode != null)
					{
						ObjGenericItemObsCont cnt = (ObjGenericItemObsCont) selNode.getUserData();
						if (cnt != null && cnt.getMatchedClass().equals(IGTPViewNode.class))
						{
							IGTPViewNode viewNode = (IGTPViewNode) cnt.getMatchedObject();
							IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser(viewNode.isObjectTypeViewNode() ? viewNode.getContenu() : viewNode.getNodePere().getContenu(), false);
							a3dKnowledgeAdviser.setLstViews(null);
							A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);
							a3dKnowledgeAdviser.updateCurrentContext(viewNode.isObjectTypeViewNode() ? viewNode.getContenu() : viewNode.getNodePere().getContenu());
						}
					}
				}

				@Override
				public void onDispose(String objId)
				{

				}

				@Override
				public void onSaveDeletedObject()
				{
					//reload content and restore selected node
					A3DViewPanel.this.rebuildTreeAndRestore(A3DViewPanel.this.getA3DXMLTreeViewRightType());
					// After rebuilding, the first row is selected so the tree never keeps a
					// selection on a deleted object.
					A3DViewPanel.this.getA3DXMLTreeViewRightType().getJXMLTree().setSelectionRow(0);
				}
			};
		}
		return this.igtpObjectPropertiesUpdate;
	}

	public A3DViewPanelMode getViewPanelMode()
	{
		return viewPanelMode;
	}

	public void setViewPanelMode(A3DViewPanelMode viewPanelMode)
	{
		this.viewPanelMode = viewPanelMode;
	}

	// ************************************************ //
	// Implements Observer ******************************//
	// ************************************************ //
	@Override
	public void update(Observable o, Object arg)
	{
		// Only notifications whose argument is this panel's class name are handled.
		if (arg instanceof String && this.getClass().getName().equals(arg))
		{

			// Workspaces are compared by id; the trees are reloaded only when the desktop's
			// workspace differs from the one shown here, and pending edits are cancelled first so
			// they are not applied to the new workspace.
			if (this.getCurrentWorkspace().getId() != DeskTopFrame.getCurrentWorkspace().getId())
			{
				this.getA3DXMLTreeLeftType().cancelEditing();
				this.getA3DXMLTreeRightType().cancelEditing();

				this.setCurrentWorkspace(DeskTopFrame.getCurrentWorkspace());
				this.loadCurrentWorkspace();

				this.getA3DXMLTreeLeftType().setDocument(this.getA3DXMLTreeLeftType().buildDocument());
			}
		}
	}

	private JPanel managedEnginePanelInserted()
	{
		A3DEnginePanel panel = A3DEnginePanel.getFullUiInstance();
		JideSplitPane pnlIfc = this.getPanneauVuesIFC();
		// The engine panel is a shared instance and is added to the split pane only once; later
		// calls just return it.
		if (pnlIfc.indexOf(panel) < 0)
		{
			pnlIfc.add(panel, "vary");
			pnlIfc.setShowGripper(true);
			pnlIfc.setOneTouchExpandable(true);
			pnlIfc.getDividerAt(0).setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
			// A stored divider location of -1 means none was saved, so the split falls back to 70%
			// for the first component.
			if (this.getEnginePanelLocation() != -1)
			{
				pnlIfc.setDividerLocations(new int[]{this.getEnginePanelLocation()});
			}
			else
			{
				pnlIfc.setProportionalLayout(true);
				pnlIfc.setProportions(new double[]{0.7});
			}
			pnlIfc.revalidate();
			pnlIfc.repaint();
		}
		return panel;
	}

	public void adoptIfcViewer()
	{
		// The engine viewer is inserted later on the Swing event thread, and only when IFC is
		// allowed and the panel is in GTP_ENGINE mode.
		if (A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().isIFCAllowed() && this.getViewPanelMode().equals(A3DViewPanelMode.GTP_ENGINE))
		{
			SwingUtilities.invokeLater(new Runnable()
			{

				@Override
				public void run()
				{
					A3DViewPanel.this.managedEnginePanelInserted();
				}
			});
		}
	}

	@Override
	public void fireShowHideArchivedObjectsButtonEvent(boolean showHide)
	{
		// The archive mode button handler toggles the mode, so it is only called when the
		// requested state differs from the current one.
		if (showHide != this.hiddenMode)
		{
			this.manageShowArchivateModeButtonClic(false);
		}
	}

	@Override
	public boolean isShowHideArchivedObjectsButtonEnabled()
	{
		return this.hiddenMode;
	}


	/**
	 * Exécute la recherche rapide dans la vue en cours et localise le ou les chemins trouvés dans l'arbre
	 */
	protected void execAndOpenQuickSearch(String txt, String lstId, String lstObjId, String lstObjTypeId, boolean skipKeyWords)
	{
		String msg = null;
		if (this.currentView != null)
		{
			// A search needs at least a text, an id list or an object id list; the object type id
			// list alone is not enough.
			if (txt.equals("") && lstId.equals("") && lstObjId.equals(""))
			{
				msg = "Veuillez entrer le nom de l\u2019objet \u00E0 rechercher.";
			}
			else
			{
				this.quickSearchExpanding = true;
				this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				// Boolean options are passed to the search as "1" or "0" strings.
				IGTPQuickSearchManager manager = GTPDataFactory.getGTPDataFactory().getDataManager().executeQuickSearch(this.getCurrentWorkspace().getId(), this.currentView.getViewType().getId(), txt, lstId, lstObjId, lstObjTypeId, this.getA3DXMLTreeRightType().hasBlockedAttributeValues() ? "1" : "0", skipKeyWords ? "1" : "0", false, false, -1);
				if (!manager.hasKeyword() && !manager.hasPath())
				{
					msg = "Aucun r\u00E9sultat ne correspond \u00E0 votre recherche.";
				}
				else if (manager.hasKeyword())
				{
					QuickSearchKeywordFilterDialog quickSearchKeyWordFilterDialog = new QuickSearchKeywordFilterDialog(OCUtils.getJFrame(this.getA3DTextLiveSearch()));
					quickSearchKeyWordFilterDialog.setKeywordList(manager.getKeywordList());
					quickSearchKeyWordFilterDialog.setSearchedString(txt);
					quickSearchKeyWordFilterDialog.setVisible(true);
					if (!quickSearchKeyWordFilterDialog.wasCanceled())
					{
						this.execAndOpenQuickSearch(quickSearchKeyWordFilterDialog.getSearchedText(), "", "", "", true);
					}
				}
				else
				{
					// When the valid path property is "true", paths not valid in the current view
					// are removed before counting results.
					List<IGTPQuickSearchPath> pathList = A3DProperties.getQuickSearchValidPathProperty().equals("true") ? this.getCurrentView().getValidPathList(manager.getPathList()) : manager.getPathList();
					if (!pathList.isEmpty())
					{
						// Several paths open a chooser dialog whose result comes back through this
						// panel as an observer; a single path is localised directly if it is valid
						// in the view.
						if (pathList.size() > 1)
						{
							QuickSearchDialog dialog = new QuickSearchDialog(pathList, this.getCurrentView());
							dialog.addObserver(this);
							dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
							dialog.setVisible(true);
						}
						else
						{
							IGTPQuickSearchPath selPath = (IGTPQuickSearchPath) pathList.iterator().next();
							if (selPath.isValid(this.getCurrentView()))
							{
								this.localizeQuickSearchPath(selPath);
							}
							else
							{
								A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), "Ce chemin est introuvable dans la vue.");
							}
						}
					}
					else
					{
						msg = "Aucun r\u00E9sultat ne correspond \u00E0 votre recherche.";
					}
				}
				this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				// The expanding flag and wait cursor are reset after the search; an exception
				// thrown inside would leave them set.
				this.quickSearchExpanding = false;
			}
		}
		else
		{
			msg = "Vous devez s\u00E9lectionner une vue.";
		}
		if (msg != null) A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), msg);
	}

}
