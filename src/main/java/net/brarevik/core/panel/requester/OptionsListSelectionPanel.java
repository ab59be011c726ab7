package net.brarevik.core.panel.requester;

import java.awt.GridLayout;

import javax.swing.JCheckBox;

import net.brarevik.core.commons.constants.LocaleConstantsFr;
import net.brarevik.core.commons.reporting.GraphType;

/**
 * Report options: whether the hot and cold degree days are shown, and the graph type.
 */
public class OptionsListSelectionPanel extends RequesterParamPanel {

	private static final long serialVersionUID = -5140176120393557012L;

	private JCheckBox djuChaudCheckBox;
	private JCheckBox djuFroidCheckBox;
	private final GraphType graphType = new GraphType();

	public void init() {
		super.initPanel("Options");
		setLayout(new GridLayout(0, 1));
		// Both boxes start unchecked, so both options are off until the user ticks them.
		djuChaudCheckBox = new JCheckBox(LocaleConstantsFr.KEY_OPTION_DJU_CHAUD);
		djuFroidCheckBox = new JCheckBox(LocaleConstantsFr.KEY_OPTION_DJU_FROID);
		add(djuChaudCheckBox);
		add(djuFroidCheckBox);
	}

	/**
	 * init must run first: before it the check boxes are null and this throws
	 * NullPointerException.
	 */
	public boolean isDjuChaudOptionEnabled() {
		return djuChaudCheckBox.isSelected();
	}

	public boolean isDjuFroidOptionEnabled() {
		return djuFroidCheckBox.isSelected();
	}

	/**
	 * The graph type has no choice yet: the one type of the panel.
	 */
	public GraphType getSelectedGraphType() {
		// Always the same instance, so every caller shares one GraphType.
		return graphType;
	}
}
