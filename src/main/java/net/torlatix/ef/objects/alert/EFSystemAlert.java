/*
 * An EF system alert. It reads its description, planned date and under-contract value as display
 * strings from attributes under identifier '2'.
 */
package net.torlatix.ef.objects.alert;

import net.torlatix.shared.constants.A3DFixedConstants;

public class EFSystemAlert extends EFAbstractAlert
{
    @Override
    public boolean isEF()
    {
        return true;
    }
    
    @Override
    public boolean isEFAlertSystem()
    {
        return true;
    }
    
    @Override
    public String getXMLTag()
    {
        // Uses the same XML tag as EFAlert, so the tag alone does not tell the two apart.
        return "EF_ALERT";
    }
    
    public String getDescAlert()
    {
        return getA3DAttribute("2", A3DFixedConstants.A3D_ATT_DESCRIPTION_A3D_ID).getValue().getVisibleAttributeValue();
    }
    
    @Override
    public String getPlannedAlertDate()
    {
        return getA3DAttribute("2", "13").getValue().getVisibleAttributeValue();
    }
    
    @Override
    public double getCost()
    {
        return -1.0;
    }
    
    @Override
    public String getUnderContract()
    {
        return getA3DAttribute("2", "24").getValue().getVisibleAttributeValue();
    }
    
    @Override
    protected String getSourceContainAlertA3DRelationTypeId()
    {
        return null;
    }
    
    @Override
    protected String getObjectA3DId()
    {
        // This constant drives the coordinator search and the type filter inherited from
        // EFAbstractAlert.
        return A3DFixedConstants.A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID;
    }
    
}
