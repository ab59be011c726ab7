/*
 * Runs calculated constraints through GTPConstraintController against an object and a data manager
 * built by fake(). The object answers getAttribute from the attributes map, filled by attribute(),
 * and reports workspace "1". The manager resolves only request "42", whose result is whatever
 * requestResult holds at call time. constraint() builds a constraint whose attribute type carries
 * a type code and optional constraint answers such as scale or length. run() picks the controller,
 * injects the manager and executes it. result() also fails on an error result and returns the
 * value text or null.
 */
package net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpconstraintcontroller;

import static net.torlatix.gtp2.Fakes.fake;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.Fakes.Answer;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResult;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResultCell;

import org.junit.Test;

/**
 * Calculated constraints: formulas with attribute and request references evaluated per data type.
 */
public class GTPCalculConstraintControllerTest {

	/**
	 * Keys are "first:second" in the order getAttribute receives its arguments; a missing key
	 * gives null, meaning the object does not hold that attribute.
	 */
	private final Map<String, IGTPAttribute> attributes = new HashMap<String, IGTPAttribute>();
	/**
	 * Read at each request lookup, so a test can reassign it between runs.
	 */
	private IGTPRequestResult requestResult;

	private final IGTPObject object = fake(IGTPObject.class,
			"getAttribute", new Answer() {
				@Override
				public Object answer(Object[] args) {
					// A formula reference written "10:2" is stored by the tests under key "2:10",
					// so getAttribute receives the two parts in that reversed order.
					return attributes.get(args[0] + ":" + args[1]);
				}
			},
			"getTheObjectType", fake(IGTPObjectType.class, "getWorkspaceId", "1"));

	private final IGTPDataManager manager = fake(IGTPDataManager.class,
			"getWorkspace", fake(IGTPWorkspace.class),
			"getRequestWithoutRight", new Answer() {
				@Override
				public Object answer(Object[] args) {
					// Any id other than "42" gives null, which makes the request unknown.
					return "42".equals(args[0]) ? fake(IGTPRequest.class, "getResult", requestResult) : null;
				}
			});

	private static IGTPAttributeValue value(String value) {
		// The visible text and the stored value are the same string.
		return fake(IGTPAttributeValue.class, "getVisibleAttributeValue", value, "getValue", value);
	}

	private void attribute(String catAtt, int type, String value) {
		attributes.put(catAtt, fake(IGTPAttribute.class, "getValue", value(value),
				"getAttributeType", fake(IGTPAttributeType.class, "getTypeAsInt", type)));
	}

	/**
	 * The typeConstraint arguments become the constraint's name/answer pairs, for example
	 * "getScale", "2"; with none, the constraint answers nothing.
	 */
	private static IGTPCalculConstraint constraint(String formula, int type, Object... typeConstraint) {
		IGTPAttributeType attType = fake(IGTPAttributeType.class, "getTypeAsInt", type,
				"getConstraint", fake(IGTPConstraint.class, typeConstraint),
				"getNewAttributeValue", new Answer() {
					@Override
					public Object answer(Object[] args) {
						return fake(IGTPAttributeValue.class);
					}
				});
		return fake(IGTPCalculConstraint.class, "getFormula", formula, "getAttributeType", attType);
	}

	private GTPConstraintResult run(IGTPCalculConstraint cstr, Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
		GTPConstraintController controller = GTPConstraintController.getController().getConstraintController(cstr);
		// The manager is set after the controller is picked and before it executes.
		controller.manager = manager;
		return controller.executeCalculConstraint(cstr, object, mapValue, null);
	}

	private String result(String formula, int type, Object... typeConstraint) {
		// A null map means no pending values.
		GTPConstraintResult res = run(constraint(formula, type, typeConstraint), null);
		// An error result fails the test and shows its message.
		assertFalse(res.getMessage(), res.isError());
		return res.getResult() != null ? res.getResult().getValue() : null;
	}

	@Test
	public void integerFormulaTakesPendingValuesThenStoredValuesThenDefaults() {
		// Type 5 with stored value 3 for 10:2: (3 + 1) * 2 = 8.
		attribute("2:10", 5, "3");
		String formula = "[<CAT_ATT val_def=\"\">10:2</CAT_ATT> + 1] * 2";
		assertEquals("8", result(formula, 5));

		Map<IGTPAttribute, IGTPAttributeValue> pending = new HashMap<IGTPAttribute, IGTPAttributeValue>();
		// The pending map is keyed by the same IGTPAttribute instance and overrides the stored 3:
		// (4 + 1) * 2 = 10.
		pending.put(attributes.get("2:10"), value("4"));
		assertEquals("10", run(constraint(formula, 5), pending).getResult().getValue());

		// An attribute the object does not hold takes the tag's default value.
		assertEquals("21", result("<CAT_ATT val_def=\"7\">11:2</CAT_ATT> * 3", 5));
		// 7.9 / 2 = 3.95 comes out as "3" for type 5, so the integer result is truncated; rounding
		// would give 4.
		assertEquals("3", result("7.9 / 2", 5));
	}

