/*
 * Checks that getRelationTypeGroupListAllRelationTypeList groups the facade's rows by
 * REL_GROUP_TEMPLATE_NUM_ID and keys each relation type by REL_TEMPLATE_NUM_ID. The static manager
 * of GTPDataFactory and the loader's gtpFacade field are replaced through reflection. Both are put
 * back in the finally block, so later tests see the previous objects.
 */
package net.torlatix.gtp2.core;

import static net.torlatix.gtp2.Fakes.fake;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Map;

import net.torlatix.facade.GTP2Facade;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataLoad;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.objects.gtprelationtypegroup.GTPRelationTypeGroup;
import net.torlatix.shared.A3DXMLUtils;

import org.junit.Test;

/**
 * The loader turns the server's rows into GTP objects.
 */
public class GTPDataLoadImplTest {

	@Test
	public void relationTypesOfSeveralGroupsAreListedUnderTheirGroup() throws Exception {
		Field manager = GTPDataFactory.class.getDeclaredField("manager");
		manager.setAccessible(true);
		// The previous values are read before any change, so the finally block can restore them
		// even when an assertion fails.
		Object previousManager = manager.get(null);
		IGTPDataLoad load = GTPDataLoadImpl.getDataLoadImpl();
		Field facade = GTPDataLoadImpl.class.getDeclaredField("gtpFacade");
		facade.setAccessible(true);
		Object previousFacade = facade.get(load);
		try {
			manager.set(null, fake(IGTPDataManager.class, "getRelationTypeGroup", new GTPRelationTypeGroup()));
			// There are three rows: 901 and 902 in group 1, and 903 in group 2.
			String rows = "<R><ROW><REL_TEMPLATE_NUM_ID>901</REL_TEMPLATE_NUM_ID><REL_GROUP_TEMPLATE_NUM_ID>1</REL_GROUP_TEMPLATE_NUM_ID></ROW>"
					+ "<ROW><REL_TEMPLATE_NUM_ID>902</REL_TEMPLATE_NUM_ID><REL_GROUP_TEMPLATE_NUM_ID>1</REL_GROUP_TEMPLATE_NUM_ID></ROW>"
					+ "<ROW><REL_TEMPLATE_NUM_ID>903</REL_TEMPLATE_NUM_ID><REL_GROUP_TEMPLATE_NUM_ID>2</REL_GROUP_TEMPLATE_NUM_ID></ROW></R>";
			facade.set(load, fake(GTP2Facade.class, "getRelationTypeGroupListAllRelationTypeList",
					A3DXMLUtils.stringToDocument(rows).getDocumentElement().getChildNodes()));

			Map<String, Map<String, IGTPRelationType>> res = load.getRelationTypeGroupListAllRelationTypeList("1,2");
			// Two groups give two outer entries: group 1 holds 901 and 902, and group 2 holds 903.
			assertEquals(2, res.size());
			assertEquals("[901, 902]", res.get("1").keySet().toString());
			assertEquals("[903]", res.get("2").keySet().toString());
		} finally {
			facade.set(load, previousFacade);
			manager.set(null, previousManager);
		}
	}
}
