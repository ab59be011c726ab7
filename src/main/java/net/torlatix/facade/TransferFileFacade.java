/*
 * Declares file upload and download calls that each take a Request and a List of Observers,
 * controls to cancel, pause and resume a transfer, and getters for the upload and download
 * threads. Only downloadFile returns a String; the other transfer calls return a Response.
 */
package net.torlatix.facade;

import java.util.List;
import java.util.Observer;

import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.communication.thread.DownloadThread;
import net.torlatix.shared.communication.thread.UploadThread;

public interface TransferFileFacade
{

	public abstract Response uploadFile(Request request, List<Observer> observerList);

	public abstract Response uploadFileAndManageZip(Request request, List<Observer> observerList);

	public abstract String downloadFile(Request request, List<Observer> observerList);

	public abstract Response downloadRawFile(Request request, List<Observer> observerList);

	/**
	 * cancelTransfer, pause and resume take no Request, so they act on whatever transfer the
	 * implementation holds.
	 */
	public abstract void cancelTransfer();

	/**
	 * pause takes a long timeOut; resume takes no arguments.
	 */
	public abstract void pause(long timeOut);

	public abstract void resume();

	public abstract UploadThread getGenericUploadThread();

	public abstract DownloadThread getGenericDownLoadThread();

}
