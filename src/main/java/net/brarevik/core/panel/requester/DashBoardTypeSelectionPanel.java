/*
 * Swing panel that, once init is called, shows a left-aligned combo of two dashboard type texts
 * taken from the locale constants. The combo is a local variable, so the panel keeps no handle on
 * it and only the listener sees a selection, as the selected String.
 */
package net.brarevik.core.panel.requester;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import net.brarevik.core.commons.constants.LocaleConstantsFr;
import net.brarevik.core.commons.constants.LocaleConstantsFrOld;

/**
 * Combo of the dashboard types, whose selected text the listener reads.
 */
public class DashBoardTypeSelectionPanel extends RequesterParamPanel {

	private static final long serialVersionUID = -2712316069930125372L;

	public void init(ActionListener dashBoardTypeComboListener) {
		super.initPanel(LocaleConstantsFrOld.KEY_DASHBOARD_TYPE);
		setLayout(new FlowLayout(FlowLayout.LEFT));
		JComboBox dashBoardTypeCombo = new JComboBox(new String[] { LocaleConstantsFr.KEY_MINISTERIAL_INDICATORS,
				LocaleConstantsFrOld.KEY_POLITIC_INDICATORS });
		// A null listener is allowed and leaves the combo unobserved.
		if (dashBoardTypeComboListener != null) {
			dashBoardTypeCombo.addActionListener(dashBoardTypeComboListener);
		}
		add(dashBoardTypeCombo);
	}
}
