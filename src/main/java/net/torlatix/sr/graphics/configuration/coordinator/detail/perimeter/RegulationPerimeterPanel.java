package net.torlatix.sr.graphics.configuration.coordinator.detail.perimeter;

import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;
import com.jidesoft.swing.PartialSide;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.treeview.CICViewTreePanelWithoutSpec;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.perimeter.AlreadyDonePlacesPanel;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.IAlreadyDonePlacesPanelObserver;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.adapter.ObjectChoiceAdapterObserver;
import net.torlatix.mi.graphics.shared.A3DObjectChoicePanel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.coordinator.perimeter.AbstractPerimeterPanel;
import net.torlatix.shared.graphics.tree.A3DGMAOGenericTreePanel;
import net.torlatix.sr.objects.coordinator.RegulationCoordinator;
import net.torlatix.sr.objects.coordinator.RegulationCoordinatorPerimeter;
import net.torlatix.sr.objects.setting.RegulationConfiguration;

/**
 * Panel d'échanges IHM pour la saisie du périmètre
 */
public class RegulationPerimeterPanel extends AbstractPerimeterPanel<Map<String, GMAOObject>> {

	private static final long serialVersionUID = 1655739748643337205L;
	
	private JSplitPane splitPane1;
	private RegulationCoordinatorPlacesChoicePanel placesPanel;
	private JPanel containerPanel;
	private A3DObjectChoicePanel coveragePanel;
	private AlreadyDonePlacesPanel alreadyDonePlacesPanel;
	private CICViewTreePanelWithoutSpec CICPanel;
	
	private JideTabbedPane mainTabbedPane;
	

	/**
	 * Contient le lieu sélectionné actuellement dans la liste
	 */
	private IGTPObject currentPlace = null;
	
	/**
	 * Map des lieux et de leur couverture
	 * 
	 * <br/>String -> L'id du lieu<br/>
	 * Map -> Une map des id des objets de couverture et des objets correspondants
	 */
	private Map<String, Map<String, GMAOObject>> mapOfCoverageOR;
	private Map<String, Map<String, GMAOObject>> mapOfCoverageCIC;
	
	private final boolean isReadOnly;
	private boolean coverageORRights;
	private boolean coverageCICRights;
	
	List<String> listOTOR;
	List<String> listOTCIC;
	
	public RegulationPerimeterPanel(){
		
		this.initComponents();
		mapOfCoverageOR = new HashMap<String, Map<String, GMAOObject>>();
		mapOfCoverageCIC = new HashMap<String, Map<String, GMAOObject>>();
		currentPlace = null;

		
		isReadOnly = false;
		
		// initComponents must run first: initUI and initEvents use placesPanel and
		// alreadyDonePlacesPanel.
		initUI();
		initEvents();
	}

	/**
	 * Ne pas passer par la garbage pour la suppression
	 */
	public void destroyPanel(){

		// The parent state is released first. The child panels are then destroyed and every
		// reference is set to null.
		super.destroyPanel();
		
		this.splitPane1 = null;
		if(this.placesPanel != null) this.placesPanel.destroyPanel();
		this.placesPanel = null;
		
		this.containerPanel = null;
		
		if(this.coveragePanel != null) this.coveragePanel.destroyPanel();
		this.coveragePanel = null;
		if(this.alreadyDonePlacesPanel != null) this.alreadyDonePlacesPanel.destroyPanel();
		this.alreadyDonePlacesPanel = null;

		if(this.CICPanel != null) this.CICPanel.destroyPanel();
		this.CICPanel = null;

		this.mainTabbedPane = null;
		

		this.currentPlace = null;
		
		if(this.mapOfCoverageOR != null){
			// Each inner map is emptied before the outer one, so maps already handed out by the
			// perimeter getters are emptied too.
			for(Entry<String, Map<String, GMAOObject>> cEntry : this.mapOfCoverageOR.entrySet()){
				cEntry.getValue().clear();
			}
			this.mapOfCoverageOR.clear();
			this.mapOfCoverageOR = null;
		}

		if(this.mapOfCoverageCIC != null){
			for(Entry<String, Map<String, GMAOObject>> cEntry : this.mapOfCoverageCIC.entrySet()){
				cEntry.getValue().clear();
			}
			this.mapOfCoverageCIC.clear();
			this.mapOfCoverageCIC = null;
		}
		
		if(listOTOR!=null){
			listOTOR.clear();
		}
		listOTOR = null;
		if(listOTCIC!=null){
			listOTCIC.clear();
		}
		listOTCIC = null;
	}
	

	
	@SuppressWarnings("unchecked")
	protected JideTabbedPane getMainTabbedPane() {

		// Created lazily, on first use. initComponents calls this before the choice panels are
		// otherwise requested, so it also builds both of them.
		if (this.mainTabbedPane== null){
			
			this.mainTabbedPane = new JideTabbedPane();
			this.mainTabbedPane.addTab("Choix des familles réglementaires", getORChoicePanel());
			this.mainTabbedPane.addTab("Choix des classifications CIC", getCICChoicePanel());
		}
		return this.mainTabbedPane;
	}

