/*
 * Base class for the groups of a work simulation. Two static factories pick the concrete subclass
 * from a grouping-type id, either given as a string or read from the first enum value of an
 * object's grouping-type attribute. The getters and setters read and write string and enum
 * attributes of the identity category. getWorkSimulation lazily resolves the single parent
 * simulation through the container relation "48" and caches it. Subclasses override init to reset
 * their own cached state.
 */
package net.torlatix.tp.objects.simulation;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

public abstract class WorkSimulationGroup extends GMAOObject {

	private WorkSimulation workSimulation;
	
	public WorkSimulationGroup() {
		init();
	}
	
	//methods
	protected void init(){}
	
	@Override
	public void clean(String objId) {
		this.workSimulation = null;
		super.clean(objId);
	}
	
	@Override
	protected boolean checkObjLinkedForDelete() {return false;}
	
	@Override
	protected boolean checkObjectIsUniqueAsContent() {return false;}
	
	public static WorkSimulationGroup getWorkSimulationGroup(String type){
		// A null or empty type yields null, as does a number outside the switch. A non-numeric
		// string makes Integer.parseInt throw NumberFormatException. For example, "1329" gives a
		// WorkSimulationCICClassificationGroup.
		WorkSimulationGroup res = null;
		if(A3DStringUtils.stringNotNullOrEmpty(type)){
			switch (Integer.parseInt(type)) {
			case 1328:
				res = new WorkSimulationPeriodGroup();
				break;
			case 1329:
				res = new WorkSimulationCICClassificationGroup();
				break;
			case 1330:
				res = new WorkSimulationRegulationFamilyGroup();
				break;
			case 1331:
				res = new WorkSimulationWorkConditionGroup();
				break;
			case 1332:
				res = new WorkSimulationPlaceGroup();
				break;
			default:
				break;
			}
		}
		return res;
	}
	
	public static WorkSimulationGroup getWorkSimulationGroup(IGTPObject obj){
		WorkSimulationGroup res = null;
		// obj must not be null. Only the first enum value of the grouping-type attribute is used,
		// and a missing attribute, value or enum list yields null.
		IGTPAttribute att = obj.getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_GROUPING_TYPE_A3D_ID);
		if(att != null && att.getValue() != null && A3DUtils.listNotNullOrEmpty(att.getValue().getLstEnumValue()))
			res = getWorkSimulationGroup(att.getValue().getLstEnumValue().get(0).getA3DId());
		return res;
	}
	
	//override
	@Override
	public boolean isTP() {return true;}
	
	@Override
	protected String getLibelleCategoryA3DId() {return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;}
	
	//getters/setters
	public IGTPEnumValue getType() {
		IGTPEnumValue res = null;
		IGTPAttributeValue val = getA3DAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_GROUPING_TYPE_A3D_ID);
		if(val != null && A3DUtils.listNotNullOrEmpty(val.getLstEnumValue()))
			res = val.getLstEnumValue().get(0);
		return res;
	}
	public String getPeriod() {
		return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_PERIOD_GROUP_A3D_ID);
	}
	public String getOrderNumber() {
		return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_ORDER_NUMBER_A3D_ID);
	}
	public String getCondition() {
		return getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_DT_CONDITION_A3D_ID);
	}
	public WorkSimulation getWorkSimulation() {
		// Only a non-null result is cached, so while there is no parent, or more than one, every
		// call queries the containers again.
		if(workSimulation == null){
			Map<String, String> map = new HashMap<>();
			map.put("465", "465");
			Map<String, GMAOObject> workSimulationMap = coreAccess.getGMAOObjectContainers(this, "48", map);
			if(A3DUtils.mapNotNullOrEmpty(workSimulationMap)){
				// With several parents a warning is logged and null is returned rather than
				// picking one. With exactly one, that value is cast to WorkSimulation.
				if(workSimulationMap.size() > 1)
					logger.warn("Le regroupement poss\u00E8de plusieurs parents (simulations).");
				else
					workSimulation = (WorkSimulation)workSimulationMap.values().iterator().next();
			}
		}
		return workSimulation;
	}
	public boolean isPeriodSimulation() {
		IGTPEnumValue val = getType();
		// "1328" is the same id the factory maps to WorkSimulationPeriodGroup.
		return val != null && A3DStringUtils.stringNotNullOrEmpty(val.getA3DId()) && val.getA3DId().equals("1328");
	}
	
	//setters
	public void setType(String a3dIdEnumType){
		IGTPEnumValue enumVal = coreAccess.getA3DEnumValue(getWorkspaceId(), a3dIdEnumType);
		IGTPAttribute att = getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_GROUPING_TYPE_A3D_ID);
		// att must exist in the identity category, or this throws NullPointerException. The new
		// value carries the looked-up enum value and replaces the attribute's current value.
		IGTPAttributeValue val = att.getNewValue();
		val.addEnumValue(enumVal);
		att.setValue(val);
	}
	public void setCondition(String condition){
		setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "470", condition);
	}
	public void setOrderNumber(String order){
		setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "486", order);
	}
	public void setPeriod(String period){
		setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "500", period);
	}
}
