/*
 * Contract for mouse handlers: button and wheel events, pointer moves, and a per-update poll of
 * button states, with constants naming buttons and event kinds.
 */
package net.torlatix.viewer3d.engine.behavior;

import java.awt.event.MouseEvent;

public interface IMouseBehavior {
	/**
	 * The button constants equal MouseEvent button numbers, and implementations use them as
	 * indexes into the buttons array.
	 */
	public static final int BUTTON_LEFT=MouseEvent.BUTTON1;
	public static final int BUTTON_RIGHT=MouseEvent.BUTTON2;
	public static final int BUTTON_MIDDLE=MouseEvent.BUTTON3;
	
	/**
	 * processMouseButton receives one of these as buttonState; with WHEEL_TURNED, count carries
	 * the wheel amount.
	 */
	public static final int BUTTON_CLICKED=0;
	public static final int BUTTON_PRESSED=1;
	public static final int BUTTON_RELEASED=2;
	public static final int WHEEL_TURNED=3;
	
	public void processMouseButton(MouseEvent event,int buttonState,int count);
	public void processMouseMove(MouseEvent event);
	public void processMouseUpdate(long elapsedTime, boolean[] buttons);
}
