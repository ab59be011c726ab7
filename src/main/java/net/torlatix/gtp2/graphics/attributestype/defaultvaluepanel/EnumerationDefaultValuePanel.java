/*
 * Single-selection list panel for enumeration attributes, type "ENU". As an
 * IConditionEnumValuePanel, its selection queries read the underlying JList and the stored
 * selection mode.
 */
package net.torlatix.gtp2.graphics.attributestype.defaultvaluepanel;

import javax.swing.ListSelectionModel;

import net.torlatix.shared.graphics.conditioneditor.interfaces.IConditionEnumValuePanel;

public class EnumerationDefaultValuePanel extends AbstractListDefaultValuePanel implements IConditionEnumValuePanel {
	private static final long serialVersionUID = -564610556782919574L;

	


	@Override
	public void initGUI() {
		super.initGUI(ListSelectionModel.SINGLE_SELECTION);
	}

	@Override
	public boolean isEnumeration() {
		return true;
	}

	@Override
	protected void defineType() {
		type = "ENU";
	}

	@Override
	public void changeSelectionModel(int selectionMode) {
		setSelectionModel(selectionMode);
		getEnumFieldPane().setSelectionMode(selectionMode);
	}

	@Override
	public int getNbSelectedValues() {
		// Counts the JList's selected rows, so this is 0 once the selection is cleared.
		return getEnumFieldPane().getDataList().getSelectedValues().length;
	}

	@Override
	public void clearSelection() {
		// Delegates to clearValue, which selects the empty entry instead of emptying the selection
		// directly.
		clearValue();

	}

	@Override
	public int getSelectionMode() {
		return selectionModel;
	}
}
