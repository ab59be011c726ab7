/*
 * Callback fired when a single filter panel replaces its value panel.
 */
package net.torlatix.shared.graphics.customfiltereditor.interfaces;

import javax.swing.JPanel;

public interface ISingleFilterPanelObserver {
	public void onValuePanelChanged( ISingleFilterPanel source, JPanel newValuePanel );
}
