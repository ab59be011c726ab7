package net.torlatix.ef.objects.setting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;

//&lt;EF_CLIMATIC_SITE&gt;"
public class EFClimaticSite extends GMAOObject{

	/**
	 * Loaded lazily by getPerimeterMap; the flag, not a null check, decides whether to query, so a
	 * null result from the query is not fetched again.
	 */
	protected Map<String,IGTPObject> perimeterMap = null;
	protected boolean perimeterMapLoaded = false;


	/**
	 * Fonction de nettoyage de l'objet.
	 * Enlève tous les objets et relations vers les autres objets.
	 * @param objId
	 */
	@Override
	public void clean(final String objId) {
		// clean drops the map but leaves perimeterMapLoaded as it was, so after clean a loaded
		// site returns null from getPerimeterMap instead of reloading; reinitialize resets the
		// flag.
		if (perimeterMap != null) {
			perimeterMap.clear();
		}
		perimeterMap = null;
		super.clean(objId);
	}

	/** gMAOIsEFClimaticSite.
	 * Pratique pour savoir si
	 * c'est un objet site climatique.<BR>
	 */
	public @Override boolean isEFClimaticSite() {
		return Boolean.TRUE;
	}
	/** egpIsEf.
	 * Pratique pour savoir si
	 * c'est un objet EF.<BR>
	 */
	@Override
	public boolean isEF() {
		return Boolean.TRUE;
	}


	/**
	 * getLibelleCategoryA3DId : Renvoie l'A3D_ID de la categorie.
	 * Utile pour recuperer la categorie de libelle.
	 * Lors de la creation du libelle.
	 */
	@Override
	protected String getLibelleCategoryA3DId() {
		return "445";
	}

	public @Override String getXMLTag() {
		return "EF_CLIMATIC_SITE";
	}

	/**
	 * getClimaticZone.
	 * @return la zone climatique du site.
	 */
	public EFClimaticZone getClimaticZone() {
		// A site is expected under exactly one zone through relation "78"; with several, one is
		// picked by map iteration order and a warning is logged.
		Map<String,GMAOObject> parentZoneMap = coreAccess.getGMAOObjectContainers(this,"78");
		if(A3DUtils.mapNotNullOrEmpty(parentZoneMap)&&parentZoneMap.size()>1){
			logger.warn("Un site climatique est lié à plusieurs zones climatiques");
		}
		return (A3DUtils.mapNotNullOrEmpty(parentZoneMap) ? (EFClimaticZone)parentZoneMap.values().iterator().next() : null);
	}

	//*****************GETTERS et SETTERS*********************
	/**
	 * getPerimeterMap.
	 * @return the perimeterMap
	 */
	public Map<String,IGTPObject> getPerimeterMap() {
		// The flag is set before the query, so a failing or null query still counts as loaded.
		if(!perimeterMapLoaded){
			perimeterMapLoaded=true;
			perimeterMap = coreAccess.getObjectMap(this,"66");
		}
		return perimeterMap;
	}

	/**
	 * unlinkPerimeter.
	 * @param perimeter
	 */
	public void unlinkPerimeter(final IGTPObject perimeter) {
		// Reads the field directly, so nothing is removed unless the map was already loaded or
		// set.
		if(A3DUtils.mapNotNullOrEmpty(perimeterMap)){
			perimeterMap.remove(perimeter.getId());
		}
	}

	/**
	 * setPerimeterMap.
	 * @param map : la map de perimetre.
	 */
	public void setPerimeterMap(final Map<String,IGTPObject> map){
		perimeterMap=map;
		perimeterMapLoaded=true;
	}

	//***********************SAUVEGARDE****************


	/**
	 * checkObjLinkedForDelete : false si pas de verification des objets
	 * @return
	 */
	protected @Override boolean checkObjLinkedForDelete(){
		return false;
	}

	/**
	 * delete.
	 * @param userId
	 * @return
	 */
	public @Override Map<String, Collection<String>> delete(
			final String userId) {

		// Deletion only proceeds when isDeletable returns no errors; any error map is returned
		// unchanged.
		Map<String, Collection<String>> res = this.isDeletable();
		if ( ! A3DUtils.mapNotNullOrEmpty(res) ) {
			res = super.delete(userId);
		}

		return res;
	}

	/**
	 * isDeletable : Regarde si l'objet est deletable.
	 *
	 * @return
	 */
	public @Override Map<String, Collection<String>> isDeletable() {
		Map<String, Collection<String>> res = super.isDeletable();

		// Loads the map through getPerimeterMap, so stored perimeters block deletion with "-63".
		if (!A3DUtils.mapNotNullOrEmpty(res) && A3DUtils.mapNotNullOrEmpty( this.getPerimeterMap() )) {
			// des périmètres sont encore liés directement au site climatique (-63)
			res.put("-63", new ArrayList<String>());
		}

		return res;
	}

