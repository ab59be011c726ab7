package net.torlatix.component.a3dxmltree.event;

import java.awt.Component;

/**
 * Event whether pop-up menu becoming visible or not.
 * 
 */
public interface A3DXMLTreePopUp {

	/**
	 * Method called when the pop-up menu is displayed.
	 * On this event, the popup is requested to be displayed next to the invoked component with its origin at <br> (origin + deltax, origin + deltay)<br>
	 * in the coordinate space of component. <br>
	 * @param invoker {@link Component} which calls that event.
	 * @param deltaX X movement (in pixels) from the origin.
	 * @param deltaY Y movement (in pixels) from the origin.
	 */
	public void onPopUpMenuBecomingVisible(Component invoker, int deltaX, int deltaY);
	
}
