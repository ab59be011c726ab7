/*
 * Shows the work recommendations (PRT) a coordinator receives, in a paged table whose rows are
 * PrtWrapper objects. loadCoordinatorData clears the row caches and fills coordinatorMap and a
 * place map without duplicate keys, and loadData reads both to build rows. loadData merges PRTs
 * managed by the user account with PRTs returned by each coordinator for each view, keying them by
 * object id so repeats collapse into one row. It then returns a page from the ordered loaded list.
 * The toolbar's wait, refuse and validate actions all go through changeSelectedPRTStatus, where
 * validation adds a confirmation and, with the TR module, creates a work request.
 */
package net.torlatix.ad.graphics.prt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JToolBar;

import net.torlatix.ad.graphics.prt.table.model.PrtWrapper;
import net.torlatix.ad.objects.campain.AuditDiagnosticCampain;
import net.torlatix.ad.objects.coordinator.AuditDiagnosticCoordinator;
import net.torlatix.ad.objects.coordinator.AuditDiagnosticCoordinatorPerimeter;
import net.torlatix.ad.objects.visit.PRT;
import net.torlatix.ad.objects.visit.Visit;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.mi.graphics.shared.synchro.ObjectWrapperSynchroManager;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.models.CustomTableModel;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.tp.graphics.workrequests.requests.DTWindowsFactory;
import net.torlatix.utils.A3DProperties;

import org.w3c.dom.Node;

/**
 * CoordinatorPRTPanel Class responsible for a table containing coordinated work recommendations (PRT).
 */
public class CoordinatorPRTPanel extends PRTMainPanel {
	private static final long serialVersionUID = 1L;

