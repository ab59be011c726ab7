/*
 * Checks that GTPWorkspace.getLstRequestGroup, given request ids, returns groups holding only the
 * matching requests, while the unfiltered call still returns the group with every request. The
 * core workspace facade is a fake: its getLstRequest returns an empty list and its
 * getLstRequestGroup returns the one group.
 */
package net.torlatix.gtp2.objects.gtpworkspace;

import static net.torlatix.gtp2.Fakes.fake;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.torlatix.gtp2.interfaces.core.IGTPCoreWorkspace;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;
import net.torlatix.gtp2.objects.gtprequestgroup.GTPRequestGroup;

import org.junit.Test;

/**
 * The workspace's request groups, whole or filtered by request id.
 */
public class GTPWorkspaceTest {

	@Test
	public void filteringTheRequestGroupsLeavesTheWorkspaceGroupsWhole() {
		IGTPRequest first = fake(IGTPRequest.class, "getId", "1");
		IGTPRequest second = fake(IGTPRequest.class, "getId", "2");
		GTPRequestGroup group = new GTPRequestGroup();
		group.setId("5");
		group.setLstRequest(new ArrayList<IGTPRequest>(Arrays.asList(first, second)));
		GTPWorkspace workspace = new GTPWorkspace();
		workspace.setId("7");
		workspace.setWorkspaceCoreFacade(fake(IGTPCoreWorkspace.class, "getLstRequest", new ArrayList<IGTPRequest>(),
				"getLstRequestGroup", new ArrayList<IGTPRequestGroup>(Arrays.asList(group))));

		List<IGTPRequestGroup> filtered = workspace.getLstRequestGroup(Collections.singletonList("2"));
		assertEquals("5", filtered.get(0).getId());
		// Filtering on id 2 keeps only the second request, and the returned group keeps id 5.
		assertEquals(Arrays.asList(second), filtered.get(0).getLstRequest());
		// The unfiltered list still holds both requests, so the filter did not remove the first
		// one from the shared group.
		assertEquals(Arrays.asList(first, second), workspace.getLstRequestGroup().get(0).getLstRequest());
	}
}
