/*
 * Fills and checks a DT's per-group table that splits each fiscal year's revised cost across the
 * DT's groups. execAction loads the DT and runs updateDT, which picks a splitting rule from the
 * DT's distribution key and rewrites the table. It then runs checkDT, which returns French
 * messages under key "0" when groups, annual values, group weights or table totals are missing or
 * off. The proportional keys share the cost through completeAllDataGroupMap, the uniform key
 * through getUniformRevisedCostByFiscalYear, and the manual key only adds or removes rows so
 * amounts typed by hand survive; every table rewrite ends in sortNewData. All steps go through one
 * static CleRepartitionRIVPDataManager created by the first updateDT, so checkDT relies on
 * updateDT having run at least once.
 */
package net.torlatix.specific.rivp;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPTableAttributeValue;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypespecificaction.commoninterface.ISpecificActionExec;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.tp.objects.work.AnnualValueDT;
import net.torlatix.tp.objects.work.DT;
import net.brarevik.core.commons.utils.MapUtils;

/**
 * Clé de répartition : ventilation du coût révisé de la DT par groupe.
 */
public class CleRepartitionRIVP implements ISpecificActionExec{	
	
	/**
	 * Created once by init from the first DT passed to updateDT and reused for every later DT;
	 * being static it is shared by all callers, which is why the public entry points are
	 * synchronized on the class.
	 */
	private static CleRepartitionRIVPDataManager dataManager;
	
	@Override
	public Map<String, Collection<String>> execAction (IGTPObject object) {
		// Resolves the DT behind the generic object, rewrites its table first and only then
		// validates, so checkDT sees the freshly computed rows and finds dataManager already
		// created; an empty returned map means no error.
		DT dt = (DT) GMAODataManager.getDataManager().getGMAOObject(object);
		updateDT(dt);
		return checkDT(dt);
	}
		
	public static synchronized void updateDT(DT dt) {
				
		// Must run before any dataManager call below; on later calls it does nothing.
		init(dt);
		
		String dtDistribKey = dataManager.getDistributedKey(dt);
					
		// The key is compared against fixed labels that are all distinct, so at most one loader
		// runs, and an unknown or null key leaves the table untouched.
		if("Manuelle".equals(dtDistribKey))
			loadDistributedKeyManual(dt);
		
		if("Répartition uniforme".equals(dtDistribKey))
			loadDistributedKeyUniform(dt);
			
		if("Nombre de Bâtiment".equals(dtDistribKey))
			loadDistributedKeyByBati(dt);
			
		if("Nombre de Cage d'Escalier".equals(dtDistribKey))
			loadDistributedKeyByEscalier(dt);	
			
		if("Nombre de Logement".equals(dtDistribKey))
			loadDistributedKeyByLogement(dt);
			
		if("Surface plancher des bâtiments".equals(dtDistribKey))
			loadDistributedKeyBySurfPlancher(dt);					
	}
	
	public static synchronized Map<String, Collection<String>> checkDT(DT dt){
		
		// Every message goes into one list stored under key "0"; the map stays empty when nothing
		// is wrong.
		Map<String, Collection<String>> errors = new HashMap<>();
		
		ArrayList<String> listError = new ArrayList<>();
		
		// Loads the groups of this DT rather than reading those left by an earlier call.
		Map<String, Map<String, String>> allDataGroup = dataManager.getGroups(dt);
		
		// A missing group or annual value stops the checks early with a single message, since
		// every later check needs both.
		if(!A3DUtils.mapNotNullOrEmpty(allDataGroup)) {
			listError.add("La demande de travaux doit concerner au moins un Groupe. Veuillez compléter le patrimoine concerné.");
			errors.put("0", listError);
			
		}else {
			
			Map<String, String> allFiscalYear = dataManager.getAnnualValues(dt, false);
			
			if(!A3DUtils.mapNotNullOrEmpty(allFiscalYear)) {
				listError.add("La demande de travaux doit au moins être associée à une valeur annuelle. Veuillez renseigner une valeur annuelle.");
				errors.put("0", listError);
				
			}else {
				String distributedKey =  dataManager.getDistributedKey(dt);
				
				String error ="";
				
				// As in updateDT, equals is called on the literals, so a null key matches none.
				if("Nombre de Bâtiment".equals(distributedKey)) {
					error = checkGroupBati(dt);
					if(error != null) listError.add(error);
				}
				if("Nombre de Cage d'Escalier".equals(distributedKey)) {
					error = checkGroupCageEscalier(dt);
					if(error != null) listError.add(error);
				}
				if("Nombre de Logement".equals(distributedKey)) {
					error = checkGroupLogement(dt);
					if(error != null) listError.add(error);
				}
				if("Surface plancher des bâtiments".equals(distributedKey)) {
					error = checkGroupSurfPlancher(dt);
					if(error != null) listError.add(error);
				}
				
				// checkVentilValues returns null when some row lacks a cost, an empty map when
				// every year matches, and otherwise the gap (ventilated sum minus annual cost) for
				// each mismatched year.
				Map<String, BigDecimal> unvalidFiscalYear = checkVentilValues(dt);
				if(A3DUtils.mapNotNullOrEmpty(unvalidFiscalYear)) {
					//erreur
					StringBuilder msg = new StringBuilder();
					
					if(unvalidFiscalYear.size() == 1) {
						msg.append("La ventilation du coût révisé pour l'année fiscale ");
						msg.append(unvalidFiscalYear.keySet().iterator().next());			
						msg.append(" n'est pas égale au coût révisé de la valeur annuelle de la Demande de Travaux (écart de ");
						msg.append(unvalidFiscalYear.values().iterator().next());
						msg.append(" euros). \nVeuillez corriger le tableau de ventilation par groupe.");
					}else {
						// Each year and gap is followed by ", " and the last two characters are
						// cut afterwards, e.g. years A and B with gaps 0.01 and -2 give "A, B" and
						// "0.01, -2"; both strings are built in one loop over the same keys, so
						// positions match.
						String fiscalYears ="";
						String ecarts ="";
						for(String fy : unvalidFiscalYear.keySet()) {
							fiscalYears += fy + ", ";
							ecarts += unvalidFiscalYear.get(fy).toString() + ", ";
						}
						fiscalYears = fiscalYears.substring(0, fiscalYears.length()-2);
						ecarts = ecarts.substring(0, ecarts.length()-2);
						
						msg.append("La ventilation du coût révisé pour les années fiscales ");
						msg.append(fiscalYears);			
						msg.append(" n'est pas égale au coût révisé de la valeur annuelle de la Demande de Travaux (écart de ");
						msg.append(ecarts);
						msg.append(" euros). \nVeuillez corriger le tableau de ventilation par groupe.");
					}
					listError.add(msg.toString());
					
				} else if (unvalidFiscalYear == null) {
					// Reached when checkVentilValues found a row without a revised cost and
					// returned null; an empty map, meaning every year matches, adds no message.
					listError.add("Le tableau de ventilation par groupe est incomplet, veuillez renseigner le coût révisé.");
				}
				
				// Messages from the key-specific check and from the table check are reported
				// together in one list.
				if(A3DUtils.listNotNullOrEmpty(listError)) {
					errors.put("0", listError);
				}
				
			}				
		}
		
		return errors;
	}
	
	

