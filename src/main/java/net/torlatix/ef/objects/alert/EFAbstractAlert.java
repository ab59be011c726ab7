/*
 * Shared base for EF alerts that finds which EF coordinators this alert concerns.
 * getCoordinatorMap first checks that the coordinator object type carries attribute type '432'. It
 * then builds a filter on the coordinator send-mail attribute and searches the configured
 * coordinator views. Next it reruns a search for each coordinator over that coordinator's
 * perimeter, and keeps the coordinator when this alert appears in the results. Subclasses supply
 * getObjectA3DId, which drives both the second search and the type filter in getAlertsFromPath.
 */
package net.torlatix.ef.objects.alert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.ef.objects.coordinator.EFCoordinator;
import net.torlatix.ef.objects.setting.EFConfiguration;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.alert.Alert;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

public abstract class EFAbstractAlert extends Alert
{
    /**
     * This is the object type identifier of the concrete alert. Search results whose object type
     * has another identifier are discarded.
     */
    protected abstract String getObjectA3DId();
    
    /** Retourne la liste des coordinateurs dans le périmètres de l'alerte */
    public List<EFCoordinator> getCoordinatorMap()
    {
        List<EFCoordinator> filteredCoord = new ArrayList<EFCoordinator>();
        
        // When the coordinator type lacks attribute type '432', no search runs and the empty list
        // is returned.
        if(isCoordinateurCanSendMail() == true)
        {
            String condition = generateCondition();
            EFConfiguration efConf = (EFConfiguration) GMAODataManager.getEFDataManager().getConfigurationObject(getWorkspaceId());
            List<IGTPView> coordView = efConf.getEFCoordinatorViewList();     
            List<IGTPQuickSearchPath> coordsPath = new ArrayList<IGTPQuickSearchPath>();
            for (IGTPView igtpView : coordView)
            {
                // Each coordinator view is searched with the '427' identifier and the OUI
                // condition. Views that return null or nothing add no paths.
                List<IGTPQuickSearchPath> path = coreAccess.executeQuickSearch( igtpView.getViewType() , "427", null , condition );
                if(A3DUtils.listNotNullOrEmpty(path)) 
                {
                    coordsPath.addAll(path);
                }
            }

            List<EFCoordinator> coordinators = new ArrayList<EFCoordinator>();
            for (IGTPQuickSearchPath igtpQuickSearchPath : coordsPath)
            {
                // Every object node in a path is resolved, and only nodes that resolve to an EF
                // coordinator are kept. A coordinator met in several paths is kept once for each
                // occurrence.
                for (IGTPQuickSearchPathNode igtpQuickSearchPathNode : igtpQuickSearchPath.getPathNodeList())
                {
                    if ( igtpQuickSearchPathNode.isObjectNode())
                    {
                        GMAOObject gmaoObject = getGMAOObjectFromObjId(igtpQuickSearchPathNode.getId());
                        if ( gmaoObject != null && gmaoObject.isEFCoordinator())
                        {
                            coordinators.add((EFCoordinator)gmaoObject);
                        }
                    }
                }
            }

            List<IGTPQuickSearchPath> alertPath = new ArrayList<IGTPQuickSearchPath>();
            for (EFCoordinator efCoordinator : coordinators)
            {
                for (IGTPViewType viewType : efConf.getAlertViewMap().keySet())
                {
                    // The search is scoped by the keys of the coordinator's perimeter, joined by
                    // A3DUtils.collectionToString. Each result replaces the previous value of
                    // alertPath.
                    alertPath = coreAccess.executeQuickSearch( viewType , getObjectA3DId(), A3DUtils.collectionToString(efCoordinator.getPerimeterMapAllPlaces().keySet()) , null);
                    Map<String, EFAbstractAlert> coordAlerts = getAlertsFromPath(alertPath);

                    // A coordinator is added once for each alert view type whose results contain
                    // this alert's id.
                    if(coordAlerts.containsKey(getId()))
                    {
                        filteredCoord.add(efCoordinator);
                    }
                }
            }
        }
        return filteredCoord;
    }

