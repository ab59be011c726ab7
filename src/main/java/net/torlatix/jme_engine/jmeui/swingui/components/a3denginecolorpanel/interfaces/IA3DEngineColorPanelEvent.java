/*
 * Declares a single no-argument callback that implementers receive when the color panel signals a
 * close event.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.interfaces;

public interface IA3DEngineColorPanelEvent
{
	public void onCloseColorPanelEvent();
}
