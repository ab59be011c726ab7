package net.torlatix.objects.coordinator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.observers.ICoordinatorObserver;
import net.torlatix.observers.adapter.ICoordinatorPerimeterObserverAdapter;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

import org.apache.log4j.Logger;

/**
 * Objet de type Coordinateur
 */
public abstract class Coordinator extends GMAOObject 
{
	private static final Logger logger = Logger.getLogger(Coordinator.class);
	/**compte utilisateur associé au coordinateur*/
	protected UserAccount userAccount = null;
	
	/**map liant les objets 'perimètre coordonnancement' au coordinateur*/
	protected Map<String, GMAOObject> mapPerimeters = null;
	

	/**map des observers du coordinateur*/
	protected Map<String, ICoordinatorObserver> mapObserver = new HashMap<String, ICoordinatorObserver>();
	/**Adapter vers l'observer coordiantor*/
	protected ICoordinatorPerimeterObserverAdapter adapter;
	
	/*-----------------------------------------------------------------------*/
	
	/**
	 * Constructeur
	 */
	public Coordinator()
	{
	    super();
	    initEvents();
	}
	
	/**
	 * Redéfinition de clean qui libère les éventuels observers
	 */
	@Override
	public void clean(String objId)
	{
	    // Local references are cleared before the superclass clean. The observer map is emptied
	    // only after it.
	    if (mapPerimeters != null)
	    {
	        mapPerimeters.clear();
	    }
	    userAccount = null;
	    adapter = null;
		super.clean(objId);
		if (mapObserver != null)
			mapObserver.clear();
	} 
	
	/**
	 * Redéfinition de l'activation des evenements
	 */
	@Override
	protected void initEvents()
	{
		// The adapter forwards perimeter events to this coordinator's own observers. It is built
		// during construction, so perimeters added later can register it.
		super.initEvents();
		this.adapter = new ICoordinatorPerimeterObserverAdapter()
		{
			@Override
            public void onGetAllCoordinateObjectsPerimeterSearch()
            {
                manageOnGetAllCoordinateObjectsPerimeterSearch();
            }
			
			@Override
            public void onGetAllCoordinateObjectsPerimeterValidate()
            {
                manageOnGetAllCoordinateObjectsPerimeterValidate();
            }
		};
	}
	
	/**
	 * Retourne le UserAccount associé au coordinateur
	 * @return le UserAccount associé au coordinateur
	 */
	public UserAccount getUserAccount()
	{
		// The account is loaded on first use only. After a null assignment, the next call loads it
		// again.
		if(userAccount == null)
		{
			//1ère demande du UserAccount : on le charge
			userAccount = this.coreAccess.getUserAccount(this);
		}
		return userAccount;
	}

	/**
	 * Retourne l'id de la categorie identité
	 * @return A3D id de la categorie du coordinateur
	 */
	@Override
	protected String getLibelleCategoryA3DId() 
	{
		return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
	}

	/**
	 * Retourne le prenom du coordinateur
	 * @return le prenom du coordinateur
	 */
	public String getFirstName()
	{
		// The identity getters below all go through getUserAccount and assume it returns an
		// account.
		return getUserAccount().getFirstName();
	}

	/**
	 * Retourne le nom du coordinateur
	 * @return le nom du coordinateur
	 */
	public String getLastName()
	{
		return getUserAccount().getLastName();
	}

	/**
	 * Retourne l'adresse du coordinateur
	 * @return l'adresse du coordinateur
	 */
	public String getAddress()
	{
		return getUserAccount().getAddress();
	}

	/**
	 * Retourne le code postal du coordinateur
	 * @return le code postal du coordinateur
	 */
	public String getZipCode()
	{
		return getUserAccount().getZipCode();
	}
	/**
	 * Retourne la ville du coordinateur
	 * @return la ville du coordinateur
	 */
	public String getCity()
	{
		return getUserAccount().getCity();
	}

	/**
	 * Retourne le pays du coordinateur
	 * @return le pays du coordinateur
	 */
	public String getCountry()
	{
		return getUserAccount().getCountry();
	}

	/**
	 * Retourne le téléphone du coordinateur
	 * @return le téléphone du coordinateur
	 */
	public String getTelephone()
	{
		return getUserAccount().getTelephone();
	}

	/**
	 * Retourne le numéro de mobile du coordinateur
	 * @return le numéro de mobile du coordinateur
	 */
	public String getMobile()
	{
		return getUserAccount().getMobile();
	}

	/**
	 * Retourne le numéro de télécopie du coordinateur
	 * @return le numéro de télécopie du coordinateur
	 */
	public String getFax()
	{
		return getUserAccount().getFax();
	}

	/**
	 * Retourne l'adresse mail du coordinateur
	 * @return l'adresse mail du coordinateur
	 */
	public String getMail()
	{
		return getUserAccount().getMail();
	}
	
	/**
	 * Retourne l'id A3D du type de relation permettant de lier l'objet coordinateur aux objets perimètre de coordonnancement
	 * @return l'id A3D du type de relation permettant de lier l'objet coordinateur aux objets perimètre de coordonnancement
	 */
	protected abstract String getContainPerimeterA3DRelId();
	
	
	/**
	 * Retourne le type des perimetres de coordonnancement
	 * @return le type des perimetres de coordonnancement
	 */
	protected abstract String getPerimeterA3DObjTypeId();
	
