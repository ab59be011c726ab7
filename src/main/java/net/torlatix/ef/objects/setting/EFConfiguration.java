/*
 * Holds the energy-and-fluids module settings, read from attributes of this configuration object.
 * Most getters fetch an attribute of category "5" and turn its filter text into views through
 * GMAOUtils, either as a list or as a map keyed by view type. Most list and map getters cache
 * their result in a field on first success. init clears most of those caches so later calls read
 * the attributes again. Numeric, boolean, enum and threshold getters read their attribute on every
 * call and keep nothing.
 */
package net.torlatix.ef.objects.setting;

import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.setting.GMAOCommonConfiguration;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.utils.GMAOUtils;

public class EFConfiguration extends GMAOCommonConfiguration {
	private static final String NAME 						= "Configuration module énergies et fluides";


	/**
	 * Each view list or map field caches one getter's result; null means either not read yet or
	 * the attribute was absent, and in both cases the getter queries again on its next call.
	 */
	protected List<IGTPView> 				energyViewList;
	protected List<IGTPView> 				rateViewList;
	protected List<IGTPView>				areaAndClimateViewList;
	protected List<IGTPView>				driftViewList;
	protected Map<IGTPViewType, List<IGTPView>>	alertViewMap;
	protected List<IGTPView>				coordinatorEFViewList;
	protected List<IGTPView>				countingPointViewList;
	protected List<IGTPView>				deliveryCountingPointViewList;
	protected List<IGTPView>				virtualCountingPointViewList;
	protected List<IGTPView>				featurePropertyViewList;
	protected List<IGTPView>				invoicePropertyViewList;
	protected List<IGTPView>				concentratorPropertyViewList;
	protected IGTPAttributeValue			synchroFileAttributeValue;

	public EFConfiguration() {
		super();

		init();
	}

	@Override
	protected void init() {
		userViewMap                   = null;
		energyViewList                = null;
		rateViewList                  = null;
		areaAndClimateViewList        = null;
		driftViewList                 = null;
		alertViewMap                  = null;
		coordinatorEFViewList         = null;
		countingPointViewList         = null;
		deliveryCountingPointViewList = null;
		virtualCountingPointViewList  = null;
		featurePropertyViewList       = null;
		synchroFileAttributeValue     = null;
	}

	@Override
	public boolean isEFConfiguration() {
		return true;
	}

	@Override
	public boolean isEF() {
		return true;
	}

