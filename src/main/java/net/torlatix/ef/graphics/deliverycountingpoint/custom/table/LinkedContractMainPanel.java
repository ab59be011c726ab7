/*
 * Lists the contracts given as a map from object id to contract, and each row can expand into a
 * cached, read-only detail panel. setContractMap stores the map, fills the data model through
 * initData and then refreshes the open and close buttons, while clean empties the model again. Row
 * values come from one attribute query built from the map's keys and the category/attribute pairs
 * of getContractAttributesList.
 */
package net.torlatix.ef.graphics.deliverycountingpoint.custom.table;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JToolBar;

import net.torlatix.cw.graphics.contractwarranty.contract.ContractMainPanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.ContractDetailedPanel;
import net.torlatix.cw.graphics.contractwarranty.contract.table.model.ContractWrapper;
import net.torlatix.cw.objects.contract.Contract;
import net.torlatix.ef.graphics.deliverycountingpoint.custom.table.detail.LinkedContractDetailledPanel;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LinkedContractMainPanel extends ContractMainPanel {

	private static final long serialVersionUID = 903453235011205473L;

	private Map<String,GMAOObject> contractMap;
	private Map<ContractWrapper, ContractDetailedPanel> detailByContract;
	
	public LinkedContractMainPanel() {
		this((Map<String,GMAOObject>)null);
	}
	
	public LinkedContractMainPanel(Map<String,GMAOObject> contractMap) {
		setContractMap(contractMap);
	}

	@Override
	protected JToolBar createToolbar() {
		List<IGenericAction> lstObservers = new ArrayList<>();
		lstObservers.add(getGenericActionAdapter());
		GenericTableToolbar tb = new GenericTableToolbar();
		openButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers, "Ouvre le contrat", "Ouverture contrat"), false, false);
		closeButton = tb.setAction(GenericActionFactory.createCloseAction(lstObservers, "Ferme le contrat","Ferme le contrat"), false, false);
		return tb;
	}
	
	@Override
	protected void refreshToolbar() {
		openButton.setEnabled(isOpenBtEnabled());
		closeButton.setEnabled(isCloseBtEnabled());
	}

	@Override
	protected boolean isOpenBtEnabled() {
		// Open needs exactly one selected row, a non-empty model and a row that is not expanded.
		// Close is the same test with expansion required, so with one row selected only one of the
		// two is enabled.
		return getTable().getSelectedRowCount()==1&&getDataModel().getRowCount()>0&&!getTable().isExpanded(getTable().getSelectedRow());
	}

	@Override
	protected boolean isCloseBtEnabled() {
		return getTable().getSelectedRowCount()==1&&getDataModel().getRowCount()>0&&getTable().isExpanded(getTable().getSelectedRow());
	}

	@Override
	public void initData() {
		if (A3DUtils.mapNotNullOrEmpty(contractMap)) {
			// Attributes for all contract ids are queried in one call, and the loop walks from the
			// first returned node along its siblings.
			NodeList lstNode = getAttributesList(new ArrayList<>(contractMap.keySet()), getContractAttributesList());
			ContractWrapper curCw = null;
			Node currentNode = lstNode.item(0);
			while (currentNode!=null) {
				String objId = A3DXMLUtils.tryToGetValue(currentNode, "OBJ_ID");
				// Nodes without an OBJ_ID value are skipped. Any other node is paired with the
				// contract stored under that id, which must be a Contract for the cast.
				if (A3DStringUtils.stringNotNullOrEmpty(objId)) {
					curCw = new ContractWrapper((Contract)contractMap.get(objId));
					curCw.initColumns(currentNode);
					getDataModel().add(curCw);
				}
				currentNode = currentNode.getNextSibling();
			}
		}
	}

	/** @return the ContractWrapper AttributesList */
	protected String[][] getContractAttributesList() {
		// The two arrays are read in parallel by index, so they must stay the same length. For
		// example, index 3 pairs category "12" with attribute "354".
		String[] tabCat = {
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				"12",
				"12",
				"12",
				"13",
				"13",
		};
		String[] tabAtt = {
				"4",
				"348",
				"352",
				"354",
				"356",
				"355",
				"357",
				"358",
		};
		return new String[][]{tabCat,tabAtt};
	}

	@Override
	protected Component manageCreateChildComponent(Object value) {
		if (value!=null) {
			ContractWrapper cw = (ContractWrapper)value;
			// Detail panels are cached per wrapper, so collapsing and re-expanding a row reuses
			// the same panel, and clean() leaves this cache untouched.
			if (!getDetailByContract().containsKey(cw)) {
				ContractDetailedPanel detailedPanel = new LinkedContractDetailledPanel(cw);
				getDetailByContract().put(cw, detailedPanel);
			}
			this.detailedPanel = getDetailByContract().get(cw);
			// An expanded row can only be closed, so both buttons are switched here directly.
			openButton.setEnabled(false);
			closeButton.setEnabled(true);
			return buildHierarchialComponent(getDetailByContract().get(cw));
		}
		return null;
	}
	
	@Override
	protected boolean showSelectedLineInfoPanel() {
		return false;
	}

	/**
	 * @return the detailByContract
	 */
	protected Map<ContractWrapper, ContractDetailedPanel> getDetailByContract() {
		if (detailByContract==null) {
			detailByContract = new HashMap<>();
		}
		return detailByContract;
	}

	/**
	 * @param contractMap the contractMap to set
	 */
	public void setContractMap(Map<String, GMAOObject> contractMap) {
		this.contractMap = contractMap;
		// initData appends rows without clearing the model, so rows from an earlier map remain
		// unless clean() ran first. refreshToolbar dereferences both buttons, so createToolbar
		// must have run before this call.
		initData();
		refreshToolbar();
	}
	
	public void clean() {
		getDataModel().clean();
		getDataModel().invalidateAllCache();
		refreshToolbar();
	}
}
