/*
 * Uploads and downloads documents as zip files through a transferFile method that the subclass
 * supplies, and watches the transfer thread to capture its final response. Uploads zip the source
 * into the working directory before sending. Downloads first record the destination directory and
 * file name, then unzip the received archive into them. The destination fields, responseOfTransfer
 * and transferThread hold the state of the latest transfer, and downloadRawFile relies on update
 * having stored the response.
 */
package net.torlatix.adapter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import nanoxml.XMLElement;

import net.torlatix.facade.TransferFileFacade;
import net.torlatix.factory.Factory;
import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.A3DZipUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.RFile;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.communication.soap.QueuedTransaction;
import net.torlatix.shared.communication.soap.Sender;
import net.torlatix.shared.communication.thread.DownloadThread;
import net.torlatix.shared.communication.thread.QueuedRequestThread;
import net.torlatix.shared.communication.thread.QueuedRequestThreadEvent;
import net.torlatix.shared.communication.thread.UploadThread;
import net.torlatix.shared.constants.system.A3DSystemConstants;

import org.apache.log4j.Logger;

/**
 * Implémentation d'un transfert fichier.
 * 
 */
public abstract class TransferFileFacadeAdapter extends FacadeAdapter implements TransferFileFacade, Observer {
	private static final long serialVersionUID = -6462466095101961915L;
	
	protected Logger logger = Logger.getLogger(TransferFileFacadeAdapter.class);
	
	protected static final String CST_DOWNLOAD_ACTION = "D";
	protected static final String CST_UPLOAD_ACTION = "U";
	
	/**
	 * Every method that acts on the running transfer reads this field, so it must be set before
	 * addAllObservers, cancelTransfer, pause or resume is called.
	 */
	protected QueuedRequestThread transferThread;
	/**
	 * update writes this when the thread reports completion, and the cancel handlers rewrite it.
	 * downloadRawFile returns it directly.
	 */
	protected Response responseOfTransfer;
	protected String destinationPath, destinationFileName;
	protected UploadThread upLoadThread; 
	protected DownloadThread downLoadThread;

	/**
	 * Both generic threads are built once per instance, each with its own Sender and the charset
	 * transform read when the instance is constructed.
	 */
	public TransferFileFacadeAdapter() {
		Sender upSender = new Sender();		
		upLoadThread = new UploadThread(upSender, Factory.getFacadeFactory().getUtilsFacade().getCharsetTransform());
		Sender downSender = new Sender();		
		downLoadThread = new DownloadThread(downSender, Factory.getFacadeFactory().getUtilsFacade().getCharsetTransform());	
	}

	
	/**
	 * The directory is created if the constant is non-empty. The value is returned unchanged and
	 * callers append file names to it directly, so it must end with a separator.
	 */
	protected String getDirectoryPath() {
		String cstValue = A3DSystemConstants.DIRRECUPDOC; 
		if (A3DStringUtils.stringNotNullOrEmpty(cstValue)) {
			File tmp = new File(cstValue);
			if (!tmp.exists()) {
				tmp.mkdirs();
			}
		}
		return cstValue;
	}


	protected abstract Response transferFile(Request request,
			List<Observer> observers, String action);

	
	/**
	 * Returns a new thread with a new Sender on each call, matching the action case-insensitively.
	 * Any action other than D or U gives null.
	 */
	protected QueuedRequestThread createThread(String action) {
		String transformCharset = Factory.getFacadeFactory().getUtilsFacade().getCharsetTransform();
		if (action.equalsIgnoreCase(CST_DOWNLOAD_ACTION)) {
			Sender sender = new Sender();	
			return new DownloadThread(sender, transformCharset);
		} else if (action.equalsIgnoreCase(CST_UPLOAD_ACTION)) {
			Sender sender = new Sender();	
			return new UploadThread(sender, transformCharset);
		}
		return null;
	}


	/**
	 * This adapter is added last, so update receives the completion and cancel events alongside
	 * the caller's observers.
	 */
	public void addAllObservers(List<Observer> observers) {
		if (observers != null) {
			for (Observer o : observers) {
				if (transferThread != null)
					transferThread.addObserver(o);
			}
		}
		transferThread.addObserver(this);
	}


