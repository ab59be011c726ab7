/*
 * Specializes Alert for regulation alerts. Fixed overrides report the SR and regulation-alert
 * flags, the XML tag and the relation id, and the getters read attributes through the inherited
 * getA3DAttribute using the key "2" plus an id for each field. The enum getters return the first
 * enum value of an attribute, or null when its value or enum list is absent.
 * getIRFromRegulationAlert resolves the relation id into this workspace's relation type and asks
 * the data manager for the objects linked to this alert by it. The data manager is fetched lazily
 * and dropped by clean.
 */
package net.torlatix.sr.objects.alert;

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

public class RegulationAlert extends Alert {
    /**
     * Cached by getGTPDataManager on first use; clean sets it back to null, so the next call asks
     * the factory again.
     */
    private IGTPDataManager gtpDataManager;
    public RegulationAlert() {
        super();
        init();
    }

    protected void init() {

    }

    @Override
    public void clean(String origin) {
        gtpDataManager = null;
        super.clean(origin);
    }

    @Override
    public String getXMLTag() {
        return "REGULATION_ALERT";
    }

    @Override
    protected String getSourceContainAlertA3DRelationTypeId() {
        // Fixed id that getIRFromRegulationAlert resolves, within this alert's workspace, into the
        // relation type passed to getObjRelationContainers.
        return "135";
    }

    @Override
    public boolean isSR() {
        return true;
    }

    @Override
    public boolean isRegulationAlert() {
        return true;
    }

    private IGTPDataManager getGTPDataManager() {
        if(this.gtpDataManager==null) {
            this.gtpDataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
        }
        return gtpDataManager;
    }

    public String getMaintenanceLevel() {
        return getA3DAttribute("2","9").getValue().getVisibleAttributeValue();
    }

    /**
     * Takes only the first entry of the enum list; a null value or an empty list gives null.
     */
    public IGTPEnumValue getMaintenanceLevelEnum() {
        IGTPEnumValue res = null;
        IGTPAttributeValue val = getA3DAttribute("2","9").getValue();
        if(val!=null) {
            List<IGTPEnumValue> lst = val.getLstEnumValue();
            if(A3DUtils.listNotNullOrEmpty(lst)) {
                res = lst.get(0);
            }
        }
        return res;
    }

    public Map<String,Map<String,IGTPObject>> getIRFromRegulationAlert() {

        Collection<String> lstRelTypeId = new ArrayList<String>();
        // Only the resolved relation type's id is kept, so the query holds exactly one relation
        // type id and one content id, this alert's own.
        lstRelTypeId.add(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(this.getWorkspaceId(), getSourceContainAlertA3DRelationTypeId()).getId());

        Collection<String> lstContentId = new ArrayList<String>();
        lstContentId.add(getId());

        Map<String,Map<String,IGTPObject>> mapIR = getGTPDataManager().getObjRelationContainers(lstContentId, lstRelTypeId);

        return mapIR;
    }


    /**
     * Same first-enum-value rule as getMaintenanceLevelEnum, applied to attribute "536".
     */
    public IGTPEnumValue getRegulationLevelEnum() {
        IGTPEnumValue res = null;
        IGTPAttributeValue val = getA3DAttribute("2","536").getValue();
        if(val!=null) {
            List<IGTPEnumValue> lst = val.getLstEnumValue();
            if(A3DUtils.listNotNullOrEmpty(lst)) {
                res = lst.get(0);
            }
        }
        return res;
    }

    public IGTPAttribute getListActionAttribute() {
        return getA3DAttribute("2", "10");
    }


    /**
     * Replaces the parent's status with the first enum value of attribute "24"; null when the
     * value or its enum list is missing.
     */
    @Override
    public IGTPEnumValue getStatus() {
        IGTPEnumValue res = null;
        IGTPAttributeValue val = getA3DAttribute("2","24").getValue();
        if(val!=null) {
            List<IGTPEnumValue> lst = val.getLstEnumValue();
            if(A3DUtils.listNotNullOrEmpty(lst)) {
                res = lst.get(0);
            }
        }
        return res;
    }

    @Override
    public boolean statutIsWaiting() {
        // getStatus can return null, in which case the status is not waiting.
        IGTPEnumValue value = getStatus();
        // Matches on the enum's A3D id rather than on the object, so any enum value with id "62"
        // gives true, while a null status or a null id gives false.
        return ((value!=null) && (value.getA3DId()!=null) && (value.getA3DId().equals("62")));

    }

    public String getPlannedDurationDate() {
        return getA3DAttributeStringValue("2","465");
    }
}
