/*
 * Quick search of type "3" that narrows a search by object type ids, object ids and through-object
 * ids. toXml writes the tags LSTOBJIDSEARCH, LSTOBJTYPEIDSEARCH and THROUGH_OBJ_IDS as literals,
 * which are the same values as the base constants initiate reads, so the two stay in step.
 */
package net.torlatix.gtp2.interfaces.objects.quicksearch;

import nanoxml.XMLElement;

import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GTPObjQuickSearch extends GTPQuickSearch {

	protected String searchOTIdList;
	protected String searchObjIdList;
	protected String throughObjIdList;

	protected GTPObjQuickSearch() {

	}

	/**
	 * The lists are kept as strings, in the form the facade takes them.
	 */
	protected GTPObjQuickSearch(String vt, int status, String otIdList,
			String objIdList, String troughList) {
		super(vt, status);
		this.searchOTIdList = otIdList;
		this.searchObjIdList = objIdList;
		this.throughObjIdList = troughList;
	}

	@Override
	public XMLElement toXml() {
		XMLElement res = super.toXml();
		res.addChild(A3DXMLUtils.createXMLElement(
				"LSTOBJIDSEARCH", this.searchObjIdList));
		res.addChild(A3DXMLUtils.createXMLElement(
				"LSTOBJTYPEIDSEARCH", this.searchOTIdList));
		res.addChild(A3DXMLUtils.createXMLElement(
				"THROUGH_OBJ_IDS", this.throughObjIdList));
		return res;
	}

	@Override
	public void initiate(Node node) {
		super.initiate(node);
		this.searchObjIdList = A3DXMLUtils.tryToGetValue(node, XML_QUICK_SEARCH_OBJ_SEARCH);
		this.searchOTIdList = A3DXMLUtils.tryToGetValue(node, XML_QUICK_SEARCH_OT_SEARCH);
		this.throughObjIdList = A3DXMLUtils.tryToGetValue(node, XML_QUICK_SEARCH_THROUGH_OBJ_IDS);

	}

	@Override
	protected String getType() {
		return "3";
	}

	@Override
	protected NodeList executeQuickSearch() {
		// Arguments go to the facade in a different order from the constructor: view type, through
		// ids, type ids, object ids, then the archived status as text, for example 0 becomes "0".
		return this.facade.executeQuickSearch(this.vtId, this.throughObjIdList, this.searchOTIdList, this.searchObjIdList, String.valueOf(this.archivedStatus));
	}
}
