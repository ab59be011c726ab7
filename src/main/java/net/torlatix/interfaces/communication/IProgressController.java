package net.torlatix.interfaces.communication;

import net.torlatix.shared.concurrency.A3DGSTNChunck;

/**
 * Receives progress chunks of a running task, split into progress values and messages.
 */
public interface IProgressController {

	/**
	 * Notifies a progression update of a task
	 * 
	 * @param chunk
	 *            the progression data
	 */
	void onProgressionUpdate(A3DGSTNChunck chunk);

	/**
	 * Notifies a progression message
	 * 
	 * @param chunk
	 *            the message data
	 */
	void onProgressionMessageEvent(A3DGSTNChunck chunk);

}
