package net.torlatix.client.desktop.ged;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.tree.TreePath;

import net.torlatix.DesktopStartTest;
import net.torlatix.client.ged.RecupDoc.RecupDoc;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.factory.Factory;

import org.junit.Test;

/**
 * A retrieval of both documents of admin's project folder "Documents", as a user's clicks make it:
 * logged in as admin against the stand-in, GED's menu item "Recup Doc", each document ticked in the
 * project's tree and added to a folder of ours on the disk's tree, "finish": one download a document
 * (the stand-in prints its line) and both files land in that folder with the bytes served. Needs a
 * display (xvfb-run).
 */
public class GedRecupDocTest {

	private static final String ANSWERS = "stubs/net/torlatix/standin/server/answers/";

	@Test
	public void bothDocumentsOfTheFolderLandInTheChosenFolder() throws Exception {
		final File dir = Files.createTempDirectory("recup").toFile();
		DesktopStartTest.startAsAdmin();
		final ByteArrayOutputStream printed = DesktopStartTest.printed();
		final RecupDoc rec = (RecupDoc) GedIfcViewerTest.openItem("Recup Doc").getPanel();
		final A3DTree disk = (A3DTree) GedVisualProjetTest.field(rec, "treeDestination");
		final JButton add = (JButton) GedVisualProjetTest.field(rec, "ajoutDoc");
		// Added in this order, so the downloads are expected in this order too.
		for (final String name : new String[] { "notice", "Maquette PSI" })
			EventQueue.invokeAndWait(() -> {
				A3DDefaultTreeNode project = GedDepotDocTest.child(rec.arbreDocs, (A3DDefaultTreeNode) rec.arbreDocs.getRootNode(), "PSI");
				A3DDefaultTreeNode doc = GedDepotDocTest.child(rec.arbreDocs, GedDepotDocTest.child(rec.arbreDocs, project, "Documents"), name);
				rec.arbreDocs.setSelectionPath(new TreePath(doc.getPath()));
				doc.setSelected(true);
				A3DDefaultTreeNode node = (A3DDefaultTreeNode) disk.getRootNode();
				// The same walk down the absolute path as in GedDepotDocTest, to our temp folder.
				for (String part : dir.getAbsolutePath().substring(1).split("/"))
					node = GedDepotDocTest.child(disk, node, part);
				disk.setSelectionPath(new TreePath(node.getPath()));
				add.doClick();
			});
		EventQueue.invokeAndWait(() -> rec.terminerRecupDoc.doClick());
		File[] files = { new File(dir, "notice.txt"), new File(dir, "Maquette PSI.ifc") };
		List<String> downloads = new ArrayList<String>();
		// Polls for up to 60 × 500 ms = 30 s, until both files exist and the download thread is
		// idle.
		for (int i = 0; i < 60 && (!files[0].exists() || !files[1].exists() || Factory.getFacadeFactory().getTransferFileFacade().getGenericDownLoadThread().isRunning()); i++)
			Thread.sleep(500);
		for (String line : printed.toString("UTF-8").split("\n"))
			if (line.startsWith("stand-in: GedService.recupdoc "))
				downloads.add(line);
		// Stopped before the assertions, so a failure leaves no server running.
		DesktopStartTest.stopServer();
		// A missing file reads as null, so the array assertion fails rather than the read
		// throwing.
		byte[][] bytes = { files[0].exists() ? Files.readAllBytes(files[0].toPath()) : null, files[1].exists() ? Files.readAllBytes(files[1].toPath()) : null };
		// The folder is emptied and removed before asserting. Its path is still used in the
		// expected lines.
		for (File file : dir.listFiles())
			file.delete();
		dir.delete();
		assertEquals(downloads.toString(), 2, downloads.size());
		// One printed line for each download, in the order the documents were added.
		assertTrue(downloads.toString(), downloads.get(0).contains("OPID=1, NODEID=19001, FILENAME=notice.txt, DESTPATH=" + dir.getAbsolutePath()));
		assertTrue(downloads.toString(), downloads.get(1).contains("OPID=1, NODEID=12001, FILENAME=Maquette PSI.ifc, DESTPATH=" + dir.getAbsolutePath()));
		assertArrayEquals(Files.readAllBytes(new File(ANSWERS + "retrieval/19001_notice.txt").toPath()), bytes[0]);
		assertArrayEquals(Files.readAllBytes(new File(ANSWERS + "gedifc/maquette.ifc").toPath()), bytes[1]);
	}
}
