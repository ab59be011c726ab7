/*
 * GTPWorkspace delegates list loading and saving to an IGTPCoreWorkspace facade. record() logs
 * each facade call as its name plus its argument list and returns a fixed result. The first test
 * checks that nothing loads without a facade and that each list is fetched once. It also checks
 * that a filtered attribute-type load does not count as a full load. The second test checks the
 * arguments save passes and the message it returns for a RES of -1.
 */
package net.torlatix.gtp2.objects.gtpworkspace.states;

import static net.torlatix.gtp2.Fakes.fake;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.gtp2.Fakes.Answer;
import net.torlatix.gtp2.interfaces.core.IGTPCoreWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.objects.gtpworkspace.GTPWorkspace;

import org.junit.Test;

/**
 * Workspace list states: each list loads once through the core facade, then stays loaded.
 */
public class GTPWorkspaceStatesTest {

	/**
	 * JUnit creates a new instance for each test, so the log starts empty in both tests.
	 */
	private final List<String> calls = new ArrayList<String>();

	private Answer record(final String name, final Object res) {
		return new Answer() {
			@Override
			public Object answer(Object[] args) {
				// The list text gives entries such as "getLstRequest[7]" or
				// "getLstAttributeType[7, {3=3}]".
				calls.add(name + Arrays.asList(args));
				return res;
			}
		};
	}

	@Test
	public void listsLoadOnceThroughTheFacadeAndOnlyAFullLoadEndsTheFirstLoad() {
		GTPWorkspace workspace = new GTPWorkspace();
		workspace.setId("7");
		// Without facade nothing is loaded and the list stays to be loaded.
		assertNull(workspace.getLstRequest());
		// Nothing has been loaded yet.
		assertFalse(workspace.isAttributTypeListFullLoaded());

		// assertSame below shows that the workspace returns the facade's own list objects.
		List<IGTPRequest> requests = new ArrayList<IGTPRequest>(Arrays.asList(fake(IGTPRequest.class)));
		List<IGTPAttributeType> types = new ArrayList<IGTPAttributeType>(Arrays.asList(fake(IGTPAttributeType.class)));
		workspace.setWorkspaceCoreFacade(fake(IGTPCoreWorkspace.class,
				"getLstRequest", record("getLstRequest", requests),
				"getLstAttributeType", record("getLstAttributeType", types)));

		assertSame(requests, workspace.getLstRequest());
		// The second call reuses the loaded list; the log holds only one getLstRequest.
		assertSame(requests, workspace.getLstRequest());

		// The map is passed to the facade as the second argument; a load filtered this way does
		// not set the full-load flag.
		workspace.getLstAttributeType(Collections.singletonMap("3", "3"));
		assertFalse(workspace.isAttributTypeListFullLoaded());
		// A load with no map is a full load and sets the flag.
		assertSame(types, workspace.getLstAttributeType());
		assertTrue(workspace.isAttributTypeListFullLoaded());
		// After the full load, this call does not reach the facade; the log below holds only one
		// unfiltered getLstAttributeType.
		workspace.getLstAttributeType();

		// Both list loads pass workspace id "7", and the filtered load also passes its map.
		assertEquals(Arrays.asList("getLstRequest[7]", "getLstAttributeType[7, {3=3}]", "getLstAttributeType[7]"), calls);
	}

	@Test
	public void saveGoesThroughTheFacadeAndReportsATakenName() throws Exception {
		GTPWorkspace workspace = new GTPWorkspace();
		workspace.setId("7");
		workspace.setName("Site");
		// The facade's reply is a ROW whose RES is -1.
		org.w3c.dom.Node node = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream("<ROW><RES>-1</RES></ROW>".getBytes("UTF-8"))).getDocumentElement();
		workspace.setWorkspaceCoreFacade(fake(IGTPCoreWorkspace.class, "save", record("save", node)));

		// A RES of -1 is reported as a name already in use, and save returns that message.
		assertEquals("Un workspace ayant ce nom existe déjà", workspace.save("u1"));
		// save passes the workspace id, its name and the user id given to save.
		assertEquals(Arrays.asList("save[7, Site, u1]"), calls);
	}
}
