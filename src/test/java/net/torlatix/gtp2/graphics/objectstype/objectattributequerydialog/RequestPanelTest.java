/*
 * Checks that once a request is chosen in RequestPanel and validated, the setting passed to
 * addObjectTypeConstraint is the same object that onCompoQuerySaved observers receive. The data
 * manager answers saveQueryConstraint with a ROW whose RES is 5, and the workspace lists the one
 * request. The object type keeps the added constraint in saved[0] and returns it from
 * getQueryConstraint, while the observer fills saved[1]. Validation is queued with invokeLater, so
 * the test thread can wait for the save message and then hide every window.
 */
package net.torlatix.gtp2.graphics.objectstype.objectattributequerydialog;

import static net.torlatix.gtp2.Fakes.fake;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.awt.EventQueue;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.swing.UIManager;

import net.torlatix.gtp2.Fakes.Answer;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.shared.A3DXMLUtils;

import org.junit.Test;

/**
 * A request chosen for an attribute with no query setting yet, saved. Needs a display (xvfb-run).
 */
public class RequestPanelTest {

	/**
	 * The timeout bounds the polling loop below, which has no limit of its own.
	 */
	@Test(timeout = 30000)
	public void observersReceiveTheNewlySavedSetting() throws Exception {
		UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
		final Object[] saved = new Object[2];
		IGTPRequest request = fake(IGTPRequest.class, "getId", "7", "getName", "Liste");
		Field manager = GTPDataFactory.class.getDeclaredField("manager");
		manager.setAccessible(true);
		manager.set(null, fake(IGTPDataManager.class, "saveQueryConstraint", A3DXMLUtils.stringToDocument("<ROW><RES>5</RES></ROW>").getDocumentElement(),
				"getWorkspace", fake(IGTPWorkspace.class, "getLstRequestWithoutGroup", Arrays.asList(request))));
		// addObjectTypeConstraint stores its argument and answers true whenever that argument is
		// not null.
		IGTPObjectType objectType = fake(IGTPObjectType.class, "getId", "10", "getQueryConstraint", (Answer) args -> saved[0],
				"addObjectTypeConstraint", (Answer) args -> (saved[0] = args[0]) != null);
		final RequestPanel[] panel = new RequestPanel[1];
		EventQueue.invokeAndWait(() -> {
			panel[0] = new AttributeQueryDialog(null, "Requête", false, objectType, fake(IGTPAttributeTypeCategory.class, "getId", "2"),
					fake(IGTPAttributeType.class, "getId", "4")).getRequestPanel();
			panel[0].addObserver(fake(ICompoQueryPanelObserver.class, "onCompoQuerySaved", (Answer) args -> saved[1] = args[0]));
			panel[0].setSelectedRequest(request);
		});
		EventQueue.invokeLater(() -> panel[0].onValidateClicked());
		// the message of the save, the only window shown
		while (!Arrays.stream(Window.getWindows()).anyMatch(Window::isShowing)) {
			Thread.sleep(100);
		}
		// Hiding every window dismisses the modal message, so onValidateClicked can go on past it
		// on the event thread.
		EventQueue.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(w -> w.setVisible(false)));
		assertNotNull(saved[0]);
		// assertSame requires the observer to get the very object handed to the object type, not
		// an equal copy.
		assertSame(saved[0], saved[1]);
	}
}