	/**
	 * Returns null when dataManager lists no group lacking floor area, which checkDT treats as no
	 * error; one group gives a singular message, several give a comma-joined list of names.
	 */
	private static String checkGroupSurfPlancher(DT dt) {
		
		String error =null;
		
		List<String> groupWithoutSurfPlanch = dataManager.getGroupWithoutSurfPlanch(dt);
		
		if(A3DUtils.listNotNullOrEmpty(groupWithoutSurfPlanch)) {
			
			if(groupWithoutSurfPlanch.size() == 1) {
				error = "Le critère de ventilation a la valeur 0 ou n'est pas renseigné pour le groupe "+groupWithoutSurfPlanch.get(0)+
						". Les bâtiments du groupe "+groupWithoutSurfPlanch.get(0)+" n'ont pas de surface plancher. "+
						" \nCompléter les données concernées dans le patrimoine avant de sauvegarder la Demande de Travaux.";			
			}else {	
				String surfPlanch="";
				for(String surf : groupWithoutSurfPlanch) {
					surfPlanch += surf+", ";
				}					
				// Drops the trailing ", " the loop leaves after the last name; this branch always
				// has at least two names.
				surfPlanch = surfPlanch.substring(0, surfPlanch.length()-2);
				error = "Le critère de ventilation a la valeur 0 ou n'est pas renseigné pour les groupes "+surfPlanch+
						". Les bâtiments des groupes "+surfPlanch+" n'ont pas de surface plancher. "+
						" \nCompléter les données concernées dans le patrimoine avant de sauvegarder la Demande de Travaux.";
			}				
		}
		return error;
	}

	/**
	 * Same shape as checkGroupSurfPlancher, for the groups dataManager reports through
	 * getGroupWithoutLogement.
	 */
	private static String checkGroupLogement(DT dt) {
		
		String error =null;
		
		List<String> groupWithoutLogement = dataManager.getGroupWithoutLogement(dt);			
		if(A3DUtils.listNotNullOrEmpty(groupWithoutLogement)) {
			
			if(groupWithoutLogement.size() == 1) {
				error = "Le critère de ventilation a la valeur 0 ou n'est pas renseigné pour le groupe "+groupWithoutLogement.get(0)+
						". Le groupe "+groupWithoutLogement.get(0)+" n'a pas de logement"+
						"  \nCompléter les données concernées dans le patrimoine avant de sauvegarder la Demande de Travaux.";			
			}else {
				String logement ="";
				for(String log : groupWithoutLogement) {
					logement += log+", ";
				}					
				logement = logement.substring(0, logement.length()-2);
				error = "Le critère de ventilation a la valeur 0 ou n'est pas renseigné pour les groupes "+logement+
						". Les groupes "+logement+" n'ont pas de logement"+
						"  \nCompléter les données concernées dans le patrimoine avant de sauvegarder la Demande de Travaux.";
			}				
		}		
		return error;
	}

