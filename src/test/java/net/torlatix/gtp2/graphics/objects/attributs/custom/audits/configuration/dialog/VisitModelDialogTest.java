/*
 * Checks that closing VisitModelDialog leaves it visible while its one line has an object type, an
 * enum value and an Excel file but empty entries 542 and 543. The static data manager and
 * DeskTopFrame's current workspace are set by reflection. The table attribute is assembled from
 * attributes keyed by A3D id. The dialog is shown and sent a window-closing event, both through
 * invokeLater. The test then waits for a window the dialog owns, hides each such window and checks
 * the dialog is still showing.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.audits.configuration.dialog;

import static net.torlatix.gtp2.Fakes.fake;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.swing.UIManager;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.Fakes.Answer;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

import org.junit.Test;

/**
 * The visit models of one object type: one line with its Excel file and no mapping files. Needs a
 * display (xvfb-run).
 */
public class VisitModelDialogTest {

	/**
	 * Builds an attribute whose type answers getA3DId with a3dId and whose value answers the given
	 * name/value pairs. clone returns the same attribute, read through the array once it is
	 * filled, so edits made on a clone reach the original.
	 */
	private static IGTPAttribute att(String a3dId, Object... value) {
		final IGTPAttribute[] att = new IGTPAttribute[1];
		att[0] = fake(IGTPAttribute.class, "getAttributeType", fake(IGTPAttributeType.class, "getA3DId", a3dId),
				"getValue", fake(IGTPAttributeValue.class, value), "clone", (Answer) args -> att[0]);
		return att[0];
	}

	@Test
	public void closingTheWindowWithAPartlyFilledLineKeepsTheDialogOpen() throws Exception {
		UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
		IGTPEnumValue annual = fake(IGTPEnumValue.class, "getId", "81");
		Field manager = GTPDataFactory.class.getDeclaredField("manager");
		Field workspace = DeskTopFrame.class.getDeclaredField("currentWorkspace");
		manager.setAccessible(true);
		workspace.setAccessible(true);
		manager.set(null, fake(IGTPDataManager.class, "getObjectType", fake(IGTPObjectType.class, "getId", "9001", "getName", "Bâtiment"),
				"getA3DAttributeType", fake(IGTPAttributeType.class, "getConstraint", fake(IGTPConstraint.class, "getLstEnumValue", Arrays.asList(annual)))));
		workspace.set(null, fake(IGTPWorkspace.class, "getId", "1"));
		// The table has one row of five attributes: 532 holds object type 9001, 518 enum value 81,
		// 531 the file f.xls, and 542 and 543 report empty.
		IGTPAttribute table = att("0", "getRowCount", 1, "getRow", Arrays.asList(att("532", "getValue", "9001"),
				att("518", "getValue", "81", "getLstEnumValue", Arrays.asList(annual)), att("531", "getValue", "f.xls"), att("542", "isEmpty", true), att("543", "isEmpty", true)));
		final VisitModelDialog[] dialog = new VisitModelDialog[1];
		EventQueue.invokeAndWait(() -> dialog[0] = new VisitModelDialog(null, table, null, null));
		EventQueue.invokeLater(() -> dialog[0].setVisible(true));
		EventQueue.invokeLater(() -> dialog[0].dispatchEvent(new WindowEvent(dialog[0], WindowEvent.WINDOW_CLOSING)));
		// The loop waits up to ten seconds for a window owned by the dialog to appear after the
		// closing event.
		for (int i = 0; i < 100 && dialog[0].getOwnedWindows().length == 0; i++) {
			Thread.sleep(100);
		}
		for (Window message : dialog[0].getOwnedWindows()) {
			// Hiding each owned window ends its display, so the event thread can finish handling
			// the close before the visibility check.
			EventQueue.invokeAndWait(() -> message.setVisible(false));
		}
		EventQueue.invokeAndWait(() -> {});
		assertTrue(dialog[0].isVisible());
		EventQueue.invokeAndWait(() -> dialog[0].dispose());
	}
}
