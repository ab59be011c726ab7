/*
 * Calls RateConverter's private convertToAenPeriodRule by reflection, with GMAOEFCoreAccess's
 * static gtpManager swapped for a proxy. The proxy answers getRateSubPeriodFromRatePeriod with one
 * sub-period row and every other call with four attribute rows: Lundi, Vendredi, 22 and 6. The
 * expected rule splits the night band at midnight. Weekdays run 22:00-23:59, and each following
 * day, Ma to Sa, runs 00:00-06:59. The usual manager is put back in finally.
 */
package net.torlatix.ef.converter;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.core.GMAOEFCoreAccess;
import net.torlatix.gtp2.interfaces.IGTPDataManager;

import org.junit.Test;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The rate rules written for the energy core from the rate periods of the GTP.
 */
public class RateConverterTest {

	/**
	 * Wraps the given ROW fragments in a ROWSET root so that the text parses as one XML document,
	 * and returns its ROW elements in document order.
	 */
	private static NodeList rows(String rows) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader("<ROWSET>" + rows + "</ROWSET>")))
				.getElementsByTagName("ROW");
	}

	/**
	 * Builds one attribute row that ties an object id and an attribute id to an enumerated value.
	 */
	private static String band(String obj, String att, String value) {
		return "<ROW><OBJ_TEMPLATE_A3D_NUM_ID>" + obj + "</OBJ_TEMPLATE_A3D_NUM_ID><ATT_TEMPLATE_A3D_NUM_ID>" + att
				+ "</ATT_TEMPLATE_A3D_NUM_ID><ATT_TEMPLATE_ENUM_VALUE_VALUE>" + value + "</ATT_TEMPLATE_ENUM_VALUE_VALUE></ROW>";
	}

	@Test
	public void nightHoursOfWeekdaysGoOnPastMidnightFromTheNextDay() throws Exception {
		// a sub-period of Monday to Friday, 22h to 6h, as the GTP's data manager returns it
		final NodeList subPeriods = rows("<ROW><OBJ_NUM_ID>7</OBJ_NUM_ID></ROW>");
		final NodeList bands = rows(band("441", "396", "Lundi") + band("441", "397", "Vendredi") + band("440", "394", "22") + band("440", "395", "6"));
		IGTPDataManager manager = (IGTPDataManager) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IGTPDataManager.class},
				(proxy, method, args) -> method.getName().equals("getRateSubPeriodFromRatePeriod") ? subPeriods : bands);
		// Getting the instance first means GMAOEFCoreAccess has been set up before gtpManager is
		// read into usual.
		GMAOEFCoreAccess.getEFCoreAccess();
		Field gtpManager = GMAOEFCoreAccess.class.getDeclaredField("gtpManager");
		gtpManager.setAccessible(true);
		Object usual = gtpManager.get(null);
		gtpManager.set(null, manager);
		try {
			Method periodRule = RateConverter.class.getDeclaredMethod("convertToAenPeriodRule", String.class);
			periodRule.setAccessible(true);
			assertEquals("Lu-Ve 22:00-23:59;Ma-Sa 00:00-06:59;", periodRule.invoke(null, "5"));
		} finally {
			gtpManager.set(null, usual);
		}
	}
}
