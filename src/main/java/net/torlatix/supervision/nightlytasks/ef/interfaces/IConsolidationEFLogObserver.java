/*
 * Receiver for log lines, one line per call to manageAddLog.
 */
package net.torlatix.supervision.nightlytasks.ef.interfaces;

public interface IConsolidationEFLogObserver {
	
	public void manageAddLog(String logLine);
}