	/**
	 * Retourne l'identifiant de l'objet cible de coordination 
	 * @return l'identifiant A3D de l'objet cible de coordination
	 */
	protected abstract String getCoordinateObjectA3DId();
	
	/*--------------------------------------------------------------------*/
	
	/**
	 * Retourne la map liant les objets 'perimètre coordonnancement' au coordinateur
	 * @return la map de périmètre
	 */
	public Map<String, GMAOObject> getPerimetersMap()
	{
	    // The object is loaded first, so the perimeter relation can be resolved.
	    this.loadGMAOObject();
		// The map is loaded once and then reused. A null result from coreAccess becomes an empty
		// map, so callers never get null from this method.
		if(mapPerimeters == null)
		{
			mapPerimeters  = coreAccess.getCoordinatorPerimeterMap(this, getContainPerimeterA3DRelId(), getPerimeterA3DObjTypeId());
			if (mapPerimeters == null)
			    mapPerimeters = new HashMap<String, GMAOObject>();
		}
		return mapPerimeters;
	}

	
	/**
	 * Retourne la map des périmètres du Coordinateur
	 * @param objA3DId objectId de l'objet A traiter
	 * @return la map de périmètre
	 */
    public Map<String, GMAOObject> getPerimetersMap(String objA3DId)
    {
        return getPerimetersMap();
    }
	
		
	
	/**
	 * Retourne la map des objets coordonnés
	 * @param viewType type de vue
	 * @param view les vues A3D concernées
	 * @param placeList la liste des place coordonnée par le coordinateur, si null considère toutes les places du coordinateur
	 * @return la map des objets coordonnés
	 */
	protected Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String , GMAOObject>>>> getCoordinateObjects(IGTPViewType viewType, List<IGTPView> view, Collection<GMAOObject> objectListToSearch, List<IGTPObject> placeList, String filter, int recordStart, int recordEnd, int archivedStatus)
	{
		return getCoordinateObjects(viewType, view, getCoordinateObjectA3DId(), objectListToSearch, placeList, filter, recordStart, recordEnd, archivedStatus);
	}
	
	
	/**
	 * Retourne la map des objets coordonnés, pour des places spécifiques
	 * @param view les vues A3D concernées
	 * @param placeList la liste des place coordonnée par le coordinateur, si null considère toutes les places du coordinateur
	 * @return la map des objets coordonnés
	 */
	protected Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String , GMAOObject>>>> getCoordinateObjects(IGTPViewType viewType, List<IGTPView> view, List<IGTPObject> placeList, String filter, int recordStart, int recordEnd, int archivedStatus)
	{
		return getCoordinateObjects(viewType, view, getCoordinateObjectA3DId(), null, placeList, filter, recordStart, recordEnd, archivedStatus);
	}
	
	
	/**
	 * Retourne les objets coordonnés pour la liste d'object fournis
	 * @param viewType type de vue
	 * @param viewList liste des vues A3D concernées
	 * @param coordObjA3DId A3D Id de l'objet cible de la coordination
	 * @param objectListToSearch liste des objet cible de la coordination
	 * @param placeList liste des place à coordonner pour l'objet
	 * @param filter filtre à appliquer sur les prestation à charger
	 * @param recordStart n° de l'enregistrement permettant de définir le début des enregistrements pour une éventuelle multi-page
	 * @param recordEnd n° de l'enregistrement permettant de définir la fin des enregistrements pour une éventuelle multi-page
	 * @param archivedStatus statut d'archivage
	 * @return la liste des alertes pour les objets, triées par objet/place/objPlace 
	 */
	protected Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> getCoordinateObjects(IGTPViewType viewType, List<IGTPView> viewList, String coordObjA3DId, Collection<GMAOObject> objectListToSearch, List<IGTPObject> placeList, String filter, int recordStart, int recordEnd, int archivedStatus)
	{
		// The result stays null when the coordinator has no perimeter, or when no perimeter
		// returned anything.
		Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> res = null;
		// The end event fires on every path, even when there is no perimeter, so observers always
		// see a matching start and end.
		this.launchOnGetAllCoordinateObjectsStartEvent();
		Map<String , GMAOObject> mapPerimeter = this.getPerimetersMap(coordObjA3DId);
		// Perimeter compositions are loaded in one batch before the search, so their places are
		// available while each perimeter is processed.
		this.loadPerimeterMapComposition();
		if(A3DUtils.mapNotNullOrEmpty(mapPerimeter))
		{
			this.launchOnGetAllCoordinateObjectsSearchEvent();
			//Récupère tous les chemin de recherche possible
			Map<IObjGTPCore, List<IGTPQuickSearchPath>> allPaths = getAllValidPaths(viewType, viewList, coordObjA3DId, objectListToSearch, placeList, filter, recordStart, recordEnd, archivedStatus);
			// Perimeter progress is 1-based. With 3 perimeters, observers get (1,3), (2,3) and
			// (3,3).
			int i = 1;
			int total = mapPerimeter.size();
			Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> tmp = null;
			//Pour chaque périmètre de coordination, récupère les objets coordonnés
			for(GMAOObject current : mapPerimeter.values())
			{
				this.launchOnGetAllCoordinateObjectsPerimeterStart(i,total);
				// Every perimeter in the map must be a CoordinatorPerimeter, or this cast throws.
				tmp = ((CoordinatorPerimeter)current).getCoordinateObjects(viewType, viewList, coordObjA3DId, objectListToSearch, allPaths, placeList, filter, recordStart, recordEnd, archivedStatus);
				// Each perimeter's result is merged into the running total. It does not replace
				// it.
				res = completeCoordinateObjectsMap(viewList, res, tmp);
				this.launchOnGetAllCoordinateObjectsPerimeterEnd(i,total);
				i++;
			}
		}
		else
		{
			logger.debug("Pas de p\u00e9rim\u00e8tre pour le coordinateur");
		}
		this.launchOnGetAllCoordinateObjectsEndEvent();
		return res;
	}
	

