/*
 * Downloads one URL into a local file on a SwingWorker background thread and shows progress in the
 * panel's "D" progress bar. doInBackground calls manageDownloadStream, which copies the HTTP body
 * through a counting stream. That stream calls fireCountingStreamWrited, which publishes chunks
 * that process applies on the event thread. A cancel from the panel reaches
 * fireStreamDataCancelled, which closes the streams so the copy aborts. The connection, streams
 * and panel link are shared fields that manageCloseAndClean nulls, so after the first cleanup an
 * instance no longer updates the panel.
 */
package net.torlatix.utils.fileutils.http;

import com.jidesoft.utils.SwingWorker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CancellationException;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.shared.progressbar.A3DProgressBar;
import net.torlatix.gtp2.graphics.shared.progressbar.A3DProgressBarPanel;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUrlDataEncrypt;
import net.torlatix.utils.fileutils.interfaces.IA3DCountingStreamEvent;
import net.torlatix.utils.fileutils.interfaces.IA3DStreamObserver;
import net.torlatix.utils.fileutils.objets.A3DFetcherResult;
import net.torlatix.utils.fileutils.objets.A3DProgressDataChunck;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class A3DUrlFetcher extends SwingWorker <A3DFetcherResult, A3DProgressDataChunck> implements IA3DCountingStreamEvent, IA3DStreamObserver {

    protected static final Logger logger = Logger.getLogger(A3DUrlFetcher.class);
    
    private IProgressBarPanelCommunication a3dObjectPropertiesCom = null;
    private String urlSource = null;
    private String commonName = null;
    private File dstFile = null;
    /**
     * Kept as fields, not locals, so that cleanup started on another thread by a cancel closes the
     * same connection and streams the copy is using.
     */
    private HttpURLConnection conn = null;
    private InputStream httpInputStream = null;
    private A3DDownloadCountingStream out = null;

    public A3DUrlFetcher(IProgressBarPanelCommunication a3dObjectPropertiesCom, String src, File dst) {
        this.a3dObjectPropertiesCom = a3dObjectPropertiesCom;
        this.urlSource = src;
        this.dstFile = dst;
        commonName = A3DFileUtils.getFileNameFromUrl(urlSource);
    }

    @Override
    public void fireCountingStreamWrited(A3DProgressDataChunck dataChunck) {
       // progressXfer is a percentage, matching the bar maximum of 100 set before the copy starts;
       // publish queues the chunk for process.
       this.setProgress(dataChunck.getProgressXfer());
       this.publish(dataChunck);
    }
    
    @Override
    public void fireStreamDataCancelled() {
    	// Streams are closed before cancel(true) so that a copy blocked in a read fails at once; a
    	// SocketException raised that way is reported as DL_CANCELLED.
    	manageCloseAndClean();
    	this.cancel(true);
    }
    
    /**
     * Can run several times (cancel, catch blocks, done, manageNomadeUrlDownload) because each
     * close is guarded by a null check and the finally block nulls every field. If one close
     * throws, the later ones are skipped, but the fields are still cleared and the panel is still
     * asked to show its help.
     */
    protected void manageCloseAndClean(){
    	try{
	        //On ferme tous les flux
    		if(httpInputStream!=null) httpInputStream.close();
	        
	        if(out!=null) {
	        	out.flush();
	            out.close();
	            out.clean();
	        }
	        
	        if(conn!=null) conn.disconnect();
        } catch (Exception e) {
            logger.error("Erreur dans le nettoyage des données", e);
        } finally {
        	if (a3dObjectPropertiesCom!=null) {
    			a3dObjectPropertiesCom.displayCstHelp();
    		}
    		httpInputStream = null;
    		out = null;
    		conn = null;
    		a3dObjectPropertiesCom = null;
        }
    }
    
    protected int manageDownloadStream() {
    	// Stays DL_ERROR when the content length is not positive (for example -1 when the server
    	// sends none) or when either stream cannot be opened.
    	int resCode = A3DFetcherResult.DL_ERROR;
        int fileSize=-1;
    	
       	try {
            URL url = new URL(urlSource);
            conn = (HttpURLConnection) url.openConnection();
            
            // The header is set before getContentLength because that call connects, and
            // HttpURLConnection rejects request properties once connected.
            String usrLogin = A3DUrlDataEncrypt.encrypt(DeskTopFrame.getDeskTopManager().getUserLogin());
            if (A3DStringUtils.stringNotNullOrEmpty(usrLogin)) {
            	conn.setRequestProperty("A3DSESSIONID", usrLogin);
            }
            
            if((fileSize = conn.getContentLength()) > 0 ) {

                try {
                    httpInputStream = conn.getInputStream();
                } catch (Exception e) {
                    logger.warn("Le flux de données pour l'URL ne peut être ouvert.");
                    httpInputStream = null;
                }

                try {
                    out = new A3DDownloadCountingStream(this, new FileOutputStream(dstFile), fileSize);                    
                    
                } catch (Exception e) {
                    logger.error(  "Le flux de sortie ne peux pas être crée avec le nom suivant : "  + (dstFile != null ? dstFile.getAbsolutePath() : "null"));
                    out = null;
                }

                // Both opening failures above are only logged and leave their field null, so this
                // check skips the copy.
                if(httpInputStream != null && out != null) {
                	
                	//Affichage de la barre de progression
	        		if (a3dObjectPropertiesCom!=null) {
	        			a3dObjectPropertiesCom.displayProgressBarPanel("D");
	        		
		        		A3DProgressBarPanel progressPanel = a3dObjectPropertiesCom.getProgressBarPanel("D");
		        		if (progressPanel!=null) {
		        			progressPanel.enablePauseButton(false);
			        		// Registering this as observer sends the panel's cancel to
			        		// fireStreamDataCancelled.
			        		progressPanel.setExternalStreamObserver(this);
			        		
			        		progressPanel.getProgressBar().setMaximum(100);
		        		}
	        		}
	        		
                    // IOUtils.copy returns -1 when more than Integer.MAX_VALUE bytes are copied,
                    // and the next line turns that into DL_ERROR.
                    int copiedBytes = IOUtils.copy(httpInputStream, out);
                    
                    resCode = (copiedBytes > -1 ? A3DFetcherResult.DL_SUCCESS : A3DFetcherResult.DL_ERROR);
                }
            }
        } catch (CancellationException e) {
            logger.info("La récupération des données de l\'URL a été interrompue par l\'utilisateur");
            resCode = A3DFetcherResult.DL_CANCELLED;
            manageCloseAndClean();
        } catch (MalformedURLException e) {
            logger.error("URL malformée", e);
        } catch (SocketException e) {
            logger.info("La récupération des données de l\'URL a été interrompue par l\'utilisateur");
            resCode = A3DFetcherResult.DL_CANCELLED;
            manageCloseAndClean();
        }  catch (IOException e) {
            logger.error("Erreur de flux", e);
            resCode = A3DFetcherResult.DL_ERROR;
            manageCloseAndClean();
        } catch (Exception e) {
            logger.error("Erreur", e);
            resCode = A3DFetcherResult.DL_ERROR;
            manageCloseAndClean();
        } 
        
        return resCode;
    }

    /**
     * Runs the download on the caller's thread instead of through execute; done() never runs then,
     * so cleanup is done here.
     */
    public int manageNomadeUrlDownload() {
    	int res = manageDownloadStream();
    	manageCloseAndClean();
    	return res;
    }
    
    @Override
    protected A3DFetcherResult doInBackground() throws Exception {
    	int resCode = manageDownloadStream();
    	return new A3DFetcherResult(dstFile, resCode);
    }

    @Override
    protected void done() {
    	manageCloseAndClean();
    }

    @Override
    protected void process(List<A3DProgressDataChunck> chunks) {
    	
    	//Affichage des infos dans la barre
        if (a3dObjectPropertiesCom!=null) {
			A3DProgressBarPanel panel = a3dObjectPropertiesCom.getProgressBarPanel("D");
			if (panel!=null) {
				A3DProgressBar progressBar = panel.getProgressBar(commonName);
				// Chunks arrive batched, and applying them in order leaves the newest values on
				// screen.
				for(A3DProgressDataChunck cChunck : chunks) {
					progressBar.setValue(cChunck.getProgressXfer());
					panel.updateMoreInfoLabelText(cChunck.getRemainingTime() + "s", cChunck.getTotalTransferd() + "Ko", cChunck.getFileSize() + "Ko", cChunck.getSpeed());
				}
			}
		}
    }
}
