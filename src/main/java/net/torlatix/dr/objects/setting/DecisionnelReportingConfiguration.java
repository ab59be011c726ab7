/*
 * Holds the decisional reporting module settings. Its one lookup turns a stored selection of
 * object types into a map through GMAOUtils.getMapOfSelectedObjectType.
 */
package net.torlatix.dr.objects.setting;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.utils.GMAOUtils;

public class DecisionnelReportingConfiguration extends GMAOObject
{
    @Override
    protected String getLibelleCategoryA3DId()
    {
        return "5";
    }
    
    @Override
    public String getXMLTag()
    {
        return "DECISIONNEL_REPORTING_CONFIGURATION";
    }
    
    @Override
    public boolean isDR()
    {
        return true;
    }
    
    @Override
    public boolean isDRConfiguration()
    {
        return true;
    }
    
    public Map<String, IGTPObjectType>getObjectTypeWithConso()
    {
        IGTPAttributeValue val = getObjectAttributeValue("5", "446");
        // A missing or empty stored value returns null, not an empty map, so callers must check
        // for null before iterating.
        if(val != null && A3DStringUtils.stringNotNullOrEmpty(val.getValue()))
        {
            return GMAOUtils.getMapOfSelectedObjectType(val.getValue());
        }
        
        return null;
    }
}