	/**
	 * Same shape as checkGroupSurfPlancher, for the groups dataManager reports through
	 * getGroupWithoutBati.
	 */
	private static String checkGroupBati(DT dt) {
		
		String error =null;
		
		List<String> groupWithoutBati = dataManager.getGroupWithoutBati(dt);
		if(A3DUtils.listNotNullOrEmpty(groupWithoutBati)) {
			
			if(groupWithoutBati.size() == 1) {
				error = "Le critère de ventilation a la valeur 0 ou n'est pas renseigné pour le groupe "+groupWithoutBati.get(0)+
						". Le groupe "+groupWithoutBati.get(0)+" n'a pas de bâtiment."+
						"  \nCompléter les données concernées dans le patrimoine avant de sauvegarder la Demande de Travaux.";			
			}else {
				String bati ="";
				for(String bat : groupWithoutBati) {
					bati += bat+", ";
				}					
				bati = bati.substring(0, bati.length()-2);
				error = "Le critère de ventilation a la valeur 0 ou n'est pas renseigné pour les groupes "+bati+
						". Les groupes "+bati+" n'ont pas de bâtiment."+
						"  \nCompléter les données concernées dans le patrimoine avant de sauvegarder la Demande de Travaux.";
			}				
		}
		return error;
	}
		
	/**
	 * Same shape as checkGroupSurfPlancher, for the groups dataManager reports through
	 * getGroupWithoutCageEscalier.
	 */
	private static String checkGroupCageEscalier(DT dt) {
		
		String error =null;
		
		List<String> groupWithoutCageEscalier = dataManager.getGroupWithoutCageEscalier(dt);			
		if(A3DUtils.listNotNullOrEmpty(groupWithoutCageEscalier)) {
			
			if(groupWithoutCageEscalier.size() == 1) {
				error = "Le critère de ventilation a la valeur 0 ou n'est pas renseigné pour le groupe "+groupWithoutCageEscalier.get(0)+
						". Le groupe "+groupWithoutCageEscalier.get(0)+" n'a pas de cage d'escalier"+
						"  \nCompléter les données concernées dans le patrimoine avant de sauvegarder la Demande de Travaux.";			
			}else {
				String escalier ="";
				for(String esc : groupWithoutCageEscalier) {
					escalier += esc+", ";
				}					
				escalier = escalier.substring(0, escalier.length()-2);
				error = "Le critère de ventilation a la valeur 0 ou n'est pas renseigné pour les groupes "+escalier+
						". Les groupes "+escalier+" n'ont pas de cage d'escalier"+
						"  \nCompléter les données concernées dans le patrimoine avant de sauvegarder la Demande de Travaux.";
			}				
		}		
		return error;
	}

	/**
	 * The constructor receives the DT of the first call only; dt arguments of later calls never
	 * reach it.
	 */
	private static void init(DT dt) {
		if (dataManager == null) {
			dataManager = new CleRepartitionRIVPDataManager(dt);
		}		
	}

	/**
	 * Only adjusts the shape of the table: each group gets every fiscal year, and rows are added
	 * or removed only when the group and year sets differ from the table, so amounts already typed
	 * in matching rows are kept.
	 */
	private static void loadDistributedKeyManual(DT dt) {
		
		Map<String, Map<String, String>> allDataGroup = dataManager.getGroups(dt);		
		boolean insertRevisedCost=false;
		
		if(A3DUtils.mapNotNullOrEmpty(allDataGroup)) {
			// insertRevisedCost is true only with exactly one group; the proportional keys always
			// pass true to getAnnualValues and checkDT passes false.
			if(allDataGroup.size() == 1) insertRevisedCost=true;
			
			Map<String, String> allFiscalYear = dataManager.getAnnualValues(dt, insertRevisedCost);
			
			if(A3DUtils.mapNotNullOrEmpty(allFiscalYear)) {
				
				for(String groupe : allDataGroup.keySet() ) {
					// Every group's map receives the same year entries, so each group ends up
					// keyed by the same set of years.
					allDataGroup.get(groupe).putAll(allFiscalYear);
				}				
				
				// Compares only groups and years, not amounts; the table is rewritten only when
				// those sets differ.
				if( !isManualDataAreConform(allDataGroup, dt)) {
					updateVentilGroupeAttValueManualKey(allDataGroup, dt); 					
				}
			}
		}
	}

	/**
	 * Gives each group the year's cost divided evenly, with the rounding remainder added to the
	 * group visited last.
	 */
	private static void loadDistributedKeyUniform(DT dt) {
		
		Map<String, Map<String, String>> allDataGroup = dataManager.getGroups(dt);
		
		if(A3DUtils.mapNotNullOrEmpty(allDataGroup)) {			
			
			Map<String, String> allFiscalYear = dataManager.getAnnualValues(dt, false);
			
			if(A3DUtils.mapNotNullOrEmpty(allFiscalYear)) {
				
				// Per fiscal year of the DT's annual values: the truncated even share and the
				// remainder it leaves.
				Map<String, UniformRevisedCost> revisedCostByFiscalYearValues = getUniformRevisedCostByFiscalYear(allDataGroup.size(),dt);
				
				UniformRevisedCost currentUniformRevisedCost;
				
				// cmpt counts groups in keySet order, so whichever group the HashMap yields last
				// takes the remainder.
				int cmpt=1;
				for(String groupe : allDataGroup.keySet() ) {
					
					for(String fiscalYear : revisedCostByFiscalYearValues.keySet()) {
	
						currentUniformRevisedCost = revisedCostByFiscalYearValues.get(fiscalYear);
						
						if(cmpt == allDataGroup.size()) {
							// Example: cost 100.00 over 3 groups with 2 decimals gives share 33.33
							// and remainder 0.01, so the last group gets 33.34 and the three sum
							// to 100.00.
							allFiscalYear.put(fiscalYear, (currentUniformRevisedCost.getRevisedCost().add(currentUniformRevisedCost.getEcart())).toString() );
						}else {
							allFiscalYear.put(fiscalYear, (currentUniformRevisedCost.getRevisedCost()).toString() );
						}		
					}					
					// allFiscalYear is reused as scratch and overwritten for each group; putAll
					// copies its current entries, so earlier groups keep their own values, and
					// years absent from the DT's annual value map keep the value getAnnualValues
					// gave.
					allDataGroup.get(groupe).putAll(allFiscalYear);	
					cmpt++;
				}					
				// Replaces the whole table with freshly built rows, so hand-typed amounts are not
				// kept under this key.
				updateVentilGroupeAttValue(allDataGroup, dt);				
			}
		}		
	}
	
