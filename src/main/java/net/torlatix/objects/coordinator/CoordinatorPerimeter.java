package net.torlatix.objects.coordinator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.observers.ICoordinatorPerimeterObserver;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

/**
 * La classe CoordinatorPerimeter represente un perimetre de coordination. Un perimetre de coordination est constitue d'une liste d'emplacements et de relations de couverture.
 */
public abstract class CoordinatorPerimeter extends GMAOObject {

	//CAD LISTE LA LISTE D'OBJETS LIES AUX PERIMETRE DE COORDINATION (LIENS VERS EMPLACEMENTS)
	protected Map<String, IGTPObject> mapPlaces = null;	
	//CAD LISTE LA LISTE d'objets d'observateurs qui peuvent etre ajoute a un perimetre de coordination.
	protected Map<String, ICoordinatorPerimeterObserver> mapObserver = new HashMap<String, ICoordinatorPerimeterObserver>();	

		
	@Override
	public void clean(String objId) {
		if(mapPlaces != null){
			mapPlaces.clear();
		}
		// Nulling the place map makes the next getPlacesMap call reload it from storage.
		mapPlaces = null;
		
		super.clean(objId);
		if (mapObserver!=null){
			mapObserver.clear();
		}
		// mapObserver is left null here, so observers cannot be added to or notified on a cleaned
		// object.
		mapObserver = null;
		
	}
	
	@Override
	protected String getLibelleCategoryA3DId()	{	return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;							}	
	
	/**
	 * Renvoie l'identifiant A3D de la relation qui relie un perimetre de coordination aux emplacements
	 * @return
	 */
	abstract protected String getContainPlacesA3DRelId();
	
	/**
	 * Renvoie l'identifiant A3D de la categorie laquelle doivent appartenir les objets a coordonner
	 * @return
	 */
	abstract protected String getCoordinateObjectA3DId();
	
	/**
	 * Indique Si le chemin en parametre fait partie de ceux qui sont considere comme valide
	 * @param path le chemin a categoriser
	 * @param a3dObjId l'identifiant A3D de l'objet recherche
	 * @return si le chemin en parametre fait partie des chemin de la classe de relation valide entre l'article et l'objet
	 */
	abstract protected boolean isValidPath(IGTPQuickSearchPath path,String a3dObjId);
	
	
	
	/**
	 * Renvoie les emplacements du perimetre de coordination
	 * @return les emplacements du perimetre de coordination
	 */
	public Map<String, IGTPObject> getPlacesMap()
	{
		if(mapPlaces == null)	{
			// Loaded once and cached. A null answer is replaced by an empty map, so callers never
			// get null here unless setPlacesMap stored null.
			mapPlaces = coreAccess.getAllCoordinatorPerimeterPlaces(this, getContainPlacesA3DRelId());
			if (mapPlaces == null)
				mapPlaces = new HashMap<String, IGTPObject>();
		}
		return mapPlaces;
	}

	/**
	 * Renvoie tous les chemins en parametre si la liste des emplacements filtree n'est pas vide
	 * @param allPaths
	 * @param placeList
	 * @return la liste des chemins valides
	 */
	protected Map<IObjGTPCore, List<IGTPQuickSearchPath>> getPlacesValidPaths(Map<IObjGTPCore, List<IGTPQuickSearchPath>> allPaths, List<IGTPObject> placeList) {
		Map<IObjGTPCore, List<IGTPQuickSearchPath>> res = new HashMap<IObjGTPCore, List<IGTPQuickSearchPath>>();

		if (A3DUtils.mapNotNullOrEmpty(allPaths) )	{
			List<String> lstPlace = filterPlaceList(placeList);
			// The given paths are all kept unchanged, with no per-place filtering, as long as at
			// least one place id remains. Otherwise the result is empty.
			if(A3DUtils.listNotNullOrEmpty(lstPlace))
				res.putAll(allPaths);			
		}
		return res;

	}

