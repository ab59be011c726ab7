/*
 * Declares one no-argument callback, onRowModified, that an observer implements to hear about a
 * row change in a table model.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.interfaces;

public interface IA3DEngineColorTableModelObserver 
{
	public void onRowModified();

}
