/*
 * The cache comes from getInstance and is shared, so registrations would carry from one test to
 * the next; the @After method removes both dialogs to prevent this. Both dialogs list the same
 * object id "12". The tests check that the id stays registered while any registered dialog still
 * shows it.
 */
package net.torlatix.gtp2.graphics.objects;

import static net.torlatix.gtp2.Fakes.fake;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import net.torlatix.gtp2.graphics.objects.interfaces.IA3DObjectDialogProperties;

import org.junit.After;
import org.junit.Test;

/**
 * Object ids of the open properties dialogs, shared through the cache.
 */
public class A3DObjectPropertiesDialogCacheTest {

	private final A3DObjectPropertiesDialogCache cache = A3DObjectPropertiesDialogCache.getInstance();

	/**
	 * Same id as second, so closing one dialog must not drop an id the other still shows.
	 */
	private final IA3DObjectDialogProperties first = dialogOn("12");

	private final IA3DObjectDialogProperties second = dialogOn("12");

	private static IA3DObjectDialogProperties dialogOn(String objId) {
		return fake(IA3DObjectDialogProperties.class, "getObjIdLst", Arrays.asList(objId));
	}

	@After
	public void unregister() {
		// Both are unregistered whether or not the test registered them; the second test shows
		// that unregistering an unknown dialog changes nothing.
		cache.unregisterDialog(first);
		cache.unregisterDialog(second);
	}

	@Test
	public void idStaysRegisteredWhileAnotherDialogShowsIt() {
		cache.registerDialog(first);
		cache.registerDialog(second);

		cache.unregisterDialog(first);

		// first is closed, but second still shows "12".
		assertTrue(cache.isRegisteredObject("12"));
	}

	@Test
	public void closingADialogThatWasNeverRegisteredKeepsTheId() {
		cache.registerDialog(first);

		// second was never registered, so closing it must not remove the "12" registered by first.
		cache.unregisterDialog(second);

		assertTrue(cache.isRegisteredObject("12"));
	}
}
