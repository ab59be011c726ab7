/*
 * Quick search of type "2" that searches for text within a workspace. It can be narrowed by CIC,
 * object and object type id lists and shaped by flags and a result limit. toXml stores each flag
 * as "1" or "0" and initiate reads it back by comparing with "1", so the flags come back as they
 * were saved. executeQuickSearch hands all the settings to the facade's text search together with
 * the base view type and archived status.
 */
package net.torlatix.gtp2.interfaces.objects.quicksearch;

import nanoxml.XMLElement;

import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GTPTextQuickSearch extends GTPQuickSearch {

	/**
	 * Tag names for the XML form of this search. IDVIEW is written but never read back.
	 */
	protected static final String XML_QUICK_SEARCH_WORKSPACE = "IDWORKSPACE";
	protected static final String XML_QUICK_SEARCH_TXT_SEARCH = "TXTSEARCH";
	protected static final String XML_QUICK_SEARCH_CIC_SEARCH = "LSTCICSEARCH";
	protected static final String XML_QUICK_SEARCH_SKIP_KEYWORDS = "SKIPKEYWORDS";
	protected static final String XML_QUICK_SEARCH_NB_RESULT = "NBRESULT";
	protected static final String XML_QUICK_SEARCH_ONLY_VALID = "ONLYVALIDOBJECTS";
	protected static final String XML_QUICK_SEARCH_VIEW = "IDVIEW";
	protected static final String XML_QUICK_SEARCH_EXACT_SEARCH = "EXACTSEARCH";
	protected static final String XML_QUICK_SEARCH_SEARCHONLYONOBJECTNAME = "SEARCHONLYONOBJECTNAME";
	protected static final String XML_QUICK_SEARCH_MAXSEARCHRESULT = "MAXSEARCHRESULT";

	protected String wkId;
	protected String txtSearch;
	protected String searchCICIdList;
	protected String searchObjIdList;
	protected String searchOtIdList;
	/**
	 * Stored under SKIPKEYWORDS. It comes from the constructor parameter keyWords.
	 */
	protected boolean skipKeyWords;
	protected boolean onlyValidObjects;
	protected boolean exactSearch;
	protected boolean searchOnlyOnObjectName;
	/**
	 * Kept as an int and written with Integer.toString; initiate parses it back with
	 * Integer.valueOf.
	 */
	protected int maxSearchResult;

	/**
	 * Left empty for the factory; every field stays at its default until initiate(node) runs.
	 */
	protected GTPTextQuickSearch() {

	}

	protected GTPTextQuickSearch(String workspace,
			String viewType, int archived, String txt,
			String cicIdList, String objIdList, String otIdList,
			boolean keyWords, boolean onlyValidObj, boolean exact,
			boolean searchOnlyOnObjectName, int maxSearchResult) {
		super(viewType, archived);
		this.wkId = workspace;
		this.txtSearch = txt;
		this.searchCICIdList = cicIdList;
		this.searchObjIdList = objIdList;
		this.searchOtIdList = otIdList;
		this.skipKeyWords = keyWords;
		this.onlyValidObjects = onlyValidObj;
		this.exactSearch = exact;
		this.searchOnlyOnObjectName = searchOnlyOnObjectName;
		this.maxSearchResult = maxSearchResult;
	}

	@Override
	public XMLElement toXml() {
		// The base children come first, then one child for each field.
		XMLElement res = super.toXml();
		res.addChild(A3DXMLUtils.createXMLElement(XML_QUICK_SEARCH_WORKSPACE, this.wkId));
		res.addChild(A3DXMLUtils.createXMLElement(XML_QUICK_SEARCH_TXT_SEARCH, this.txtSearch));
		res.addChild(A3DXMLUtils.createXMLElement(XML_QUICK_SEARCH_CIC_SEARCH, this.searchCICIdList));
		res.addChild(A3DXMLUtils.createXMLElement(XML_QUICK_SEARCH_OBJ_SEARCH, this.searchObjIdList));
		res.addChild(A3DXMLUtils.createXMLElement(XML_QUICK_SEARCH_OT_SEARCH, this.searchOtIdList));
		res.addChild(A3DXMLUtils.createXMLElement(XML_QUICK_SEARCH_SKIP_KEYWORDS, (this.skipKeyWords) ? "1" : "0"));
		res.addChild(A3DXMLUtils.createXMLElement(XML_QUICK_SEARCH_ONLY_VALID, (this.onlyValidObjects) ? "1" : "0"));
		res.addChild(A3DXMLUtils.createXMLElement(XML_QUICK_SEARCH_SEARCHONLYONOBJECTNAME, (this.searchOnlyOnObjectName) ? "1" : "0"));
		res.addChild(A3DXMLUtils.createXMLElement(XML_QUICK_SEARCH_MAXSEARCHRESULT, Integer.toString(this.maxSearchResult)));
		// Always written as "0". No field backs it, and initiate does not read it.
		res.addChild(A3DXMLUtils.createXMLElement(XML_QUICK_SEARCH_VIEW, "0"));
		res.addChild(A3DXMLUtils.createXMLElement(XML_QUICK_SEARCH_EXACT_SEARCH, (this.exactSearch) ? "1" : "0"));
		return res;
	}

	@Override
	public void initiate(Node node) {
		super.initiate(node);

		this.wkId = A3DXMLUtils.tryToGetValue(node, XML_QUICK_SEARCH_WORKSPACE);
		this.txtSearch = A3DXMLUtils.tryToGetValue(node, XML_QUICK_SEARCH_TXT_SEARCH);
		this.searchCICIdList = A3DXMLUtils.tryToGetValue(node, XML_QUICK_SEARCH_CIC_SEARCH);
		this.searchObjIdList = A3DXMLUtils.tryToGetValue(node, XML_QUICK_SEARCH_OBJ_SEARCH);
		this.searchOtIdList = A3DXMLUtils.tryToGetValue(node, XML_QUICK_SEARCH_OT_SEARCH);
		// Only the exact text "1" gives true, so "true" or "yes" read as false. equals is called
		// on the returned value, so each of these tags must yield a non-null value.
		this.skipKeyWords = (A3DXMLUtils.tryToGetValue(node, XML_QUICK_SEARCH_SKIP_KEYWORDS).equals("1")) ? true : false;
		this.onlyValidObjects = (A3DXMLUtils.tryToGetValue(node, XML_QUICK_SEARCH_ONLY_VALID).equals("1")) ? true : false;
		this.exactSearch = (A3DXMLUtils.tryToGetValue(node, XML_QUICK_SEARCH_EXACT_SEARCH).equals("1")) ? true : false;
		this.searchOnlyOnObjectName = (A3DXMLUtils.tryToGetValue(node, XML_QUICK_SEARCH_SEARCHONLYONOBJECTNAME).equals("1")) ? true : false;
		// Throws NumberFormatException when MAXSEARCHRESULT is not a number.
		this.maxSearchResult = Integer.valueOf(A3DXMLUtils.tryToGetValue(node, XML_QUICK_SEARCH_MAXSEARCHRESULT));
	}

	@Override
	protected String getType() {
		// Must match GTPQuickSearch.CST_TEXT for the factory to rebuild this class.
		return "2";
	}

	@Override
	protected NodeList executeQuickSearch() {
		// The argument forms are mixed. The archived status, skipKeyWords and onlyValidObjects go
		// as text, so true and false become "1" and "0". exactSearch and searchOnlyOnObjectName go
		// as booleans and maxSearchResult as an int.
		return this.facade.executeQuickSearch(this.wkId, this.vtId, this.txtSearch, this.searchCICIdList,
				this.searchObjIdList, this.searchOtIdList, String.valueOf(this.archivedStatus),
				(this.skipKeyWords) ? "1" : "0", (onlyValidObjects) ? "1" : "0", exactSearch,
				searchOnlyOnObjectName, maxSearchResult);
	}

}
