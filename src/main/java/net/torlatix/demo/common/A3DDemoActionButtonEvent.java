package net.torlatix.demo.common;

import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsEvent;

/**
 * Action-button listener with one extra callback for showing Gantt data.
 */
public interface A3DDemoActionButtonEvent extends A3DActionButtonsEvent {



	/*
	 * Gère l'action "View gantt data"
	 */
	public void onActionShowGanttData();


}
