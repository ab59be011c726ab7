/*
 * Account-picking variant of the object choice dialog: an account choice panel, with its
 * archived-accounts toggle, fills the center and validation buttons sit below.
 */
package net.torlatix.mi.graphics.configuration.coordinator.common.detail.useraccount;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.mi.graphics.shared.A3DObjectChoiceDialog;

public class A3DAccountChoiceDialog extends A3DObjectChoiceDialog {
	private static final long serialVersionUID = 6862870747707914076L;

	public A3DAccountChoiceDialog(Frame owner, String title, boolean modalityType, List<String> lstObjectTypeId,
	        boolean showArchivedObjects) {
		super(owner, title, modalityType, lstObjectTypeId, showArchivedObjects);
	}

	/**
	 * Replaces the parent's content: the choice panel is forced to 400 pixels wide while keeping
	 * its own preferred height.
	 */
	@Override
	public void initUI(List<String> lstObjectTypeId, boolean showArchivedObjects) {
		this.setLayout(new BorderLayout());

		this.objectChoicePanel = new A3DAccountChoicePanel(lstObjectTypeId, showArchivedObjects);
		this.objectChoicePanel.setPreferredSize(new Dimension(400, (int) this.objectChoicePanel.getPreferredSize().getHeight()));
		this.add(this.objectChoicePanel, BorderLayout.CENTER);
		this.a3dValidationButtonsPanel = new A3DValidationButtonsPanel();
		// OK starts disabled while Cancel stays usable.
		this.a3dValidationButtonsPanel.setOKButtonEnabled(false);
		this.a3dValidationButtonsPanel.setCancelButtonEnabled(true);
		this.add(this.a3dValidationButtonsPanel, BorderLayout.SOUTH);
	}
}
