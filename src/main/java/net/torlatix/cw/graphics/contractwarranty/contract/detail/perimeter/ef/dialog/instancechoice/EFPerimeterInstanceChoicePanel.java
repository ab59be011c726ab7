/*
 * Builds a picker of delivery-point objects for the current workspace and places it in the centre
 * of the inherited layout. initUI calls getObjectChoicePanel, which creates the inner panel once
 * and limits it to that single object type. If the workspace EF configuration lists delivery
 * counting point views, they are applied as a view map. When the panel is editable, each checkbox
 * change copies the checked objects into the inherited instance map and reports a selection
 * change. setSelectedInstance lets callers replace the checked set from code.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.ef.dialog.instancechoice;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.instancechoice.AbstractPerimeterInstanceChoicePanel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.objects.setting.EFConfiguration;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.adapter.ObjectChoiceAdapterObserver;
import net.torlatix.mi.graphics.shared.A3DObjectChoicePanel;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.gtputils.GTPUtils;

public class EFPerimeterInstanceChoicePanel
    extends AbstractPerimeterInstanceChoicePanel
{
    private static final long serialVersionUID = -7601142473907390429L;
    private A3DObjectChoicePanel objectChoicePanel;
    public EFPerimeterInstanceChoicePanel(boolean readOnly)
    {
        super(readOnly);
    }

    protected void initUI()
    {
        super.initUI();
        add(getObjectChoicePanel(), BorderLayout.CENTER);
    }

    /**
     * Created on first call only, so the observer and views are attached exactly once; every later
     * call returns the same instance.
     */
    public A3DObjectChoicePanel getObjectChoicePanel()
    {
        if (objectChoicePanel == null)
        {
            // The allowed-type list has one entry: the id of the delivery-point object type
            // resolved for the current workspace.
            objectChoicePanel =
                new A3DObjectChoicePanel(Arrays.asList(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(),
                                                                                                                            A3DFixedConstants.A3D_OBJ_DELIVER_POINT_A3D_ID).getId()),
                                         false);
            objectChoicePanel.setOwnerIsDialog(true);
            EFConfiguration conf =
                GMAODataManager.getEFDataManager().getEFConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
            List<IGTPView> lstView = null;
            Map<IGTPViewType, List<IGTPView>> viewMap = null;
            // With no configuration, or an empty view list, no view map is set and the panel keeps
            // its default display.
            if (conf != null)
            {
                // Views are applied only when the configuration defines some
                if (A3DUtils.listNotNullOrEmpty(lstView = conf.getDeliveryCountingPointViewList()))
                {
                    viewMap = GTPUtils.convertListOfViewsToMapOfViews(lstView);
                    objectChoicePanel.setMapOfView(viewMap);
                }
            }
            // Read-only panels get no observer, so checkbox changes can never reach the instance
            // map.
            if (!readOnly)
            {
                objectChoicePanel.addObserver(new ObjectChoiceAdapterObserver()
                {

                    public void onCheckBoxStateChanged(Set<?> lstSelectedObj)
                    {
                        // The whole checked map replaces the instance map, so the set passed to
                        // the callback is not used.
                        setInstanceMap(objectChoicePanel.getCheckedObjectsMap());
                        instanceSelectionHasChanged(null);
                    }
                });
            }
            // Disabling follows the same flag, so a read-only panel shows a selection but cannot
            // change it.
            objectChoicePanel.setEnabled(!readOnly);
        }
        return objectChoicePanel;
    }

    public void setSelectedInstance(Map<String, IGTPObject> instances)
    {
        // Clearing first keeps nodes from an earlier selection from staying checked beside the new
        // ones.
        getObjectChoicePanel().unselectAllNode();
        getObjectChoicePanel().setSelection(instances);
    }
}