	/**
	 * Initialisation des événements sur les choix
	 */
	private void initEvents(){
		
		placesPanel.addObserver(new ObjectChoiceAdapterObserver() {
			
			public void onObjectSelected(Object obj) {
				manageSelectedPlacesChanged((IGTPObject)obj);
			}
			
			public void onCheckBoxStateChanged(Set<?> lstSelectedObj){
				Set<Object> lstCheckedObj = (Set<Object>)lstSelectedObj;
				
				manageCheckedPlacesChanged(lstCheckedObj);
			}
		});
		
		
		alreadyDonePlacesPanel.addObserver(new IAlreadyDonePlacesPanelObserver() {
			
			// The copied coverage is written to the maps first. Reselecting the current place then
			// redraws both trees from the updated maps.
			public void onPlaceSelected(IGTPObject obj) {
				applyCoverage(obj);
				if(currentPlace != null){
					manageSelectedPlacesChanged(currentPlace);
				}
			}
		});

	}

	/**
	 * Applique au lieu courant la couverture d'un lieu déjà défini.
	 * 
	 * @param selectedPlace le lieu dont il faut récupérer le périmètre
	 */
	protected void applyCoverage(IGTPObject selectedPlace){
		
		boolean sendModified =false;
		// Nothing happens for a kind of coverage the selected place has no entry for, or when no
		// place is current. The modification is signalled only if at least one kind was copied.
		if (mapOfCoverageOR.get(selectedPlace.getId())!=null && currentPlace != null){
		
			Map<String, GMAOObject> tmp=mapOfCoverageOR.get(selectedPlace.getId());
			this.getORChoicePanel().setSelectionWithoutLoading(tmp != null ? tmp.keySet() :null);
			
			// The source coverage is copied, so later edits to the current place do not change the
			// place it was copied from.
			this.mapOfCoverageOR.put(currentPlace.getId(), new HashMap<String, GMAOObject>(mapOfCoverageOR.get(selectedPlace.getId())));
			
			sendModified=true;
		}

		if (mapOfCoverageCIC.get(selectedPlace.getId())!=null && currentPlace != null){
			
			Map<String, GMAOObject> tmp=mapOfCoverageCIC.get(selectedPlace.getId());
			this.getCICChoicePanel().setSelectionWithoutLoading(tmp != null ? tmp.keySet() :null);
			
			this.mapOfCoverageCIC.put(currentPlace.getId(), new HashMap<String, GMAOObject>(mapOfCoverageCIC.get(selectedPlace.getId())));
			sendModified=true;
		}

		if(sendModified){
			this.sendObjectModified();
		}


		
	}
	
	private void initComponents(){

		this.splitPane1 = new JSplitPane();
		this.placesPanel = new RegulationCoordinatorPlacesChoicePanel();
		this.containerPanel = new JPanel();
		
		this.alreadyDonePlacesPanel = new AlreadyDonePlacesPanel();

		this.setLayout(new BorderLayout());

		placesPanel.setBorder(new JideTitledBorder(new PartialEtchedBorder(PartialEtchedBorder.LOWERED, PartialSide.NORTH), "Lieux coordonnés"));
		splitPane1.setLeftComponent(placesPanel);

		containerPanel.setLayout(new BorderLayout());

		this.getMainTabbedPane().setBorder(new JideTitledBorder(new PartialEtchedBorder(PartialEtchedBorder.LOWERED, PartialSide.NORTH), "Périmètre"));
		containerPanel.add(this.getMainTabbedPane(), BorderLayout.CENTER);
		containerPanel.add(alreadyDonePlacesPanel, BorderLayout.NORTH);

		splitPane1.setRightComponent(containerPanel);

		this.add(splitPane1, BorderLayout.CENTER);
		
	}

	/**
	 * Permet d'initialiser les élements affichables de l'IHM.
	 */
	private void initUI(){
		this.enableCoverage(true);
	}
	