	// Methodes
	@Override
	protected AbstractObjectGenericTableModel<PrtWrapper> createModel() {
        // The model is typed to PrtWrapper, and this class casts created wrappers to PrtWrapper,
        // so every row must be of that class.
        return new CustomTableModel<PrtWrapper>(getConfigParser(), PrtWrapper.class);
    }
	@Override
	public JToolBar createToolbar() {
		// Every action gets the same one-element observer list holding the panel's generic action
		// adapter, so each button notifies that single adapter.
		List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
		lstObservers.add(getGenericActionAdapter());
		GenericTableToolbar tb = new GenericTableToolbar();

		
		tb.setAction(GenericActionFactory.createOpenHelpAction(lstObservers,
				"Ouvre l'aide contextuelle",
				"Aide"), false);
		// The returned buttons are kept in inherited fields so the panel can reach them later, for
		// example from refreshToolbar.
		openButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers,
				"Editer une préconisation de travaux",
				"Edition PRT"), false,
				false);
		tb.addSeparator();
	
		// The archives toggle is the only action created with true as its first flag; every other
		// button passes false there.
		hideShowArchivesButton = tb.setAction(GenericActionFactory.createHideShowArchivesAction(lstObservers, GenericActionFactory.CST_TB_HIDE_SHOW_ARCHIVATED,
				GenericActionFactory.CST_TB_HIDE_SHOW_ARCHIVATED_TITLE), true, false);
		
		exportButton = tb.setAction(GenericActionFactory.createExportAction(lstObservers,
				"Exporter la liste au format CSV ou XLS",
				"Exporter"), false);
		refreshButton = tb.setAction(GenericActionFactory.createRefreshAction(lstObservers,
				"Rafraîchir",
				"Rafraîchir"), false);
		tb.addSeparator();
		archivateButton = tb.setAction(GenericActionFactory.createArchivateAction(lstObservers,
				"Archiver une ou plusieurs préconisations de travaux",
				"Archiver PRT"), false, false);
		activateButton = tb.setAction(GenericActionFactory.createActivateAction(lstObservers,
				"Activer une ou plusieurs préconisations de travaux",
				"Activer PRT"), false, false);
		tb.addSeparator();
		
		refuseButton = tb.setAction(GenericActionFactory.createRefuseAction(lstObservers,
				"Refuser une ou plusieurs préconisations de travaux",
				"Refuser PRT"), false, false);
		toWaitButton = tb.setAction(GenericActionFactory.createInWaitAction(lstObservers,
				"Mettre en attente une ou plusieurs préconisations de travaux",
				"Mettre en attente PRT"), false, false);
		tb.addSeparator();
		validateButton = tb.setAction(GenericActionFactory.createValidateAlertAction(lstObservers,
				"Valider une ou plusieurs préconisations de travaux",
				"Valider PRT"), false, false);
		tb.addSeparator();
		filterButton = tb.setAction(GenericActionFactory.createFilterAction(lstObservers,
				"Filtrer les préconisations de travaux",
				"Filtrer PRT"), false, false);
		return tb;
	}

	@Override
	protected void manageOpenHelpAction() {
		 Active3DRoboHelp.launchHelp("modules/audits_diagnostics/campagnes_d_audits/preconisation_des_travaux_recus.htm");		
	}


	@Override
	public void initData() {
		// The coordinator flag is set only after the parent initialisation, so anything the
		// parent's initData runs still sees the flag's previous value.
		super.initData();
		isCoordinator = true;
		
		// Passes -1, which is not a column index, as the hierarchical column, then sorts on the
		// column at index 5 and refreshes the toolbar.
		getTable().setHierarchicalColumn(-1);
		getTable().sortColumn(5);
		refreshToolbar();
	}
	
	@Override
	protected void changeStatusToWait() {
		// Each status action passes a status enum id to the shared routine, and only the id passed
		// by changeStatusToValidate takes the confirmation and work-request path there.
		changeSelectedPRTStatus("1353");
	}

	@Override
	protected void changeStatusToRefused() {
		changeSelectedPRTStatus("1354");
	}

	@Override
	protected void changeStatusToValidate() {
		changeSelectedPRTStatus("1355");
	}
	
	/**
	 * @param newStatus id of the status to apply to the selected PRT
	 */
	protected void changeSelectedPRTStatus(String newStatus) {
		// Both maps are keyed by object id. The GMAO map feeds the status service and the
		// work-request factory, and the GTP map is used to load compositions in bulk. A wrapper
		// repeated in the selection leaves one entry.
		Map<String, GMAOObject> mapSelectedPRT = new HashMap<String, GMAOObject>();
		Map<String, IGTPObject> mapSelectedObj = new HashMap<String, IGTPObject>();
		for (ObjectWrapper selectedPRT : getSelectedWrapper()) {
			PrtWrapper pw = (PrtWrapper)selectedPRT;
			mapSelectedPRT.put(pw.getObjectId(), pw.getGMAOObject());
			mapSelectedObj.put(pw.getObjectId(), pw.getObject());
		}
		// When nothing is selected, the method does nothing: no dialog is shown, no status changes
		// and nothing is refreshed.
		if (mapSelectedPRT.size()>0) {
			// The composition of every selected object is loaded in one call, before any check
			// below reads the PRTs.
			GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapComposition(mapSelectedObj);		

			// The status id is resolved to its enum value in the current workspace. Only the
			// direct status-change calls use this value; the work-request factory receives the raw
			// id string.
			IGTPEnumValue newVal = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(DeskTopFrame.getCurrentWorkspace().getId(), newStatus);
			
			// The validation branch always asks for confirmation. With the TR module, it first
			// requires each concerned object type to belong to relation type "138".
			if (newStatus.equals("1355")) {
				boolean canContinue = true;
				// The message varies with the TR module. Without it, the message reads "La
				// validation d'une préconisation ne peut être annulée. Voulez-vous continuer ?".
				// With it, the message also warns that a work request will be created.
				String msg = "La validation d'une préconisation ne peut être annulée";
				if (A3DProperties.haveTRModule()) {
					msg += " et entraînera la création d'une demande de travaux. Voulez-vous continuer ?";
				}
				else {
					msg += ". Voulez-vous continuer ?";
				}
		
				if (A3DProperties.haveTRModule()) {
					// Verifie si chaque objet selectionné fait partie de la relation type concerne travaux
					IGTPRelationType relType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(DeskTopFrame.getCurrentWorkspace().getId(), "138");
					Map<String, IGTPObjectType> objContentMap = relType.getContentMap();
					// The scan stops at the first PRT whose concerned object type is missing from
					// the relation's content map, and it shows one message. PRTs with no concerned
					// object are not checked and do not block validation.
					for (GMAOObject prt : mapSelectedPRT.values()) {
						PRT adPreconisation = (PRT)prt;
						if (adPreconisation.getConcernedObject() != null) {
							String objTypeConcernedID = adPreconisation.getConcernedObject().getObjectTypeId();
							if (!objContentMap.containsKey(objTypeConcernedID)) {
								A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "Certains objets concernés par les Préconisations de Travaux" +
										" sélectionnées ne font pas partis de la relation type \"Demande de Travaux Concerne Travaux\". " +
										"La création d'une Demande de Travaux à partir de ces Préconisations de Travaux n'est donc pas possible");
								canContinue = false;
								break;
							}
						}
					}
				}
				
				// The confirmation appears only if the relation check passed. Declining leaves
				// canContinue false, so nothing is changed and nothing is refreshed.
				if (canContinue) {
					if (A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Validation d'une préconisation", msg, true)) {
						canContinue = true;
					}
					else {
						canContinue = false;
					}
				}
				
				if (canContinue) {
					// Before any write, the selected wrappers are checked against the database
					// with the ids "16" and "526". If the check fails, a synchronisation error is
					// shown and the selected rows are reloaded instead of being changed.
					if (ObjectWrapperSynchroManager.getObjectWrapperSynchroManager().isObjWrapperAttributeSynchroWithBase(DeskTopFrame.getCurrentWorkspace().getId(),getSelectedWrapper(), 
							"16", "526")) {
						if (A3DProperties.haveTRModule()) {
							// With the TR module, validation is handed to DTWindowsFactory with
							// the PRT map and the raw status id. This path first needs the object
							// right check with id "461" and argument 1 to pass; otherwise a
							// refusal message is shown and nothing changes.
							if (RightManager.getInstance().getObjectRight("461", 1)) {
								// The anonymous subclass sends the factory's refresh callback to
								// this panel's refreshPanel. On this path only the rows are
								// reloaded; refreshToolbar is not called.
								DTWindowsFactory dtwf = new DTWindowsFactory(mapSelectedPRT, newStatus) {
									@Override
                                    public void refreshPanel() {
										CoordinatorPRTPanel.this.refreshPanel();
									}
									
								};
								dtwf.create();
							}
							else {
								A3DOptionPane.showMessageDialogAdaptSize(OCUtils.getJFrame(this),
										"Erreur lors de la création de la demande travaux",
										"Vous n'avez pas le droit de création sur les demandes de travaux. Validation de la préconisation de travaux et création de la demande refusées.");
							}
						}
						else {
							// Without the TR module, the status is changed directly. A non-empty
							// result map is shown in the error-reason dialog and the refresh is
							// skipped, while a null or empty result counts as success and
							// refreshes both the rows and the toolbar.
							Map<String, Collection<String>> res = GMAODataManager.getADDataManager().changePRTMapStatus(DeskTopFrame.getDeskTopManager().getUserId(), mapSelectedPRT, newVal, true);
							if (A3DUtils.mapNotNullOrEmpty(res)) {
								GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), res,
										"Erreur lors du changement du statut de la préconisation",
										"Impossible de changer le statut de la préconisation. Création de la demande de travaux annulée.");
							}
							else {
								refreshPanel();
								refreshToolbar();
							}
						}
					}
					else {
						ObjectWrapperSynchroManager.showSynchrErrorDialog(OCUtils.getJFrame(this));
						refreshPanel();
						refreshToolbar();
					}
				}
			}
			else {
				// The wait and refuse statuses use the same synchronisation check and direct
				// status change, with no confirmation and no work request.
				if (ObjectWrapperSynchroManager.getObjectWrapperSynchroManager().isObjWrapperAttributeSynchroWithBase(DeskTopFrame.getCurrentWorkspace().getId(),getSelectedWrapper(), 
						"16", "526")) {
					Map<String, Collection<String>> res = GMAODataManager.getADDataManager().changePRTMapStatus(DeskTopFrame.getDeskTopManager().getUserId(), mapSelectedPRT, newVal, true);
					if (A3DUtils.mapNotNullOrEmpty(res)) {
						GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), res,
								"Erreur lors du changement du statut de la préconisation",
								"Impossible de changer le statut de la préconisation.");
					}
					else {
						refreshPanel();
						refreshToolbar();
					}
				}
				else {
					ObjectWrapperSynchroManager.showSynchrErrorDialog(OCUtils.getJFrame(this));
					refreshPanel();
					refreshToolbar();
				}
			}




		}
	}
	
	void refreshPanel() {
		// Only the selected rows are refreshed. Their compositions are reset, then reloaded
		// together in one call, and then each row's cache in the table model is invalidated so
		// that it reflects the reloaded object.
		Set<ObjectWrapper> objectsToQualify = getSelectedWrapper();	// Récupération des objets à requalifier
		Map<String, IGTPObject> mapSelectedObj = new HashMap<String, IGTPObject>();
		for (ObjectWrapper objToQualify : objectsToQualify) {
			objToQualify.getObject().reinitializeComposition();
			mapSelectedObj.put(objToQualify.getObjectId(), objToQualify.getObject());
		}
		GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapComposition(mapSelectedObj);

		for (ObjectWrapper objToQualify : objectsToQualify) {	// Rafraichissement de la table
			getDataModel().invalidateCache(objToQualify);
		}
	}

	
	
	
	@Override
	public List<ObjectWrapper> loadData(int minRecord, int maxRecord, boolean showProgress) {
		List<ObjectWrapper> res = null;
		AuditDiagnosticCampain campain = null;
		Visit visit = null;
		// New rows are fetched only while the loaded map holds fewer than maxRecord entries.
		// Otherwise the page is cut from rows already loaded, without any new query.
		if (getLoadedWrapperMap().size()<maxRecord) {
			Map<String, PrtWrapper> tmpMixedMap = new HashMap<String, PrtWrapper>();
			// recuperation des des différents parametres des coordinateurs
			Map<String, Collection<IGTPObject>> placeList = null;
			// A-t-on filtré par arborescence ?
			if (A3DUtils.mapNotNullOrEmpty(getFilteredPlacesWithParent())) {
				// A tree filter takes priority as the place scope. Without one, each coordinated
				// place becomes a one-element list under its own key. With neither, placeList
				// stays null and null is passed to both queries.
				placeList =  getFilteredPlacesWithParent();
			}
			else if (A3DUtils.mapNotNullOrEmpty(coordinatedPlaceMap)) {
				placeList = new HashMap<String, Collection<IGTPObject>>();
				
				for (Map.Entry<String, IGTPObject> coordPlace : coordinatedPlaceMap.entrySet()) {
					ArrayList<IGTPObject> tmpList = new ArrayList<IGTPObject>();
					tmpList.add(coordPlace.getValue());
					placeList.put(coordPlace.getKey(), tmpList);
				}
			
			}
			// The composition filter value stored under key "489", if present, is passed to both
			// queries; otherwise null is passed.
			String filter = (A3DUtils.mapNotNullOrEmpty(getCompositionFilter()) ? getCompositionFilter().get("489") : null);

			// 1 - Recuperer les PRT que l'on a créé
			Collection<IGTPObject> tmpPlaceList = null;
			if (A3DUtils.mapNotNullOrEmpty(placeList)) {
				// The place lists are flattened into a set for the user-account query, so a place
				// found under several keys is passed only once.
				tmpPlaceList = new HashSet<IGTPObject>();
				for (Collection<IGTPObject> tmpLstPlace : placeList.values()) {
					for (IGTPObject tmpObj : tmpLstPlace) {
						tmpPlaceList.add(tmpObj);
					}
				}
			}
			// Step 1 reads the PRTs that the user account manages. Ids already in the loaded map
			// are skipped, so rows from earlier pages are not rebuilt.
			Map<String, GMAOObject> tmpManagedMap = (getUserAccount() != null ? getUserAccount().getManagedPRTMap(filter, tmpPlaceList, getArchivedObjectsFilter()) : null);
			if (A3DUtils.mapNotNullOrEmpty(tmpManagedMap)) {
				for (Map.Entry<String,GMAOObject> etr : tmpManagedMap.entrySet()) {
					if (!getLoadedWrapperMap().containsKey(etr.getKey())) {
						// Reinitialise la composition de l'objet PRT
						etr.getValue().reinitializeObjComposition();
						PrtWrapper pw = (PrtWrapper)createWrapper(etr.getValue());
						// Visit, place and campaign are taken from the PRT's own visit when it has
						// one. Otherwise they stay unset unless step 2 finds the same PRT.
						if (pw.getAuditDiagnosticPRT() != null && pw.getAuditDiagnosticPRT().getVisit() != null) {
							pw.setVisit(pw.getAuditDiagnosticPRT().getVisit());
							pw.setPlace(pw.getAuditDiagnosticPRT().getVisit().getPlace());
							pw.setCampain(pw.getAuditDiagnosticPRT().getVisit().getCampain());
						}						

						tmpMixedMap.put(etr.getKey(), pw);
					}
				}
			}
			// 2- Recuperer les PRT crées par les agents
			if (A3DUtils.mapNotNullOrEmpty(coordinatorMap) && A3DUtils.mapNotNullOrEmpty(getViewMap())) {
				AuditDiagnosticCoordinator coord = null;
				Map<IObjGTPCore, Map<GMAOObject, Map<GMAOObject, Map<IGTPObject, Map<String, GMAOObject>>>>> tmpCoordinatedMap = null;
				for (GMAOObject obj : coordinatorMap.values()) {
					coord = (AuditDiagnosticCoordinator) (Object) obj;
					for (Map.Entry<IGTPViewType, List<IGTPView>> viewEntry : getViewMap().entrySet()) {
						// Step 2 queries each coordinator for each view type and its views,
						// passing the same place, filter, paging and archive arguments. Results
						// are nested by view object, then campaign, then visit, then concerned
						// object, and finally PRT id.
						tmpCoordinatedMap = coord.getPRTMap(viewEntry.getKey(), viewEntry.getValue(), placeList, filter, minRecord, maxRecord, getArchivedObjectsFilter());
						if (A3DUtils.mapNotNullOrEmpty(tmpCoordinatedMap)) {
							// A ce stade on a la possibilité de se retrouver avec des doublons !
							for (Map.Entry<IObjGTPCore, Map<GMAOObject, Map<GMAOObject, Map<IGTPObject, Map<String, GMAOObject>>>>> viewTmp : tmpCoordinatedMap.entrySet()) {
								for (Map.Entry<GMAOObject, Map<GMAOObject, Map<IGTPObject, Map<String, GMAOObject>>>> campTmp : viewTmp.getValue().entrySet()) {
									campain = (AuditDiagnosticCampain)campTmp.getKey();
									for (Map.Entry<GMAOObject, Map<IGTPObject, Map<String, GMAOObject>>> visitTmp : campTmp.getValue().entrySet()) {
										visit = (Visit)visitTmp.getKey();
										for (Map.Entry<IGTPObject, Map<String, GMAOObject>> objConcerned : visitTmp.getValue().entrySet()) {
											for (Map.Entry<String, GMAOObject> p : objConcerned.getValue().entrySet()) {
												PrtWrapper pw = null;
												// A PRT already found in step 1, or by an earlier
												// coordinator or view, reuses its wrapper, so each
												// id keeps one row. Its campaign, visit and place
												// are overwritten by the last occurrence seen, and
												// each occurrence also records its view object in
												// the view map.
												if (!tmpMixedMap.containsKey(p.getKey())) {
													pw = new PrtWrapper((PRT) p.getValue());
													tmpMixedMap.put(p.getKey(), pw);
												}
												else {
													pw = tmpMixedMap.get(p.getKey());
												}
												pw.setCampain(campain);
												pw.setVisit(visit);
												pw.setPlace(visit.getPlace());
												// Ajout de cet objet GTP a la map de vue
												addObjGTPCoreToViewMap(p.getKey(), viewTmp.getKey());
											}
										}
									}
								}
							}
						}
					}
				}
			}

			// 3 - Complétion des données des PRT et ajout à la lits finale
			if (A3DUtils.mapNotNullOrEmpty(tmpMixedMap)) {
				// Graphic nodes for all new ids are loaded in one call before any wrapper builds
				// its columns from its own node and joins the loaded map.
				loadGraphicNode(tmpMixedMap.keySet());

				for (Map.Entry<String, PrtWrapper> w : tmpMixedMap.entrySet()) {
					w.getValue().initColumns(getLoadedGraphicNodeMap().get(w.getKey()));
					getLoadedWrapperMap().put(w.getKey(), w.getValue());
				}
			}
		}
		// Paging is 1-based and inclusive. For example, with minRecord 1, maxRecord 50 and 30
		// ordered rows, max becomes 30 and subList(0, 30) copies all 30 rows. When there are fewer
		// rows than minRecord, the method returns null.
		List<ObjectWrapper> orderLst = getLoadedAndOrderedWrapperList();
		if (A3DUtils.listNotNullOrEmpty(orderLst) && orderLst.size() >= minRecord){
			int max = maxRecord > orderLst.size() ? orderLst.size() : maxRecord;
			res = new ArrayList<ObjectWrapper>(orderLst.subList(minRecord - 1, max));
			return res;
		}
		return null;
	}

	@Override
	protected void loadCoordinatorData() {
		// Both coordinator maps and both row caches are reset, so the next loadData rebuilds every
		// row from the start.
		coordinatorMap =null;
		coordinatedPlaceMap = null;
		getLoadedGraphicNodeMap().clear();
		getLoadedWrapperMap().clear();
		// recuperation des coordinateurs
		if (getUserAccount() != null) {
			coordinatorMap = getUserAccount().getLinkedADCoordinatorMap();
			// With no user account or no linked coordinators, coordinatedPlaceMap stays null, and
			// loadData then uses only the tree filter or no place scope.
			if (A3DUtils.mapNotNullOrEmpty(coordinatorMap)) {
				// Verifier qu'il n'y ait pas de doublons de lieux
				coordinatedPlaceMap = new HashMap<String, IGTPObject>();
				AuditDiagnosticCoordinator coordinator = null;
				AuditDiagnosticCoordinatorPerimeter perimeter = null;
				for (GMAOObject gmaoObject : coordinatorMap.values()) {
				    // Only entries that pass isADCoordinator are read. Places from all of their
				    // perimeters are merged by key, and for a repeated key the first value seen is
				    // kept.
				    if (gmaoObject.isADCoordinator())
				    {
				        coordinator = (AuditDiagnosticCoordinator) (Object) gmaoObject;
				        if (A3DUtils.mapNotNullOrEmpty(coordinator.getPerimetersMap()))
				        {
				            for (GMAOObject obj : coordinator.getPerimetersMap().values()) {
				                perimeter = (AuditDiagnosticCoordinatorPerimeter) (Object) obj;
				                if(perimeter.getPlacesMap() != null)
				                {
				                    for(Map.Entry<String, IGTPObject> etrPlace : perimeter.getPlacesMap().entrySet())
				                    {
				                        if(!coordinatedPlaceMap.containsKey(etrPlace.getKey()))
				                        {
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

    @Override
    protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper w, boolean objInCreation) {
        // No detail panel is built for this table; the method returns null for every wrapper,
        // whether or not it is in creation.
        return null;
    }

    @Override
    public boolean getWithFullDataLoaded() {
        return false;
    }


}
