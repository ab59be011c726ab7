/*
 * Callback that receives each color a chooser panel reports as selected.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.colorcombobox;

import java.awt.Color;

public interface IA3DEngineColorchooserPanelObserver {
	public void onColorSelected(Color selectedColor);
}
