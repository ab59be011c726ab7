package net.torlatix.tp.objects.simulation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.utils.emulate.A3DDurationUtils;
import net.torlatix.tp.objects.simulation.execution.SimulationExecutor;
import net.torlatix.tp.objects.simulation.execution.VirtualPT;

/**
 * Modèle d'un objet simulation de travaux dans Active3D
 */
public class WorkSimulation    extends GMAOObject {

	/**
	 * Chargement de la map des CIC
	 */
	protected boolean mapCICLoaded;
	/**
	 * Map des CIC liées
	 */
	protected Map<String, GMAOObject> mapCIC;

	/**
	 * Chargement de la map des prescriptions de régulation
	 */
	protected boolean mapRegulationLoaded;
	/**
	 * Map des prescriptions de régulation liées
	 */
	protected Map<String, GMAOObject> mapRegulation;


	/**
	 * Chargement de la map des documents techniques
	 */
	protected boolean mapDTLoaded;
	/**
	 * Map des documents techniques
	 */
	protected Map<String, GMAOObject> mapDT;

	/**
	 * Chargement de la map des prescriptions techniques
	 */
	protected boolean mapPTLoaded;
	/**
	 * Map des prescriptions techniques
	 */
	protected Map<String, GMAOObject> mapPT;

	/**
	 * Chargement de la map des regroupements
	 */
	protected boolean mapGroupLoaded;
	/**
	 * Map des regroupements
	 */
	protected Map<String, GMAOObject> mapGroup;

	/**
	 * Chargement de la map des places
	 */
	protected boolean mapPlaceLoaded;
	/**
	 * Map des places
	 */
	protected Map<String, IGTPObject> mapPlace;

	/**
	 * Chargement de la liste des résultats de simulation
	 */
	protected boolean lstResultLoaded;
	/**
	 * Liste des résultats de simulation
	 */
	protected List<VirtualPT> lstResult;


	public WorkSimulation() {
		init();
	}

	protected void init() {
		mapCIC = null;
		mapRegulation = null;
		mapDT = null;
		mapPT = null;
		mapGroup = null;

		mapPlace = null;

		lstResult = null;

		mapPlaceLoaded = false;

		mapCICLoaded = false;
		mapRegulationLoaded = false;
		mapDTLoaded = false;
		mapPTLoaded = false;
		mapGroupLoaded = false;


		lstResultLoaded =false;
	}

	@Override
	public void clean(String objId) {

		if(mapCIC!=null)
			mapCIC.clear();
		if(mapRegulation!=null)
			mapRegulation.clear();
		if(mapDT!=null)
			mapDT.clear();
		if(mapPT!=null)
			mapPT.clear();
		if(mapGroup!=null)
			mapGroup.clear();
		if(mapPlace!=null)
			mapPlace.clear();
		if(lstResult!=null)
			lstResult.clear();

		mapCIC = null;
		mapRegulation= null;
		mapDT= null;
		mapPT= null;
		mapGroup= null;
		mapPlace= null;
		lstResult = null;

		// The caches are emptied and set to null, but their loaded flags stay true, so after
		// clean() the getters return null instead of reloading.
		super.clean(objId);
	}

	@Override
	public boolean isWorkSimulation() {
		return true;
	}


	@Override
	public boolean isTP() {
		return true;
	}

	@Override
	protected String getLibelleCategoryA3DId() {
		return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
	}

	@Override
	public String getXMLTag() {
		return "WORK_SIMULATION";
	}


	@Override
	protected boolean checkObjLinkedForDelete() {
		return false;
	}

	@Override
	protected boolean checkObjectIsUniqueAsContent() {
		return false;
	}


	/**
	 * Set de la map des places
	 * @param map La map des places
	 */
	public void setPlaceMap(Map<String, IGTPObject> map) {
		// Setting a map marks it as loaded, so the getter returns this map and never queries the
		// core, even when the map is null.
		mapPlaceLoaded = true;
		mapPlace = map;
	}


	/**
	 * Set de la map des CIC
	 * @param map La map Des CIC
	 */
	public void setCICCoverageMap(Map<String, GMAOObject> map) {
		mapCICLoaded = true;
		mapCIC = map;

	}



