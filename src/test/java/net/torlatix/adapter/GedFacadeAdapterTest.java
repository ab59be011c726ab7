/*
 * Runs GedFacadeAdapter.deposeDoc on two files that share a name but sit in two temporary folders,
 * then reads what it queued on an UploadThread whose start does nothing, so the transactions stay
 * in the queue and none is sent. The adapter's execution implementation answers every request with
 * null and adds no session data. Each queued request names a copy in its S_DOCUMENT_FILE_NAME
 * element; the test reads those copies, deletes them along with the sources and folders, and
 * asserts only after that cleanup.
 */
package net.torlatix.adapter;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.torlatix.impl.AbstractExecutionImpl;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.request.Response;
import net.torlatix.shared.communication.soap.QueuedTransaction;
import net.torlatix.shared.communication.soap.Sender;
import net.torlatix.shared.communication.thread.UploadThread;

import org.junit.Test;

/**
 * GED's deposit of several documents in one batch: each queued upload carries its own file's content.
 */
public class GedFacadeAdapterTest {

	@Test
	public void twoFilesOfTheSameNameFromTwoFoldersKeepTheirOwnContent() throws Exception {
		File dirA = Files.createTempDirectory("ged-a").toFile();
		File dirB = Files.createTempDirectory("ged-b").toFile();
		// Prefixing dirA's generated name keeps the file name the same in both folders while it
		// differs from one run to the next.
		String name = dirA.getName() + "-plan.txt";
		File fileA = new File(dirA, name);
		File fileB = new File(dirB, name);
		Files.write(fileA.toPath(), "first plan".getBytes("UTF-8"));
		Files.write(fileB.toPath(), "second plan".getBytes("UTF-8"));
		GedFacadeAdapter ged = new GedFacadeAdapter() {
			private static final long serialVersionUID = 1L;

			@Override
			public AbstractExecutionImpl getExecutionImpl() {
				return new AbstractExecutionImpl() {
					@Override
					protected Response executeRequest(Request request) {
						return null;
					}

					@Override
					protected Response executeService(Request request) {
						return null;
					}

					@Override
					public void addSessionsInformationsToRequest(Request req) {
					}
				};
			}
		};
		// The queue is only read here: nothing is sent.
		UploadThread uploads = new UploadThread(new Sender(), "UTF-8") {
			@Override
			public void start() {
			}
		};
		List<List<Object>> docs = new ArrayList<List<Object>>();
		for (File file : new File[] { fileA, fileB })
			docs.add(Arrays.asList((Object) "2", "1", "14001", "TXT", "plan", file, name, "", "", "F", "", "2", "", "0", "2"));

		ged.deposeDoc(docs, dirA.getPath(), uploads);

		List<File> copies = new ArrayList<File>();
		List<String> sent = new ArrayList<String>();
		// The expected list puts fileA's content first, so the queue must keep the order of the
		// rows.
		for (Object t : uploads.getQueue()) {
			File copy = ((QueuedTransaction) t).getRequest().getElement("S_DOCUMENT_FILE_NAME").getRFileValue().getFile();
			copies.add(copy);
			sent.add(new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
		}
		for (File copy : copies) {
			copy.delete();
			// A copy's parent folder is deleted only when its name starts with "ged", as dirA's
			// and dirB's do; File.delete leaves a folder that is not empty.
			if (copy.getParentFile().getName().startsWith("ged"))
				copy.getParentFile().delete();
		}
		for (File file : new File[] { fileA, fileB, dirA, dirB })
			file.delete();
		assertEquals(Arrays.asList("first plan", "second plan"), sent);
	}
}
