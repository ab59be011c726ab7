package net.torlatix.gtp2.graphics;

import com.jidesoft.grid.RootExpandableRow;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.SimpleScrollPane;
import com.jidesoft.tree.FilterableTreeModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DTextLiveSearch;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.ITextLiveSearchObserver;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.a3dquicksearch.A3DQuickSearchPanel;
import net.torlatix.component.a3dquicksearch.dialog.interfaces.adapter.IA3DMultipleQuickSearchTreeDialogAdapter;
import net.torlatix.component.a3dquicksearch.interfaces.IA3DQuickSearchButtonsEvents;
import net.torlatix.component.a3dxmltree.A3DXMLTree;
import net.torlatix.component.a3dxmltree.event.A3DXMLExtendedTreeEvent;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeDoubleClick;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeFocusEvent;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePopUp;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePostEvent;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.model.row.A3DXMLTreeExpandableRow;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DPropertyChangedCaretEvent;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPInterfaceRightsManager;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.rp.objects.setting.ReferentielPatrimoineConfiguration;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;
import net.torlatix.shared.domutils.A3DDOMUtil;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base panel for a left tree and a right tree in a split pane, with a quick search bar, an action
 * bar and an info bar. Subclasses supply renaming rules, view switching and the hooks run on load,
 * selection and double click.
 */
