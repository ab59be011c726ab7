package net.torlatix.component.a3dquicksearch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.objects.cic.CIC;
import net.torlatix.mi.objects.cic.CICSpecialisation;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.utils.A3DProperties;
import net.torlatix.utils.GMAOUtils;

/**
 * Classe regroupant différentes fonctions pour effectuer des recherches (avec quickSearcher) sur l'arbre du modèle. Les
 * recherche se font à partir d'une Map d'associations View/List<VUE> devant ressembler à ce qui suit :
 * 
 * <pre>
 *    [VueGTPType1] : 
 *       - VueType1Desc1 
 *       - VueType1Desc2 
 *       - VueType1Desc3
 *    [VueGTPType2] : 
 *       - VueType2Desc1 
 *       - VueType2Desc2
 * </pre>
 * 
 * Cette Map génère autant de requête de recherche qu'elle ne contient de VueGTPType et retourne pour chacune de ces
 * recherches l'ensemble des résultats sous forme d'une Map d'association entre chaque vue faisant partie de la List
 * VUE ayant une donnée faisant partie du résultat (Sous forme de IGTPQuickSearchPath) et cette List<IGTPQuickSearchPath>
 * elle-même. La Map se présente donc comme suit pour un scénario décrit ci-dessus
 * 
 * <pre>
 *    [VueType1Desc1] : 
 *       - Chemin1 T1D1 
 *       - Chemin2 T1D1
 *    [VueType1Desc2] : 
 *       - Chemin1 T1D2 
 *    [VueType1Desc3] :
 *       - Chemin1 T1D3
 *    [VueType2Desc1] : 
 *       - Chemin1 T2D1 
 *       - Chemin2 T2D1 
 *       - Chemin3 T2D2
 *    [VueType2Desc2] : 
 *       - Chemin1 T2D2
 * </pre>
 * 
 * Chaque recherche est affinable en fonction des attributs archivés ou non des objets faisant parties intégrantes des
 * résultats.
 */
public class A3DQuickSearchManager {

	protected Map<IGTPViewType, List<IGTPView>> viewTypeMap = null;

	public void setViewTypeMap(Map<IGTPViewType, List<IGTPView>> viewTypeMap) {
		this.viewTypeMap = viewTypeMap;
	}

	/**
	 * Wraps a single view into a one-entry map keyed by its own view type. Arrays.asList gives a
	 * fixed-size list. A null view sets the map to null, which makes every search return an empty
	 * result.
	 */
	public void setView(IGTPView view) {
		Map<IGTPViewType, List<IGTPView>> map = null;
		if (view != null) {
			map = new HashMap<IGTPViewType, List<IGTPView>>();
			map.put(view.getViewType(), Arrays.asList(new IGTPView[] { view }));
		}
		this.viewTypeMap = map;
	}

	/**
	 * Clears the map passed to setViewTypeMap, which the caller still holds, before dropping the
	 * reference. It requires a map to be set.
	 */
	public void cleanViewMap() {
		this.viewTypeMap.clear();
		this.viewTypeMap = null;
	}

