/*
 * Quick search of type "1" that adds an object template id, through-object ids, a filter, a min
 * and max index and searched object ids to the shared fields. toXml and initiate write and read
 * these under the same tags, so a search saved as XML comes back with the same values.
 * executeQuickSearch passes every field to the facade's filtered search.
 */
package net.torlatix.gtp2.interfaces.objects.quicksearch;

import nanoxml.XMLElement;

import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GTPFilteredQuickSearch extends GTPQuickSearch {

	protected static final String XML_QUICK_SEARCH_FILTER = "FILTER";
	protected static final String XML_QUICK_SEARCH_MIN_INDEX = "MININDEX";
	protected static final String XML_QUICK_SEARCH_MAX_INDEX = "MAXINDEX";
	protected static final String XML_QUICK_SEARCH_SEARCH_OBJ_IDS = "SEARCHEDOBJIDS";
	protected String otId;
	protected String throughObjIds;
	protected String filter;
	protected int minIndex;
	protected int maxIndex;
	protected String searchObjIdList;

	/**
	 * Left empty for GTPQuickSearchFactory.createQuickSearch: the fields stay unset until
	 * initiate(node) fills them.
	 */
	protected GTPFilteredQuickSearch() {

	}

	protected GTPFilteredQuickSearch(String vt,
			String ot, String objIds,
			String filt, int min, int max, int status, String searchObj) {
		super(vt, status);
		this.otId = ot;
		this.throughObjIds = objIds;
		this.filter = filt;
		this.minIndex = min;
		this.maxIndex = max;
		this.searchObjIdList = searchObj;
	}

	/**
	 * Must match GTPQuickSearch.CST_FILTERED, because the factory picks this class when the TYPE
	 * tag holds "1".
	 */
	@Override
	protected String getType() {
		return "1";
	}

	@Override
	public XMLElement toXml() {
		// Base children come first, then this class appends its own children under the same tag
		// names that initiate reads.
		XMLElement res = super.toXml();
		res.addChild(A3DXMLUtils.createXMLElement("OBJ_TEMPLATE_NUM_ID", this.otId));
		res.addChild(A3DXMLUtils.createXMLElement("THROUGH_OBJ_IDS", this.throughObjIds));
		res.addChild(A3DXMLUtils.createXMLElement(XML_QUICK_SEARCH_FILTER, this.filter));
		res.addChild(A3DXMLUtils.createXMLElement(XML_QUICK_SEARCH_MIN_INDEX, String.valueOf(this.minIndex)));
		res.addChild(A3DXMLUtils.createXMLElement(XML_QUICK_SEARCH_MAX_INDEX, String.valueOf(this.maxIndex)));
		res.addChild(A3DXMLUtils.createXMLElement(XML_QUICK_SEARCH_SEARCH_OBJ_IDS, this.searchObjIdList));
		return res;
	}

	@Override
	public void initiate(Node node) {
		// The base fields (UUID, view type, archived status) are read first.
		super.initiate(node);
		this.otId = A3DXMLUtils.tryToGetValue(node, "OBJ_TEMPLATE_NUM_ID");
		this.throughObjIds = A3DXMLUtils.tryToGetValue(node, "THROUGH_OBJ_IDS");
		this.filter = A3DXMLUtils.tryToGetValue(node, XML_QUICK_SEARCH_FILTER);
		// Integer.valueOf throws NumberFormatException if the stored text is not a number, for
		// example "10a" for MININDEX.
		this.minIndex = Integer.valueOf(A3DXMLUtils.tryToGetValue(node, XML_QUICK_SEARCH_MIN_INDEX));
		this.maxIndex = Integer.valueOf(A3DXMLUtils.tryToGetValue(node, XML_QUICK_SEARCH_MAX_INDEX));
		this.searchObjIdList = A3DXMLUtils.tryToGetValue(node, XML_QUICK_SEARCH_SEARCH_OBJ_IDS);
	}

	@Override
	protected NodeList executeQuickSearch() {
		// Reached only through GTPQuickSearch.execute, which calls it once and caches the returned
		// NodeList.
		return this.facade.executeFilteredQuickSearch(this.vtId, this.otId, this.throughObjIds, this.filter, this.minIndex,
				this.maxIndex, this.archivedStatus, this.searchObjIdList);
	}
}
