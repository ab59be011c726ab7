package net.torlatix.component.a3dchecklist;

import static org.junit.Assert.assertTrue;

import javax.swing.JList;

import net.torlatix.shared.ImgResources;

import org.junit.Test;

/**
 * The space key ticks or unticks the row the list has selected, but leaves a locked row as it is,
 * as a click does.
 */
public class CheckListTest {

	@Test
	public void spaceLeavesALockedRowAsItIs() {
		JList<String> list = new JList<String>(new String[] { "Exploitant", "Gestionnaire" });
		A3DCheckListManager manager = new A3DCheckListManager(list, "LOG_PROFILE", ImgResources.I_PROFILE_16x16);
		A3DCheckListSelectionModel checks = manager.getSelectionModel();
		// Row 1 is ticked first and then locked.
		checks.addSelectionInterval(1, 1);
		checks.setLockedSelection(1);

		list.setSelectedIndex(0);
		// actionPerformed is what the space key runs. It acts on the list's selected row, not on
		// any row the event names.
		manager.actionPerformed(null);
		assertTrue(checks.isSelectedIndex(0));

		list.setSelectedIndex(1);
		// Space on the locked, ticked row must leave it ticked.
		manager.actionPerformed(null);
		assertTrue(checks.isSelectedIndex(1));
	}
}