	/**
	 * Fonction d'exécution de recherche
	 * 
	 * @param txt
	 *            texte recherché
	 * @param archiveStatus
	 *            status archivé ou non des résultats
	 * @param exactSearch
	 *            l'algo de recherche se fait sur la chaine exacte ou pas
	 */
	public A3DQuickSearchResult executeQuickSearch(String txt, int archiveStatus, boolean exactSearch) {
		Map<IGTPView, List<IGTPQuickSearchPath>> pathMap = new HashMap<IGTPView, List<IGTPQuickSearchPath>>();
		A3DQuickSearchResult res = new A3DQuickSearchResult(pathMap, 0);

		if (A3DUtils.mapNotNullOrEmpty(this.viewTypeMap) && A3DStringUtils.stringNotNullOrEmpty(txt)) {
			IGTPQuickSearchManager manager;
			String wkId = DeskTopFrame.getCurrentWorkspace().getId();

			int maxSearchResults = GMAODataManager
					.getRPDataManager()
					.getReferentielPatrimoineConfiguration(DeskTopFrame.getCurrentWorkspace().getId())
					.getMaxSearchResult();
			// A configured maximum of -1 means the module is not fully configured. No search runs,
			// and an empty result with count 0 is returned after the dialog.
			if (maxSearchResults != -1) {
				for (Entry<IGTPViewType, List<IGTPView>> curVtEtr : this.viewTypeMap.entrySet()) {
					manager = GTPDataFactory
							.getGTPDataFactory()
							.getDataManager()
							.executeQuickSearch(
									wkId,
									curVtEtr.getKey().getId(),
									txt,
									"",
									"",
									"",
									archiveStatus + "",
									"1",
									exactSearch,
									GMAODataManager
											.getRPDataManager()
											.getReferentielPatrimoineConfiguration(
													DeskTopFrame.getCurrentWorkspace().getId())
											.getSearchOnlyOnObjectName(),
									GMAODataManager
											.getRPDataManager()
											.getReferentielPatrimoineConfiguration(
													DeskTopFrame.getCurrentWorkspace().getId()).getMaxSearchResult());

					// The first view type that fails stops the loop. res then carries the error
					// code along with any paths already merged into pathMap from earlier view
					// types.
					if (manager.hasError()) {
						res.setErrorCode(manager.getErrorCode());
						return res;
					} else {
						manageQuickSearchResult(manager, curVtEtr.getValue(), pathMap);
					}
				}
			} else {
				A3DOptionPane
						.showMessageDialog(
								OCUtils.getJFrame(null),
								"La configuration du module Référentiel Patrimoine n'est pas complète. Veuillez renseigner le nombre maximum de résultats autorisés");
			}
		}
		return res;
	}

	/**
	 * Merges one search's paths into res under each view of lstView. A null res or a manager
	 * without paths leaves res unchanged.
	 */
	protected void manageQuickSearchResult(IGTPQuickSearchManager manager, List<IGTPView> lstView,
			Map<IGTPView, List<IGTPQuickSearchPath>> res) {
		if (res != null) {
			if (manager.hasPath()) {
				// In valid-path mode each view keeps only the paths it accepts. They are added to
				// any list a view already had in res from an earlier search.
				if (A3DProperties.isQuickSearchValidPath()) {
					for (Entry<IGTPView, List<IGTPQuickSearchPath>> etr : this.checkQuickSearchPathListValidity(
							manager, lstView).entrySet()) {
						if (res.get(etr.getKey()) != null) {
							res.get(etr.getKey()).addAll(etr.getValue());
						} else {
							res.put(etr.getKey(), etr.getValue());
						}
					}
				} else {
					List<IGTPQuickSearchPath> pathList;
					for (IGTPView current : lstView) {
						pathList = res.get(current);
						if (pathList != null) {
							pathList.addAll(manager.getPathList());
						} else {
							// The first time a view is seen, a copy of the manager's list is
							// stored. Later results for that view are added into this list.
							res.put(current, new ArrayList<IGTPQuickSearchPath>(manager.getPathList()));
						}
					}
				}
			}
		}
	}

	/**
	 * Fonction de recherche par identifiant à partir d'un pattern
	 * 
	 * @see executeQuickSearch
	 */
	public Map<IGTPView, List<IGTPQuickSearchPath>> executeIdTechQuickSearch(String idPattern, int archiveStatus) {
		// LinkedHashMap keeps views in the order their results were first merged.
		Map<IGTPView, List<IGTPQuickSearchPath>> res = new LinkedHashMap<IGTPView, List<IGTPQuickSearchPath>>();
		if (A3DUtils.mapNotNullOrEmpty(this.viewTypeMap) && A3DStringUtils.stringNotNullOrEmpty(idPattern)) {
			IGTPQuickSearchManager manager;
			String wkId = DeskTopFrame.getCurrentWorkspace().getId();
			for (Entry<IGTPViewType, List<IGTPView>> curVtEtr : this.viewTypeMap.entrySet()) {
				// View types with no views are skipped, so no search runs for them.
				if (A3DUtils.listNotNullOrEmpty(curVtEtr.getValue())) {
					manager = GTPDataFactory.getGTPDataFactory().getDataManager()
							.executeQuickSearch(wkId, curVtEtr.getKey().getId(), "", "", idPattern, archiveStatus + "");

					manageQuickSearchResult(manager, curVtEtr.getValue(), res);

				}
			}
		}
		return res;
	}