public abstract class A3DGenericGTPPanel extends JPanel implements Observer,
		FocusListener, ActionListener, A3DXMLExtendedTreeEvent,
		A3DXMLTreePostEvent, A3DXMLTreeFocusEvent, A3DXMLTreeDoubleClick,
		ITextLiveSearchObserver, IA3DQuickSearchButtonsEvents {
    
	private static final long serialVersionUID = 1L;
	/**
	 * Not read in this class. It is kept for subclasses that limit how deep a view type is
	 * expanded.
	 */
	protected static final int VTYPE_MAX_EXP_LEVEL = 2;
	/**
	 * Resolved once, when the class loads. Every panel shares this rights manager, and the GTP
	 * data factory must be ready before the first panel class is touched.
	 */
	protected static final IGTPInterfaceRightsManager actionManager = GTPDataFactory
			.getGTPDataFactory().getActionManager();
	// #### -------------------
    // #### Action BARS TYPE
    // #### -------------------
    public static final int ACTION_BAR_NONE = 0;
    // Action bar for the left side
    public static final int ACTION_BAR_LEFT = 1;
    // Action bar for the right side
    public static final int ACTION_BAR_RIGHT = 2;
	private static final Logger logger = Logger.getLogger(A3DGenericGTPPanel.class);
	// UI reference
	protected JideSplitPane panneauDeSeparation = null;
	protected JPanel panneauDuHaut;
	protected JPanel panneauDesVues;
	protected JPanel panneauDuBas;
    protected JPanel panneauDuWksp;
    protected JLabel titreWorkspace;
    protected JComboBox comboboxDesWorkspaces;
	protected SimpleScrollPane a3DActionsScrollPanel;
	protected A3DActionsButtonsPanel a3DActionsButtonsPanel;
	protected A3DToolTipPanel a3DToolTipPanel;
	protected A3DTextLiveSearch a3DTextLiveSearch;
	protected A3DQuickSearchPanel quickSearchPanel;
    // Panneau des arbres avec les DOM
    // Eléments principaux et graphiques: javax.swing.JTree
    // Eléments secondaires et data: net.torlatix.component.a3dxmltree.A3DXMLTree
    protected IA3DTreePanel a3DXMLTreeRightView, a3DXMLTreeLeftView;
	// Dialog Evenements
	protected A3DXMLTreePopUp myA3DXMLTreePopUp;
	protected A3DPropertyChangedCaretEvent myTreeNodeNameChangedEvent;
	protected A3DPropertyChangedCaretEvent myTreeNodeSelectionKeyboardEvent;
	protected A3DPropertyChangedCaretEvent myA3DLiveSearchCaretEvent;
	protected A3DActionButtonsAdapterEvent myA3DActionButtonsAdapterEventLeftSide;
	protected A3DActionButtonsAdapterEvent myA3DActionButtonsAdapterEventRightSide;
	private IGTPWorkspace currentWorkspace;
    private ReferentielPatrimoineConfiguration rpConfiguration;
	protected boolean isFullyLoaded = false;
	protected Set<Node> rightTreeOpenedNodes;
	protected Set<Node> rightTreeClosedNodes;
	protected IA3DTreePanel focusedTreePanel;
	protected boolean blockIfcEvents=false;
	protected boolean isPartialExpanded=false;
	protected String currentGuid;
    /**
     * Contient l'image du module
     */
    protected JLabel labelImageModule;
   
	// ------------------------------------
	// Gestion Generic des panneaux
	// ------------------------------------

	public A3DGenericGTPPanel()
	{
		// initialize builds the panels before initInterfaces runs. The listener wiring reads the
		// trees, the live search and the action bar through their lazy getters, so both orders
		// create the same components. The layout just has to exist first.
		initialize();
		initInterfaces();
		
	}
	
	/**
	 * Permet la construction des panneaux de la fenêtre.
	 * 
	 */
	protected void initialize()
	{	
		
		/*
		 * Utilisation d'un BorderLayout pour la gestion des panneaux
		 */
		setLayout(new BorderLayout());	
		// Adding the top panel creates the action bar through its getter. That getter calls
		// toggleActionToolBar, so the help-only toolbar is already in place before any tree
		// exists.
		add(getPanneauDuHaut(), BorderLayout.NORTH);
		add(getPanneauDesVues(), BorderLayout.CENTER);
		add(getPanneauDuBas(), BorderLayout.SOUTH);
	}
	
	/**
	 * Charge le workspace courant puis l'arbre des vues types.
	 */
	protected void initializeData()
	{
		// The workspace must be set first: initiateCurrentWorkspace clears both trees, and only
		// then is the left tree document rebuilt and its first view type selected.
		loadCurrentWorkspace();
		initiateTreeAndFirstViewType();
	}
	
	/**
   	 * The method initInterfaces. Init events of interfaces for worksPlace panels.
   	 */
  	protected void initInterfaces()
  	{	  	
      	// Rajoute les listeners au treePane
        getA3DXMLTreeRightType().addMyA3DXMLTreeEvent(this);
        // The right tree also gets double click and popup listeners, and the left tree gets
        // neither. Double clicks and context menus therefore only come from the right tree. The
        // popup field is never assigned here, so a subclass has to set it before this runs, or
        // null is registered.
        getA3DXMLTreeRightType().addMyA3DXMLTreePostEvent(this);
        getA3DXMLTreeRightType().addMyA3DXMLTreeDoubleClick(this);
        getA3DXMLTreeRightType().addMyA3DXMLTreePopUp(getMyA3DXMLTreePopUp());
        getA3DXMLTreeRightType().addMyA3DTreeFocusEvent(this);
        getA3DXMLTreeLeftType().addMyA3DXMLTreeEvent(this);
        getA3DXMLTreeLeftType().addMyA3DXMLTreePostEvent(this);
        getA3DXMLTreeLeftType().addMyA3DTreeFocusEvent(this);
        // This wires the live search caret event. getMyTreeNodeSelectionKeyboardEvent is built
        // lazily but is not wired here.
        getA3DTextLiveSearch().addMyA3DLiveSearchCaretEvent(getMyA3DLiveSearchCaretEvent());  
	    // Rajoute le listener des boutons d'actions
		getA3DActionsButtonsPanel().addMyA3DActionButtonsEvent(getMyA3DActionButtonsAdapterEventLeftSide());
  	}
    	
	/**
	 * Permet d'ajouter un action au niveau du panel.
	 * 
	 * @param nAction
	 *            nouvelle action à ajouter.
	 */
	protected void registerRightTreeActionShortcut(Action nAction) {
		// The binding goes on the WHEN_FOCUSED input map, so the shortcut only fires while the
		// right JTree itself has keyboard focus. The action needs both ACTION_COMMAND_KEY and
		// ACCELERATOR_KEY set, because one links the input map to the action map and the other is
		// the keystroke.
		InputMap inputMap = ((JComponent) getA3DXMLTreeRightType()
				.getA3DXMLTree()).getInputMap(JComponent.WHEN_FOCUSED);
		Object key = nAction.getValue(Action.ACTION_COMMAND_KEY);
		KeyStroke locateStroke = (KeyStroke) nAction
				.getValue(Action.ACCELERATOR_KEY);
		((JComponent) getA3DXMLTreeRightType().getA3DXMLTree()).getActionMap()
				.put(key, nAction);
		// If the same keystroke is registered twice, the later action replaces the earlier one in
		// the input map.
		inputMap.put(locateStroke, key);
	}
	
    /**
     * Determine sur le type de données si l'objet du treeNode peut être
     * renomé. Implementation à renseigner par le composant qui l'implement.
     * @param treeNode
     * 	Contient le node qui va être renomé.
     * @return true
     *  si le changement doit s'executer. 
     */
	protected abstract boolean isLeftTreeObjectRenamable(A3DXMLTreeNode treeNode);
	
	/**
     * Execute un appel à une methode redéfinie dans chaque classes qui l'implémente 
     * après le chargement d'un objet.
     * @param source
     * 	Contient le tree panel source.
     * @param cNode
     * 	Contient le node qui a été chargé.
     */
	protected abstract void launchGenericMethod(IA3DTreePanel source, ObjGenericItemObsCont cNode);

    
	/**
     * Execute un appel à une methode redéfinie dans chaque classes qui l'implémente 
     * après chaque selection d'un objet.
     * @param source
     * 	Contient le tree panel source.
     * @param cNode
     * 	Contient le node qui à été sélectionné.
     */
	protected abstract void launchSelectionMethod(IA3DTreePanel source, ObjGenericItemObsCont cNode);
	
	/**
     * Execute un appel à une methode redéfinie dans chaque classes qui l'implémente 
     * après chaque appel d'un double click.
     * @param source
     * 	Contient le tree panel source.
     * @param cNode
     * 	Contient le node qui à été sélectionné.
     */
	protected abstract void launchGenericDoubleClick(IA3DTreePanel source, ObjGenericItemObsCont cNode);

	/**
	 * Retourne la profondeur des tries pour le tree droite.
	 * 
	 * @return Entier contenat la profondeur.
	 */
	protected abstract int getSortDepth();
	
  	/**
 	 * The method initiateCurrentWorkspace. init current Workspace.<br>
 	 */
  	protected void initiateCurrentWorkspace() {
  		// Init données workspace
  		getA3DXMLTreeLeftType().removeMyA3DXMLTreeEvent(this);
  		// Tree events are detached while the workspace changes, so clearing and resetting the
  		// documents does not fire selection callbacks against a half-updated state. They are
  		// attached again at the end.
  		getA3DXMLTreeRightType().removeMyA3DXMLTreeEvent(this);
        // intitialise le workspace courant
	    setSelectedWorkspace(DeskTopFrame.getCurrentWorkspace());
	    // Dans le cas où il n'y a pas de workspace, le contexte n'est pas mis à jour
	    if (getCurrentWorkspace() != null) {
	    	// The cast assumes every workspace implementation is an ObjGTPCore. Otherwise a
	    	// ClassCastException is thrown here.
	    	A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext((ObjGTPCore) getCurrentWorkspace());
		}
	
	    // active l'édition de l'arbre de gauche si elle est autorisée
	    tryToToggleLeftTreeEdition();
	    // decharge les arbres
	    clearViewTrees();
	    // Listeners are attached again only after the trees are cleared. Any event raised by
	    // setDocument below then reaches this panel.
	    getA3DXMLTreeLeftType().addMyA3DXMLTreeEvent(this);
	  	getA3DXMLTreeRightType().addMyA3DXMLTreeEvent(this);
		// Setting the left tree's own document again refreshes its display from the current DOM
		// after clearTreeFromRoot.
		getA3DXMLTreeLeftType().setDocument(getA3DXMLTreeLeftType().getDocument());	    
  	}
  	/**
	 *  Permet de vider l'arbre de vues types. 
	 */
	protected void clearViewTrees()
	{
		// Editing is cancelled before the trees are cleared, so a pending rename editor does not
		// commit into a node that is about to be removed.
		getA3DXMLTreeLeftType().cancelEditing();
		getA3DXMLTreeRightType().cancelEditing();
		getA3DXMLTreeLeftType().clearTreeFromRoot();
		getA3DXMLTreeRightType().clearTreeFromRoot();
	}
	
  	/**
  	 * Avance dans l'arbre jusqu'à l'élément choisi lorsque le chargement
  	 * de l'arbre est terminé
  	 * 
	 */
	protected void selectFirstLoadViewTypeData()
	{
  		
		// The children are read from the filtered display model, not the raw model. With an active
		// quick filter, index 0 is therefore the first visible child, which may not be the first
		// child in the DOM.
		A3DXMLTree leftTree = (A3DXMLTree) getA3DXMLTreeViewLeftType().getA3DXMLTree();
		FilterableTreeModel lefFltModel = getA3DXMLTreeViewLeftType().getQuickFilteredField().getDisplayTreeModel();
		// The filtered model is refreshed first, so getChild sees nodes from the document that was
		// just loaded.
		lefFltModel.refresh();  		
		// Only the default A3DXMLTreeView is auto-expanded. Any other left tree panel skips
		// straight to being marked loaded.
		if(getA3DXMLTreeLeftType() instanceof A3DXMLTreeView)			
  		{  			
  			/* Ouvre automatiquement l'arbre sur la racine */  			
  			A3DXMLTreeNode treeRoot = getA3DXMLTreeLeftType().getA3DXMLTreeModel().getA3DRootTreeNode();
  			TreePath rootPath = new TreePath(treeRoot.getPath());
  			leftTree.expandPath(rootPath);
  			
  			// Up to two levels are walked, with child 0 each time. The first level is a category
  			// and its first child is the first view type. If a level has no visible child,
  			// selection stops at the last node reached.
  			if (!treeRoot.isLeaf())
  			{
  				/* Ouvre automatiquement l'arbre sur le premier niveau */
  				A3DXMLTreeNode firstLevelNode = (A3DXMLTreeNode) lefFltModel.getChild(treeRoot, 0);
  				if (firstLevelNode != null)  					
  				{  					
  					TreePath firstLevelPath = new TreePath(firstLevelNode.getPath());
  					// The first level node is selected before the second, so if the category has
  					// no children the selection still lands on something.
  					leftTree.setSelectionPath(firstLevelPath);
  					if (!firstLevelNode.isLeaf())
  		  			{  		  				
  		  				leftTree.expandPath(firstLevelPath);
  			  			A3DXMLTreeNode secondLevelNode = (A3DXMLTreeNode) lefFltModel.getChild(firstLevelNode, 0);
  			  			if (secondLevelNode != null)
  			  			{  			  				
  			  				TreePath secondLevelPath = new TreePath(secondLevelNode.getPath());
  			  				
  			  				/* on force la sélection du 1er vtype */ 
  			  				
  			  				leftTree.setSelectionPath(secondLevelPath);  			  							  						
  			  			}  			  			
  		  			}
  				}
  			}
  		}  		
		// This is set even when no node could be selected, such as an empty or filtered tree. It
		// only means the initial load pass has run.
		isFullyLoaded =true;
	}
	
  	/**
	 * Initialisation de l'arbre à partir de la racine.
	 */
  	protected void initiateTreeAndFirstViewType() {
  		/* Construit le document de l'arbre de gauche. */
  		Document vTypeXml = getA3DXMLTreeLeftType().buildDocument();
		getA3DXMLTreeLeftType().setDocument(vTypeXml);
		
		// getFirstChild is the document root element. It assumes buildDocument never returns an
		// empty document, or this throws a NullPointerException. The auto-selection only runs when
		// the root has children.
		if (vTypeXml.getFirstChild().hasChildNodes())
		{
			/* Selection du 1er element de la 2nd rubrique pour afficher le 1er vtype. */
			selectFirstLoadViewTypeData();
		}
	}

  	protected void loadCurrentWorkspace() {
		initiateCurrentWorkspace();
	}
  	
  	/**
	 *  Permet de bloquer les evenements.
	 */
	public void setBlockIfcEvents(boolean blockEvents)
	{
		this.blockIfcEvents = blockEvents;
	}

	/** Indique si les evenements sont bloqués */
	protected boolean isBlockIfcEvents()
	{
		return blockIfcEvents;
	}

	/** Retourne si le node a été expaded partiellement. */
	protected boolean isPartialExpanded()
	{
		return isPartialExpanded;
	}
	
	/** Positionne si le node a été expaded partiellement. */
	protected void setPartialExpanded(boolean nIs)
	{
		isPartialExpanded=nIs;
	}
	
	// ---------------------------------------------------
    // Gestion des workspace et de leurs boutons de ctrl
    // ---------------------------------------------------
    /**
     * The method setSelectedWorkspace.
     * <br>positionne un workspace par défaut.
     */
    public void setSelectedWorkspace(IGTPWorkspace desWksp)
    {
    	// A null workspace is ignored, so the current workspace and the desktop workspace id keep
    	// their previous values.
    	if (desWksp == null) return;
        setCurrentWorkspace(desWksp);
        // The desktop manager stores the workspace id as an Integer, so desWksp.getId() must be a
        // numeric string or valueOf throws NumberFormatException.
        DeskTopFrame.getDeskTopManager().setA3DWorkSpaceId(Integer.valueOf(desWksp.getId()));
    }
    /**
     * The method setSelectedWorkspace.
     * <br>change le workspace utilisé.
     *
     */
    protected void setSelectedWorkspace()
    {
        if (getComboboxDesWorkspaces().getSelectedItem() != null)
        {
            setSelectedWorkspace((IGTPWorkspace) getComboboxDesWorkspaces()
					.getSelectedItem());
        }
    }
    
    /** 
     * Determine quel treePanel est en focus 
     * @return 
     */
    protected IA3DTreePanel getFocusedTreePanel()
    {
    	return focusedTreePanel;
    }
    
    protected void setFocusedTreePanel(IA3DTreePanel nFocused)
    {
    	focusedTreePanel = nFocused;
    }
    
    protected void setCurrentGuid(String nGuid)
    {
    	this.currentGuid =nGuid;
    }
    
    protected String getCurrentGuid()
    {
    	return currentGuid;
    }
    
	/**
	 * Permet de controler l'affichage, l'activation des boutons sur le panel.
	 * 
	 * @param object
	 *            objet dont on désire avoir les actions possibles.
	 */
	protected void toggleActionToolBar(Object object,int mode) {
		// Only ACTION_BAR_NONE is handled here. LEFT and RIGHT fall through with no effect, so
		// subclasses that want those bars have to override this method.
		switch (mode) {
		case ACTION_BAR_NONE:
			// Refait la barre avec le bouton help
			getA3DActionsButtonsPanel().removeAll();
			getA3DActionsButtonsPanel().addNewJideActionButton(
					Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.shortHelp"),
					ImgResources.I_HELP, ImgResources.I_HELP,
					Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.Help"),
					"none");
			// The button listener is removed, so the single help button raises no action events.
			getA3DActionsButtonsPanel().removeMyA3DActionButtonsEvent();
			getA3DActionsButtonsPanel().updateUI();
			getA3DToolTipPanel()
					.setInfoText(
							"<html><body>"
									+ Resources.getString("net.torlatix.component.A3DActionsButtonsPanel.Help")
									+ "</body></html>");
			break;
		case ACTION_BAR_LEFT:
		case ACTION_BAR_RIGHT:
		}
	}
    
	/**
	 * Bascule la vue en fonction du type de l'objet passé en paramètre.
	 * 
	 * @param object
	 *            Objet contenant l'objet à la base de la vue à basculer.
	 */
	protected abstract void switchToView(ObjGenericItemObsCont object);
	
	/**
	 * Sélectionne le treeNode précedent à partir de son NODE.
	 * @param nNode
	 * 	Contient le node de référence.
	 */
    protected abstract void selectedPreviousTreeNode(A3DXMLTreeNode nNode);
    
    /**
	 * Bascule la mode d'edition de l'arbre de gauche des vues types.
	 * 
	 */
	protected void tryToToggleLeftTreeEdition() {
		getA3DXMLTreeLeftType().setIA3DPanelEditable(
				actionManager.isAllowed("GTP_VIEW_EDIT"));
	}
	
	/**
	 * Show or hide technical view type.
	 * 
	 * @param unhide
	 *            true for unhide or false for hide
	 */
	protected void showTechnicalViewType(boolean unhide) {
		// Technical view types are hidden by registering blocked attribute values on the left
		// tree. GTP_VIEW_TEMPLATE nodes are matched by their id and GTP_VIEW nodes by their
		// VIEW_TYPE, so both the type and its views disappear.
		ReferentielPatrimoineConfiguration conf = getRpConfiguration();
		IA3DTreePanel leftTree = getA3DXMLTreeLeftType();
		List<IGTPViewType> lstTechnicalViewTypes = null;
		if (conf != null) {
			// Both quick filters are cleared before the reload and put back afterwards. The reload
			// and the reselection therefore run on the unfiltered tree. The returned strings are
			// the filters to restore, and may be empty.
			String lSrch = getA3DXMLTreeLeftType().clearQuickFilteredSearch();
			String rSrch = getA3DXMLTreeRightType()
					.clearQuickFilteredSearch();
			Object selObject = leftTree.getSelectedObject();
			IGTPViewType selViewType = null;
			IGTPView selView = null;
			// The selection is captured before reloading. For a view, its view type is kept too,
			// so the check below can decide whether the selection survives the hiding.
			if (selObject instanceof IGTPViewType
					|| selObject instanceof IGTPView) {
				selViewType = (IGTPViewType) (selObject == null ? null
						: selObject instanceof IGTPViewType ? selObject
								: ((IGTPView) selObject).getViewType());
				selView = (IGTPView) (selObject instanceof IGTPView ? selObject
						: null);
			}
			if (unhide) {
				leftTree.delBlockNodeNameAttributesCollection("GTP_VIEW_TEMPLATE#id");
				leftTree.delBlockNodeNameAttributesCollection("GTP_VIEW#VIEW_TYPE");
			} else {
				lstTechnicalViewTypes = conf.getTechnicalViewTypeList();
				if (A3DUtils.listNotNullOrEmpty(lstTechnicalViewTypes)) {
					Collection<String> vtIdList = new ArrayList<String>();
					for (IGTPViewType vt : lstTechnicalViewTypes) {
						vtIdList.add(vt.getId());
					}
					leftTree.addBlockNodeNameAttributesCollection("GTP_VIEW_TEMPLATE#id", vtIdList);
					leftTree.addBlockNodeNameAttributesCollection("GTP_VIEW#VIEW_TYPE", vtIdList);
				}
			}
			// A null reload node is passed as the reference, which reloads the tree with the new
			// block list.
			leftTree.reloadFromNode(null);
			// The previous selection is restored only if it is still visible: the types are being
			// shown again, there is no technical list, or the selected type is not in it.
			// Otherwise the default first view type is selected. The contains test relies on the
			// view type's equals method.
			if (selViewType != null
					&& (unhide
							|| !A3DUtils.listNotNullOrEmpty(lstTechnicalViewTypes) || !lstTechnicalViewTypes
							.contains(selViewType))) {
				Element tobeSelected = selView != null ? selView.getRootNode(leftTree.getDocument())
						: selViewType != null ? selViewType.getRootNode(leftTree.getDocument())
								: null;
				leftTree.selectTreeNodeFromXmlNode(tobeSelected);
			} else {
				// Avance dans l'arbre jusqu'à l'élément choisi lorsque le
				// chargement
				// de l'arbre est terminé.
				selectFirstLoadViewTypeData();
			}
			if (A3DStringUtils.stringNotNullOrEmpty(rSrch))
				getA3DXMLTreeRightType().setActiveSearchFilter(rSrch);
			if (A3DStringUtils.stringNotNullOrEmpty(lSrch))
				leftTree.setActiveSearchFilter(lSrch);
		}
		// This always runs, even when there is no configuration, so the toolbar and the focused
		// panel follow the left tree.
		onTreeSelected(leftTree);
	}
	
	/**
	 * Recharge un arbre depuis un node de reference.
	 * 
	 * @param nPanel
	 *            IA3DTreePanel à recharger.
	 */
	protected void rebuildTreeAndRestore(IA3DTreePanel nPanel) {
		// If nothing is selected, or the selected element is deactivated (activated="0") while the
		// panel hides blocked values, the root is selected after the reload. The old node may no
		// longer be shown in that case.
		A3DXMLTreeNode currentSelection = nPanel.getSelectedNode();
		Element currentXmlNode = currentSelection != null ? currentSelection.getElement() : null;
		boolean selectRoot = currentXmlNode == null;
		if (!selectRoot) {
			// An absent attribute returns an empty string from DOM getAttribute, so only an
			// explicit "0" counts as deactivated.
			String state = currentXmlNode.getAttribute("activated");
			if (A3DStringUtils.stringNotNullOrEmpty(state))
				selectRoot = state.equals("0") && nPanel.hasBlockedAttributeValues();
		}
		if (selectRoot)
			currentXmlNode = nPanel.getA3DXMLTreeModel().getA3DRootTreeNode().getElement();
		
		// The XML element is kept as the reference rather than the tree node, because the reload
		// rebuilds the tree nodes and the old node objects are stale.
		nPanel.reloadFromNode(null);
		nPanel.getA3DXMLTree().clearA3dXmlTreeNodeSelection();
		if(currentXmlNode!=null)
		{
			nPanel.selectTreeNodeFromXmlNode(currentXmlNode);
		}
		nPanel.repaintPanel();
	}
	
	/**
	 * Recharge totalement un TreePanel et restaure un element de reference.
	 * 
	 * @param nPanel
	 *            IA3DTreePanel à recharger.
	 */
	protected void resetTreeAndRestore(IA3DTreePanel nPanel) {
		// The old tree node is passed to the subclass hook after a full reset. The hook must find
		// its new counterpart, for example through its element, because the node itself is no
		// longer in the tree.
		A3DXMLTreeNode currentSelection = nPanel.getSelectedNode();
		nPanel.clearTreeFromRoot();
		nPanel.reloadFromNode(null);
		nPanel.getA3DXMLTree().clearA3dXmlTreeNodeSelection();
		if (currentSelection != null) {
			// Sélectionne le treeNode précedement sélectionner.
			selectedPreviousTreeNode(currentSelection);
		}
		nPanel.repaintPanel();
	}
    
	/**
	 * Execute le tri de l'arbre à partir du noeud selectionné.
	 * 
	 * @param nSelectionType
	 *            true pour un tri décroissant, false pour un tri croissant.
	 */
	protected void callSortMethodOnNode(boolean nSelectionType) {
		// This needs a focused panel with a selected node, or it throws a NullPointerException.
		// The node is cast to A3DXMLTreeNode.
		Object pSel = getFocusedTreePanel().getSelectedNode();
		A3DXMLTreeNode currSelection = (A3DXMLTreeNode) pSel;
		// The filter is cleared before sorting and the reset, then put back, so the sort and the
		// restore work on the full child list.
		String activeFilter = getFocusedTreePanel().clearQuickFilteredSearch();
		// memorise l'ordre de tri sur le node selectionné
		currSelection.getElement().setAttribute("sortOrder",nSelectionType == true ? "0" : "1");
		// Trie les enfants du node jusqu'à la profondeur de tri.
		A3DDOMUtil.sortChildNodes(currSelection.getXMLNode(), getSortDepth(),
				new A3DAttributeNodeComparator("name", !nSelectionType));
		// A full reset is needed, because the DOM children were reordered directly and the
		// existing tree nodes do not reflect the new order.
		resetTreeAndRestore(getFocusedTreePanel());
		if (A3DStringUtils.stringNotNullOrEmpty(activeFilter))
			getFocusedTreePanel().setActiveSearchFilter(activeFilter);
	}
	
	/**
	 * Récupère tous les ids des nodes triés en ordre inverse, regroupés par nom de balise.
	 */
	protected Map<String, Collection<String>> fetchRevertOrderedNodes() {
		Map<String, Collection<String>> revNodesMap = new HashMap<String, Collection<String>>();
		// Only the right tree's document is searched. The ids are grouped by element name, and a
		// HashSet drops duplicate ids. Elements with no id are skipped. The result is never null
		// and is empty when nothing was sorted in reverse.
		NodeList lstRevNodes = A3DXMLUtils.getAllMatchingElementsByAttribute(getA3DXMLTreeRightType().getDocument(),"sortOrder", "0");
		if (lstRevNodes != null) {
			Element cNode = null;
			for (int i = 0; i < lstRevNodes.getLength(); i++) {
				cNode = (Element) lstRevNodes.item(i);
				String id = cNode.getAttribute("id");
				if (A3DStringUtils.stringNotNullOrEmpty(id)) {
					Collection<String> lstIds = revNodesMap.get(cNode.getNodeName());
					if (lstIds == null) {
						lstIds = new HashSet<String>();
						revNodesMap.put(cNode.getNodeName(), lstIds);
					}
					lstIds.add(id);
				}
			}
		}
		return revNodesMap;
	}
	
	// ---------------------------------------------------
	// Gestion automatique des differents panneaux
	// ---------------------------------------------------
    /**
     * The method getPanneauDuHaut.
     * <br>retourne le panneau du haut contenant la recherche rapide et la barre d'actions.
     * 
     * @return JPanel with modifiable data
     **/
    protected JPanel getPanneauDuHaut()
    {
        if (panneauDuHaut == null)
        {
            panneauDuHaut = new JPanel();
            panneauDuHaut.setLayout(new BorderLayout());
            panneauDuHaut.add(getPanneauDuWksp(), BorderLayout.NORTH);
            panneauDuHaut.add(getA3DActionsScrollPanel(), BorderLayout.CENTER);
        }
        return panneauDuHaut;
    }
    /**
     * The method getPanneauDuWksp panneau.
     * <br>retourne le panneau contenant la recherche rapide et le bouton d'aide.
     */
    protected JPanel getPanneauDuWksp()
    {
        if (panneauDuWksp == null)
        {
            panneauDuWksp = new JPanel();
            panneauDuWksp.setLayout(new GridBagLayout());
        
            // Contextual help button for quick search panel
            
        	JButton buttonContextualHelp = Active3DRoboHelp.createButton("modules/referentiel_patrimoine/gestion_du_patrimoine/vues/recherche_rapide_dans_une_vue.htm"); 
        	buttonContextualHelp.setContentAreaFilled(false);            
            // Minimum, maximum and preferred sizes are all set to 22x22, so the help button stays
            // square whatever the layout gives it.
            buttonContextualHelp.setMinimumSize(new Dimension(22, 22));
            buttonContextualHelp.setMaximumSize(new Dimension(22, 22));
            buttonContextualHelp.setPreferredSize(new Dimension(22, 22));
            
            // Positionnement d'un espace à gauche afin de décaler la quick search panel
            
            panneauDuWksp.add(Box.createHorizontalGlue(), 
            		A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, 
            				2, 
            				13, 
            				0.4, 0.0));             
            
            // Ajout de la quick search panel            
            panneauDuWksp.add(getQuickSearchPanel(),
            		A3DUtils.createGridBagConstraint(1, 0, 0, 0, 0, 1, 
            				2, 
            				13,
            				0.6, 0.0));
            
            // Ajout du bouton d'aide contextuelle
            panneauDuWksp.add(buttonContextualHelp,
            		A3DUtils.createGridBagConstraint(2, 0, 0, 0, 0, 0, 
            				0, 
            				13,
            				0.0, 0.0));
        }
     return panneauDuWksp;
    }
    
    /**
     * The method getPanelDesVues. 
     * <br>retourne un panneau contenant les vues avec des arbres.
     *
     * @return JPanel with modifiable data
     */
	protected JPanel getPanneauDesVues() {
		if (panneauDesVues == null) {
			panneauDesVues = new JPanel();
			panneauDesVues.setLayout(new BorderLayout());
			panneauDesVues.add(getPanneauDeSeparation(),
					BorderLayout.CENTER);
		}
		return panneauDesVues;
	}
    
    /**
     * The method getPanneauDuBas. 
     * <br>contient la barre d'infos.
     * 
     * @return JPanel with modifiable data
     */
	protected JPanel getPanneauDuBas() {
		if (panneauDuBas == null) {
			panneauDuBas = new JPanel();
			panneauDuBas.setLayout(new GridBagLayout());
			panneauDuBas
					.add(
							getA3DToolTipPanel(),
							A3DUtils.createGridBagConstraint(0, 0, 2, 0, 2, 0,
									2, 1.,
									0.));
							
		}
		return panneauDuBas;
	}
    
    public SimpleScrollPane getA3DActionsScrollPanel(){
        if (a3DActionsScrollPanel == null)
        {
            // Buttons scroll horizontally only. The 32 pixel minimum height keeps a single row of
            // buttons visible.
            a3DActionsScrollPanel = new SimpleScrollPane(getA3DActionsButtonsPanel());
            a3DActionsScrollPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            a3DActionsScrollPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
            a3DActionsScrollPanel.setMinimumSize(new Dimension(50, 32));
            a3DActionsScrollPanel.setBorder( BorderFactory.createEmptyBorder());
        }
        return a3DActionsScrollPanel;
    }
    
    /**
     * The method getA3DActionsButtonsPanel. 
     * <br>retourne le panneau contenant les boutons d'actions.
     *
     * @return A3DActionsButtonsPanel
     */
    protected A3DActionsButtonsPanel getA3DActionsButtonsPanel(){
        if (a3DActionsButtonsPanel == null)
        {
            a3DActionsButtonsPanel = new A3DActionsButtonsPanel();
            a3DActionsButtonsPanel.setNameShown(false);
            // Building the help-only bar here uses the field just assigned. The null check above
            // has already passed, so calling back into the getter does not recurse.
            toggleActionToolBar(null,ACTION_BAR_NONE);          
        }
        return a3DActionsButtonsPanel;
    }
    
    /**
     * The method getQuickSearchPanel. 
     * <br>retourne la quickSearchPanel pour gérer les liens rapides entre objets du patrimoine.
     *
     * @return A3DQuickSearchPanel
     */
    protected A3DQuickSearchPanel getQuickSearchPanel() {
        if (quickSearchPanel == null) {
        	
        	// Instanciation de la quick search panel en lui
        	// passant le panel courant
        	
        	quickSearchPanel = new A3DQuickSearchPanel(this);

        	// Positionnement d'un observer permettant de réagir 
        	// sur la sélection d'un chemin et sur le bouton des objets archivés
        	
        	quickSearchPanel.addObserver(new IA3DMultipleQuickSearchTreeDialogAdapter() {
				
				@Override
				public void onQuickSearchPathSelected(IGTPView focusedView,
						IGTPQuickSearchPath objectPath) {
					setSelectedNode(focusedView, objectPath);					
				}

				@Override
				public void onToggleArchivedButton(boolean isPressed) {
					fireShowHideArchivedObjectsButtonEvent(isPressed);
				}
			});
        }
        return quickSearchPanel;
    }
    /**
	 * Le click sur le bouton Masquer les Objets Archives sera répercuté comme un evenement
	 * 
	 * @param isPressed true si la vue est enfoncée, false sinon
	 */
	@Override
	public void fireShowHideArchivedObjectsButtonEvent(boolean isPressed)
	{
		
	}

	/**
	 * Indique si le bouton Masquer les Objets Archives est activé.
	 * 
	 * @return false par défaut
	 */
	@Override
	public boolean isShowHideArchivedObjectsButtonEnabled()
	{
		// The default keeps the archived objects button disabled. Subclasses override this
		// together with fireShowHideArchivedObjectsButtonEvent.
		return false;
	}
    
	/**
	 * Positionne le node de l'objet recherche
	 * 
	 * @param nView la vue sur laquelle se trouve l'objet cherché
	 * @param nSearchPath le chemin menant vers l'objet cherché par la quick search tool
	 * 
	 * @return true si la sélection est effective false sinon.
	 */
	public boolean setSelectedNode(IGTPView nView, IGTPQuickSearchPath nSearchPath)
	{
		// The default reports success without selecting anything. Subclasses that support quick
		// search navigation override it.
		return true;
	}
	
    /**
     * The method getA3DTextLiveSearch. 
     * <br>retourne la liveSearch pour chercher dans les vues.
     *
     * @return A3DTextLiveSearch
     */
    protected A3DTextLiveSearch getA3DTextLiveSearch()
    {
        if (a3DTextLiveSearch == null)
        {
            a3DTextLiveSearch = new A3DTextLiveSearch();
            // This panel observes the live search, but update is empty here. Filtering reactions
            // come from the caret event registered in initInterfaces.
            a3DTextLiveSearch.addObserver(this);
        }
        return a3DTextLiveSearch;
    }
    /**
     * The method getA3DToolTipPanel. 
     * <br>retourne le template de texte.
     *
     * @return 
     */
    protected A3DToolTipPanel getA3DToolTipPanel()
    {
        if (a3DToolTipPanel == null)
        {
            a3DToolTipPanel = new A3DToolTipPanel();
        }
        return a3DToolTipPanel;
    }
    
    /**
     * The method getPanneauDeSeparation panneau.
     * 
     * @return panneau avec les deux arbres séparés
     */
	protected JideSplitPane getPanneauDeSeparation() {
		if (panneauDeSeparation == null) {			
			panneauDeSeparation = new JideSplitPane();
			panneauDeSeparation.add((Component) getA3DXMLTreeLeftType(),
					JideBoxLayout.FLEXIBLE);
			panneauDeSeparation.add((Component) getA3DXMLTreeRightType(),
					JideBoxLayout.VARY);
			// The first divider starts 300 pixels in. The left tree is FLEXIBLE and the right tree
			// is VARY, so on resize the right tree takes up the change in size.
			panneauDeSeparation.setDividerLocation(0, 300);
			panneauDeSeparation.setShowGripper(true);
			panneauDeSeparation.setOneTouchExpandable(true);
			panneauDeSeparation.getDividerAt(0).setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

		}
		return panneauDeSeparation;	
	}
    
    /**
     * The method getA3DXMLTreeRightType. 
     * <br>retourne le panel de l'arbre de droite.
     *
     * @return IA3DTreePanel
     */
	protected IA3DTreePanel getA3DXMLTreeRightType(){
    	if (a3DXMLTreeRightView == null)
        {
    		// The right tree is read-only, allows multi-selection popups, and uses a transversal
    		// filter. Its root is hidden, so paths shown start at the first level.
    		A3DXMLTreeView rightView = new A3DXMLTreeView();
    		rightView.getJXMLTree().setEditable(false);
    		rightView.setTransversalFilter(true);
    		rightView.setRootVisible(false);
            rightView.getJXMLTree().setRowHeight(20); 
            rightView.setPopUpOnMultiSelectionEnabled(true);
            a3DXMLTreeRightView = rightView;
            }
        return a3DXMLTreeRightView;
    }
    
    /**
     * The method getA3DXMLTreeLeftType. 
     * <br>retourne le panel de l'arbre de gauche.
     *
     * @return IA3DTreePanel
     */
	protected IA3DTreePanel getA3DXMLTreeLeftType() {
		if (a3DXMLTreeLeftView == null) {
			// Each node's edit permission goes to the subclass rule. Global editing is still
			// switched on or off by tryToToggleLeftTreeEdition.
			A3DXMLTreeView leftView = new A3DXMLTreeView() {
				private static final long serialVersionUID = -660358848650962137L;

				@Override
				protected boolean isNodeEditionAllowed(A3DXMLTreeNode treeNode) {
					return isLeftTreeObjectRenamable(treeNode);
				}
			};
			// Single selection keeps onTreeSelected and the view switch working on exactly one
			// left node.
			leftView.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			leftView.setNodeNameEditionEnabled(true);
			a3DXMLTreeLeftView = leftView;
		}
		return a3DXMLTreeLeftView;
	}
    
	/**
	 * These casts assume the default panels above. A subclass that overrides the getters with
	 * another IA3DTreePanel will get a ClassCastException.
	 */
	protected A3DXMLTreeView getA3DXMLTreeViewRightType() {
		return (A3DXMLTreeView) getA3DXMLTreeRightType();
	}
	
	protected A3DXMLTreeView getA3DXMLTreeViewLeftType() {
		return (A3DXMLTreeView) getA3DXMLTreeLeftType();
	}
	
    /**
     * The method getComboboxDesWorkspaces. 
     * <br>retourne le choix des workspaces sous forme de combobox.
     *
     * @return JComboBox
     */
    protected JComboBox getComboboxDesWorkspaces(){
        if (comboboxDesWorkspaces == null)
        {
            try
            {
            	comboboxDesWorkspaces = new JComboBox();
                // On deselection, or when the item is not a workspace, the workspace becomes item
                // 0. That is null for an empty combo. This path skips the desktop workspace id
                // update that setSelectedWorkspace does.
                comboboxDesWorkspaces.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent e)
                    {
                        // Si l'item sélectionné est un workspace, il devient le workspace sélectionné,
						// sinon le premier élément devient le workspace courant.
						if (e.getStateChange() == ItemEvent.SELECTED && e.getItem() instanceof IGTPWorkspace)
						{							
							IGTPWorkspace cWksp = (IGTPWorkspace) e.getItem();
							setSelectedWorkspace(cWksp);
						} else {
							setCurrentWorkspace((IGTPWorkspace) getComboboxDesWorkspaces()
									.getItemAt(0));
						}
                    }
                });
            }
            catch (Throwable e)
            {
                logger.error(e);
            }
        }
        return comboboxDesWorkspaces;
    }
    
	/**
	 * @return Retourne le workspace.
	 */
	protected IGTPWorkspace getCurrentWorkspace() {
		return currentWorkspace;
	}

   
    /**
     * Permet de récupérer le RPConfiguration
     * @return ReferentielPatrimoineConfiguration
     */
    protected ReferentielPatrimoineConfiguration getRpConfiguration()
    {
        if (rpConfiguration == null)
        {
            // This is loaded once for the desktop's workspace at first use and cached. Later
            // workspace changes do not reload it. It throws if the desktop has no current
            // workspace.
            rpConfiguration = GMAODataManager.getRPDataManager().getReferentielPatrimoineConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
        }
        return rpConfiguration;
    }

    /**    
     * @param currentWorkspace
     *            workspace à positionner.
     */
	protected void setCurrentWorkspace(IGTPWorkspace currentWorkspace) {
		this.currentWorkspace = currentWorkspace;		
	}
    
    /**
     * The method getCurrentColoredPath.
     * Permet de retourner un chemin coloré à partir du chemin actuel.
     * @param currentPath
     * 	Contient le chemin actuel.
     * @return
     * 	Contient une chaîne permettant d'afficher dans un tooltipPanel
     * le chemin avec une couleur.
     */
	protected String getCurrentColoredPath(TreePath currentPath)
	{
    	StringBuilder stgBld = new StringBuilder();
        if (currentPath != null) {
			for (Object cObj : currentPath.getPath()) {
				// Path elements can be tree nodes, rows of the tree table, or the root row. The
				// root row's column 0 value is used as its node. Any other type throws a
				// ClassCastException.
				A3DXMLTreeNode cNode = (cObj instanceof A3DXMLTreeNode ? (A3DXMLTreeNode) cObj
						: cObj instanceof A3DXMLTreeExpandableRow ? ((A3DXMLTreeExpandableRow) cObj)
								.getTreeTableNode()
								: (A3DXMLTreeNode) ((RootExpandableRow) cObj)
										.getValueAt(0));
				if (cNode != null && cNode.getUserData() != null) {
					ObjGenericItemObsCont tmpCn = cNode
							.getUserData();
					if (stgBld.length() > 0)
						stgBld.append("\\");
					// View nodes that show an object type are highlighted in purple. Nodes without
					// user data are skipped by the check above, so the "Vues types" branch below
					// is not reached.
					if (tmpCn != null && tmpCn.getMatchedClass().equals(
							IGTPViewNode.class)) {
						// ViewNode
						IGTPViewNode vNode = (IGTPViewNode) tmpCn
								.getMatchedObject();
						// Si objet affiché dans une vue.
						if (vNode.isObjectTypeViewNode())
							stgBld
									.append("<b><font color=\"#9e40e7\">"
											+ cNode + "</font></b>");
						else
							stgBld.append(cNode);
					} else if (tmpCn == null) {
						stgBld.append("Vues types");
					} else {
						stgBld.append(cNode);
					}
				}
			}
		}
		return stgBld.toString();
    }
	
	/**     
	 * The method getMyA3DXMLTreePopUp. 
	 * <br>retourne le dialog liste des actions possibles.
	 *
	 * @return A3DXMLTreePopUp
	 *  
	 */
	protected A3DXMLTreePopUp getMyA3DXMLTreePopUp() {
		return myA3DXMLTreePopUp;
	}
    
	/**
     * Récupère un caretEvent pour la livesearch.
     * @return A3DPropertyChangedCaretEvent
     * Contient une implémentation d'un 
     * native event sur le text.
     */
	protected A3DPropertyChangedCaretEvent getMyA3DLiveSearchCaretEvent(){
		if (myA3DLiveSearchCaretEvent == null) {
			myA3DLiveSearchCaretEvent = new A3DPropertyChangedCaretEvent() {
				@Override
				public void onCaretUpdate(String stringText) {
					if (A3DStringUtils.stringNotNullOrEmpty(stringText)){
						// Focus sur l'arbre de droite.
						if(getA3DXMLTreeRightType().hasIA3dPanelFocus())
						{
							getA3DXMLTreeRightType().findNodeLike(null,stringText);
						}else{
							// Sinon focus sur l'arbre de gauche.
							getA3DXMLTreeLeftType().findNodeLike(null,stringText);
						}
					}
				}
			};
		}
		return myA3DLiveSearchCaretEvent;
	}
	
	/**     
	 * The method getMyA3DActionButtonsAdapterEventLeftSide.
	 * <br>retourne un evenement pour l'arbre de gauche
	 *
	 * @return A3DActionButtonsAdapterEvent
	 *  
	 */
	protected A3DActionButtonsAdapterEvent getMyA3DActionButtonsAdapterEventLeftSide() {
		return myA3DActionButtonsAdapterEventLeftSide;
	}
	/**     
	 * The method getMyA3DActionButtonsAdapterEventRightSide.
	 * <br>retourne un evenement pour l'arbre de droite
	 *
	 * @return A3DActionButtonsAdapterEvent
	 *  
	 */
	protected A3DActionButtonsAdapterEvent getMyA3DActionButtonsAdapterEventRightSide() {
		return myA3DActionButtonsAdapterEventRightSide;
	}
	
	/**     
     * The method getMyTreeNodeNameChangedEvent. 
     * <br>retourne l'evenement de changement de nom d'un node.
     *
     * @return A3DPropertyChangedCaretEvent
     * 
     */
	protected A3DPropertyChangedCaretEvent getMyTreeNodeNameChangedEvent() {
		return myTreeNodeNameChangedEvent;
	}
	
	 /** Récupère un caretEvent pour la recherche de noeud.
     * 	@return A3DPropertyChangedCaretEvent
     * 	Contient une implémentation d'un 
     * 	native event sur le text.
     */
	protected A3DPropertyChangedCaretEvent getMyTreeNodeSelectionKeyboardEvent() {
		if (myTreeNodeSelectionKeyboardEvent == null) {
			myTreeNodeSelectionKeyboardEvent = new A3DPropertyChangedCaretEvent() {
				@Override
				public void onCaretUpdate(String stringText) {					
					if (A3DStringUtils.stringNotNullOrEmpty(stringText)) {
						// Focus sur l'arbre de droite.						
						if (getA3DXMLTreeRightType().hasIA3dPanelFocus()) {
							getA3DXMLTreeRightType().findOpenedNodeLike(null,
									stringText);
						} else {
							// Sinon focus sur l'arbre de gauche.
							getA3DXMLTreeLeftType().findOpenedNodeLike(null,stringText);
						}
					}
				}
			};
		}
		return myTreeNodeSelectionKeyboardEvent;
	}
    
    @Override
    public void onTreeNodeLoad(Object selectedItem, TreePath currentPath)
	{
        // Each callback uses the focused panel as the source, not the tree that raised the event.
        // It assumes onTreeSelected has already set the focus. The selected item must be an
        // A3DXMLTreeNode.
        ObjGenericItemObsCont tmpCn = ((A3DXMLTreeNode) selectedItem).getUserData();
        if(tmpCn!=null)
        {
      
        	// Execute la methode specifique à la classe appelante
        	launchGenericMethod(getFocusedTreePanel(),tmpCn);
        }
	}
    
    @Override
    public void onTreeNodeSelected(Object selectedItem, TreePath currentPath)
	{
        ObjGenericItemObsCont tmpCn = ((A3DXMLTreeNode) selectedItem).getUserData();
        if(tmpCn!=null)
        {
        	Object content = tmpCn.getContentObject();
        	// Mise à jour du TA adviser des conntextes.
            IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser((ObjGTPCore)content, false);
            a3dKnowledgeAdviser.setLstViews(null);
            A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);
			if (tmpCn.getMatchedClass().equals(IGTPViewNode.class)) {
				// ViewNode
				IGTPViewNode vNode = (IGTPViewNode) tmpCn.getMatchedObject();
				// For an object view node the context is its parent's content. Otherwise it is the
				// node's own content.
				if (vNode.isObjectViewNode() && vNode.getNodePere() != null) {
					a3dKnowledgeAdviser.updateCurrentContext(vNode.getNodePere().getContenu());
				} else {
					a3dKnowledgeAdviser.updateCurrentContext(vNode.getContenu());
				}
			} else if (tmpCn.getMatchedClass().equals(IGTPView.class)) {
				IGTPView cView = (IGTPView) content;
				if (cView.getViewType() != null) {
					a3dKnowledgeAdviser.updateCurrentContext((ObjGTPCore) cView.getViewType());
				}
			}
        
        	// Mise à jour du TA adviser des conntextes.
            a3dKnowledgeAdviser.updateCurrentContext((ObjGTPCore)content);
        
	        // Si la sélection est effective sur l'arbre de gauche, met à jour
			// l'édition et bascule sur la vue sélectionnée.
			if (getFocusedTreePanel().equals(getA3DXMLTreeLeftType())) {
				tryToToggleLeftTreeEdition();  		
				switchToView(tmpCn);
			}
			
			// Execute le call à la methode implémnetée pour cette méthode.
			launchSelectionMethod(getFocusedTreePanel(), tmpCn);
	       	updateToolBarAndToolTip(currentPath, tmpCn);
       }    
	   
	}

	/**
	 *  Permet de mettre à jour les boutons et le titre de l'objet courant.
	 * @param currentPath TreePath
	 * @param tmpCn ObjGenericItemObsCont
	 */
	protected void updateToolBarAndToolTip(TreePath currentPath,
			ObjGenericItemObsCont tmpCn) {
		// Mise à jour des boutons.
		toggleActionToolBar(tmpCn.getMatchedObject(),
				getFocusedTreePanel()==getA3DXMLTreeLeftType()?ACTION_BAR_LEFT:ACTION_BAR_RIGHT);
		
		// The tooltip text is HTML, so node names with markup characters are rendered rather than
		// shown as written.
		getA3DToolTipPanel().setInfoText("<html><body><p>" + Resources.getString("net.torlatix.gtp2.graphics.views.currentTreePathSelected")
				 + " <b><font color=\"#3366FF\">" + getCurrentColoredPath(currentPath)
		+ "</font></b></p></body></html>");	
	}

    @Override
    public void onTreeNodesSelected(Collection<Object> lstSelectedObjects, TreePath[] lstSelectedPaths)
	{
	   	
	}

    @Override
    public void onTreeNodeWillExpand(Object selectedItem, TreePath currentPath)
	{
    	// Affiche le chemin chargé dans la barre d'infos.
    	getA3DToolTipPanel().setInfoText("<html><body><p>" + Resources.getString("net.torlatix.gtp2.graphics.views.currentTreePathLoaded")
				 + " <b><font color=\"#3366FF\">" + getCurrentColoredPath(currentPath)
		+ "</font></b></p></body></html>");

    }
    
    /**
     * Affiche le chemin chargé et bloque les evenements pendant la fermeture.
     */
	@Override
	public void onTreeNodeWillCollapse(Object selectedItem, TreePath currentPath) {
		// Affiche le chemin chargé dans la barre d'infos.
		getA3DToolTipPanel().setInfoText(
				"<html><body><p>"
						+ Resources
								.getString("net.torlatix.gtp2.graphics.views.currentTreePathLoaded")
						+ " <b><font color=\"#3366FF\">"
						+ getCurrentColoredPath(currentPath)
						+ "</font></b></p></body></html>");
		// Events stay blocked from the start of a collapse until it completes. onTreeNodeCollapsed
		// clears the flag and then treats the collapsed node as selected.
		setBlockIfcEvents(true);
	}

    
    @Override
    public void onTreeNodeCollapsed(Object selectedItem, TreePath currentPath) {
		setBlockIfcEvents(false);
		onTreeNodeSelected(selectedItem, currentPath);
	}

    @Override
    public void onTreeNodeExpanded(Object selectedItem, TreePath currentPath) {
    }

	@Override
	public void onTreeSelected(IA3DTreePanel source) {
		Set<A3DXMLTreeNode> lstSelectedNodes = source.getSelectedNodes();
		Object nodeObject=null;
		// The toolbar is updated only for a single selection. Empty or multiple selections keep
		// the previous bar, but focus still moves to the source.
		if (!lstSelectedNodes.isEmpty() && lstSelectedNodes.size() == 1) {
			ObjGenericItemObsCont ctn = lstSelectedNodes.iterator().next()
					.getUserData();
			nodeObject = ctn != null ? ctn.getMatchedObject():null;
			
			// Mise à jour des données de la toolbar
			if (source.equals(getA3DXMLTreeLeftType())) {
				toggleActionToolBar(nodeObject, ACTION_BAR_LEFT);
			} else if (source.equals(getA3DXMLTreeRightType())) {
				toggleActionToolBar(nodeObject, ACTION_BAR_RIGHT);
			}
		}

        
		// Affectation de la source à un tree panel
		setFocusedTreePanel(source);
	}

	@Override
	public void onTreeNodeDoubleClicked(Object selectedItem, TreePath currentPath) {
	     ObjGenericItemObsCont tmpCn = ((A3DXMLTreeNode) selectedItem).getUserData();
	     if(tmpCn!=null)
	     {
		   	// Mise à jour du TA adviser des conntextes.
		     IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser((ObjGTPCore)tmpCn.getContentObject(), false);
            a3dKnowledgeAdviser.setLstViews(null);
            A3DKnowledgeUserDataFactory.getAdviserCenter().setCurrentAdviser(a3dKnowledgeAdviser);
		     a3dKnowledgeAdviser.updateCurrentContext((ObjGTPCore)tmpCn.getContentObject());
		     
           // Execute le call à la methode implémnetée pour cette méthode
           launchGenericDoubleClick(getFocusedTreePanel(),tmpCn);
	     }
		
	}
	
    @Override
    public void actionPerformed(ActionEvent e) {
        // This reloads on combo actions only. Other sources are ignored.
        if(e.getSource().equals(getComboboxDesWorkspaces()))
        {
            loadCurrentWorkspace();
        }
    }

    @Override
    public void update(Observable o, Object arg)
    {
    }

    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {
    }

    @Override
    public String onFilter() {
        // No filter is supplied by default.
        return null;
    }
}
