/*
 * Flags an alert as a maintenance alert and reads its level, action list and planned duration from
 * attributes in category "2". It also finds the objects that contain this alert through relation
 * type "17". Those lookups go through a data manager that is fetched lazily and dropped when the
 * object is cleaned.
 */
package net.torlatix.mi.objects.alert;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.objects.alert.Alert;
import net.torlatix.shared.A3DUtils;

public class MaintenanceAlert extends Alert {

	private IGTPDataManager gtpDataManager;
	
	@Override
	public boolean isMI() {
		return true;
	}
	
	/*****************************************************************************
	 * Maintenance A3D Flag
	 */
	@Override
	public boolean isMaintenanceAlert() {
		return true;
	}

	@Override
	public String getXMLTag() {
		return "MAINTENANCE_ALERT";
	}
	
	@Override
	public void clean(String objId) {
		// Drops the cached data manager, so the next getGTPDataManager call fetches a fresh one
		// from the factory.
		gtpDataManager = null;
		super.clean(objId);
	}

	@Override
	protected String getSourceContainAlertA3DRelationTypeId(){
		return "17";
	}
	
	public String getMaintenanceLevel(){
		return getA3DAttribute("2", "9").getValue().getVisibleAttributeValue();
	}
	
	private IGTPDataManager getGTPDataManager(){
		if(gtpDataManager == null){
			gtpDataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
		}
		return gtpDataManager;
	}
	
	public Map<String, Map<String, IGTPObject>> getIMFromMaintenanceAlert(){
		Collection<String>  lstRelTypeId = new ArrayList<String>();
		// Resolves the workspace relation type from id "17" on every call, calling the factory
		// directly instead of using the cached manager.
		lstRelTypeId.add(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(getWorkspaceId(), getSourceContainAlertA3DRelationTypeId()).getId());
		
		Collection<String> lstContentId = new ArrayList<String>();
		lstContentId.add(getId());
		
		// Queries the containers that hold this alert's id along that single relation type.
		return getGTPDataManager().getObjRelationContainers(lstContentId, lstRelTypeId);
	}
	
	public IGTPEnumValue getMaintenanceLevelEnum(){
		
		IGTPEnumValue res = null;
		
		IGTPAttributeValue val = getA3DAttribute("2", "9").getValue();
		// Returns null when the attribute has no value or its enum list is empty, and uses only
		// the first enum value otherwise.
		if(val != null){
			List<IGTPEnumValue> lst = val.getLstEnumValue();
			if(A3DUtils.listNotNullOrEmpty(lst)){
				res = lst.get(0);
			}
		}
		return res;
	}
	
	public IGTPAttribute getListActionAttribute(){
		return getA3DAttribute("2", "10");
	}
	
	public String getPlannedDurationDate(){
		return getA3DAttributeStringValue("2", "465");
	}
}