	/**
	 * Methode de recherche pour les types d'objets donnés. Les recherches sont effectuées pour chaque paire View. Si les
	 * lieux de recherche fournis ne sont pas nul, la recherche n'est effectuées que dans ces lieux.
	 * 
	 * @param filteredPlaces
	 *            : Lieux de recherche
	 * @param objTypeMap
	 *            : Objets à chercher
	 * @param archivedStatus
	 *            : Status d'archivage
	 */
	public Map<IGTPView, List<IGTPQuickSearchPath>> executeQuickSearch(List<IGTPObject> filteredPlaces,
			Map<String, IGTPObjectType> objTypeMap, int archivedStatus) {
		Map<IGTPView, List<IGTPQuickSearchPath>> res = new HashMap<IGTPView, List<IGTPQuickSearchPath>>();
		if (A3DUtils.mapNotNullOrEmpty(this.viewTypeMap) && A3DUtils.mapNotNullOrEmpty(objTypeMap)) {
			IGTPQuickSearchManager manager = null;
			// Both id strings stay empty when no places are given, which passes no place
			// restriction to the search.
			String searchOTIdList = "";
			String throughObjIds = "";
			List<String> throughObjIdsLst;

			for (Entry<IGTPViewType, List<IGTPView>> curVtEtr : this.viewTypeMap.entrySet()) {
				// The place ids are the same for every view type, so this join yields the same
				// string on each pass. For example, places A and B give "A,B".
				if (A3DUtils.listNotNullOrEmpty(filteredPlaces)) {
					throughObjIdsLst = new ArrayList<String>();
					for (IGTPObject obj : filteredPlaces) {
						throughObjIdsLst.add(obj.getId());
					}
					if (A3DUtils.listNotNullOrEmpty(throughObjIdsLst)) {
						throughObjIds = A3DUtils.join(throughObjIdsLst, ",");
					}
				}
				// Object type ids come from the map keys. For example, keys X and Y give "X,Y".
				// Key order follows the map's iteration order.
				searchOTIdList = A3DUtils.join(objTypeMap.keySet(), ",");
				manager = GTPDataFactory
						.getGTPDataFactory()
						.getDataManager()
						.executeQuickSearch(DeskTopFrame.getCurrentWorkspace().getId(),
								curVtEtr.getKey().getId(), throughObjIds, searchOTIdList, "",
								archivedStatus + "");

				manageQuickSearchResult(manager, curVtEtr.getValue(), res);
			}

		}
		return res;
	}

	protected Map<IGTPView, List<IGTPQuickSearchPath>> checkQuickSearchPathListValidity(
			IGTPQuickSearchManager manager, List<IGTPView> lstView) {
		Map<IGTPView, List<IGTPQuickSearchPath>> res = new HashMap<IGTPView, List<IGTPQuickSearchPath>>();
		List<IGTPQuickSearchPath> tmpPL = null;
		// Each view filters the shared path list with getValidPathList. Duplicates within a view
		// are removed by a linear contains check, so large result lists cost quadratic time.
		for (IGTPView curV : lstView) {
			tmpPL = curV.getValidPathList(manager.getPathList());
			if (A3DUtils.listNotNullOrEmpty(tmpPL)) {
				// Only views with at least one valid path get an entry. A view with none is left
				// out of the map rather than mapped to an empty list.
				if (!res.containsKey(curV)) {
					res.put(curV, new ArrayList<IGTPQuickSearchPath>());
				}
				for (IGTPQuickSearchPath path : tmpPL) {
					if (!res.get(curV).contains(path)) {
						res.get(curV).add(path);
					}
				}
			}
		}
		return res;
	}

