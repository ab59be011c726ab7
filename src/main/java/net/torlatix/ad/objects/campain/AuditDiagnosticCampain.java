package net.torlatix.ad.objects.campain;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.ad.objects.visit.Visit;
import net.torlatix.core.GMAOADDataManager;
import net.torlatix.core.GMAODataFactory;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.utils.ExcelInOut.interfaces.IExcelInOutObserver;

/**
 * Objet de type Campagne.
 * 
 */
public class AuditDiagnosticCampain extends GMAOObject {

	// constante qui va servir à nommer chaque visite liée à la campagnee
	private static final String VISIT_NAME_PREFIX = "Visite_";
	
	/**
	 * Lié aux périmètres de la campagne : colle avec la clé A3D du périmètre.
	 */
	protected Map<String, GMAOObject> mapPerimeter = null;
	/**
	 * Indique si l'on a déjà cherché les périmètres liées à la campagnee lors du premier chargement.
	 */
	protected boolean mapPerimeterLoaded;
	
	/**
	 * Constructeur.
	 */
	public AuditDiagnosticCampain() {
		this.mapPerimeterLoaded = false;
	}

	@Override
	public void clean(String objId) {
		// The map is emptied before the reference is dropped, so a caller still holding the same
		// map instance sees it empty.
		if (this.mapPerimeter != null) {
			this.mapPerimeter.clear();
		}
		this.mapPerimeter = null;
		super.clean(objId);
	}
	
	@Override
	public boolean isAD() {
		return true;
	}
	
	@Override
	public String getXMLTag() {
		return "AUDIT_DIAGNOSTIC_CAMPAIN";
	}

	@Override
	protected String getLibelleCategoryA3DId() {
		return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
	}

	@Override
	protected boolean checkObjectIsUniqueAsContent() {
		return false;
	}
	
	@Override
	public boolean isArchiveAble() {
		boolean res = super.isArchiveAble();
		if(res) {
			final IGTPEnumValue val = this.getStatus();
			if(val != null) {
				final String a3dId = val.getA3DId();
				if(A3DStringUtils.stringNotNullOrEmpty(a3dId) && !a3dId.equals("1344")) {
					res = true;
				} else {
					res = false;
				}
			}
		}
		return res;
	}
	
	/**
	 * Renvoie la liste des périmètres de la campagnee.
	 * La clef correspond à l'A3D de l'objet.
	 * @return la liste des périmètres.
	 * 
	 */
	public Map<String, GMAOObject> getPerimeterMap() {
		// The flag is set before the fetch, so a null or empty result is not fetched again until
		// unloadRelation or reinitialize clears the flag.
		if(!this.mapPerimeterLoaded) {
			this.mapPerimeterLoaded = true;
			this.mapPerimeter = this.coreAccess.getGMAOObjectContents(this, A3DFixedConstants.A3D_REL_AUDIT_DIAGNOSTIC_CAMPAIN_CONTAIN_A3D_ID, A3DFixedConstants.A3D_OBJ_AUDIT_DIAGNOSTIC_CAMPAIN_PERIMETER_A3D_ID);
		}
		return this.mapPerimeter;
	}
	
