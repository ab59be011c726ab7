/*
 * Sends a file-transfer request through the shared SOAP executor on a worker thread and waits for
 * it to end before returning the transfer's response.
 */
package net.torlatix.impl.soapsender;

import java.util.List;
import java.util.Observer;

import net.torlatix.adapter.TransferFileFacadeAdapter;
import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.request.Response;

public class TransferFileSoapSenderImpl extends TransferFileFacadeAdapter
{

	private static final long serialVersionUID = 4705553252366416037L;

	public AbstractExecutionImpl getExecutionImpl()
	{
		return SoapSenderExecutionImpl.getSoapSenderExecutionImpl();
	}

	protected Response transferFile(final Request request, final List<Observer> observers, final String action)
	{
		try
		{

			/*
			 * on ne sait pas d'ou on recoit cet appel, il faut donc refaire la mise a jour de la session
			 */
			executionImpl.addSessionsInformationsToRequest(request);
			// The request is queued with the destination path on a new transfer thread. The thread
			// is started only if it is not already running, then joined, so the call blocks until
			// the transfer ends. On any exception the stack trace is printed and null is returned.
			transferThread = createThread(action);
			this.addAllObservers(observers);
			transferThread.enqueueRequest(request, getDestinationPath());
			if (!transferThread.isRunning())
			{
				if (logger.isDebugEnabled())
				{
					logger.debug("début de chargement....");
				}
				transferThread.start();
			}
			if (transferThread.isRunning())
			{
				transferThread.join();
			}
			return responseOfTransfer;

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
