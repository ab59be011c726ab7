/*
 * Checks that MultiFileDownloadDialog, updated from a plain thread, sets its current-file label
 * only on the event dispatch thread, with the expected text. The label is swapped on the event
 * thread for one that records any setText made elsewhere. After the download thread ends, an empty
 * invokeAndWait lets queued label updates run before the checks.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import net.torlatix.gtp.editors.editorrequete.dataType.FileToDownload;
import net.torlatix.gtp.editors.editorrequete.event.EventMultiFileDownloadDialog;

import org.junit.Test;

/**
 * The modal dialog that shows a download of several files. Needs a display (xvfb-run).
 */
public class MultiFileDownloadDialogTest {

	/** The download thread reports the start of its first file. */
	@Test
	public void aFileStartSentByTheDownloadThreadIsShownOnTheEventThread() throws Exception {
		final MultiFileDownloadDialog[] dialog = new MultiFileDownloadDialog[1];
		final List<String> setOffTheEventThread = Collections.synchronizedList(new ArrayList<String>());
		SwingUtilities.invokeAndWait(() -> {
			dialog[0] = new MultiFileDownloadDialog(new ArrayList<FileToDownload>());
			dialog[0].labelCurrentDownload = new JLabel() {
				public void setText(String text) {
					super.setText(text);
					if (!SwingUtilities.isEventDispatchThread()) setOffTheEventThread.add(text);
				}
			};
		});
		Thread download = new Thread(() -> dialog[0].update(null, new EventMultiFileDownloadDialog(0, 2, "plan.pdf", "pdf", true, false, false, false)));
		download.start();
		download.join();
		SwingUtilities.invokeAndWait(() -> {});

		assertEquals(Collections.emptyList(), setOffTheEventThread);
		// File index 0 of 2 shows as "Fichier 1 sur 2", so the label shows the index plus one.
		assertEquals("Fichier 1 sur 2 : plan.pdf", dialog[0].labelCurrentDownload.getText());
	}
}
