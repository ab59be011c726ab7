/*
 * Turns mouse clicks into selection requests. A click records its position in component
 * coordinates, together with a mode, as one pending SelectionBin. The next mouse update hands it
 * to the ProxySelectionManager. The mode is 1 when the keyboard poll last saw Alt held and 0
 * otherwise.
 */
package net.torlatix.viewer3d.engine.behavior;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.logging.Logger;

import javax.vecmath.Point2d;

import net.torlatix.viewer3d.engine.selection.ProxySelectionManager;
import net.torlatix.viewer3d.engine.selection.SelectionBin;

public class SelectionBehavior implements IMouseBehavior,IKeyboardBehavior {
	private static Logger logger = Logger.getLogger(SelectionBehavior.class.getName());
	private ProxySelectionManager proxySelectionManager;
	/**
	 * Null means no click is waiting to be sent.
	 */
	private SelectionBin mousePosition=null;
	private boolean selectionMultipleEnable;
	
	public SelectionBehavior(ProxySelectionManager proxy) {
		proxySelectionManager=proxy;
		selectionMultipleEnable=false;
	}

	public void processMouseButton(MouseEvent event, int buttonState, int count) {
		if(buttonState==IMouseBehavior.BUTTON_CLICKED) {
			// selection mode 1 while multiple selection is held, 0 otherwise
			if(selectionMultipleEnable) {
				// The coordinates are relative to the component (event.getX), not to the screen.
				mousePosition=new SelectionBin(new Point2d(event.getX(),event.getY()),1);
			}
			else {
				mousePosition=new SelectionBin(new Point2d(event.getX(),event.getY()),0);
			}
		}
	}

	public void processMouseMove(MouseEvent event) {
	}
	
	public void processMouseUpdate(long elapsedTime, boolean[] buttons) {
		if(mousePosition!=null) {
			// Only one request is held, so a second click before the update replaces the first.
			proxySelectionManager.addSelectionRequest(mousePosition);
			mousePosition=null;
		}
	}
	
	@Override
	public void processKeyTyped(KeyEvent event) {
	}

	@Override
	public void processKeyboardUpdate(long elapsedTime, boolean[] keys) {
		// Alt is read on each keyboard update, so a click uses the Alt state from the latest poll.
		selectionMultipleEnable=keys[KeyEvent.VK_ALT];
	}
}
