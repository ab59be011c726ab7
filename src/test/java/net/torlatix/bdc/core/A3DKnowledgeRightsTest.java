/*
 * Before each test, loads a small knowledge base into the A3DKnowledgeCore singleton: an element
 * tree, an action tree and one context. It then registers a fresh user session and connects it
 * with ids 5 and 2. The tests ask that session's adviser which modules and actions are allowed.
 * They check how contexts match elements, that restricted and unrestricted searches are cached
 * apart, and how the walker's cache and the user's caches behave when the knowledge is reloaded.
 */
package net.torlatix.bdc.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.bdc.datautils.A3DKnowledgeUserData;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.ObjCurrentContextInfos;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjElementContextuel;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Rights of a logged user, resolved by the knowledge base from its loaded actions, elements and
 * contexts: the modules the desktop may open, the matching rules and the per-user caches.
 */
public class A3DKnowledgeRightsTest {

	/**
	 * Elements nest: element 1 holds company 11, which holds user 10, while the module elements 12
	 * to 15 and user 16 sit at the top level. OBJ_NUM_ID joins an object type and an id with a
	 * dot, as in A3D_USER.5.
	 */
	private static final String ELEMENTS =
			"<elements>"
			+ "<element ELT_CTX_NUM_ID='1' ELT_CTX_NAME='all' OBJ_NUM_ID='BDC_SCH_ALL'>"
			+ "  <element ELT_CTX_NUM_ID='11' ELT_CTX_NAME='company' OBJ_NUM_ID='A3D_COMPANY.2'>"
			+ "    <element ELT_CTX_NUM_ID='10' ELT_CTX_NAME='user' OBJ_NUM_ID='A3D_USER.5'/>"
			+ "  </element>"
			+ "</element>"
			+ "<element ELT_CTX_NUM_ID='12' ELT_CTX_NAME='modules' OBJ_NUM_ID='A3D_MODULE'/>"
			+ "<element ELT_CTX_NUM_ID='13' ELT_CTX_NAME='ged' OBJ_NUM_ID='A3D_MODULE.M_GEO'/>"
			+ "<element ELT_CTX_NUM_ID='14' ELT_CTX_NAME='gtp' OBJ_NUM_ID='A3D_MODULE.M_GT2'/>"
			+ "<element ELT_CTX_NUM_ID='15' ELT_CTX_NAME='energy' OBJ_NUM_ID='A3D_MODULE.NDMRY'/>"
			+ "<element ELT_CTX_NUM_ID='16' ELT_CTX_NAME='other user' OBJ_NUM_ID='A3D_USER.6'/>"
			+ "</elements>";

	/**
	 * Action 22 is the parent of 23 and 24, and each action is tied to one element through its
	 * associe child, so 22 is on A3D_MODULE while 23 is on A3D_MODULE.M_GEO.
	 */
	private static final String ACTIONS =
			"<actions>"
			+ "<action ACT_NUM_ID='20' ACT_NAME='user'><associe><element ELT_CTX_NUM_ID='10'/></associe></action>"
			+ "<action ACT_NUM_ID='21' ACT_NAME='company'><associe><element ELT_CTX_NUM_ID='11'/></associe></action>"
			+ "<action ACT_NUM_ID='22' ACT_NAME='modules'><associe><element ELT_CTX_NUM_ID='12'/></associe>"
			+ "  <action ACT_NUM_ID='23' ACT_NAME='ged'><associe><element ELT_CTX_NUM_ID='13'/></associe></action>"
			+ "  <action ACT_NUM_ID='24' ACT_NAME='gtp'><associe><element ELT_CTX_NUM_ID='14'/></associe></action>"
			+ "</action>"
			+ "<action ACT_NUM_ID='25' ACT_NAME='energy'><associe><element ELT_CTX_NUM_ID='15'/></associe></action>"
			+ "</actions>";