	/**
	 * Active ou désactive l'IHM
	 * 
	 */
	public void setEditable(boolean b){
		if(placesPanel != null) placesPanel.setEnabled(b);
		if(this.getCICChoicePanel() != null) this.getCICChoicePanel().setEnabled(b);
		if(this.getORChoicePanel() != null) this.getORChoicePanel().setEnabled(b);
	}
	
	
	public A3DObjectChoicePanel getORChoicePanel() {
		
		if(coveragePanel == null){
			listOTOR = new ArrayList<String>();
			IGTPDataManager dm = GTPDataFactory.getGTPDataFactory().getDataManager();
			String workspaceId = DeskTopFrame.getCurrentWorkspace().getId();
			// ajout des types d'objet de classification réglementaire
			try{
				// A type that cannot be resolved is logged and skipped. The list of object types
				// may then be shorter, or even empty.
				listOTOR.add(dm.getA3DObjectType(workspaceId, "469").getId());
			}catch (Exception e) {
				logger.info("Problème lors de la récupération de l'identifiant de l'objet type Classification principale Réglementaire");
			}
			try{
				listOTOR.add(dm.getA3DObjectType(workspaceId, "468").getId());
			}catch (Exception e) {
				logger.info("Problème lors de la récupération de l'identifiant de l'objet type Classification Réglementaire");
			}
			
			coveragePanel = new A3DObjectChoicePanel(listOTOR,false){
				private static final long serialVersionUID = 6056652992953199635L;

				/**
				 * Override de la méthode de loadNodeIsAllowed pour ne pas charger les noeuds de type "472"
				 */
				protected boolean loadNodeIsAllowed(Object selectedItem){
					
					if( ((A3DXMLTreeNode)selectedItem).getUserData().getContentObject() instanceof IGTPObject &&
							((IGTPObject)((A3DXMLTreeNode)selectedItem).getUserData().getContentObject()).getTheObjectType().getA3DId()!=null &&
							((IGTPObject)((A3DXMLTreeNode)selectedItem).getUserData().getContentObject()).getTheObjectType().getA3DId().equals("472")){
						return false;

					}else{
						return true;
					}
				}
			};
			
			// The same checking mode is used by the CIC tree, so both tabs behave alike.
			coveragePanel.setCheckingMode(A3DObjectChoicePanel.CheckingMode.PROPAGATE_UP_UNCHECK);
			
			RegulationConfiguration conf =GMAODataManager.getSRDataManager().getRegulationConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
			// The view map is applied only when the configuration exists and the map is not empty.
			// Otherwise the panel keeps its default views.
			if(conf !=null && A3DUtils.mapNotNullOrEmpty(conf.getRegulationViewMap())){
				coveragePanel.setMapOfView(conf.getRegulationViewMap());
			}

			coveragePanel.addObserver(new ObjectChoiceAdapterObserver() {
				
				
				public void onCheckBoxStateChanged(Set<?> lstSelectedObj){
					@SuppressWarnings("unchecked")
					Set<IGTPObject> lstCheckedObj = (Set<IGTPObject>)A3DUtils.uncheckedCast(lstSelectedObj);
					
					manageCoverageORChanged(lstCheckedObj);
				}
			});
		}
		
		return coveragePanel;
	}
	
	public CICViewTreePanelWithoutSpec getCICChoicePanel() {
		
		if(CICPanel == null){
			listOTCIC = new ArrayList<String>();
			IGTPDataManager dm = GTPDataFactory.getGTPDataFactory().getDataManager();
			String workspaceId = DeskTopFrame.getCurrentWorkspace().getId();
			// ajout des types d'objet de classification CIC
			try{
				listOTCIC.add(dm.getA3DObjectType(workspaceId, "10").getId());
			}catch (Exception e) {
				logger.info("Problème lors de la récupération de l'identifiant de l'objet type Classification principale CIC");
			}
			try{
				listOTCIC.add(dm.getA3DObjectType(workspaceId, "11").getId());
			}catch (Exception e) {
				logger.info("Problème lors de la récupération de l'identifiant de l'objet type Classification  CIC");
			}
			try{
				listOTCIC.add(dm.getA3DObjectType(workspaceId, "12").getId());
			}catch (Exception e) {
				logger.info("Problème lors de la récupération de l'identifiant de l'objet type CIC");
			}
			
			// These type ids are looked up again as a list to build the CIC tree. listOTCIC above
			// is not passed to it.
			List<IGTPObjectType> lstObjType =dm.getA3DObjectTypeList(DeskTopFrame.getCurrentWorkspace().getId(), Arrays.asList(new String[]{"10","11","12"}));
			List<String> lstObjTypeId = new ArrayList<>();
			if(A3DUtils.listNotNullOrEmpty(lstObjType)){
				for (IGTPObjectType ot:lstObjType) {
					lstObjTypeId.add(ot.getId());
				}
			}
			CICPanel = new CICViewTreePanelWithoutSpec(DeskTopFrame.getCurrentWorkspace(),"OBJECT_TYPE",lstObjTypeId,A3DGMAOGenericTreePanel.CheckingMode.PROPAGATE_UP_UNCHECK);

			RegulationConfiguration conf =GMAODataManager.getSRDataManager().getRegulationConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
			// The test is on the CIC classification view map, but the view loaded is getCICView.
			if(conf !=null && A3DUtils.mapNotNullOrEmpty(conf.getCICClassificationViewMap())){

				CICPanel.loadView(conf.getCICView());
			}

			CICPanel.addObserver(new ObjectChoiceAdapterObserver() {


				public void onCheckBoxStateChanged(Set<?> lstSelectedObj){
					@SuppressWarnings("unchecked")
					Set<GMAOObject> lstCheckedObj = (Set<GMAOObject>)A3DUtils.uncheckedCast(lstSelectedObj);

					manageCoverageCICChanged(lstCheckedObj);
				}
			});
		}

		return CICPanel;
	}
	