	/**
	 * Weights each group by the value from getNbBatiByGroupe and shares each year's cost in
	 * proportion, then rebuilds the table.
	 */
	private static void loadDistributedKeyByBati(DT dt) {
		
		Map<String, Map<String, String>> allDataGroup = dataManager.getGroups(dt);
		
		if(A3DUtils.mapNotNullOrEmpty(allDataGroup)) {			
			
			Map<String, String> allFiscalYear = dataManager.getAnnualValues(dt, true);

			if(A3DUtils.mapNotNullOrEmpty(allFiscalYear)) {
				
				// Comes from dataManager and is filled in place by completeAllNbDataByGroup below.
				Map<String, Double> nbBatiByGroup = dataManager.getNbBatiByGroupe(dt);
				
				// Must precede completeAllDataGroupMap so every group has a weight; a group
				// without one gets 0 and thus a share of 0 instead of being skipped.
				completeAllNbDataByGroup(nbBatiByGroup,allDataGroup);				
				
				completeAllDataGroupMap(dt, allDataGroup, allFiscalYear, nbBatiByGroup);				
				
				updateVentilGroupeAttValue(allDataGroup, dt);				
			}
		}	
	}
	
	/**
	 * Same steps as loadDistributedKeyByBati, with weights from getNbEscalierByGroupe.
	 */
	private static void loadDistributedKeyByEscalier(DT dt) {
		Map<String, Map<String, String>> allDataGroup = dataManager.getGroups(dt);
		
		if(A3DUtils.mapNotNullOrEmpty(allDataGroup)) {			
			
			Map<String, String> allFiscalYear = dataManager.getAnnualValues(dt, true);
			
			if(A3DUtils.mapNotNullOrEmpty(allFiscalYear)) {
				
				Map<String, Double> nbEscalierByGroup = dataManager.getNbEscalierByGroupe(dt);
				
				completeAllNbDataByGroup(nbEscalierByGroup,allDataGroup);				
								
				completeAllDataGroupMap(dt, allDataGroup, allFiscalYear, nbEscalierByGroup);
				
				updateVentilGroupeAttValue(allDataGroup, dt);				
			}
		}		
	}
	
	/**
	 * Same steps as loadDistributedKeyByBati, with weights from getNbLogementByGroupe.
	 */
	private static void loadDistributedKeyByLogement(DT dt) {
		
		Map<String, Map<String, String>> allDataGroup = dataManager.getGroups(dt);
		
		if(A3DUtils.mapNotNullOrEmpty(allDataGroup)) {			
			
			Map<String, String> allFiscalYear = dataManager.getAnnualValues(dt, true);
			
			if(A3DUtils.mapNotNullOrEmpty(allFiscalYear)) {
				
				Map<String, Double> nbLogementByGroup = dataManager.getNbLogementByGroupe(dt);
				
				completeAllNbDataByGroup(nbLogementByGroup, allDataGroup);				
								
				completeAllDataGroupMap(dt, allDataGroup, allFiscalYear, nbLogementByGroup);
				
				updateVentilGroupeAttValue(allDataGroup, dt);				
			}
		}		
	}
	
	/**
	 * Same steps as loadDistributedKeyByBati, with weights from getNbSurfPlancherByGroupe.
	 */
	private static void loadDistributedKeyBySurfPlancher(DT dt) {
		
		Map<String, Map<String, String>> allDataGroup = dataManager.getGroups(dt);
		
		if(A3DUtils.mapNotNullOrEmpty(allDataGroup)) {			
			
			Map<String, String> allFiscalYear = dataManager.getAnnualValues(dt, true);
			
			if(A3DUtils.mapNotNullOrEmpty(allFiscalYear)) {
				
				Map<String, Double> nbSurfPlanchByGroup = dataManager.getNbSurfPlancherByGroupe(dt);
				
				completeAllNbDataByGroup(nbSurfPlanchByGroup, allDataGroup);				
				
				completeAllDataGroupMap(dt, allDataGroup, allFiscalYear, nbSurfPlanchByGroup);
				
				updateVentilGroupeAttValue(allDataGroup, dt);				
			}
		}		
	}

	/**
	 * Adds a 0 weight for each group missing from nbValueByGroup, changing that map in place;
	 * entries for groups outside allDataGroup are left as they are and still count in the total
	 * later.
	 */
	private static void completeAllNbDataByGroup(Map<String, Double> nbValueByGroup, Map<String, Map<String, String>> allDataGroup) { 
		
		for(String group : allDataGroup.keySet()) {
			if(!nbValueByGroup.containsKey(group)) {
				nbValueByGroup.put(group, 0d);
			}
		}
		
	}
	
