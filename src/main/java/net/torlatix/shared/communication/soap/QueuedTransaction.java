package net.torlatix.shared.communication.soap;

import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.request.Response;

/**
 * A request waiting in the queue of a QueuedRequestThread, the folder where its files are
 * stored, and, once it is completed, the server's response.
 */
public class QueuedTransaction {

	private final Request request;

	private final String storeDirectory;

	/**
	 * Null until setResponse is called.
	 */
	private Response response;

	/** Charset with which the response is to be uncompressed. */
	private String transformCharset;

	/**
	 * Kept apart from the response: a response can be stored while completed is still false.
	 */
	private boolean completed = false;

	public QueuedTransaction(Request request, String storeDirectory) {
		this.request = request;
		this.storeDirectory = storeDirectory;
	}

	public Request getRequest() {
		return request;
	}

	public String getStoreDirectory() {
		return storeDirectory;
	}

	public Response getResponse() {
		return response;
	}

	/**
	 * Keeps the server's response as it came, with the charset to uncompress it with (see
	 * Response.uncompress).
	 */
	public void setResponse(Response response, String transformCharset) {
		this.response = response;
		this.transformCharset = transformCharset;
	}

	public String getTransformCharset() {
		return transformCharset;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	@Override
	public String toString() {
		// Gives "null" when there is no request.
		return String.valueOf(request);
	}
}
