/*
 * Declares three no-argument callbacks that a listener implements to handle requests to get setup
 * colors, get initial colors, or reinitialize colors.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.interfaces;

public interface IA3DEngineColorTablePanelEvent
{
	public void onGetSetupColorsEvent();
	
	public void onGetInitColorsEvent();
	
	public void onReinitColorsEvent();
}
