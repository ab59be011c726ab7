/*
 * List panel for multiple-choice attributes, type "ENM", that allows several enum values at once
 * through MULTIPLE_INTERVAL_SELECTION; it changes nothing else.
 */
package net.torlatix.gtp2.graphics.attributestype.defaultvaluepanel;

import javax.swing.ListSelectionModel;

public class MultipleChoiceDefaultValuePanel extends AbstractListDefaultValuePanel {
	private static final long serialVersionUID = 6850108006410048211L;




	@Override
	public void initGUI() {
		super.initGUI(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

	}

	@Override
	public boolean isMultipleChoice() {
		return true;
	}

	@Override
	protected void defineType() {
		type = "ENM";
	}

}
