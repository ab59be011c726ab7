/*
 * Builds quick searches. The getNew methods forward their parameters to the matching subclass
 * constructor, which creates a new UUID. createQuickSearch reads the TYPE tag of a node and
 * returns an empty instance of the matching subclass.
 */
package net.torlatix.gtp2.interfaces.objects.quicksearch;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

public class GTPQuickSearchFactory {

	public static GTPQuickSearch getNewTextQuickSearch(String workspace,
			String viewType, int archived, String txt,
			String cicIdList, String objIdList, String otIdList,
			boolean keyWords, boolean onlyValidObj, boolean exact,
			boolean searchOnlyOnObjectName, int maxSearchResult) {
		return new GTPTextQuickSearch(workspace, viewType, archived, txt,
				cicIdList, objIdList, otIdList, keyWords, onlyValidObj,
				exact, searchOnlyOnObjectName, maxSearchResult);
	}

	public static GTPQuickSearch getNewObjQuickSearch(String vt, int status, String otIdList,
			String objIdList, String troughList) {
		return new GTPObjQuickSearch(vt, status, otIdList, objIdList, troughList);
	}

	public static GTPQuickSearch getNewFilteredQuickSearch(String vt, String ot, String objIds,
			String filt, int min, int max, int status, String searchObj) {
		return new GTPFilteredQuickSearch(vt, ot, objIds, filt, min, max,
				status, searchObj);
	}

	
	/**
	 * The result is not filled from the node; the caller must still call initiate(node). It is
	 * null when TYPE is absent or empty, or is a number other than 1, 2 or 3. For example, "2"
	 * gives a GTPTextQuickSearch. Text that is not a number makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public static GTPQuickSearch createQuickSearch(Node node) {
		GTPQuickSearch res = null;
		String type = A3DXMLUtils.tryToGetValue(node, GTPQuickSearch.XML_QUICK_SEARCH_TYPE);
		if(A3DStringUtils.stringNotNullOrEmpty(type)){
			switch (Integer.valueOf(type)) {
			case GTPQuickSearch.CST_FILTERED:
				res = new GTPFilteredQuickSearch();
				break;
			case GTPQuickSearch.CST_TEXT:
				res = new GTPTextQuickSearch();
				break;
			case GTPQuickSearch.CST_OBJ:
				res = new GTPObjQuickSearch();
				break;
			default:
				break;
			}
		}
		return res;
	}
}
