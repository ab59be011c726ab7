/*
 * Default-value panel for a boolean attribute, built from two grouped radio buttons, vrai and
 * faux, with faux selected at start. Selecting either button notifies observers with "OUI" or
 * "NON". The same two strings are read by getDefaultValue and written by setDefaultValue.
 */
package net.torlatix.gtp2.graphics.attributestype.defaultvaluepanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import net.torlatix.shared.A3DStringUtils;

public class BooleanDefaultValuePanel extends AbstractDefaultValuePanel {

	private static final long serialVersionUID = 831799549915269916L;

	protected JRadioButton vrai;

	protected JRadioButton faux;

	protected ButtonGroup buttonGroup;


	public BooleanDefaultValuePanel() {
		super();
	}


	@Override
	public void setNecessary(boolean necessary) {
		this.necessary = necessary;
	}

	/**
	 * Does not call super.initGUI, so no tooltip is set and the panel keeps JPanel's default
	 * FlowLayout, which shows both buttons side by side.
	 */
	@Override
	public void initGUI() {
		vrai = new JRadioButton("Vrai");
		faux = new JRadioButton("Faux", true);
		buttonGroup = new ButtonGroup();

		buttonGroup.add(vrai);
		buttonGroup.add(faux);

		add(vrai);
		add(faux);
	}

	@Override
	public void initEvent() {
		if (vrai != null) {

			vrai.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					manageDefaultValueChange(true);
				}
			});
		}

		if (faux != null) {
			faux.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					manageDefaultValueChange(false);
				}
			});
		}

	}

	/**
	 * Only the default-value and value observers are told; unlike the text-field panels, no
	 * forced-change event is sent.
	 */
	protected void manageDefaultValueChange(boolean b) {

		if (b) {
			manageCommonDefaultValueChange("OUI");
			manageCommonValueChange("OUI");

		}
		else {
			manageCommonDefaultValueChange("NON");
			manageCommonValueChange("NON");

		}
	}

	@Override
	public boolean isValidForSave() {
		// When necessary is true, the panel is valid only if a button is selected, which fails
		// only after clearValue.
		return necessary ? vrai.isSelected() || faux.isSelected() : true;
	}

	@Override
	public boolean isBoolean() {
		return true;
	}

	@Override
	public String getDefaultValue() {
		if (vrai.isSelected()) {
			return "OUI";
		}
		else if (faux.isSelected()) {
			return "NON";
		}
		return null;
	}

	@Override
	protected void defineType() {
		type = "BOO";
	}

	@Override
	public void setDefaultValue(String defaultValue) {
		// Null or empty input leaves the buttons unchanged, and any string other than exactly
		// "OUI", such as "oui", selects faux. setSelected fires no ActionEvent, so observers are
		// not notified.
		if (A3DStringUtils.stringNotNullOrEmpty(defaultValue)) {
			vrai.setSelected(defaultValue.equals("OUI"));
			// A button group ignores deselection, so the other button must be selected explicitly
			faux.setSelected(!defaultValue.equals("OUI"));
		}
	}

	@Override
	public void clearValue() {
		buttonGroup.clearSelection();
	}

	@Override
	public void setValue(String value) {
		setDefaultValue(value);
		// Unlike setDefaultValue, an empty value here deselects both buttons.
		if (!A3DStringUtils.stringNotNullOrEmpty(value)) {
			clearValue();
		}
	}
}
