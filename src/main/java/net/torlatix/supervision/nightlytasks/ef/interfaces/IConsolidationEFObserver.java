/*
 * Callbacks for a consolidation run: log lines, two current/max progress counters, and the end of
 * the run.
 */
package net.torlatix.supervision.nightlytasks.ef.interfaces;

public interface IConsolidationEFObserver {
	
	public void manageAddLog(String logLine);
	public void manageUpdateTopProgressBar(int currentTask, int maxTask);
	public void manageUpdateBottomProgressBar(int currentTask, int maxTask);
	public void manageEnd();
}
