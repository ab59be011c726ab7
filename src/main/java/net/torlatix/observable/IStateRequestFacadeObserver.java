/*
 * Callbacks that mark the start and end of a request, dispatched through FacadeObservable.
 */
package net.torlatix.observable;

public interface IStateRequestFacadeObserver {

	public void updateBeginRequest();
	
	public void updateEndRequest();
}