	/**
	 * Sums the table's cost cells per fiscal year and compares each sum with that year's annual
	 * revised cost, reading the year from column 1 and the cost from column 2 of every row.
	 */
	private static Map<String, BigDecimal> checkVentilValues(DT dt) {
		
		Map<String, String> annualValues = dataManager.getAnnualValues(dt, true);
		
		GTPTableAttributeValue attVentil = (GTPTableAttributeValue) dataManager.getVentilGroupAttribute(dt).getValue();
		
		Map<String, BigDecimal> ventilValues= new HashMap<>();
		String revisedCostValue;
		
		for(int i=0 ; i<attVentil.getRowCount() ; i++) {
			List<IGTPAttribute> currentRow = attVentil.getRow(i);
			
			// A missing or blank cost is recorded as null.
			if(currentRow.get(2).getValue() != null) {
				revisedCostValue = currentRow.get(2).getValue().getValue();
				if(!A3DStringUtils.stringNotNullOrEmpty(revisedCostValue)) revisedCostValue = null; 				
			}else {
				revisedCostValue = null; 
			}
			
			String fiscalYearValue = currentRow.get(1).getValue().getValue();
			
			if(!ventilValues.containsKey(fiscalYearValue)) {
				ventilValues.put(fiscalYearValue, revisedCostValue == null ? null : new BigDecimal(revisedCostValue));
			}else {
				// A blank cell after earlier non-blank ones replaces the running sum with null.
				if(revisedCostValue==null) ventilValues.put(fiscalYearValue, null);
				
				// si la ventilation est nulle, on garde null et ne cumule pas
				if(ventilValues.get(fiscalYearValue)!=null) {
					ventilValues.put(fiscalYearValue, ventilValues.get(fiscalYearValue).add(new BigDecimal(revisedCostValue)));
				}			
			}					
		}
		
		Map<String, BigDecimal> unvalidFiscalYear = new HashMap<>();
		
		for(String fiscalYear : ventilValues.keySet()) {
			
			// One year with any blank cost makes the whole result null, which checkDT reports as
			// an incomplete table rather than as gaps.
			if(ventilValues.get(fiscalYear)==null) return null;
			
			// A year present in the table but without an annual cost is reported with its full
			// ventilated sum as the gap; years that have an annual value but no rows are not
			// visited by this loop.
			if(!A3DStringUtils.stringNotNullOrEmpty(annualValues.get(fiscalYear))) {
				unvalidFiscalYear.put(fiscalYear, ventilValues.get(fiscalYear));
			}else {
				// Compared as doubles so that differing scales such as 100.0 and 100.00 count as
				// equal; the reported gap is ventilated minus annual, e.g. 99.99 against 100.00
				// gives -0.01.
				if( ventilValues.get(fiscalYear).doubleValue() != Double.valueOf( annualValues.get(fiscalYear) ) ) {
					unvalidFiscalYear.put(fiscalYear, ventilValues.get(fiscalYear).subtract(new BigDecimal(annualValues.get(fiscalYear))));
				}
			}
		}			
		return unvalidFiscalYear;		
	}
	
	/**
	 * Complète toutes les valeurs de la table de ventilation par groupe dans la Dt 
	 * en utilisant la valeur par groupe 
	 * idem pour les années fiscales
	 * 
	 * @param dt
	 * @param allDataGroup
	 * @param allFiscalYear
	 * @param valuesByGroup
	 */
	private static void completeAllDataGroupMap( DT dt, Map<String, Map<String, String>> allDataGroup, 
			Map<String, String> allFiscalYear, Map<String,Double> valuesByGroup ) {						
				
		// The weights are summed as a double, so fractional weights such as floor areas are kept.
		// The rounding gap gives the last group whatever remains.
		double total=0;
		for(Double nbBati : valuesByGroup.values()) {
			total += nbBati;
		}
		
		Map<String, BigDecimal> mapEcartByFiscalYear = new HashMap<>();
		
		// Number of decimals each share is rounded to, taken from the revised cost.
		int nbDecimal = dataManager.getNbDecimalFromRevisedCost(dt);
		
		int cmpt = 1;
		
		for(String groupe : allDataGroup.keySet()) {
			
			for(String fiscalYear : allFiscalYear.keySet()) {			
				
				if(valuesByGroup.containsKey(groupe)) {
					
					BigDecimal valueByKey = BigDecimal.valueOf(valuesByGroup.get(groupe));
					BigDecimal revisedCostAnnVa = new BigDecimal( allFiscalYear.get(fiscalYear));
					
					// The gap for each year starts at the full cost and each group's share is
					// subtracted in turn, so what remains at the last group is whatever rounding
					// did not hand out.
					if(!mapEcartByFiscalYear.containsKey(fiscalYear)) {
						mapEcartByFiscalYear.put(fiscalYear, revisedCostAnnVa);
					}
					
					// With a total weight of 0 no year value is written for any group.
					if(total!=0) {
						// Share is weight times cost over total, rounded half-even to nbDecimal.
						// Example: cost 100, weights 1, 1, 1, 2 decimals: after two shares of
						// 33.33 the gap is 33.34; the third share 33.33 leaves 0.01, so the last
						// group gets 33.34.
						BigDecimal revisedCostFinal = valueByKey.multiply(revisedCostAnnVa).divide(BigDecimal.valueOf(total), nbDecimal, BigDecimal.ROUND_HALF_EVEN);
						
						BigDecimal ecart = mapEcartByFiscalYear.get(fiscalYear).subtract(revisedCostFinal);
						
						mapEcartByFiscalYear.put(fiscalYear, ecart);	
						
						// The last group in keySet order writes its share plus the remaining gap,
						// making the year's shares sum exactly to the cost.
						if(cmpt == allDataGroup.size()) {						
							allDataGroup.get(groupe).put(fiscalYear, ( revisedCostFinal.add(ecart) ).toString() );
						}else {
							allDataGroup.get(groupe).put(fiscalYear, revisedCostFinal.toString());
						}	
						 
					}										
				}
			}	
			// Counts groups, not years, so cmpt reaches the group count only on the last group.
			cmpt++;
		}				
	}
	
