/*
 * Counting-point filter editor panel built on the shared multiple custom filter editor. It passes
 * the given places to its parent and fills in the parent's hooks. It answers false to the
 * archive-active choice, supplies a fixed attribute map per object type id, and builds view maps
 * from the current workspace's EF configuration. Each view hook looks the configuration up again
 * on every call, so the results follow whichever workspace is current at that moment.
 */
package net.torlatix.ef.graphics.dashboard.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.objects.setting.EFConfiguration;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.shared.gtputils.GTPUtils;

public class CountingPointFilterEditorPanel extends MultipleCustomFilterEditorPanel
{
    private static final long serialVersionUID = 6991169775505547197L;

    /**
     * Hands the places list to the parent unchanged; this constructor does no copying or checking
     * of its own.
     */
    public CountingPointFilterEditorPanel(List<IGTPObject> places)
    {
        super(places);
    }

    @Override
    protected boolean isShowArchiveActifChoice()
    {
        // Returns a constant false, whatever places were given.
        return false;
    }

    @Override
    protected Map<String, Map<String, List<String>>> getAttributesMapByObjectType()
    {
        // Identity-category attribute ids offered for each object type id
        Map<String, Map<String, List<String>>> res = new HashMap<String, Map<String, List<String>>>();
        // The three puts must run before the add calls below, which fetch these inner maps and
        // lists with get and would throw on a null result.
        res.put("28", new HashMap<String, List<String>>());
        res.put("449", new HashMap<String, List<String>>());
        res.put("450", new HashMap<String, List<String>>());
        res.get("28").put(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
                new ArrayList<String>());
        res.get("449").put(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
                new ArrayList<String>());
        res.get("450").put(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
                new ArrayList<String>());

        res.get("28").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID)
                .add("4");
        res.get("28").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID)
                .add("93");
        res.get("28").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID)
                .add(A3DFixedConstants.A3D_ATT_FINAL_ENERGY_TYPE_A3D_ID);
        res.get("449").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID)
                .add("4");
        res.get("449").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID)
                .add("93");
        res.get("449").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID)
                .add(A3DFixedConstants.A3D_ATT_FINAL_ENERGY_TYPE_A3D_ID);
        // Type "450" gets only "4" and "93", not the final energy type id added for "28" and
        // "449", so its list holds two entries against their three.
        res.get("450").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID)
                .add("4");
        res.get("450").get(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID)
                .add("93");

        return res;
    }

    @Override
    protected Map<IGTPViewType, List<IGTPView>> getMapViewsByVT()
    {
        // Calls getId() on the current workspace, so a null workspace here would throw before any
        // configuration check.
        EFConfiguration efConfig = GMAODataManager.getEFDataManager().getEFConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
        List<IGTPView> lstViewList = new ArrayList<IGTPView>();
        if (efConfig == null)
        {
            // With no configuration, an empty list is converted instead of returning null, unlike
            // getSpatialView.
            return GTPUtils.convertListOfViewsToMapOfViews(lstViewList);
        }
        // Counting-point, delivery and virtual lists are appended in that order. Null or empty
        // lists are skipped, and a view present in several lists is added again each time.
        if (A3DUtils.listNotNullOrEmpty(efConfig.getCountingPointViewList()))
        {
            lstViewList.addAll(efConfig.getCountingPointViewList());
        }
        if (A3DUtils.listNotNullOrEmpty(efConfig.getDeliveryCountingPointViewList()))
        {
            lstViewList.addAll(efConfig.getDeliveryCountingPointViewList());
        }
        if (A3DUtils.listNotNullOrEmpty(efConfig.getVirtualCountingPointsViewList()))
        {
            lstViewList.addAll(efConfig.getVirtualCountingPointsViewList());
        }
        return GTPUtils.convertListOfViewsToMapOfViews(lstViewList);
    }

    @Override
    protected Map<IGTPViewType, List<IGTPView>> getSpatialView()
    {
        EFConfiguration efConfig = GMAODataManager.getEFDataManager().getEFConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
        // Returns null when there is no configuration, so callers of this hook must handle null.
        return (efConfig != null) ? GTPUtils.convertListOfViewsToMapOfViews(efConfig.getFeaturePropertyViewList()) : null;
    }

}