	public Response uploadFile(Request request, List<Observer> observers) {
		setDestinationPath(getDirectoryPath());
		zip(request);
		return transferFile(request, observers, CST_UPLOAD_ACTION);
	}

	public Response uploadFileAndManageZip(Request request, List<Observer> observers) {
		setDestinationPath(getDirectoryPath());
		zipAndChangeFileName(request);
		return transferFile(request, observers, CST_UPLOAD_ACTION);
	}

	/**
	 * The returned path is a plain concatenation: for example, DOC_DEST_PATH /tmp/docs/ and
	 * DOC_FILE a.pdf give /tmp/docs/a.pdf. It is null when unzip found no file or a cancel cleared
	 * the destination.
	 */
	public String downloadFile(Request request, List<Observer> observers) {
		String destinationFileName = request.getElement("DOC_FILE").getStringValue();
		String destinationDirectory = request.getElement("DOC_DEST_PATH").getStringValue();
		setDestinationPath(destinationDirectory);
		setDestinationFileName(destinationFileName);
		unzip(transferFile(request, observers, CST_DOWNLOAD_ACTION));
		if (getDestinationPath() != null && getDestinationFileName() != null) {
			return getDestinationPath()+getDestinationFileName();
		}
		return null;
	}
	

	@Override
	public Response downloadRawFile(Request request, List<Observer> observers) {
		String destinationDirectory = request.getElement("DOC_DEST_PATH").getStringValue();
		setDestinationPath(destinationDirectory);
		transferFile(request, observers, CST_DOWNLOAD_ACTION);
		// The session id in the stored response is checked and saved before that response is
		// returned.
		AbstractExecutionImpl.setJIdSession(executionImpl.checkSecurity(responseOfTransfer));
		return responseOfTransfer;
	}
	
	

	/**
	 * Events of other types are ignored. Any failure, including an argument of the wrong type, is
	 * printed and not rethrown.
	 */
	public void update(Observable o, Object arg) {
		try {			
			QueuedRequestThreadEvent evt = (QueuedRequestThreadEvent) arg;				
			// transfer finished: keep the response
			if (126 == evt.getType()) {
				QueuedTransaction t = (QueuedTransaction) evt.getObject();
				responseOfTransfer = t.getResponse();
				if (responseOfTransfer != null && responseOfTransfer.isCompressed()) {
					responseOfTransfer.uncompress(Factory.getFacadeFactory().getUtilsFacade().getCharsetTransform(), true);
				}
			}				
			// transfer canceled
			if (125 == evt.getType()) {
				cancelUploadingOrDownloading();
			}				
		} catch (Exception e) {			
			e.printStackTrace();
		}
	}	
	
	public	String getDestinationPath() {
		return destinationPath;
	}

	public	void setDestinationPath(String destinationPath) {
		this.destinationPath = destinationPath;
	}
	
	public	String getDestinationFileName() {
		return destinationFileName;
	}

	public	void setDestinationFileName(String destinationFileName) {
		this.destinationFileName = destinationFileName;
	}

	/**
	 * Replaces the S_DOCUMENT_FILE_NAME file with a zip built in the working directory and named
	 * from the first two dot-separated parts, so report.pdf becomes report_zip.pdf. The archive
	 * name is then passed through A3DStringUtils.sansAccent. Errors are logged, and the request
	 * stays as far as the steps had got.
	 */
	protected void zip(Request request) {
		try {
			File sourceFile = request.getElement("S_DOCUMENT_FILE_NAME").getRFileValue().getFile();
			String[] name = sourceFile.getName().split("\\.");
			File fZip = A3DZipUtils.zip(sourceFile.getPath(), getDirectoryPath()+name[0]+"_zip."+name[1]); 
			request.removeElement("S_DOCUMENT_FILE_NAME");
			File f = new File(fZip.getParent()+File.separator+  A3DStringUtils.sansAccent(fZip.getName()));
			if (!fZip.equals(f)) {
				fZip.renameTo(f);	
				fZip.delete();
			}																			
			request.addElement(new RElement("S_DOCUMENT_FILE_NAME", new RFile(f)));
		} catch (Exception e) {			
			logger.error(">> ", e);
		}
	}	

