/*
 * Models a planification as a variant of MultiYearPlan. It reports itself as not a multi-year plan
 * and has its own XML tag, relation ids, view map and error codes. Its type and status are
 * single-enum attributes of the identity category: the getters return the first enum value or
 * null, and the setters store an enum looked up by id in the current workspace. completeFilter
 * adds a condition on PT status to the search filter. The set of allowed status values depends on
 * whether the planification type is forecast ("1510").
 */
package net.torlatix.tp.objects.program;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;
import net.torlatix.utils.GMAOUtils;

/**
 * Modelization of a Planification
 * 
 * 
 */
public class Planification extends MultiYearPlan {

	/**
	 * Constructor
	 */
	public Planification() {
		super();
	}

	@Override
	public boolean isMultiYearPlan() {
		return false;
	}

	@Override
	public String getXMLTag() {
		return "PLANIFICATION";
	}

	@Override
	public boolean isPlanification() {
		return true;
	}
	
	public IGTPEnumValue getPlanificationType() {
		IGTPEnumValue res = null;
		IGTPAttributeValue val = getA3DAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_PLANIFICATION_TYPE_A3D_ID);
		if (val != null) {
			List<IGTPEnumValue> lst = val.getLstEnumValue();
			if (A3DUtils.listNotNullOrEmpty(lst)) {
				// Only the first enum value is used. The result is null when the attribute is
				// missing or holds no enum values.
				res = lst.get(0);
			}
		}
		return res;
	}

	public boolean isForecastPlanification()
	{
		// getPlanificationType is called twice, and each call re-reads the attribute. A missing
		// type gives false here and also in isRealPlanification.
		if(null != getPlanificationType() && getPlanificationType().getA3DId().equals("1510"))
		{
			return true;
		}
		return false;
	}

	public boolean isRealPlanification()
	{
		if(null != getPlanificationType() && getPlanificationType().getA3DId().equals("1511"))
		{
			return true;
		}
		return false;
	}

	public void setPlanificationType(String a3dIdEnumOrigin) {
		// The argument is an enum value id, not an attribute id. It is resolved in this object's
		// workspace before being stored as the new single value.
		IGTPEnumValue enumVal = coreAccess.getA3DEnumValue(getWorkspaceId(), a3dIdEnumOrigin);
		IGTPAttribute att = getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_PLANIFICATION_TYPE_A3D_ID);
		IGTPAttributeValue val = att.getNewValue();
		val.addEnumValue(enumVal);
		att.setValue(val);
	}

	@Override
	public String getRelationEnvelope() {
		return "157";
	}
	
	@Override
	public String getRelationPlace() {
		return "127";
	}
	
	@Override
	public Map<IGTPViewType, List<IGTPView>> getProgViewMap(TravauxProgrammationConfiguration conf)
	{
		return conf.getPlaningViewMap();
	}
	@Override
	protected String completeFilter(String wkId, String filter) {

		IGTPObjectType ot = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(wkId, A3DFixedConstants.A3D_OBJ_PT_A3D_ID);
		IGTPAttributeTypeCategory cat = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeTypeCategory(wkId, A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID);
		IGTPAttributeType at = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(wkId, A3DFixedConstants.A3D_ATT_PT_STATUS_A3D_ID);

		// A forecast planification allows five status enum values ("1322" plus the four below).
		// Any other type, or no type at all, allows only the four.
		Collection<IObjGTPCore> evSet = new HashSet<IObjGTPCore>();
		
		// seulement si on est en Forecast
		if( isForecastPlanification())
		{
			evSet.add(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(wkId, "1322"));
		}
		evSet.add(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(wkId, "1324"));
		evSet.add(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(wkId, "1325"));
		evSet.add(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(wkId, "1326"));
		evSet.add(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(wkId, "1327"));

		// A null filter is treated as empty, so the result never starts with the text "null".
		StringBuilder sb = new StringBuilder(filter != null ? filter : "");

		// The status condition is added only when the object type, category and attribute type all
		// resolve; otherwise the filter comes back unchanged. For example, filter "X" with ids 12,
		// 3 and 40 becomes "X ET A3D_OT_12.A3D_CAT_3.A3D_AT_40 contient <![CDATA[...]]>".
		if (ot != null && cat != null && at != null && A3DUtils.collectionNotNullOrEmpty(evSet)) {
			if (A3DStringUtils.stringNotNullOrEmpty(filter)) {
				sb.append(" ET ");
			}
			// Enum ids are joined with "$". The HashSet imposes no order, so the order of the ids
			// in the string is not fixed.
			String enumValues = GMAOUtils.joinObjGtpCoreIds(evSet, "$");
			sb.append("A3D_OT_" + ot.getId());
			sb.append(".A3D_CAT_" + cat.getId());
			sb.append(".A3D_AT_" + at.getId());
			sb.append(" contient <![CDATA[" + enumValues + "]]>");
		}

		return sb.toString();
	}

	@Override
	protected int getErrorCodeNoPlace() {
		return -122;
	}
	@Override
	protected int getErrorCodeNoBudget() {
		return -123;
	}

	
	@Override
	public IGTPEnumValue getStatus() {
		IGTPEnumValue res = null;
		// Reads the planification status attribute instead of the status attribute used by the
		// parent class.
		IGTPAttributeValue val = getA3DAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_PLANIFICATION_STATUS_A3D_ID );
		if (val != null) {
			List<IGTPEnumValue> lst = val.getLstEnumValue();
			if (A3DUtils.listNotNullOrEmpty(lst)) {
				res = lst.get(0);
			}
		}
		return res;
	}
	
	public boolean isStatusTerminated() {
		// A missing status gives false. The ids follow the setters: "1621" is waiting, "1622"
		// current and "1623" terminated.
		return (getStatus() != null) ? getStatus().getA3DId().equals("1623") : false;
	}

	@Override
	public boolean isStatusCurrent() {
		return (getStatus() != null) ? getStatus().getA3DId().equals("1622") : false;
	}

	@Override
	public boolean isStatusWaiting() {
		return (getStatus() != null) ? getStatus().getA3DId().equals("1621") : false;
	}
	/**
	 * Returns false when the lock attribute is missing, and otherwise its boolean value.
	 */
	public boolean getLockedPlanification() {
		boolean res = false;
		IGTPAttributeValue val = getA3DAttributeValue( A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_LOCKED_PLANIFICATION_A3D_ID);
		if(null != val)
		{
			boolean closed=  val.getBooleanValue();
			if(closed)
			{
				res = true;
			}
		}
		return res;

	}
	
	/**
	 * Shared by the three status setters, so each status id is written to the same attribute that
	 * getStatus reads.
	 */
	private void setStatus(String a3dIdStatus)
	{		
		IGTPEnumValue enumVal = coreAccess.getA3DEnumValue(getWorkspaceId(), a3dIdStatus);
		
		IGTPAttribute att=getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_PLANIFICATION_STATUS_A3D_ID);
		IGTPAttributeValue val=att.getNewValue();
		val.addEnumValue(enumVal);
		att.setValue(val);
	}
	
	@Override
	public void setStatusWaiting() {
		this.setStatus("1621");
	}
	@Override
	public void setStatusCurrent()
	{
		this.setStatus("1622");
	}
	public void setStatusTerminated()
	{
		this.setStatus("1623");
	}

}
