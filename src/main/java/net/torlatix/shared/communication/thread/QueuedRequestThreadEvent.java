package net.torlatix.shared.communication.thread;

/**
 * Event of a QueuedRequestThread about its queue (request queued, proceeded, moved, removed,
 * all sent, cancelled: see SEventTypes), with the object it is about.
 */
public class QueuedRequestThreadEvent extends SEvent {

	/**
	 * Type is a QRTE_ constant, or a sender event type passed on unchanged by update().
	 */
	public QueuedRequestThreadEvent(int type, Object value) {
		super(type, value);
	}
}