	/**
	 * Renames the original file in place to its sansAccent form and zips it into the working
	 * directory as that name plus .zip. The new original name is then put back as a string, and
	 * the archive as a file under S_DOCUMENT_ZIP_FILE_NAME.
	 */
	protected void zipAndChangeFileName(Request request) {
		try {
			File sourceFile = new File(request.getElement("S_DOCUMENT_ORIG_FILE_NAME").getStringValue());
			request.removeElement("S_DOCUMENT_ORIG_FILE_NAME");			
			File origFile = new File(sourceFile.getParent()+File.separator+A3DStringUtils.sansAccent(sourceFile.getName()));
			if (!sourceFile.equals(origFile)) {
				sourceFile.renameTo(origFile);
				sourceFile.delete();				
			}			
			File zipFile = new File(origFile.getParent()+File.separator+origFile.getName()+".zip");			
			zipFile = A3DZipUtils.zip(origFile.getPath(), getDirectoryPath()+zipFile.getName());
			
			request.addElement(new RElement("S_DOCUMENT_ORIG_FILE_NAME", origFile.getName()));
			request.addElement(new RElement("S_DOCUMENT_ZIP_FILE_NAME", new RFile(zipFile)));
						
		} catch (Exception e) {			
			logger.error(">> ", e);			
		}
	}

	/**
	 * The archive is looked up in the destination directory under the name part of the decoded
	 * source path and extracted to destinationPath plus destinationFileName. Both the decoded path
	 * and the local archive are then deleted. With no file in the response, the destination path
	 * is cleared, which makes downloadFile return null.
	 */
	protected void unzip(Response response) {
		try {
			RElement re = response.getElement("file");	
			if (re != null && !re.getRFileValue().isEmpty()) {
				RFile rf = re.getRFileValue();
				File f = new File(URLDecoder.decode(rf.getSourcePath(), "UTF-8"));	
				String sourceFile = getDestinationPath()+ f.getName();					
				String destinationFile = getDestinationPath()+getDestinationFileName();
				A3DZipUtils.unZipFile(sourceFile, destinationFile);
				f.delete();
				f = new File(sourceFile);
					f.delete();
			} else {		
				setDestinationPath(null);
			}
			
	} catch (UnsupportedEncodingException e) {
		logger.error(">>", e);
		e.printStackTrace();
	}
	}


	public void cancelTransfer() {
		transferThread.cancel();
	}


	/**
	 * An empty RFile replaces the received file and both destination fields are cleared, so later
	 * reads find no downloaded file.
	 */
	protected void cancelDownloading() {
		responseOfTransfer.removeElement("file");
		responseOfTransfer.addElement(new RElement("file", new RFile()));
		setDestinationPath(null);
		setDestinationFileName(null);
	}


	/**
	 * idDoc becomes a ROWSET holding one ROW with DOC_NUM_ID set to canceled, so code reading the
	 * document id finds that marker instead.
	 */
	protected void cancelUploading() {			
		responseOfTransfer.removeElement("idDoc");
		XMLElement rows = A3DXMLUtils.createXMLElement("ROWSET",null);
		XMLElement row = A3DXMLUtils.createXMLElement("ROW", null);				
		rows.addChild(row);
		row.addChild(A3DXMLUtils.createXMLElement("DOC_NUM_ID", "canceled"));
		responseOfTransfer.addElement(new RElement("idDoc", rows));				
	}


	/**
	 * The two checks run independently, and a null transferThread matches neither, leaving the
	 * response unchanged.
	 */
	protected void cancelUploadingOrDownloading() {
		if (transferThread instanceof UploadThread) {
			cancelUploading();
		}
		if (transferThread instanceof DownloadThread) {
			cancelDownloading();
		}
	}

	public void pause(long timeOut) {
		transferThread.pause(timeOut);
	}

	public void resume() {
		transferThread.resume();
	}


	public DownloadThread getGenericDownLoadThread() {
		return downLoadThread;
	}


	public UploadThread getGenericUploadThread() {
		return upLoadThread;
	}


}
