/*
 * A Swing screen split horizontally. On the left are a toolbar with help and refresh actions, a
 * quick-search field and the EFLeftMainPanel tree. On the right is the EFRightMainPanel properties
 * panel. The panels are built lazily, and the EFMainPanelDataModel is filled with references to
 * them, so the data model is the state they share. A refresh runs in a fixed order:
 * manageRefreshAction snapshots the tree expansion, reinitialises the root nodes and fires
 * EFDocumentSingleton. That singleton then calls back onDocumentChanged, which reloads the view
 * and restores the expansion, the search filter and the selection. The rights setters store each
 * flag locally and pass it on to the sub-panels.
 */
package net.torlatix.ef.graphics.generic.mainpanel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.a3dquicksearch.A3DQuickSearchPanel;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLExpansionSnapshotManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.graphics.generic.IA3DObjectPropertiesObjectsPanelObserver;
import net.torlatix.ef.graphics.generic.IEFPersonalizedGraphic;
import net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFFilterViewDataUtils;
import net.torlatix.ef.graphics.generic.mainpanel.leftpanel.EFDocumentSingleton;
import net.torlatix.ef.graphics.generic.mainpanel.leftpanel.EFLeftMainPanel;
import net.torlatix.ef.graphics.generic.mainpanel.leftpanel.observers.IEFLeftMainPanelObserver;
import net.torlatix.ef.graphics.generic.mainpanel.observers.IEFDocumentSingletonObserver;
import net.torlatix.ef.graphics.generic.mainpanel.rightpanel.EFRightMainPanel;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;

import org.w3c.dom.Document;

/**
 * Acts as an EFDocumentSingleton observer; it is registered once, the first time
 * getEFLeftMainPanel builds the left panel.
 */
public class EFMainPanel extends JPanel implements IEFDocumentSingletonObserver{

	private static final long serialVersionUID = 1L;
	/** Path into jar of configuration file for screen */
	private static final String EF_CONF_PATH = "/conf/ef/";
	
	/**
	 * initData sets create, modify, delete and archivate to true, while haveRightActivate keeps
	 * the Java default false until setHaveRightActivate is called.
	 */
	protected boolean haveRightCreate;
	protected boolean haveRightModify;
	protected boolean haveRightDelete;
	protected boolean haveRightArchivate;
	protected boolean haveRightActivate;
	/**
	 * Holds the snapshot taken by manageRefreshAction; onDocumentChanged uses it once, deletes it
	 * and sets it back to null.
	 */
	private UUID currentSnapshotExpansion;
	/**
	 * Read by onDocumentChanged to reselect an object after a reload, and reset to null at the end
	 * of every reload.
	 */
	private String currentSelectionId;
	protected JSplitPane splitPane;
	protected EFLeftMainPanel efLeftMainPanel;
	
	/**
	 * Assigned in getEFLeftPanelToolBar. The observers disable it while an object is being created
	 * and enable it again on cancel or on selecting an object node.
	 */
	public AbstractAction reloadButton;
	
	private A3DQuickSearchPanel quickSearchPanel;

	/** data model */
	protected EFMainPanelDataModel dataModel;
	protected EFRightMainPanel efRightMainPanel;

	/**
	 * constructor
	 */
	public EFMainPanel(String fileNameConfig) {
		// The order matters: the panel getters called from initGUI write into dataModel, so
		// initData must run first, and initPropertiesObjects also needs dataModel.
		initData ();
		initGUI();
		initPropertiesObjects(fileNameConfig);
	}

	/**
	 * initialization of data
	 */
	protected void initData () {
		haveRightCreate   = true;
		haveRightModify   = true;
		haveRightDelete   = true;
		haveRightArchivate= true;
		dataModel = new EFMainPanelDataModel();
	}

	/**
	 * initialization of the Graphic components
	 */
	private void initGUI () {
		this.setLayout(new BorderLayout());
		this.add(getSplitPane(), BorderLayout.CENTER);
	}
	
