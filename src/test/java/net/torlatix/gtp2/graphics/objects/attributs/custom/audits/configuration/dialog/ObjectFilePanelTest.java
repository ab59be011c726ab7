/*
 * Checks that confirming the delete in ObjectFilePanel, built with no properties listener, sets
 * the attribute's value to null. The click is queued with invokeLater because the confirmation is
 * modal and would block invokeAndWait. The test then polls for a showing window holding a
 * JOptionPane and answers OK on the event thread. It drains the queue before checking.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.audits.configuration.dialog;

import static org.junit.Assert.assertNull;

import java.awt.Window;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.torlatix.DesktopStartTest;
import net.torlatix.gtp2.objects.gtpattribute.GTPAttribute;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPFileAttributeValue;

import org.junit.Test;

/** A file field of the visit models dialog. Needs a display (CI runs it under xvfb-run). */
public class ObjectFilePanelTest {

	@Test
	public void aConfirmedDeleteWithoutAPropertiesListenerClearsTheFile() throws Exception {
		final GTPAttribute att = new GTPAttribute();
		GTPFileAttributeValue file = new GTPFileAttributeValue();
		file.setFileName("modele.xls");
		att.setValue(file);
		final ObjectFilePanel[] panel = new ObjectFilePanel[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel[0] = new ObjectFilePanel("Modèle Excel", att, null, null, new JPanel(), null);
			}
		});
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				List<JButton> buttons = DesktopStartTest.find(panel[0], JButton.class);
				// The last button found in the panel is taken as the delete button.
				buttons.get(buttons.size() - 1).doClick();
			}
		});
		JOptionPane confirm = null;
		// The loop polls up to 100 times, 100 ms apart, for about ten seconds.
		for (int i = 0; i < 100 && confirm == null; i++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && !DesktopStartTest.find(window, JOptionPane.class).isEmpty()) {
					confirm = DesktopStartTest.find(window, JOptionPane.class).get(0);
				}
			}
		}
		final JOptionPane pane = confirm;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pane.setValue(JOptionPane.OK_OPTION);
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertNull(att.getValue());
	}
}
