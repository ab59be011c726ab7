/*
 * Callback pair for reporting whether the engine became ready or failed to start.
 */
package net.torlatix.interfaces.communication;

public interface IEngineInitialisationEvent {

	void fireEngineReady();

	void fireEngineFailure();
}
