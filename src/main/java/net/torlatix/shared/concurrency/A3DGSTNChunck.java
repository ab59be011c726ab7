package net.torlatix.shared.concurrency;

/**
 * A step of a long task as the progress displays show it: its message, how far it is and how far
 * it goes.
 */
public class A3DGSTNChunck {

	/**
	 * Only the message can change after construction; a new count needs a new chunk.
	 */
	private String message;

	private final int progress;

	private final int total;

	public A3DGSTNChunck(String message, int progress, int total) {
		this.message = message;
		this.progress = progress;
		this.total = total;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getProgress() {
		return progress;
	}

	public int getTotal() {
		return total;
	}

	@Override
	public String toString() {
		// Message "Load", progress 3, total 10 gives "Load (3/10)".
		return message + " (" + progress + "/" + total + ")";
	}
}