    private Map<String, EFAbstractAlert> getAlertsFromPath(List<IGTPQuickSearchPath> coordsPath )
    {
        // Keys are object ids, so an alert reached through several paths or nodes appears only
        // once. A null or empty list returns an empty map.
        Map<String, EFAbstractAlert> mapAlert = new HashMap<>();

        if (A3DUtils.listNotNullOrEmpty(coordsPath))
        {
            for (IGTPQuickSearchPath igtpQuickSearchPath : coordsPath)
            {
                for (IGTPQuickSearchPathNode igtpQuickSearchPathNode : igtpQuickSearchPath.getPathNodeList())
                {
                    if ( igtpQuickSearchPathNode.isObjectNode())
                    {
                        GMAOObject gmaoObject = getGMAOObjectFromObjId(igtpQuickSearchPathNode.getId());
                        // The object type identifier must be non-empty and equal to getObjectA3DId
                        // before the cast, which keeps objects of other types out of the map.
                        if ( gmaoObject != null && A3DStringUtils.stringNotNullOrEmpty(gmaoObject.getObject().getTheObjectType().getA3DId()) &&
                                gmaoObject.getObject().getTheObjectType().getA3DId().equals(getObjectA3DId()))
                        {
                                mapAlert.put(gmaoObject.getObjectId(), (EFAbstractAlert)gmaoObject) ;
                        }
                    }
                }
            }
        }
        return mapAlert;
    }

    private String generateCondition()
    {
        // The fixed identifiers are translated into this workspace's internal ids, because the
        // condition string is built from those internal ids.
        String idObjTypeEFCoordinator = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(getWorkspaceId(), A3DFixedConstants.A3D_OBJ_EF_COORDINATOR_A3D_ID).getId();
        String idCatEFCoordinator = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeTypeCategory(getWorkspaceId(), A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).getId();
        String idAttTypeIdCoordSendMail = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(getWorkspaceId(), A3DFixedConstants.A3D_ATT_SEND_CW_COORDINATOR_MAIL_A3D_ID).getId();

        return conditionIsCoordSendMail(idObjTypeEFCoordinator, idCatEFCoordinator, idAttTypeIdCoordSendMail);

    }

    protected String conditionIsCoordSendMail(String idObjTypeEFCoord, String idCatEFCoord, String idAttTypeCoordSendMail)
    {
        StringBuffer filter = new StringBuffer();
        // With ids 7, 3 and 9 the result is A3D_OT_7.A3D_CAT_3.A3D_AT_9 = <![CDATA[OUI]]>, which
        // matches coordinators whose attribute value is OUI.
        filter.append("A3D_OT_" + idObjTypeEFCoord);
        filter.append(".");
        filter.append("A3D_CAT_" + idCatEFCoord);
        filter.append(".");
        filter.append("A3D_AT_" + idAttTypeCoordSendMail);
        filter.append(" = ");
        filter.append("<![CDATA[OUI]]>");

        return filter.toString();
    }

    protected boolean isCoordinateurCanSendMail()
    {
        LinkedHashMap<String, List<IGTPAttributeType>> compo = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(getWorkspaceId(), A3DFixedConstants.A3D_OBJ_EF_COORDINATOR_A3D_ID).getComposition();
        // Scans every attribute list of the composition and stops at the first attribute type
        // whose identifier is '432'.
        for (String key : compo.keySet())
        {
            for (IGTPAttributeType attType : compo.get(key))
            {
                if( "432".equals(attType.getA3DId()))
                {
                    return true;
                }
            }
        }

        return false ;
    }
    
    private GMAOObject getGMAOObjectFromObjId(String id)
    {
        // Loads the raw object by id and wraps it as a GMAOObject. Callers check for a null result
        // before using it.
        return GMAODataManager.getDataManager().getGMAOObject(GTPDataFactory.getGTPDataFactory().getDataManager().getObject(id));
    }

}
