/*
 * Declares the two callbacks a progress monitor uses to drive its display.
 */
package net.torlatix.client.desktop.a3drequestmonitor;

public interface IA3DRequestMonitorEvent {

	public void toggleLoadingComponent(boolean bToggle);
	
	public void setProgressValue(int nValue);
}
