/*
 * Converts rate records read from the EF data manager into the session PropRate and FlatRate
 * objects. Each public converter fetches the session object by id and, when full is true, fills it
 * from XML rows matched by template ids. For proportional rates, the rate period's sub periods are
 * read three more times: once for a month scope rule string, once for a weekday-and-hour period
 * rule string, and once for a min/max quantity pair. Private formatters turn start/end pairs into
 * the short text pieces these rules are built from, and each rule is a list of segments closed by
 * semicolons.
 */
package net.torlatix.ef.converter;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.aen.AenSessionData;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.brarevik.rate.data.FlatRate;
import net.brarevik.rate.data.PropRate;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RateConverter {
	
	private static Logger logger = Logger.getLogger(RateConverter.class);

	
	/**
	 * Returns null for a null or empty idRatePeriod; otherwise returns the session PropRate for
	 * that id with flatRate attached. Label, proportional amount, level, scope, period and
	 * quantity rules are filled only when full is true. With full false, those fields keep
	 * whatever the session object already holds.
	 */
	public static PropRate convertToPropRate(String idRatePeriod, FlatRate flatRate, boolean full) {
		
		PropRate rate = null;
		
		if (A3DStringUtils.stringNotNullOrEmpty(idRatePeriod)) {
			rate = AenSessionData.getPropRate(idRatePeriod);
			rate.setRate(flatRate);
			
			if(full) {
				NodeList nodeList = GMAODataManager.getEFDataManager().getRatePeriodInfo(idRatePeriod);
				
				String att3dId = "";
				String rateName = null;
				String propRateCostString = null;
				String rateLevelString = null;
				
				// Each row carries one attribute, so when an attribute id appears on several rows,
				// the value from the last row wins.
				for(int i =0; i< nodeList.getLength(); i++) {
					
					att3dId = A3DXMLUtils.tryToGetValue(nodeList.item(i), "ATT_TEMPLATE_A3D_NUM_ID");
					// <A3D:ATT_TEMPLATE_A3D_NUM_ID>4</A3D:ATT_TEMPLATE_A3D_NUM_ID> --> Tarif, 4
					if(att3dId.equals("4")) {
						rateName = A3DXMLUtils.tryToGetValue(nodeList.item(i), "ATT_VALUE");
					}
					// <A3D:ATT_TEMPLATE_A3D_NUM_ID>389</A3D:ATT_TEMPLATE_A3D_NUM_ID> --> Coût par quantité, 389
					if(att3dId.equals("389")) {
						propRateCostString = A3DXMLUtils.tryToGetValue(nodeList.item(i), "ATT_VALUE");
					}
					// <A3D:ATT_TEMPLATE_A3D_NUM_ID>390</A3D:ATT_TEMPLATE_A3D_NUM_ID> --> Rendement, 390
					if(att3dId.equals("390")) {
						rateLevelString = A3DXMLUtils.tryToGetValue(nodeList.item(i), "ATT_VALUE");
					}
				}
				
				// rateName stays null when no row has attribute 4, and the label is then set to
				// null.
				rate.setLabel(rateName);
				
				// An empty cost leaves the earlier amount untouched, while an empty level below is
				// explicitly cleared to null. A non-numeric value makes Float.valueOf throw
				// NumberFormatException.
				if (A3DStringUtils.stringNotNullOrEmpty(propRateCostString)) {
					rate.setPropAmount(Float.valueOf(propRateCostString));
				}
				if(A3DStringUtils.stringNotNullOrEmpty(rateLevelString)) {
					rate.setLevel(Float.valueOf(rateLevelString));
				} else {
					rate.setLevel(null);
				}
				
				//Specific data for proportional rate only				
				rate.setScopeRule(convertToAenScopeRule(idRatePeriod));				
				rate.setPeriodRule(convertToAenPeriodRule(idRatePeriod));				
				// Always a two-element array, and either bound is null when no quantity tranche or
				// value is found; for example, a tranche with only 403 = "50" gives [null, 50.0].
				Float quantitiesRule[] = convertToAenQuantityRule(idRatePeriod);	
				
				rate.setMin10MnValue(quantitiesRule[0]);
				rate.setMax10MnValue(quantitiesRule[1]);
			}
			
		}
		return rate;
	}
	
	/**
	 * Returns null for a null or empty id, otherwise the session FlatRate. With full true, it gets
	 * its label from attribute 4, its base amount from attribute 384 and its energy from relation
	 * 98, and it is dated now and marked active.
	 */
	public static FlatRate convertToFlatRate(String idFlatRate, boolean full) {
		FlatRate a3denFlatRate = null;
		if (A3DStringUtils.stringNotNullOrEmpty(idFlatRate)) {
			a3denFlatRate  = AenSessionData.getFlatRate(idFlatRate);
			if(full) {
				NodeList nodeList = GMAODataManager.getEFDataManager().getFlatRateInfo(idFlatRate);
				
				String relA3dId = ""; //REL_TEMPLATE_A3D_NUM_ID
				String attA3dId = ""; //ATT_TEMPLATE_A3D_NUM_ID
				String idEnergy = null;
				String fixedCost = null;
				String nameRate = null;
				
				// Only the first node of the result is read. Its children are walked one by one
				// and each is searched for relation rows and attribute rows, so a later match
				// overwrites an earlier one.
				Node flatRate = nodeList.item(0);
				for(Node curNode = flatRate.getFirstChild(); curNode != null; curNode = curNode.getNextSibling() ) {
					
					List<Node> lsitInfoRel = A3DXMLUtils.getNodeList(curNode, "OBJ_INFO_REL_ROW");
					for(Node node : lsitInfoRel) {
						relA3dId = A3DXMLUtils.tryToGetValue(node, "REL_TEMPLATE_A3D_NUM_ID");
						//Relation A3dId 98 : A énergie
						if(relA3dId.equals("98")) {
							idEnergy = A3DXMLUtils.tryToGetValue(node, "OBJ_LINKED");
						}
					}
					
					List<Node> lsitInfoAtt = A3DXMLUtils.getNodeList(curNode, "OBJ_INFO_ATT_ROW");
					for(Node node : lsitInfoAtt) {
						attA3dId = A3DXMLUtils.tryToGetValue(node, "ATT_TEMPLATE_A3D_NUM_ID");
						//Nom tarif
						if(attA3dId.equals("4")) {
							nameRate = A3DXMLUtils.tryToGetValue(node, "ATT_VALUE");
						}
						
						// Cout fixe , 384
						if(attA3dId.equals("384")) {
							fixedCost = A3DXMLUtils.tryToGetValue(node, "ATT_VALUE");
						}
					}
				}
				
				a3denFlatRate.setRateLabel(nameRate);

				// The base amount is kept unchanged when no fixed cost is found.
				if(A3DStringUtils.stringNotNullOrEmpty(fixedCost)) {
					a3denFlatRate.setBaseAmount(Float.valueOf(fixedCost));
				}
				
				// idEnergy stays null when no relation 98 row exists and is passed on as is.
				a3denFlatRate.setEnergy(EnergyConverter.convertToEnergy(idEnergy,true));
				// Each full conversion restamps the begin date with the current time.
				a3denFlatRate.setBeginDate(new Date(System.currentTimeMillis()));
				a3denFlatRate.setActive(true);
			}
		}
		return a3denFlatRate;
	}
	
	/**
	 * Builds the month scope rule by concatenating one month segment for each month tranche (443)
	 * found across all sub periods; date tranches (452) are skipped. When no month tranche exists
	 * anywhere, the rule is the single segment Janvier to Décembre.
	 */
	private static String convertToAenScopeRule(String idRatePeriod) {
		boolean isScopeRuleInitiated = false;
		StringBuilder sb = new StringBuilder();
		// 1 - Liste des sub periods 
		NodeList nodeList = GMAODataManager.getEFDataManager().getRateSubPeriodFromRatePeriod(idRatePeriod);
		// Récupérer la scope rule pour chaque sub period
		if(nodeList != null && nodeList.getLength() > 0) {
			String idRateSubPeriod = null;
			for(int i =0; i< nodeList.getLength(); i++) {
				idRateSubPeriod = A3DXMLUtils.tryToGetValue(nodeList.item(i), "OBJ_NUM_ID");
				
				// Récupérer les tranches tarifaires de type date (452) et mois(443)
				NodeList rateSubPeriodNodeList = GMAODataManager.getEFDataManager().getTrancheInfoFromRateSubPeriod(idRateSubPeriod, "452, 443");
				// Keyed by tranche template id, then by attribute id. Enum values are read here,
				// so months arrive as names, like the Janvier default below.
				Map<String,Map<String,String>> objA3dIdToAttA3dIdValue = retrieveObjA3DIdToAttValueMap(rateSubPeriodNodeList, "ATT_TEMPLATE_ENUM_VALUE_VALUE");
				
				// Sur période ouverte - vide - c'est assimilé à une indication "Toute l'année"
				// On persiste une scope rule "Toute l'année" dans le rate period ssi on ne trouve pas de sous période définie comme mois
				for(String objA3dId : objA3dIdToAttA3dIdValue.keySet()) {
					if("452".equals(objA3dId)) {
						// Les périodes de type date ne sont pas prises en compte
					} 
					
					// "Toute l'année" n'est pas renseigné si des tranches de type "Mois" existent
					else if("443".equals(objA3dId)) {
						// Récupération des périodes de type mois
						String moisDebut = null, moisFin = null;
						// Attribute 400 is taken as the start month and 401 as the end month. If
						// either is missing it stays null, and a3dMonthPeriodToAenMonthPeriod
						// returns null for that segment.
						for(String attA3dId : objA3dIdToAttA3dIdValue.get(objA3dId).keySet()) {
							if("400".equals(attA3dId)) {
								moisDebut = objA3dIdToAttA3dIdValue.get(objA3dId).get(attA3dId);
							}
							if("401".equals(attA3dId)) {
								moisFin = objA3dIdToAttA3dIdValue.get(objA3dId).get(attA3dId);
							}
						}
						sb.append(a3dMonthPeriodToAenMonthPeriod(moisDebut, moisFin));
						// Once this is set, the full-year default below is not added, even if
						// other sub periods have no month tranche.
						isScopeRuleInitiated = true;
					}
					
				}
			}
		}
		if(!isScopeRuleInitiated) {
			sb.append(a3dMonthPeriodToAenMonthPeriod("Janvier", "Décembre"));
		}
		return sb.toString();
	}

	/**
	 * Groups rows by OBJ_TEMPLATE_A3D_NUM_ID, mapping each ATT_TEMPLATE_A3D_NUM_ID to the value
	 * read from the element named by constantValue. Because the outer key is the template id,
	 * several tranches of the same type collapse into one inner map, and a later row overwrites an
	 * earlier one with the same attribute id. An empty list gives an empty map.
	 */
	private static Map<String, Map<String, String>> retrieveObjA3DIdToAttValueMap(NodeList rateSubPeriodNodeList, String constantValue) {
		Map<String,Map<String,String>> objA3dIdToAttA3dIdValue = new HashMap<>();
		String objA3dIdForMap;
		String attA3dIdForMap;
		for (int j = 0; j < rateSubPeriodNodeList.getLength(); j++) {
			objA3dIdForMap = A3DXMLUtils.tryToGetValue(rateSubPeriodNodeList.item(j), "OBJ_TEMPLATE_A3D_NUM_ID");
			attA3dIdForMap = A3DXMLUtils.tryToGetValue(rateSubPeriodNodeList.item(j), "ATT_TEMPLATE_A3D_NUM_ID");
			if(!objA3dIdToAttA3dIdValue.containsKey(objA3dIdForMap)) {
				objA3dIdToAttA3dIdValue.put(objA3dIdForMap, new HashMap<>());
			}
			objA3dIdToAttA3dIdValue.get(objA3dIdForMap).put(attA3dIdForMap, A3DXMLUtils.tryToGetValue(rateSubPeriodNodeList.item(j), constantValue));
		}
		return objA3dIdToAttA3dIdValue;
	}

	/**
	 * Builds the period rule from one or two segments per sub period, each made of days, a space,
	 * hours and a semicolon; for example, days Lundi to Vendredi give "Lu-Ve " followed by the
	 * converted hours. With no sub periods, the rule is the single segment Lundi to Dimanche,
	 * hours 0 to 23.
	 */
	private static String convertToAenPeriodRule(String idRatePeriod) {
		StringBuilder periodSb = new StringBuilder();
		// 1 - Liste des sub periods 
		NodeList nodeList = GMAODataManager.getEFDataManager().getRateSubPeriodFromRatePeriod(idRatePeriod);

		// Récupérer la period rule pour chaque sub period
		if(nodeList != null && nodeList.getLength() > 0) {
			String idRateSubPeriod = null;
			for(int i =0; i< nodeList.getLength(); i++) {
				idRateSubPeriod = A3DXMLUtils.tryToGetValue(nodeList.item(i), "OBJ_NUM_ID");
				
				// Récupérer les tranches tarifaires de type jour de la semaine et tranche horaire
				// 441 - jour de la semaine
				// 440 - tranche horaire
				NodeList rateSubPeriodNodeList = GMAODataManager.getEFDataManager().getTrancheInfoFromRateSubPeriod(idRateSubPeriod, "441, 440");
				Map<String,Map<String,String>> objA3dIdToAttA3dIdValue = retrieveObjA3DIdToAttValueMap(rateSubPeriodNodeList, "ATT_TEMPLATE_ENUM_VALUE_VALUE");
				
				// Récupérer période définit  par :
				// Jour de la semaine ( début fin)
				String[] trancheJour = null;
				// Tranche horaire ( début fin )
				// Contraintes
				// Les contraintes peuvent se cumuler par exemple sans le même jour de la semaine mais sur deux créneaux horaires
				// Les contraintes peuvent être vide dans ce cas il s'agit du "Toute la semaine" "Toute la journée"
				String[] trancheHeure = null;
				// Each tranche type has one inner map, so one weekday pair (396/397) and one hour
				// pair (394/395) are read per sub period as start and end.
				if(objA3dIdToAttA3dIdValue != null) {
					for(String objA3dId : objA3dIdToAttA3dIdValue.keySet()) {
						if("441".equals(objA3dId)) {
							trancheJour = new String[2];
							trancheJour[0] = objA3dIdToAttA3dIdValue.get(objA3dId).get("396");
							trancheJour[1] = objA3dIdToAttA3dIdValue.get(objA3dId).get("397");
						} else if("440".equals(objA3dId)) {
							trancheHeure = new String[2];
							trancheHeure[0] = objA3dIdToAttA3dIdValue.get(objA3dId).get("394");
							trancheHeure[1] = objA3dIdToAttA3dIdValue.get(objA3dId).get("395");
						}
					}
				}

				// Missing tranches fall back to the whole week and the whole day: Lundi to
				// Dimanche and 0 to 23.
				if (trancheJour == null) {
					trancheJour = new String[2];
					trancheJour[0] = "Lundi";
					trancheJour[1] = "Dimanche";
				}
				
				if(trancheHeure == null) {
					trancheHeure = new String[2];
					trancheHeure[0] = "0";
					trancheHeure[1] = "23";
				}
				
				// A start hour later than the end hour wraps midnight. For example days
				// Lundi-Vendredi with hours 22-6 become Lundi-Vendredi 22-23 then Mardi-Samedi 0-6
				// (the whole week stays the whole week). parseInt throws on non-numeric hours.
				if(Integer.parseInt(trancheHeure[0])>Integer.parseInt(trancheHeure[1])) {
					String[] trancheJourBis = new String[2];
					String[] trancheHeureBis = new String[2];
					// When the day range already wraps back on itself (its start equals the day
					// after its end), the second segment keeps the same start; otherwise it starts
					// one day later.
					trancheJourBis[0] = trancheJour[0].equals(DateUtilsConverter.nextDay(trancheJour[1])) ? trancheJour[0] : DateUtilsConverter.nextDay(trancheJour[0]);
					// nextDay applies the same rule to the end day, so a Lundi-Dimanche range
					// keeps Dimanche as its end instead of shifting.
					trancheJourBis[1] = nextDay(trancheJour);
					trancheHeureBis[0] = "0";
					trancheHeureBis[1] = trancheHeure[1];
					
					// The first segment is clipped to end at 23 only after its original end hour
					// has been copied into the second segment.
					trancheHeure[1] = "23";
					periodSb.append(a3dWeekDayPeriodToAenWeekDayPeriod(trancheJour[0], trancheJour[1]));
					periodSb.append(" ");
					periodSb.append(a3dHourPeriodToAenHourPeriod(trancheHeure[0], trancheHeure[1]));
					periodSb.append(";");
					periodSb.append(a3dWeekDayPeriodToAenWeekDayPeriod(trancheJourBis[0], trancheJourBis[1]));
					periodSb.append(" ");
					periodSb.append(a3dHourPeriodToAenHourPeriod(trancheHeureBis[0], trancheHeureBis[1]));
					periodSb.append(";");
				} else {
					periodSb.append(a3dWeekDayPeriodToAenWeekDayPeriod(trancheJour[0], trancheJour[1]));
					periodSb.append(" ");
					periodSb.append(a3dHourPeriodToAenHourPeriod(trancheHeure[0], trancheHeure[1]));
					periodSb.append(";");
				}
			}
		} else {
			periodSb.append(a3dWeekDayPeriodToAenWeekDayPeriod("Lundi", "Dimanche"));
			periodSb.append(" ");
			periodSb.append(a3dHourPeriodToAenHourPeriod("0", "23"));
			periodSb.append(";");
		}
		return periodSb.toString();
	}
	
	/**
	 * Returns [min, max] from the first quantity tranche (444, attributes 402 and 403) met across
	 * all sub periods in their listed order. Both stay null when none is found.
	 */
	private static Float[] convertToAenQuantityRule(String idRatePeriod) {
		Float[] quantities = new Float[2];
		
		// 1 - Liste des sub periods 
		NodeList nodeList = GMAODataManager.getEFDataManager().getRateSubPeriodFromRatePeriod(idRatePeriod);

		// Récupérer la quantity rule pour chaque sub period
		if (nodeList != null && nodeList.getLength() > 0) {
			String idRateSubPeriod = null;
			String minQuantity = null, maxQuantity = null;
			// Declared outside the loop, so the one-tranche limit covers the whole rate period,
			// not each sub period; later tranches only log a warning.
			int countTrancheQuantite = 0;
			for (int i = 0; i < nodeList.getLength(); i++) {
				idRateSubPeriod = A3DXMLUtils.tryToGetValue(nodeList.item(i), "OBJ_NUM_ID");

				// Récupérer la tranche tarifaire de type quantité
				NodeList rateSubPeriodNodeList = GMAODataManager.getEFDataManager()
						.getTrancheQuantiteeInfoFromRateSubPeriod(idRateSubPeriod);
				Map<String, Map<String, String>> objA3dIdToAttA3dIdValue = retrieveObjA3DIdToAttValueMap(rateSubPeriodNodeList, "ATT_VALUE");
				if (objA3dIdToAttA3dIdValue != null) {
					for (String objA3dId : objA3dIdToAttA3dIdValue.keySet()) {
						if ("444".equals(objA3dId)) {
							if (countTrancheQuantite > 0) {
								logger.warn("Il n'est possible d'avoir qu'une seule tranche de quantité par tranche tarifaire.\n"
										+ "Seule la première tranche de quantité est prise en compte. Voir paramétrage Tarifs");
							} else {
								minQuantity = objA3dIdToAttA3dIdValue.get(objA3dId).get("402");
								maxQuantity = objA3dIdToAttA3dIdValue.get(objA3dId).get("403");
								// A missing 402 or 403 value leaves that bound null.
								quantities[0] = A3DStringUtils.stringNotNullOrEmpty(minQuantity) ? Float.valueOf(minQuantity) : null;
								quantities[1] = A3DStringUtils.stringNotNullOrEmpty(maxQuantity) ? Float.valueOf(maxQuantity) : null;
							}
							countTrancheQuantite += 1;
						}
					}
				}
			}
		}

		return quantities;
	}
	
	/**
	 * Formats a date range as start 00:00 through end 23:59, for example A and B give "A 00:00-B
	 * 23:59;". Returns null if either bound is null.
	 */
	private static String a3dDatePeriodToAenDatePeriod(String startDate, String endDate) {
		if( startDate == null ||  endDate == null) {
			return null;
		}
		else {
			StringBuilder aenDatePeriod = new StringBuilder();
			aenDatePeriod.append(startDate);
			aenDatePeriod.append(" ");
			aenDatePeriod.append("00:00");
			aenDatePeriod.append("-");
			aenDatePeriod.append(endDate);
			aenDatePeriod.append(" ");
			aenDatePeriod.append("23:59");
			aenDatePeriod.append(";");
			return aenDatePeriod.toString();
		}
	}
	
	/**
	 * DateUtilsConverter turns each month name into a date text, and the pair is joined by a dash
	 * and closed with a semicolon. A null for either bound gives null.
	 */
	private static String a3dMonthPeriodToAenMonthPeriod(String startMonth, String endMonth) {
		if( startMonth == null || endMonth == null) {
			return null;
		}
		else {
			StringBuilder aenMonthPeriod = new StringBuilder();
			aenMonthPeriod.append(DateUtilsConverter.convertStartMonthYearToDate(startMonth));
			aenMonthPeriod.append("-");
			aenMonthPeriod.append(DateUtilsConverter.convertEndMonthYearToDate(endMonth));
			aenMonthPeriod.append(";");
			return aenMonthPeriod.toString();
		}
	}
	
	/**
	 * Abbreviates each day to its first two letters and drops the end when both days are equal:
	 * Lundi and Vendredi give "Lu-Ve", while Mardi and Mardi give "Ma". substring throws for a
	 * name shorter than two characters.
	 */
	private static String a3dWeekDayPeriodToAenWeekDayPeriod(String startDay, String endDay) {
		if( startDay == null ||  endDay == null) {
			return null;
		}
		else {
			StringBuilder aenWeekDayPeriod = new StringBuilder();
			aenWeekDayPeriod.append(startDay.substring(0, 2));
			if(!startDay.equals(endDay)) {
				aenWeekDayPeriod.append("-");
				aenWeekDayPeriod.append(endDay.substring(0, 2));
			}
			return aenWeekDayPeriod.toString();
		}
	}
	
	/**
	 * Joins the converted start and end hours with a dash and adds no semicolon, because callers
	 * append it.
	 */
	private static String a3dHourPeriodToAenHourPeriod(String startHour, String endHour) {
		if( startHour == null ||  endHour == null) {
			return null;
		}
		else {
			StringBuilder aenHourPeriod = new StringBuilder();
			aenHourPeriod.append(DateUtilsConverter.convertA3dStartHourToAenStartHour(startHour) );
			aenHourPeriod.append("-");
			aenHourPeriod.append(DateUtilsConverter.convertA3dEndHourToAenEndHour(endHour) );
			return aenHourPeriod.toString();
		}
	}
	
	/**
	 * Returns the day after the range end, unless that day is the range start. In that case the
	 * end itself is kept, so a full-week range is not extended past its start.
	 */
	private static String nextDay(String trancheJour[]) {
		String nextDay = null;
		nextDay = DateUtilsConverter.nextDay(trancheJour[1]);
		if(trancheJour[0].equals(nextDay)) {
			nextDay = trancheJour[1];
		}
		return nextDay;
		
	}

}
