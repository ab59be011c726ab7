/*
 * Holds one sync step's message with either a result flag or a progress value; each constructor
 * sets only one of them, so the other stays false or 0.
 */
package net.torlatix.no.graphics.syncmanager.logger;

public class SyncChunks {

	private boolean result;
	private int progress;
	private final String message;
	
	public SyncChunks(boolean res, String mess) {
		this.result = res;
		this.message = mess;
	}
	
	public SyncChunks(int progress, String mess) {
		this.progress = progress;
		this.message = mess;
	}
	
	public SyncChunks(String mess) {
		this.message = mess;
	}

	public boolean getResult() {
		return result;
	}

	public int getProgress() {
		return progress;
	}

	public String getMessage() {
		return message;
	}
}
