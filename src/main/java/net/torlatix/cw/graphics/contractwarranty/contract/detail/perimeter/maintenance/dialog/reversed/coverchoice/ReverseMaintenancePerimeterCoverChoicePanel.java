/*
 * Builds the panel for choosing which maintenance interventions a reversed perimeter covers: a
 * tree of quick search paths on the left and, on the right, the properties of the selected
 * intervention. The data constructor first filters the cover map down to the authorized
 * intervention ids, then initGUI shows the split pane, or a message panel when no id is
 * authorized. generateTreeData runs two quick searches, fills the tree with the intervention paths
 * that pass the specialisation/classification check, and checks the nodes already in the cover
 * map. In editable mode, checking or unchecking a tree node updates coverMap and notifies every
 * registered observer with a null cover.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.maintenance.dialog.reversed.coverchoice;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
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
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.quicksearch.tree.ViewTypeQuickSearchTreePanel;
import net.torlatix.shared.graphics.quicksearch.tree.interfaces.IViewTypeQuickSearchTreeAdapter;

public class ReverseMaintenancePerimeterCoverChoicePanel extends JPanel implements IContractPerimeterCoverChoice {
	
	private static final long serialVersionUID = 8343665616735548246L;
	
	/**
	 * Created lazily by addObserver; a HashSet, so the same observer is never held twice and
	 * notification order is unspecified.
	 */
	protected Set<IAbstractCoverChoicePanelObserver> lstObserver;
	
	/**
	 * Selected covers keyed by object id; null means none selected, and setCoverMap always stores
	 * a copy rather than the caller's map.
	 */
	private Map<String, GMAOObject> coverMap;
	/**
	 * Ids of the interventions the user may pick; when null or empty the empty message panel
	 * replaces the split pane.
	 */
	private List<String> lstIMAuthorized = null;
	
	/**
	 * Read only when getTree first builds the tree, so it must be set before initGUI; a later
	 * change has no effect on an existing tree.
	 */
	private boolean readOnly;
	
	private JPanel emptyPanel;
	protected JSplitPane splitPane;
	protected JPanel rightPanelContainer;
	protected ViewTypeQuickSearchTreePanel tree;
	
	protected A3DObjectPropertiesMainPanel imForm;
	
	/**
	 * Default ReverseMaintenancePerimeterCoverChoicePanel constructor
	 */
	public ReverseMaintenancePerimeterCoverChoicePanel () {
		// No data is received, so lstIMAuthorized stays null and initGUI shows the empty message
		// panel.
		initGUI();
	}
	
	public ReverseMaintenancePerimeterCoverChoicePanel(List<String> lstIMAuthorized, Map<String, GMAOObject> coverMap, boolean readOnly) {
		super();
		// Set first because initGUI reaches getTree through getSplitPane, and initData runs before
		// initGUI because initGUI chooses its panel from lstIMAuthorized.
		this.readOnly = readOnly;
		initData(lstIMAuthorized, coverMap);
		initGUI();
	}
	
	/**
	 * Keeps only the cover entries whose key is an authorized id: authorized [A, B] with covers
	 * {A, C} gives {A}. coverMap is iterated directly, so it must be non-null whenever the list is
	 * non-empty; an empty or null list empties the covers.
	 */
	protected void initData(List<String> lstIMAuthorized, Map<String, GMAOObject> coverMap)
	{
		if(A3DUtils.listNotNullOrEmpty(lstIMAuthorized)){
			this.lstIMAuthorized = lstIMAuthorized;
			
			Map<String, GMAOObject> realCoverMap = new HashMap<>();
			
			for (Map.Entry<String, GMAOObject> et : coverMap.entrySet()) {
				if (this.lstIMAuthorized.contains(et.getKey())) {
					realCoverMap.put(et.getKey(), et.getValue());
				}
			}
			
			setCoverMap(realCoverMap);
		}else {
			lstIMAuthorized = null;
			setCoverMap(null);
		}
		
	}
	
	protected void initGUI() {
		setLayout(new BorderLayout());
		
		// We add the split pane in the middle if we have data. Empty panel if not..
		add(A3DUtils.listNotNullOrEmpty(lstIMAuthorized) ? getSplitPane() : getEmptyPanel(), BorderLayout.CENTER);
	}
	
	protected JPanel getEmptyPanel(){
		
		// Built once and reused, as refreshTree may add it again after removeAll.
		if(emptyPanel == null){
			emptyPanel = new JPanel(new GridBagLayout());
			emptyPanel.add(
					new JLabel("Vous devez s\u00e9lectionner au moins une instance de CIC qui est concern\u00e9e par de la maintenance."),
					A3DUtils.createGridBagConstraint(	0, 0,
							10, 10, 10, 10,
							GridBagConstraints.NONE, GridBagConstraints.CENTER,
							1.0, 0.01));
		}
		return emptyPanel;
	}
	
	protected JSplitPane getSplitPane() {
		// Built once; refreshTree re-adds the same instance, which keeps the tree and the right
		// panel.
		if (splitPane == null) {
			splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
			splitPane.setOneTouchExpandable(true);
			splitPane.setContinuousLayout(false);
			splitPane.setDividerSize(5);
			splitPane.setDividerLocation(0.3);
			
			splitPane.setLeftComponent(getTree());
			splitPane.setRightComponent(getRightPanelContainer());
		}
		return splitPane;
	}
	
	protected JPanel getRightPanelContainer() {
		
		if (rightPanelContainer == null) {
			rightPanelContainer = new JPanel(new BorderLayout());
		}
		return rightPanelContainer;
	}
	
	/**
	 * generateTreeData
	 */
	public void generateTreeData() {
		// The id condition restricts the tree to authorized ids; the covers are re-checked
		// afterwards because rebuilding the tree does not carry the previous checks.
		Map<String, Collection<String>> cond = new HashMap<>();
		cond.put("id", lstIMAuthorized);
		getTree().initData(getValidInterventionPathMap(lstIMAuthorized), cond);
		setSelectedIM(getCoverMap());
	}
	
	protected ViewTypeQuickSearchTreePanel getTree() {
		if (tree == null) {
			// Create the tree
			tree = new ViewTypeQuickSearchTreePanel(false) {
				private static final long serialVersionUID = -6805855860363112130L;

				/*
				 * On node selection
				 * 
				 * @see net.torlatix.shared.graphics.quicksearch.tree.ViewTypeQuickSearchTreePanel#manageNodeSelection(net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode, java.lang.Object)
				 */
				@Override
				protected void manageNodeSelection(A3DXMLTreeNode node, Object obj) {
					ReverseMaintenancePerimeterCoverChoicePanel.this.manageNodeSelection(node);
				}
			};

			// In read-only mode no listener is attached, so clicks never change coverMap.
			if (!readOnly) {
				// Add the observer to follow the tree selection / deselection
				tree.addObserver(new IViewTypeQuickSearchTreeAdapter() {

					/*
					 * (non-Javadoc)
					 * 
					 * @see net.torlatix.shared.graphics.quicksearch.tree.interfaces.IViewTypeQuickSearchTreeAdapter#onUncheckObject(java.lang.String)
					 */
					@Override
					public void onUncheckObject(String idObj) {
						// getCoverMap creates the map if needed, so removing from an empty
						// selection does not fail.
						getCoverMap().remove(idObj);
						coverSelectionHasChanged(null);
					}

					/*
					 * (non-Javadoc)
					 * 
					 * @see net.torlatix.shared.graphics.quicksearch.tree.interfaces.IViewTypeQuickSearchTreeAdapter#onCheckObject(java.lang.String)
					 */
					@Override
					public void onCheckObject(String idObj) {
						// The cover value is fetched from the data manager by id at check time.
						getCoverMap().put(idObj, GMAODataManager.getDataManager().getGMAOObject(idObj));
						coverSelectionHasChanged(null);
					}

				});
			}

			tree.setEnabled(!readOnly);
		}
		return tree;
	}
	
	/**
	 * Displays data of node <code>node</code> in the right panel of the split pane.
	 * 
	 * @param node
	 */
	private void manageNodeSelection(A3DXMLTreeNode node) {
		// The right panel is emptied on every selection, so a node that is not an authorized
		// maintenance intervention leaves it blank.
		String idObject = node.getElement().getAttribute("id");

		getRightPanelContainer().removeAll();
		if (A3DStringUtils.stringNotNullOrEmpty(idObject) && lstIMAuthorized != null && lstIMAuthorized.contains(idObject)) {
			GMAOObject obj = GMAODataManager.getDataManager().getGMAOObject(idObject);

			if (obj != null && obj.isMaintenanceIntervention()){
				// Prepare the panel
				imForm = null;
				// A fresh form is built for each selection, with rights overridden so the
				// intervention properties can be shown.
				imForm = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication) null);
				imForm.setOverrideRights(true);

				// Init the panel...
				imForm.initalizeData(obj.getObject(), null);
				// The label is appended only when non-empty, e.g. "Intervention de maintenance :
				// Pump" or just "Intervention de maintenance".
				imForm.setBorder(BorderFactory.createTitledBorder("Intervention de maintenance" + (A3DStringUtils.stringNotNullOrEmpty(obj.getLibelle()) ? " : " + obj.getLibelle() : "")));
				getRightPanelContainer().add(imForm);
			}
		}
		// Needed after removeAll/add so Swing lays out and redraws the changed right panel.
		revalidate();
		repaint();
	}	
	
	/**
	 * refreshTree : Reload
	 * 
	 * @param listIM
	 */
	public void refreshTree(List<String> listIM){
		// The cover map is not re-filtered against the new list, but the tree is rebuilt from it.
		lstIMAuthorized = listIM;
		
		removeAll();
		
		// We add the split pane in the middle if we have data. Empty panel if not..
		boolean treeOk = A3DUtils.listNotNullOrEmpty(lstIMAuthorized);
		add(treeOk ? getSplitPane() : getEmptyPanel(), BorderLayout.CENTER);
		
		// Runs even with an empty list, in which case the path map is empty.
		generateTreeData();
		revalidate();
		repaint();
	}
	
	/**
	 * Get a map of valid path quick search per viewtype
	 * and perform a quick search.
	 * @param lstIdIM
	 * @return quick search results filtered per viewtype.
	 */
	private Map<IGTPViewType, List<IGTPQuickSearchPath>> getValidInterventionPathMap(Collection<String> lstIdIM){
		// The result has at most one entry, keyed by the view type of the configured CIC view; it
		// stays empty when there are no ids, no configuration, no CIC view or no view type id.
		Map<IGTPViewType, List<IGTPQuickSearchPath>> validPathIMByVT = new HashMap<>();
		List<IGTPQuickSearchPath> validPathIM = new ArrayList<>();
		
		if (A3DUtils.listNotNullOrEmpty(lstIdIM)) {
			String idVT = null;
			IGTPView cicView = null;
			ContractWarrantyConfiguration conf = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
			// On récupère la VT de la vue CIC
			if (conf != null && conf.getCICView(DeskTopFrame.getCurrentWorkspace()) != null) {
				cicView = conf.getCICView(DeskTopFrame.getCurrentWorkspace());
				idVT = cicView.getViewTypeId();
			}
			
			if (A3DStringUtils.stringNotNullOrEmpty(idVT)) {
				// Ids joined as one search argument, e.g. [A, B] becomes "A, B".
				String lstIMId = A3DUtils.join(lstIdIM, ", ");
				IGTPObjectType otSpec = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(), "13");
				IGTPObjectType otClassif = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(), "11");
				
				Map<String, List<IGTPQuickSearchPath>> mapPathIntervention = new HashMap<>();
				Map<String, List<IGTPQuickSearchPath>> mapPathSpecialisation = new HashMap<>();
				
				// First search: paths of the requested interventions, kept only where the CIC view
				// reports them valid.
				IGTPQuickSearchManager manager = GTPDataFactory.getGTPDataFactory().getDataManager().executeQuickSearch(DeskTopFrame.getCurrentWorkspace().getId(), idVT, "", "", lstIMId, "", "0", "1", false, false, -1);
				mapPathIntervention.put(idVT, cicView.getValidPathList(manager.getPathList()));
				
				// Second search: every valid path ending at an object of the specialisation type,
				// used to learn which classifications each specialisation hangs under.
				manager = GTPDataFactory.getGTPDataFactory().getDataManager().executeQuickSearch(DeskTopFrame.getCurrentWorkspace().getId(), idVT, "", "", "", otSpec.getId(), "0", "1", false, false, -1);
				List<IGTPQuickSearchPath> allSpecialisationPath = cicView.getValidPathList(manager.getPathList());

				// Map to classifications linked to specialisations
				Map<String, List<String>> mapClassifBySpec = new HashMap<>();
				String curIdSpecialisation = null;
				// Records classification ids per specialisation when the node just before the
				// specialisation is of the classification type: a path ending in classification C1
				// then specialisation S1 gives S1 -> [C1].
				for (IGTPQuickSearchPath specialisationPath : allSpecialisationPath) {
					
					curIdSpecialisation = specialisationPath.getLastObjectNode().getId();
					
					if (A3DStringUtils.stringNotNullOrEmpty(specialisationPath.getNextToLastObjectTypeNode().getId()) && specialisationPath.getNextToLastObjectTypeNode().getId().equals(otClassif.getId())) {
						
						// First put in map
						if (!mapClassifBySpec.containsKey(curIdSpecialisation)) {
							mapClassifBySpec.put(curIdSpecialisation, new ArrayList<String>());
						}
						
						mapClassifBySpec.get(curIdSpecialisation).add(specialisationPath.getNextToLastObjectNode().getId());
					}
				}
				mapPathSpecialisation.put(idVT, allSpecialisationPath);
				
				String curIdClassification = null;
				IGTPQuickSearchPathNode curNode = null;

				// An intervention path with a specialisation is kept only if its last
				// classification and last specialisation form a recorded pair: with S1 -> [C1], a
				// path through C2 and S1 is dropped, and so is one with no classification node.
				// Paths without a specialisation are always kept.
				for (IGTPQuickSearchPath pathIM : mapPathIntervention.get(idVT)) {
					
					if (pathIM.containsObjectType(otSpec)) {
						// Get classification id
						curNode = pathIM.getLastObjectNodeFromType(otClassif);
						
						if (curNode != null) {
							curIdClassification = curNode.getId();
							
							// Get specialisation id
							curNode = pathIM.getLastObjectNodeFromType(otSpec);
							if (curNode != null) {
								curIdSpecialisation = curNode.getId();
								
								// Check if classif is linked to specialisation
								if (mapClassifBySpec.containsKey(curIdSpecialisation) && mapClassifBySpec.get(curIdSpecialisation).contains(curIdClassification)) {
									validPathIM.add(pathIM);
								}
							}
						}
					} else {
						// No specialisation in the path. We display the intervention
						validPathIM.add(pathIM);
					}
				}
				
				validPathIMByVT.put(GTPDataFactory.getGTPDataFactory().getDataManager().getViewType(idVT), validPathIM);
			}
		}
		
		return validPathIMByVT;
	}
	
	public void setSelectedIM(Map<String, GMAOObject> coverMap) {
		// The copy inside setCoverMap is taken before the old map is cleared, so passing
		// getCoverMap() itself keeps its entries.
		setCoverMap(coverMap);
		getTree().getJXMLTree().clearA3dXmlTreeNodeSelection();
		// Existing checks and selection are cleared first, so ids no longer in the cover map end
		// up unchecked.
		getTree().uncheckOpenedTreeNodes();
		
		if (A3DUtils.mapNotNullOrEmpty(getCoverMap())) {
			Map<String, List<String>> conditions = new HashMap<>();
			// Only object nodes are matched, so a path node with a cover's id but another type
			// stays unchecked.
			conditions.put ("type", Arrays.asList("OBJ"));
			conditions.put ("id", new ArrayList<String>());
			
			for (String idObject : getCoverMap().keySet()) {
				conditions.get("id").add(idObject);
			}
			
			getTree().setSelectedNodesEqualsN(conditions, true);
			conditions.clear();
		}
	}
	
	public void removeSelectedCoverFromForbiddenIM(Set<String> forbiddenIM) {
		if (forbiddenIM != null) {
			for (String id : forbiddenIM) {
				getCoverMap().remove(id);				
			}
		}
		// Re-applies the reduced cover map to the tree so forbidden ids are unchecked.
		setSelectedIM(getCoverMap());
	}

	@Override
	public Map<String, GMAOObject> getCoverMap() {
		// Lazy creation lets the tree listeners and removeSelectedCoverFromForbiddenIM add or
		// remove entries without a null check.
		if (coverMap == null) {
			coverMap = new HashMap<>();
		}
		
		return coverMap;
	}

	@Override
	public void setCoverMap(Map<String, GMAOObject> coverMap) {
		// Copy of the received map
		Map<String, GMAOObject> nMap = A3DUtils.mapNotNullOrEmpty(coverMap) ? new HashMap<String, GMAOObject>(coverMap) : null;
		
		if (this.coverMap != null) {
			this.coverMap.clear();
		}
		this.coverMap = null;
		
		this.coverMap = nMap;
	}

	@Override
	public void addObserver(IAbstractCoverChoicePanelObserver obs) {
		
		if (obs != null) {
			if(lstObserver == null){
				lstObserver = new HashSet<>();
			}

			if (!lstObserver.contains(obs)){
				lstObserver.add(obs);
			}
		}
	}

	@Override
	public void removeObserver(IAbstractCoverChoicePanelObserver obs) {
		if (lstObserver != null && lstObserver.contains(obs)){
			lstObserver.remove(obs);
		}
	}

	@Override
	public void coverSelectionHasChanged(
			GMAOObject cover) {
		// Each observer is called with the given cover; the tree listeners pass null, meaning only
		// that the selection changed.
		if (lstObserver != null) {
			for (IAbstractCoverChoicePanelObserver obs : lstObserver) {
				obs.onCoverChoiceChanged(cover);
			}
		}
	}
	
}