	/** The company may use every module of the group but GTP. */
	private static final String CONTEXTS =
			"<contextes>"
			+ "<contexte CTX_ACT_NUM_ID='30' CTX_ACT_NAME='company modules'>"
			+ "  <elements><element ELT_CTX_NUM_ID='11'/></elements>"
			+ "  <positif><action ACT_NUM_ID='22'/></positif>"
			+ "  <negatif><action ACT_NUM_ID='24'/></negatif>"
			+ "</contexte>"
			+ "</contextes>";

	/**
	 * All three are replaced in loadKnowledge before every test.
	 */
	private A3DKnowledgeCore core;
	private A3DKnowledgeUserData userData;
	private IA3DBdcAdviser adviser;

	/**
	 * Returns the children of the parsed root, the form the core's parse methods take; the
	 * whitespace between tags in the strings becomes text nodes among those children.
	 */
	private static NodeList children(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement().getChildNodes();
	}

	private void loadContexts(String xml) throws Exception {
		core.parseResultsOfContextsQuery(children(xml));
	}

	@Before
	public void loadKnowledge() throws Exception {
		// The core is one object for the whole JVM, so its maps and the context walker are cleared
		// first; otherwise contexts loaded by an earlier test would still apply.
		core = A3DKnowledgeCore.getA3DKnowledgeDatabaseObject();
		core.cleanKnowledgeMaps();
		A3DContexteWalkerImpl.getA3DKnowledgeAdviserImpl().reinitContextWalker();
		// Elements are loaded before actions and contexts, because both refer to element ids; the
		// boolean arguments are passed as they stand.
		core.parseResultsOfEltCtxQuery(children(ELEMENTS), true);
		core.parseResultsOfActionQuery(children(ACTIONS), false);
		loadContexts(CONTEXTS);

		// Dropping earlier sessions leaves this session's caches as the only user caches when a
		// context is loaded.
		A3DKnowledgeUserDataFactory.getInstance().disconnectUserSessions();
		userData = A3DKnowledgeUserDataFactory.getInstance().registerNewUserSession("session");
		adviser = userData.getAdviser();
		// The ids 5 and 2 are those of user element 10 and company element 11, which puts the
		// company context 30 in reach.
		adviser.getConnectionActions("5", "2");
	}

	@Test
	public void loginOpensTheModulesItsCompanyContextAllows() {
		assertTrue(adviser.isGedAllowed());
		// Denied by the context although its group is granted: the negative side wins.
		assertFalse(adviser.isGtpAllowed());
		// Not reached by any context.
		assertFalse(adviser.isEFAllowed());
		// The module buttons of the desktop are asked for these ids.
		assertEquals(Arrays.asList("'M_GEO'"), new ArrayList<String>(adviser.getObjectsIdsFromFilteredActions("A3D_MODULE", false)));
	}

	@Test
	public void contextsFollowElementGroupsUnlessOnlyTheGivenElementsCount() throws Exception {
		// A context on the whole tree (element 1) reaches the company through its groups.
		loadContexts("<c><contexte CTX_ACT_NUM_ID='31' CTX_ACT_NAME='all'>"
				+ "<elements><element ELT_CTX_NUM_ID='1'/></elements>"
				+ "<positif><action ACT_NUM_ID='25'/></positif></contexte></c>");
		// Element 1 is an ancestor of company 11, so the new context reaches the company through
		// its groups and grants action 25.
		assertTrue(adviser.isEFAllowed());

		// Restricted first: an unrestricted answer would be served from the cache.
		assertFalse(actionIds(adviser.getCurrentRightsInformations("A3D_MODULE", true).getLstAllowedActions()).contains("25"));
		// With true, only the given elements count, so the context on element 1 is skipped and 25
		// is missing; with false it is found.
		assertTrue(actionIds(adviser.getCurrentRightsInformations("A3D_MODULE", false).getLstAllowedActions()).contains("25"));
	}

