/*
 * Checks that once an A3DEngineDataContainer built on a caller's map is collected and finalized,
 * the caller's map still holds its entry under the null key.
 */
package net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.objects;

import static org.junit.Assert.assertEquals;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.filecontainer.DocumentMapFileContainer;

import org.junit.Test;

public class A3DEngineDataContainerTest {

	@Test
	public void theCallersMapsKeepTheirEntriesAfterTheContainerIsCollected() throws Exception {
		Map<DocumentMapFileContainer, String> maps = new HashMap<DocumentMapFileContainer, String>();
		maps.put(null, "plan.xml");
		WeakReference<A3DEngineDataContainer> ref = new WeakReference<A3DEngineDataContainer>(new A3DEngineDataContainer(maps, maps));
		// Collection is requested until the weak reference clears, which shows the container was
		// collected.
		while (ref.get() != null) {
			System.gc();
		}
		// Finalization runs before the map is read, so any clearing done there would show.
		System.runFinalization();
		assertEquals("plan.xml", maps.get(null));
	}
}
