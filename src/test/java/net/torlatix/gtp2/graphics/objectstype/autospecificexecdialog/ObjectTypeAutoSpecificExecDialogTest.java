/*
 * Checks that closing ObjectTypeAutoSpecificExecDialog after an order edit counts as a cancel and
 * restores the action's order. The action's order getter and setter share a one-element array. The
 * dialog is built, its first table cell set to 2 and a window-closing event dispatched, all on the
 * event thread. order[0] then shows the order the dialog left.
 */
package net.torlatix.gtp2.graphics.objectstype.autospecificexecdialog;

import static net.torlatix.gtp2.Fakes.fake;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.event.WindowEvent;
import java.util.Collections;

import javax.swing.JTable;
import javax.swing.UIManager;

import net.torlatix.DesktopStartTest;
import net.torlatix.gtp2.Fakes.Answer;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSpecificAction;

import org.junit.Test;

/**
 * The actions run before an object is saved, for an object type with one action. Needs a display
 * (xvfb-run).
 */
public class ObjectTypeAutoSpecificExecDialogTest {

	@Test
	public void closingTheWindowAfterAnOrderEditCancelsAndPutsTheOrderBack() throws Exception {
		UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
		final String[] order = { "1" };
		IGTPObjectTypeSpecificAction action = fake(IGTPObjectTypeSpecificAction.class, "getId", "3",
				"getOrderExec", (Answer) args -> order[0], "setOrderExec", (Answer) args -> order[0] = (String) args[0]);
		final IGTPObjectType objectType = fake(IGTPObjectType.class, "getSpecificActionMap", Collections.singletonMap("3", action));
		final ObjectTypeAutoSpecificExecDialog[] dialog = new ObjectTypeAutoSpecificExecDialog[1];
		EventQueue.invokeAndWait(() -> {
			dialog[0] = new ObjectTypeAutoSpecificExecDialog(objectType);
			// Row 0, column 0 of the first JTable found is treated as the order of the single
			// action "3".
			DesktopStartTest.find(dialog[0].getContentPane(), JTable.class).get(0).setValueAt(2, 0, 0);
			dialog[0].dispatchEvent(new WindowEvent(dialog[0], WindowEvent.WINDOW_CLOSING));
		});
		// The expected order is the starting "1", not the edited 2.
		assertTrue(dialog[0].isCancel());
		assertEquals("1", order[0]);
	}
}