	/**
	 * Retourne les chemins de parcours valides vers l'objet à coordonner (null par défaut)
	 * @param viewType type de vue
	 * @param viewList liste des vues
	 * @param coordObjA3DId A3D Id de l'objet permettant de faire la coordination 
	 * @param objectListToSearch liste des objet cible de la coordination
	 * @param placeList liste des place à coordonner pour l'objet
	 * @param filter filtre à appliquer sur les prestation à charger
	 * @param recordStart n° de l'enregistrement permettant de définir le début des enregistrements pour une éventuelle multi-page
	 * @param recordEnd n° de l'enregistrement permettant de définir la fin des enregistrements pour une éventuelle multi-page
	 * @param archivedStatus statut d'archivage
	 * @return la map des chemin pointant sur l'objet à coordonner par objet de départ 
	 */
	protected Map<IObjGTPCore, List<IGTPQuickSearchPath>> getAllValidPaths(IGTPViewType viewType, List<IGTPView> viewList, String coordObjA3DId, Collection<GMAOObject> objectListToSearch, List<IGTPObject> placeList, String filter, int recordStart, int recordEnd, int archivedStatus)
	{
		return null;
	}
	
	/**
	 * Retourne la liste des places pour tous les perimètres de coordination
	 * @return la liste des places pour tous les perimètres de coordination
	 */
	public Map<String, IGTPObject> getPerimeterMapAllPlaces()
	{
	    // Places from all perimeters are merged by id. When two perimeters share a place id, the
	    // one read later wins.
	    this.loadGMAOObject();
		Map<String, IGTPObject> res = new HashMap<String, IGTPObject>();
		this.getPerimetersMap();
		if(mapPerimeters != null)
		for(GMAOObject current : mapPerimeters.values())
			res.putAll(((CoordinatorPerimeter)current).getPlacesMap());
		return res;
	}
	
	/*--------------------------------------------------------------------*/
	
	/**
	 * Vérifie l'unicité du contenu
	 */
	@Override
	protected boolean checkObjectIsUniqueAsContent()
	{
		return false;
	}
		
	/**
	 * Initialise le compte utilisateur associé au coordinateur
	 * @param obj compte utilisateur de type UserAccount
	 */
	public void setUserAccount(UserAccount obj)
	{
		this.userAccount = obj;
	}
	
	
	/**
	 * Initialise la map des perimètre associées au coordinateur
	 * @param map map des perimètre associées au coordinateur
	 */
	public void setPerimeterMap(Map<String, GMAOObject> map)
	{
		this.removeAllObserver();
		this.mapPerimeters = map;
		this.addAllObserver();
	}
	
	/**
	 * Redéfinition de la gestion de la fin de sauvegarde :
	 * notifie tous les perimètre de coordination liés à l'objet que la sauvegarde a eu lieu
	 */
	@Override
	public void manageSaveEnd()
	{
		super.manageSaveEnd();
		for(GMAOObject p : getPerimetersMap().values())
			p.manageSaveEnd();
	}
	
	
	/**
	 * Redéfinition de la méthode permettant de véifier que l'objet peut être sauvegardé
	 * permet de vérifier que le compte utilisateur associé au coordinateur a été initialisé
	 */
	@Override
	public Map<String, Collection<String>> isSavable()
	{
		Map<String, Collection<String>> res = super.isSavable();
		if(this.userAccount == null)
		{
			// A new map is created only when the superclass returned none, so its earlier errors
			// are kept.
			if(!A3DUtils.mapNotNullOrEmpty(res))
				res = new HashMap<String, Collection<String>>();
			res.put("-41", null);
		}
		//vérifie qu'au moins un perimètre existe
		this.getPerimetersMap();
		if(!A3DUtils.mapNotNullOrEmpty(mapPerimeters))
		{
			if(!A3DUtils.mapNotNullOrEmpty(res))
			{
				res = new HashMap<String, Collection<String>>();
			}
			res.put("-74", null);
		}
		return res;
	}
	
