package net.torlatix.component.jwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import net.torlatix.client.admin.operation.Droit;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;

import org.junit.Before;
import org.junit.Test;

/**
 * The wizard's steps as the project-creation screens chain them: the rights page reads the tree
 * an earlier page left in the shared data model; Next becomes Finish on the last page and Back
 * returns to the page before.
 */
public class WizardStepsTest {

	private JWizard wizard;
	private Droit folders;
	private Droit rights;

	@Before
	public void buildWizard() {
		wizard = new JWizard();
		// What the tree page stores for the pages after it.
		wizard.getModel().setValue("operation.tree", new A3DTree(new A3DDefaultTreeNode("racine", "REP")));
		folders = new Droit();
		rights = new Droit();
		wizard.addPanel("1", folders);
		wizard.addPanel("2", rights);
		// This shows page "1", the first one added.
		wizard.setFirst();
	}

	@Test
	public void nextLeadsToTheLastPageWhichFinishesAndBackReturns() {
		assertSame(folders, wizard.getCurrentPanel());
		assertEquals(JWizard.NEXT, wizard.getButton().getActionCommand());
		// Back on the first page returns false and the page stays the same.
		assertFalse(wizard.back());

		assertTrue(wizard.next());
		assertSame(rights, wizard.getCurrentPanel());
		assertEquals(JWizard.FINISH, wizard.getButton().getActionCommand());
		// Next on the last page returns false, and the wizard stays on that page.
		assertFalse(wizard.next());

		assertTrue(wizard.back());
		assertSame(folders, wizard.getCurrentPanel());
	}

	@Test
	public void theManagerCanEndTheWizardEarly() {
		// An empty next name makes page "1" the last page. setFirst is called again so the button
		// follows the changed chain.
		wizard.getManager().setNext("1", "");
		wizard.setFirst();

		assertEquals(JWizard.FINISH, wizard.getButton().getActionCommand());
		assertFalse(wizard.next());
	}
}
