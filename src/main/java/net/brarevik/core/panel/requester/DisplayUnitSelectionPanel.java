package net.brarevik.core.panel.requester;

import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.brarevik.core.commons.reporting.enumeration.CrossCheckUnit;
import net.brarevik.core.commons.reporting.enumeration.DisplayUnit;
import net.brarevik.core.commons.reporting.enumeration.ReportType;

/**
 * Radio buttons for the unit the consumptions are shown in and for the cross-check unit; each
 * button's text is the display name the listeners match against. No button is selected at first.
 */
public class DisplayUnitSelectionPanel extends RequesterParamPanel {

	private static final long serialVersionUID = -6402541470905616307L;

	/**
	 * Energy and usage reports offer the same units.
	 */
	public void init(ActionListener displayUnitSelectionListener, ActionListener crossCheckUnitSelectionListener,
			ReportType reportType) {
		super.initPanel("Unité");
		// Two columns side by side: the unit buttons on the left and the cross-check buttons on
		// the right, one button per row.
		setLayout(new GridLayout(1, 2));

		JPanel unitPanel = new JPanel(new GridLayout(0, 1));
		// Each list has its own group, so one unit and one cross-check unit can be selected
		// together; a single shared group would make them exclude each other.
		ButtonGroup unitGroup = new ButtonGroup();
		for (DisplayUnit displayUnit : DisplayUnit.values()) {
			addRadioButton(displayUnit.getDisplayName(), displayUnitSelectionListener, unitGroup, unitPanel);
		}
		add(unitPanel);

		JPanel crossCheckPanel = new JPanel(new GridLayout(0, 1));
		ButtonGroup crossCheckGroup = new ButtonGroup();
		for (CrossCheckUnit crossCheckUnit : CrossCheckUnit.values()) {
			addRadioButton(crossCheckUnit.getDisplayName(), crossCheckUnitSelectionListener, crossCheckGroup,
					crossCheckPanel);
		}
		add(crossCheckPanel);
	}

	/**
	 * A null listener still adds the button, just without an action listener. The group keeps at
	 * most one of its buttons selected.
	 */
	static JRadioButton addRadioButton(String text, ActionListener listener, ButtonGroup group, JPanel panel) {
		JRadioButton button = new JRadioButton(text);
		if (listener != null) {
			button.addActionListener(listener);
		}
		group.add(button);
		panel.add(button);
		return button;
	}
}
