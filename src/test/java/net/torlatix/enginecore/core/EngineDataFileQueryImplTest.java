package net.torlatix.enginecore.core;

import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.enginecore.objects.engobj.EngineObject;

import org.junit.Test;

/**
 * The objects that should not be stored on disk stay in the heap cache as they were given.
 */
public class EngineDataFileQueryImplTest {

	@Test
	public void objectsNotForDiskAreNotSwappedToDisk() {
		EngineDataFileQueryImpl query = (EngineDataFileQueryImpl) EngineDataFileQueryImpl.getInstance();
		List<EngineObject> objects = new ArrayList<>();
		for (int i = 0; i < 1001; i++) {
			EngineObject obj = new EngineObject(null, null, null, null);
			obj.setShouldBeStoredOnDisk(false);
			objects.add((EngineObject) query.insertEngineObject(obj));
		}
		// Writes at once what the cache would swap to its disk store in the background, heap kept.
		query.getHeapEhCache().getCacheConfiguration().setClearOnFlush(false);
		query.getHeapEhCache().flush();
		for (EngineObject obj : objects) {
			assertSame(obj, query.getEngineFromCache(obj.getUUID()));
		}
	}
}
