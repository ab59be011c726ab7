package net.torlatix.component.combochoicepane;

import java.awt.event.FocusEvent;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A field with a popup that closes itself: ListenerToClosePaneField closes the popup on a click
 * outside the field's own components and outside the popup.
 */
public interface IA3DAutoClosePanel {

	public void openPopup();

	/**
	 * e may be null; ListenerToClosePaneField passes null.
	 */
	public void closePopup(FocusEvent e);

	/**
	 * True when one click outside closes the popup.
	 */
	public boolean isSingleClickCloseMode();

	public void manageParentFocus();

	/**
	 * The components of the field itself; a click on one of them is left to the field.
	 */
	public Collection<JComponent> getOwnMouseEventComponent();

	/**
	 * Null, or not showing, when no popup is open; clicks are then ignored.
	 */
	public JPanel getPopupPanel();

	/**
	 * The component the popup chooses from.
	 */
	public Object getDataSourceComponent();
}
