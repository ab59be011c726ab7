/*
 * Moves files for this facade. transferFile queues a request on a transfer thread, starts the
 * thread if it is idle and waits for it before returning the inherited responseOfTransfer.
 * downloadFile records the destination directory and file name from the request, calls
 * getFileFromDB and returns the two joined. getFileFromDB creates a temp file and asks
 * GTP2NomadeService.downloadFile for the document, then returns a Response that carries that temp
 * file.
 */
package net.torlatix.no.facadeimpl;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Observer;

import net.torlatix.adapter.TransferFileFacadeAdapter;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.RFile;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.communication.soap.Sender;
import net.torlatix.shared.communication.thread.no.DownloadNomadeThread;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.utils.A3DProperties;

import org.apache.log4j.Logger;

public class TransferFileNomadeImpl extends TransferFileFacadeAdapter {

	private static final long serialVersionUID = 1L;
	
	protected Logger logger = Logger.getLogger(TransferFileNomadeImpl.class);
	
	
	protected Response transferFile(Request request, List<Observer> observers, String action){
		String destinationDirectory = "";
		// For "D" a new download thread is created on each call and the destination comes from
		// DOC_DEST_PATH; any other action reuses the existing thread with the current destination
		// path.
		if (action.equals("D")) {
			logger.debug("Avant DownloadNomadeThread");
			transferThread = new DownloadNomadeThread(new Sender(), A3DProperties.getBDCCharsetTransformProperty());
			destinationDirectory = request.getElement("DOC_DEST_PATH").getStringValue();
			logger.debug("destinationDirectory : "+destinationDirectory);
		} else {
			destinationDirectory = getDestinationPath();
		}
		addAllObservers(observers);
		transferThread.enqueueRequest(request,destinationDirectory);
		// The thread is started only if it is idle; the join then blocks until it finishes, so
		// responseOfTransfer is read after the transfer has run.
		if(!transferThread.isRunning()) {
			logger.info("d\u00e9but de chargement....");
			transferThread.start();
		}
		if (transferThread.isRunning()) {
			transferThread.join();
		}
		return responseOfTransfer;
	}
	
	@Override
	public NomadeExecutionImpl getExecutionImpl(){
		return NomadeExecutionImpl.getExecutionImpl();
	}
	
	public String downloadFile (Request request, List<Observer> observers) {
		String destinationFileName = request.getElement("DOC_FILE").getStringValue();
		String destinationDirectory = request.getElement("DOC_DEST_PATH").getStringValue();
		setDestinationPath(destinationDirectory);
		setDestinationFileName(destinationFileName);
		
		getFileFromDB (request);	
		if ((getDestinationPath() != null) && (getDestinationFileName() != null)) {
			// Joined with no separator, so the path must end with one: "/docs/" and "a.pdf" give
			// "/docs/a.pdf".
			return (getDestinationPath() + getDestinationFileName());
		}
		return null;
	}

	public Response getFileFromDB(Request request) {
		Response response = new Response("QueryNomade");
		Hashtable<String, String> param = new Hashtable<String, String>();

		String idDoc = request.getElement("DOC_NUM_ID").getStringValue();
		String fileName = request.getElement("DOC_FILE").getStringValue();
		// A single space marks "no user"; the check further down compares against this same value.
		String userId = " ";
		if (request.getElement("USER_NUM_ID") != null) {
			userId = request.getElement("USER_NUM_ID").getStringValue();
		}
		
		File temp;
		try {
			// Appending "tmp" keeps the prefix at least three characters long, which
			// File.createTempFile requires even when fileName is empty.
			temp = File.createTempFile(fileName+"tmp", ".tmp",
					new File(A3DSystemConstants.DIRRECUPDOC));
				
			param.clear();
			param.put("File", temp.getAbsolutePath());
			param.put("Id", idDoc);
			
			// All four arguments are Strings, so the service method must accept four
			// String-assignable parameters; the returned NodeList is not used.
			getExecutionImpl().executeService("GTP2NomadeService.downloadFile", "ROWSET", "ROW", userId, idDoc, fileName, destinationPath);
				
			response.addElement(new RElement("file", new RFile(temp, true)));
			
			if (!userId.equals(" ")) {
				param.clear();
				param.put("S_USER", userId);
				param.put("S_DOCUMENT_ID", idDoc);
				param.put("S_ACTION", "R");
			}
		} catch (Exception e) {
			// On failure the error is only logged and the Response is returned, possibly without a
			// "file" element.
			logger.error(e);
		}
		return response;
	}
}
