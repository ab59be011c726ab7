package net.torlatix.supervision.dsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import net.torlatix.DesktopStartTest;
import net.torlatix.client.sadminv2.SAdminModuleFrame;
import net.torlatix.component.a3dmultistatescheckbox.objects.A3DHalfSelectionCheckbox;
import net.torlatix.component.a3dxmltree.A3DXMLTree;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.moduleframe.MaintenanceModuleFrame;
import net.torlatix.supervision.dsp.exportdsp.graphics.panel.ExportDSPViewTypePanel;
import net.torlatix.supervision.dsp.importdsp.ImportDspMainPanel;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/**
 * SAdmin "DSP" as admin against the stand-in (behind the licence check), opened after Maintenance's
 * "Configuration MI": the export with both view types ticked writes its workbook through the save
 * dialog; the import of the folder it was written in ("Import01") runs its three steps (the stand-in
 * copies the transferred files under its attachment directory, answers the launch and logs it), its
 * log is saved, and the same folder without its .xls is refused by the panel's own check. Needs a display (xvfb-run).
 */
public class DspExportImportTest {

	@Test
	public void theExportedWorkbookIsImported() throws Exception {
		// The folder must be named "Import01", because the launch line and the refusal message
		// both carry that name.
		File dir = new File(Files.createTempDirectory("dsp").toFile(), "Import01");
		dir.mkdir();
		File xls = new File(dir, "dsp.xls");
		DesktopStartTest.startAsAdmin();
		// This collects the server's printed lines; the transfer and launch checks read them.
		final ByteArrayOutputStream printed = DesktopStartTest.printed();
		final SAdminModuleFrame[] sadmin = new SAdminModuleFrame[1];
		EventQueue.invokeAndWait(() -> {
			MaintenanceModuleFrame mi = (MaintenanceModuleFrame) DeskTopFrame.getInstance().openModule(MaintenanceModuleFrame.class.getName());
			mi.loadFunction(DesktopStartTest.link(mi, "Configuration MI"));
			sadmin[0] = (SAdminModuleFrame) DeskTopFrame.getInstance().openModule(SAdminModuleFrame.class.getName());
			sadmin[0].loadFunction(DesktopStartTest.link(sadmin[0], "DSP"));
		});
		final Container dsp = (Container) sadmin[0].getPanel();
		final ExportDSPViewTypePanel views = DesktopStartTest.find(dsp, ExportDSPViewTypePanel.class).get(0);
		EventQueue.invokeAndWait(() -> {
			A3DXMLTree tree = views.getTree().getJXMLTree();
			A3DXMLTreeNode root = views.getTree().getA3DXMLTreeModel().getA3DRootTreeNode();
			for (int i = 0; i < root.getChildCount(); i++) {
				// The editor component is built for each view type node, and a mouse release on
				// its checkbox ticks it.
				Component cell = tree.getCellEditor().getTreeCellEditorComponent(tree, root.getChildAt(i), true, false, true, i);
				Component box = DesktopStartTest.find((Container) cell, A3DHalfSelectionCheckbox.class).get(0);
				box.dispatchEvent(new MouseEvent(box, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1));
			}
		});
		assertEquals(2, views.getSelectedObjects().size());
		// The click is queued on the event thread, and answer then waits for the save dialog it
		// opens.
		click(dsp, "Exporter le DSP");
		answer(xls);
		assertEquals("Export terminé", answer(null));
		HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(xls));
		assertEquals(32, workbook.getNumberOfSheets());
		// "Patrimoine" has no served hierarchy, so only "Vue IFC" has rows in "Vues types"
		assertEquals(Arrays.asList("Vue type nom", "Vue IFC"), rows(workbook.getSheet("Vues types"), 2));
		assertEquals("[Patrimoine / Vue des opérations, Vue IFC / Bâtiments IFC, Vue type / Nom vue]",
				new TreeSet<String>(rows(workbook.getSheet("Vues"), 1, 2)).toString());
		List<String> common = rows(workbook.getSheet("Attributs communs CIC"), 0, 1);
		assertEquals(11, common.size());
		assertEquals("Attributs communs / Date de mise en service", common.get(1));
		assertEquals("Attributs communs / Prix calculé", common.get(10));

