/*
 * Downloads a document attached to a project node through the shared generic download thread, then
 * renames the received file and opens it. recupDoc builds the download request with
 * GedDataManager, hands that request to the generic download thread and registers this object as
 * an observer of that thread. update then receives the thread's events and acts only on the
 * finished-download type. The wanted file name travels in the request's FILENAME element, which is
 * how update knows what to rename the downloaded file to.
 */
package net.torlatix.client.desktop.gtp;

import java.io.File;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.communication.request.RFile;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.soap.QueuedTransaction;
import net.torlatix.shared.communication.thread.DownloadThread;
import net.torlatix.shared.communication.thread.QueuedRequestThreadEvent;
import net.torlatix.utils.BrowserLauncher;

import org.apache.log4j.Logger;

public class Utils implements Observer {
	/**
	 * Logger
	 */
	private static final Logger logger = Logger.getLogger(Utils.class);

    public static void main(String[] args) {
    }

	public void recupDoc(String idProject,String idNode,String name){
		DownloadThread downloadThread = GedDataManager.recupdoc(DeskTopFrame.deskTopManager.getA3DUserId()+"", idProject, ""+idNode, name, "", "LAST", 100000L, "/");
		// Only the first queued transaction of the thread built above is used, and only its
		// request goes on to the shared generic download thread, with the request's DESTPATH
		// element as the target path.
		Request req = ((QueuedTransaction)downloadThread.getQueue().get(0)).getRequest();
		Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().enqueueRequest(req,req.getElement("DESTPATH").getStringValue());
		Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().start();
		Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().addObserver(this);
	}
	@Override
	public void update(Observable o, Object arg) {
		// The cast assumes every notification carries a QueuedRequestThreadEvent; any other
		// argument type throws ClassCastException here.
		QueuedRequestThreadEvent evt = (QueuedRequestThreadEvent)arg;
		// 126: download finished
		if (126 == evt.getType()) {
			QueuedTransaction t = (QueuedTransaction)evt.getObject();
			String name = t.getRequest().getElement("FILENAME").getStringValue();
			RFile rf = t.getResponse().getElement("file").getRFileValue();
			File toRename = rf.getFile();
			File renamedFile = A3DFileUtils.renameFile(
					toRename,
					name
					);
			// The response's RFile is updated so that its file and destination path both point at
			// the renamed file rather than the downloaded one.
			rf.setFile(renamedFile);
			rf.setDestinationPath(renamedFile.getAbsolutePath());
			try {
				BrowserLauncher.openURL(renamedFile.getAbsolutePath());
			} catch (IOException e) {
				logger.error(e);
			}
		}
	}
}
