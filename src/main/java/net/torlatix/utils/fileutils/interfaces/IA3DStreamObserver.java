/*
 * Callback that tells its registered observer a stream transfer was cancelled.
 */
package net.torlatix.utils.fileutils.interfaces;

public interface IA3DStreamObserver {
	public void fireStreamDataCancelled();
}