	/**
	 * Methode de recherche pour les types d'objets donnés. Les recherches sont effectuées pour chaque paire View.
	 * 
	 * 
	 * @param mapObjectTypeFilter
	 *            : Objets à chercher filtrés par leur format de id technique
	 * @param filteredPlaces
	 *            : Lieux de recherche
	 * @param archiveStatus
	 *            : Status d'archivage
	 */
	public Map<IGTPView, List<IGTPQuickSearchPath>> executeQuickSearchFiltered(
			Map<String, String> mapObjectTypeFilter, List<IGTPObject> filteredPlaces, int archiveStatus) {
		Map<IGTPView, List<IGTPQuickSearchPath>> res = new HashMap<IGTPView, List<IGTPQuickSearchPath>>();
		if (A3DUtils.mapNotNullOrEmpty(this.viewTypeMap) && A3DUtils.mapNotNullOrEmpty(mapObjectTypeFilter)) {
			IGTPQuickSearchManager manager;
			// Stays null rather than empty when no places are given.
			String throughObjIds = null;
			List<String> throughObjIdsLst;
			for (Entry<IGTPViewType, List<IGTPView>> curVtEtr : this.viewTypeMap.entrySet()) {
				if (A3DUtils.listNotNullOrEmpty(curVtEtr.getValue())) {
					if (A3DUtils.listNotNullOrEmpty(filteredPlaces)) {
						throughObjIdsLst = new ArrayList<String>();
						for (IGTPObject obj : filteredPlaces) {
							throughObjIdsLst.add(obj.getId());
						}
						if (A3DUtils.listNotNullOrEmpty(throughObjIdsLst)) {
							throughObjIds = A3DUtils.join(throughObjIdsLst, ",");
						}
					}
					// Runs one filtered search per view type and per object type. For example, 2
					// view types and 3 object types give 6 searches. The map value for each object
					// type is its technical id format.
					for (String objTypeId : mapObjectTypeFilter.keySet()) {
						manager = GTPDataFactory
								.getGTPDataFactory()
								.getDataManager()
								.executeFilteredQuickSearch(curVtEtr.getKey(), objTypeId, throughObjIds,
										mapObjectTypeFilter.get(objTypeId), -1, -1, archiveStatus);

						manageQuickSearchResult(manager, curVtEtr.getValue(), res);
					}
				}
			}
		}
		return res;
	}

	/**
	 * Methode de recherche d'un objet par pour des vues différentes.
	 * 
	 * @param viewMap
	 *            : Map des paires de view
	 * @param searchedObject
	 *            : Objet à chercher
	 */
	public Map<IGTPView, List<IGTPQuickSearchPath>> executeQuickSearch(Map<IGTPViewType, List<IGTPView>> viewMap,
			IGTPObject searchedObject, int archiveStatus) {
		// Wraps the single object in a one-element list. A null object still counts as a list of
		// size one.
		return this.executeQuickSearch(viewMap, Arrays.asList(new IGTPObject[] { searchedObject }), archiveStatus);
	}

	/**
	 * Methode de recherche de plusieurs d'objet par pour des vues différentes.
	 * 
	 * @param viewMap
	 *            : Map des paires de view
	 * @param searchObjIdList
	 *            : Liste d'id d'objet à chercher
	 */
	public Map<IGTPView, List<IGTPQuickSearchPath>> executeObjectsQuickSearch(
			Map<IGTPViewType, List<IGTPView>> viewMap, Collection<String> searchObjIdList, int archiveStatus) {
		Map<IGTPView, List<IGTPQuickSearchPath>> res = new HashMap<IGTPView, List<IGTPQuickSearchPath>>();
		IGTPQuickSearchManager manager;
		// viewMap is used without a null check, so callers must pass a non-null map.
		for (Entry<IGTPViewType, List<IGTPView>> curVtEtr : viewMap.entrySet()) {
			if (A3DUtils.listNotNullOrEmpty(curVtEtr.getValue())) {
				manager = GTPDataFactory.getGTPDataFactory().getDataManager()
						.executeFilteredQuickSearch(curVtEtr.getKey(), null, null, null, -1, -1, archiveStatus, searchObjIdList);
				manageQuickSearchResult(manager, curVtEtr.getValue(), res);
			}
		}
		return res;
	}

