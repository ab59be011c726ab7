package net.torlatix.client.admin.operation;

import static org.junit.Assert.assertTrue;

import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.treetable.JTreeTable;

import org.junit.Test;

/**
 * The rights page of the project wizard: the read and write check boxes of a company row can be
 * edited, so its check box editor gets the click that changes the rights.
 */
public class Droit2Test {

	@Test
	public void theReadAndWriteBoxesOfACompanyCanBeEdited() {
		A3DDefaultTreeNode root = new A3DDefaultTreeNode("Sociétés");
		// One company row under the root. Its read and write cells are the ones checked.
		root.add(new A3DDefaultTreeNode("Alpha", "COMPANY"));

		// The model is an inner class, so it needs an enclosing Droit2 instance.
		JTreeTable rights = new JTreeTable(new Droit2().new MonTreeTableModel(root), null);

		// Row 1 is Alpha, under the root; columns 1 and 2 are "Lecture" and "Ecriture".
		assertTrue(rights.isCellEditable(1, 1));
		assertTrue(rights.isCellEditable(1, 2));
	}
}
