package net.torlatix.component.a3dfield.textfield;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

/**
 * Listens to global AWT events; mouse clicks are recognised but currently trigger nothing.
 */
public class ListenerToCloseTextAreaGlassPane implements AWTEventListener 
{
	
	private A3DTextArea textArea;

	public ListenerToCloseTextAreaGlassPane(A3DTextArea textArea)
	{
		super();
		this.textArea = textArea;	
	}
	
	public void eventDispatched(AWTEvent event) 
	{
		if (event.getID() == MouseEvent.MOUSE_CLICKED) 
		{
		}
	}
	

}