		JTextArea log = DesktopStartTest.find(DesktopStartTest.find(dsp, ImportDspMainPanel.class).get(0), JTextArea.class).get(0);
		click(dsp, "Parcourir");
		answer(dir);
		click(dsp, "Importer");
		assertEquals("Import terminé", answer(null));
		// After the import message, a second dialog asks whether to save the log; answer replies
		// yes to it.
		assertEquals("Enregistrement des logs", answer(null));
		File saved = new File(dir.getParentFile(), "import.log");
		answer(saved);
		// The log must end with all three steps, in order.
		assertTrue(log.getText(), log.getText().endsWith(String.join("\n", "(Etape 1/3) Transfert des fichiers sur le serveur en cours...",
				"Transfert des fichiers terminé.", "(Etape 2/3) Traitement de l'import en cours...", "L'import s'est bien déroulé",
				"Traitement de l'import Terminé", "(Etape 3/3) Suppression des fichiers sur le serveur en cours...", "Suppression des fichiers terminée")));
		String transfer = line(printed, "GTP2Service.transfertImportDSPFiles");
		// The byte count shows that the whole workbook was transferred.
		assertTrue(transfer, transfer.endsWith(", files=[dsp.xls (" + xls.length() + " bytes)]"));
		String launch = line(printed, "GTP2Service.launchImportDSP");
		// The launch names a folder ImportEnCours<digits>/Import01 that holds dsp.xls.
		assertTrue(launch, launch.matches(".*importFolder=\\S*/ImportEnCours[0-9]+/Import01, .*") && launch.contains("importFile=dsp.xls"));
		// The log is written after the dialog closes. This polls up to 50 × 200 ms = 10 s.
		for (int i = 0; i < 50 && !saved.exists(); i++)
			Thread.sleep(200);
		assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").startsWith(launch));
		saved.delete();
		for (File file : new File("target/attachments").listFiles()) {
			// Step 3 deleted the server copy, so no ImportEnCours folder may remain.
			assertFalse(file.getName(), file.getName().startsWith("ImportEnCours"));
			for (File logged : file.listFiles())
				logged.delete();
			file.delete();
		}

		// Without its .xls, browsing the same folder must be refused by the panel's own check.
		xls.delete();
		click(dsp, "Parcourir");
		answer(dir);
		String refused = "il y a 0 fichiers dont l'extension se termine par .xls\narborescence de Import01 pas ok";
		// This polls up to 10 s without asserting, so the server stop and the folder removal run
		// before the final checks.
		for (int i = 0; i < 50 && !log.getText().endsWith(refused); i++)
			Thread.sleep(200);
		DesktopStartTest.stopServer();
		dir.delete();
		dir.getParentFile().delete();
		assertTrue(log.getText(), log.getText().endsWith(refused));
		// After the refusal the "Importer" button must be disabled.
		assertFalse(DesktopStartTest.find(dsp, JButton.class).stream().filter(b -> "Importer".equals(b.getText())).findFirst().get().isEnabled());
	}

	/** The stand-in's printed line of that call. */
	private static String line(ByteArrayOutputStream printed, String call) throws Exception {
		// This returns the first line printed for that call. It throws with the call name if the
		// call was never printed.
		for (String line : printed.toString("UTF-8").split("\n"))
			if (line.startsWith("stand-in: " + call + " "))
				return line;
		throw new IllegalStateException(call);
	}

	/** A click on the button of that text, later on the event thread (it may open a modal dialog). */
	private static void click(Container parent, String text) {
		for (JButton button : DesktopStartTest.find(parent, JButton.class))
			if (text.equals(button.getText()))
				EventQueue.invokeLater(button::doClick);
	}

	/** Waits for the next modal dialog: a file chooser is given the file, a message is answered (yes to the log's save); its title. */
	private static String answer(final File file) throws Exception {
		// This waits up to 300 × 200 ms = 60 s for a dialog to show.
		for (int i = 0; i < 300; i++) {
			Thread.sleep(200);
			for (final Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing()) {
					final Container pane = ((JDialog) window).getContentPane();
					EventQueue.invokeAndWait(() -> {
						if (file != null) {
							JFileChooser chooser = DesktopStartTest.find(pane, JFileChooser.class).get(0);
							chooser.setSelectedFile(file);
							chooser.approveSelection();
						} else
							DesktopStartTest.find(pane, JOptionPane.class).get(0)
									.setValue(((JDialog) window).getTitle().startsWith("Enregistrement") ? JOptionPane.YES_OPTION : JOptionPane.OK_OPTION);
					});
					// The title lets the caller check which dialog was answered.
					return ((JDialog) window).getTitle();
				}
		}
		throw new IllegalStateException("no dialog");
	}

	/** The sheet's rows, each as its cells of these columns joined by " / ". */
	private static List<String> rows(HSSFSheet sheet, int... columns) {
		List<String> res = new ArrayList<String>();
		for (int row = 0; row <= sheet.getLastRowNum(); row++) {
			List<String> cells = new ArrayList<String>();
			for (int column : columns)
				cells.add(sheet.getRow(row).getCell(column).getStringCellValue());
			res.add(String.join(" / ", cells));
		}
		return res;
	}
}
