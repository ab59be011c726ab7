package net.torlatix.core;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.torlatix.ad.objects.visit.PRT;
import net.torlatix.cw.objects.alert.RappelAlert;
import net.torlatix.ef.objects.alert.EFAlert;
import net.torlatix.ef.objects.alert.EFSystemAlert;
import net.torlatix.ef.objects.counting.EFDrift;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.mi.objects.alert.MaintenanceAlert;
import net.torlatix.mi.objects.cic.MaintenanceIntervention;
import net.torlatix.mi.objects.di.DI;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.alert.Alert;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.sr.objects.alert.RegulationAlert;
import net.torlatix.sr.objects.regulation.RegulationIntervention;
import net.torlatix.tp.objects.program.MultiYearPlan;
import net.torlatix.tp.objects.simulation.WorkSimulation;
import net.torlatix.tp.objects.simulation.WorkSimulationGroup;
import net.torlatix.tp.objects.work.AnnualValueDT;
import net.torlatix.tp.objects.work.AnnualValuePT;
import net.torlatix.tp.objects.work.DT;
import net.torlatix.tp.objects.work.PT;

/**
 * Classe fabrique permettant de créer les objets en fonction des données présentes en base
 */
public class GMAOTPDataFactory extends GMAODataFactory {

	/**
	 * Shared instance, created lazily on the first call to getGMAOTPDataFactory and reused
	 * afterwards.
	 */
	protected static GMAOTPDataFactory tpFactory = null;

	protected static GMAOTPDataFactory getGMAOTPDataFactory() {
		if (tpFactory == null) {
			tpFactory = new GMAOTPDataFactory();
		}
		return tpFactory;
	}

	/**
	 * Crée un nouveau coordinateur TP
	 * 
	 * @param workspaceId
	 *            Id du workspace
	 * @param userId
	 *            Id de l'utilisateur actuel
	 * @return nouveau coordonateur
	 */
	public GMAOObject createTPCoordinator(String workspaceId, String userId) {
		return createGMAOObject(workspaceId, "462", userId);
	}

	/**
	 * Crée un nouveau périmètre pour un coordinateur
	 * 
	 * @param workspaceId
	 *            Id du workspace
	 * @param userId
	 *            Id de l'utilisateur actuel
	 * @param coord
	 *            Coordinateur
	 * @return le périmètre
	 */
	public GMAOObject createTPCoordinatorPerimeter(String workspaceId, String userId, Coordinator coord) {
		return createGMAOObject(workspaceId, "463", userId, "114", coord);
	}

	/**
	 * Crée les travaux.
	 *
	 * @param workspaceId
	 *            the a3D workspace id
	 * @param userId
	 *            the a3D user id
	 * @return the new travaux
	 */
	public GMAOObject createWorkManually(String workspaceId, String userId) {
		// createDT returns null when the user account cannot be found, so the manual defaults are
		// only applied to an object that exists.
		GMAOObject res = createDT(workspaceId, userId);
		if (res != null) {
			((DT) res).setOrigin("1317");
			((DT) res).setStatus("1298");
			((DT) res).setDemandDate(A3DDateUtils.getDate());
		}
		return res;
	}
	/**
	 * Crée une nouvelle demande de travaux
	 *
	 * @param workspaceId
	 *            Id du workspace
	 * @param userId
	 *            Identifiant de l'utilisateur actuel
	 * @return La demande de travaux cree.
	 */
	public GMAOObject createDT(String workspaceId, String userId) {
		// Stays null when no user account matches userId, and callers must expect a null result in
		// that case.
		GMAOObject res = null;
		UserAccount user = gmaoManager.getUserAccount(workspaceId, userId);
		if (user != null) {
			res = createGMAOObject(workspaceId, "461", userId, "5", user);
		}
		return res;
	}
	
	/**
	 * Creates the annual value dt.
	 *
	 * @param workspaceId the a3D workspace id
	 * @param userId the a3D user id
	 * @param dtParent the dt parent
	 * @return the GMAO object
	 */
	public GMAOObject createAnnualValueDT(String workspaceId, String userId, DT dtParent) {
		// Nothing is created without a user id; the new annual value is linked to dtParent through
		// relation "167".
		GMAOObject res = null;
		if (userId != null) {
			res = createGMAOObject(workspaceId, "528", userId, "167", dtParent);
		}
		return res;
	}
	
	/**
	 * Creates the annual value pt.
	 *
	 * @param workspaceId the a3D workspace id
	 * @param userId the user id
	 * @param ptParent the pt parent
	 * @return the GMAO object
	 */
	public GMAOObject createAnnualValuePT(String workspaceId, String userId, PT ptParent) {
		// Same rule as createAnnualValueDT, but linked to ptParent through relation "169".
		GMAOObject res = null;
		if (userId != null) {
			res = createGMAOObject(workspaceId, "529", userId, "169", ptParent);
		}
		return res;
	}

	/**
	 * Crée une nouvelle demande de travaux
	 *
	 * @param workspaceId
	 *            Id du workspace
	 * @param userId
	 *            Identifiant de l'utilisateur actuel
	 * @param mapObj
	 *            Map d'objets servant à la création du DT
	 * @return The demand tarvaux cree.
	 */
	public GMAOObject createDT(String workspaceId, String userId, Map<String, GMAOObject> mapObj, GMAOObject contractAssociated) {
		GMAOObject res = null;
		UserAccount user = gmaoManager.getUserAccount(workspaceId, userId);
		if (user != null) {
			res = createGMAOObject(workspaceId, "461", userId, "5", user);
		}
		// initDT runs only when mapObj has entries; it casts res to DT, so a null res reaches
		// initDT when the user account was missing.
		if (A3DUtils.mapNotNullOrEmpty(mapObj)) {
			initDT(userId, mapObj, contractAssociated, (DT) res);
		}
		return res;
	}

	/**
	 * Crée un nouveau Plan de Travaux
	 *
	 * @param workspaceId
	 *            Id du workspace
	 * @param userId
	 *            Identifiant de l'utilisateur actuel
	 * @return le nouveau plan de travaux.
	 */
	public GMAOObject createPT(String workspaceId, String userId) {
		GMAOObject res = null;
		UserAccount user = gmaoManager.getUserAccount(workspaceId, userId);
		// This guard tests userId, not the fetched account, so the object can be created with a
		// null user passed to createGMAOObject.
		if (userId != null) {
			res = createGMAOObject(workspaceId, "464", userId, "5", user);
		}
		return res;
	}

