package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.regulation.dialog.reversed.coverchoice;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.coverchoice.interfaces.IAbstractCoverChoicePanelObserver;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.coverchoice.interfaces.IContractPerimeterCoverChoice;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.A3DObjectChoicePanel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.quicksearch.tree.ViewTypeQuickSearchTreePanel;
import net.torlatix.shared.graphics.quicksearch.tree.interfaces.IViewTypeQuickSearchTreeAdapter;
import net.torlatix.sr.objects.setting.RegulationConfiguration;

public class ReverseRegulationPerimeterCoverChoicePanel extends JPanel implements IContractPerimeterCoverChoice {

	private static final long serialVersionUID = 7480906407897863019L;

	//
	// VARIABLES
	// 

	/** Liste des observers à notifier lorsque la carte de couverture est modifiée.*/
	protected Set<IAbstractCoverChoicePanelObserver> lstObserver;
	
	/** Carte des DO dont le contrat est couvert. */
	private Map<String, GMAOObject> coverMap;

	/** Allows to set the tree in read only, which means the user cannot modify the tree. Default is false.*/
	private boolean readOnly;
	
	//
	// COMPONENTS
	// 
	
	/** JSplitPane which contains the tree listing DO and the panel showing the selected DO information */
	protected JSplitPane splitPane;
	/** Right panel containing information about the object selected in the tree */
	protected JPanel rightPanelContainer;
	
	/** Panel in charge of displaying the choice of DO to cover by the contract*/
	protected A3DObjectChoicePanel objectChoicePanel;
	/** Form with the details about an intervention object */
	protected A3DObjectPropertiesMainPanel irForm;

	/** Liste des chemins des interventions reglementaire autorisees */
	private List<IGTPQuickSearchPath> lstIRPathAuthorized;
	
	/** Carte des formulaires d'Intervention reglementaire liés par leurs ID*/
	private Map<String, A3DObjectPropertiesMainPanel> irMainPanelMap;

	/** Panel to display when there is no path provided */
	private JPanel emptyPanel;
	
	/** affiche l'arbre dans le panel de gauche*/
	protected ViewTypeQuickSearchTreePanel tree;
	// Niveau configuration
	private RegulationConfiguration srConfig;

	private List<String> lstIrAuthorized;
	
	/**************************************************************************
	 * CONSTRUCTORS
	 **************************************************************************/
	
	public ReverseRegulationPerimeterCoverChoicePanel () {
		this.lstIRPathAuthorized = null;
		initGUI();
	}

	public ReverseRegulationPerimeterCoverChoicePanel (List<IGTPQuickSearchPath> lstIRPathAuthorized, Map<String, GMAOObject> coverMap, RegulationConfiguration srConfig, boolean readOnly) {
		this.readOnly = readOnly;
		this.srConfig = srConfig;

		initData(lstIRPathAuthorized, coverMap);
		initGUI();
	}
	
	/**
	 * Construction de l'IHM : arbre ou panel vide selon les chemins autorisés
	 */
	protected void initGUI() {
		this.setLayout(new BorderLayout());
		// The no-argument constructor leaves the path list null, so it always shows the empty
		// panel and never builds the tree.
		boolean treeOk = A3DUtils.listNotNullOrEmpty(lstIRPathAuthorized);
		add(treeOk ? getSplitPane() : getEmptyPanel(), BorderLayout.CENTER);
		if(treeOk) generateTreeData();
	}

