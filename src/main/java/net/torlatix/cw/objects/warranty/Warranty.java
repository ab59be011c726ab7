/*
 * Describes a warranty as a specialised contract-warranty object. It supplies the identifiers the
 * parent class needs and adds its own archive and delete rules. Archiving also requires the active
 * attribute to read exactly 'NON', and the deletion check reports existing alerts found through
 * getAlertMap.
 */
package net.torlatix.cw.objects.warranty;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.torlatix.cw.objects.ContractWarranty;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

public class Warranty extends ContractWarranty
{
    @Override
    public boolean isWarranty()
    {
        return true;
    }
    
    @Override
    public String getXMLTag()
    {
        return "WARRANTY";
    }
    
    @Override
    protected String getActifA3DId()
    {
        return "412";
    }
    
    @Override
    protected String getActifCategoryA3DId()
    {
        return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
    }
    
    @Override
    protected String getContractWarrantyDateCategoryA3DId()
    {
        return "14";
    }
    
    @Override
    protected String getContainA3DRelId()
    {
        return "54";
    }
    
    @Override
    protected Map<String, String> getObjectTypePerimeterA3DIdMap()
    {
        // A new map is built on each call, holding the single entry '413' mapped to itself.
        Map<String, String>perimMap = new HashMap<>();
        perimMap.put("413", "413");
        return perimMap;
    }
    
    @Override
    protected Map<String, GMAOObject> getNotUnlinkableObjectMap()
    {
        return null;
    }
    
    @SuppressWarnings("unchecked")
    public Map<String, GMAOObject> getAlertMap()
    {
        // Returns the contents reached through the warranty-contains-alert relation that are of
        // the alert object type.
        return coreAccess.getGMAOObjectContents(this, A3DFixedConstants.A3D_REL_WARRANTY_CONTAINS_ALERT_A3D_ID, A3DFixedConstants.A3D_OBJ_TERM_ALERT_A3D_ID);
    }
    
    @Override
    public boolean isArchiveAble()
    {
        boolean res = super.isArchiveAble();
        if(res)
        {
            String value = getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_ACTIVE_A3D_ID);
            // The comparison is case-sensitive. A null or empty value, or any other value such as
            // 'OUI', keeps the warranty from being archived.
            res = A3DStringUtils.stringNotNullOrEmpty(value) && value.equals("NON");
        }
        return res;
    }
    
    @Override
    public Map<String, Collection<String>>isDeletable()
    {
        Map<String, Collection<String>>res = null;
        
        // A new, unsaved warranty gets null, and the underlying object is not consulted.
        if(isNew() == false)
        {
            res = object.isDeletable();
            
            // When alerts exist, their message is added under key '-35'. The map and the set are
            // created when absent, so messages already returned by the underlying object are kept.
            if(A3DUtils.mapNotNullOrEmpty(getAlertMap()))
            {
                if(res == null)
                {
                    res = new HashMap<String, Collection<String>>();
                }
                
                if(res.containsKey(String.valueOf(-35)) == false)
                {
                    res.put(String.valueOf(-35), new HashSet<String>());
                }
                
                res.get(String.valueOf(-35)).add("La garantie possède des alertes");
            }
        }
        
        return res;
    }
}
