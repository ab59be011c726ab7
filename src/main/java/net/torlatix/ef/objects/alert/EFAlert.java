/*
 * An EF alert raised on a drift. It exposes its threshold, consumption, excess and alert type as
 * display strings, and fixes the identifiers used by the inherited EF alert search.
 */
package net.torlatix.ef.objects.alert;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.objects.coordinator.EFCoordinator;
import net.torlatix.ef.objects.counting.EFCountingPoint;
import net.torlatix.ef.objects.counting.EFDrift;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.objects.GMAOObject;

public class EFAlert extends EFAbstractAlert
{
    @Override
    public boolean isEF()
    {
        return true;
    }
    
    @Override
    public boolean isEFAlert()
    {
        return true;
    }
    
    @Override
    public String getXMLTag()
    {
        return "EF_ALERT";
    }
    
    public String getThreshold()
    {
        // Each of these getters reads the visible value of an attribute under identifier '2'. The
        // attribute and its value must exist, because both are dereferenced directly.
        return getA3DAttribute("2", "375").getValue().getVisibleAttributeValue();
    }
    
    public String getConsumption()
    {
        return getA3DAttribute("2", "440").getValue().getVisibleAttributeValue();
    }
    
    public String getExcess()
    {
        return getA3DAttribute("2", "377").getValue().getVisibleAttributeValue();
    }
    
    public String getTypeAlert()
    {
        return getA3DAttribute("2", "374").getValue().getVisibleAttributeValue();
    }
    
    @Override
    public double getCost()
    {
        return -1.0;
    }
    
    @Override
    protected String getSourceContainAlertA3DRelationTypeId()
    {
        return "60";
    }
    
    private boolean isAlertInCoordinatorPerim(GMAOObject gmaoObject)
    {
        // Only EF coordinators can match; any other object returns false.
        if(gmaoObject.isEFCoordinator())
        {
            // For each place in the coordinator's perimeter, the concerned object is loaded as an
            // EFDrift. The id of the first entry in the localisation map of its counting point is
            // then compared with the place id, and the first match returns true.
            for(IGTPObject objPerim : ((EFCoordinator) gmaoObject).getPerimeterMapAllPlaces().values())
            {
                // on récup le compteur de la drift :
                EFCountingPoint countingPoint = (EFCountingPoint) ((EFDrift) GMAODataManager.getEFDataManager().getGMAOObject(getConcernedObject())).getCounter();
                // On récupère l'id du périmètre de l'alerte
                String idPerimeterAlert = countingPoint.getLocalisationMap().values().iterator().next().getId();
                
                if(idPerimeterAlert.equals(objPerim.getId()))
                {
                    return true;
                }
            }
        }
        return false;
    }
    
    @Override
    protected String getObjectA3DId()
    {
        // EFAbstractAlert uses this value both to search alerts within a coordinator's perimeter
        // and to keep only objects of this type.
        return "429";
    }
    
}