	/**
	 * Set de la map des prescriptions de régulation
	 * @param map La map Des prescriptions de régulation
	 */
	public void setRegulationCoverageMap(Map<String, GMAOObject> map) {
		mapRegulationLoaded = true;
		mapRegulation = map;
	}

	/**
	 * Set de la map des regroupements
	 * @param map La map Des regroupements
	 */
	public void setGroupMap(Map<String, GMAOObject> map) {
		mapGroupLoaded = true;
		mapGroup = map;
	}

	/**
	 * Set du statut
	 * @param a3dIdEnumOrigin l'origine du statut à chercher
	 */
	public void setStatus(String a3dIdEnumOrigin) {
		IGTPEnumValue enumVal = coreAccess.getA3DEnumValue(getWorkspaceId(), a3dIdEnumOrigin);
		// Attribute 482 holds the status. getStatus reads only the first enum value it contains.
		IGTPAttribute att = getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_SIMULATION_STATUS_A3D_ID);
		IGTPAttributeValue val = att.getNewValue();
		val.addEnumValue(enumVal);
		att.setValue(val);
	}


	/**
	 * Set de la période de simulation
	 * @param period La période de simulation
	 */
	public void setPeriod(String period) {
		this.setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "484", period);
	}





	/**
	 * Set des résultats de simulation
	 * @param ptLst la liste des résultats de simulation
	 */
	public void setResultSimulation(List<VirtualPT> ptLst) {
		lstResultLoaded = true;
		lstResult = ptLst;
		// Parsage des résultats vers l'attribut
		IGTPAttribute result = this.getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_SIMULATION_RESULT_A3D_ID);
		// The list is stored as given and also converted into the value of attribute 534, so
		// getResultSimulation and the saved attribute stay in step.
		IGTPAttributeValue value = SimulationExecutor.getSimulator().transformVirtualResultToAttributeValue(result, ptLst);
		this.setAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "534", value);
	}

	@Override
	public Map<String, GMAOObject> getGMAOObjectMap() {
		Map<String, GMAOObject> res = super.getGMAOObjectMap();

		getGroupMap();
		if(A3DUtils.mapNotNullOrEmpty(mapGroup)) {
			for(GMAOObject current :mapGroup.values()) {
				res.putAll(current.getGMAOObjectMap());
			}
		}

		return res;
	}


	/**
	 * Renvoie la période de simulation (jour, semaine, mois, année)
	 * @return La période de simulation (jour, semaine, mois, année)
	 */
	public String getPeriod() {
		return this.getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_PERIOD_A3D_ID);
	}
	/**
	 * Renvoie le nombre de périodes de simulation
	 * @return le nombre de périodes de simulation
	 */
	public String getPeriodNumber() {
		return this.getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_PERIOD_NUMBER_A3D_ID);
	}

	/**
	 * Renvoie la date de début de la simulation
	 * @return La date de début de la simulation
	 */
	public Date getDateStart() {
		Date res = null;
		String dateStart = this.getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_START_DATE_A3D_ID);
		if(A3DStringUtils.stringNotNullOrEmpty(dateStart)) {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			// If parsing fails the stack trace is printed and the current date is returned instead
			// of null, so a malformed start date still yields a non-null result here and in
			// getDateEnd.
			res = new Date();
			try {
				res = sdf.parse(dateStart);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}

		return res;
	}

	/**
	 * Renvoie la date de fin de la simulation
	 * @return La date de fin de la simulation
	 */
	public Date getDateEnd() {
		Date res = null;
		Date dateStart = getDateStart();
		String period = getPeriod();
		String periodNumber = getPeriodNumber();
		if(dateStart!=null && A3DStringUtils.stringNotNullOrEmpty(period) && A3DStringUtils.stringNotNullOrEmpty(periodNumber)) {
			// Each period counts as a whole number of years: the period's first element is the
			// year count and the rest is ignored. Example: a period whose first element is 2 and a
			// period number of 5 gives 10 years, so 20200101 moves to 20300101. A non-numeric
			// period number or element throws NumberFormatException.
			int years = Integer.valueOf(periodNumber).intValue()
					*(Integer.valueOf(A3DDurationUtils.convertTimeValueToArray(period)[0]).intValue());
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTime(dateStart);
			calendar.add(GregorianCalendar.YEAR, years);

			res = calendar.getTime();
		}

		return res;
	}

	/**
	 * Renvoie la liste avec les résultats de simulation
	 * @return La liste avec les résultats de simulation
	 */
	public List<VirtualPT> getResultSimulation() {
		// The flag is set before the conversion runs, so if the conversion throws or returns null,
		// later calls return null without trying again until reinitialize() clears the flag.
		if(!lstResultLoaded) {
			lstResultLoaded =true;
			// Parsage de l'attribut vers les résultats
			IGTPAttribute result = this.getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_SIMULATION_RESULT_A3D_ID);
			lstResult = SimulationExecutor.getSimulator().transformAttributeValueToVirtualResult(this, result);
		}
		return lstResult;
	}

	/**
	 * Renvoie le statut de l'objet
	 * @return le statut de l'objet
	 */
	protected IGTPEnumValue getStatus() {
		IGTPEnumValue res = null;
		IGTPAttributeValue val = this.getA3DAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_SIMULATION_STATUS_A3D_ID);
		if(val != null) {
			if(A3DUtils.listNotNullOrEmpty(val.getLstEnumValue())) {
				res =  val.getLstEnumValue().get(0);
			}
		}
		return res;
	}

	public boolean isWaitingStatus() {
		// 1335
		IGTPEnumValue val = this.getStatus();
		return val != null && A3DStringUtils.stringNotNullOrEmpty(val.getA3DId()) && val.getA3DId().equals("1335");
	}

	public boolean isValidatedStatus() {
		// 1336
		IGTPEnumValue val = this.getStatus();
		return val != null && A3DStringUtils.stringNotNullOrEmpty(val.getA3DId()) && val.getA3DId().equals("1336");
	}

	public boolean isGeneratedStatus() {
		// 1337
		IGTPEnumValue val = this.getStatus();
		return val != null && A3DStringUtils.stringNotNullOrEmpty(val.getA3DId()) && val.getA3DId().equals("1337");
	}


	/**
	 * Renvoie la map des places
	 * @return la map des places
	 */
	public Map<String, IGTPObject> getPlaceMap() {
		if(!mapPlaceLoaded) {
			mapPlaceLoaded = true;
			//118 =>  place
			mapPlace = this.coreAccess.getObjectMap(this, "118");
		}
		return mapPlace;
	}

	/**
	 * Renvoie la map des CIC
	 * @return SI la CIC existe, le chargement de la CIC
	 */
	public Map<String, GMAOObject> getCICCoverageMap() {
		// The flag is set before loading, so a null result from the core is kept and not fetched
		// again until reinitialize().
		if(!mapCICLoaded) {
			mapCICLoaded =true;
			Map<String, String> tmp = new HashMap<String, String>();
			tmp.put("15", "15");
			tmp.put("12", "12");
			tmp.put("13", "13");
			tmp.put("10", "10");
			tmp.put("11", "11");

			//117 =>  CIC
			mapCIC = this.coreAccess.getGMAOObjectContents(this, "117", tmp);

		}
		return mapCIC;
	}


	/**
	 * Renvoie la map des CIC + Prescriptions de régulation
	 * @return SI la CIC existe, le chargement de la CIC
	 */
	protected Map<String, GMAOObject> getCoverageMap() {
		Map<String, GMAOObject> res = new HashMap<String, GMAOObject>();

		// Both loaders run first because mapCIC and mapRegulation stay null until their getter or
		// setter has been called.
		getCICCoverageMap();
		getRegulationCoverageMap();

		if(mapCIC != null) {
			for(GMAOObject current : mapCIC.values()) {
				// Entries are re-keyed by object id, so an object found in both maps appears once,
				// and the regulation entry overwrites the CIC one.
				res.put(current.getObjectId(), current);
			}
		}

		if(mapRegulation !=null) {
			for(GMAOObject current : mapRegulation.values()) {
				res.put(current.getObjectId(), current);
			}
		}


		return res;
	}


	/**
	 * Renvoie la map des prescriptions de régulation
	 * @return SI la map existe, le chargement des prescriptions
	 */
	public Map<String, GMAOObject> getRegulationCoverageMap() {
		if(!mapRegulationLoaded) {
			mapRegulationLoaded = true;

			Map<String, String> tmp = new HashMap<String, String>();
			tmp.put("470", "470");
			tmp.put("472", "472");
			tmp.put("468", "468");
			tmp.put("469", "469");

			//117 =>  prescriptions de régulation
			mapRegulation = this.coreAccess.getGMAOObjectContents(this, "117", tmp);

		}
		return mapRegulation;
	}


	/**
	 * Renvoie la map des documents techniques
	 * @return la map des documents techniques
	 */

	public Map<String, GMAOObject> getDTMap() {
		if(!mapDTLoaded) {
			mapDTLoaded = true;
			//461 => document technique
			mapDT = this.coreAccess.getGMAOObjectContents(this, A3DFixedConstants.A3D_REL_WORK_SIMULATION_CONTAIN_WORK_A3D_ID, A3DFixedConstants.A3D_OBJ_DT_A3D_ID);
		}


		return mapDT;
	}


	/**
	 * Renvoie la map des prescriptions techniques
	 * @return la map des prescriptions techniques
	 */
	public Map<String, GMAOObject> getPTMap() {
		if(!mapPTLoaded) {
			mapPTLoaded = true;
			//464 => prescription technique
			mapPT = this.coreAccess.getGMAOObjectContents(this, A3DFixedConstants.A3D_REL_WORK_SIMULATION_CONTAIN_WORK_A3D_ID, A3DFixedConstants.A3D_OBJ_PT_A3D_ID);
		}


		return mapPT;
	}

	/**
	 * Renvoie la map des regroupements
	 * @return la map des regroupements
	 */
	public Map<String, GMAOObject> getGroupMap() {
		if(!mapGroupLoaded) {
			mapGroupLoaded = true;
			// mapGroup stays null when no linked objects exist, so every caller checks it with
			// mapNotNullOrEmpty before iterating.
			Map<String, IGTPObject> tmp =  this.coreAccess.getObjectMap(this, "120");
			if(A3DUtils.mapNotNullOrEmpty(tmp)) {
				GMAOObject group = null;
				mapGroup = new HashMap<String, GMAOObject>();
				for(IGTPObject current : tmp.values()) {
					// Objects that getWorkSimulationGroup does not map to a group are logged and
					// left out, so mapGroup can hold fewer entries than the core returned.
					group = WorkSimulationGroup.getWorkSimulationGroup(current);
					if(group != null) {
						group.setObject(current);

						// Each group is registered with the core before it is added, so later
						// lookups through the core see the same instance.
						this.coreAccess.registerGMAOOObject(group);
						mapGroup.put(group.getObjectId(), group);
					}else {
						this.logger.error("Récupération d'un objet qui n'est pas un regroupement "+current.getName());
					}
				}
			}


		}


		return mapGroup;
	}

	/**
	 * Renvoie le regroupement obligatoire de la simulation
	 * @return Le regroupement obligatoire de la simulation
	 */
	public GMAOObject getObligatoryGroup() {

		Map<String, GMAOObject> groupMap = getGroupMap();

		if(A3DUtils.mapNotNullOrEmpty(groupMap)) {

			for(GMAOObject group : groupMap.values()) {

				// The obligatory group is the first period group whose order number is "1".
				// Because HashMap order is not fixed, if several groups share that number any one
				// of them may come back.
				if(group.isWorkSimulationPeriodGroup() &&
						A3DStringUtils.stringNotNullOrEmpty(((WorkSimulationPeriodGroup)group).getOrderNumber()) &&
						((WorkSimulationPeriodGroup)group).getOrderNumber().equals("1")) {
					return group;
				}

			}

		}

		return null;
	}



	/**
	 * Suppression des anciennes map des regroupements (Si le nombre de période a été changée) en base
	 * @param userId L'id de l'utilisateur
	 * @return Une map avec des messages de suppression (clé : libelle, valeur : code : 0 si succés et 1 si erreur)
	 */
	protected Map<String, Collection<String>> deleteOldGroups(String userId) {
		// on recharge la map :
		getGroupMap();

		//120 => regroupement de simulation de travaux
		return this.coreAccess.deleteOldObjects(this, A3DFixedConstants.A3D_REL_WORK_SIMULATION_CONTAIN_GROUP_A3D_ID, A3DFixedConstants.A3D_OBJ_WORK_SIMULATION_GROUP_A3D_ID, mapGroup, userId, true);

	}
	/**
	 * Sauvegarde des regroupements en BDD
	 * @param userId L'id de l'utilisateur
	 * @param reinitCompo Informe si il est nécessaire de réinitialiser la composition ou non
	 * @return Une map avec les éventuels messages d'erreurs
	 */
	protected Map<String, Collection<String>> saveGroups(String userId, boolean reinitCompo){
		//on recharge la map :
		getGroupMap();
		Map<String, Collection<String>> res = null;
		if(A3DUtils.mapNotNullOrEmpty(mapGroup)) {
			for(GMAOObject current : mapGroup.values()) {
				// Groups are saved one by one and the first non-empty error map stops the loop, so
				// later groups are not saved.
				res = current.save(userId, reinitCompo);
				if(A3DUtils.mapNotNullOrEmpty(res)) {
					return res;
				}
			}
		}

		return res;
	}

	@Override
	public boolean isArchiveAble() {
		// Only a simulation in the validated status, enum 1336, can be archived, on top of the
		// parent's own rules.
		return super.isArchiveAble() && isValidatedStatus();
	}

	@Override
	public Map<String, Collection<String>> isDeletable() {
		Map<String, Collection<String>> res = super.isDeletable();

		// A validated simulation is never deletable: code -95 is added without checking its
		// groups. Otherwise the groups are checked, and every non-deletable group adds the same
		// message under code -35. The set keeps it only once.
		if(this.isValidatedStatus()) {
			if(!A3DUtils.mapNotNullOrEmpty(res)) {
				res = new HashMap<String, Collection<String>>();
			}
			res.put(-95+"", null);
		} else {
			// on vérifie que les regroupements sont supprimables :
			this.getGroupMap();

			if(A3DUtils.mapNotNullOrEmpty(mapGroup)) {
				for(GMAOObject group : mapGroup.values()) {
					if(A3DUtils.mapNotNullOrEmpty(group.isDeletable())) {
						if(res == null) {
							res = new HashMap<String, Collection<String>>();
						}
						if(!res.containsKey(-35+"")) {
							res.put(-35+"", new HashSet<String>());
						}
						res.get(-35 + "").add("La simulation possède des regroupements non supprimables");
					}
				}
			}
		}


		return res;
	}

	@Override
	public Map<String, Collection<String>> delete(String userId) {
		Map<String, Collection<String>> res = this.isDeletable();

		// Groups are deleted before the object itself, inside one transaction. Any error map or
		// exception leads to manageTransactionValidation(false), so a partial deletion is not
		// committed.
		if(!A3DUtils.mapNotNullOrEmpty(res)) {
			if(this.startTransaction()) {
				try {
					//On supprime les regroupements
					res = this.deleteGroupMap(userId);
					if(!A3DUtils.mapNotNullOrEmpty(res)) {
						if(!A3DUtils.mapNotNullOrEmpty(res)) {
							//On supprime enfin l'objet
							res = this.deleteObject(userId);
						}
					}
				} catch (Exception e) {
					logger.error("Erreur pendant la suppression de la simulation de travaux : "+this.getName(), e);
					// Code "0" stands for an unexpected failure, both when an exception is thrown
					// and when the transaction cannot start.
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				}finally {
					//Dans tous les cas on valide ou annule la transaction
					manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res));
				}
			}else {
				logger.error("Erreur du démarrage de la transaction lors de la suppression de la simulation de travaux : "+this.getName());
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}

		return res;
	}

	/**
	 * Suppression de la map des groupes de la simulation
	 * @param userId L'id de l'utilisateur
	 * @return Une map avec les éventuels messages d'erreurs
	 */
	protected Map<String, Collection<String>> deleteGroupMap(String userId) {
		Map<String, Collection<String>> res = null;
		this.getGroupMap();
		if(A3DUtils.mapNotNullOrEmpty(mapGroup)) {
			for(GMAOObject current : mapGroup.values()) {
				// The first group that fails to delete stops the loop, and mapGroup is then kept
				// as it is. It is cleared and set to null only once every group has been deleted.
				res = current.delete(userId);
				if(A3DUtils.mapNotNullOrEmpty(res)) {
					return res;
				}
			}
			mapGroup.clear();
			mapGroup = null;
		}

		return res;
	}

	/**
	 * Suppression de la map des PT de la simulation
	 * @param userId L'id de l'utilisateur
	 * @return Une map avec les éventuels messages d'erreurs
	 */
	protected Map<String, Collection<String>> deletePTMap(String userId) {
		Map<String, Collection<String>> res = null;
		this.getPTMap();
		if(A3DUtils.mapNotNullOrEmpty(mapPT)) {
			for(GMAOObject current : mapPT.values()) {
				res = current.delete(userId);
				if(A3DUtils.mapNotNullOrEmpty(res)) {
					return res;
				}
			}
			mapPT.clear();
			mapPT = null;
		}

		return res;
	}

	/**
	 * Suppression de la map des DT de la simulation
	 * @param userId L'id de l'utilisateur
	 * @return Une map avec les éventuels messages d'erreurs
	 */
	protected Map<String, Collection<String>> deleteDTMap(String userId) {
		Map<String, Collection<String>> res = null;
		this.getDTMap();
		if(A3DUtils.mapNotNullOrEmpty(mapDT)) {
			for(GMAOObject current : mapDT.values()) {
				res = current.delete(userId);
				if(A3DUtils.mapNotNullOrEmpty(res)) {
					return res;
				}
			}
			mapDT.clear();
			mapDT = null;
		}

		return res;
	}

	@Override
	public Map<String, Collection<String>> isSavable() {
		//On vérifie les données obligatoires avant écriture sur le serveur

		Map<String, Collection<String>> res = super.isSavable();

		// On vérifie la présence des places :
		this.getPlaceMap();
		// A missing place link and a missing coverage link both report code -97, so the result
		// cannot tell which of the two is absent.
		if(!A3DUtils.mapNotNullOrEmpty(mapPlace)) {
			if(!A3DUtils.mapNotNullOrEmpty(res)) {
				res = new HashMap<String, Collection<String>>();
			}
			res.put(-97+"", null);
		}




		//On vérifie la présence d'au moins d'une CIC liées ou d'une prescription de régulation
		this.getCICCoverageMap();
		this.getRegulationCoverageMap();
		// Saving needs at least one CIC or one regulation prescription, and either one is enough.
		if((!A3DUtils.mapNotNullOrEmpty(mapCIC)) && (!A3DUtils.mapNotNullOrEmpty(mapRegulation))) {
			if(!A3DUtils.mapNotNullOrEmpty(res)) {
				res = new HashMap<String, Collection<String>>();
			}
			res.put(-97+"", null);
		}


		return res;
	}

	@Override
	public Map<String, Collection<String>> save(String userId, boolean reinitCompo, boolean checkVersion, boolean checkRessAvailable, boolean incrementVersion) {

		Map<String, Collection<String>> res = this.isSavable();

		if(!A3DUtils.mapNotNullOrEmpty(res)) {

			if(startTransaction()) {

				try {
					// The links are written only when the lock and conflict check returns 1. Any
					// other value is put into the error map as its own key.
					int ret = manageLockAndCheckIsInConflict(checkVersion, checkRessAvailable);

					if(ret == 1) {
						// Places, coverage, groups and then the object itself are written in that
						// order, and each step runs only if the one before it returned no errors.
						// All of it shares one transaction.
						res = this.manageGTPObjectMapUnlinkAndLink(userId, "118", this.getPlaceMap());
						if(!A3DUtils.mapNotNullOrEmpty(res)) {
							res = this.manageGMAOObjectMapUnlinkAndLink(userId, "117", getCoverageMap());
							if(!A3DUtils.mapNotNullOrEmpty(res)) {
								res = manageGMAOObjectMapDeleteAndSaveAndLink(this.getGroupMap(),"120","466", userId, true);
								if(!A3DUtils.mapNotNullOrEmpty(res)) {
									res = this.saveObject(userId, reinitCompo);
									if(!A3DUtils.mapNotNullOrEmpty(res)) {
										manageIncrementGMAOObjVersion(incrementVersion);
									}
								}
							}
						}
					}else {
						res = A3DUtils.createAndcompleteErrorMap(res, null);
						res.put(ret+"", null);
					}


				} catch (Exception e) {
					logger.error("Erreur pendant la sauvegarde de la simulation de travaux : "+this.getName(), e);

					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				}finally {
					//Dans tous les cas on valide ou annule la transaction
					if(manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res))){
						manageSaveEnd();
					}
					manageConflictError(res);
				}
			}else {
				logger.error("Erreur du démarrage de la transaction lors de la sauvegarde de la simulation de travaux : "+this.getName());

				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}

		return res;
	}

	@Override
	public void manageSaveEnd() {
		super.manageSaveEnd();

		// After the parent finishes, every loaded group also gets manageSaveEnd, because the
		// groups are saved inside this simulation's transaction.
		this.getGroupMap();
		if(A3DUtils.mapNotNullOrEmpty(mapGroup)) {
			for(GMAOObject current : mapGroup.values()) {
				current.manageSaveEnd();
			}
		}
	}

	/**
	 * Validation de la simulation
	 * @param userId L'identifiant de l'utilisateur courant
	 * @return Une map avec les éventuels messages d'erreurs
	 */
	public Map<String, Collection<String>> validate(String userId) {
		Map<String, Collection<String>> res = null;

		// The data manager's validation runs only when there are simulation results. With no
		// results, or when it returns null, the status is set to 1336 and everything is saved with
		// all checks turned on. A non-null map from the manager, even an empty one, stops this
		// step.
		if(A3DUtils.listNotNullOrEmpty(this.getResultSimulation())) {
			res = GMAODataManager.getTPDataManager().validateSimulation(userId, this);
		}

		if(res == null) {
			//On met le statut à Validé
			this.setStatus("1336");
			//ON sauvegarde
			res = this.save(userId, true, true, true, true);
		}

		return res;
	}

	@Override
	public void reinitialize() {

		// The flags are reset first so that every getter reloads from the core on its next call.
		// CIC entries are cleared without being reinitialized, unlike regulations, DT, PT and
		// groups.
		mapCICLoaded = false;
		mapRegulationLoaded = false;
		mapDTLoaded = false;
		mapPTLoaded = false;
		mapGroupLoaded = false;
		mapPlaceLoaded = false;

		lstResultLoaded = false;


		/*******************
		 * MAP
		 *******************/
		if(mapCIC!= null) {
			mapCIC.clear();
		}

		if(mapRegulation!= null) {
			for(GMAOObject regulation : mapRegulation.values()) {
				if(regulation != null) {
					regulation.reinitialize();
				}
			}
			mapRegulation.clear();
		}

		if(mapDT!= null) {
			for(GMAOObject dt : mapDT.values()) {
				if(dt != null) {
					dt.reinitialize();
				}
			}
			mapDT.clear();
		}


		if(mapPT!= null) {
			for(GMAOObject pt : mapPT.values()) {
				if(pt != null) {
					pt.reinitialize();
				}
			}
			mapPT.clear();
		}

		if(mapGroup!= null) {
			for(GMAOObject group : mapGroup.values()) {
				if(group != null) {
					group.reinitialize();
				}
			}
			mapGroup.clear();
		}

		if(lstResult!= null) {
			lstResult.clear();
		}

		if(mapPlace!= null) {
			mapPlace.clear();
		}

		/*******************
		 * Liste
		 *******************/
		mapCIC = null;
		mapRegulation = null;
		mapDT = null;


		mapPT = null;
		mapGroup = null;

		lstResult = null;


		mapPlace = null;

		super.reinitialize();

	}



}