	/**
	 * initialize the properties panel
	 * @param fileNameConfig
	 */
	private void initPropertiesObjects (String fileNameConfig) {
		// The document is null if loading or parsing failed, and it is still stored in the data
		// model.
		Document docPropertiesObject = this.buildPropertiesObjectsDocument(fileNameConfig);
		dataModel.setPropertiesObjects(fileNameConfig, docPropertiesObject);
	}

	//---------------------------------------------------------------------//
	//  EDITION AND ALL
	//---------------------------------------------------------------------//
	/**
	 * Demande à l'utilisateur si il veut une sauvegarde de l'expansion de l'arbre.
	 * @param msg : Message spécifique à chaque cas
	 * @return un bouléen
	 */
	protected boolean expansionSnapshotNeeded(String msg) {
		Object[] options = { "Oui", "Non"};
		// The default button is options[1] ("Non"). Only the first button returns YES_OPTION (0),
		// so closing the dialog also gives false.
		int answer = JOptionPane.showOptionDialog(DeskTopFrame.getDesk(),
				msg + "(l'opération peut prendre plusieurs minutes suivant le nombre de noeuds ouverts)",
				"Restauration de l'expansion",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null, options, options[1]);

		return(answer==JOptionPane.YES_OPTION);
	}
	
	// #EXPANSION TREE
	/**
	 * Créé la sauvegarde de l'expansion de l'arbre immédiatement
	 * 
	 * @param cView : Vue
	 * @return Identifiant de la sauvegarde
	 */
	protected UUID createRightTreeExpansionSnapshot(IGTPView cView) {
		// The view is only checked for null. The snapshot itself is taken from the left panel
		// tree, with nodes keyed by their "id" attribute.
		if(cView == null) {
			return null;
		}
		UUID snapId;
		A3DXMLExpansionSnapshotManager snapManager = A3DXMLExpansionSnapshotManager.getInstance();
		snapId = snapManager.generateSnapshot(getEFLeftMainPanel(), "id");
		return snapId;
	}
	
	/**
	 * Restaure une expansion de l'arbre d'après un id de sauvegarde
	 * @param snapId : Id de la sauvegarde
	 */
	protected void restoreRightTreeExpansionSnapshot(UUID snapId) {
		// A null id is ignored, so callers can pass the field without checking it.
		if (snapId != null) {
			A3DXMLExpansionSnapshotManager.getInstance().restoreSnapshot(getEFLeftMainPanel(), snapId);
		}
	}
	
	
	@Override
	public void onDocumentChanged() {
			// Nothing happens unless the left panel is enabled and a left view is selected.
			if (getEFLeftMainPanel().isEnabled()) {
			IGTPView cView = dataModel.getSelectionLeftView();
			EFLeftMainPanel lPanel = getEFLeftMainPanel();
			if (cView != null) {
					getDataModel().setCurrentGTPObject(null);
					EFFilterViewDataUtils.getInstance()
							.cleanIfNecessary(cView);
					// The active quick-search text is saved before it is cleared, so it can be
					// applied again after the reload.
					String rSrch = lPanel.clearQuickFilteredSearch();

					lPanel.cleanDocument();

					// Rechargement de la vue, puis restauration de l'expansion et du filtre de recherche
					getEFLeftMainPanel().reloadView(cView, false);

					// The expansion is restored only if manageRefreshAction took a snapshot; a
					// document change fired elsewhere reloads without restoring it.
					if (currentSnapshotExpansion != null) {
						restoreRightTreeExpansionSnapshot(currentSnapshotExpansion);
					}
					if (A3DStringUtils.stringNotNullOrEmpty(rSrch)) {
						lPanel.setActiveSearchFilter(rSrch);
					}

					// The snapshot is single use. Clearing the field stops a later document change
					// from restoring an expansion that is out of date.
					A3DXMLExpansionSnapshotManager.getInstance().deleteSnapshot(currentSnapshotExpansion);
					currentSnapshotExpansion = null;

					// Dans le cas d'une édition de propriété, après un rafraichissement auto.
					// on se positionne sur l'objet.
					if (getEFLeftMainPanel().getSelectedNode() == null
							&& A3DStringUtils.stringNotNullOrEmpty(currentSelectionId)) {
						// Cas sélection d'un type de noeud
						getEFLeftMainPanel().findOpenedTypeNode("GTP_OBJ",
								"id", currentSelectionId);

						// Finding the node only selects it in the tree, so onNodeSelected is
						// called explicitly to update the dependent panels, and only when the
						// selection is a view node.
						Object cSel = getEFLeftMainPanel().getSelectedObject();
						if (cSel != null && cSel instanceof IGTPViewNode) {
							getEFLeftMainPanel().onNodeSelected((IGTPViewNode) cSel);
						}
					}
					// Cleared whether or not a node was reselected, so the id never carries over
					// to the next reload.
					currentSelectionId = null;
				}
			}
	}