	/**
	 * Renvoie le type de visite pour cette campagnee.
	 * @return le type de visite pour cette campagnee.
	 * 
	 */
	public IGTPEnumValue getVisitType() {
		IGTPEnumValue res = null;
		final IGTPAttribute visitType = this.getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_VISIT_TYPE_A3D_ID);
		// Only the first enum value of attribute "518" is used. Null is returned when the
		// attribute, its value or its list is missing or empty.
		if((visitType != null) && (visitType.getValue() != null) && (visitType.getValue().getLstEnumValue() != null) && (visitType.getValue().getLstEnumValue().size() > 0)) {
			res = visitType.getValue().getLstEnumValue().get(0);
		}
		return res;
	}
	
	/**
	 * Renvoie le statut de la campagne.
	 * @return le statut de la campagne.
	 * 
	 */
	public IGTPEnumValue getStatus() {
		return this.getA3DAttributeEnumValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "522");
	}

	/**
	 * Renvoie la liste des visites pour la campagne.
	 * @return la liste des visites.
	 */
	public Map<String, GMAOObject> getVisitMap() {
		// The map is rebuilt from the perimeters on every call, so it reflects visits set since
		// the last call. It is keyed by visit object id, so two perimeters sharing one visit give
		// one entry. Every perimeter is cast to AuditDiagnosticCampainPerimeter.
		final Map<String, GMAOObject> res = new HashMap<String, GMAOObject>();
		if(A3DUtils.mapNotNullOrEmpty(this.getPerimeterMap())) {
			for(final GMAOObject perimeter : this.getPerimeterMap().values()) {
				if(((AuditDiagnosticCampainPerimeter)perimeter).getVisit() != null) {
					res.put(((AuditDiagnosticCampainPerimeter)perimeter).getVisit().getObjectId(), ((AuditDiagnosticCampainPerimeter)perimeter).getVisit());
				}
			}
		}
		return res;
	}
	
	/**
	 * Renvoie la date de début de la campagne.
	 * @return la date de début de la campagne.
	 * 
	 */
	public Date getDateStart() {
		return A3DDateUtils.createDateFromBDDDate(this.getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_START_DATE_A3D_ID));
	}
	
	/**
	 * Renvoie la date de fin de la campagne.
	 * @return la date de fin de la campagne.
	 * 
	 */
	public Date getDateEnd() {
		return A3DDateUtils.createDateFromBDDDate(this.getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_END_DATE_A3D_ID));
	}
	
	/**
	 * Modifie la liste des périmètres.
	 * @param map la liste des périmètres de la campagne.
	 * 
	 */
	public void setPerimeterMap(Map<String, GMAOObject> map) {
		// Marking the map as loaded stops a later getPerimeterMap call from replacing this map
		// with a database read.
		this.mapPerimeterLoaded = true;
		this.mapPerimeter = map;
	}
	
	/**
	 * Permet de changer le statut.
	 * @return des collections d'erreurs par rapport à l'A3D attribué au statut.
	 * 
	 */
	public Map<String, Collection<String>> setStatus(String a3dIdEnumValue) {
		final IGTPEnumValue enumVal = this.coreAccess.getA3DEnumValue(this.getWorkspaceId(), a3dIdEnumValue);
		return this.setObjectAttributeEnumValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "522", enumVal);
	}

	@Override
	public Map<String, Collection<String>> isSavable() {
		// If there are no perimeters, error "-74" is added. Perimeter errors are merged with
		// putAll, so a key already present is overwritten by a later perimeter's entry.
		Map<String, Collection<String>> res = super.isSavable();
		if(A3DUtils.mapNotNullOrEmpty(this.getPerimeterMap())) {
			if(res == null) {
				res = new HashMap<String, Collection<String>>();
			}
			Map<String, Collection<String>> tmp = null;
			for(final GMAOObject current : this.getPerimeterMap().values()) {
				tmp = current.isSavable();
				if(A3DUtils.mapNotNullOrEmpty(tmp)) {
					res.putAll(tmp);
				}
			}
		} else {
			if(res == null) {
				res = new HashMap<String, Collection<String>>();
			}
			// aucun périmètre
			res.put("-74", null);
		}
		return res;
	}
	
	/**
	 * Permet de savoir si les visites liées à la campagnee peuvent être supprimées au moment de la sauvegarde de la campagnee.
	 * @return vrai si les visites peuvent être supprimées.
	 */
	private boolean areVisitsDeletable() {
		// Visits are deleted during save only when the campaign status id is "1342".
		return this.getStatus().getA3DId().equals("1342");
	}

	@Override
	public Map<String, Collection<String>> save(String userId, boolean reinitCompo, boolean deleteVisits) {
		return this.save(userId, reinitCompo, deleteVisits, false, false, false);
	}
	
	/**
	 * Permet de sauvegarder l'objet courant.
	 * @param userId : l'id de l'utilisateur.
	 * @param reinitCompo : indique si la composition doit être réinitialisée.
	 * @param deleteVisits : true si les visites doivent être supprimées en même temps que l'objet.
	 * @param checkVersion : true si l'objet doit vérifier si la version en base est différente de celle chargée.
	 * @param checkRessAvailable : true si l'objet doit vérifier si oui ou non l'objet est lock.
	 * @param incrementVersion : indique si le numéro de version doit être incrémenté.
	 * @return null ou la collection d'erreur.
	 */
	public Map<String, Collection<String>> save(String userId, boolean reinitCompo, boolean deleteVisits, boolean checkVersion, boolean checkRessAvailable, boolean incrementVersion) {
		// isSavable runs first, and nothing is written if it reports anything. The order is
		// perimeters, then optional visit deletion, then the campaign row, then the version
		// increment. Each step runs only when the one before returned no error.
		Map<String, Collection<String>> res = this.isSavable();
		if(!A3DUtils.mapNotNullOrEmpty(res)) {
			if(this.startTransaction()) {
				try {
					final int ret = this.manageLockAndCheckIsInConflict(checkVersion, checkRessAvailable);
					if(ret == 1) {
						res = this.manageGMAOObjectMapDeleteAndSave(this.getPerimeterMap(), "147", "487", userId, false);
						if(!A3DUtils.mapNotNullOrEmpty(res)) {
							if(deleteVisits && this.areVisitsDeletable()) {
								res = this.deleteVisits(userId);
							}
							if(!A3DUtils.mapNotNullOrEmpty(res)) {
								res = this.saveObject(userId, reinitCompo);
								if(!A3DUtils.mapNotNullOrEmpty(res)) {
									this.manageIncrementGMAOObjVersion(incrementVersion);
								}
							}
						}
					} else {
						// ret is any result of manageLockAndCheckIsInConflict other than 1, and it
						// is stored as the error key.
						res = A3DUtils.createAndcompleteErrorMap(res, null);
						res.put(ret + "", null);
					}
				} catch (Exception e) {
					this.logger.error("Erreur pendant la sauvegarde de la campagne " + this.getName(), e);
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				} finally {
					// The transaction is committed only when res is empty. manageSaveEnd runs only
					// when validation reports success.
					if(this.manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res))) {
						this.manageSaveEnd();
					}
					this.manageConflictError(res);
				}
			} else {
				this.logger.error("Erreur du d\u00e9marrage de la transaction lors de la sauvegarde de la campagne : " + this.getName());
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}
		return res;
	}
	
	/**
	 * Permet de lancer la campagnee : passage des statuts de la campagnee et de ses visites.
	 * @param userId : l'id de l'utilisateur.
	 * @return null ou la collection d'erreur.
	 */
	public Map<String, Collection<String>> launch(String userId) {
		Map<String, Collection<String>> res = null;
		if(this.startTransaction()) {
			try {
				// The status is set in memory and then saved with version check, lock check and
				// version increment. Visits switch to status "1347" only after that save succeeds.
				this.setStatus(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(this.getWorkspaceId(), "1344").getA3DId());
				res = this.save(userId, true, false, true, true, true);
				if(!A3DUtils.mapNotNullOrEmpty(res)) {
					final IGTPEnumValue val = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(this.getWorkspaceId(), "1347");
					res = GMAOADDataManager.getADDataManager().changeVisitMapStatus(userId, this.getVisitMap(), val);
					// Visits are re-read from the perimeters and their composition is reset after
					// the status change.
					for(final GMAOObject v : this.getVisitMap().values()) {
						v.reinitializeObjComposition();
					}
				}
			} catch (Exception e) {
				this.logger.error("Erreur pendant le lancement de la campagne " + this.getName(), e);
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			} finally {
				this.manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res));
			}
		} else {
			this.logger.error("Erreur du d\u00e9marrage de la transaction lors du lancement de la campagne : " + this.getName());
			res = new HashMap<String, Collection<String>>();
			res.put("0", null);
		}
		return res;
	}
	
	/**
	 * Permet de préparer la campagnee : création des visites liées à la campagnee à partir des périmètres et passage des statuts de la campagnee et de ses visites.
	 * @param userId : l'id de l'utiisateur.
	 * @param observer : surveillance de l'exécution de la méthode.
	 * @return null ou la collection d'erreurs.
	 */
	public Map<String, Collection<String>> prepare(String userId, IExcelInOutObserver observer) {
		Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
		if(this.startTransaction()) {
			try {
				int step = 1;
				// Perimeters are handled one by one in the same transaction. The loop stops at the
				// first perimeter whose preparation leaves an error in res, so the later
				// perimeters get no visit.
				for(final GMAOObject perimeter : this.getPerimeterMap().values()) {
					if(observer != null) {
						// The step total is the perimeter count and is set again on each pass. The
						// current step only advances while no error is pending.
						observer.setNbSteps(this.getPerimeterMap().values().size());
					}
					if(!A3DUtils.mapNotNullOrEmpty(res)) {
						if(observer != null) {
							observer.setCurrentStep(step);
							step++;
							observer.onActionGroupMsg("Ecriture du fichier Excel pour le lieu " +((AuditDiagnosticCampainPerimeter)perimeter).getPlace().getName()+ "<br>");
						}
						final AuditDiagnosticCampainPerimeter campainPerimeter = (AuditDiagnosticCampainPerimeter)perimeter;
						final Visit v = (Visit)GMAODataFactory.getADDataFactory().createAuditDiagnosticVisit(this.getWorkspaceId(), userId, campainPerimeter);
						v.setLibelle(VISIT_NAME_PREFIX+campainPerimeter.getPlace().getName().toString());
						v.setName(VISIT_NAME_PREFIX+campainPerimeter.getPlace().getName().toString());
						final IGTPAttributeValue av = this.getA3DAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_START_DATE_A3D_ID);
						// The start date attribute text has its slashes removed before parsing, so
						// a value written as dd/MM/yyyy becomes an eight-digit ddMMyyyy string.
						// Text in any other layout raises ParseException and gives error "-113".
						try {
							 Date attVal = new Date();
			                 final SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
			                 final String dateText = av.toString().replace("/", "");
			                 sdf.setCalendar(new GregorianCalendar());
			                 attVal = sdf.parse(dateText);
							v.setPlannedDate(attVal);
							v.setVisitType(this.getVisitType());
							// The visit is attached to the perimeter before its own preparation.
							// Even a visit that fails preparation stays linked and shows in
							// getVisitMap.
							campainPerimeter.setVisit(v);
							res = v.prepare(userId, observer);
							// A visit whose preparation succeeded gets status "1346", one that
							// failed gets "1347". This runs before the loop checks res and stops.
							if(!A3DUtils.mapNotNullOrEmpty(res)) {
								v.setStatus(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(this.getWorkspaceId(), "1346"));
							} else {
								v.setStatus(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(this.getWorkspaceId(), "1347"));
							}
							if(observer != null) {
								observer.onActionMsg("<br>");
							}
						} catch (final ParseException e) {
							// date de début de campagne invalide
							res.put("-113", null);
						}
					} else {
						break;
					}
				}
				// The campaign status moves to "1343" and the campaign is saved only when every
				// visit was prepared without error. Otherwise the transaction is validated with
				// errors and nothing is saved.
				if(!A3DUtils.mapNotNullOrEmpty(res)) {
					res = this.setStatus(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(this.getWorkspaceId(), "1343").getA3DId());
					if(!A3DUtils.mapNotNullOrEmpty(res)) {
						res = this.save(userId, true, false, true, true, true);
					}
				}
			} catch (Exception e) {
				this.logger.error("Erreur pendant la preparation de la campagne " + this.getName(), e);
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
				if(observer != null) {
					observer.onErrorMsg("Erreur pendant la preparation de la campagne.<br>");
				}
			} finally {
				// A failure while closing the transaction is caught here, so the caller still gets
				// an error map with "0" instead of an exception.
				try {
					this.manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res));
				} catch (Exception e) {
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
					this.logger.error(e.getMessage(), e);
					if(observer != null) {
						observer.onErrorMsg("Erreur pendant la finalisation de la transaction.<br>");
					}
				}
			}
		} else {
			res = new HashMap<String, Collection<String>>();
			res.put("0", null);
			this.logger.error("Erreur pendant le d\u00e9marrage de la transaction pour la preparation de la campagne " + this.getName());
			if(observer != null) {
				observer.onErrorMsg("Erreur pendant le d\u00e9marrage de la transaction.<br>");
			}
		}
		// This runs on every path, including failures, so an observer always ends on the last step
		// at 100.
		if(observer != null) {
			observer.setCurrentStep(this.getPerimeterMap().values().size());
			observer.onProgressBarCurrentValue(100);
		}
		return res;
	}
	
	/**
	 * Permet de supprimer les visites de la campagnee.
	 * @param userId : l'id de l'utilisateur.
	 * @return null ou une collection d'erreur.
	 */
	private Map<String, Collection<String>> deleteVisits(String userId) {
		// Returns null when there are no visits. Deletion stops at the first visit that reports
		// errors, and earlier deletions are left to the caller's transaction.
		Map<String, Collection<String>> res = null;
		if(A3DUtils.mapNotNullOrEmpty(this.getVisitMap())) {
			for(final GMAOObject visit : this.getVisitMap().values()) {
				res = ((Visit)visit).delete(userId);
				if(A3DUtils.mapNotNullOrEmpty(res)) {
					break;
				}
			}
		}
		return res;
	}
	
	@Override
	protected boolean checkObjLinkedForDelete() {
		return false;
	}

	@Override
	public Map<String, Collection<String>> delete(String userId) {
		Map<String, Collection<String>> res = this.isDeletable();
		
		if(!A3DUtils.mapNotNullOrEmpty(res)) {
			if(this.startTransaction()) {
				try {
					// Passing a null map makes the perimeter link "147"/"487" be removed before
					// the campaign itself is deleted.
					res = this.manageGMAOObjectMapDeleteAndSave(null, "147", "487", userId, false);
					if(!A3DUtils.mapNotNullOrEmpty(res)) {
						res = this.deleteObject(userId);
					}
				} catch (Exception e) {
					this.logger.error("Erreur pendant la suppression de la campagne " + this.getName(), e);
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				} finally {
					this.manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res));
				}
			} else {
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}
		return res;
	}

	public void unloadRelation() {
		// With the flag cleared, the getPerimeterMap call in the loop fetches the perimeters
		// again. The loop therefore unloads the freshly loaded ones, not the previous map.
		this.mapPerimeterLoaded = false;
		this.getObject().changeRelationMapStateToFirstLoad();
		for(final GMAOObject obj : this.getPerimeterMap().values()) {
			((AuditDiagnosticCampainPerimeter)obj).unloadRelation();
		}
	}

	@Override
	public void reinitialize() {
		// Each perimeter is reinitialized before the map is cleared. The flag is reset so the next
		// getPerimeterMap reloads.
		if (this.mapPerimeter != null) {
			for(final GMAOObject obj : this.mapPerimeter.values()) {
				if (obj != null) {
					obj.reinitialize();
				}
			}
			this.mapPerimeter.clear();
		}
		this.mapPerimeter = null;
		this.mapPerimeterLoaded = false;
		super.reinitialize();
	}
}