	@Test
	public void realFormulaIsRoundedToTheScaleAndInfinityGivesNoValue() {
		// Type 10 with scale 2 gives 22 / 7 = 3.142857… as "3.14"; with no scale it gives "3", no
		// decimals.
		assertEquals("3.14", result("22 / 7", 10, "getScale", "2"));
		assertEquals("3", result("22 / 7", 10));
		// A real division by zero gives no value even when a scale is set.
		assertNull(result("1 / 0", 10, "getScale", "2"));
	}

	@Test
	public void divisionByZeroGivesNoValueForIntegersAndNegativeReals() {
		assertNull(result("1 / 0", 5));
		// Negative infinity gives no value, like positive infinity.
		assertNull(result("-1 / 0", 10, "getScale", "2"));
	}

	@Test
	public void textFormulaIsCutToTheTypeLength() {
		// Type 4 concatenates "abc" and "defgh" into eight characters; getLength "5" cuts the
		// result to "abcde", and with no length the whole text is kept.
		attribute("2:10", 4, "defgh");
		assertEquals("abcde", result("abc<CAT_ATT val_def=\"\">10:2</CAT_ATT>", 4, "getLength", "5"));
		assertEquals("abcdefgh", result("abc<CAT_ATT val_def=\"\">10:2</CAT_ATT>", 4));
	}

	@Test
	public void dateFormulaAddsAndSubtractsDurations() {
		// Type 2 holds a date and type 3 a year$month$day$hour duration, so "0$1$0$0" is one month
		// and "0$0$1$0" is one day.
		attribute("9:1", 2, "20240131");
		attribute("9:2", 3, "0$1$0$0");
		attribute("9:3", 3, "0$0$1$0");
		// One month added to the last day of January gives the last day of February, the 29th in
		// that year.
		assertEquals("20240229", result("<CAT_ATT val_def=\"\">1:9</CAT_ATT> + <CAT_ATT val_def=\"\">2:9</CAT_ATT>", 2));
		// One day subtracted gives the day before.
		assertEquals("20240130", result("<CAT_ATT val_def=\"\">1:9</CAT_ATT> - <CAT_ATT val_def=\"\">3:9</CAT_ATT>", 2));
		attribute("9:1", 2, "inconnue");
		// A date that cannot be read gives an empty text result, not an error and not null.
		assertEquals("", result("<CAT_ATT val_def=\"\">1:9</CAT_ATT> + <CAT_ATT val_def=\"\">2:9</CAT_ATT>", 2));
	}

	@Test
	public void requestTagsAreReplacedByTheirSingleValue() {
		// Request 42, with default 5 and use_objID 0.
		String formula = "<GTP_REQ val_def=\"5\" use_objID=\"0\">42</GTP_REQ> * 2";
		requestResult = fake(IGTPRequestResult.class, "getNbColumn", 1, "getNbRow", 0);
		// One column and no rows, so the default applies: 5 * 2 = 10.
		assertEquals("10", result(formula, 5));

		List<IGTPRequestResultCell> row = Arrays.asList(fake(IGTPRequestResultCell.class, "getValue", "6"));
		requestResult = fake(IGTPRequestResult.class, "getNbColumn", 1, "getNbRow", 1, "getData", Arrays.asList(row));
		// A single cell holding "6" replaces the default: 6 * 2 = 12.
		assertEquals("12", result(formula, 5));

		// Several columns, or an unknown request, give no value.
		requestResult = fake(IGTPRequestResult.class, "getNbColumn", 2, "getNbRow", 1);
		assertNull(result(formula, 5));
		assertNull(result("<GTP_REQ val_def=\"5\" use_objID=\"0\">43</GTP_REQ> * 2", 5));
	}

	@Test
	public void malformedReferenceGivesAnErrorResult() {
		// A reference "10" with no second part gives an error result carrying a message and no
		// value.
		GTPConstraintResult res = run(constraint("<CAT_ATT val_def=\"\">10</CAT_ATT> + 1", 5), null);
		assertTrue(res.isError());
		assertNotNull(res.getMessage());
		assertNull(res.getResult());
	}
}