	@Override
	protected String getLibelleCategoryA3DId() {
		// Pas de catégorie pour cet objet
		return null;
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public List<Integer> getAuthorizedActions() {
		// La configuration ne possède pas de droit spécifique
		return null;
	}

	@Override
	public String getXMLTag() {
		return "MAINTENANCE_INTERVENTION_CONFIGURATION";
	}

	/**
	 * Reads attribute "364" of category "5" and converts its filter value into views with the
	 * workspace; the list is cached only when the attribute exists. The other list getters below
	 * follow this same pattern with their own attribute id.
	 */
	public List<IGTPView> getEnergyViewList() {
		if (energyViewList == null) {
			IGTPAttributeValue val = getObjectAttributeValue("5", "364");
			if(val!=null)
				energyViewList = GMAOUtils.convertFilterToListOfView(workspace, val.getValue());
		}

		return energyViewList;
	}

	public List<IGTPView> getRateViewList() {
		if (rateViewList == null) {
			IGTPAttributeValue val = getObjectAttributeValue("5", "365");
			if(val!=null)
				rateViewList = GMAOUtils.convertFilterToListOfView(workspace, val.getValue());
		}

		return rateViewList;
	}

	public List<IGTPView> getAreaAndClimateViewList() {
		if (areaAndClimateViewList == null) {
			IGTPAttributeValue val = getObjectAttributeValue("5", "366");
			if(val!=null)
				areaAndClimateViewList = GMAOUtils.convertFilterToListOfView(workspace, val.getValue());
		}

		return areaAndClimateViewList;
	}

	public List<IGTPView> getDriftViewList() {
		if (driftViewList == null) {
			IGTPAttributeValue val = getObjectAttributeValue("5", "367");
			if(val!=null)
				driftViewList = GMAOUtils.convertFilterToListOfView(workspace, val.getValue());
		}

		return driftViewList;
	}

	/**
	 * The alert views keyed by view type, read from attribute "368" on first use and kept in
	 * alertViewMap.
	 */
	public Map<IGTPViewType, List<IGTPView>> getAlertViewMap() {
		if (alertViewMap == null) {
			IGTPAttributeValue val = getObjectAttributeValue("5", "368");
			if(val!=null)
				alertViewMap = GMAOUtils.convertFilterToMapOfView(workspace, val.getValue());
		}

		return alertViewMap;
	}

	public List<IGTPView> getEFCoordinatorViewList() {
		if (coordinatorEFViewList == null) {
			IGTPAttributeValue val = getObjectAttributeValue("5", "369");
			if(val!=null)
				coordinatorEFViewList = GMAOUtils.convertFilterToListOfView(workspace, val.getValue());
		}

		return coordinatorEFViewList;
	}


	public List<IGTPView> getCountingPointViewList() {
		if (countingPointViewList == null) {
			IGTPAttributeValue val = getObjectAttributeValue("5", "370");
			if(val!=null)
				countingPointViewList = GMAOUtils.convertFilterToListOfView(workspace, val.getValue());
		}

		return countingPointViewList;
	}

	/**
	 * Uses the same attribute "370" as getCountingPointViewList but groups the views by view type,
	 * and caches nothing, so every call converts the filter again; it returns null when the
	 * attribute is absent.
	 */
	public Map<IGTPViewType, List<IGTPView>> getCountingPointViewMap() {
		
		IGTPAttributeValue val = getObjectAttributeValue("5", "370");
		if(val!=null)
			return GMAOUtils.convertFilterToMapOfView(workspace, val.getValue());
		return null;
	}

	public List<IGTPView> getDeliveryCountingPointViewList() {
		if (deliveryCountingPointViewList == null) {
			IGTPAttributeValue val = getObjectAttributeValue("5", "371");
			if(val!=null)
				deliveryCountingPointViewList = GMAOUtils.convertFilterToListOfView(workspace, val.getValue());
		}
		return deliveryCountingPointViewList;
	}

	/**
	 * Map form of attribute "371", built anew on each call and null when the attribute is absent.
	 */
	public Map<IGTPViewType, List<IGTPView>> getDeliveryCountingPointViewMap() {
		
		IGTPAttributeValue val = getObjectAttributeValue("5", "371");
		if(val!=null)
			return GMAOUtils.convertFilterToMapOfView(workspace, val.getValue());
		return null;
	}

	public List<IGTPView> getVirtualCountingPointsViewList() {
		if (virtualCountingPointViewList == null) {
			IGTPAttributeValue val = getObjectAttributeValue("5", "372");
			if(val!=null)
				virtualCountingPointViewList = GMAOUtils.convertFilterToListOfView(workspace, val.getValue());
		}
		return virtualCountingPointViewList;
	}

	public List<IGTPView> getFeaturePropertyViewList() {
		if (featurePropertyViewList == null) {
			IGTPAttributeValue val = getObjectAttributeValue("5", "373");
			if(val!=null)
				featurePropertyViewList = GMAOUtils.convertFilterToListOfView(workspace, val.getValue());
		}
		return featurePropertyViewList;
	}

	public List<IGTPView> getInvoicePropertyViewList() {
		if (invoicePropertyViewList == null) {
			IGTPAttributeValue val = getObjectAttributeValue("5", "425");
			if(val!=null)
				invoicePropertyViewList = GMAOUtils.convertFilterToListOfView(workspace, val.getValue());
		}
		return invoicePropertyViewList;
	}

	public List<IGTPView> getConcentratorPropertyViewList() {
		if (concentratorPropertyViewList == null) {
			IGTPAttributeValue val = getObjectAttributeValue("5", "426");
			if(val!=null)
				concentratorPropertyViewList = GMAOUtils.convertFilterToListOfView(workspace, val.getValue());
		}
		return concentratorPropertyViewList;
	}

	/**
	 * Gives -1 when attribute "445" is absent or its text is empty, otherwise the parsed text, so
	 * "12" gives 12; text that is not an integer makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public int getConsumptionNumber() {
		int res = -1;
		IGTPAttributeValue val = getObjectAttributeValue("5", "445");
		if(val!=null && A3DStringUtils.stringNotNullOrEmpty(val.getValue()))
			res = Integer.valueOf(val.getValue());
		return res;
	}

	/**
	 * Reads the maximum from the constraint of the attribute type of "445", not the stored value,
	 * so a constraint max of "24" gives 24; it returns 0 only when the attribute itself is absent.
	 */
	public int getConsumptionNumberMax() {
		int res = 0;
		IGTPAttribute val = getA3DAttribute("5", "445");
		if(val==null)
			return  res;
		res = Integer.valueOf(val.getAttributeType().getConstraint().getMax());
		return res;
	}

	/**
	 * Reads the boolean held by attribute "618" of category "5" on every call.
	 */
	public boolean getDecompterTTC() {
		return getA3DAttributeValue("5", "618").getBooleanValue();
	}

	/**
	 * Takes only the first selected enum value of attribute "405"; it returns null when the
	 * attribute, its value or its enum list is absent or the list is empty.
	 */
	public IGTPEnumValue getIntervalConsumptionCalcul() {
		IGTPAttribute att = getA3DAttribute("5", "405");
		IGTPEnumValue res  = null;
		if(att!=null && att.getValue()!=null && att.getValue().getLstEnumValue()!=null &&
																		att.getValue().getLstEnumValue().size() > 0)
			res = att.getValue().getLstEnumValue().get(0);
		return res;
	}

	/**
	 * Caches the raw attribute value "595" itself rather than a converted form; a null result is
	 * queried again on the next call.
	 */
	public IGTPAttributeValue getSynchroFileAttributeValue() {
		if (synchroFileAttributeValue == null) {
			synchroFileAttributeValue = getObjectAttributeValue("5", "595");
		}
		return synchroFileAttributeValue;
	}

	/**
	 * The four threshold getters read attributes "662" to "665" of category "22" on every call,
	 * with no caching.
	 */
	public IGTPAttributeValue getTresholdTenMinHour() {return getA3DAttributeValue("22", "662");}
	public IGTPAttributeValue getTresholdHourDay() {return getA3DAttributeValue("22", "663");}
	public IGTPAttributeValue getTresholdDayMonth() {return getA3DAttributeValue("22", "664");}
	public IGTPAttributeValue getTresholdMonthYear() {return getA3DAttributeValue("22", "665");}
}
