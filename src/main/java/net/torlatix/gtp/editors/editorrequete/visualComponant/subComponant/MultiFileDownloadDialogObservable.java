/*
 * Downloads each file in the list in turn when run on a thread, publishing an event to its
 * observers before and after each file and one more at the end. cancel sets a flag that the loop
 * reads and also notifies observers at once from the caller's thread. Observers can therefore get
 * events from two threads.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editorrequete.dataType.FileToDownload;
import net.torlatix.gtp.editors.editorrequete.event.EventMultiFileDownloadDialog;
import net.torlatix.gtp2.datautils.GTPDataFactory;

public class MultiFileDownloadDialogObservable extends Observable implements Runnable {

    List<FileToDownload> listOfFile;
    /**
     * Checked before each file and again before its download; a download already in progress runs
     * to completion.
     */
    boolean bCancel = false;

    public MultiFileDownloadDialogObservable(List<FileToDownload> listOfFile) {
        this.listOfFile = listOfFile;
    }

    public void run() {
        int iFile = 0;
        Iterator<FileToDownload> currentFile = listOfFile.iterator();
        while (currentFile.hasNext()) {
            // A cancel seen between files ends the run after one more cancel event and skips the
            // final event below. Together with the event sent by cancel itself, observers may see
            // two cancel events.
            if (bCancel) {
                // setChanged must come before notifyObservers, or Observable sends nothing.
                setChanged();
                notifyObservers(new EventMultiFileDownloadDialog(-1,listOfFile.size(), "", "", false, false, true, true));
                return;
            }
            FileToDownload file = currentFile.next();
            // A new empty observer list is made for each file and passed to downloadFile.
            List<Observer> obsList = new ArrayList<Observer>();
            setChanged();
            notifyObservers(new EventMultiFileDownloadDialog(iFile,listOfFile.size(), file.getFileName(), file.getFileExt(), true, false, false, false));

            if (!bCancel) {
                // Blocking call; the after-file event is sent only once it returns.
                GTPDataFactory.getGTPDataFactory().getDataManager().downloadFile("" + DeskTopFrame.getDeskTopManager().getA3DUserId(), file.getFileId(), file.getFileName(), file.getDirectoryToSave(), obsList);

                setChanged();
                notifyObservers(new EventMultiFileDownloadDialog(iFile,listOfFile.size(), file.getFileName(), file.getFileExt(), false, true, false, false));
            }
            iFile++;
        }
        setChanged();
        notifyObservers(new EventMultiFileDownloadDialog(-1,listOfFile.size(), "", "", false, false, false, true));

    }

    public void cancel() {
        bCancel = true;
        setChanged();
        notifyObservers(new EventMultiFileDownloadDialog(-1,listOfFile.size(), "", "", false, false, true, true));
    }
}
