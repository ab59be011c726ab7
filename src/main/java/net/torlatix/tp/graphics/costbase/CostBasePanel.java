package net.torlatix.tp.graphics.costbase;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.shared.GTPUtils;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.shared.graphics.customfiltereditor.dialog.FilterEditorValue;
import net.torlatix.shared.graphics.customfiltereditor.dialog.MultipleCustomFilterEditorDialog;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.panel.CommonHierarchicalTable;
import net.torlatix.shared.interfaces.IValidationPanelObserver;
import net.torlatix.tp.graphics.costbase.detail.DTDetailPanel;
import net.torlatix.tp.graphics.costbase.detail.ObjectTypeFilter;
import net.torlatix.tp.graphics.costbase.observer.ICostBasePanelObserver;
import net.torlatix.tp.graphics.costbase.table.model.CostBaseDTTableModel;
import net.torlatix.tp.graphics.costbase.table.model.CostBaseDTWrapper;
import net.torlatix.tp.objects.coordinator.TPCoordinator;
import net.torlatix.tp.objects.coordinator.TPCoordinatorPerimeter;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;
import net.torlatix.tp.objects.work.DT;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class Bases des coûts, comporte une barre de menu de données d'une DT. <br/>
 * Permet d'interroger la base des coûts des DT à partir des lieux coordonnés. <br/>
 */
public class CostBasePanel extends CommonHierarchicalTable {
	private static final long serialVersionUID = -4042164952151745478L;
	// Libellés
	private static String CST_TITLE = "Interroger la base des co\u00fbts";
	private static String CST_ERROR_01 = "Vous devez renseigner tous les champs obligatoires.";
	private static String CST_ERROR_02 = "Aucune donn\u00e9e n'a \u00e9t\u00e9 trouv\u00e9e dans la base des co\u00fbts pour les crit\u00e8res saisis.";
	/**Bouton de recherche*/
	private AbstractButton interrogationButton;
	/** Map des coordinator de l'utilisateur connecté */
	private Map<String, GMAOObject> coordinatorMap;
	/** Map des lieux coordonnés */
	private Map<String, IGTPObject> coordinatedPlaceMap;
	/** Map des workrequests chargés par rapport aux graphicNode chargés */
	private Map<String, ObjectWrapper> loadedWrapperMap;
	/**Nombre maximum de DT requeté**/
	private static int nb_Max_Result = 500;
	/**Liste d'observers **/
	private List<ICostBasePanelObserver> listObserver;
	/**Variable pour tester si il y a plus de 500 DT attendu**/
	private boolean moreDT;
	/**Coût moyen des DT **/
	private double unitCost;
	private double totalCost;
	/**Booléen pour signifier qu'il y a des DT trouvées **/
	private boolean isDTFind;
	/**Nombre de DT ayant un coût unitaire **/
	private int nbDT;
	private int nbDTRealCost;
	/**ID d'attributs administrateurs **/
	private String attId;
	/**objectType de DT **/
	private IGTPObjectType dtObjectType;
	/** Id de l'object type voulu **/
	private String objId;
	/**Nombre de DT trouvées **/
	private int nbValidDT = 0;
	/**Nom de l'objectType **/
	private String objTypeName;
	private List<IGTPObject> listCoordinatedPlaces;
	private MultipleCustomFilterEditorDialog dialogue;
	private FilterEditorValue filterValue;
	
	@Override
	protected GMAOObject createNewObject(String wkId,String usrId){
		return null;
	}
	