	/**
	 * Crée un nouveau plan de travaux
	 *
	 * @param workspaceId
	 *            Id du workspace
	 * @param userId
	 *            Identifiant de l'utilisateur actuel
	 * @return Le nouveau plan de tavaux.
	 */
	public GMAOObject createPT(String workspaceId, String userId, Map<String, GMAOObject> mapObj, boolean midQualification) {
		GMAOObject res = null;
		UserAccount user = gmaoManager.getUserAccount(workspaceId, userId);
		if (userId != null) {
			res = createGMAOObject(workspaceId, "464", userId, "5", user);
		}
		// The PT fields are initialised from the DTs first; the annual values below are built
		// afterwards from the same DTs.
		if (A3DUtils.mapNotNullOrEmpty(mapObj)) {
			initPT(userId, mapObj, (PT) res, midQualification);
		}
		
		// Groups every annual value of every DT by fiscal year. mapObj is read here without a null
		// check, unlike the initPT call above.
		Map<String, List<GMAOObject>> val = getAnnualsValuesDTMap(mapObj);
		computeValuesFromAnnualValueDT(val, workspaceId, userId, res);
		return res;
	}
	
	/**
	 * Gets the annuals values dt map.
	 *
	 * @param mapDT the map of DT
	 * @return the GMAO map
	 */
	private Map<String, List<GMAOObject>> getAnnualsValuesDTMap(Map<String, GMAOObject> mapDT) {
		// Key is the fiscal year; each list holds the annual values of all DTs for that year, in
		// the iteration order of the maps.
		Map<String, List<GMAOObject>> annualDTValues = new HashMap<String, List<GMAOObject>>();
		
		for (GMAOObject assocDT : mapDT.values()) {
			for (GMAOObject annualDTValue : ((DT) assocDT).getAnnualValueDTMap().values()) {
				if (!annualDTValues.containsKey(((AnnualValueDT) annualDTValue).getFiscalYear())) {
					annualDTValues.put(((AnnualValueDT) annualDTValue).getFiscalYear(), new ArrayList<GMAOObject>());
				}
				annualDTValues.get(((AnnualValueDT) annualDTValue).getFiscalYear()).add(annualDTValue);
			}
		}
		
		return annualDTValues;
	}
	
	/**
	 * Compute values from annual value dt.
	 *
	 * @param valDT the valDT
	 * @param wkId the workspace id
	 * @param userId the user id
	 * @param pt the PT
	 */
	private void computeValuesFromAnnualValueDT(Map<String, List<GMAOObject>> valDT, String wkId, String userId, GMAOObject pt) {
		// Per-year totals. They are reset to null after each fiscal year so every AnnualValuePT
		// holds only its own year.
		Double engagementValPT = null;
		Double dtCost = null;
		Double realCost = null;
		
		// Whole-plan totals, never reset, so they accumulate across all fiscal years and end up on
		// the PT itself.
		Double sumEngagementValPT = null;
		Double sumDtCost = null;
		Double sumRealCost = null;
				
		// One AnnualValuePT is created and attached to the PT for each fiscal year found, even if
		// none of its values carry an amount.
		for (String fiscalYear : valDT.keySet()) {
			
			AnnualValuePT anValPT = (AnnualValuePT) GMAODataFactory.getTPDataFactory().createAnnualValuePT(wkId, userId, (PT) pt);
		
			for (GMAOObject anValDT : valDT.get(fiscalYear)) {
				
				// A value whose engagement is null or empty is skipped rather than counted as
				// zero, so a year with only empty values keeps a null total and is written as "".
				if (A3DStringUtils.stringNotNullOrEmpty(((AnnualValueDT)anValDT).getEngagement())) {
					if (engagementValPT == null) {
						engagementValPT = 0.0;
					}
					if (sumEngagementValPT == null) {
						sumEngagementValPT = 0.0;
					}
					// Example: engagements "100" and "50.5" in one year give 150.5 for that year
					// and add 150.5 to the plan total.
					engagementValPT += ((AnnualValueDT)anValDT).getEngagementAsDouble();
					sumEngagementValPT += ((AnnualValueDT)anValDT).getEngagementAsDouble();
				}

				if (A3DStringUtils.stringNotNullOrEmpty(((AnnualValueDT)anValDT).getRevisedCost())) {
					if (dtCost == null) {
						dtCost = 0.0;
					}
					if (sumDtCost == null) {
						sumDtCost = 0.0;
					}
					dtCost += ((AnnualValueDT)anValDT).getRevisedCostAsDouble();
					sumDtCost += ((AnnualValueDT)anValDT).getRevisedCostAsDouble();
				}
				
				if (A3DStringUtils.stringNotNullOrEmpty(((AnnualValueDT)anValDT).getRealCost())) {
					if (realCost == null) {
						realCost = 0.0;
					}
					if (sumRealCost == null) {
						sumRealCost = 0.0;
					}
					realCost += ((AnnualValueDT)anValDT).getRealCostAsDouble();
					sumRealCost += ((AnnualValueDT)anValDT).getRealCostAsDouble();
				}
			}
			
			anValPT.setFiscalYear(fiscalYear);
			// A null total means no source value had that amount; it is stored as an empty string
			// so it is not shown as 0.
			anValPT.setRealCost((realCost != null) ? String.valueOf(realCost) : "");
			anValPT.setEngagement((engagementValPT != null) ? String.valueOf(engagementValPT) : "");
			anValPT.setDtCost((dtCost != null) ? String.valueOf(dtCost) : "");
			// The adjusted cost starts equal to the summed DT revised cost for the year.
			anValPT.setAdjustedCost((dtCost != null) ? String.valueOf(dtCost) : "");
			
			// Reset before the next fiscal year; without it the next year's totals would include
			// this one.
			engagementValPT = null;
			dtCost = null;
			realCost = null;
			
			((PT)pt).getAnnualValuePTMap().put(anValPT.getObjectId(), anValPT);
		}
		
		((PT)pt).setRealCost((sumRealCost != null) ? String.valueOf(sumRealCost) : "");
		((PT)pt).setEngagement((sumEngagementValPT != null) ? String.valueOf(sumEngagementValPT) : "");
	}
	
	/**
	 * Crée une nouvelle simulation.
	 *
	 * @param workspaceId the WorkspaceId
	 * @param userId the user Id
	 * @return the gMAO object
	 */
	public GMAOObject createSimulation(String workspaceId, String userId) {
		// A new simulation always gets one group of type "1328", named "Période" with order number
		// "1".
		GMAOObject res = null;
		UserAccount user = gmaoManager.getUserAccount(workspaceId, userId);
		if (user != null) {
			res = createGMAOObject(workspaceId, "465", userId, "5", user);
			if (res != null) {
				((WorkSimulation) res).setStatus("1335");
				// The group is attached to the simulation inside createSimulationGroup; it is cast
				// without a null check.
				WorkSimulationGroup group = (WorkSimulationGroup) createSimulationGroup(workspaceId, userId, "1328", (WorkSimulation) res);
				group.setName("P\u00e9riode");
				group.setOrderNumber("1");
			}
		}
		return res;
	}