	/**
	 * Initialize data to display
	 * @param lstIRPathAuthorized
	 * @param coverMap
	 */
	protected void initData(List<IGTPQuickSearchPath> lstIRPathAuthorized,	Map<String, GMAOObject> coverMap) {
		
		// Dummy restriction processing just to make sure incoming list is not null not empty
		if(A3DUtils.listNotNullOrEmpty(lstIRPathAuthorized)) {
			this.lstIRPathAuthorized = lstIRPathAuthorized;
			// We extract DO authorized ids from the path list
			lstIrAuthorized = new ArrayList<String>();
			// The lookup of object type "470" is repeated in generateTreeData. Both places must
			// agree, or the filtered cover map and the tree's id list will differ.
			IGTPObjectType ir = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(), "470");
			for(IGTPQuickSearchPath path : lstIRPathAuthorized) {
				// Each authorized path must contain a node of object type "470". Otherwise
				// getLastObjectNodeFromType may give null, and getId() then throws.
				IGTPQuickSearchPathNode pathNode = path.getLastObjectNodeFromType(ir);
				this.lstIrAuthorized.add(pathNode.getId());
			}
			Map<String, GMAOObject> realCoverMap = new HashMap<String, GMAOObject>();
			// Keeps only the covered entries whose key is one of the authorized ids. For example,
			// a cover map with keys {A, B, C} and authorized ids [A, C] leaves {A, C}. A null
			// coverMap throws here once the path list is non-empty.
			for(Map.Entry<String, GMAOObject> entry : coverMap.entrySet()) {
				if(this.lstIrAuthorized.contains(entry.getKey()))
					realCoverMap.put(entry.getKey(), entry.getValue());
			}
			setCoverMap(realCoverMap);
		}
		else {
			this.lstIRPathAuthorized = null;
			setCoverMap(null);
		}
	}

	/**
	 * Regénère l'arbre utilisé pour sélectionner les DO du contrat
	 * @param listIRPath
	 */
	public void refreshTree(List<IGTPQuickSearchPath> listIRPath) {
		this.lstIRPathAuthorized = listIRPath;
		// Removes the current content before adding either the split pane or the empty panel. The
		// split pane and tree are cached, so they are reused rather than rebuilt.
		removeAll();
		boolean treeOk = A3DUtils.listNotNullOrEmpty(listIRPath);
		add(treeOk ? getSplitPane() : getEmptyPanel(), BorderLayout.CENTER);
		if(treeOk) generateTreeData();
	}
	
	/**
	 * split pane.
	 * Composants :
	 * - Gauche : Arbre de sélection des DO
	 * - Droite : Panel de paramétrage d'un DO
	 * @return JSplitPane splitPane
	 */
	protected JSplitPane getSplitPane() {
		if(splitPane == null) {
			splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
			splitPane.setOneTouchExpandable(true);
			splitPane.setContinuousLayout(false);
			splitPane.setDividerSize(5);

			splitPane.setRightComponent(getRightPanelContainer());
			splitPane.setLeftComponent(getTree());

			splitPane.setDividerLocation(250);
		}
		return splitPane;
	}
	
	/**
	 * Panel used when there is no starting DO path given
	 * @return
	 */
	protected JPanel getEmptyPanel() {
		if(emptyPanel == null) {
			emptyPanel = new JPanel(new GridBagLayout());
			emptyPanel.add(new JLabel("Vous devez sélectionner au moins une instance de CIC qui est concernée par du réglementaire."), A3DUtils.createGridBagConstraint(0, 0, 10, 10, 10, 10, 0, 10, 1.0, 0.01));
		}
		return emptyPanel;
	}
	
	protected JPanel getRightPanelContainer () {
		if(rightPanelContainer == null) {
			rightPanelContainer = new JPanel(new BorderLayout());
		}
		return rightPanelContainer;
	}

	private Map<String, A3DObjectPropertiesMainPanel> getIRMainPanelMap() {
		if(irMainPanelMap == null) {
			irMainPanelMap = new HashMap<String, A3DObjectPropertiesMainPanel>();
		}
		return irMainPanelMap;
	}

	/**
	 * Show node properties regarding the selected object
	 * @param node
	 */
	private void manageNodeSelection (A3DXMLTreeNode node) {
		String idObject = node.getElement().getAttribute("id");
		getRightPanelContainer().removeAll();
		// The form is only shown for ids in the authorized list. Any other selection just leaves
		// the right panel empty.
		if(A3DStringUtils.stringNotNullOrEmpty(idObject) && lstIrAuthorized != null && lstIrAuthorized.contains(idObject)) {
			GMAOObject obj = GMAODataManager.getDataManager().getGMAOObject(idObject);
			if(obj != null && obj.isRegulationIntervention()) {
				irForm = null;
				// A new form is built on each selection, so no state carries over from the
				// previously selected intervention.
				irForm = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication)null);
				irForm.setOverrideRights(true);
				irForm.initalizeData(obj.getObject(), null);
				irForm.setBorder(BorderFactory.createTitledBorder("Intervention réglementaire" + (A3DStringUtils.stringNotNullOrEmpty(obj.getLibelle()) ? " : " + obj.getLibelle() : "")));
				getRightPanelContainer().add(irForm);
			}
		}
		// Needed after removeAll and add so Swing lays out and repaints the right panel with its
		// new content.
		revalidate();
		repaint();
	}

	//
	// PUBLIC METHODS
	//

	/**
	 * @return the coverMap
	 */
	@Override
	public Map<String, GMAOObject> getCoverMap() {
		if(coverMap == null) {
			coverMap = new HashMap<String, GMAOObject>();
		}
		return coverMap;
	}
	
	/**
	 * @param coverMap the coverMap to set
	 */
	@Override
	public void setCoverMap(Map<String, GMAOObject> coverMap) {
		// An empty or null map is stored as null, not as an empty map. Readers must go through
		// getCoverMap(), which lazily builds an empty map. The incoming map is always copied, so
		// later changes by the caller do not reach this panel.
		Map<String, GMAOObject> newMap = (A3DUtils.mapNotNullOrEmpty(coverMap) ? new HashMap<String, GMAOObject>(coverMap) : null);
		// The previous map is cleared before being dropped. Any caller still holding a map
		// returned earlier by getCoverMap() will see it empty after this call.
		if(this.coverMap != null) this.coverMap.clear();
		this.coverMap = null;
		this.coverMap = newMap;
	}
	

	/**
	 * Mise à jour des DO sélectionnés dans l'arbre
	 * @param coverMap
	 */
	public void setSelectedIR(Map<String, GMAOObject> coverMap) {
		// Replaces the cover map with a copy, then clears the tree's check marks so that only the
		// ids in the new map end up checked. If a caller passes getCoverMap() itself, setCoverMap
		// copies it before clearing the old map, so the entries survive.
		setCoverMap(coverMap);
		getTree().getJXMLTree().clearA3dXmlTreeNodeSelection();
		getTree().uncheckOpenedTreeNodes();
		// Update the tree selection
		if(A3DUtils.mapNotNullOrEmpty(getCoverMap())) {
			// The tree selects nodes whose "type" is OBJ and whose "id" is one of the covered ids.
			Map<String,List<String>> conditions = new HashMap<String,List<String>>();
			conditions.put("type", Arrays.asList(new String[] {"OBJ"}));
			conditions.put("id", new ArrayList<String>());
			for(String idObject : getCoverMap().keySet()) {
				conditions.get("id").add(idObject);
			}
			getTree().setSelectedNodesEqualsN(conditions, true);
			// Clears the condition map after the call. This assumes setSelectedNodesEqualsN does
			// not keep a reference to it.
			conditions.clear();
		}
	}
	/**
	 * Generate the tree's data regarding the object found in DB
	 */
	public void generateTreeData () {	
		
		// Rebuilds the authorized id list from the current paths, because refreshTree can replace
		// the paths after construction. This method assumes lstIRPathAuthorized is non-empty and
		// srConfig is set. Callers only reach it when the list passed listNotNullOrEmpty.
		lstIrAuthorized = new ArrayList<String>();
		
			IGTPObjectType ir = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(), "470");

			for(IGTPQuickSearchPath path : lstIRPathAuthorized) {
				IGTPQuickSearchPathNode pathNode = path.getLastObjectNodeFromType(ir);
				this.lstIrAuthorized.add(pathNode.getId());
			}

		
		// Conditions d'entrée
		Map<String,Collection<String>> cond = new HashMap<String,Collection<String>>();
		// The same list instance is handed to the tree as its "id" filter. A later rebuild assigns
		// a new list instead of changing this one.
		cond.put("id", lstIrAuthorized);
		
		// Ajout du viewType en cours
		Map<IGTPViewType,List<IGTPQuickSearchPath>> mapIRPath = new HashMap<IGTPViewType,List<IGTPQuickSearchPath>>();
		mapIRPath.put(srConfig.getRegulationView().getViewType(), lstIRPathAuthorized);
		
		// Initialisation de l'arbre
		getTree().initData(mapIRPath, cond);		
		
		// On définit ceux du contrat comme étant checkés.
		setSelectedIR(getCoverMap());
	}

	/**
	 * Tree in charge of displaying all authorized DO regarding the contract
	 * @return The tree
	 */
	protected ViewTypeQuickSearchTreePanel getTree() {
		if(tree == null) {
			tree = new ViewTypeQuickSearchTreePanel(false) {

				private static final long serialVersionUID = -6805855860363112130L;

				@Override
				protected void manageNodeSelection(A3DXMLTreeNode node, Object obj) {
					ReverseRegulationPerimeterCoverChoicePanel.this.manageNodeSelection(node);
				}
			};
			// In read-only mode no check observer is registered, so the cover map cannot be
			// changed from the tree.
			if(!readOnly) {
				tree.addObserver(new IViewTypeQuickSearchTreeAdapter() {

					@Override
					public void onUncheckObject(String idObj) {
						ReverseRegulationPerimeterCoverChoicePanel.this.getCoverMap().remove(idObj);
						ReverseRegulationPerimeterCoverChoicePanel.this.coverSelectionHasChanged(null);
					}

					@Override
					public void onCheckObject(String idObj) {
						// Stores whatever the data manager returns for the id, which may be null.
						// Observers then receive a null cover, just as they do on uncheck.
						ReverseRegulationPerimeterCoverChoicePanel.this.getCoverMap().put(idObj, GMAODataManager.getDataManager().getGMAOObject(idObj));
						ReverseRegulationPerimeterCoverChoicePanel.this.coverSelectionHasChanged(null);
					}
				});
			}
			tree.setEnabled(!readOnly);
		}
		return tree;
	}

	/**
	 * Builds, per view type, the intervention paths found for the given ids in the CIC view. Paths
	 * that go through a specialisation are kept only if their classification is linked to that
	 * specialisation. It returns an empty map when the id list is empty or no CIC view type is
	 * configured.
	 */
	private Map<IGTPViewType, List<IGTPQuickSearchPath>> getValidInterventionPathMap (Collection<String> lstIdIR) {
		Map<IGTPViewType, List<IGTPQuickSearchPath>> validPathIRByVT = new HashMap<IGTPViewType, List<IGTPQuickSearchPath>>();

		// Init
		List<IGTPQuickSearchPath> validPathIR = new ArrayList<IGTPQuickSearchPath>();

		// Recherche uniquement si des DO sont associees au contrat
		if(A3DUtils.listNotNullOrEmpty(lstIdIR)) {

			String idVT = null;
			IGTPView cicView = null;
			ContractWarrantyConfiguration conf = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
			if(conf != null && conf.getCICView(DeskTopFrame.getCurrentWorkspace()) != null) {
				cicView = conf.getCICView(DeskTopFrame.getCurrentWorkspace());
				idVT = cicView.getViewTypeId();
			}
			
			if(A3DStringUtils.stringNotNullOrEmpty(idVT)) {
				// Recherches de réglementaire sur les DO et toutes les instances des types de specialisation et de classification
				String lstIMId = A3DUtils.join(lstIdIR, ", ");
				
				IGTPObjectType otSpec = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(), "13");
				IGTPObjectType otClassif = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(), "11");
				
				Map<String, List<IGTPQuickSearchPath>> mapPathIntervention = new HashMap<String, List<IGTPQuickSearchPath>>();
				Map<String, List<IGTPQuickSearchPath>> mapPathSpecialisation = new HashMap<String, List<IGTPQuickSearchPath>>();

				IGTPQuickSearchManager manager = null;

				// 1) Get DOA paths
				manager = GTPDataFactory.getGTPDataFactory().getDataManager().executeQuickSearch(DeskTopFrame.getCurrentWorkspace().getId(), idVT, "", "", lstIMId, "", "0", "1", false, false, -1);
				mapPathIntervention.put(idVT, cicView.getValidPathList(manager.getPathList()));

				// 2) Get all specialisation paths (filter only valid on next step)
				manager = GTPDataFactory.getGTPDataFactory().getDataManager().executeQuickSearch(DeskTopFrame.getCurrentWorkspace().getId(), idVT, "", "", "", otSpec.getId(), "0", "1", false, false, -1);
				List<IGTPQuickSearchPath> allSpecialisationPath = cicView.getValidPathList(manager.getPathList());

				// 3) Filter all classification path belongs to specialisation
				Map<String, List<String>> mapClassifBySpec = new HashMap<String, List<String>>();
				// This variable is reused in step 4, so its value from the step 3 loop is
				// overwritten before being read.
				String curIdSpecialisation = null;
				// Builds a map from specialisation id to the classification ids found directly
				// before it in a path. Only paths whose next-to-last type is the classification
				// type count.
				for(IGTPQuickSearchPath specialisationPath : allSpecialisationPath) {
					// Extract specialisation id
					curIdSpecialisation = specialisationPath.getLastObjectNode().getId();
					// Get classifications linked to current specialisation
					if(A3DStringUtils.stringNotNullOrEmpty(specialisationPath.getNextToLastObjectTypeNode().getId()) && specialisationPath.getNextToLastObjectTypeNode().getId().equals(otClassif.getId())) {
						if(!mapClassifBySpec.containsKey(curIdSpecialisation)) {
							mapClassifBySpec.put(curIdSpecialisation, new ArrayList<String>());
						}
						mapClassifBySpec.get(curIdSpecialisation).add(specialisationPath.getNextToLastObjectNode().getId());
					}
				}

				mapPathSpecialisation.put(idVT, allSpecialisationPath);

				String curIdClassification = null;
				IGTPQuickSearchPathNode curNode = null;
				// 4) Get DOA valid paths (not bounded by filters)
				for(IGTPQuickSearchPath pathIR : mapPathIntervention.get(idVT)) {
					// For paths with spec and classif followed instance, we have to check if classif is contained in spec filter
					if(pathIR.containsObjectType(otSpec)) {
						// Primary node must be classification, we want it id
						curNode = pathIR.getLastObjectNodeFromType(otClassif);
						if(curNode != null) {
							curIdClassification = curNode.getId();
							// Primary node must be specialisation, we want it id
							curNode = pathIR.getLastObjectNodeFromType(otSpec);
							if(curNode != null) {
								curIdSpecialisation = curNode.getId();
								// Check if valid spec/classif and add it to valid path list 
								if(mapClassifBySpec.containsKey(curIdSpecialisation) && mapClassifBySpec.get(curIdSpecialisation).contains(curIdClassification)) {
									validPathIR.add(pathIR);
								}
							}
						}
					}
					// Other interventions are added to valid paths
					else {
						validPathIR.add(pathIR);
					}
				}

				// 5) Get the final list
				validPathIRByVT.put(GTPDataFactory.getGTPDataFactory().getDataManager().getViewType(idVT), validPathIR);
			}
		}

		return validPathIRByVT;
	}
	
	//
	// JOBS
	// 


	 /**
	  * Ajout d'un observer à notifier.
	  * @param obs
	  */
	@Override
	public void addObserver (IAbstractCoverChoicePanelObserver obs) {
		// Null observers are ignored. The HashSet also prevents duplicates, so each observer is
		// notified at most once per change.
		if(obs != null) {
			if(lstObserver == null) {
				lstObserver = new HashSet<IAbstractCoverChoicePanelObserver>();
			}
			if(!lstObserver.contains(obs)) {
				lstObserver.add(obs);
			}
		}
	}

	/** Suppression d'un observer */
	@Override
	public void removeObserver (IAbstractCoverChoicePanelObserver obs) {
		if(lstObserver != null && lstObserver.contains(obs)) {
			lstObserver.remove(obs);
		}
	}

	@Override
	public void coverSelectionHasChanged (GMAOObject cover) {
		if(lstObserver != null) {
			// Iterates the live set. An observer that adds or removes observers while being
			// notified will cause a ConcurrentModificationException.
			for(IAbstractCoverChoicePanelObserver obs : lstObserver) {
				obs.onCoverChoiceChanged(cover);
			}
		}
	}

	/**
	 * Allows to remove an element from the selection
	 * @param forbiddenIR
	 */
	public void removeSelectedCoverFromForbiddenIR(Set<String> forbiddenIR) {
		if(forbiddenIR != null) {
			for(String id : forbiddenIR) {
				getCoverMap().remove(id);
			}
		}
		// Reapplies the selection so that removed ids are also unchecked in the tree.
		setSelectedIR(getCoverMap());
	}
}
