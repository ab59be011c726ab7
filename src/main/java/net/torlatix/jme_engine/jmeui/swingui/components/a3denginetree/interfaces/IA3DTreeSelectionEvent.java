package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.interfaces;

/**
 * 
 * Graphic events interface
 *
 */
public interface IA3DTreeSelectionEvent {	
	
	/**
	 * Send selection to object which notify the selection of object selection
	 * @param object
	 */
	public void fireTreeSelectionEvent(Object object);
}
