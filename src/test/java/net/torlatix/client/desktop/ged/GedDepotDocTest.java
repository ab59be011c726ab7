package net.torlatix.client.desktop.ged;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.CountDownLatch;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.tree.TreePath;

import net.torlatix.DesktopStartTest;
import net.torlatix.client.ged.DepotDoc.DepotDoc;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.factory.Factory;
import net.torlatix.shared.communication.thread.QueuedRequestThread;

import org.junit.Test;

/**
 * A deposit of two files into admin's project, as a user's clicks make it: logged in as admin against
 * the stand-in, GED's menu item "Depot Doc", each file ticked on the disk's tree and added to the
 * project's folder, "next", every actor of the project as recipient, "finish": each document goes up
 * by the upload thread, the stand-in prints one line a deposit with the file it received, and its
 * answer (201: deposited) keeps both documents in the list of the screen; the GED frame shows its
 * transfer view, whose deposit list names both files (the uploads wait until it is read). Needs a
 * display (xvfb-run).
 */
public class GedDepotDocTest {

	@Test
	public void twoFilesAreDepositedInTheProjectsFolder() throws Exception {
		// Each file holds "document " plus its own name: 9 + 14 = 23 bytes for depot-plan.txt and
		// 9 + 16 = 25 bytes for depot-notice.txt.
		File dir = Files.createTempDirectory("deposit").toFile();
		final File[] files = { new File(dir, "depot-plan.txt"), new File(dir, "depot-notice.txt") };
		for (File file : files)
			Files.write(file.toPath(), ("document " + file.getName()).getBytes("UTF-8"));
		DesktopStartTest.startAsAdmin();
		final ByteArrayOutputStream printed = DesktopStartTest.printed();
		final GedModuleFrame ged = GedIfcViewerTest.openItem("Depot Doc");
		final DepotDoc dep = (DepotDoc) ged.getPanel();
		for (final File file : files)
			EventQueue.invokeAndWait(() -> {
				// Walks the disk tree down the file's absolute path. substring(1) drops the
				// leading "/", so the split gives no empty first name.
				A3DDefaultTreeNode node = (A3DDefaultTreeNode) dep.arbreSelec.getRootNode();
				for (String name : file.getAbsolutePath().substring(1).split("/"))
					node = child(dep.arbreSelec, node, name);
				dep.arbreSelec.setSelectionPath(new TreePath(node.getPath()));
				// Ticked as well as selected, as a user's click on the box does.
				node.setSelected(true);
				A3DDefaultTreeNode project = child(dep.treeDestination, (A3DDefaultTreeNode) dep.treeDestination.getRootNode(), "PSI");
				dep.treeDestination.setSelectionPath(new TreePath(child(dep.treeDestination, project, "Documents").getPath()));
				dep.ajoutDocButton.doClick();
			});
		// The first "next" leads to the recipients page.
		EventQueue.invokeAndWait(() -> dep.suivDepotDoc.doClick());
		final JCheckBox allActorsBox = (JCheckBox) GedVisualProjetTest.field(dep, "jCheckBoxAllInterv");
		EventQueue.invokeAndWait(() -> allActorsBox.doClick());
		QueuedRequestThread uploads = Factory.getFacadeFactory().getTransferFileFacade().getGenericUploadThread();
		final CountDownLatch read = new CountDownLatch(1);
		// Blocks the upload thread (never the event thread) on every notification until the
		// transfer view has been read. That way the deposit list still names both files.
		Observer hold = (o, arg) -> {
			try {
				if (!EventQueue.isDispatchThread())
					read.await();
			} catch (InterruptedException e) {
			}
		};
		uploads.addObserver(hold);
		// The second "next" is the finish that starts the uploads.
		EventQueue.invokeAndWait(() -> dep.suivDepotDoc.doClick());
		final List<String> view = new ArrayList<String>();
		EventQueue.invokeAndWait(() -> DesktopStartTest.find(GedModuleFrame.actu, JLabel.class).forEach(label -> view.add(label.getText())));
		// Removed before the latch opens, so no later notification waits again.
		uploads.deleteObserver(hold);
		read.countDown();
		List<String> deposits = new ArrayList<String>();
		// Polls for up to 60 × 500 ms = 30 s, until two deposit lines are printed and the upload
		// thread is idle.
		for (int i = 0; i < 60 && (deposits.size() < 2 || Factory.getFacadeFactory().getTransferFileFacade().getGenericUploadThread().isRunning()); i++) {
			Thread.sleep(500);
			deposits.clear();
			for (String line : printed.toString("UTF-8").split("\n"))
				if (line.startsWith("stand-in: GedService.deposeDoc "))
					deposits.add(line);
		}
		// Server and files are cleaned up before the assertions, so a failure leaves nothing
		// running.
		DesktopStartTest.stopServer();
		for (File file : files) {
			file.delete();
			// Also removes any file of that name from the system temp folder.
			new File(System.getProperty("java.io.tmpdir"), file.getName()).delete();
		}
		dir.delete();
		assertEquals(2, deposits.size());
		assertTrue(deposits.toString(), deposits.toString().contains(", files=[depot-plan.txt (23 bytes)]"));
		assertTrue(deposits.toString(), deposits.toString().contains(", files=[depot-notice.txt (25 bytes)]"));
		assertEquals(GedModuleFrame.actu, ged.getPanel());
		assertTrue(view.toString(), view.containsAll(Arrays.asList("Liste des documents à déposer : ", "depot-plan.txt", "depot-notice.txt")));
		assertEquals(2, dep.diffusionModel.getRowCount());
	}

	/** The child of node shown under that name (a file's name on the disk's tree), its parent expanded first. */
	static A3DDefaultTreeNode child(A3DTree tree, A3DDefaultTreeNode node, String name) {
		// Expanded first, so the node's children are loaded before they are searched.
		tree.expandPath(new TreePath(node.getPath()));
		for (Enumeration<?> e = node.children(); e.hasMoreElements();) {
			A3DDefaultTreeNode child = (A3DDefaultTreeNode) e.nextElement();
			// File nodes are matched by their file name, and other nodes by the string form of
			// their user object.
			if (name.equals(child.getUserObject() instanceof File ? ((File) child.getUserObject()).getName() : String.valueOf(child.getUserObject())))
				return child;
		}
		throw new IllegalStateException(name + " not under " + node);
	}
}
