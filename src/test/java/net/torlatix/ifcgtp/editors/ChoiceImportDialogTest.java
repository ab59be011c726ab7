/*
 * Checks that closing the ChoiceImportDialog through a WINDOW_CLOSING event leaves no selected
 * item, even after an entry was highlighted.
 */
package net.torlatix.ifcgtp.editors;

import static org.junit.Assert.assertNull;

import java.awt.event.WindowEvent;

import javax.swing.JList;

import net.torlatix.DesktopStartTest;

import org.junit.Test;

/**
 * The IFC object choice dialog. Needs a display (xvfb-run).
 */
public class ChoiceImportDialogTest {

	@Test
	public void closingTheWindowDiscardsTheHighlightedItem() {
		ChoiceImportDialog dialog = new ChoiceImportDialog(null);
		// Index 0 of the first JList found in the dialog is highlighted before the close.
		DesktopStartTest.find(dialog, JList.class).get(0).setSelectedIndex(0);
		dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
		assertNull(dialog.getSelectedItem());
		dialog.dispose();
	}
}