	/**
	 * Quand la sélection des familles réglementaires change, mettre à jour la couverture du lieu courant
	 * 
	 * @param lstCheckedObj les objets cochés
	 */
	protected void manageCoverageORChanged(Set<IGTPObject> lstCheckedObj){
		
		if(currentPlace != null){
			if(!mapOfCoverageOR.containsKey(currentPlace.getId())){
				mapOfCoverageOR.put(currentPlace.getId(), new HashMap<String, GMAOObject>());
			}
			
			GMAODataManager mm = GMAODataManager.getDataManager();
			GMAOObject objTemp = null;				
			// A new map is built rather than editing the stored one, so the stored coverage is
			// only replaced once every checked object resolves to a GMAOObject.
			Map<String, GMAOObject> currentCoverage = new HashMap<String,GMAOObject>();
			
			boolean replaceOk = true;
			for(IGTPObject obj : lstCheckedObj){
				objTemp = mm.getGMAOObject(obj.getId());
				if(objTemp != null){
					currentCoverage.put(objTemp.getObject().getId(),objTemp);
				}else{
					// If any object fails to resolve, the previous coverage of the place is kept
					// in full. The modification is still signalled below.
					replaceOk = false;
					this.log("problème lors de la récupération du GMAOObject correspondant à l'IGTPObject ayant pour identifiant " + obj.getId(), true);
				}
			}
			
			if(replaceOk){
				mapOfCoverageOR.put(currentPlace.getId(), currentCoverage);
			}
			
			this.sendObjectModified();
		}
	}

	/**
	 * Quand la sélection des classifications CIC change, mettre à jour la couverture du lieu courant
	 * 
	 * @param lstCheckedObj les objets cochés
	 */
	protected void manageCoverageCICChanged(Set<GMAOObject> lstCheckedObj){

		if(currentPlace != null){
			if(!mapOfCoverageCIC.containsKey(currentPlace.getId())){
				mapOfCoverageCIC.put(currentPlace.getId(), new HashMap<String, GMAOObject>());
			}

			// Unlike the regulatory case, the stored map is cleared and refilled in place. Entries
			// written before a null object is met therefore stay in the stored coverage.
			Map<String,GMAOObject> currentCoverage = mapOfCoverageCIC.get(currentPlace.getId());
			currentCoverage.clear();

			boolean replaceOk = true;
			for(GMAOObject obj : lstCheckedObj){
				if(obj != null){
					currentCoverage.put(obj.getObject().getId(),obj);
				}else{
					replaceOk = false;
				}
			}

			if(replaceOk){
				mapOfCoverageCIC.put(currentPlace.getId(), currentCoverage);
			}

			this.sendObjectModified();
		}
	}
	
