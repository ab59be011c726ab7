/*
 * setUp swaps GTPDataFactory.manager, through reflection, for one whose request lookup returns a
 * request named "Total" and whose attribute type lookup returns a type named "Surface", whatever
 * id is asked for. The test converts a user formula to the stored tag form, then a stored formula
 * back to user form.
 */
package net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpcalculconstraint;

import static net.torlatix.gtp2.Fakes.fake;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Formulas with request references are converted between the user form and the stored form.
 */
public class GTPCalculConstraintTest {

	/**
	 * The reflection handle is kept so tearDown can restore the field without looking it up again.
	 */
	private Field manager;
	private Object previous;

	@Before
	public void setUp() throws Exception {
		manager = GTPDataFactory.class.getDeclaredField("manager");
		manager.setAccessible(true);
		previous = manager.get(null);
		// Both lookups ignore their id, so every reference resolves to these two names.
		manager.set(null, fake(IGTPDataManager.class,
				"getRequestWithoutRight", fake(IGTPRequest.class, "getName", "Total"),
				"getAttributeTypeWithoutRight", fake(IGTPAttributeType.class, "getName", "Surface")));
	}

	@After
	public void tearDown() throws Exception {
		manager.set(null, previous);
	}

	@Test
	public void requestWithDefaultValueOrBareRequestIsConverted() {
		GTPCalculConstraint cstr = new GTPCalculConstraint();
		// "req[Total:5]" becomes a GTP_REQ tag: its body is the id "42" taken from the list, and
		// the 5 after the colon becomes val_def.
		cstr.setUserFormula("req[Total:5] * 2", Arrays.asList("42"), null);
		assertEquals("<GTP_REQ val_def=\"5\">42</GTP_REQ> * 2", cstr.getFormula());

		// A GTP_REQ with no val_def reads back as req[Total] with no default. CAT_ATT 10:2 with
		// val_def 7 reads back as att[Surface:7].
		cstr.setFormula("<GTP_REQ>42</GTP_REQ> + <CAT_ATT val_def=\"7\">10:2</CAT_ATT>");
		assertEquals("req[Total] + att[Surface:7]", cstr.getUserFormula(new ArrayList<String>(), new ArrayList<String>()));
	}
}