	/**
	 * Returns, per fiscal year, the cost divided by nbGroup and truncated to nbDecimal decimals,
	 * plus the remainder cost minus share times nbGroup; its caller runs it only with a non-empty
	 * group map, so the divisor is never 0.
	 */
	private static Map<String, UniformRevisedCost> getUniformRevisedCostByFiscalYear(int nbGroup, DT dt) {	
		
		Map<String, UniformRevisedCost> revisedCostByFiscalYear = new HashMap<>();
		Map<String, GMAOObject> mapAnnValDt = dt.getAnnualValueDTMap();
		
		int nbDecimal = dataManager.getNbDecimalFromRevisedCost(dt);
		
		for(GMAOObject annValDt : mapAnnValDt.values()) {
			Double revisedCostAnnVa = ((AnnualValueDT) annValDt).getRevisedCostAsDouble();
						
			// ROUND_DOWN truncates toward zero, so for a positive cost the shares never exceed it
			// and the remainder is non-negative.
			BigDecimal resultCost = BigDecimal.valueOf(revisedCostAnnVa).divide(new BigDecimal(nbGroup) , nbDecimal, BigDecimal.ROUND_DOWN);			
			
			BigDecimal ecart = BigDecimal.valueOf(revisedCostAnnVa).subtract( (resultCost.multiply( new BigDecimal(nbGroup) ) ) );
			
			// Keyed by the AnnualValueDT's fiscal year; two annual values with the same year keep
			// only the last one seen.
			revisedCostByFiscalYear.put(((AnnualValueDT) annValDt).getFiscalYear(), new UniformRevisedCost(resultCost,ecart));
		}		
		return revisedCostByFiscalYear;	
	}

	/**
	 * True only when the table already holds exactly the groups of allDataGroup and, for each,
	 * exactly the same fiscal years; amounts are not compared, and a table with no value counts as
	 * not conform.
	 */
	private static boolean isManualDataAreConform(Map<String, Map<String, String>> allDataGroup, DT dt) {
				
		IGTPAttribute ventilGroupAtt = dataManager.getVentilGroupAttribute(dt);
		IGTPAttributeValue ventilGroupAttValue = (ventilGroupAtt != null ? ventilGroupAtt.getValue() : null );		
		if(ventilGroupAttValue==null) return false;

		Map<String, Map<String, String>> currentDataGroup = getCurrentDataGroup(ventilGroupAttValue);
		
		if(allDataGroup.size()!=currentDataGroup.size()) return false;
		
		for(String newGroup : allDataGroup.keySet()) {
			
			// Equal sizes plus every new year being found in the table mean the two year sets are
			// identical.
			if(!currentDataGroup.containsKey(newGroup) || currentDataGroup.get(newGroup).size()!=allDataGroup.get(newGroup).size()) return false;
		
			for(String newFiscalYear : allDataGroup.get(newGroup).keySet()) {
				if(!currentDataGroup.get(newGroup).containsKey(newFiscalYear)) return false;
			}
		}			
		return true;
	}

	/**
	 * Rebuilds group to (fiscal year to null) from the table rows; only keys are filled, since
	 * callers only compare or look up keys.
	 */
	private static Map<String, Map<String, String>> getCurrentDataGroup(IGTPAttributeValue ventilGroupAttValue) {
		Map<String, Map<String, String>> currentDataGroup = new HashMap<>();		
		
		for(int i=0 ; i<ventilGroupAttValue.getRowCount() ; i++) {			
			List<IGTPAttribute> att = ventilGroupAttValue.getRow(i);
			
			String currentGroup="";
			
			for(IGTPAttribute igtpAttribute : att) {
				
				IGTPAttributeValue attValue = igtpAttribute.getValue();
				
				if(attValue != null) {
					String attStringValue = attValue.getValue();
					
					// si l'attribut est la colonne groupe
					if( igtpAttribute.getAttributeType().getId().equals("778")) {
						if(!currentDataGroup.containsKey(attStringValue)) {
							currentDataGroup.put(attStringValue, new HashMap<>());
						}
						// Remembered so the year cell of the same row is filed under this group;
						// the row's group cell must therefore come before its year cell.
						currentGroup = attStringValue;
					}

					if( A3DStringUtils.stringNotNullOrEmpty(igtpAttribute.getAttributeType().getA3DId())  && igtpAttribute.getAttributeType().getA3DId().equals("632") ) {
						// Rows repeating a group add their year to that group's existing map.
						currentDataGroup.get(currentGroup).put(attStringValue, null);
					}
				}
			}
		}
		return currentDataGroup;
	}