	/**
	 * La sélection d'un lieu dans la liste des lieux coordonnés modifie les deux autres panels
	 * 
	 * @param obj le lieu sélectionné
	 */
	protected void manageSelectedPlacesChanged(IGTPObject obj){
		
		// A null selection leaves currentPlace unchanged and only clears and disables the coverage
		// panels.
		if(obj != null){

			this.currentPlace = obj;
			
			/**
			 * Réinitialisation de l'arbre des familles réglementaires
			 */
			this.getORChoicePanel().resetTree();
			
			/**
			 * Le lieu est coché -> tout les panels activés
			 */
			if(getMapOfCheckedPlaces().containsKey(obj.getId())){
				
				// Initialisation
				if(!mapOfCoverageOR.containsKey(currentPlace.getId())){
					mapOfCoverageOR.put(currentPlace.getId(), new HashMap<String, GMAOObject>());
				}
				
				if(!mapOfCoverageCIC.containsKey(currentPlace.getId())){
					mapOfCoverageCIC.put(currentPlace.getId(), new HashMap<String, GMAOObject>());
				}
				
				// récupération de la coverage enregistrée dans la map
				Map<String, GMAOObject> currentCoverage = mapOfCoverageOR.get(currentPlace.getId());

				// Sélection dans les familles réglementaires
				this.getORChoicePanel().setSelectionWithoutLoading(currentCoverage != null ? currentCoverage.keySet() : null);

				// récupération de la coverage enregistrée dans la map
				currentCoverage = mapOfCoverageCIC.get(currentPlace.getId());

				// Sélection dans la classification CIC
				this.getCICChoicePanel().setSelectionWithoutLoading(currentCoverage != null ? currentCoverage.keySet() : null);
				


				if(getMapOfCheckedPlaces().containsKey(obj.getId())){
					this.enableCoverage(true);
				}else{
					this.enableCoverage(false);
				}
			}else{ // sinon, c'est qu'il n'a pas été coché
				this.getORChoicePanel().setSelection(null);
				this.getORChoicePanel().getA3DXMLTree().clearA3dXmlTreeNodeSelection();
				this.getCICChoicePanel().setQuickSearchSelection(null);
				this.getCICChoicePanel().getA3DXMLTree().clearA3dXmlTreeNodeSelection();

				
				this.enableCoverage(false);
			}
		}else{
			this.getORChoicePanel().setSelection(null);
			this.getCICChoicePanel().setQuickSearchSelection(null);
			this.enableCoverage(false);
		}
		
		this.repaint();
		// remplissage de la liste déroulante des lieux deja traités
		this.fillAlreadyDonePlacesCombo();
	}

	private void enableCoverage(boolean b) {
		// Read-only always wins: the panels stay disabled in read-only mode, whatever b is.
		getORChoicePanel().setEnabled(!isReadOnly && b);
		getCICChoicePanel().setEnabled(!isReadOnly && b);
		this.alreadyDonePlacesPanel.setEnabled(!isReadOnly && b);
	}

	/**
	 * Action sur le rafraichissement de la liste des lieux ayant été sélectionnés
	 * 
	 * @param lstCheckedObj la liste des lieux sélectionnés
	 */
	protected void manageCheckedPlacesChanged(Set<Object> lstCheckedObj){

		// The set received is the full current set of checked places, so the map is rebuilt from
		// it rather than updated.
		getMapOfCheckedPlaces().clear();
		for(Object item : lstCheckedObj){
			IGTPObject gtpObject = ((IGTPObject)item);
			getMapOfCheckedPlaces().put(gtpObject.getId(), gtpObject);
		}
		
		if(currentPlace != null){
			// The current place may have just been checked or unchecked, so its panels are
			// refreshed to enable or disable them.
			this.manageSelectedPlacesChanged(currentPlace);
		}
		
		this.fillAlreadyDonePlacesCombo();
		
		this.sendObjectModified();
	}
	
	/**
	 * Mettre à jour les lieux coordonnés dans le combo box
	 * 
	 */
	protected void fillAlreadyDonePlacesCombo(){
		// The current place is removed from the list, so a place is never offered as a source for
		// copying its own coverage.
		List<IGTPObject> lstPlaces = new ArrayList<IGTPObject>(getMapOfCheckedPlaces().values());
		if(currentPlace != null){
			lstPlaces.remove(currentPlace);
		}
		this.alreadyDonePlacesPanel.fillAlreadyDonePlacesCombo(lstPlaces);
	}
	
	

	/**
	 * Always true; the perimeter entered is never rejected here.
	 */
	public boolean checkValidity()
	{
		// A renseigner
		return true;
	}
	
	
	@Override
	public boolean havePerimeterAccess() {

		// Access needs the places plus at least one of the two kinds of coverage.
		return (coverageORRights || coverageCICRights ) && this.havePlacesAccess;
	}

	@Override
	public void initData(Coordinator c) {

		// Initalisation des données
		this.getORChoicePanel().setEnabled(!isReadOnly);
		this.placesPanel.setEnabled(!isReadOnly);
		this.alreadyDonePlacesPanel.setEnabled(!isReadOnly);

		
		// Order matters here. Checked places and coverage maps must be loaded before initRights
		// checks them. Tree paths are restored only after the rights have been computed.
		this.setMapOfCheckedPlaces(this.placesPanel.initData(c));
		this.loadCoverageMap(c);
		this.initRights();
		
		//Initialisation aprés la vérification des droit
		this.initTreePath();

		// Without access to the places and at least one kind of coverage, no place is selected,
		// and the coverage panels keep the state set by initTreePath.
		if(this.havePerimeterAccess())
		{
			
			this.placesPanel.setSelection(getMapOfCheckedPlaces(), getSearchedObjPathByViewMap());
			this.manageSelectedPlacesChanged(this.placesPanel.getSelectedObject());
			this.fillAlreadyDonePlacesCombo();
			this.splitPane1.setDividerLocation(200);
			
		}
		
		
		
		// Tab index 0 is the regulatory tab and index 1 is the CIC tab, following the order in
		// which getMainTabbedPane adds them.
		this.getMainTabbedPane().setEnabledAt(0,this.coverageORRights);
		this.getMainTabbedPane().setEnabledAt(1,this.coverageCICRights);



	}
	
