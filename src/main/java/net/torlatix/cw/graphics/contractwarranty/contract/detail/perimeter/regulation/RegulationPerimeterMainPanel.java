/*
 * Shows and manages the regulation perimeters of one contract in a sortable table. It fills the
 * hooks of the shared perimeter panel: how a new perimeter is created, how rows are loaded, and
 * which object rights allow creating, modifying and deleting.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.regulation;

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

public class RegulationPerimeterMainPanel extends AbstractPerimeterMainPanel
{
	private static final long serialVersionUID = 8122484973394605520L;

	public RegulationPerimeterMainPanel(Contract contract, boolean strictReadOnly, boolean softReadOnly)
	{
		super(contract, strictReadOnly, softReadOnly);
	}

	@Override
	protected ContractPerimeter createContractPerimeter()
	{
		// The new perimeter is tied to the current workspace, the logged-in user id and this
		// panel's contract.
		return (ContractPerimeter) GMAODataFactory.getCWDataFactory().createContractRegulationPerimeter(DeskTopFrame.getCurrentWorkspace().getId(),
				DeskTopFrame.getDeskTopManager().getUserId(), getContract());
	}

	@Override
	protected void initTableModel()
	{
		// Rows and cached values are cleared first so that a reload never duplicates perimeters.
		// With no contract or no regulation map, the table stays empty.
		getSortableTableModel().clean();
		getSortableTableModel().invalidateAllCache();

		ContractWarrantyConfiguration conf = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(DeskTopFrame.getCurrentWorkspace().getId());

		Map<String, GMAOObject> allPerim = null;
		if (getContract() != null && (allPerim = getContract().getRegulationPerimeterMap()) != null)
		{
			ContractPerimeterWrapper wp = null;
			for (GMAOObject perimeter : allPerim.values())
			{
				// Each map value is cast to ContractPerimeter and given the contract view map, or
				// null when the workspace has no configuration.
				wp = new ContractPerimeterWrapper((ContractPerimeter) perimeter);
				wp.setLstView(conf != null ? conf.getContractViewMap() : null);
				this.getSortableTableModel().add(wp);
			}

		}
		// The event is fired once, after all rows are added, rather than once per row.
		getSortableTableModel().fireTableDataChanged();
	}

	// Rights are checked on the regulation perimeter object type
	@Override
	protected boolean canCreatePerimeter()
	{
		return RightManager.getInstance().getObjectRight("430", 1);
	}

	@Override
	protected boolean canModifyPerimeter()
	{
		return RightManager.getInstance().getObjectRight("430", 7);
	}

	@Override
	protected boolean canDeletePerimeter()
	{
		// Deletion also needs isPerimeterNotLinkToAlert to hold. That check is evaluated only
		// after the delete right is granted.
		return RightManager.getInstance().getObjectRight("430", 2) && isPerimeterNotLinkToAlert();
	}

	@Override
	protected String helpChapter()
	{
		return "modules/contrats_garanties/contrats_-_garanties/gestion_des_contrats/ajouter_un_perimetre_reglementaire.htm";
	}

}