	/**
	 * Abstract method use to return coverage filter to post filter retrieved objects.
	 * @return coverage filter if needed or null
	 */
	protected abstract Map<String, String> getCoverageMap();


	/**
	 * Check if object/coordinates are coordinated
	 * @param obj object to check
	 * @param rtBetweenObjAndCoord relation type to check
	 * @param coordObj coordination object
	 * @param mapCoverage coordination relation coverage used
	 * @return true if object must be coordinated
	 */
	protected abstract boolean isObjectCoordinate(IGTPObject obj, IGTPRelationType rtBetweenObjAndCoord , IGTPObject coordObj, Map<String, String> mapCoverage);

	/**
	 * Adapt condition filter form extern point of view to intern point of view.
	 * @param filter
	 * @param coordObjA3DId
	 * @return filter
	 */
	protected String completeConditionFilter( String filter, String coordObjA3DId){
		// The default returns the filter unchanged. Subclasses can rewrite it for the given
		// coordination category before the search.
		return filter;
	}


	//**********************************************************************
	//LECTURE ALGORITHMIQUE
	/**
	 * Renvoie l'ensemble des objets associes au perimetre de coordination selon la liste des emplacements en parametre
	 * @param viewType
	 * @param viewList
	 * @param coordObjA3DId
	 * @param objectListToSearch
	 * @param allPaths
	 * @param placeList
	 * @param filter
	 * @param recordStart record number to start load
	 * @param recordEnd record number to end load
	 * @param archivedStatus
	 * @return la liste des objets propres au perimetre de coordination
	 */
	public Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> getCoordinateObjects(IGTPViewType viewType, List<IGTPView> viewList, String coordObjA3DId, Collection<GMAOObject> objectListToSearch, 
			Map<IObjGTPCore, List<IGTPQuickSearchPath>> allPaths, List<IGTPObject> placeList, String filter, int recordStart, int recordEnd, int archivedStatus)	{
		Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> res = null;

		launchOnGetAllCoordinateObjectsPerimeterSearch();

		// This must run before the path lookup: filterPlaceList reads mapPlaces directly when
		// placeList is null, so the place map has to be loaded first.
		getPlacesMap(); // Charger les places map pour eviter l'exception

		filter = completeConditionFilter(filter, coordObjA3DId);

		// When the caller supplies no paths, they are searched by view, place ids and filter, with
		// paging by record range. Otherwise the supplied paths are only checked against the place
		// list.
		Map<IObjGTPCore, List<IGTPQuickSearchPath>> validPaths = (allPaths == null) ? 
				getAllValidPaths(viewType, viewList, coordObjA3DId, objectListToSearch, placeList, filter, recordStart, recordEnd, archivedStatus)
				: getPlacesValidPaths(allPaths, placeList);
		

		// No valid paths means the validate observers are not notified and the method returns null
		// rather than an empty map.
		if(A3DUtils.mapNotNullOrEmpty(validPaths))	{
			Map<String, String> mapCoverage = getCoverageMap();

			
			launchOnGetAllCoordinateObjectsPerimeterValidate();
			res = getCoordinateObjects(viewType, validPaths, mapCoverage, coordObjA3DId);
		}
		return res;
	}
	
	
	/**
	 * Load allValidPaths
	 * @param viewType
	 * @param viewList
	 * @param coordObjA3DId
	 * @param objectListToSearch
	 * @param placeList
	 * @param filter
	 * @param recordStart record number to start load
	 * @param recordEnd record number to end load
	 * @param archivedStatus
	 */
	protected  Map<IObjGTPCore, List<IGTPQuickSearchPath>> getAllValidPaths(IGTPViewType viewType, List<IGTPView> viewList, String coordObjA3DId,
			Collection<GMAOObject> objectListToSearch, List<IGTPObject> placeList, String filter, int recordStart,
			int recordEnd, int archivedStatus) {
		// The place ids are passed as a single string built from the filtered list.
		return coreAccess.getAllValidPaths(viewType, viewList, coordObjA3DId, objectListToSearch, 
				A3DUtils.collectionToString(filterPlaceList(placeList)), filter, 
				recordStart, recordEnd, archivedStatus);
	}



