/*
 * Runs the observer's fetchUrlData off the event thread, then in done passes the result back
 * through openDownloadedFile. On error the observer gets DL_ERROR and a null file. On success it
 * gets dlMode and the file; cancelled and other codes are ignored. Fields are cleared afterwards,
 * so each instance serves one fetch.
 */
package net.torlatix.utils.fileutils.http;

import com.jidesoft.utils.SwingWorker;

import java.io.File;

import net.torlatix.gtp2.graphics.objects.attributs.interfaces.IA3DObjectValueUrlDataObserver;
import net.torlatix.utils.fileutils.objets.A3DFetcherResult;

import org.apache.log4j.Logger;

public class A3DUrlValueWorker extends SwingWorker<A3DFetcherResult, Void>{
	private static final Logger logger = Logger.getLogger(A3DUrlValueWorker.class);

	/**
	 * -2 is the same value as DL_ERROR; it replaces the caller's mode when the downloaded file is
	 * missing or unreadable.
	 */
	private int dlMode = -2;
	private String urlPath = null;
	private IA3DObjectValueUrlDataObserver observer = null;
	
	public A3DUrlValueWorker(int mode, String urlPath, IA3DObjectValueUrlDataObserver observer) {
        this.dlMode = mode;
        this.urlPath = urlPath;
        this.observer = observer;
    }
	
	@Override
    protected A3DFetcherResult doInBackground() throws Exception {
		return observer!=null ? observer.fetchUrlData(urlPath) : null;
    }

    @Override
    protected void done() {
    	A3DFetcherResult dlFile = null;
        try {
            
        	// get() rethrows a failure of fetchUrlData wrapped in an ExecutionException, which is
        	// only logged below.
        	dlFile = get();
        	if(dlFile != null && observer != null) {
        		
        		switch (dlFile.getReturnCode()) {
					
        			case A3DFetcherResult.DL_ERROR:
        				observer.openDownloadedFile(dlFile.getReturnCode(), null, urlPath);
        				break;
        			case A3DFetcherResult.DL_SUCCESS:
        				File tmp = dlFile.getDlFile();
        				if(tmp==null || !tmp.exists() || !tmp.canRead()) dlMode=-2;
        				
        				//on va ouvrir le fichier
            			observer.openDownloadedFile(dlMode, tmp, urlPath);
        				break;
        			default:
        				break;
					
				}
        	}
	            
        } catch (Exception e) {
        	logger.error("Erreur dans l'ouverture du fichier", e);
        } finally{
        	urlPath = null;
        	observer = null;
        	// clean only drops the result's file reference; the file on disk is kept.
        	if(dlFile!=null) dlFile.clean();
        }
    }
}
