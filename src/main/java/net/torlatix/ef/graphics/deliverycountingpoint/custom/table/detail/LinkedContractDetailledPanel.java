/*
 * Contract detail panel shown as the expanded content of a linked contract row, made non-editable
 * and supplying no information panel or validation buttons.
 */
package net.torlatix.ef.graphics.deliverycountingpoint.custom.table.detail;

import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.ContractDetailedPanel;
import net.torlatix.cw.graphics.contractwarranty.contract.table.model.ContractWrapper;

public class LinkedContractDetailledPanel extends ContractDetailedPanel {
	 
	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 1866025098344535389L;

	public LinkedContractDetailledPanel(ContractWrapper contractWrapper) {
		super(contractWrapper);
	}
	
	@Override
	protected void initData() {
		super.initData();
		// Applied after the base initialization, so the data it loads ends up non-editable.
		setReadOnly(true);
	}
	
	@Override
	protected A3DToolTipPanel createInformationPanel() {
		return null;
	}
	
	@Override
	protected A3DValidationButtonsPanel createValidationPanel() {
		return null;
	}
}
