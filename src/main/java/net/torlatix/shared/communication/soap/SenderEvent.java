package net.torlatix.shared.communication.soap;

import net.torlatix.shared.communication.thread.SEvent;

/**
 * Event of a Sender during a transfer (start, progress, file start, stop, cancel, error: see
 * SEventTypes), with the object it is about.
 */
public class SenderEvent extends SEvent {

	/**
	 * Type is an SE_ constant; QueuedRequestThread.update() expects a Long for SE_WRITE and an
	 * RFile for SE_FILE_CHANGE.
	 */
	public SenderEvent(int type, Object value) {
		super(type, value);
	}
}
