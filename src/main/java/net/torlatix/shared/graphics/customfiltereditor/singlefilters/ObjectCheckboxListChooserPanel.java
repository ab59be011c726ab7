/*
 * Check box list chooser whose info text asks the user to choose one or more objects.
 */
package net.torlatix.shared.graphics.customfiltereditor.singlefilters;

import net.torlatix.component.combochoicepane.A3DComboCheckBoxListChoicePane;

public class ObjectCheckboxListChooserPanel extends A3DComboCheckBoxListChoicePane {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getInfoText() {
		return "Choisir un ou plusieurs objets";
	}

}
