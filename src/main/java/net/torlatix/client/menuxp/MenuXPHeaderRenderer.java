/*
 * Supplies the clickable header label for each MenuXP tab; MiniMenu casts the result to TabLabel.
 */
package net.torlatix.client.menuxp;

import javax.swing.JLabel;

public interface MenuXPHeaderRenderer {

	public JLabel getMenuXPHeaderRendererComponent(MenuXP menuXP, Object obj, boolean isTabSelected, boolean isTabExpanded, int nTabIndex);

}
