/*
 * Holds the contract and warranty module settings and serves them as lazily cached lookups. Each
 * view-map getter fills its field on the first call through the inherited getViewMapFromAttribute,
 * passing identifier '5' and a per-map identifier, and afterwards returns the cached map. The CIC
 * and regulation views are fetched from other data managers in the same way. The input-mode and
 * alert-mail getters read their attribute again on every call. init clears every cache, and
 * manageUpdateObject calls it after the parent update, so values read after an update are rebuilt
 * from the stored attributes.
 */
package net.torlatix.cw.objects.setting;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.setting.GMAOCommonConfiguration;
import net.torlatix.shared.A3DUtils;

public class ContractWarrantyConfiguration extends GMAOCommonConfiguration
{
    /**
     * These fields are lazy caches, where null means not yet loaded. A null result from
     * getViewMapFromAttribute is stored as null too, so that lookup is repeated on the next call.
     */
    protected Map<IGTPViewType, List<IGTPView>>contractCoordinatorViewMap = null;
    protected Map<IGTPViewType, List<IGTPView>>contractViewMap = null;
    protected Map<IGTPViewType, List<IGTPView>>warrantyViewMap = null;
    protected Map<IGTPViewType, List<IGTPView>>contractAlertViewMap = null;
    protected Map<IGTPViewType, List<IGTPView>>providerViewMap = null;
    protected Map<IGTPViewType, List<IGTPView>>maintenancePlanCoordinatorViewMap = null;
    
    /**
     * These views are cached once per configuration object, not once per workspace.
     */
    protected IGTPView cicView = null;
    protected IGTPView regulationView = null;    
    
    @Override
    protected void init()
    {
        // The parent state is reset first. The fields below then return to the not-loaded state,
        // so every getter reloads on its next call.
        super.init();
        contractCoordinatorViewMap = null;
        contractViewMap = null;
        warrantyViewMap = null;
        contractAlertViewMap = null;
        providerViewMap = null;
        maintenancePlanCoordinatorViewMap = null;
        cicView = null;
        regulationView = null;
    }
    
    // ----- Linear methods
    @Override
    public boolean isCW()
    {
        return true;
    }
    
    @Override
    public boolean isCWConfiguration()
    {
        return true;
    }
    
    @Override
    protected String getLibelleCategoryA3DId()
    {
        // The same '5' identifier is the first argument to every attribute lookup in this class.
        return "5";
    }
    
    @Override
    public String getXMLTag()
    {
        return "MAINTENANCE_CONTRACT_WARRANTY_CONFIGURATION";
    }
    
    @Override
    public String getName()
    {
        return "Configuration module contrats garanties";
    }
    
    @Override
    protected void manageUpdateObject()
    {
        super.manageUpdateObject();
        // Running init after the parent update drops all cached maps and views, so the getters see
        // the updated attributes and not values loaded before the change.
        init();
    }
    
    // ----- Complex methods
    
    public Map<IGTPViewType, List<IGTPView>>getContractCoordinatorViewMap()
    {
        // The map is loaded on first use only. Later calls return the same cached instance.
        if(contractCoordinatorViewMap == null)
        {
            contractCoordinatorViewMap = getViewMapFromAttribute("5", "342");
        }
        return contractCoordinatorViewMap;
    }
    
    public Map<IGTPViewType, List<IGTPView>>getContractViewMap()
    {
        if(contractViewMap == null)
        {
            contractViewMap = getViewMapFromAttribute("5", "343");
        }
        return contractViewMap;
    }
    
    public Map<IGTPViewType, List<IGTPView>>getWarrantyViewMap()
    {
        if(warrantyViewMap == null)
        {
            warrantyViewMap = getViewMapFromAttribute("5", "344");
        }
        return warrantyViewMap;
    }
    
    public Map<IGTPViewType, List<IGTPView>>getContractAlertViewMap()
    {
        if(contractAlertViewMap == null)
        {
            contractAlertViewMap = getViewMapFromAttribute("5", "345");
        }
        return contractAlertViewMap;
    }
    
    public Map<IGTPViewType, List<IGTPView>>getProviderViewMap()
    {
        if(providerViewMap == null)
        {
            providerViewMap = getViewMapFromAttribute("5", "346");
        }
        return providerViewMap;
    }
    
    public IGTPView getCICView(IGTPWorkspace workspace)
    {
        // The workspace is used only by the first call, when no view is cached yet. Later calls
        // with another workspace still return the view loaded first.
        if(cicView == null)
        {
            cicView = GMAODataManager.getMIDataManager().getCICClassificationView(workspace);
        }
        return cicView;
    }
    
    public IGTPView getRegulationView(IGTPWorkspace workspace)
    {
        if(regulationView == null)
        {
            regulationView = GMAODataManager.getSRDataManager().getRegulationView(workspace);
        }
        return regulationView;
    }
    
    public IGTPEnumValue getInputModeMaintenancePerimeter()
    {
        IGTPEnumValue res = null;
        
        // Only the first entry of the enum list is returned. A missing value or an empty list
        // yields null.
        IGTPAttributeValue val = getA3DAttribute("5", "431").getValue();
        
        if(val != null)
        {
            List<IGTPEnumValue>lst = val.getLstEnumValue();
            
            if(A3DUtils.listNotNullOrEmpty(lst))
            {
                res = lst.get(0);
            }
        }
        return res;
    }
    
    public IGTPEnumValue getInputModeRegulationPerimeter()
    {
        IGTPEnumValue res = null;
        
        // This follows the same rule as getInputModeMaintenancePerimeter: it returns the first
        // enum entry, or null when there is none.
        IGTPAttributeValue val = getA3DAttribute("5", "611").getValue();
        
        if(val != null)
        {
            List<IGTPEnumValue>lst = val.getLstEnumValue();
            
            if(A3DUtils.listNotNullOrEmpty(lst))
            {
                res = lst.get(0);
            }
        }
        return res;
    }
    
    public boolean mustSendAlertMail()
    {
        // The result defaults to false. A missing attribute, a missing value or a null Boolean all
        // leave it false; otherwise the stored Boolean is unboxed.
        boolean res = false;
        
        IGTPAttribute att = getA3DAttribute("5", "432");
        IGTPAttributeValue val = null;
        
        if(att != null)
        {
            val = att.getValue();
        }
        if(val != null && val.getBooleanValue() != null)
        {
            res = val.getBooleanValue();
        }
        return res;
    }
    
    public Map<IGTPViewType, List<IGTPView>>getMaintenancePlanCoordinatorViewMap()
    {
        if(maintenancePlanCoordinatorViewMap == null)
        {
            // This uses the same lazy caching as the other view maps, with identifier '686'.
            maintenancePlanCoordinatorViewMap = getViewMapFromAttribute("5", "686");
        }
        return maintenancePlanCoordinatorViewMap;
    }
}