	/**
	 * isSavable : verifie si l'objet est sauvegardable.
	 * @return
	 */
	public @Override
	Map<String, Collection<String>> isSavable() {
		Map<String, Collection<String>> res = super.isSavable();
		if (!A3DUtils.mapNotNullOrEmpty(res)) {
			// Forces the lazy load so the loop below sees the stored perimeters.
			this.getPerimeterMap();
			Collection<String> col;
			// An empty result map is returned instead of null when there are no conflicts.
			res = (res == null ? new HashMap<String, Collection<String>>() : res);

			col = new ArrayList<String>();

			if (A3DUtils.mapNotNullOrEmpty(perimeterMap)) {
				for (IGTPObject current : perimeterMap.values()) {
					if (this.isPerimeterAlreadyLinked(current)) {

						col.add(current.getName());
					}

				}
			}
			if (!col.isEmpty()) {
				res.put("-69", col);
			}

		}
		return res;
	}

	/**
	 * isPerimeterAlreadyLinked
	 * Verifie si le perimetre est linké à un autre site climatique que celui-la
	 * @param perimeter
	 * @return
	 */
	protected boolean isPerimeterAlreadyLinked(final IGTPObject perimeter) {
		// Returns true only when some other site, still listed in its zone, holds this perimeter;
		// a single relation whose container is this object returns false without any lookup.
		Map<String, IGTPRelation> mapRel = perimeter.getContentRelationMap("66");
		GMAOObject currentSite = null;
		Map<String, IGTPObject> currentPerimeterMap = null;
		EFClimaticSite site = null;
		Map<String,GMAOObject> siteMap = null;
		EFClimaticZone zone = null;
		if (A3DUtils.mapNotNullOrEmpty(mapRel)
				&& ((mapRel.values().size() > 1) || (mapRel.values().iterator().next().getContainer() != object))) {
			for (IGTPRelation rel : mapRel.values()) {
				currentSite = coreAccess.getGMAOObject(rel.getContainer().getId());
				if (currentSite != null && rel.getContainer() != object) {
					// Assumes every container of a "66" relation is a climatic site; any other
					// type throws ClassCastException.
					site = (EFClimaticSite) currentSite;
					// le site climatique trouvé est-il lié au perimètre ?
					currentPerimeterMap = site.getPerimeterMap();
					if (A3DUtils.mapNotNullOrEmpty(currentPerimeterMap) && currentPerimeterMap.containsKey(perimeter.getId())) {
						//oui , mais est-il toujours lié à la zone ?
						zone = site.getClimaticZone();
						siteMap = (zone != null ? zone.getClimaticSiteMap() : null);
						if (A3DUtils.mapNotNullOrEmpty(siteMap) && siteMap.containsKey(site.getId())) {
								return true;

						}
					}
				}
			}
		}
		return false;

	}

	/**
	 * save : sauvegardera l'objet, ses relations et le libelle.
	 * @param userId : l'id de l'utilisateur
	 * @param reinitCompo : si on doit reinitialiser la compo et la relation de referentiel fonctionnant
	 * @return
	 */
	public @Override Map<String, Collection<String>> save(
			final String userId, final boolean reinitCompo) {

		// On regarde si l'objet est sauvegardable
		Map<String, Collection<String>> res = this.isSavable();

		if ( ! A3DUtils.mapNotNullOrEmpty(res) ) {
			if (this.startTransaction()) {
				try {
					// Old perimeter links are removed before the object is saved, then current
					// ones are relinked, all inside one transaction.
					res = coreAccess.unlinkOldObjects(this, "66", this.getPerimeterMap());

					if (! A3DUtils.mapNotNullOrEmpty(res)) {
						// On sauve l'objet et ses éventuels libelles et relations
						res = saveObject(userId, reinitCompo);

						if (!A3DUtils.mapNotNullOrEmpty(res) && A3DUtils.mapNotNullOrEmpty(this.getPerimeterMap())) {
							// Linking runs only when saveObject returned no errors; its outcome
							// is then returned.
							res = coreAccess.linkObjectMapToGMAOObject(
									userId,
									getWorkspaceId(), this,
									this.getPerimeterMap(),
									"66",
									false
							);
						}
					}

				} catch (Exception e) {
					logger.error("Erreur pendant la sauvegarde du site climatique : " + this.getName(), e);
					res = new HashMap<String, Collection<String>>();
					// Key "0" with a null list marks a generic failure; a non-empty result makes
					// manageTransactionValidation roll back.
					res.put("0", null);
				} finally {
					this.manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res));
				}
			} else {
				// Erreur critique
				logger.error("Erreur du démarrage de la transaction lors de la sauvegarde du site climatique : " + this.getName());
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}

		return res;
	}

	/**
	 * reinitialize : Fonction de réinitialisation de l'objet.
	 * Vide listes et sous objets.
	 */
	public @Override void reinitialize() {
		if (perimeterMap != null) {
			perimeterMap.clear();
		}
		perimeterMap = null;
		// Resetting the flag makes the next getPerimeterMap reload from storage.
		perimeterMapLoaded = false;
		super.reinitialize();
	}

}
