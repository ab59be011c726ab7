/*
 * Adds the energy-and-fluids behaviour to the contract perimeter tab built by
 * AbstractPerimeterMainPanel. It creates new perimeters for the current workspace and user, and it
 * fills the table from the contract's EF perimeter map. It also chooses which rights gate
 * creation, modification and deletion, which delivery counting point views serve for localisation,
 * and which help page opens. getSortableTableModel builds the model on its first call and fills it
 * at once through initTableModel, so later calls reuse the same filled model.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.ef;

import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataFactory;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.AbstractPerimeterMainPanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.table.model.ContractPerimeterModel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.table.model.ContractPerimeterWrapper;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.ef.table.model.EFContractPerimeterModel;
import net.torlatix.cw.objects.contract.Contract;
import net.torlatix.cw.objects.contract.ContractPerimeter;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.objects.setting.EFConfiguration;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.gtputils.GTPUtils;
import net.torlatix.shared.rightmanager.RightManager;

/**
 * 
 * 				L'onglet Périmètre du détail d'un contrat EF
 * 
 * 
 *
 */
public class EFPerimeterMainPanel extends AbstractPerimeterMainPanel {

	
	
	private static final long serialVersionUID = 1886952433387616138L;

	public EFPerimeterMainPanel(Contract contract, boolean strictReadOnly, boolean softReadOnly)
	{
		super(contract, strictReadOnly, softReadOnly);
	}
	
	@Override
	protected ContractPerimeter createContractPerimeter() 
	{
		// The factory gets the workspace id, the user id and the contract, and its result is cast
		// to ContractPerimeter for the abstract panel.
		return (ContractPerimeter) GMAODataFactory.getCWDataFactory()
				.createContractEFPerimeter(	DeskTopFrame.getCurrentWorkspace().getId(), 
				DeskTopFrame.getDeskTopManager().getUserId(), 
				getContract());
	}
	
	@Override
	protected void initTableModel() 
	{
		
		// Rows and cache are cleared first so that calling this again reloads the table instead of
		// appending duplicate rows.
		getSortableTableModel().clean();
		getSortableTableModel().invalidateAllCache();
		// Read once per reload; when it is null, every wrapper gets a null view map.
		ContractWarrantyConfiguration conf = 	GMAODataManager
												.getCWDataManager()
												.getContractWarrantyConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		Map<String, GMAOObject> allPerim = null;
		
		// With no contract or no EF perimeter map, the loop is skipped and the table stays empty.
		if(getContract() != null && (allPerim = getContract().getEFPerimeterMap()) != null)
		{
			ContractPerimeterWrapper wp = null;
			for(GMAOObject perimeter : allPerim.values())
			{
				wp = new ContractPerimeterWrapper((ContractPerimeter) perimeter);
				// Every wrapper receives the same contract view map from the configuration.
				wp.setLstView(conf != null ? conf.getContractViewMap() : null);
				
				getSortableTableModel().add(wp);
			}
		}
		
		// Fired even when nothing was added, so the view also shows the cleared state.
		getSortableTableModel().fireTableDataChanged();
		
	}
	
	@Override
	protected boolean canCreatePerimeter() 
	{
		// Creation, modification and deletion all query object code "453", each with its own right
		// code; the answer comes from RightManager for the current session.
		return RightManager.getInstance().getObjectRight("453", 1);
	}
	
	@Override
	protected boolean canModifyPerimeter() 
	{
		return RightManager.getInstance().getObjectRight("453", 7);
	}

	@Override
	protected boolean canDeletePerimeter() 
	{
		return RightManager.getInstance().getObjectRight("453", 2);
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getLocalisationInstanceViewMap() 
	{
		EFConfiguration conf = GMAODataManager.getEFDataManager().getEFConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		
		// Returns null, not an empty map, when there is no EF configuration or its delivery
		// counting point view list is empty.
		if(conf != null && A3DUtils.listNotNullOrEmpty(conf.getDeliveryCountingPointViewList())) 
			return (GTPUtils.convertListOfViewsToMapOfViews(conf.getDeliveryCountingPointViewList()) );
		
		return null;
	}
	
	@Override
	protected ContractPerimeterModel getSortableTableModel()
	{
		if (sortableTableModel == null) 
		{
			// The field is assigned before initTableModel runs, so the getSortableTableModel calls
			// inside it return this model instead of recursing.
			sortableTableModel = new EFContractPerimeterModel();
			initTableModel();
		}
		return sortableTableModel;
	}
	
	@Override
	protected String helpChapter() 
	{
		return "modules/contrats_garanties/contrats_-_garanties/gestion_des_contrats/ajouter_un_perimetre_energies_et_fluides.htm";
	}

}
