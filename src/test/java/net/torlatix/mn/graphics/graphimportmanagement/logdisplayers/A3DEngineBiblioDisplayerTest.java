/*
 * Checks that A3DEngineBiblioDisplayer's import event handlers, though called from the test
 * thread, change the progress bar and the text area only on the event dispatch thread. Listeners
 * on both components record whether each change ran there.
 */
package net.torlatix.mn.graphics.graphimportmanagement.logdisplayers;

import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.junit.Test;

public class A3DEngineBiblioDisplayerTest {

	@Test
	public void theImportThreadsEventsUpdateTheDialogOnTheEventThread() throws Exception {
		final A3DEngineBiblioDisplayer[] dlg = new A3DEngineBiblioDisplayer[1];
		final List<Boolean> onEdt = new ArrayList<Boolean>();
		SwingUtilities.invokeAndWait(() -> {
			dlg[0] = new A3DEngineBiblioDisplayer("plan.dwg");
			dlg[0].getImportProgressBar().addChangeListener(e -> onEdt.add(SwingUtilities.isEventDispatchThread()));
			dlg[0].getTextArea().getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) {
					onEdt.add(SwingUtilities.isEventDispatchThread());
				}
				public void removeUpdate(DocumentEvent e) {
				}
				public void changedUpdate(DocumentEvent e) {
				}
			});
		});
		// These handler calls run on the test thread, not on the event thread.
		dlg[0].onDispatchEventLog(null, "import");
		dlg[0].onDispatchLine50Event(null);
		dlg[0].onDispatchLine100Event(null);
		dlg[0].onDispatchImportProgressEvent(1, 2, "step");
		// An empty task waits until the updates the handlers queued have run.
		SwingUtilities.invokeAndWait(() -> {
		});
		// An empty list also fails, so the test cannot pass when no update happened; the recorded
		// flags are printed on failure.
		assertFalse(onEdt.toString(), onEdt.isEmpty() || onEdt.contains(false));
	}
}
