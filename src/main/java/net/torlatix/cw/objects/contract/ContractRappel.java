/*
 * A reminder attached to a contract perimeter. It reads its date, periodicity, initial delay and
 * warning delay as string attributes of the identity category and validates them. isSavable()
 * checks the values on their own. isSavable(Contract, boolean) checks them against the contract's
 * dates and initial duration. Both report problems as French messages under key "-55". The
 * containing perimeter is looked up lazily and cached until clean or reinitialize.
 */
package net.torlatix.cw.objects.contract;

import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

public class ContractRappel extends GMAOObject {

	/**
	 * Cached containing perimeter, found through relation "57".
	 */
	private ContractPerimeter perimeter;

	public ContractPerimeter getPerimeter() {
		// When no container exists the field stays null, so the lookup is retried on the next
		// call. Otherwise the first container is cast to ContractPerimeter.
		if (perimeter == null) {
			Map<String,GMAOObject> perimMap = coreAccess.getGMAOObjectContainers(this,"57");
			if (perimMap.size() > 0) {
				perimeter = (ContractPerimeter) perimMap.values().iterator().next();
			}
		}
		return perimeter;
	}

	public void clean(String pObjInstanceId) {
		perimeter = null;
		super.clean(pObjInstanceId);
	}

	@Override
	public String getXMLTag() {
		return "CONTRACT_RAPPEL";
	}

	@Override
	protected String getLibelleCategoryA3DId() {
		return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
	}

	public boolean isCW() {
		return true;
	}
	
	public String getInitialDelay() {
		return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_INITIAL_DELAY_A3D_ID);
	}

	public String getPeriodicity() {
		return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_PERIODICITY_A3D_ID);
	}
	
	public String getRappelDate() {
		return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_RAPPEL_DATE_A3D_ID);
	}
	
	public String getWarningDelay() {
		return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_WARNING_DELAY_A3D_ID);
	}
	
	public Map<String, Collection<String>> isSavable() {
		// The parent result may be null, so the map is created only when a message must be added.
		Map<String, Collection<String>> res = super.isSavable();

		String rappelDate = getRappelDate();
		String periodicity = getPeriodicity();
		String initialDelay = getInitialDelay();
		// A reminder needs at least a date or a periodicity; when both are empty it gets one
		// message.
		if (!A3DStringUtils.stringNotNullOrEmpty(rappelDate) && !A3DStringUtils.stringNotNullOrEmpty(periodicity)) {
			if (res == null) 
				res = new HashMap<String, Collection<String>>();
			
			if (!res.containsKey(String.valueOf(-55))) {
				res.put(String.valueOf(-55), new HashSet<String>());
			}
			res.get(String.valueOf(-55)).add("La date ou la p\u00e9riodicit\u00e9 du rappel doivent \u00eatre remplies.");
		}
		else if (A3DStringUtils.stringNotNullOrEmpty(periodicity) || A3DStringUtils.stringNotNullOrEmpty(initialDelay)) {

			String warningDelay = getWarningDelay();
			
			int period = A3DDateUtils.convertTimeValueToDayInt(periodicity);
			int warning = A3DDateUtils.convertTimeValueToDayInt(warningDelay);
			int delay = A3DDateUtils.convertTimeValueToDayInt(initialDelay);
			
			// The values are compared as day counts. With a period of 20 days, a delay of 10 and a
			// warning of 30, 20 + 10 = 30 ≤ 30, so the message is added; a warning of 29 would
			// pass.
			if (period + delay <= warning) {
				if (res == null) 
					res = new HashMap<String, Collection<String>>();
				
				if (!res.containsKey(String.valueOf(-55))) {
					res.put(String.valueOf(-55), new HashSet<String>());
				}
				res.get(String.valueOf(-55)).add("La p\u00e9riodicit\u00e9 du rappel et le d\u00e9lai initial sont incoh\u00e9rents par rapport au d\u00e9lai d'avertissement.");
			}
		}
		
		return res;
	}
	
	/**
	 * 
	 * @param contract le contrat auquel doit être attaché le rappel
	 * @return les incohérences du rappel par rapport au contrat
	 */
	public Map<String, Collection<String>> isSavable(Contract contract, boolean testContractDate) {
		// The "-55" set is created up front so every check can add to coll. It is removed at the
		// end when empty, so a valid reminder yields an empty map.
		Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
		res.put(String.valueOf(-55), new HashSet<String>());
		Collection<String> coll = res.get(String.valueOf(-55));

		String startDate = contract.getBeginDate();
		String endDate = contract.getEndDate();

		// The checks need both contract dates. Without them a message is added only when
		// testContractDate is true.
		if (A3DStringUtils.stringNotNullOrEmpty(startDate) && A3DStringUtils.stringNotNullOrEmpty(endDate)){
			try {
				String rappelDate = getRappelDate();
				String warningDelay = getWarningDelay();
				String initialDelay = getInitialDelay();
				if (A3DStringUtils.stringNotNullOrEmpty(rappelDate)) {
					// The earliest allowed reminder date is the contract start plus the warning
					// delay, and the latest is the contract end. With a warning of 15 days, a
					// reminder 10 days after the start compares earlier, so startCompare > 0 and
					// it is flagged.
					GregorianCalendar tmpBeginDate = A3DDateUtils.createCalendarFromBDDDate(startDate);
					A3DDateUtils.addTimeToCalendar(tmpBeginDate, warningDelay);
					
					GregorianCalendar tmpEndDate = A3DDateUtils.createCalendarFromBDDDate(endDate);
	
					int startCompare = tmpBeginDate.compareTo(A3DDateUtils.createCalendarFromBDDDate(rappelDate));
					int endCompare = tmpEndDate.compareTo(A3DDateUtils.createCalendarFromBDDDate(rappelDate));
	
					if (startCompare > 0 || endCompare < 0) {
						coll.add("La date du rappel doit \u00eatre comprise entre les dates d'application du contrat.");
					}
					// A reminder may not have both a fixed date and an initial delay.
					if (A3DStringUtils.stringNotNullOrEmpty(initialDelay)) {
						coll.add("Le rappel ne peut pas avoir une date de rappel et un d\u00e9lai initial.");
					}
				}
				String periodicity = getPeriodicity();
				if (A3DStringUtils.stringNotNullOrEmpty(periodicity)) {
					// The periodicity must not exceed the contract's initial duration, compared in
					// days, and only when that duration is set.
					int period = A3DDateUtils.convertTimeValueToDayInt(periodicity);
					String contractDuration = contract.getInitialDuration();
					
					if (A3DStringUtils.stringNotNullOrEmpty(contractDuration)) {
						if (period > A3DDateUtils.convertTimeValueToDayInt(contractDuration)) {
							coll.add("La p\u00e9riodicit\u00e9 du rappel ne doit pas \u00eatre sup\u00e9rieure \u00e0 la dur\u00e9e initiale du contrat.");
						}
					}
				}
			}
			catch (Exception e) {
				// Any exception from parsing or converting, including from the reminder's own
				// values, is reported with this message.
				coll.add("Les dates d'application du contrat sont invalides.");
			}
		}
		else if (testContractDate){ 
			coll.add("Les dates d'application du contrat sont invalides.");
		}
		
		if (res.get(String.valueOf(-55)).isEmpty()) {
			res.remove(String.valueOf(-55));
		}
		
		return res;
	}
	
	public void reinitialize() {
		// Drops the cached perimeter so the next getPerimeter looks it up again.
		perimeter = null;
		super.reinitialize();
	}
}
