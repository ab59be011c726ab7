/*
 * Wraps a coordinator PRT panel in a view-only dialog whose button row keeps only cancel,
 * relabelled "Fermer".
 */
package net.torlatix.ad.graphics.prt.table;

import java.awt.Frame;

import net.torlatix.shared.graphics.dialog.GenericPanelContainerDialog;

/**
 * Lecture seule.
 */
public class CoordinatorCampainPRTDialog extends GenericPanelContainerDialog<CoordinatorCampainPRTPanel> {

	private static final long serialVersionUID = 8585319007351379531L;

	public CoordinatorCampainPRTDialog(Frame owner, CoordinatorCampainPRTPanel panel) {
		super(owner, panel);
		initUI();
	}

	private void initUI() {
		// OK is both disabled and hidden, so closing is the only action left.
		validationButtonsPanel.setOKButtonEnabled(false);
		validationButtonsPanel.setOKButtonVisible(false);
		validationButtonsPanel.setCancelButtonName("Fermer");
	}
}