	@Override
	public Document getDocument() {
		return getEFLeftMainPanel().getDocument();
	}


	private JSplitPane getSplitPane ()
	{
		// Built once. For example, with a desktop frame 1600 px wide the divider is placed at
		// (int)(1600 * 0.25) = 400 px.
		if (splitPane == null) {
			splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			// The left side is built first, which creates the toolbar, and with it reloadButton,
			// before the left tree's observers can use it.
			splitPane.setLeftComponent(getEFLeftPanel());
			splitPane.setRightComponent(getEFRightMainPanel());
			splitPane.setDividerLocation((int)(DeskTopFrame.getInstance().getWidth() * 0.25));
		}
		return splitPane;
	}
	
	/**
	 * Méthode exécutée lors d'un clic sur le bouton de rafraichissement
	 */
	public void manageRefreshAction() {
		
		if (getEFLeftMainPanel().isEnabled()) {
			
			IGTPView cView = dataModel.getSelectionLeftView();
						
			if (cView != null) {
				// The expansion must be captured before reinitRootNodes rebuilds the tree, or the
				// open nodes would be lost.
				currentSnapshotExpansion = createRightTreeExpansionSnapshot(cView);
				cView.getViewType().reinitRootNodes(getEFLeftMainPanel().getDocument());
				// Firing the change leads to this panel's onDocumentChanged through the
				// registration made in getEFLeftMainPanel.
				EFDocumentSingleton.getInstance().fireDocumentChanged();
			}
		}
	}
	
	/**
	 * Accesseurs
	 *
	 * @return EFLeftMainPanel efLeftMainPanel
	 */
	protected EFLeftMainPanel getEFLeftMainPanel ()
	{
		if (efLeftMainPanel == null)
		{
			efLeftMainPanel = new EFLeftMainPanel(this);
			// Observer that keeps the refresh action in step with the tree: it is disabled while
			// an object is being created and enabled again when an object node is selected.
			efLeftMainPanel.addObserver(new IEFLeftMainPanelObserver() {
				
				
				@Override
				public void onActivateObject(GMAOObject object) {}
				
				@Override
				public void onArchivateObject(GMAOObject object) {}
				
				@Override
				public void onLeftMainPanelNodeSelected(IGTPViewNode node) {
					// Selecting a non-object node or a null node leaves the button as it was.
					if (node != null && node.isObjectViewNode())
					{						
						reloadButton.setEnabled(true);
					}
				}
				
				@Override
				public void onCreateObject(IGTPObject object) {
					// Désactive le bouton "Rafraichir" pendant une création
					reloadButton.setEnabled(false);
				}
				
				@Override
				public void onDeleteObject(GMAOObject object) {}
				
				@Override
				public void onDeleteObject(IGTPViewNode viewNodeObject) {}
			});
			
			// The data model is given the left panel before the observer registration below.
			dataModel.setEFLeftMainPanel (efLeftMainPanel);
			
			// Because of the null guard above, this registration happens only once for each panel
			// instance.
			EFDocumentSingleton.getInstance().registerObserver(this);
		}
		return efLeftMainPanel;
	}
	
