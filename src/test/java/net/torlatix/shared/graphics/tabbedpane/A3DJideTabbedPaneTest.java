/*
 * Checks that inserting a tab at index 0 moves the earlier tab to index 1 and leaves each tab with
 * its own content. The pane hands back each tab's component inside a JPanel, so the label is read
 * as that panel's first child.
 */
package net.torlatix.shared.graphics.tabbedpane;

import static org.junit.Assert.assertSame;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

public class A3DJideTabbedPaneTest {

	@Test
	public void aTabInsertedBeforeOthersKeepsEachTabOnItsOwnContent() {
		A3DJideTabbedPane pane = new A3DJideTabbedPane(A3DJideTabbedPane.ResizeMode.RM_FIT);
		JLabel first = new JLabel("first");
		JLabel inserted = new JLabel("inserted");
		pane.addTab("First", first);
		pane.insertTab("Inserted", null, inserted, null, 0);

		pane.setSelectedIndex(1);

		assertSame(first, ((JPanel) pane.getComponentAt(1)).getComponent(0));
		pane.setSelectedIndex(0);
		assertSame(inserted, ((JPanel) pane.getComponentAt(0)).getComponent(0));
	}
}