	/**
	 * Créer un plan Pluriannuel.
	 *
	 * @param workspaceId the workspace Id
	 * @param userId the user Id
	 * @return the gMAO object
	 */
	public GMAOObject createMultiYearPlan(String workspaceId, String userId) {
		GMAOObject res = null;
		UserAccount user = gmaoManager.getUserAccount(workspaceId, userId);
		if (user != null) {
			res = createGMAOObject(workspaceId, "467", userId, "5", user);
		}
		return res;
	}

	/**
	 * Crée un groupe de simulation
	 *
	 * @param workspaceId
	 *            L'ID du workspace
	 * @param userId
	 *            Identifiant de l'utilisateur actuel
	 * @param a3dIdEnumType
	 *            Type du groupe
	 * @param parent
	 *            Simulation parents
	 * @return Nouveau groupe
	 */
	public GMAOObject createSimulationGroup(String workspaceId, String userId, String a3dIdEnumType, WorkSimulation parent) {
		// The group is created under its parent through relation type "120"; a missing relation
		// type or parent gives a null id for that argument.
		IGTPObjectType ot = gtpManager.getA3DObjectType(workspaceId, "466");
		IGTPRelationType rt = gtpManager.getA3DRelationType(workspaceId, "120");
		IGTPObject obj = gtpManager.createObjectWithParent(userId, ot.getId(), rt != null ? rt.getId() : null, parent != null ? parent.getObject().getId() : null);
		// a3dIdEnumType must be a decimal integer string, otherwise Integer.valueOf throws
		// NumberFormatException.
		GMAOObject res = core.getOrCreateSpecificGMAOObject(obj, Integer.valueOf(a3dIdEnumType));
		// The group is added to the parent and given its type only when a parent is given; without
		// one it is returned unlinked and untyped.
		if (res != null && parent != null) {
			parent.addGMAOObject(res);
			((WorkSimulationGroup) res).setType(a3dIdEnumType);
		}
		return res;
	}

	/**
	 * Initialise et valide la demande de travaux à sa création
	 *
	 * @param userId
	 *            Id de l'utilisateur actuel (celle qui crée le DT)
	 * @param mapObj
	 *            Map des objets qui vont servir à la création
	 * @param dt
	 *            Demande de travaux créée à initialiser
	 * @return Erreur de création
	 */
	protected Map<String, Collection<String>> initDT(String userId, Map<String, GMAOObject> mapObj, GMAOObject contractAssociated, DT dt) {
		// Only setSourceObjectsFromLstObj can add errors here. Once it reports any, the concerned
		// objects, contract, urgency, status and creation calculations are all skipped, and the
		// returned map lists the errors.
		Map<String, Collection<String>> errorMap = new HashMap<String, Collection<String>>();
		Map<String, Collection<String>> currentError = null;
		// The order below matters: setPlannedPeriodFromLstObj reads the planned start date written
		// by setTheoricalAndPlannedDateFromLstObj, so that step must run first.
		if (mapObj != null) {
			// libellé : seulement si un seul objet dans le mapObj
			setLibelle(mapObj, dt);
			// coûts
			setAllCostFromLstObj(mapObj, dt);
			// date début theorique
			setTheoricalAndPlannedDateFromLstObj(mapObj, dt);
			// date demande
			dt.setDemandDate(A3DDateUtils.getDate());
			// niveau d'entretien si un seul
			setMaintenanceLevelFromLstObj(mapObj, dt);
			// niveau de cession si un seul
			setRegulationLevelFromLstObj(mapObj, dt);
			// code si un seul objet et qu'il s'agit d'une DI
			setCodeFromLstObj(mapObj, dt);

			// liste d'actions contenu dans chaque alerte et admais également
			// dans les PRT
			setListActionFromLstObj(mapObj, dt);

			// période si au moins une line et qui vient d'un interention
			setPlannedPeriodFromLstObj(mapObj, dt); // into this method plannedDateEnd is define

			// origins
			setOriginsFromLstObj(mapObj, dt);
			// qualification
			setQualificationFromLstObj(mapObj, dt);

			// objets en sources (linkè à)
			if (!A3DUtils.mapNotNullOrEmpty(errorMap)) {
				currentError = setSourceObjectsFromLstObj(userId, mapObj, dt);
				if (currentError != null) {
					errorMap.putAll(currentError);
				}
			}
			if (!A3DUtils.mapNotNullOrEmpty(errorMap)) {
				// objets concernés
				setConcernedObjectsFromLstObj(mapObj, dt);
			}
			
			// An explicitly given contract takes precedence over one inferred from a single alert.
			if (!A3DUtils.mapNotNullOrEmpty(errorMap)) {
				// contract
				if (contractAssociated != null) {
					dt.setContract(contractAssociated);
				} else {
					setAssociatedContract(mapObj, dt);			
				}
			}

			if (!A3DUtils.mapNotNullOrEmpty(errorMap)) {
				dt.setIsUrgent(false);
			}

			if (!A3DUtils.mapNotNullOrEmpty(errorMap)) {
				dt.setStatus("1298");
			}
			if (!A3DUtils.mapNotNullOrEmpty(errorMap)) {
				// Creation calculation constraints run last, after every field above is set.
				dt.getObject().executeOnCreateCalculConstraints();
			} 
		}
		return errorMap;
	}

	/**
	 * Défini le nom du DT lorsque le map d'objet ne comporte qu'un élément
	 * 
	 * @param mapObj
	 *            Map des objets pour la création du DT
	 * @param dt
	 *            La demande de travaux à créer
	 */
	protected void setLibelle(Map<String, GMAOObject> mapObj, DT dt) {
		// The label is copied only when there is exactly one source object; with several there is
		// no single label to choose.
		if (mapObj.size() == 1) {
			dt.setLibelle(mapObj.values().iterator().next().getLibelle());
		}
	}

	/**
	 * Défini les origines du DT en fonction des types des objets du map
	 * 
	 * @param mapObj
	 *            Map des objets pour la création du DT
	 * @param dt
	 *            La demande de travaux à créer
	 */
	protected void setOriginsFromLstObj(Map<String, GMAOObject> mapObj, DT dt) {
		// Each origin code is added at most once, in the order it is first met; an object matching
		// several tests adds several codes.
		List<String> lstA3dId = new ArrayList<String>();
		for (GMAOObject obj : mapObj.values()) {
			// Maintenance alert origin.
			if (obj.isMaintenanceAlert() && !lstA3dId.contains("1311")) {
				lstA3dId.add("1311");
			}
			if (obj.isRegulationAlert() && !lstA3dId.contains("1312")) {
				lstA3dId.add("1312");
			}
			if (obj.isRappelAlert() && !lstA3dId.contains("1313")) {
				lstA3dId.add("1313");
			}
			if (obj.isDI() && !lstA3dId.contains("1316")) {
				lstA3dId.add("1316");
			}
			if (obj.isPRT() && !lstA3dId.contains("1314")) {
				lstA3dId.add("1314");
			}
			// EF alerts and EF system alerts share one origin code.
			if((obj.isEFAlert() || obj.isEFAlertSystem()) && !lstA3dId.contains("1315")){
				lstA3dId.add("1315");
			}
		}
		dt.setOrigins(lstA3dId);
	}