	@Test
	public void restrictedRightsAreNotTakenFromAnEarlierUnrestrictedSearch() throws Exception {
		loadContexts("<c><contexte CTX_ACT_NUM_ID='31' CTX_ACT_NAME='all'>"
				+ "<elements><element ELT_CTX_NUM_ID='1'/></elements>"
				+ "<positif><action ACT_NUM_ID='25'/></positif></contexte></c>");
		assertTrue(actionIds(adviser.getCurrentRightsInformations("A3D_MODULE", false).getLstAllowedActions()).contains("25"));
		assertFalse(actionIds(adviser.getCurrentRightsInformations("A3D_MODULE", true).getLstAllowedActions()).contains("25"));
	}

	@Test
	public void contextNeedsAllItsElementsAndFilterKeepsMatchingObjects() throws Exception {
		// Requires a second user that is not in the current context: never applies.
		loadContexts("<c><contexte CTX_ACT_NUM_ID='32' CTX_ACT_NAME='pair'>"
				+ "<elements><element ELT_CTX_NUM_ID='11'/><element ELT_CTX_NUM_ID='16'/></elements>"
				+ "<positif><action ACT_NUM_ID='25'/></positif></contexte></c>");
		// Context 32 needs both 11 and 16, and user 16 is not in the session, so 25 stays denied.
		assertFalse(adviser.isEFAllowed());

		Collection<String> modules = actionIds(adviser.getListOfAuthorisedActionsWithFilter("A3D_MODULE."));
		// Only the dotted module ids pass the "A3D_MODULE." filter: 23 is granted through its
		// parent 22, 22 itself has no dot and is left out, and 25 is reached by no context.
		assertEquals(Arrays.asList("23"), modules);
		assertEquals(Arrays.asList("24"), actionIds(adviser.getCurrentRightsInformations("A3D_MODULE.").getLstForbiddenActions()));
	}

	@Test
	public void walkerCacheGivesTheSameRightsOnceOnline() {
		// Once the walker is launched and the user's caches are emptied, the same answers must
		// come back.
		A3DContexteWalkerImpl.getA3DKnowledgeAdviserImpl().launchContextWalker();
		userData.cleanCaches();
		assertTrue(adviser.isGedAllowed());
		assertFalse(adviser.isGtpAllowed());
	}

	@Test
	public void userCachesAnswerRepeatedSearchesUntilTheKnowledgeChanges() throws Exception {
		A3DKnowledgeAdviserImpl impl = A3DKnowledgeAdviserImpl.getA3DKnowledgeAdviserImpl();
		List<ObjElementContextuel> company = Arrays.asList(core.getElementContextuel("11"));
		// The same user, elements and number return the very same object, which shows that the
		// answer came from the user's cache.
		ObjCurrentContextInfos first = impl.getPopulatedActions(userData, company, 1);
		assertSame(first, impl.getPopulatedActions(userData, company, 1));

		// A new context clears the caches of the registered users.
		assertFalse(adviser.isEFAllowed());
		loadContexts("<c><contexte CTX_ACT_NUM_ID='33' CTX_ACT_NAME='energy'>"
				+ "<elements><element ELT_CTX_NUM_ID='10'/></elements>"
				+ "<positif><action ACT_NUM_ID='25'/></positif></contexte></c>");
		// Loading context 33 empties the registered user's caches, so a new object is built, and
		// it now grants 25 through user 10.
		assertNotSame(first, impl.getPopulatedActions(userData, company, 1));
		assertTrue(adviser.isEFAllowed());

		// Same name in the cache key, other element: the cached answer must not be given.
		ObjCurrentContextInfos cached = impl.getPopulatedActions(userData, company, 1);
		// assertNotSame checks identity, since only identity tells a cached answer apart from a
		// freshly built one.
		assertNotSame(cached, impl.getPopulatedActions(userData, Arrays.asList(new ObjElementContextuel("company")), 1));
	}

	/**
	 * The ids are sorted as strings, so assertions can compare them with fixed lists whatever the
	 * collection's order; for example 24 then 23 gives [23, 24].
	 */
	private static List<String> actionIds(Collection<ObjAction> actions) {
		List<String> ids = new ArrayList<String>();
		for (ObjAction cAct : actions) {
			ids.add(cAct.getGenericItemId());
		}
		Collections.sort(ids);
		return ids;
	}
}