	/**
	 * Builds a new table value with one row per group and year of mapNewValues, sorts it and
	 * stores it on the DT's attribute, which therefore has to exist.
	 */
	private static void updateVentilGroupeAttValue(Map<String, Map<String, String>> mapNewValues, DT dt) {
			
		IGTPAttributeType ventilGroupAttType = dataManager.getVentilGroupAttType(dt);			
		IGTPAttribute ventilGroupAtt = dataManager.getVentilGroupAttribute(dt);
		IGTPAttributeValue ventilGroupAttValue = (ventilGroupAtt != null ? ventilGroupAtt.getValue() : null );
				
		IGTPAttribute att = GTPDataFactory.getGTPDataFactory().createUnregisteredAttribute();
		
		att.setAttributeType(ventilGroupAttType);
		// The value read above is replaced here, so none of the old rows are carried over.
		ventilGroupAttValue = att.getNewValue();
	
		// Rows are written at consecutive indexes in map order; sortNewData sets the final order.
		int currentRow =0;
		for(String groupe : mapNewValues.keySet()) {
			for(String fiscalYear : mapNewValues.get(groupe).keySet()) {
				createRowInVentilGroupe(ventilGroupAttType, ventilGroupAttValue, groupe, fiscalYear, mapNewValues.get(groupe).get(fiscalYear), currentRow);
				currentRow++;
			}				
		}		
		ventilGroupAttValue = sortNewData(ventilGroupAttType, (GTPTableAttributeValue) ventilGroupAttValue );
		ventilGroupAtt.setValue(ventilGroupAttValue);		
	}

	/**
	 * Brings the table to the groups and years of mapNewValues while keeping existing rows and
	 * their amounts: missing rows are appended, unwanted rows removed, then rows are sorted and
	 * the attribute is marked modified.
	 */
	private static void updateVentilGroupeAttValueManualKey(Map<String, Map<String, String>> mapNewValues, DT dt) {
		
		IGTPAttributeType ventilGroupAttType = dataManager.getVentilGroupAttType(dt);			
		IGTPAttribute ventilGroupAtt = dataManager.getVentilGroupAttribute(dt);
		IGTPAttributeValue ventilGroupAttValue = (ventilGroupAtt != null ? ventilGroupAtt.getValue() : null );
		
		// Starts from an empty table stored on the attribute when none exists yet.
		if(ventilGroupAttValue==null) { 
			IGTPAttribute att = GTPDataFactory.getGTPDataFactory().createUnregisteredAttribute();	
			att.setAttributeType(ventilGroupAttType);
			ventilGroupAttValue = att.getNewValue();
			ventilGroupAtt.setValue(ventilGroupAttValue);			
		}
		
		// Taken before inserting, so deleteNewData works from the rows that existed before this
		// call.
		Map<String, Map<String, String>> currentData = getCurrentDataGroup(ventilGroupAttValue);
		
		insertNewDatas(mapNewValues, ventilGroupAttType, ventilGroupAttValue, currentData);
		
		deleteNewData(mapNewValues, ventilGroupAttValue, currentData);
		
		ventilGroupAttValue = sortNewData(ventilGroupAttType, (GTPTableAttributeValue) ventilGroupAttValue );
		ventilGroupAtt.setValue(ventilGroupAttValue);
		ventilGroupAtt.setModified(true);
	}

	/**
	 * Rebuilds the table with rows ordered by group, then by fiscal year, in the order
	 * MapUtils.sortKeyMap gives for the keys; the row lists are gathered before clean() empties
	 * the old value and are reinserted into a new value of the same type, which the caller must
	 * store.
	 */
	private static IGTPAttributeValue sortNewData(IGTPAttributeType ventilGroupAttType,
			GTPTableAttributeValue ventilGroupAttValue ) {
		
		Map<String, Map<String, List<IGTPAttribute>>> allMapRow = new HashMap<>();
		
		int nbRow = ventilGroupAttValue.getRowCount();
		
		for(int i=0 ; i < nbRow ; i++) {
			List<IGTPAttribute> currentRow = ventilGroupAttValue.getRow(i);
			
			String groupValue = currentRow.get(0).getValue().getValue();
			String yearValue = currentRow.get(1).getValue().getValue();
			
			if(!allMapRow.containsKey(groupValue)) {
				allMapRow.put(groupValue, new HashMap<>());
			}
			
			// A second row with the same group and year replaces the first, so duplicates collapse
			// to the last row read.
			allMapRow.get(groupValue).put(yearValue, currentRow);			
		}	
		IGTPAttribute att = GTPDataFactory.getGTPDataFactory().createUnregisteredAttribute();
		att.setAttributeType(ventilGroupAttType);
				
		ventilGroupAttValue.clean();
		ventilGroupAttValue = (GTPTableAttributeValue) att.getNewValue();
		
		List<String> sortedGroup = MapUtils.sortKeyMap(allMapRow);
		
		int rowCount=0;
		int colCount=0;
		
		for(String group : sortedGroup) {			
			Map<String, List<IGTPAttribute>> currentGroupData = allMapRow.get(group);
			List<String> sortedFiscalYear = MapUtils.sortKeyMap(currentGroupData);
			
			for(String fiscalYear : sortedFiscalYear) {
				for(IGTPAttribute currentAtt:currentGroupData.get(fiscalYear)) {
					ventilGroupAttValue.setValue(rowCount,colCount,currentAtt );
					colCount++;
				}
				// Each row restarts at column 0 on the next row index.
				colCount=0;
				rowCount++;
			}			
		}
		
		return ventilGroupAttValue;
	}