	/**
	 * Défini la liste d'action du DT grâce à l'aggrégation des listes d'actions
	 * des sources
	 * 
	 * @param mapObj
	 *            Map des objets pour la création du DT
	 * @param dt
	 *            La demande de travaux à créer
	 */
	protected void setListActionFromLstObj(Map<String, GMAOObject> mapObj, DT dt) {
		// The DT attribute is replaced only when at least one source has action rows, so a DT with
		// no source actions keeps its current value.
		boolean haveAction = false;
		IGTPAttributeValue listActionValue = dt.getListActionAttribute().getNewValue();
		for (GMAOObject obj : mapObj.values()) {
			IGTPAttributeValue listActionValueTemp = null;
			// These tests are not exclusive: if an object matched more than one, the later
			// branch's list would win.
			if (obj.isRappelAlert()) {
				listActionValueTemp = ((RappelAlert) obj).getListActionAttribute().getValue();
			}
			if (obj.isRegulationAlert()) {
				listActionValueTemp = ((RegulationAlert) obj).getListActionAttribute().getValue();
			}
			if (obj.isMaintenanceAlert()) {
				listActionValueTemp = ((MaintenanceAlert) obj).getListActionAttribute().getValue();
			}
			if (obj.isPRT()) {
				listActionValueTemp = ((PRT) obj).getListActionAttribute().getValue();
			}
			if (listActionValueTemp != null && listActionValueTemp.getRowCount() > 0) {
				haveAction = true;
				// Rows of each source are appended after the rows already gathered, so all lists
				// are concatenated in source order.
				copyAndAddAllLine(listActionValueTemp, listActionValue);
			}
		}
		if (haveAction) {
			dt.getListActionAttribute().setValue(listActionValue);
		}
	}

	/**
	 * Défini la qualification du DT par la liste des qualifications distinctes
	 * des sources des alertes
	 * 
	 * @param mapObj
	 *            Map des objets pour la création du DT
	 * @param dt
	 *            La demande de travaux à créer
	 */
	protected void setQualificationFromLstObj(Map<String, GMAOObject> mapObj, DT dt) {
		// Used as a set so that each distinct qualification appears once.
		Map<String, String> qualifs = new HashMap<String, String>();
		for (GMAOObject obj : mapObj.values()) {
			String tempQualif = null;
			GMAOObject source = null;
			// Only regulation and maintenance alerts contribute; for a maintenance alert the
			// source is cast to MaintenanceIntervention without a type check.
			if (obj.isRegulationAlert() || obj.isMaintenanceAlert()) {
				if (obj.isRegulationAlert()) {
					source = ((RegulationAlert) obj).getSource();
					if (source != null && source.isRegulationIntervention()) {
						tempQualif = ((RegulationIntervention) source).getQualification();
					}
				}
				if (obj.isMaintenanceAlert()) {
					source = ((MaintenanceAlert) obj).getSource();
					if (source != null) {
						tempQualif = ((MaintenanceIntervention) source).getQualification();
					}
				}
				if (tempQualif != null && !tempQualif.equals("")) {
					qualifs.put(tempQualif, tempQualif);
				}
			}
		}

		// Distinct qualifications are joined with ", ". The order comes from the HashMap and is
		// not stable, e.g. "A, B" or "B, A".
		if (qualifs.size() != 0) {
			String tempQualif = new String("");
			boolean first = true;
			for (String qualif : qualifs.keySet()) {
				if (first) {
					first = false;
					tempQualif = qualif;
				} else {
					tempQualif += ", " + qualif;
				}
			}
			dt.setQualification(tempQualif);
		}
	}

	/**
	 * Défini les coûts du DT par la somme des coûts des objets passés en
	 * paramètre, si celle-ci n'est pas nulle
	 * 
	 * @param mapObj
	 *            Map des objets pour la création du DT
	 * @param dt
	 *            La demande de travaux à créer
	 */
	protected void setAllCostFromLstObj(Map<String, GMAOObject> mapObj, DT dt) {
		// Sum of alert costs, PRT planned costs and DI planned costs, kept as an exact decimal.
		BigDecimal cost = BigDecimal.ZERO;
		Alert alert = null;

		for (GMAOObject obj : mapObj.values()) {

			if (obj.isRegulationAlert() || obj.isMaintenanceAlert()) {
				alert = (Alert) obj;
				cost = cost.add(BigDecimal.valueOf(alert.getCost()));
			}

			if (obj.isPRT()) {
				PRT prt = (PRT) obj;
				cost = cost.add(BigDecimal.valueOf(prt.getPlannedCostAsDouble()));
			}

			// coût de la DI
			if (obj.isDI()) {
				DI di = (DI) obj;
				cost = cost.add(BigDecimal.valueOf(di.getPlannedCostAsDouble()));
			}
		}

		// A total of exactly 0 leaves the three costs untouched, so zero-cost sources do not
		// overwrite them. Example: costs 120 and 30.5 set all three to "150.5".
		if (cost.signum() != 0) {
			String costAsString = cost.toPlainString();
			dt.setEstimatedCost(costAsString);
			dt.setRevisedCost(costAsString);
			dt.setTheoriticalCost(costAsString);
		}
	}