	/**
	 * Filter place list
	 * @param placeList
	 * @return filtered place list
	 */
	protected List<String> filterPlaceList(List<IGTPObject> placeList) {
		List<String> lstPlace = new ArrayList<String>();
		if(placeList == null) {
			// A null placeList means every place of the perimeter is used. mapPlaces must already
			// be loaded, which getPlacesMap guarantees in getCoordinateObjects.
			lstPlace.addAll(mapPlaces.keySet());
		}
		else {		
			for (IGTPObject current : placeList)	{
				lstPlace.add(current.getId());
			}
		}
		return lstPlace;
	}

	/**
	 * Sometime we need to return coordinate object without coverage use to compare coordinate and object  
	 * @return true if can return coordinate object without coverage
	 */
	protected boolean allowEmptyCoverage() {
		// The default requires a non-empty coverage map before any coordinate object is returned.
		return false;
	}
	
	/**
	 * Renvoie l'ensemble des objets associes au perimetre de coordination selon la liste des chemins valides en parametre
	 * @param viewType
	 * @param allPaths
	 * @param mapCoverage
	 * @return la liste des objets propres au perimetre de coordination
	 */
	protected  Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> getCoordinateObjects(IGTPViewType viewType, Map<IObjGTPCore, List<IGTPQuickSearchPath>> allPaths, Map<String,String> mapCoverage,String a3dObjId)
	{
		Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> res = new HashMap<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>>();

		// Returns an empty result when the perimeter has no places. It also does so when no
		// coverage filter is given, unless the subclass allows empty coverage through
		// allowEmptyCoverage.
		if (!A3DUtils.mapNotNullOrEmpty(mapPlaces) || !allowEmptyCoverage() && !A3DUtils.mapNotNullOrEmpty(mapCoverage) ) {
			return res;
		}

		Map<IGTPObject, Map<String,GMAOObject>> currentPlace = null;
		Map<IObjGTPCore, List<IGTPQuickSearchPath>> validPaths = null;

		IGTPObject obj = null;
		IGTPObject coordObj = null;
		IGTPRelationType rtBetweenObjAndCoord = null;
		GMAOObject coordinateObj = null;


		// preload objects to minimize reads
		Map<String, String> objIdMap = new HashMap<String, String>();
		// First pass: collects the ids of the last two object nodes of every valid path, across
		// all places. They are loaded in one batch so the lookups in the second pass need fewer
		// reads. The map's keys and values are the same id, so it only removes duplicates.
		for (IGTPObject place : mapPlaces.values())	{		

			validPaths = getPlaceValidPaths(allPaths, place, a3dObjId);

			for(List<IGTPQuickSearchPath> pathList : validPaths.values()) {
				for (IGTPQuickSearchPath path : pathList) {

					objIdMap.put(path.getNextToLastObjectNode().getId(), path.getNextToLastObjectNode().getId());
					objIdMap.put(path.getLastObjectNode().getId(), path.getLastObjectNode().getId());

				}
			}
		}		 
		List<String> tmp = new ArrayList<String>();				
		tmp.addAll(objIdMap.values());

		// The returned list is ignored. The call only serves to load the objects ahead of the
		// getGTPObject and getGMAOObject calls below.
		coreAccess.getObjectList(tmp);



		for (IGTPObject place : mapPlaces.values())	{		

			// The valid paths are computed again rather than kept from the first pass. The result
			// is the same because isValidPath and the inputs do not change between passes.
			validPaths = getPlaceValidPaths(allPaths, place, a3dObjId);
			if (A3DUtils.mapNotNullOrEmpty(validPaths))	{
				for(Map.Entry<IObjGTPCore, List<IGTPQuickSearchPath>> currentObj : validPaths.entrySet())	{

					if(!res.containsKey(currentObj.getKey()))
						res.put(currentObj.getKey(), new HashMap<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>());

					// A new inner map is created for each core object and place pair. If the same
					// place were seen twice for one core object, the second map would replace the
					// first.
					currentPlace = new HashMap<IGTPObject, Map<String, GMAOObject>>();
					res.get(currentObj.getKey()).put(place, currentPlace);
					for (IGTPQuickSearchPath path : currentObj.getValue())	{												

						// The next-to-last node is the object being checked. The last node is its
						// coordination object, and the last rule node gives the relation type
						// between the two.
						obj = coreAccess.getGTPObject(path.getNextToLastObjectNode().getId());
						
						coordObj = coreAccess.getGTPObject(path.getLastObjectNode().getId());
						rtBetweenObjAndCoord = coreAccess.getRelationType(path.getLastRuleNode().getId());
						
						// Paths whose object or coordination object cannot be loaded are skipped.
						coordinateObj = (obj!=null && coordObj!=null && isObjectCoordinate(obj, rtBetweenObjAndCoord, coordObj, mapCoverage))
								? coreAccess.getGMAOObject(coordObj.getId()) : null;
						if (coordinateObj != null)
						{
							if(!currentPlace.containsKey(obj)) 
								currentPlace.put(obj, new HashMap<String, GMAOObject>());
							// Each matching path is recorded on the coordination object for this
							// view type. One coordination object can therefore collect several
							// paths.
							coordinateObj.addPath(viewType,path);
							// The result is nested as core object, then place, then object, then
							// coordination objects keyed by their object id.
							currentPlace.get(obj).put(coordinateObj.getObjectId(), coordinateObj);
						}

					}					
				}
			}
		}
		return res;
	}

