/*
 * Builds the table of reminder perimeters for a contract on top of AbstractPerimeterMainPanel.
 * initTableModel rebuilds the sortable model from the contract's reminder perimeter map, wrapping
 * each entry in a ContractPerimeterWrapper that carries the workspace's configured contract views.
 * createContractPerimeter gets a new reminder perimeter from the CW data factory for the current
 * workspace, user and contract. The three can* methods gate creation, modification and deletion
 * through RightManager object rights, and deletion also requires isPerimeterNotLinkToAlert.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter;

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

/**
 * Panel de gestion des perimetres de rappels.
 * 
 */
public class RappelPerimeterMainPanel extends AbstractPerimeterMainPanel {

	private static final long serialVersionUID = 7786293859076773558L;

	/**
	 * @param contract
	 * @param strictReadOnly
	 * @param softReadOnly
	 */
	public RappelPerimeterMainPanel(Contract contract, boolean strictReadOnly, boolean softReadOnly) {
		super(contract, strictReadOnly, softReadOnly);
	}

	/**
	 * Initialise le contenu de la table à partir des perimetres de rappels
	 * existant.
	 */
	@Override
	protected void initTableModel() {
		// Clearing the model and then its caches lets the method be called again without keeping
		// rows or cached values from an earlier fill.
		getSortableTableModel().clean();
		getSortableTableModel().invalidateAllCache();
		// Récupère les vues configurées dans les options administrateur
		ContractWarrantyConfiguration conf = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		// Ajoute tous les perimetres au model de la table
		Map<String, GMAOObject> allPerim = null;
		// The map is assigned inside the condition; a null contract or a null map leaves the table
		// empty but still sorted and refreshed.
		if (getContract() != null && (allPerim = getContract().getRappelPerimeterMap()) != null) {
			ContractPerimeterWrapper wp = null;
			for (GMAOObject perimeter : allPerim.values()) {
				// The cast requires every value of the reminder perimeter map to be a
				// ContractPerimeter, or a ClassCastException stops the fill midway.
				wp = new ContractPerimeterWrapper((ContractPerimeter) perimeter);
				// The configuration is read once before the loop; without one, every wrapper gets
				// null views.
				wp.setLstView(conf != null ? conf.getContractViewMap() : null);
				getSortableTableModel().add(wp);
			}
		}
		// Sorting on column index 1 before the change event means listeners first see the sorted
		// order.
		getSortableTable().sortColumn(1);
		// Demande un rafraichissement de la table 
		getSortableTableModel().fireTableDataChanged();
	}
	
	/* (non-Javadoc)
	 * @see net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.AbstractPerimeterMainPanel#createContractPerimeter()
	 */
	@Override
	protected ContractPerimeter createContractPerimeter() {
		return (ContractPerimeter) GMAODataFactory.getCWDataFactory().createContractRappelPerimeter(DeskTopFrame.getCurrentWorkspace().getId(), DeskTopFrame.getDeskTopManager().getUserId(), getContract());
	}

	/**
	 * @see net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.AbstractPerimeterMainPanel#canCreatePerimeter()
	 */
	@Override
	protected boolean canCreatePerimeter() {
		// The same object right identifier is checked here and in the next two methods, with only
		// the second argument differing.
		return RightManager.getInstance().getObjectRight("415", 1);
	}

	/**
	 * @see net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.AbstractPerimeterMainPanel#canModifyPerimeter()
	 */
	@Override
	protected boolean canModifyPerimeter() {
		return RightManager.getInstance().getObjectRight("415", 7);
	}

	/**
	 * @see net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.AbstractPerimeterMainPanel#canDeletePerimeter()
	 */
	@Override
	protected boolean canDeletePerimeter() {
		// Because of the short-circuit, the alert link is only checked when the right is granted.
		return RightManager.getInstance().getObjectRight("415", 2) &&
		isPerimeterNotLinkToAlert();
	}

	/**
	 * @see net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.AbstractPerimeterMainPanel#helpChapter()
	 */
	@Override
	protected String helpChapter() {
		// Relative path of the help page for this panel, handed to the parent panel.
		return "modules/contrats_garanties/contrats_-_garanties/gestion_des_contrats/ajouter_un_perimetre_de_rappel.htm";
	}

}