	private void initTreePath() {
		
		//Init OR
		
		Map<String, IGTPObject> coverageIds = new HashMap<String,IGTPObject>();
		// The trees are primed with the union of the coverage of every place, not only that of the
		// current place.
		if (A3DUtils.mapNotNullOrEmpty(mapOfCoverageOR)){
			for(Map<String, GMAOObject> coveragMap:mapOfCoverageOR.values()){
				for(Entry<String, GMAOObject> objId:coveragMap.entrySet()){
					coverageIds.put(objId.getKey(), objId.getValue().getObject());
				}
			}
		}
		this.getORChoicePanel().setSelection(coverageIds, getSearchedObjPathByViewMap());
		
		// Init CIC
		Collection<IGTPQuickSearchPath> pathList = new ArrayList<IGTPQuickSearchPath>();
		coverageIds = new HashMap<>();
		if (A3DUtils.mapNotNullOrEmpty(mapOfCoverageCIC)){
			for(Map<String, GMAOObject> coveragMap:mapOfCoverageCIC.values()){
				for(Entry<String, GMAOObject> objId:coveragMap.entrySet()){
					coverageIds.put(objId.getKey(), objId.getValue().getObject());
					// Only coverage objects that have a known search path can be restored in the
					// CIC tree. Other objects are skipped silently.
					if(this.getSearchedObjPathByViewMap().containsKey(objId.getKey())){
						Map<IGTPView, Collection<IGTPQuickSearchPath> >tmp =  this.getSearchedObjPathByViewMap().get(objId.getKey());
						for(Collection<IGTPQuickSearchPath> ma: tmp.values()){
							for (IGTPQuickSearchPath igtpQuickSearchPath : ma) {
								pathList.add(igtpQuickSearchPath);
							}
						}
					}
				}
			}
		}
		this.getCICChoicePanel().restoreQuickSearchSelection(null,pathList);
		
	}

	/**
	 * Permet de calculer les droits d'accès aux couvertures OR et CIC et aux lieux
	 */
	protected void initRights()
	{
		// Rights are computed once. Later calls keep the first result even if the coverage maps
		// have changed since.
		if (!this.rightsLoaded){

			this.rightsLoaded =true;

			Set<String> coverageIds = new HashSet<String>();
			if (A3DUtils.mapNotNullOrEmpty(mapOfCoverageOR)){
				for(Map<String, GMAOObject> coveragMap:mapOfCoverageOR.values()){
					for(String objId:coveragMap.keySet()){
						coverageIds.add(objId);
					}
				}
			}
			this.coverageORRights=this.checkReachableObjects(coverageIds, GMAODataManager.getSRDataManager().getRegulationView(DeskTopFrame.getCurrentWorkspace()));


			coverageIds = new HashSet<String>();
			if (A3DUtils.mapNotNullOrEmpty(mapOfCoverageCIC)){
				for(Map<String, GMAOObject> coveragMap:mapOfCoverageCIC.values()){
					for(String objId:coveragMap.keySet()){
						coverageIds.add(objId);
					}
				}
			}
			
			this.coverageCICRights=this.checkReachableObjects(coverageIds, GMAODataManager.getSRDataManager().getCICView(DeskTopFrame.getCurrentWorkspace()));

			// Place access is checked against the checked places only, and against the spatial
			// views of the regulation configuration.
			this.havePlacesAccess=this.checkReachableObjects(this.getMapOfCheckedPlaces().keySet(),this.getSpatialViewMap());
		}
	}
	

	
	