	/**
	 * Renvoie la liste des chemins valides pour l'emplacement en parametre
	 * @param allPaths le reseau de chemin
	 * @param place l'emplacement recherche
	 * @param a3dObjId
	 * @return la liste des chemins valides pour l'emplacement en parametre
	 */
	protected Map<IObjGTPCore, List<IGTPQuickSearchPath>> getPlaceValidPaths(Map<IObjGTPCore, List<IGTPQuickSearchPath>> allPaths, IGTPObject place, String a3dObjId)	{
		Map<IObjGTPCore, List<IGTPQuickSearchPath>> res = new HashMap<IObjGTPCore, List<IGTPQuickSearchPath>>();

		// A null place or a null path map gives an empty map, never null.
		if(place != null && allPaths != null)	{

			for (Map.Entry<IObjGTPCore, List<IGTPQuickSearchPath>> current : allPaths.entrySet())	{

				for (IGTPQuickSearchPath path : current.getValue())	{

					// A path counts for a place only if it passes through that place and the
					// subclass accepts it for the searched category.
					if(path.containsObject(place) && isValidPath(path,a3dObjId) )	{
						if(!res.containsKey(current.getKey()))
							res.put(current.getKey(), new ArrayList<IGTPQuickSearchPath>());

						res.get(current.getKey()).add(path);
					}
				}
			}
		}
		return res;
	}

	/**
	 * Definit l'ensemble des emplacements du perimetre de coordination
	 * @param map
	 */
	public void setPlacesMap(Map<String, IGTPObject> map)	{
		mapPlaces = map;
	}	

	//**************************************************************************
	//ECRITURE ALGORITHMIQUE

	/**
	 * Ne permet pas de s'assurer qu'un contenu ne puisse etre lie a plus d'une relation/regle. 
	 */
	@Override
	protected boolean checkObjectIsUniqueAsContent()	{
		return false;
	}

	/**
	 * Indique si un contenu peut etre supprime s'il a une relation/regle qui le lie. 
	 */
	@Override
	protected boolean checkObjLinkedForDelete()	{
		return false;
	}