	/**
	 * Methode de recherche d'un objet par pour des vues différentes.
	 * 
	 * @param viewMap
	 *            : Map des paires de view
	 * @param searchedObjectLst
	 *            : Objet à chercher
	 */
	public Map<IGTPView, List<IGTPQuickSearchPath>> executeQuickSearch(Map<IGTPViewType, List<IGTPView>> viewMap,
			Collection<IGTPObject> searchedObjectLst, int archiveStatus) {
		// Returns a fresh empty map when either argument is null or empty, and no search is made.
		if (A3DUtils.mapNotNullOrEmpty(viewMap) && A3DUtils.listNotNullOrEmpty(searchedObjectLst)) {
			Collection<String> searchObjIdList = GMAOUtils.convertIObjGTPCoreLstToObjIdLst(searchedObjectLst);
			return this.executeObjectsQuickSearch(viewMap, searchObjIdList, archiveStatus);
		}
		return new HashMap<IGTPView, List<IGTPQuickSearchPath>>();
	}

	/**
	 * Filters search paths per view. A path with no specialisation node is kept unless it holds a
	 * CIC node whose CIC has no linked object type. A path with a specialisation node is kept only
	 * if that specialisation's classifications include the path's classification node, with the
	 * same CIC rule applied. Empty or null input gives an empty map.
	 */
	public static Map<IGTPView, List<IGTPQuickSearchPath>> clearCICPaths(
			Map<IGTPView, List<IGTPQuickSearchPath>> paths) {
		Map<IGTPView, List<IGTPQuickSearchPath>> res = new HashMap<IGTPView, List<IGTPQuickSearchPath>>();
		if (A3DUtils.mapNotNullOrEmpty(paths)) {
			Map<IGTPView, List<IGTPQuickSearchPath>> specPaths = new HashMap<IGTPView, List<IGTPQuickSearchPath>>();
			Map<String, GMAOObject> mapGMAOSpec = new HashMap<String, GMAOObject>();

			IGTPObjectType specialisation = GTPDataFactory
					.getGTPDataFactory()
					.getDataManager()
					.getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(),
							A3DFixedConstants.A3D_OBJ_CIC_SPECIALISATION_A3D_ID);

			IGTPObjectType classification = GTPDataFactory
					.getGTPDataFactory()
					.getDataManager()
					.getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(),
							A3DFixedConstants.A3D_OBJ_CLASSIFICATION_A3D_ID);

