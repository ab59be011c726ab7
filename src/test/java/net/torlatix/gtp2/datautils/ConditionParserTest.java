/*
 * Each test runs against a data manager built by fake(). setUp swaps it into the static
 * GTPDataFactory.manager, and tearDown puts the earlier manager back. That manager builds object
 * types, categories and attribute types on demand for any id except "99". value() parses a
 * condition and evaluates it against an object whose attribute "3" and "4" values come from the
 * test. The tests cover operator precedence, the syntax and id checks of checkCondition, equality
 * that ignores term order, and the object type ids a condition names.
 */
package net.torlatix.gtp2.datautils;

import static net.torlatix.gtp2.Fakes.fake;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.gtp2.Fakes.Answer;
import net.torlatix.gtp2.datautils.conditionparser.ConditionParser;
import net.torlatix.gtp2.datautils.conditionparser.interfaces.IParsedObject;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Conditions "A3D_OT_x.A3D_CAT_y.A3D_AT_z op <![CDATA[value]]>" joined by ET / OU: syntax checks and
 * evaluation on an object's values.
 */
public class ConditionParserTest {

	/**
	 * All three terms name object type 1 and category 2. value() maps attribute 3 to its at3
	 * argument and attribute 4 to its at4 argument.
	 */
	private static final String AT3_IS_5 = "A3D_OT_1.A3D_CAT_2.A3D_AT_3 = <![CDATA[5]]>";
	private static final String AT4_OVER_10 = "A3D_OT_1.A3D_CAT_2.A3D_AT_4 > <![CDATA[10]]>";
	private static final String AT3_IS_7 = "A3D_OT_1.A3D_CAT_2.A3D_AT_3 = <![CDATA[7]]>";

	/**
	 * GTPDataFactory.manager is static and shared by every test, so the manager found before setUp
	 * is kept here for tearDown to restore.
	 */
	private IGTPDataManager previous;

	/* The data manager gives one instance per id; id 99 is unknown. */
	private static Answer withId(final Class<?> type, final Object... answers) {
		// Caches one instance per requested id for the life of this Answer, so repeated lookups of
		// the same id return the same object.
		final Map<Object, Object> instances = new HashMap<Object, Object>();
		return new Answer() {
			@Override
			public Object answer(Object[] args) {
				// Id "99" is never added, so the lookup returns null for it; this makes
				// "A3D_OT_99" an unknown object type in the checkCondition test.
				if (!"99".equals(args[0]) && !instances.containsKey(args[0])) {
					// Appends "getId" and the requested id to the given name/answer pairs. For
					// example, withId(IGTPAttributeType.class, "getType", "REA") asked for "3"
					// builds an object answering getType with "REA" and getId with "3".
					Object[] all = new Object[answers.length + 2];
					System.arraycopy(answers, 0, all, 0, answers.length);
					all[answers.length] = "getId";
					all[answers.length + 1] = args[0];
					instances.put(args[0], fake(type, all));
				}
				return instances.get(args[0]);
			}
		};
	}

	@Before
	public void setUp() {
		previous = GTPDataFactory.manager;
		// Every attribute type answers getType with the same value, "REA", whatever its id.
		GTPDataFactory.manager = fake(IGTPDataManager.class,
				"getObjectType", withId(IGTPObjectType.class),
				"getAttributeTypeCategory", withId(IGTPAttributeTypeCategory.class),
				"getAttributeType", withId(IGTPAttributeType.class, "getType", "REA"));
	}

	@After
	public void tearDown() {
		GTPDataFactory.manager = previous;
	}

	/**
	 * Parses first, then evaluates. The object reports object type "1", matching the A3D_OT_1 of
	 * the terms.
	 */
	private static boolean value(String condition, String at3, String at4) throws Exception {
		final Map<String, String> values = new HashMap<String, String>();
		values.put("3", at3);
		values.put("4", at4);
		ConditionParser parser = new ConditionParser(condition);
		parser.parse();
		return parser.getValue(fake(IParsedObject.class, "getObjectTypeId", "1", "getAttributeValue", new Answer() {
			@Override
			public Object answer(Object[] args) {
				// The second argument is the attribute id, so "3" gives at3, "4" gives at4, and
				// any other id gives null.
				return values.get(args[1]);
			}
		}));
	}

	@Test
	public void etBindsTighterThanOuUnlessParenthesised() throws Exception {
		// ET binds first: (AT3=5 ET AT4>10) OU AT3=7. With "5","20" the result is true ET true,
		// which is true. With "5","1" it is false, OU false, which is false. With "7","1" it is
		// false OU true, which is true.
		String condition = AT3_IS_5 + " ET " + AT4_OVER_10 + " OU " + AT3_IS_7;
		assertTrue(value(condition, "5", "20"));
		assertFalse(value(condition, "5", "1"));
		assertTrue(value(condition, "7", "1"));
		// With the parentheses, 7=5 is false, and ET makes the whole condition false even though
		// the OU part holds.
		assertFalse(value(AT3_IS_5 + " ET (" + AT4_OVER_10 + " OU " + AT3_IS_7 + ")", "7", "1"));
	}

	@Test
	public void checkConditionRejectsMalformedConditionsAndUnknownIds() {
		assertTrue(ConditionParser.checkCondition(AT3_IS_5 + " OU " + AT3_IS_7, false));
		// The second argument decides whether an empty condition is accepted: true accepts it,
		// false rejects it.
		assertTrue(ConditionParser.checkCondition("", true));
		assertFalse(ConditionParser.checkCondition("", false));
		assertFalse(ConditionParser.checkCondition("(" + AT3_IS_5, false));
		assertFalse(ConditionParser.checkCondition(")", false));
		assertFalse(ConditionParser.checkCondition("ET " + AT3_IS_5, false));
		assertFalse(ConditionParser.checkCondition(AT3_IS_5 + " ET", false));
		// Object type 99 is the id that the manager's withId answer never resolves.
		assertFalse(ConditionParser.checkCondition("A3D_OT_99.A3D_CAT_2.A3D_AT_3 = <![CDATA[5]]>", false));
		assertFalse(ConditionParser.checkCondition("A3D_OT_1.A3D_CAT_2.A3D_AT_3 ~ <![CDATA[5]]>", false));
	}

	@Test
	public void conditionsEqualWhateverTheOrderOfTheirTerms() throws Exception {
		// The double space before ET shows that spacing is ignored as well as term order.
		assertTrue(ConditionParser.equals(AT3_IS_5 + " ET " + AT4_OVER_10, AT4_OVER_10 + "  ET " + AT3_IS_5));
		assertFalse(ConditionParser.equals(AT3_IS_5 + " ET " + AT4_OVER_10, AT3_IS_5 + " OU " + AT4_OVER_10));
		// Both terms name object type 1, so the id is listed once.
		assertEquals(1, ConditionParser.getConditionObjTypeIdList(AT3_IS_5 + " OU " + AT4_OVER_10).size());
	}

	@Test
	public void checkConditionRejectsTextLeftAfterTheCondition() {
		// The term itself is complete, so only the stray ")" after it can cause the rejection.
		assertFalse(ConditionParser.checkCondition(AT3_IS_5 + " )", false));
	}
}