	@Override
	public Map<String, Collection<String>> save(String userId, boolean reinitCompo)	{
		Map<String, Collection<String>> res = null;

		// The steps run in a fixed order. The object is saved, old place links are removed, the
		// current places are linked, then coverage is unlinked and relinked. Each step runs only
		// if the previous one returned no errors.
		if(startTransaction())	{

			try	{
				res = saveObject(userId, reinitCompo);

				// A non-empty map from a step holds errors and stops the remaining steps.
				if (!A3DUtils.mapNotNullOrEmpty(res) )	{

					res = unlinkOldPerimeterPlaces();
					
					if (!A3DUtils.mapNotNullOrEmpty(res) ) {

						res = linkPlacesToCoordinatorPerimeter(userId);
						
						if (!A3DUtils.mapNotNullOrEmpty(res) ) {

							res = unlinkOldPerimeterCoverage();
							
							if (!A3DUtils.mapNotNullOrEmpty(res) ) {

								res = linkCoverageToCoordinatorPerimeter(userId);
								
							}
							
						}
					}
				}
			}
			
			catch(Exception e)	{
				logger.error("Erreur pendant la sauvegarde du perimetre de coordination : " + getName(), e);
				res = new HashMap<String, Collection<String>>();
				// The "0" key with a null value marks a failure that has no detail, so the caller
				// sees a non-empty error map.
				res.put("0", null);
			}
			
			finally	{
				// The transaction is validated only when no step reported an error. In every other
				// case it is handled as a failure.
				manageTransactionValidation((res==null || res.isEmpty()) );
			}
		}
		
		else	{
			logger.error("Erreur du d\u00e9marrage de la transaction lors de la sauvegarde du perimetre de coordination : " + getName());
			res = new HashMap<String, Collection<String>>();
			res.put("0", null);
		}

		// An empty error map is returned as null, so null means success.
		return A3DUtils.mapNotNullOrEmpty(res) ? res : null;
	}
	
	
	protected Map<String, Collection<String>> unlinkOldPerimeterPlaces() {
		getPlacesMap();
		// Links that are no longer in the current place map are removed before the new places are
		// linked.
		return coreAccess.unlinkOldObjects(this, getContainPlacesA3DRelId(), mapPlaces);
		
	}

	

	
	
	protected Map<String, Collection<String>> linkPlacesToCoordinatorPerimeter(String userId) {
		getPlacesMap();
		return coreAccess.linkObjectMapToGMAOObject(userId, getWorkspaceId(), this, mapPlaces, getContainPlacesA3DRelId(), false);
	}
	
	/**
	 * The default does nothing, and null counts as success in save. Subclasses that manage
	 * coverage override this and the matching link method.
	 */
	protected Map<String, Collection<String>> unlinkOldPerimeterCoverage() {
		return null;
	}
	
	protected Map<String, Collection<String>> linkCoverageToCoordinatorPerimeter(String userId) {
		return null;
	}
	
	
	/**
	 * Permet d'ajouter un observateur dans le perimetre de coordination
	 * @param obs
	 */
	protected void addObserver(ICoordinatorPerimeterObserver obs)	{
		// Observers are keyed by guid, so adding the same guid again keeps the first observer.
		if(!mapObserver.containsKey(obs.getGuid()))
			mapObserver.put(obs.getGuid(), obs);
	}
	
	/**
	 * Retire les observateurs du perimetre de coordination
	 * @param obs
	 */
	protected void removeObserver(ICoordinatorPerimeterObserver obs)	{
		if(mapObserver.containsKey(obs.getGuid()))
			mapObserver.remove(obs.getGuid());
	}

	
	
	protected void launchOnGetAllCoordinateObjectsPerimeterSearch() {
		if(mapObservers != null){
			for (ICoordinatorPerimeterObserver obs : mapObserver.values()){
				obs.onGetAllCoordinateObjectsPerimeterSearch();
			}
		}
	}
	
	protected void launchOnGetAllCoordinateObjectsPerimeterValidate() {
		if(mapObservers != null){
			for (ICoordinatorPerimeterObserver obs : mapObserver.values()){
				obs.onGetAllCoordinateObjectsPerimeterValidate();
			}
		}
	}


	@Override
	public boolean isCoordinatorPerimeter() {
		return true;
	}
	

}