	@Override
	public Map<Set<IGTPObject>, Map<String, GMAOObject>> getPerimeterMap() {

		Map<Set<IGTPObject>, Map<String, GMAOObject>> normalizedMapOfCoverage = new HashMap<Set<IGTPObject>, Map<String, GMAOObject>>();
		Map<Set<IGTPObject>, Map<String, GMAOObject>> finalMapOfCoverage = null;
		
		// Étape 1 : on parcours la map de couverture
		for (Entry<String, Map<String, GMAOObject>> entrySet : this.mapOfCoverageOR.entrySet()) {
			
			Set<IGTPObject> currentListOfPlaces = null;
			
			// On parcours la map normalisée
			for(Entry<Set<IGTPObject>, Map<String, GMAOObject>> entryCoverageMap : normalizedMapOfCoverage.entrySet()){
				
				// Si on a un map de couverture normalisée similaire à la map de couverture courante
				if(mapsEqual(entryCoverageMap.getValue(), entrySet.getValue())){
					// Si le lieu est toujours coché
					if(this.getMapOfCheckedPlaces().get(entrySet.getKey()) != null){
						// On récupère la liste de lieux associée et on l'utilise
						currentListOfPlaces = entryCoverageMap.getKey();
						// The place joins the existing group, and the loop stops so that it is
						// added to one group only.
						currentListOfPlaces.add(this.getMapOfCheckedPlaces().get(entrySet.getKey()));
						
						break;
					}
				}
			}
			
			// Il n'existe pas de lieu ayant cette couverture, on la créé
			if(currentListOfPlaces == null && this.getMapOfCheckedPlaces().get(entrySet.getKey()) != null){
				// On créé la liste correspondant au lieu
				currentListOfPlaces = new HashSet<IGTPObject>();
				// On ajoute le lieu à la liste
				currentListOfPlaces.add(this.getMapOfCheckedPlaces().get(entrySet.getKey()));
				
				// On ajoute la nouvelle couverture à la map normalisée
				normalizedMapOfCoverage.put(currentListOfPlaces, entrySet.getValue());
			}
		}
		
		finalMapOfCoverage = normalizedMapOfCoverage;
		
		return finalMapOfCoverage;
	}
	/**
	 * Retourne la map du périmètre OR
	 *
	 * @return
	 */
	public Map<Set<IGTPObject>, Map<String, GMAOObject>> getPerimeterMapOR() {

		Map<Set<IGTPObject>, Map<String, GMAOObject>> normalizedMapOfCoverage = new HashMap<Set<IGTPObject>, Map<String, GMAOObject>>();
		Map<Set<IGTPObject>, Map<String, GMAOObject>> finalMapOfCoverage = null;

		// Étape 1 : on parcours la map de couverture
		for (Entry<String, Map<String, GMAOObject>> entrySet : this.mapOfCoverageOR.entrySet()) {

			Set<IGTPObject> currentListOfPlaces = null;

			// On parcours la map normalisée
			for(Entry<Set<IGTPObject>, Map<String, GMAOObject>> entryCoverageMap : normalizedMapOfCoverage.entrySet()){

				// Si on a un map de couverture normalisée similaire à la map de couverture courante
				if(mapsEqual(entryCoverageMap.getValue(), entrySet.getValue())){
					// Si le lieu est toujours coché
					if(this.getMapOfCheckedPlaces().get(entrySet.getKey()) != null){
						// On récupère la liste de lieux associée et on l'utilise
						currentListOfPlaces = entryCoverageMap.getKey();
						currentListOfPlaces.add(this.getMapOfCheckedPlaces().get(entrySet.getKey()));

						break;
					}
				}
			}

			// Il n'existe pas de lieu ayant cette couverture, on la créé
			if(currentListOfPlaces == null && this.getMapOfCheckedPlaces().get(entrySet.getKey()) != null){
				// On créé la liste correspondant au lieu
				currentListOfPlaces = new HashSet<IGTPObject>();
				// On ajoute le lieu à la liste
				currentListOfPlaces.add(this.getMapOfCheckedPlaces().get(entrySet.getKey()));

				// On ajoute la nouvelle couverture à la map normalisée
				normalizedMapOfCoverage.put(currentListOfPlaces, entrySet.getValue());
			}
		}

		finalMapOfCoverage = normalizedMapOfCoverage;

		return finalMapOfCoverage;
	}
	/**
	 * Retourne la map du périmètre CIC
	 *
	 * @return
	 */
	public Map<Set<IGTPObject>, Map<String, GMAOObject>> getPerimeterMapCIC() {

		Map<Set<IGTPObject>, Map<String, GMAOObject>> normalizedMapOfCoverage = new HashMap<Set<IGTPObject>, Map<String, GMAOObject>>();
		Map<Set<IGTPObject>, Map<String, GMAOObject>> finalMapOfCoverage = null;

		// Étape 1 : on parcours la map de couverture
		for (Entry<String, Map<String, GMAOObject>> entrySet : this.mapOfCoverageCIC.entrySet()) {

			Set<IGTPObject> currentListOfPlaces = null;

			// On parcours la map normalisée
			for(Entry<Set<IGTPObject>, Map<String, GMAOObject>> entryCoverageMap : normalizedMapOfCoverage.entrySet()){

				// Si on a un map de couverture normalisée similaire à la map de couverture courante
				if(mapsEqual(entryCoverageMap.getValue(), entrySet.getValue())){
					// Si le lieu est toujours coché
					if(this.getMapOfCheckedPlaces().get(entrySet.getKey()) != null){
						// On récupère la liste de lieux associée et on l'utilise
						currentListOfPlaces = entryCoverageMap.getKey();
						currentListOfPlaces.add(this.getMapOfCheckedPlaces().get(entrySet.getKey()));

						break;
					}
				}
			}

			// Il n'existe pas de lieu ayant cette couverture, on la créé
			if(currentListOfPlaces == null && this.getMapOfCheckedPlaces().get(entrySet.getKey()) != null){
				// On créé la liste correspondant au lieu
				currentListOfPlaces = new HashSet<IGTPObject>();
				// On ajoute le lieu à la liste
				currentListOfPlaces.add(this.getMapOfCheckedPlaces().get(entrySet.getKey()));

				// On ajoute la nouvelle couverture à la map normalisée
				normalizedMapOfCoverage.put(currentListOfPlaces, entrySet.getValue());
			}
		}

		finalMapOfCoverage = normalizedMapOfCoverage;

		return finalMapOfCoverage;
	}