			IGTPObjectType cic = GTPDataFactory
					.getGTPDataFactory()
					.getDataManager()
					.getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(),
							A3DFixedConstants.A3D_OBJ_CIC_A3D_ID);

			IGTPView curView = null;

			List<String> idList = new ArrayList<String>();
			Collection<String> objIdList = new HashSet<String>();

			IGTPObjectType parent = null;
			String tmp = null;
			for (Entry<IGTPView, List<IGTPQuickSearchPath>> etrView : paths.entrySet()) {
				curView = etrView.getKey();
				for (IGTPQuickSearchPath curPath : etrView.getValue()) {
					// Specialisation paths are held back in specPaths and checked only after every
					// related object has been loaded in one batch below.
					if (curPath.containsObjectType(specialisation)) {
						// Compares by identity, so this relies on the data manager returning the
						// same object type instance for the same id. A specialisation whose parent
						// type is classification is dropped here and never reaches res.
						if ((parent = curPath.getParentObjTypeForLastObjectFromType(specialisation)) != null
								&& !(parent == classification)) {
							if (!specPaths.containsKey(curView)) {
								specPaths.put(curView, new ArrayList<IGTPQuickSearchPath>());
							}
							if (!specPaths.get(curView).contains(curPath)) {
								specPaths.get(curView).add(curPath);
							}

							tmp = curPath.getLastObjectNodeFromType(specialisation).getId();
							if (!idList.contains(tmp)) {
								idList.add(tmp);
							}

							// A HashSet, so a specialisation or classification shared by several
							// paths is fetched only once.
							objIdList.add(curPath.getLastObjectNodeFromType(specialisation).getId());
							objIdList.add(curPath.getLastObjectNodeFromType(classification).getId());
						}
					} else {
						if (!res.containsKey(curView)) {
							res.put(curView, new ArrayList<IGTPQuickSearchPath>());
						}
						if (!res.get(curView).contains(curPath)) {
							// The path is cast to CIC, which assumes the object found for the last
							// CIC node is a CIC. A path whose CIC has no linked object type is
							// dropped.
							if (curPath.containsObjectType(cic)) {
								if (((CIC) GMAODataManager.getDataManager().getGMAOObject(
										curPath.getLastObjectFromType(cic))).getLinkedObjectType() != null) {
									res.get(curView).add(curPath);
								}
							} else {
								res.get(curView).add(curPath);
							}
						}
					}
				}
			}

			List<IGTPObject> lstObj = GTPDataFactory.getGTPDataFactory().getDataManager().getObjectList(objIdList);

			// idList only gates this step. It is non-empty exactly when at least one
			// specialisation path was retained.
			if (A3DUtils.listNotNullOrEmpty(idList)) {
				GMAOObject objGMAO = null;
				for (IGTPObject objGTP : lstObj) {
					if ((objGMAO = GMAODataManager.getDataManager().getGMAOObject(objGTP)) != null) {
						if (!mapGMAOSpec.containsKey(objGMAO.getObjectId())) {
							mapGMAOSpec.put(objGMAO.getObjectId(), objGMAO);
						}
					}
				}
			}

			if (A3DUtils.mapNotNullOrEmpty(specPaths) && A3DUtils.mapNotNullOrEmpty(mapGMAOSpec)) {

				// Relations must be loaded before getAllClassification is read below, otherwise
				// the classification map would not reflect them.
				GMAODataManager.getDataManager().loadGMAOObjectMapRelationMap(mapGMAOSpec);

				IGTPObject curGTPSpec;
				IGTPObject curGTPClass;
				CICSpecialisation curS;
				GMAOObject curGMAOSpec;
				for (Entry<IGTPView, List<IGTPQuickSearchPath>> etrView : specPaths.entrySet()) {
					curView = etrView.getKey();
					for (IGTPQuickSearchPath curPath : etrView.getValue()) {
						curGTPSpec = curPath.getLastObjectFromType(specialisation);
						if (curGTPSpec != null) {
							if ((curGMAOSpec = GMAODataManager.getDataManager().getGMAOObject(curGTPSpec)) != null
									&& curGMAOSpec.isCICSpecialisation()) {
								curS = (CICSpecialisation) curGMAOSpec;
								curGTPClass = curPath.getLastObjectFromType(classification);
								// Only the last classification node of the path is tested against
								// the specialisation's full classification set.
								if (curS.getAllClassification().containsKey(curGTPClass.getId())) {
									if (!res.containsKey(curView)) {
										res.put(curView, new ArrayList<IGTPQuickSearchPath>());
									}
									if (!res.get(curView).contains(curPath)) {
										if (curPath.containsObjectType(cic)) {
											if (((CIC) GMAODataManager.getDataManager().getGMAOObject(
													curPath.getLastObjectFromType(cic))).getLinkedObjectType() != null) {
												res.get(curView).add(curPath);
											}
										} else {
											res.get(curView).add(curPath);
										}
									}

								}
							}
						}
					}
				}
			}
		}

		return res;
	}
}