	/**
	 * Dessine la boite à boutons à partir de laquelle les objets du domaine sont gérés
	 *
	 * @return GenericTableToolbar
	 */
	protected GenericTableToolbar getEFLeftPanelToolBar () {

		GenericTableToolbar  tb = new GenericTableToolbar();

		// Both toolbar actions share this adapter, which sends refresh and help clicks to the
		// overridable manage methods.
		GenericActionAdapter genericActionAdapter = new GenericActionAdapter() {

			@Override
			public void onRefresh() {
				manageRefreshAction();
			}

			@Override
			public void onOpenHelp() {
				manageOpenHelpAction();
			}

		};

		List<IGenericAction> listAction = new ArrayList<IGenericAction>();
		listAction.add(genericActionAdapter);

		// With the default helpChapter() returning null, no help button is added.
		if (A3DStringUtils.stringNotNullOrEmpty(helpChapter()))
			tb.setAction(GenericActionFactory.createOpenHelpAction(
					listAction, "Ouvre l'aide contextuelle", "Aide"), false);

		// Kept in a field so the observers can enable or disable it.
		reloadButton = GenericActionFactory.createRefreshAction(
				listAction, "Rafraîchissement de la vue", "Rafraîchissement");

		//Configuration de la boite à boutons de gestion du panneau de gauche
		
			tb.add (reloadButton);

		return tb;
	}
	
	/**
	 * Méthode appelée lors d'un clic sur le bouton d'aide dans la TreeToolBar
	 */
	protected void manageOpenHelpAction() {

		// Checked again here because subclasses may return an empty chapter.
		if (A3DStringUtils.stringNotNullOrEmpty(helpChapter()))
			Active3DRoboHelp.launchHelp(helpChapter());
	}

	/**
	 *  Fournit le chapitre d'aide ; aucun par défaut
	 *
	 * @return String
	 */
	public String helpChapter()
	{
		// Subclasses override this to supply a help chapter; null turns help off.
		return null;
	}
	

	/**
	 * Panneau de gauche : Comporte l'arbre sur lequel s'appuit la création des
	 * objets ainsi que la boite à boutons gérant cette création
	 * 
	 * @return JPanel
	 */
	private JPanel getEFLeftPanel() {

		// The toolbar and search sit in the NORTH area and the tree fills the CENTER.
		JPanel leftPanelReloadable = new JPanel(new BorderLayout());
		
		JPanel treeViewButtonPanel = new JPanel(new BorderLayout());
			treeViewButtonPanel.add(getEFLeftPanelToolBar(), BorderLayout.WEST);
			treeViewButtonPanel.add(getQuickSearchPanel(), BorderLayout.CENTER);
			
		leftPanelReloadable.add(treeViewButtonPanel, BorderLayout.NORTH);
		leftPanelReloadable.add(getEFLeftMainPanel(), BorderLayout.CENTER);
		
		return leftPanelReloadable;
	}
	
	/**
	 * Accesseur : Permet d'accéder à la recherche rapide
	 * Si celle-ci n'est pas instenciée, l'instencie
	 * 
	 * @return : Un A3DQuickSearchPanel
	 */
	private A3DQuickSearchPanel getQuickSearchPanel() {
		if (quickSearchPanel == null) {
			// Created once; the left tree observes it so that searches filter the tree, and views
			// are validated by path.
			quickSearchPanel = new A3DQuickSearchPanel();
				quickSearchPanel.addObserver(getEFLeftMainPanel());
				quickSearchPanel.setValidatePathForViews(true);
			}
		return quickSearchPanel;
	}
	
	public EFMainPanelDataModel getDataModel() {
		return dataModel;
	}

	public EFRightMainPanel getEFRightMainPanel ()
	{
		// initEFRightMainPanel reads the field rather than its parameter, so the field must be
		// assigned before that call.
		if (efRightMainPanel == null)
		{
			efRightMainPanel = new EFRightMainPanel();
			initEFRightMainPanel (efRightMainPanel);
		}
		return efRightMainPanel;
	}