	/**
	 * Map.equals compares keys and values, so two coverages with the same ids but different object
	 * instances match only if GMAOObject equality says they do.
	 */
	private boolean mapsEqual(Map<String, GMAOObject> map1, Map<String, GMAOObject> map2){

		return map1.equals(map2);
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getSpatialViewMap() {
		
		IGTPWorkspace wks = DeskTopFrame.getCurrentWorkspace();

		RegulationConfiguration srConfig = GMAODataManager.getSRDataManager().getRegulationConfiguration(wks.getId());
		
		return srConfig != null ? srConfig.getSpatialViewMap() : null;
	}

	/*
	 * Retourne la map des lieux du coordinator, avec une couverture vide pour chaque lieu.
	 */
	public Map<String, Map<String, GMAOObject>>getCoverageORMap(Coordinator c){
		RegulationCoordinator coor = (RegulationCoordinator) c;
		
		Map<String, Map<String, GMAOObject>> res = new HashMap<String, Map<String, GMAOObject>>();
		Map<String, GMAOObject> perimeterMap = new HashMap<String, GMAOObject>();
		
		if(coor != null && coor.getPerimetersMap() != null){
			perimeterMap.putAll(coor.getPerimetersMap());
			
			for(GMAOObject obj : perimeterMap.values()){
				RegulationCoordinatorPerimeter perimeter = (RegulationCoordinatorPerimeter)obj;
				
				if(perimeter.getPlacesMap() != null){
					for(IGTPObject place : perimeter.getPlacesMap().values()){
						// A place listed in several perimeters keeps a single empty entry.
						if(!res.containsKey(place.getId())){
							res.put(place.getId(), new HashMap<String, GMAOObject>());
						}
					}
				}
			}
		}
		this.revalidate();

		return res;
	}
	
	/*
	 * Charge les maps de couverture OR et CIC [lieu -> [id objet -> objet]] du coordinator.
	 */
	public void loadCoverageMap(Coordinator c){
		RegulationCoordinator coor = (RegulationCoordinator) c;
		Map<String, Map<String, GMAOObject>> mapOR = new HashMap<String, Map<String, GMAOObject>>();
		Map<String, Map<String, GMAOObject>> mapCIC = new HashMap<String, Map<String, GMAOObject>>();
		Map<String, GMAOObject> perimeterMap = new HashMap<String, GMAOObject>();
		
		if(coor != null && coor.getPerimetersMap() != null){
			perimeterMap.putAll(coor.getPerimetersMap());
			
			for(GMAOObject obj : perimeterMap.values()){
				
				RegulationCoordinatorPerimeter perimeter = (RegulationCoordinatorPerimeter)obj;
				
				if(perimeter.getPlacesMap() != null){
					for(IGTPObject place : perimeter.getPlacesMap().values()){
						
						// Each place gets its own copy of the coverage maps, so edits in the panel
						// do not touch the coordinator's perimeter objects. If a place appears in
						// several perimeters, the last perimeter visited wins.
						mapOR.put(place.getId(), (perimeter.getRegulationCoverageMap()==null?new HashMap<String, GMAOObject> (): new HashMap<String, GMAOObject> (perimeter.getRegulationCoverageMap())));
						mapCIC.put(place.getId(), (perimeter.getCICCoverageMap()==null?new HashMap<String, GMAOObject> (): new HashMap<String, GMAOObject> (perimeter.getCICCoverageMap())));
						
			        }
				}
			}
		}
		mapOfCoverageOR=mapOR;
		mapOfCoverageCIC=mapCIC;

		this.revalidate();
	}


}
