/*
 * Maintenance-perimeter version of the contract perimeter panel. initTableModel fills the table
 * with one wrapper per entry in the contract's maintenance perimeter map. New perimeters come from
 * the CW data factory for the current workspace, user and contract. Creating, modifying and
 * deleting are each gated by a right on object "414". Deleting also needs
 * isPerimeterNotLinkToAlert to pass.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.maintenance;

import java.util.Map;

import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.AbstractPerimeterMainPanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.table.model.ContractPerimeterWrapper;
import net.torlatix.cw.objects.contract.Contract;
import net.torlatix.cw.objects.contract.ContractPerimeter;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.rightmanager.RightManager;

public class MaintenancePerimeterMainPanel
    extends AbstractPerimeterMainPanel
{
    private static final long serialVersionUID = -1454815794797957381L;

    public MaintenancePerimeterMainPanel(Contract contract, boolean strictReadOnly, boolean softReadOnly)
    {
        super(contract, strictReadOnly, softReadOnly);
    }

    protected void initTableModel()
    {
        // Rows and cached values are cleared before refilling, so calling this again rebuilds the
        // table instead of appending duplicates.
        getSortableTableModel().clean();
        getSortableTableModel().invalidateAllCache();
        ContractWarrantyConfiguration conf =
            GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
        Map<String, GMAOObject> allPerim = null;
        // With no contract or no maintenance map, the table stays empty but the change event below
        // still fires.
        if (getContract() != null && (allPerim = getContract().getMaintenancePerimeterMap()) != null)
        {
            ContractPerimeterWrapper wp = null;
            for (GMAOObject perimeter : allPerim.values())
            {
                // Each map value is cast to ContractPerimeter; a value of another GMAOObject type
                // would throw ClassCastException here.
                wp = new ContractPerimeterWrapper((ContractPerimeter)perimeter);
                // All wrappers get the same workspace contract view map, or null when the
                // workspace has no configuration.
                wp.setLstView(conf != null ? conf.getContractViewMap() : null);
                getSortableTableModel().add(wp);
            }
        }
        // A single change event after the loop refreshes the view once instead of once per row.
        getSortableTableModel().fireTableDataChanged();
    }

    protected ContractPerimeter createContractPerimeter()
    {
        return (ContractPerimeter)GMAODataFactory.getCWDataFactory().
            createContractMaintenancePerimeter(DeskTopFrame.getCurrentWorkspace().getId(), DeskTopFrame.getDeskTopManager().
                                               getUserId(), getContract());
    }

    protected boolean canCreatePerimeter()
    {
        return RightManager.getInstance().getObjectRight("414", 1);
    }

    protected boolean canModifyPerimeter()
    {
        return RightManager.getInstance().getObjectRight("414", 7);
    }

    protected boolean canDeletePerimeter()
    {
        // The && short-circuits, so the alert-link check only runs when the delete right is
        // granted.
        return RightManager.getInstance().getObjectRight("414", 2) && isPerimeterNotLinkToAlert();
    }

    protected String helpChapter()
    {
        return "modules/contrats_garanties/contrats_-_garanties/gestion_des_contrats/ajouter_un_perimetre_de_maintenance.htm";
    }
}