	/**
	 * Redéfinition de la gestion de save afin de prendre en compte les perimètres et le useraccount		
	 */
	@Override
	public Map<String, Collection<String>> save(String userId, boolean reinitCompo, boolean checkVersion, boolean checkRessAvailable, boolean incrementVersion) 
	{
		// The order of steps is fixed. First the object is checked, then locked or version-checked
		// and saved. Next the user account link is dropped and re-created, perimeters that are no
		// longer in the map are deleted, and the remaining perimeters are saved. The version is
		// incremented only when every earlier step returned no error.
		Map<String, Collection<String>> res = this.isSavable();
		if(!A3DUtils.mapNotNullOrEmpty(res))
		{
			if(startTransaction())
			{
				try
				{
					//vérifie que la version de l'objet et la même que celle stockée dans le serveur (si la gestion est activée)
					int ret = this.manageLockAndCheckIsInConflict(checkVersion, checkRessAvailable);
					// Any value other than 1 is a lock or version conflict code. It is stored as
					// an error key, and every save step is skipped.
					if(ret == 1)
					{
						//Sauvegarde de l'objet
						res = saveObject(userId, reinitCompo);
						
						//Si pas d'erreur : Sauvegarde des liens coord->compteUser
						if(!A3DUtils.mapNotNullOrEmpty(res))
						{
							//Supprime les liens compte utilisateur<->coordinateur (on sait jamais !)
							res = this.unlinkCoordinatorFromUserAccount();
							// Only the first key of the error map is checked. The save goes on if
							// there is no error, or if that first key is "-43", which is treated
							// as a harmless result of the unlink step. Any other first key stops
							// the save.
							if(!A3DUtils.mapNotNullOrEmpty(res) || res.keySet().iterator().next().equals(String.valueOf(-43)))
							{
								//re-crée les liens compte utilisateur<->coordinateur (boucle fermée)
								res = this.linkCoordinatorToUserAccount(userId);
								if(!A3DUtils.mapNotNullOrEmpty(res))
								{
									//sauvegarde ou supprime les périmètres en fonction de leur existence dans la map et rétablis les liens perimètre<->coordinateur  
									res = this.deleteOldCoordinatorPerimeters(this.getPerimetersMap(), userId);
									if(!A3DUtils.mapNotNullOrEmpty(res))
									{
										res = savePerimeters(userId, reinitCompo);
										if(!A3DUtils.mapNotNullOrEmpty(res))
											manageIncrementGMAOObjVersion(incrementVersion);
									}
								}
							}
						}
					}
					else
					{
						res = A3DUtils.createAndcompleteErrorMap(res, null);
						res.put(ret+"", null);
					}
				}
				catch (Exception e)
				{
					logger.error("Erreur pendant la sauvegarde du coordinateur : " + getName(), e);
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				}
				finally
				{
					//estime que le save s'est bien passé si pas d'erreur
					boolean valid = res == null || res.isEmpty();
					if(manageTransactionValidation(valid))
					{
						manageSaveEnd();
					}
					//rétablie la version
					manageConflictError(res);
				}
			}
			else
			{
				logger.error("Erreur du d\u00e9marrage de la transaction lors de la sauvegarde du coordinateur : " + getName());
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}
		return A3DUtils.mapNotNullOrEmpty(res) ? res : null;
	}
	
	
	
	/** 
	 * Lie un compte utilisateur à un objet coordinateur
	 * @param userId id utilisateur
	 */
	protected Map<String, Collection<String>> linkCoordinatorToUserAccount(String userId)
	{
		return this.coreAccess.linkCoordinatorToUserAccount(userId, getWorkspaceId(), this, false);
	}
	
	
	/**
	 * Supprime les compte utilisateur liés au coordinateur
	 */
	protected Map<String, Collection<String>> unlinkCoordinatorFromUserAccount()
	{
		return this.coreAccess.unlinkGMAOObjectFromA3DRelationType(this, "5");
	}
	

	/** 
	 * Sauvegarde les périmètre de coordination de l'objet coordinateur
	 * @param userId id utilisateur
	 * @param reinitCompo indique s'il faut réinitialiser la map de compo avant la sauvegarde ou pas
	 */
	protected Map<String, Collection<String>> savePerimeters(String userId, boolean reinitCompo)
	{
		this.getPerimetersMap();
		if(A3DUtils.mapNotNullOrEmpty(mapPerimeters))
		{
			Map<String, Collection<String>> res = null;
			for(GMAOObject current : this.mapPerimeters.values())
			{
				// This stops at the first perimeter that reports an error. Perimeters after it in
				// iteration order are not saved.
				res = current.save(userId, reinitCompo);
				if(A3DUtils.mapNotNullOrEmpty(res))
					return res;
			}
		}
		return null;
	}
	
	
	/** 
	 * Supprime les périmètres de coordination ne figurant pas dans la map fournie en param
	 * @param perimetersToKeep liste des perimètres à conserver
	 * @param userId id de l'utilisateur
	 */
	protected Map<String, Collection<String>> deleteOldCoordinatorPerimeters(Map<String, GMAOObject> perimetersToKeep, String userId)
	{
		return coreAccess.deleteOldObjects(this, getContainPerimeterA3DRelId(), getPerimeterA3DObjTypeId(), perimetersToKeep, userId, true);
	}
	
	
	/**
	 * Redéfinition de la suppression de l'objet
	 */
	@Override
	public Map<String, Collection<String>> delete(String userId) 
	{
		Map<String, Collection<String>> res = null;
		// The perimeter map is captured before anything is deleted. If the transaction is not
		// validated, the map is put back, so the object in memory still matches the stored state.
		Map<String, GMAOObject> mapPerim = null;
		String objId = "";
		//Démarre une transaction
		if(startTransaction())
		{
			try
			{
					// The id is read before deletion, because clean needs it once the object is
					// gone.
					objId = object.getId();
					mapPerim = getPerimetersMap();
					//Supprime les périmètres de coordination
					res = deleteOldCoordinatorPerimeters(null, userId);
					if(!A3DUtils.mapNotNullOrEmpty(res))
					{
						//Supprime le coordinateur
						res = deleteObject(userId);
					}
			}
			catch(Exception e)
			{
				logger.error("Erreur pendant la suppression du coordinateur : " + getName(), e);
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
			finally
			{
				//Si tout s'est bien passé valide la suppression et marque l'objet comme non valide pour supprimer son contenu de la mémoire
				boolean valid = res == null || res.isEmpty();
				if(manageTransactionValidation(valid))
				{
					//oublie l'objet
					this.clean(objId);
				}
				else
				{
					this.mapPerimeters = mapPerim;
				}
			}
		}
		else
		{
			logger.error("Erreur du d\u00e9marrage de la transaction lors de la suppression du coordinateur : " + this.getName());
			res = new HashMap<String, Collection<String>>();
			res.put("0", null);
		}
		return A3DUtils.mapNotNullOrEmpty(res) ? res : null;
	}
	
	/** 
	 * Redéfinition ppour réinitialiser  le compte utilisateur
	 */
	@Override
	protected void manageOnGMAOObjectCleaned(GMAOObject obj, String objId)
	{
	    // Identity is compared with ==. Only this exact account instance is forgotten. A cleaned
	    // perimeter is removed by its id.
	    if (this.userAccount == obj)
	        this.userAccount = null;
	    if (mapPerimeters != null)
	    {
    	    mapPerimeters.remove(objId);
	    }
	}
	
	@Override
	public void addGMAOObject(GMAOObject obj)
	{
		// Only coordinator perimeters are accepted. Any other object is ignored, and the
		// superclass is not called for it.
		if(obj != null && obj.isCoordinatorPerimeter())
		{
			this.getPerimetersMap();
			if(mapPerimeters != null)
			{
			    // The perimeter is keyed by object id, so adding it again replaces the earlier
			    // entry, and it starts forwarding its events through the adapter.
			    mapPerimeters.put(obj.getObjectId(), obj);
			    ((CoordinatorPerimeter)obj).addObserver(this.adapter);
			}
		    super.addGMAOObject(obj);
		}
	}
	
	/**
	 * Complète et réordonne les objets coordonné avec les nouveaux
	 * @param res map existante totale à compléter
	 * @param mapToAdd map à ajouter
	 * @return la map totale complétée
	 */
	protected Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> completeCoordinateObjectsMap(List<IGTPView> viewList, Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> res, Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> mapToAdd)
	{
		if(A3DUtils.mapNotNullOrEmpty(mapToAdd))
		{
			if(res == null)
				res = new HashMap<IObjGTPCore, Map<IGTPObject,Map<IGTPObject,Map<String, GMAOObject>>>>();
			completeMap(viewList, res, mapToAdd);
		}
		return res;
	}
	
	/**
	 * Complète une map de résultat existante avec une nouvelle
	 * @param viewList liste des vues
	 * @param toComplete map à complèter
	 * @param toAdd objets à ajouter à la map
	 */
	protected void completeMap(List<IGTPView> viewList, Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> toComplete, Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> toAdd)
	{
		//Objet à tester
		Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>> mapPlace = null;
		Map<IGTPObject, Map<String, GMAOObject>> mapObject = null;
		Map<String, GMAOObject> mapObjectAlert = null;
		
		//pour tous les objets à coordonner de la map
		for(Map.Entry<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>> currentObj : toAdd.entrySet())
		{
			//recherche si l'objet ne figure pas déjà dans la map de résultat
			mapPlace = toComplete.get(currentObj.getKey());
			if(mapPlace == null)
			{
				// The inner levels are TreeMaps without a comparator, so their IGTPObject keys
				// must be mutually comparable, or the put throws ClassCastException. The order of
				// these levels is the natural order of the keys.
				mapPlace = new TreeMap<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>>();
				toComplete.put(currentObj.getKey(), mapPlace);
			}
			
			//pour toutes les places de l'objet de la map
			for(Map.Entry<IGTPObject, Map<IGTPObject, Map<String, GMAOObject>>> currentPlace : currentObj.getValue().entrySet())
			{
				//recherche si la place existe déjà pour l'objet de la map
				mapObject = toComplete.get(currentObj.getKey()).get(currentPlace.getKey());
				if(mapObject == null)
				{
					mapObject = new TreeMap<IGTPObject, Map<String,GMAOObject>>();
					mapPlace.put(currentPlace.getKey(), mapObject);
				}
				
				//pour tous les objets de la map à coordonner par l'objet
				for(Map.Entry<IGTPObject, Map<String, GMAOObject>> currentObject : currentPlace.getValue().entrySet())
				{
					mapObjectAlert = mapObject.get(currentObject.getKey());
					if(mapObjectAlert == null)
					{
						mapObjectAlert = new TreeMap<String, GMAOObject>();
						mapObject.put(currentObject.getKey(),  mapObjectAlert);
					}
					mapObjectAlert.putAll(currentObject.getValue());
				}
			}
		}
	}
	
	/**
	 * Ajout un Observer à la liste interne
	 * @param obs l'Observeur à ajouter
	 */
	public void addCoordinatorObserver(ICoordinatorObserver obs)
	{
		// Observers are keyed by GUID. Adding the same GUID twice keeps the first observer.
		if(!this.mapObserver.containsKey(obs.getGuid()))
			this.mapObserver.put(obs.getGuid(), obs);
	}
	
	/**
	 * Supprime un Observer de la liste interne
	 * @param obs l'Observeur à supprimer
	 */
	public void removeCoordinatorObserver(ICoordinatorObserver obs)
	{
		if(this.mapObserver.containsKey(obs.getGuid()))
			this.mapObserver.remove(obs.getGuid());
	}

    /**
     * Notifie qu'une recherche d'objets coordonnés à commencé pour un perimètre
     */
    protected void manageOnGetAllCoordinateObjectsPerimeterSearch()
    {
        if(this.mapObserver != null)
            for(ICoordinatorObserver obs : this.mapObserver.values())
                obs.onGetAllCoordinateObjectsPerimeterSearch();
    }
    
    
    /**
     * Notifie la validation de la recherche pour un perimètre
     */
    protected void manageOnGetAllCoordinateObjectsPerimeterValidate()
    {
        if(this.mapObserver != null)
            for(ICoordinatorObserver obs : this.mapObserver.values())
                obs.onGetAllCoordinateObjectsPerimeterValidate();
    }
    
    /**
     * Supprime tous les Observateurs sur les périmètres existants
     */
    protected void removeAllObserver()
    {
        if(mapPerimeters != null)
        {
            for(GMAOObject perim : mapPerimeters.values())
                ((CoordinatorPerimeter)perim).removeObserver(this.adapter);
        }
    }
	
    /**
     * Ajout tous les Observateurs sur les périmètres existants
     */
    protected void addAllObserver()
    {
        if(mapPerimeters != null)
        {
            for(GMAOObject perim : mapPerimeters.values())
                ((CoordinatorPerimeter)perim).addObserver(this.adapter);
        }
    }
    
	/**
	 * Notifie que le chargement à commencé
	 */
	protected void launchOnGetAllCoordinateObjectsStartEvent()
	{
		if(this.mapObserver != null)
			for(ICoordinatorObserver obs : this.mapObserver.values())
				obs.onGetAllCoordinateObjectsStart();
	}
	
	/**
	 * Notifie que la recherche à commencé
	 */
	protected void launchOnGetAllCoordinateObjectsSearchEvent()
	{
		if(this.mapObserver != null)
			for(ICoordinatorObserver obs : this.mapObserver.values())
				obs.onGetAllCoordinateObjectsSearch();
	}
	
	/**
	 * Notifie que la recherche est terminée
	 */
	protected void launchOnGetAllCoordinateObjectsEndEvent()
	{
		if(this.mapObserver != null)
			for(ICoordinatorObserver obs : this.mapObserver.values())
				obs.onGetAllCoordinateObjectsEnd();
	}
	
	/**
	 * Notifie le début du traitement d'un périmètre
	 */
	protected void launchOnGetAllCoordinateObjectsPerimeterStart(int number,int total)
	{
		if(this.mapObserver != null)
			for(ICoordinatorObserver obs : this.mapObserver.values())
				obs.onGetAllCoordinateObjectsPerimeterStart(number,total);
	}
	
	/**
	 * Notifie la fin du traitement d'un périmètre
	 */
	protected void launchOnGetAllCoordinateObjectsPerimeterEnd(int number,int total)
	{
		if(this.mapObserver != null)
			for(ICoordinatorObserver obs : this.mapObserver.values())
				obs.onGetAllCoordinateObjectsPerimeterEnd(number,total);
	}
	
	/**
	 * Charge la composition de la map des périmètre (permet d'avoir les places tout de suite)
	 */
	protected void loadPerimeterMapComposition()
	{
		this.getPerimetersMap();
		if(A3DUtils.mapNotNullOrEmpty(mapPerimeters))
		{
			// The map holds perimeter id -> underlying GTP object, so the data manager can load
			// every composition in one call.
			Map<String, IGTPObject> mapObj = new HashMap<String, IGTPObject>();
			for(Map.Entry<String, GMAOObject> current : mapPerimeters.entrySet())
				mapObj.put(current.getKey(), current.getValue().getObject());
			GTPDataFactory.getGTPDataFactory().getDataManager().loadObjectMapComposition(mapObj);
		}
	}

	
	/**
	 * Retourne les alertes contenues dans les alertes et les perte de performances
	 * @param viewType type de vue A3D
	 * @param viewList la vue
	 * @param placeList la liste des place coordonnée par le coordinateur, si null considère toutes les places du coordinateur
	 * @param filter filtre à appliquer
	 * @param recordStart n° de l'enregistrement permettant de définir le début des enregistrements pour une éventuelle multi-page
	 * @param recordEnd n° de l'enregistrement permettant de définir la fin des enregistrements pour une éventuelle multi-page
	 * @param archivedStatus statut d'archivage
	 * @return les alertes et les perte de performance pour le coordinateur
	 */
	public Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String , GMAOObject>>>> getAlertMap(IGTPViewType viewType, List<IGTPView> viewList, List<IGTPObject> placeList, String filter, int recordStart, int recordEnd, int archivedStatus)
	{
		return getCoordinateObjects(viewType, viewList, placeList, filter, recordStart, recordEnd, archivedStatus);
	}
	
	/**
	 * Filtre les places à surveiller en fonction de la liste des places présente dans les paramètre
	 * @param mapPlaces liste des places à surveiller
	 * @param placeList liste des places à traiter
	 * @return les identifiants des places retenues
	 */
	protected Collection<String> filterPlaceList(Map<String, IGTPObject> mapPlaces, Map<String, Collection<IGTPObject>> placeList)
	{
		// A HashSet removes duplicate ids. With a null placeList, every coordinated place id is
		// returned. Otherwise only the ids of objects listed under a coordinated place key are
		// returned, and keys with no entries add nothing.
		Collection<String> lstPlace = new HashSet<String>();
		if(placeList == null)
		{
			lstPlace.addAll(mapPlaces.keySet());
		}
		else
		{
			for(String coordinatedPlace : mapPlaces.keySet())
				if(A3DUtils.collectionNotNullOrEmpty(placeList.get(coordinatedPlace)))
					for(IGTPObject obj : placeList.get(coordinatedPlace))
						lstPlace.add(obj.getId());
		}
		return lstPlace;
	}
	
	/**
	 * Charge tous les objets cible.
	 * les informations récupérées sont ensuite utilisées lors de la construction de la map de d'objet coordonnés
	 * @param allPaths ensemble des chemins pointant sur l'objet à surveiller au départ de l'objet coordonnateur
	 * @param mapPlaces liste des places à gérer
	 * @param a3dObjId l'A3D ID de l'objet cible à coordonner
	 * @return la map des place du coordinateur pointant vers leur chemin de validité respectif.
	 */
	protected Map<IGTPObject, Map<IObjGTPCore, List<IGTPQuickSearchPath>>> loadAllSearchObjects(Map<IObjGTPCore, List<IGTPQuickSearchPath>> allPaths, Map<String, IGTPObject> mapPlaces, String a3dObjId)
	{
		Map<IGTPObject, Map<IObjGTPCore, List<IGTPQuickSearchPath>>> placesPathMap = new HashMap<IGTPObject, Map<IObjGTPCore,List<IGTPQuickSearchPath>>>();
		// Ids go into a map so each object is requested once, even when many paths share it. Both
		// the node before the last and the last node of each path are collected.
		Map<String,String> objIdMap = new HashMap<String,String>();
		//pour toutes les places du périmètre
		Map<IObjGTPCore, List<IGTPQuickSearchPath>> tmpValidPaths = null;
		for(IGTPObject place : mapPlaces.values())
		{
			//liste les chemins de validité possible pour la place
			tmpValidPaths = this.getPlaceValidPaths(allPaths, place, a3dObjId);
			//mémorise les chemins liés à la place
			placesPathMap.put(place, tmpValidPaths);
			for(List<IGTPQuickSearchPath> pathList : tmpValidPaths.values())
				for(IGTPQuickSearchPath path : pathList)
				{
					objIdMap.put(path.getNextToLastObjectNode().getId(), path.getNextToLastObjectNode().getId());
					objIdMap.put(path.getLastObjectNode().getId(), path.getLastObjectNode().getId());
				}
		}
		//Charge les objets cible des objets liés aux places
		List<String> tmp = new ArrayList<String>();
		tmp.addAll(objIdMap.values());
		// The target objects are loaded in one batch, before constructCoordinateObjects looks them
		// up one by one.
		this.coreAccess.getObjectList(tmp);
		//Retourne la map des places patterns pointant vers leurs chemins de validité
		return placesPathMap;
	}
	
	/**
	 * Recherche les chemins du pattern demandé
	 * @param allPaths liste de tous les chemins
	 * @param place pattern à construire
	 * @return la liste filtrée des chemins contenant la place
	 */
	protected Map<IObjGTPCore, List<IGTPQuickSearchPath>> getPlaceValidPaths(Map<IObjGTPCore, List<IGTPQuickSearchPath>> allPaths, IGTPObject place, String a3dObjId)
	{
		// The result is never null. It is empty when the place or the paths are null, or when no
		// path contains the place.
		Map<IObjGTPCore, List<IGTPQuickSearchPath>> res = new HashMap<IObjGTPCore, List<IGTPQuickSearchPath>>();
		if(place != null && allPaths != null)
		{
			//Pour chaque objet possible à gérer avec une place
			for(Map.Entry<IObjGTPCore, List<IGTPQuickSearchPath>> current : allPaths.entrySet())
			{
				for(IGTPQuickSearchPath path : current.getValue())
				{
					//si le chemin pointe sur une place qui satisfait le lieu passé en param, ajoute le chemin à la list des résultat
					if(path.containsObject(place))
					{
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
	 * Constuit les objets coordonnés à partir de la liste des chemins acceptables
	 * @param viewType type de la vue
	 * @param allPaths ensemble des chemins pointant sur l'objet à surveiller au départ de l'objet coordonnateur
	 * @param placesValidPathMap Map des places pointant vers leur chemins de validité possible
	 * @return la Map des objets à surveiller
	 */
	protected Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String , GMAOObject>>>> constructCoordinateObjects(IGTPViewType viewType, Map<IObjGTPCore, List<IGTPQuickSearchPath>> allPaths, Map<IGTPObject, Map<IObjGTPCore, List<IGTPQuickSearchPath>>> placesValidPathMap)
	{
		Map<IObjGTPCore, Map<IGTPObject, Map<IGTPObject, Map<String , GMAOObject>>>> res = new HashMap<IObjGTPCore, Map<IGTPObject,Map<IGTPObject,Map<String, GMAOObject>>>>();
		if(A3DUtils.mapNotNullOrEmpty(placesValidPathMap))
		{
			
			Map<IGTPObject, Map<String, GMAOObject>> currentPlace = null;
			IGTPObject obj = null;
			IGTPObject coordObj = null;
			GMAOObject coordinateObj = null;
			
			//pour toutes les patterns à traiter (places)
			for(Map.Entry<IGTPObject, Map<IObjGTPCore, List<IGTPQuickSearchPath>>> current : placesValidPathMap.entrySet())
			{
				//pour tous les coordinateur du pattern
				for(Map.Entry<IObjGTPCore, List<IGTPQuickSearchPath>> currentObj : current.getValue().entrySet())
				{
					if(!res.containsKey(currentObj.getKey()))
						res.put(currentObj.getKey(), new HashMap<IGTPObject, Map<IGTPObject, Map<String , GMAOObject>>>());
					
					// Each (core, place) pair gets a new inner map. Keys in placesValidPathMap are
					// unique, so nothing from an earlier pass is overwritten.
					currentPlace = new HashMap<IGTPObject, Map<String , GMAOObject>>();
					res.get(currentObj.getKey()).put(current.getKey(), currentPlace);
					
					//pour tous les objets à coordonner sur la place
					for(IGTPQuickSearchPath path : currentObj.getValue())
					{
						//récupère selon le path l'objet lié à la place
						obj = this.coreAccess.getGTPObject(path.getNextToLastObjectNode().getId());
						coordObj = this.coreAccess.getGTPObject(path.getLastObjectNode().getId());
						// A path whose node before the last or whose last node does not resolve
						// to an object is skipped.
						coordinateObj = coordObj != null ? coreAccess.getGMAOObject(coordObj.getId()) : null;
						if(obj != null && coordinateObj != null)
						{
							//ajoute un objet sur la place
							if(!currentPlace.containsKey(obj))
								currentPlace.put(obj, new HashMap<String, GMAOObject>());
							
							//Ajoute l'objet à coordonner associé à l'objet lié à la place
							// The path is recorded on the coordinated object under this view type
							// before the object is added under the object linked to the place.
							coordinateObj.addPath(viewType, path);
							currentPlace.get(obj).put(coordinateObj.getObjectId(), coordinateObj);
						}
					}
				}
			}
		}
		return res;
	}
	
	
	/**
	 * Retourne l'objet de la place ou se trouve l'objet donné en fonction du path transmis
	 * @param path chemin
	 * @param placeList liste des places à tester
	 * @return l'objet de la place ou se trouve l'objet donné en fonction du path transmis
	 */
	protected IGTPObject getAlertPlace(IGTPQuickSearchPath path, Collection<IGTPObject> placeList)
	{
		if(path != null && A3DUtils.listNotNullOrEmpty(placeList))
		{
			// The first place in iteration order that the path contains is returned. The result is
			// null when none match or the input is null or empty.
			for(IGTPObject current : placeList)
			{
				if(path.containsObject(current))
					return current;
			}
		}
		return null;
	}
	
	/**
	 * Redéfinition de la méthode de chargement pour le cas du coordinateur
	 */
	@Override
	protected void manageLoadGMAOObject()
	{
        Map<String , GMAOObject> map = this.getPerimetersMap();
        if(map != null)
            coreAccess.loadGMAOObjectMapRelationMap(map);
        Map<String, GMAOObject> mapObj = new HashMap<String, GMAOObject>();
        if(map != null)
            mapObj.putAll(map);
		// Perimeter relations are loaded first. Then the compositions of the perimeters, this
		// coordinator and its user account are loaded together in one batch.
		mapObj.put(this.getObjectId(), this);
		if(this.getUserAccount() != null) mapObj.put(this.getUserAccount().getObjectId(), this.getUserAccount());
		coreAccess.loadGMAOObjectMapComposition(mapObj);
	}

	/**
	 * Redéfinition de la méthode de réinitialisation pour le cas du coordinateur
	 */
	@Override
	public void reinitialize()
	{
	    if (this.mapPerimeters != null)
	    {
	        // Each perimeter is reinitialized before the map is dropped. Setting the field to null
	        // makes the next getPerimetersMap reload from storage.
	        for(GMAOObject perimeter : this.mapPerimeters.values())
	        {
	            if (perimeter != null)
	                perimeter.reinitialize();
	        }
	        this.mapPerimeters.clear();
	    }
		this.mapPerimeters = null;
		this.userAccount = null;
	    super.reinitialize();
	}
	
    /** 
     * Retourne le libelle attribut "niveau" par défaut
     */
    public String getLevel()
    {
        return null;
    }
    
    /** 
     * Retourne le droit d'accès à la validation final (false par défaut)
     */
    public boolean getFinalValidationAccess()
    {
        return false;
    }
    
    /**
     * Retourne le niveau de validation courant
     */
    public int getValidationLevel()
    {
        return 0;
    }
    
    /** 
     * Indique si le changement de place est autorisé (false par défaut)
     */
    public boolean getChangePlace()
    {
        return false;
    }
}
