/*
 * Abstract renderer that builds each menu item's component and reports an item size; MiniMenu sums
 * these sizes to size each tab's list.
 */
package net.torlatix.client.menuxp;

import java.awt.Component;
import java.awt.Dimension;

public abstract class MenuXPItemRenderer {

	/**
	 * Static, so one flag is shared by all renderers; MenuAnimationTimer clears it while a tab
	 * animates.
	 */
	static boolean rollOverEnable = true;

	public static boolean isRollOverEnable() {
		return rollOverEnable;
	}

	public static void setRollOverEnable(boolean enable) {
		rollOverEnable = enable;
	}

	public abstract Dimension getItemDimension();

	public abstract Component getMenuXPItemRendererComponent(MenuXP menuXP, Object objet, boolean isItemSelected, boolean isTabSelected, boolean hasFocus, int nTabIndex, int nItemIndex);

}