	/**
	 * Défini la date de début théorique et planifié de début par la date la
	 * plus petite des alertes
	 * 
	 * @param mapObj
	 *            Map des objets pour la création du DT
	 * @param dt
	 *            La demande de travaux à créer
	 */
	protected void setTheoricalAndPlannedDateFromLstObj(Map<String, GMAOObject> mapObj, DT dt) {
		// Holds the earliest planned alert date, still in the form returned by the alerts.
		String smalestDate = null;
		for (GMAOObject obj : mapObj.values()) {
			String tempDate = null;
			if (obj.isRegulationAlert() || obj.isMaintenanceAlert()) {
				tempDate = ((Alert) obj).getPlannedAlertDate();
			}
			if (obj.isRappelAlert()) {
				tempDate = ((RappelAlert) obj).getPlannedAlertDate();
			}
			if (tempDate != null && !tempDate.equals("")) {
				// The first non-empty date is taken without comparing it.
				if (smalestDate == null) {
					smalestDate = tempDate; // initial value
					continue;
				}
				// A date that fails to format or compare is logged and ignored, and the current
				// earliest date is kept.
				try {
					if (0 > A3DDateUtils.compareDate(A3DDateUtils.formatDateToBDD(tempDate), A3DDateUtils.formatDateToBDD(smalestDate))) {
						smalestDate = tempDate; // a lower date is found
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// With no dated alert, both the theoretical and planned start dates are left unchanged.
		if (smalestDate != null) {
			dt.setTheoricalDate(smalestDate);
			dt.setPlannedDateStart(smalestDate);
		}
	}

	/**
	 * Défini le niveau d'entretien du DT lorsque le map ne contient qu'une
	 * alerte ayant un niveau d'entretien (alerte regulation ou maintenance)
	 * 
	 * @param mapObj
	 *            Map des objets pour la création du DT
	 * @param dt
	 *            La demande de travaux à créer
	 */
	protected void setMaintenanceLevelFromLstObj(Map<String, GMAOObject> mapObj, DT dt) {
		// The level is copied only when the map holds exactly one object and it is a regulation or
		// maintenance alert with a non-empty level id.
		if (mapObj.size() == 1) {
			IGTPEnumValue levelEnum = null;
			GMAOObject firstObj = mapObj.values().iterator().next();
			if (firstObj.isRegulationAlert()) {
				levelEnum = ((RegulationAlert) firstObj).getMaintenanceLevelEnum();
			}
			if (firstObj.isMaintenanceAlert()) {
				levelEnum = ((MaintenanceAlert) firstObj).getMaintenanceLevelEnum();
			}

			if (levelEnum != null && levelEnum.getA3DId() != null && !levelEnum.getA3DId().equals("")) {
				dt.setMaintenanceLevel(levelEnum.getA3DId());
			}
		}
	}

	/**
	 * Défini le niveau de cessation du DT lorsque le map ne contient qu'une
	 * alerte regulation ayant un niveau de cessation
	 * 
	 * @param mapObj
	 *            Map des objets pour la création du DT
	 * @param dt
	 *            La demande de travaux à créer
	 */
	protected void setRegulationLevelFromLstObj(Map<String, GMAOObject> mapObj, DT dt) {
		// Only a single regulation alert supplies a regulation level; any other single object
		// leaves it unset.
		if (mapObj.size() == 1) {
			IGTPEnumValue levelEnum = null;
			GMAOObject firstObj = mapObj.values().iterator().next();
			if (firstObj.isRegulationAlert()) {
				levelEnum = ((RegulationAlert) firstObj).getRegulationLevelEnum();
			}

			if (levelEnum != null && levelEnum.getA3DId() != null && !levelEnum.getA3DId().equals("")) {
				dt.setRegulationLevel(levelEnum.getA3DId());
			}
		}
	}

	/**
	 * Défini la date de fin (et la période) planifiée dans le DT par les IR
	 * ou IM directement liés aux alertes.
	 * 
	 * @param mapObj
	 *            Map des objets pour la création du DT
	 * @param dt
	 *            La demande de travaux à créer
	 */
	protected void setPlannedPeriodFromLstObj(Map<String, GMAOObject> mapObj, DT dt) {

		// Maps each alert to its single source intervention; forLoading gathers the same
		// interventions by id so they can be loaded in one call.
		Map<GMAOObject, IGTPObject> mapObjSrc = new HashMap<GMAOObject, IGTPObject>();
		Map<String, IGTPObject> forLoading = new HashMap<String, IGTPObject>();
		for (GMAOObject obj : mapObj.values()) {
			if (obj.isRegulationAlert()) {
				RegulationAlert regAlert = (RegulationAlert) obj;
				Map<String, Map<String, IGTPObject>> irOrigin = regAlert.getIRFromRegulationAlert();
				IGTPObject regInt = null;
				// An alert contributes only when it has exactly one group holding exactly one
				// intervention; any other shape is ignored for the end date.
				if (irOrigin.size() == 1) { // only one intervention must be
											// recuperate
					Map<String, IGTPObject> irOrigin2 = irOrigin.values().iterator().next();
					if (irOrigin2.size() == 1) { // only one interventin must be
													// recuperate
						regInt = irOrigin2.values().iterator().next();
					}
				}
				if (regInt != null) {
					mapObjSrc.put(obj, regInt);
					forLoading.put(regInt.getId(), regInt);
				}
			}
			if (obj.isMaintenanceAlert()) {
				MaintenanceAlert maintAlert = (MaintenanceAlert) obj;
				Map<String, Map<String, IGTPObject>> imOrigin = maintAlert.getIMFromMaintenanceAlert();
				IGTPObject maintInt = null;
				if (imOrigin.size() == 1) { // only one intervention must be
											// takes
					Map<String, IGTPObject> imOrigin2 = imOrigin.values().iterator().next();
					if (imOrigin2.size() == 1) {
						maintInt = imOrigin2.values().iterator().next();
					}
				}
				if (maintInt != null) {
					mapObjSrc.put(obj, maintInt);
					forLoading.put(maintInt.getId(), maintInt);
				}
			}
		}

		// The interventions are loaded before their GMAO objects are read below.
		if (A3DUtils.mapNotNullOrEmpty(forLoading)) {
			IGTPDataManager gtpManager = GTPDataFactory.getGTPDataFactory().getDataManager();
			gtpManager.loadObjectMapComposition(forLoading);

			// Latest end date found across all alerts, in database format.
			String endDateAsSring = null;
			for (GMAOObject obj : mapObjSrc.keySet()) {
				if (obj.isRegulationAlert()) {
					RegulationAlert regAlert = (RegulationAlert) obj;
					IGTPObject concernedGTPObj = regAlert.getConcernedObject();
					IGTPObject irOrigin = mapObjSrc.get(obj);
					RegulationIntervention regInt = (RegulationIntervention) GMAODataManager.getDataManager().getGMAOObject(irOrigin.getId());
					if (concernedGTPObj != null && regInt != null) {
						// Quantity read from attribute "7"/"143" of the concerned object; both it
						// and the intervention duration must be non-empty, otherwise the alert is
						// skipped.
						String sQte = concernedGTPObj.getA3DAttributeStringValue("7", "143");
						if (A3DStringUtils.stringNotNullOrEmpty(sQte) && A3DStringUtils.stringNotNullOrEmpty(regInt.getInterventionDuration())) {
							double qte = Double.valueOf(sQte).doubleValue();
							String duration = regInt.getInterventionDuration();

							// compute duration
							long totalDuration = (long) (Double.valueOf(duration).doubleValue() * qte * 3.6e6);
							String totalDurationAsString = A3DDateUtils.convertMillisecondToTimeValue(totalDuration, true, true, true, true);
							// The end date is the planned alert date plus the total duration; a
							// failure while adding it is logged and that alert is skipped.
							GregorianCalendar beginDate = A3DDateUtils.createCalendarFromBDDDate(A3DDateUtils.formatDateToBDD(regAlert.getPlannedAlertDate()));
							try {
								A3DDateUtils.addTimeToCalendar(beginDate, totalDurationAsString);
								if (A3DStringUtils.stringNotNullOrEmpty(endDateAsSring)) {
									String newEnDate = A3DDateUtils.formatDateToBDD(beginDate.getTime());
									// The later end date wins, so the DT covers the longest
									// intervention.
									if (A3DDateUtils.compareDate(newEnDate, endDateAsSring) > 0) {
										endDateAsSring = newEnDate;
									}
								} else {
									endDateAsSring = A3DDateUtils.formatDateToBDD(beginDate.getTime());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

				if (obj.isMaintenanceAlert()) {
					MaintenanceAlert maintAlert = (MaintenanceAlert) obj;
					IGTPObject concernedGTPObj = maintAlert.getConcernedObject();
					IGTPObject irOrigin = mapObjSrc.get(obj);
					MaintenanceIntervention maintInt = (MaintenanceIntervention) GMAODataManager.getDataManager().getGMAOObject(irOrigin.getId());
					if (concernedGTPObj != null && maintInt != null) {
						String sQte = concernedGTPObj.getA3DAttributeStringValue("7", "143");
						if (A3DStringUtils.stringNotNullOrEmpty(sQte) && A3DStringUtils.stringNotNullOrEmpty(maintInt.getInterventionDuration())) {
							double qte = Double.valueOf(sQte).doubleValue();
							String duration = maintInt.getInterventionDuration();

							// compute duration
							long totalDuration = (long) (Double.valueOf(duration).doubleValue() * qte * 3.6e6);
							String totalDurationAsString = A3DDateUtils.convertMillisecondToTimeValue(totalDuration, true, true, true, true);
							GregorianCalendar beginDate = A3DDateUtils.createCalendarFromBDDDate(A3DDateUtils.formatDateToBDD(maintAlert.getPlannedAlertDate()));
							try {
								A3DDateUtils.addTimeToCalendar(beginDate, totalDurationAsString);
								if (A3DStringUtils.stringNotNullOrEmpty(endDateAsSring)) {
									String newEnDate = A3DDateUtils.formatDateToBDD(beginDate.getTime());
									if (A3DDateUtils.compareDate(newEnDate, endDateAsSring) > 0) {
										endDateAsSring = newEnDate;
									}
								} else {
									endDateAsSring = A3DDateUtils.formatDateToBDD(beginDate.getTime());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}

			// The planned period is the gap between this end date and the planned start date set
			// earlier in initDT.
			if (A3DStringUtils.stringNotNullOrEmpty(endDateAsSring)) {
				dt.setPlannedPeriod(A3DDateUtils.substractDates(endDateAsSring, dt.getPlannedDateStart()));
				dt.setPlannedDateEnd(endDateAsSring);
			}
		}
	}

	/**
	 * Défini le code du DT par celui de la DI lorsqu'elle est la seule source
	 * 
	 * @param mapObj Map des objets pour la création du DT
	 * @param dt La demande de travaux à créer
	 */
	protected void setCodeFromLstObj(Map<String, GMAOObject> mapObj, DT dt) {
		// The code is copied only when the single source is a DI with a non-empty code.
		if (mapObj.size() == 1) {
			String code = null;
			GMAOObject firstObj = mapObj.values().iterator().next();
			if (firstObj.isDI()) {
				code = ((DI) firstObj).getCode();
			}
			if (code != null && !code.equals("")) {
				dt.setCode(code);
			}
		}
	}

	/**
	 * Copie et ajoute toutes les lignes d'une value vers une autre
	 * 
	 * @param valueToCopy
	 *            Value à copier
	 * @param target
	 *            Value "cible"
	 */
	protected void copyAndAddAllLine(IGTPAttributeValue valueToCopy, IGTPAttributeValue target) {
		// Both values must be table values; otherwise nothing is copied.
		if (valueToCopy != null && target != null && valueToCopy.isTableAttributeValue() && target.isTableAttributeValue()) {
			List<IGTPAttribute> row = null;
			IGTPAttribute attTemp = null;
			IGTPAttributeValue valueTemp = null;
			int rowCount = target.getRowCount();
			for (int i = 0; i < valueToCopy.getRowCount(); i++) {
				row = valueToCopy.getRow(i);
				// Copied rows are appended after the rows target already had. Example: target with
				// 3 rows receives source rows at indexes 3, 4, and so on.
				int currentLine = rowCount + i;
				for (int j = 0; j < valueToCopy.getColumnCount(); j++) {
					// Each cell gets a new unregistered attribute of the same type holding the
					// same value, so the target never shares attribute objects with the source.
					attTemp = GTPDataFactory.getGTPDataFactory().createUnregisteredAttribute();
					attTemp.setAttributeType(row.get(j).getAttributeType());
					valueTemp = attTemp.getNewValue();
					valueTemp.setValue(row.get(j).getValue().getValue());
					attTemp.setValue(valueTemp);
					target.setValue(currentLine, j, attTemp);
				}
			}
		}
	}

	/**
	 * Les objets auquels peut être lié directement un objet concerné : objet
	 * concerné de l'alerte, lieu de la DI, objet concerné du PRT, compteur de
	 * la dérive pour l'alerte compteur ou objet concerné de l'alerte système
	 * 
	 * @param mapObj
	 *            Map des objets pour la création du DT
	 * @param dt
	 *            La demande de travaux à créer
	 */
	protected void setConcernedObjectsFromLstObj(Map<String, GMAOObject> mapObj, DT dt) {
		// Keyed by object id, so an object concerned by several sources appears once.
		Map<String, IGTPObject> mapConcerned = new HashMap<String, IGTPObject>();

		for (GMAOObject obj : mapObj.values()) {
			IGTPObject concernedTemp = null;
			if (obj.isMaintenanceAlert() || obj.isRegulationAlert() || obj.isRappelAlert()) {
				concernedTemp = ((Alert) obj).getConcernedObject();
			}
			if (obj.isDI()) {
				concernedTemp = ((DI) obj).getPlace();
			}
			if (obj.isPRT()) {
				concernedTemp = ((PRT) obj).getConcernedObject();
			}
			// récupération du compteur.
			if (obj.isEFAlert()) {
				// For an EF alert the concerned object is replaced by the counter of its drift; an
				// alert whose concerned object is not a drift contributes nothing.
				IGTPObject objPDL = ((EFAlert) obj).getConcernedObject();
				if (GMAODataManager.getDataManager().getGMAOObject(objPDL).isEFDrift()) {
					EFDrift objPDLGMAO = (EFDrift) GMAODataManager.getDataManager().getGMAOObject(objPDL);
					concernedTemp = objPDLGMAO.getCounter().getObject();
				}
			}
			if (obj.isEFAlertSystem()) {
				concernedTemp = ((EFSystemAlert) obj).getConcernedObject();
			}

			if (concernedTemp != null) {
				mapConcerned.put(concernedTemp.getId(), concernedTemp);
			}
		}
		dt.setConcernedObjMap(mapConcerned);
	}

	/**
	 * Les objets auquels est liée la demande de travaux : les sources/ceux qui
	 * ont crées le DT : alertes, DI ou PRT
	 * 
	 * @param userId
	 *            Identifiant de l'utilisateur actuel
	 * @param mapObj
	 *            Map des objets pour la création du DT
	 * @param dt
	 *            La demande de travaux à créer
	 * @return Les erreurs potentielles de construction
	 */
	protected Map<String, Collection<String>> setSourceObjectsFromLstObj(String userId, Map<String, GMAOObject> mapObj, DT dt) {
		Map<String, GMAOObject> mapSource = new HashMap<String, GMAOObject>();

		// Null entries are skipped; sources are keyed by object id, so a duplicate id keeps only
		// the last one.
		for (GMAOObject obj : mapObj.values()) {
			if (obj != null) {
				mapSource.put(obj.getObjectId(), obj);
			}
		}

		dt.setSourceObjects(mapSource);
		// Linking returns the errors that initDT uses to stop the remaining steps.
		return dt.linkSourceObjectMap(userId);
	}

	/**
	 * Si une seule alerte est présente dans l'objet et que cette alerte est
	 * reliée à un contrat, le DT est relié au même contrat
	 * 
	 * @param mapObj
	 *            Map des objets pour la création du DT
	 * @param dt
	 *            La demande de travaux à créer
	 */
	protected void setAssociatedContract(Map<String, GMAOObject> mapObj, DT dt) {
		// The contract is inferred only from a lone maintenance, regulation or reminder alert; the
		// alert's contract is copied even when it is null.
		if (A3DUtils.mapNotNullOrEmpty(mapObj) && mapObj.size() == 1) {
			GMAOObject firstObj = mapObj.values().iterator().next();
			if (firstObj.isMaintenanceAlert()) {
				MaintenanceAlert ma = (MaintenanceAlert) firstObj;
				dt.setContract(ma.getContract());
			}
			if (firstObj.isRegulationAlert()) {
				RegulationAlert ra = (RegulationAlert) firstObj;
				dt.setContract(ra.getContract());
			}
			if (firstObj.isRappelAlert()) {
				RappelAlert ra = (RappelAlert) firstObj;
				dt.setContract(ra.getContract());
			}
		}
	}


	/**
	 * Extract the contract from the values selected in input (alerts)
	 * 
	 * @param mapObj
	 *            values selected to create the dt
	 */
	public Map<String, GMAOObject> extractContractsFromLstObj(Map<String, GMAOObject> mapObj) {
		// Returns null for a null map and an empty map when no alert has a contract; contracts are
		// deduplicated by object id.
		if (mapObj != null) { 
			Map<String, GMAOObject> mapContracts = new HashMap<String, GMAOObject>();
			for (GMAOObject obj : mapObj.values()) {
				if (obj.isMaintenanceAlert()) {
					MaintenanceAlert ma = (MaintenanceAlert) obj;
					if (ma.getContract() != null) {
						mapContracts.put(ma.getContract().getObjectId(), ma.getContract());
					}
				}
				if (obj.isRegulationAlert()) {
					RegulationAlert ra = (RegulationAlert) obj;
					if (ra.getContract() != null) {
						mapContracts.put(ra.getContract().getObjectId(), ra.getContract());
					}
				}
				if (obj.isRappelAlert()) {
					RappelAlert ra = (RappelAlert) obj;
					if (ra.getContract() != null) {
						mapContracts.put(ra.getContract().getObjectId(), ra.getContract());
					}
				}
			}
			return mapContracts;
		}
		return null;
	}

	/**
	 * Initialise et valide le plan de travaux à sa création
	 * 
	 * @param userId
	 *            Id de l'utilisateur actuel (celle qui crée le PT)
	 * @param mapObj
	 *            Map des objets qui vont servir à la création
	 * @param pt
	 *            Plan de travaux créé à initialiser
	 * @param midQualification
	 *            est-ce que le plan de travaux devient à programmer (true) ou
	 *            est-il mis en urgence (false)?
	 */
	protected void initPT(String userId, Map<String, GMAOObject> mapObj, PT pt, boolean midQualification) {
		if (mapObj != null) {
			// With several DTs, start date, cost and origins are merged; with one DT its fields
			// are copied directly.
			if (mapObj.size() > 1) {
				// creation a partir de plusieurs DT
				Date ptPlannedDateStart = null;
				Double ptRevisedCost = null;
				List<IGTPEnumValue> lstOrigins = new ArrayList<IGTPEnumValue>();
				// Planned start dates are converted to the French short format and parsed back to
				// compare them as dates.
				DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.FRANCE);
				for (GMAOObject objToQualify : mapObj.values()) {
					DT currentDT = (DT) objToQualify;
					// save de origins
					List<IGTPEnumValue> originsCurrentDT = currentDT.getOrigins();
					// Origins are merged without duplicates, keeping first-seen order.
					for (IGTPEnumValue enumValue : originsCurrentDT) {
						if (!lstOrigins.contains(enumValue)) {
							lstOrigins.add(enumValue);
						}
					}
					//save cost
					if (A3DStringUtils.stringNotNullOrEmpty(currentDT.getRevisedCost())) {
						if (ptRevisedCost == null) {
							ptRevisedCost = 0.0;
						}
						ptRevisedCost += currentDT.getRevisedCostAsDouble();
					}
					
					// Save of current DT Planned date start
					String dateAsSring = A3DDateUtils.formatDateFromBDD(currentDT.getPlannedDateStart());
					try {
						if (dateAsSring != null && !dateAsSring.equals("")) {
							Date dtPlannedDateStart = df.parse(dateAsSring);
							if (ptPlannedDateStart == null) {
								ptPlannedDateStart = dtPlannedDateStart;
								// The first parsed date becomes the starting minimum; later ones
								// replace it only if earlier.
								continue; // init value
							}
							if (dtPlannedDateStart.before(ptPlannedDateStart)) {
								ptPlannedDateStart = dtPlannedDateStart;
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				
				//planned date start
				if (ptPlannedDateStart != null) {
					pt.setPlannedDateStart(A3DDateUtils.formatDateToBDD(ptPlannedDateStart));
				}
				if (ptRevisedCost != null) {
					// Rounded to two decimals; the comma is replaced so locales using a decimal
					// comma still give a dot. Example: 1234.5 becomes "1234.50".
					String cost = String.format("%." + Integer.valueOf(2) + "f", ptRevisedCost.doubleValue()).replace(',', '.');
					pt.setCostDT(cost);
					pt.setAdjustedCost(cost);
				}
				
				pt.setOrigins(lstOrigins);
				
				// update du statut des DT
				for (GMAOObject objToQualify : mapObj.values()) {
					DT currentDT = (DT) objToQualify;
					// Every DT takes the same urgency as the PT: urgent when midQualification is
					// false.
					currentDT.setIsUrgent(!midQualification);
				}
				// statut à affecter sur le PT
				pt.setIsUrgent(!midQualification);
				// Urgent plans become planned without budget; the others become to program.
				if (!midQualification) {
					pt.setStatusToPlannedWithoutBudget();
				} else {
					pt.setStatusToToProgram();
				}
				// link with DTs
				pt.setDTMap(mapObj);
				
				pt.setValidationLevel("0");
			} else {
				// creation a partir de 1 DT 
				GMAOObject objToQualify = mapObj.values().iterator().next();
				List<IGTPEnumValue> lstOrigins = new ArrayList<IGTPEnumValue>();
				DT currentDT = (DT) objToQualify;
				List<IGTPEnumValue> originsCurrentDT = currentDT.getOrigins();
				for (IGTPEnumValue enumValue : originsCurrentDT) {
					if (!lstOrigins.contains(enumValue)) {
						lstOrigins.add(enumValue);
					}
				}
				currentDT.setIsUrgent(!midQualification);
				
				pt.setDTMap(mapObj);
				pt.setLibelle(currentDT.getLibelle());
				pt.setCostDT(currentDT.getRevisedCost());
				pt.setAdjustedCost(currentDT.getRevisedCost());
				pt.setPlannedPeriod(currentDT.getPlannedPeriod());
				pt.setPlannedDateStart(currentDT.getPlannedDateStart());
				pt.setPlannedDateEnd(currentDT.getPlannedDateEnd());
				pt.setIsUrgent(!midQualification);
				
				if (!midQualification) {
					pt.setStatusToPlannedWithoutBudget();
				} else {
					pt.setStatusToToProgram();
				}
				
				pt.setOrigins(lstOrigins);
				pt.setValidationLevel("0");
			}
			
			// Applied in both branches, linking the PT to all DTs in mapObj through relation
			// "116".
			pt.manageGMAOObjectMapUnlinkAndLink(userId, "116", mapObj);
			
		}
	}

	/**
	 * Crée une nouvelle planification
	 *
	 * @param workspaceId
	 *            Id du workspace
	 * @param userId
	 *            Identifiant de l'utilisateur actuel
	 * @return GMAO object
	 */
	public GMAOObject createPlanification(String workspaceId, String userId) {
		GMAOObject res = null;
		UserAccount user = gmaoManager.getUserAccount(workspaceId, userId);
		if (user != null) {
			res = createGMAOObject(workspaceId, "473", userId, "5", user);
		}
		return res;
	}

	/**
	 * Crée une nouvelle planification à partir d'un plan pluriannuel
	 *
	 * @param workspaceId
	 *            Id du workspace
	 * @param userId
	 *            Identifiant de l'utilisateur actuel
	 * @param multiYearPlan
	 *            le plan pluriannuel
	 * @return GMAOObject.
	 */
	public GMAOObject createPlanificationFromMultiYearPlan(String workspaceId, String userId, GMAOObject multiYearPlan) {
		return createPlanFromMultiYearPlan(workspaceId, userId, multiYearPlan, true);
	}

	/**
	 * Crée une nouvelle planification à partir d'une planification
	 *
	 * @param workspaceId
	 *            Id du workspace
	 * @param userId
	 *            Identifiant de l'utilisateur actuel
	 * @param planification
	 *            la planification source
	 * @return GMAOObject.
	 */
	public GMAOObject createPlanificationFromPlanification(String workspaceId, String userId, GMAOObject planification) {
		// A planification is built from another planification with the same routine used for
		// multi-year plans; the boolean selects a one-year planification.
		return createPlanFromMultiYearPlan(workspaceId, userId, planification, true);
	}

	/**
	 * Crée un nouveau plan pluriannuel à partir d'un autre plan pluriannuel
	 *
	 * @param workspaceId
	 *            Id du workspace
	 * @param userId
	 *            Identifiant de l'utilisateur actuel
	 * @param multiYearPlan
	 *            le plan pluriannuel
	 * @return GMAOObject.
	 */
	public GMAOObject createMultiYearPlanFromMultiYearPlan(String workspaceId, String userId, GMAOObject multiYearPlan) {
		return createPlanFromMultiYearPlan(workspaceId, userId, multiYearPlan, false);
	}

	/**
	 * Crée un nouveau PluPl ou Planif à partir d'un plan pluriannuel ou d'une planification
	 * 
	 * @param workspaceId the Workspace Id
	 * @param userId the User Id
	 * @param source Source Object
	 * @param planification boolean
	 * @return GMAOObject
	 */
	private GMAOObject createPlanFromMultiYearPlan(String workspaceId, String userId, GMAOObject source, boolean planification) {
		MultiYearPlan res = null;
		// Any other kind of source gives a null result.
		if (source.isMultiYearPlan() || source.isPlanification()) {
			MultiYearPlan plan = (MultiYearPlan) source;
			Date endDate = plan.getDateEnd();
			
			int period = plan.getPeriodNumber();
			// A planification always covers a single period of one year from the source start
			// date.
			if (planification) {
				// compute end Date
				res = (MultiYearPlan) createPlanification(workspaceId, userId);
				period = 1;
				
				Calendar calEnd = Calendar.getInstance();
				calEnd.setTime(plan.getDateStart());
				calEnd.add(Calendar.YEAR, period); 
				
				Calendar calStart = Calendar.getInstance();
				calStart.setTime(plan.getDateStart());
				
				// we are in february and in a bisextile year
				if (calStart.get(Calendar.MONTH) == 1 && calStart.getMaximum(Calendar.DAY_OF_YEAR) > 365 && calStart.get(Calendar.DATE) == 29) {
					//nothing
				} else {
					// end date is one day before the anniversary of the start date
					calEnd.add(Calendar.DAY_OF_YEAR, -1);
				}
				
				endDate = calEnd.getTime();
			} else {
				// A copied multi-year plan keeps the source period count and end date.
				res = (MultiYearPlan) createMultiYearPlan(workspaceId, userId);
			}
			res.setDateStart(plan.getDateStart());
			res.setPeriod(period);
			res.setDateEnd(endDate);
			
			if (A3DUtils.mapNotNullOrEmpty(plan.getPlaceMap())) {
				// Place and envelope maps are copied into new maps, so later changes to the new
				// plan's maps do not alter the source plan's maps.
				res.setPlaceMap(new HashMap<String, IGTPObject>(plan.getPlaceMap()));
			}
			if (A3DUtils.mapNotNullOrEmpty(plan.getEnvelopeMap())) {
				res.setEnvelopeMap(new HashMap<String, GMAOObject>(plan.getEnvelopeMap()));
			}
		}
		return res;
	}
}
