/*
 * Generation callback that reports a long size on success or a long error code on failure.
 */
package net.torlatix.bdc.interfaces.core;

public interface IA3DCoreSegmentThread {

	public void onGenerationDone(long generatedSize);

	public void onGenerationError(long errorCode);
}
