/*
 * Builds a diff pane from a three-row table and a one-row table, each with one column, where the
 * first row matches. It checks that rows b and c are reported as one difference, and that this
 * difference's deleted end is 2, the last of their indices 1 and 2.
 */
package net.torlatix.shared.graphics.diff.table;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class A3DTableDiffPaneTest {

	@Test
	public void rowsMissingFromTheSecondTableAreReportedAsDifferences() {
		// Set by the desktop's look and feel at start; the pane's tables read it.
		if (UIManager.getColor("nimbusSelectionBackground") == null) {
			// The colour is only filled in when it is absent, so any value a look and feel already
			// set is kept.
			UIManager.put("nimbusSelectionBackground", new Color(57, 105, 138));
		}
		DefaultTableModel from = new DefaultTableModel(new Object[][] {{"a"}, {"b"}, {"c"}}, new Object[] {"Valeur"});
		DefaultTableModel to = new DefaultTableModel(new Object[][] {{"a"}}, new Object[] {"Valeur"});

		A3DTableDiffPane pane = new A3DTableDiffPane(from, to);

		assertEquals(1, pane.getDifferences().size());
		assertEquals(2, pane.getDifferences().get(0).getDeletedEnd());
	}
}
