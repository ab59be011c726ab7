package net.torlatix.viewer3d.ifc3d.awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import org.junit.Test;

/**
 * The equipment and space colour model files: what saveModel writes loads back, a file of another
 * class is refused as a read error.
 */
public class TableDialogEditColorEquiPanelTest {

	@Test
	public void savedModelLoadsBack() throws Exception {
		TableDialogEditColorEquiPanel palette = new TableDialogEditColorEquiPanel();
		palette.addRow();
		palette.getTable().setValueAt("Porte", palette.getRowCount() - 1, 0);
		File f = File.createTempFile("equi", ".bin");
		f.deleteOnExit();
		palette.saveModel(f);

		TableDialogEditColorEquiPanel loaded = new TableDialogEditColorEquiPanel();
		loaded.loadModel(f);
		assertEquals(palette.getRowCount(), loaded.getRowCount());
		assertEquals("Porte", loaded.getValueAt(palette.getRowCount() - 1, 0));
	}

	@Test
	public void fileOfAnotherClassIsRefused() throws Exception {
		File f = File.createTempFile("equi", ".bin");
		f.deleteOnExit();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
		out.writeObject(new File("model"));
		out.close();
		try {
			new TableDialogEditColorEquiPanel().loadModel(f);
			fail("a file of another class was read");
		} catch (IOException e) {
			// refused before the object is made, shown to the user as a read error
		}
	}

	@Test
	public void savedSpaceModelLoadsBackAndAFileOfAnotherClassIsRefused() throws Exception {
		TableDialogEditColorSpacePanel palette = new TableDialogEditColorSpacePanel();
		palette.addRow();
		palette.getTable().setValueAt("Bureau", palette.getRowCount() - 1, 0);
		File f = File.createTempFile("space", ".bin");
		f.deleteOnExit();
		palette.saveModel(f);
		TableDialogEditColorSpacePanel loaded = new TableDialogEditColorSpacePanel();
		loaded.loadModel(f);
		assertEquals("Bureau", loaded.getValueAt(palette.getRowCount() - 1, 0));

		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
		out.writeObject(new File("model"));
		out.close();
		try {
			loaded.loadModel(f);
			fail("a file of another class was read");
		} catch (IOException e) {
			// refused before the object is made
		}
	}
}