	protected void initEFRightMainPanel(EFRightMainPanel efRightMainPanel) {
		this.efRightMainPanel.addObserver(new IA3DObjectPropertiesObjectsPanelObserver() {
			
			@Override
			public void onReinitalisationEvent(IGTPObject g) {}
			
			@Override
			public void onOkButtonEvent(IGTPObject g, boolean inc) {
			}
			
			@Override
			public void onModificationEvent(IGTPObject g) {}
			
			@Override
			public void onCancelButtonEvent(IGTPObject editingObject, boolean isNew) {
				// Réactive le bouton Rafraichir
				reloadButton.setEnabled(true);
			}
		});

		// Lets the data model reach the properties panel inside the new right panel.
		dataModel.setObjectPropertiesObjectsPanel(this.efRightMainPanel.getObjectPropertiesObjectsPanel());
	}
	/**
	 * permet de mettre une cellule personnalisée dans la table du panneau de droite
	 *
	 * @param personalizedGraphic
	 */
	public void setPersonalizedComponent(IEFPersonalizedGraphic personalizedGraphic)
	{
		getEFRightMainPanel().getObjectPropertiesObjectsPanel().setPersonalizedComponent(personalizedGraphic);
	}

	public void setRelationTypeUsedForCreation(String a3dId) {
		getEFLeftMainPanel().setRelationTypeUsedForCreation(a3dId);
		
	}

	public void setCurrentViewMap(Map<IGTPViewType, List<IGTPView>> currentViewMap) {
		getEFRightMainPanel().setCurrentViewMap(currentViewMap);
	}

	public void setHaveRightCreate(boolean haveRightCreate) {
		this.haveRightCreate = haveRightCreate;
		// Each rights setter keeps its own copy of the flag and pushes it to the panel that
		// enforces it.
		getEFLeftMainPanel().setHaveRightCreate(haveRightCreate);
	}

	public void setHaveRightModify(boolean haveRightModify) {
		this.haveRightModify = haveRightModify;
		// Modify rights affect both sides: editing on the right and modification actions on the
		// left.
		getEFRightMainPanel().setHaveRightModify(haveRightModify);
		getEFLeftMainPanel().setHaveRightModification(haveRightModify);
	}

	public void setHaveRightDelete(boolean haveRightDelete) {
		this.haveRightDelete = haveRightDelete;
		getEFLeftMainPanel().setHaveRightDelete(haveRightDelete);
	}

	public void setHaveRightArchivate(boolean haveRightArchivate) {
		this.haveRightArchivate = haveRightArchivate;
		getEFLeftMainPanel().setHaveRightArchivate(haveRightArchivate);
	}

	public void setHaveRightActivate(boolean haveRightActivate) {
		this.haveRightActivate = haveRightActivate;
		getEFLeftMainPanel().setHaveRightActivate(haveRightActivate);
	}

	public void setSelectionLeftView(List<IGTPView> selectionLeftView) {

		// Each view is made the selection in turn and loaded, so the last one in the list ends up
		// selected. A null list throws a NullPointerException.
		Iterator<IGTPView> it = selectionLeftView.iterator();
		while (it.hasNext()) {
			IGTPView v = it.next();
			dataModel.setSelectionLeftView(v);
			getEFLeftMainPanel().loadView(dataModel.getSelectionLeftView(),true);
		}

		// The quick search is bound to the last view loaded; with an empty list it keeps whatever
		// view was selected before.
		getQuickSearchPanel().setView(dataModel.getSelectionLeftView());
	}

	public void manageSelectedObject(IGTPObject object) {
		
	}

	public void manageUnselectedObject() {
		// The next getEFRightMainPanel call builds a new panel and registers its observers again,
		// but the split pane keeps this empty JPanel on its right.
		efRightMainPanel = null;
		getSplitPane().setRightComponent(new JPanel());
	}

	private Document buildPropertiesObjectsDocument(String fileNameConfig) {

		DocumentBuilder documentBuilder = null;
		Document document = null;

		try {

			documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// The file is read from the classpath; for example, "a.xml" resolves to
			// "/conf/ef/a.xml".
			document = documentBuilder.parse(getClass().getResourceAsStream(EF_CONF_PATH+fileNameConfig));
		} catch (Exception e)
		{
			// Any failure, including a missing resource, is only printed, and null is returned.
			e.printStackTrace();
		}
		
		return document;
	}

}
