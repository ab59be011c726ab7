/*
 * Single callback signalling that the style data shown in the tree table changed.
 */
package net.torlatix.mn.graphics.configuration.colorpanel.interfaces;

public interface A3DEngineStyleSetupTreeTablePanelEvent {
	public void onStyleDataChanged();
}