	@Override
	protected JToolBar createToolbar(){
		
		List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
		lstObservers.add(getGenericActionAdapter());
		
		GenericTableToolbar tb = new GenericTableToolbar();
		tb.setAction(GenericActionFactory.createOpenHelpAction(lstObservers,
						"Ouvre l'aide contextuelle",
						"Aide"), false);
		interrogationButton = tb.setAction(createInterrogationAction("Interroger base des co\u00fbts",
						"Interroge la base des co\u00fbts"),false,false);
		openButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers,
							"Ouvrir DT",
							"Ouvre la fiche objet de la DT"),false,false);
		openButton.setEnabled(false);
		closeButton = tb.setAction(GenericActionFactory.createCloseAction(lstObservers,
						"Fermer DT",
						"Fermer la fiche objet de la DT"),false,false);
		closeButton.setEnabled(false);
			
		hideShowArchivesButton = tb.setAction(GenericActionFactory.createHideShowArchivesAction(lstObservers,
							"Afficher/Cacher les archiv\u00e9s", 
							"Afficher/Cacher les noeuds archiv\u00e9s ou consid\u00e9r\u00e9s comme invalides"),
				true,false);	
		refreshButton = tb.setAction(GenericActionFactory.createRefreshAction(lstObservers, 
							"Rafra\u00eechir les donn\u00e9es", 
							"Rafra\u00eechit les donn\u00e9es"), false);
		locateButton = tb.setAction(GenericActionFactory.createLocateAction(lstObservers,
									"Localisation demande de travaux",
									"Localise la demande de travaux"), false, false);
				
		return tb;
	}

	@Override
	protected void refreshToolbar(){
		super.refreshToolbar();
	}

	@Override
	protected boolean isDeleteBtEnabled(){
		// The button is enabled only when exactly one row is selected.
		boolean isValid = false;
		if (getSelectedWrapper().size() > 0) {
			if (getSelectedWrapper().size() == 1) {
				isValid = true;
			}
		}
		return isValid;
	}


	@Override
	protected CostBaseDTWrapper createWrapper(GMAOObject obj){
		return new CostBaseDTWrapper((DT) obj);
	}

	@Override
	protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper w,boolean objInCreation){
		// Toggling a row also selects it, so the detail panel follows the row being toggled.
		getTable().setSelectRowWhenToggling(true);
		return new DTDetailPanel(w, objInCreation,true);
	}

	@Override
	public String getTitre(){
		return CST_TITLE;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap(){
		return getConfiguration().getSpatialViewMap();
	}
	
	protected Map<IGTPViewType, List<IGTPView>> getDTMap(){
		return getConfiguration().getDTViewMap();
	}
	
	@Override
	protected TravauxProgrammationConfiguration getConfiguration(){
		if (configuration == null){
			configuration = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(getCurrentWorkspace().getId());
		}
		return (TravauxProgrammationConfiguration) configuration;		
	}

	@Override
	protected String getOTA3dId(){
		return "461";
	}
	
	@Override
	protected CostBaseDTTableModel createModel(){
		return new CostBaseDTTableModel();
	}

	@Override
	protected MultipleCustomFilterEditorPanel getCustomFilterEditorPanel(){
		return null;
	}

	@Override
	protected NodeList getAttributesList(List<String> idList){
		return getAttributesList(idList,getDTAttributesListForCostBase());
	}


	/**
	 * Retourne la liste des attributs complementaires pour le tableau
	 * @return
	 */
	protected String[][] getDTAttributesListForCostBase(){
		String[] tabCat = {A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				"20",
				"20", "16"};
		String[] tabAtt = { "4",
				"462",
				"463","464",
				};
		return new String[][]{tabCat,tabAtt};
	}

	@Override
	public void initData(){
		initAccess();
		loadCoordinatorData();
		refreshToolbar();
		//Traitement identique à celui du filtre
		manageOk(filterValue, dialogue);
	}

	@Override
	protected void manageOpenHelpAction(){
		Active3DRoboHelp.launchHelp("modules/travaux_programmation/arbitrage/base_des_couts.htm");
	}
	
	/**
	 * Création d'un abstract action de la base des coûts
	 * 
	 * @return L'abstract action
	 */
	private AbstractAction createInterrogationAction(String tooltip,String title)
	{
		AbstractAction action = new AbstractAction(tooltip, ImgResources
				.getImageIcon(ImgResources.F_CIC_LOCATE))
		{

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e)
			{
				//On ouvre la recherche paramétrable.
				onInterrogation();
			}
		};

		action.putValue("ShortDescription", HtmlToolTipGenerator.getHtmlToolTip(tooltip,
				title, GenericActionFactory.class.getResource(
						ImgResources.F_CIC_LOCATE).toString()));
		return action;
	}
	
	/**
	 * Retourne la liste des lieux coordonnés
	 * @return
	 */
	private List<IGTPObject> getPlaceList(){
		if(listCoordinatedPlaces == null){
			listCoordinatedPlaces = new ArrayList<IGTPObject>();
			if(coordinatedPlaceMap != null){
				for(IGTPObject obj:coordinatedPlaceMap.values()){
					listCoordinatedPlaces.add(obj);
				}
			}
		}
		return listCoordinatedPlaces;
	}

	
	/**
	 * On lance la fenêtre permettant de sélectionner les object Type, 
	 * les lieux coordonnés à utilisers pour la recherche et l'attribut qu'on veut affichée à la suite.
	 * 
	 */
	private void onInterrogation(){
		nbValidDT = 0;
		if(A3DUtils.listNotNullOrEmpty(getPlaceList())){
		ObjectTypeFilter o = new ObjectTypeFilter(getPlaceList(),this);
		// The dialog only opens when the place filter offers more than one object type template;
		// otherwise the click does nothing.
		if(o.getLstObjTemplate().size()>1){
			//On crée une fenêtre qu'on recouvre du panel de sélection
			final MultipleCustomFilterEditorDialog filterDialog = new MultipleCustomFilterEditorDialog(o);
			filterDialog.setTitle("Recherche de demandes de travaux");
			o.setPreferredSize(new Dimension(800, 600));
			o.setSize(o.getPreferredSize());
			//On retire la fenêtre des observers du panel
			o.removeObserver(filterDialog);
			filterDialog.setPreferredSize(o.getSize());
			filterDialog.setSize(filterDialog.getPreferredSize());
			o.addObserver(new IValidationPanelObserver(){
				@Override
				public void onOk(){
					//On vérifie si la sélection des filtres a bien l'attribut administrateur 
					if(isValidFilter(o.getFilterValue())){
						// Earlier results are dropped before the query so the table and the
						// wrapper map hold only the new DT.
						loadedWrapperMap = null;
						getDataModel().clean();						
						if(manageOk(o.getFilterValue(),filterDialog)){
							filterDialog.setVisible(false);
							filterDialog.dispose();
						}else{
							showErrorMessage(2);
							filterDialog.setVisible(true);
						}
					}else{
						//Erreur
						filterDialog.setVisible(false);
						showErrorMessage(1);
						filterDialog.setVisible(true);
					}	
				}
				@Override
				public void onCancel(){
					filterDialog.setVisible(false);
					filterDialog.dispose();
				}
			});
			filterDialog.setLocationRelativeTo(OCUtils.getJFrame(this));
			filterDialog.setModal(true);
			filterDialog.setVisible(true);
		}
		}else{
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),"Aucun lieu coordonn\u00e9. Veuillez contacter votre administrateur");
		}
	}
	
	/**
	 * Retourne la liste d'observer
	 * @return liste d'observer
	 */
	private List<ICostBasePanelObserver> getListObserver(){
		if(listObserver == null){
			listObserver = new ArrayList<ICostBasePanelObserver>();
		}
		return listObserver;
	}
	
	/**
	 * Retourne le tOT de DT
	 * @return tOT de DT
	 */
	private IGTPObjectType getDTObjectType(){
		// Loaded once for the current workspace from the DT type's A3D id "461", the same id
		// getOTA3dId returns.
		if(dtObjectType == null){
			dtObjectType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(), A3DFixedConstants.A3D_OBJ_DT_A3D_ID);
		}
		return dtObjectType;
	}
	
	/**
	 * Retourne l'id de l'attribut administrateur de la DT
	 * @return l'id de l'attribut
	 */
	private String getAttId(){
		if(attId == null){
			LinkedHashMap<String,List<IGTPAttributeType>> m = getDTObjectType().getComposition();
			for(Map.Entry<String,List<IGTPAttributeType>> entry:m.entrySet()){
				for(IGTPAttributeType att:entry.getValue()){
					if(att.getA3DId() != null){
						if(att.getA3DId().equals("460")){
							attId = att.getId();
							break;
						}
					}
				}
			}
		}
		return attId;
	}
	
	/**
	 * Traitement à effectuer
	 * @param filterValue valeur du filtre
	 * @param dial fenêtre
	 * @return bool
	 */
	private boolean manageOk(FilterEditorValue filterValue,final MultipleCustomFilterEditorDialog dial){
		boolean isValid = false;		
		// initData calls this method with the last filter and dialog kept here. Before the first
		// query both are null and nothing is searched or sent to observers, so opening the panel
		// shows an empty table.
		if(filterValue!=null && dial != null){
			nbValidDT = 0;
			nbDTRealCost = 0;
			moreDT = false;
			unitCost = 0;	
			totalCost = 0.0;
			isDTFind =false;
			nbDT = 0;
			this.filterValue = filterValue;
			dialogue = dial;
			// The dialog is hidden during the query; onInterrogation shows it again when no DT is
			// found.
			dial.setVisible(false);
			TPCoordinator coord = null;
			Map<IObjGTPCore,List<IGTPQuickSearchPath>> mapCIC = new HashMap<IObjGTPCore, List<IGTPQuickSearchPath>>();
			Map<IObjGTPCore,List<IGTPQuickSearchPath>> mapDT = new HashMap<IObjGTPCore, List<IGTPQuickSearchPath>>();
			List<IGTPObject> lstDt = new ArrayList<IGTPObject>();
			//Permet la récuperation de la liste des lieux coordonnés de la personne connectée
			List<String> lstPerimetersId = new ArrayList<String>();
			// coordinatedPlaceMap and coordinatorMap are read without a null check, so
			// loadCoordinatorData must have set both before a query is run, and the user must have
			// at least one coordinator.
			for(Map.Entry<String,IGTPObject> obj:coordinatedPlaceMap.entrySet()){
				lstPerimetersId.add(obj.getValue().getId());
			}
			for(Map.Entry<String,GMAOObject> c:coordinatorMap.entrySet()){
				if(c.getValue().isTPCoordinator()){
					coord = (TPCoordinator) c.getValue();
					for(Map.Entry<IGTPViewType,List<IGTPView>> viewT:getConfiguration().getSpatialViewMap().entrySet()){
						for(Map.Entry<String,String> o:filterValue.getObjectTypeFilter().entrySet()){
							IGTPObjectType objectType = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(o.getKey());
							//Si l'objectType choisie n'est pas de type DT
							if(!(objectType.getA3DId() != null && objectType.getA3DId().equals("461"))){
								objId = objectType.getId();
								objTypeName = objectType.getName();
								List<String> lstIdSelectedPlaces = new ArrayList<String>();
								for(IGTPObject obj:dial.getFilterPanel().getSelectedPlaces())
									lstIdSelectedPlaces.add(obj.getId());
								Map<IObjGTPCore,List<IGTPQuickSearchPath>> tmpMap = null;
								// With no place picked in the dialog, the search covers every
								// coordinated place of the user; otherwise it covers only the
								// picked places.
								if(lstIdSelectedPlaces.isEmpty()){
									tmpMap = coord.getObject(viewT.getKey(), viewT.getValue(),objectType, lstPerimetersId,filterValue.getObjectTypeFilter().get(objectType.getId()), -1, -1,null);
								}else{
									tmpMap = coord.getObject(viewT.getKey(), viewT.getValue(),objectType, lstIdSelectedPlaces,filterValue.getObjectTypeFilter().get(objectType.getId()), -1, -1,null);
								}
								//Si on recupere des cic
								if(tmpMap != null)
									mapCIC.putAll(tmpMap);
							}
						}
					}
				}
			}
			
			
			//Valide les lieux coordonnés, les transforme en ID et les envoient dans la liste cicId;
			List<String> lstCICId = new ArrayList<String>();
			// objId is the id of the last non-DT object type seen in the loop above. If the filter
			// holds only the DT type it keeps the value of an earlier query, or null on the first
			// one.
			addValidCoordinatedPlaces(lstCICId,filterValue.getObjectTypeFilter().get(objId),dial);
			// Places come from two sources: coordinated places validated by
			// addValidCoordinatedPlaces and nodes of the chosen non-DT object types found through
			// the spatial views. Either one alone is enough to go on.
			if(!lstCICId.isEmpty() || A3DUtils.mapNotNullOrEmpty(mapCIC)){
				if(A3DUtils.mapNotNullOrEmpty(mapCIC)){
					for(Map.Entry<String,String> o:filterValue.getObjectTypeFilter().entrySet()){
						IGTPObjectType ObjectType = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(o.getKey());
						//Si l'objectType choisie n'est pas de type DT
						if(!(ObjectType.getA3DId() != null && ObjectType.getA3DId().equals("461"))){
							for(Map.Entry<IObjGTPCore,List<IGTPQuickSearchPath>> cic: mapCIC.entrySet()){
								//On récupere le noeuds    
									for(IGTPQuickSearchPath qsp:cic.getValue()){
										IGTPQuickSearchPathNode node = qsp.getLastObjectNodeFromType(ObjectType);
										String id = node != null ? node.getId() : null;
										if(A3DStringUtils.stringNotNullOrEmpty(id)){
											if(!lstCICId.contains(id))
											lstCICId.add(id);
										}
									}
							}
						}
					}
				}
				//On a les id des lieux searchables, on affiche les DT
				if(lstCICId.size()>0){
					//On récupere les objets accessible à partir des lieux coordonnés
					GTPDataFactory.getGTPDataFactory().getDataManager().getObjectList(lstCICId);
					Map<String,IGTPObject> tstMap = new HashMap<String, IGTPObject>();
					for(String id:lstCICId) tstMap.put(id,GTPDataFactory.getGTPDataFactory().getDataManager().getObject(id));
					GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapRelationMap(tstMap);
					//On récupere les demandes de travaux
					for(IGTPObject o: tstMap.values()){
						// Relations of type "138" on each place lead to the DT that contain it;
						// the contains check keeps a DT reached from several places only once.
						Map<String,IGTPRelation>m =o.getContentRelationMap("138");
						for(IGTPRelation rel:m.values()){
							IGTPObject dt = rel.getContainer();
							if(!lstDt.contains(dt)) lstDt.add(dt);
						}
					}
					//On les enlèves de la liste des DT qui ont plusieurs objets sources
					if(lstDt.size()>0){
						Map<String,IGTPObject> mapDtNonFiltrees = new HashMap<String, IGTPObject>();
						for(IGTPObject obj:lstDt){mapDtNonFiltrees.put(obj.getId(), obj);}
						GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapRelationMap(mapDtNonFiltrees);
						for(IGTPObject obj:mapDtNonFiltrees.values()){
							GMAOObject currentObj = GMAODataManager.getDataManager().getGMAOObject(obj);
							if(currentObj!=null && currentObj instanceof DT){
								//On charge les demandes de travaux
								DT currentDT = (DT)GMAODataManager.getDataManager().getGMAOObject(obj);
								Map<String,GMAOObject> sources = currentDT.getSourceObjectsMapWithoutRight();
								if(A3DUtils.mapNotNullOrEmpty(sources))
									if(sources.size()>1)
									lstDt.remove(obj);								
							}
						}
						if(lstDt.size()>0){
							//On converti les lstDt en GMAOObject
							List<GMAOObject> lstGMAOObject = new ArrayList<GMAOObject>();
							for(IGTPObject obj:lstDt)lstGMAOObject.add(GMAODataManager.getDataManager().getGMAOObject(obj));
							//On récupère les DT valides pour chaque coordinateur
							for(Map.Entry<String,GMAOObject> c:coordinatorMap.entrySet()){
								if(c.getValue().isTPCoordinator()){
									coord = (TPCoordinator) c.getValue();
									for(Map.Entry<IGTPViewType,List<IGTPView>> viewT:getConfiguration().getDTViewMap().entrySet()){
										for(Map.Entry<String,String> o:filterValue.getObjectTypeFilter().entrySet()){
											IGTPObjectType ObjectType = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(o.getKey());
											//Si l'objectType choisie est de type DT
											if(ObjectType.getA3DId() != null && ObjectType.getA3DId().equals("461")){
												Map<IObjGTPCore, List<IGTPQuickSearchPath>> tmpMap = coord.getValidDT(viewT.getKey(), viewT.getValue(),ObjectType.getA3DId(),filterValue.getObjectTypeFilter().get(ObjectType.getId()), -1, -1, lstGMAOObject);
												if(A3DUtils.mapNotNullOrEmpty(tmpMap))
													mapDT.putAll(tmpMap);
											}
										}
									}
								}
							}
							if(A3DUtils.mapNotNullOrEmpty(mapDT))
								addDTFiltree(mapDT,filterValue);
						}
					}
				}
			}				
			//Signalons qu'il y a des gens intéressés
			if(!getListObserver().isEmpty())
				for(ICostBasePanelObserver obs:getListObserver()){
					obs.onDTFind(isDTFind,unitCost,totalCost,moreDT,nbValidDT,objTypeName,nbDT,nbDTRealCost);
					// The result is true only when at least one observer is registered and a DT
					// was found. With no observer the method returns false and the dialog reports
					// "no data" even after the table was filled.
					if(isDTFind) isValid = true;
			}
		}
		return isValid;
	}
	
	/**
	 * Affichage message d'erreur
	 * @param numError valeur pour rentrer dans la condition
	 */
	private void showErrorMessage(int numError){
		if(numError == 1){
			JOptionPane.showMessageDialog(OCUtils.getJFrame(this), CST_ERROR_01);
		}else{
			JOptionPane.showMessageDialog(OCUtils.getJFrame(this), CST_ERROR_02);
		}
	}

	/**
	 * Création de la liste de lieu coordonné en liste d'ID
	 * @param lstCICId stockage ID
	 * @param filtervalue filtre
	 * @param dial fenêtre
	 */
	private void addValidCoordinatedPlaces(List<String> lstCICId,String filtervalue,MultipleCustomFilterEditorDialog dial){
		List<String> objToSearch = new ArrayList<String>();
		List<IGTPObject> objectToSearch = new ArrayList<IGTPObject>();
		//Sans lieu sélectionné, on utilise tous les lieux coordonnés
		if(dial.getFilterPanel().getSelectedPlaces().isEmpty()){
			for(Map.Entry<String,IGTPObject> key: coordinatedPlaceMap.entrySet()){
				objToSearch.add(key.getKey());
				objectToSearch.add(key.getValue());
			}
		}else{
			for(IGTPObject obj:dial.getFilterPanel().getSelectedPlaces()){
				objToSearch.add(obj.getId());
				objectToSearch.add(obj);
			}
		}
		for(Map.Entry<IGTPViewType,List<IGTPView>> viewT:getViewMap().entrySet()){
			for(Map.Entry<String,GMAOObject> s:coordinatorMap.entrySet()){				
					if(s.getValue().isTPCoordinator()){
						TPCoordinator coor= (TPCoordinator) s.getValue();	
						coor.getValidCoordinatedPlaces(viewT.getKey(),objToSearch,lstCICId,objId,GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(objId), filtervalue);
					}
			}
		}
	}

	/**
	 * Ajout des DT fitrées dans la map loadedWrapper
	 * @param mapDT les noeuds des DT à afficher dans l'arbre
	 * @param filterValue filtre 
	 */
	private void addDTFiltree(Map<IObjGTPCore,List<IGTPQuickSearchPath>>mapDT,FilterEditorValue filterValue){
		List<IGTPObject> dtFiltreeAvantAffichage = new ArrayList<IGTPObject>();
		Collection<String> dtIdLst = new HashSet<String>();
		//Permet de stocker les wrappers
		Map<String,CostBaseDTWrapper> mapDTLoaded = new HashMap<String, CostBaseDTWrapper>();
		List<GMAOObject> lstGMAOObjects = new ArrayList<GMAOObject>();
		IGTPQuickSearchPathNode tmp = null;
		//On boucle sur tout
		for(Map.Entry<IObjGTPCore,List<IGTPQuickSearchPath>> entry:mapDT.entrySet()){
			for(IGTPQuickSearchPath qsp:entry.getValue()){
				tmp = qsp.getLastObjectNodeFromType(getDTObjectType());
				if(tmp != null){
					dtIdLst.add(tmp.getId());
				}
			}
		}
		if(A3DUtils.listNotNullOrEmpty(dtIdLst))
			dtFiltreeAvantAffichage = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectList(dtIdLst);
		if(A3DUtils.listNotNullOrEmpty(dtFiltreeAvantAffichage)){
			GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapRelationMap(GTPUtils.buildObjMapFromObjList(dtFiltreeAvantAffichage));
			isDTFind = true;
			for(IGTPObject obj:dtFiltreeAvantAffichage){
				//Si la DT n'est pas encore chargée
				if(!mapDTLoaded.containsKey(obj.getId())){
					nbValidDT++;
					moreDT = false;
				}
				//On charge et on enregistre les wrappers et on les ajoutes au tableau
				mapDTLoaded.put(obj.getId(), createWrapper(GMAODataManager.getTPDataManager().getGMAOObject(obj)));
				lstGMAOObjects.add(mapDTLoaded.get(obj.getId()).getGMAOObject());
			}
		}
		//On charge les chemins des DT
		for(Map.Entry<IGTPViewType,List<IGTPView>> viewT:getDTMap().entrySet()){
			for(Map.Entry<String,GMAOObject> s:coordinatorMap.entrySet()){
				if(s.getValue().isTPCoordinator()){
					TPCoordinator coor= (TPCoordinator) s.getValue();
					coor.loadDTPath(viewT.getKey(), viewT.getValue(), lstGMAOObjects, null, -1, -1, 0);					
				}
			}
		}
		//On charge les noeuds graphiques des DT
		loadGraphicNode(mapDTLoaded.keySet());
		//On met à jour la table
		getDataModel().clean();
		for(Map.Entry<String,CostBaseDTWrapper> w:mapDTLoaded.entrySet()){
			//On initialise les colonnes
			w.getValue().initColumns(getLoadedGraphicNodeMap().get(w.getKey()));
			// The key tested here is the map entry itself, not its String key, so this check never
			// matches; the data model check on the next line is what keeps a DT from being added
			// twice.
			if(!getLoadedWrapperMap().containsKey(w)){
				if(!getDataModel().contains(w.getValue().getObjectId())){
					getLoadedWrapperMap().put(w.getKey(), w.getValue());	
					getDataModel().add(w.getValue());
				}
			}
			CostBaseDTWrapper costWrapper = w.getValue();
			String s = costWrapper.getUnitCost();
			//Si le coût est pertinent
			if(!s.equals("non pertinent")){
			unitCost += Double.valueOf(s);
			nbDT++;
			}
			s = costWrapper.getRealCost();
			if ((s != null) && !s.equals("")) {
			totalCost += Double.valueOf(s);
			nbDTRealCost++;
			}
		}
		//Si il y a au moins une DT on fait la moyenne
		if(nbDT > 0){
			unitCost /= nbDT;
			unitCost=(int)(unitCost*100);		
			unitCost /= 100;
		}else{
			//Valeur négative : aucun coût disponible
			unitCost = -1;
		}
		// The total is a sum, not an average; -1 means no DT carried a non-empty real cost. Like
		// the unit cost it is truncated to two decimals: 1234.567 gives 1234.56.
		if (nbDTRealCost <= 0) {
		totalCost = -1;
		} else {
		totalCost=(int)(totalCost*100);		
		totalCost /= 100;
		}
	}
	
	
	/**
	 * Retourne la map de wrapper chargés
	 * @return
	 */
	@Override
	protected Map<String,ObjectWrapper> getLoadedWrapperMap(){
		if(loadedWrapperMap == null) loadedWrapperMap = new HashMap<String, ObjectWrapper>();
		return loadedWrapperMap;
	}
		
	/**
	 * Charge les données des coordinators
	 */
	protected void loadCoordinatorData(){
		coordinatorMap = null;
		coordinatedPlaceMap = null;
		getLoadedGraphicNodeMap().clear();
		getLoadedWrapperMap().clear();
		// With no user account or no coordinator, coordinatedPlaceMap stays null and
		// onInterrogation reports that there is no coordinated place.
		if(getUserAccount() != null){
			coordinatorMap = getUserAccount().getLinkedTPCoordinatorMap();
			if(A3DUtils.mapNotNullOrEmpty(coordinatorMap)){
				coordinatedPlaceMap = new HashMap<String, IGTPObject>();
				TPCoordinator coordinator = null;
				TPCoordinatorPerimeter perimeter = null;
				for(GMAOObject gmaoObject : coordinatorMap.values()){
					if(gmaoObject.isTPCoordinator()){
						coordinator = (TPCoordinator)gmaoObject;
						if(A3DUtils.mapNotNullOrEmpty(coordinator.getPerimetersMap())){
							for(GMAOObject obj : coordinator.getPerimetersMap().values()){
								perimeter = (TPCoordinatorPerimeter)obj;
								if(perimeter.getPlacesMap() != null){
									for(Map.Entry<String, IGTPObject> etrPlace : perimeter.getPlacesMap().entrySet()){
										if(!coordinatedPlaceMap.containsKey(etrPlace.getKey())){
											coordinatedPlaceMap.put(etrPlace.getKey(), etrPlace.getValue());
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Fonction servant à vérifier que dans le filtre sélectionné, il y a bien l'attribut administrateur de décrit sur une DT
	 * @param filterValue valeur du filtre
	 * @return bool
	 */
	private boolean isValidFilter(FilterEditorValue filterValue){
		// The DT type's filter expression must contain the token "A3D_AT_" followed by the
		// administrator attribute id. A filter with no entry for the DT type is invalid.
		Map<String,String> tmpMap = filterValue.getObjectTypeFilter();
		String obT  = tmpMap.get(getDTObjectType().getId());
		if(obT!=null)
		if(obT.contains("A3D_AT_"+getAttId())) return true;
		return false;
	}
	 
	/**
	 * Ajout d'un observer
	 * @param obs observer
	 */
	public void addObserver(ICostBasePanelObserver obs){
		getListObserver().add(obs);
	}
	
	/**
	 * Suppression d'un observer
	 * @param obs observer
	 */
	public void removeObserver(ICostBasePanelObserver obs){
		getListObserver().remove(obs);
	}

}