	/**
	 * Removes the rows of groups that are in the table but not in mapNewValues; for a kept group,
	 * each old year no longer wanted leads to deleting rows whose column 1 holds that year.
	 */
	private static void deleteNewData(Map<String, Map<String, String>> mapNewValues,
			IGTPAttributeValue ventilGroupAttValue, Map<String, Map<String, String>> currentData) {
		Object val;
		for(String currentGroupe : currentData.keySet()) {
			if(!mapNewValues.containsKey(currentGroupe)) {				
				int nbRow = ((GTPTableAttributeValue) ventilGroupAttValue).getRowCount();
				for(int j=0 ; j < nbRow ; j++) {
					
					val = ((GTPTableAttributeValue) ventilGroupAttValue).getRow(j).get(0);
					
					if( ((IGTPAttribute) val).getValue().getValue().equals(currentGroupe)) {
						((GTPTableAttributeValue) ventilGroupAttValue).deleteLine(j);
						// After deleteLine the following rows move up one index, so j steps back
						// and the bound shrinks to recheck the row now at j.
						j--;
						nbRow--;
					}
				}				
			}else {
				for(String fiscalYear : currentData.get(currentGroupe).keySet()) {
					if(!mapNewValues.get(currentGroupe).containsKey(fiscalYear)) {
						
						int nbRow = ((GTPTableAttributeValue) ventilGroupAttValue).getRowCount();
						
						for(int j=0 ; j < nbRow ; j++) {
							
							val = ((GTPTableAttributeValue) ventilGroupAttValue).getRow(j).get(1);
							
							if( ((IGTPAttribute) val).getValue().getValue().equals(fiscalYear) ) {
								((GTPTableAttributeValue) ventilGroupAttValue).deleteLine(j);
								j--;
								nbRow--;
							}
						}	
					}
				}				
			}			
		}
	}	
	
	/**
	 * Appends rows after the last existing one: all years of a group absent from the table, and
	 * only the missing years of a group already present; existing rows are not touched, so their
	 * amounts stay.
	 */
	private static void insertNewDatas(Map<String, Map<String, String>> mapNewValues,
			IGTPAttributeType ventilGroupAttType, IGTPAttributeValue ventilGroupAttValue,
			Map<String, Map<String, String>> currentData) {
		
		int currentRow = ventilGroupAttValue.getRowCount();
		
		for(String groupe : mapNewValues.keySet()) {
			if(!currentData.containsKey(groupe)) {

				for(String fiscalYear : mapNewValues.get(groupe).keySet()) {
					createRowInVentilGroupe(ventilGroupAttType, ventilGroupAttValue, groupe, fiscalYear, mapNewValues.get(groupe).get(fiscalYear), currentRow);
					currentRow++;
				}							
			}else {
				
				for(String fiscalYear : mapNewValues.get(groupe).keySet()) {
					if(!currentData.get(groupe).containsKey(fiscalYear)) {
						createRowInVentilGroupe(ventilGroupAttType, ventilGroupAttValue, groupe, fiscalYear, mapNewValues.get(groupe).get(fiscalYear), currentRow);
						currentRow++;
					}
				}					
			}		
		}		
	}

	/**
	 * Writes one row at numRow with a new attribute per column of the table type's constraint, in
	 * that column order; the column whose type id is 778 gets the group, the one whose A3D id is
	 * 632 the fiscal year, the one whose A3D id is 462 the cost, and any other column a new value
	 * with nothing set.
	 */
	private static void createRowInVentilGroupe(IGTPAttributeType ventilGroupAttType,
			IGTPAttributeValue ventilGroupAttValue, String groupe, String fiscalYear, String revisedCost, int numRow) {
		
		IGTPAttribute att=null;
		IGTPAttributeValue attValue=null;
		int numColumn=0;
		
		for(IGTPAttributeType attType : ventilGroupAttType.getConstraint().getLstColumn()) {
			
			att = GTPDataFactory.getGTPDataFactory().createUnregisteredAttribute();
			
			att.setAttributeType(attType);			
			attValue = att.getNewValue();
			
			if(attType.getId().equals("778")) {				
				attValue.setValue(groupe);
			}
			// The A3D id is tested only when non-empty, so equals is never called on a null id.
			if( A3DStringUtils.stringNotNullOrEmpty(attType.getA3DId())  ) {
				if(attType.getA3DId().equals("632")) {
					attValue.setValue(fiscalYear);
				}
				if(attType.getA3DId().equals("462")) {
					attValue.setValue(revisedCost);
				}
			}
			
			att.setValue(attValue);								
			ventilGroupAttValue.setValue(numRow,numColumn,att );
			
			numColumn++;
		}		
	}
		
}
