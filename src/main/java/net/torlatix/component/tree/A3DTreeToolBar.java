package net.torlatix.component.tree;

import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * Tool bar of tree actions; with showToolTipText the action names go in tooltips instead of on
 * the buttons.
 */
public class A3DTreeToolBar extends JToolBar {

	private static final long serialVersionUID = 1L;

	private boolean showToolTipText;

	/**
	 * @param toolbarType the orientation, JToolBar.HORIZONTAL or JToolBar.VERTICAL
	 */
	public A3DTreeToolBar(String name, int toolbarType, boolean showToolTipText) {
		super(name, toolbarType);
		this.showToolTipText = showToolTipText;
	}

	public JButton addButton(A3DAction action) {
		JButton b = add(action);
		if (showToolTipText) {
			// Text is hidden only when an icon can stand in for it.
			b.setHideActionText(action.getIcon() != null);
			// Falls back to the action name, since the button may show only its icon.
			b.setToolTipText(action.getToolTipText() != null ? action.getToolTipText() : action.getName());
		} else {
			b.setHideActionText(false);
			b.setToolTipText(action.getToolTipText());
		}
		return b;
	}
}
