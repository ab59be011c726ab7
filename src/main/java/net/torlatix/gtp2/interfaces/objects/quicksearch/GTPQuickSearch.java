/*
 * Base for a quick search that is saved as XML, rebuilt from a DOM node and run through the GTP2
 * facade. A search built with parameters gets a new random UUID. A search built empty is filled by
 * initiate, which reads the UUID back from the node. Subclasses call toXml and initiate here
 * first, then handle their own fields.
 */
package net.torlatix.gtp2.interfaces.objects.quicksearch;

import java.util.UUID;

import nanoxml.XMLElement;

import net.torlatix.facade.GTP2Facade;
import net.torlatix.factory.Factory;
import net.torlatix.gtp2.objects.gtpquicksearch.GTPQuickSearchManager;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class GTPQuickSearch {

	public static final String XML_QUICK_SEARCH_UUID = "UUID";
	public static final String XML_QUICK_SEARCH_TYPE = "TYPE";
	protected static final String XML_QUICK_SEARCH_OBJ_STATUS = "ARCHIVEDSTATUS";
	protected static final String XML_QUICK_SEARCH_THROUGH_OBJ_IDS = "THROUGH_OBJ_IDS";
	protected static final String XML_QUICK_SEARCH_OBJ_SEARCH = "LSTOBJIDSEARCH";
	protected static final String XML_QUICK_SEARCH_OT_SEARCH = "LSTOBJTYPEIDSEARCH";
	protected UUID uuid;
	/**
	 * Each subclass's getType returns one of these as text, and GTPQuickSearchFactory switches on
	 * them, so a change must be made in both places.
	 */
	public static final int CST_FILTERED = 1;
	public static final int CST_TEXT = 2;
	public static final int CST_OBJ = 3;
	protected String vtId;
	protected int archivedStatus;
	protected GTPQuickSearchManager manager;
	protected NodeList executionResult;
	protected GTP2Facade facade;
	
	/**
	 * Sets only the facade and a zero status. uuid stays null, so initiate must run before toXml,
	 * which calls uuid.toString().
	 */
	protected GTPQuickSearch() {
		this.facade = Factory.getFacadeFactory().getGTP2Facade();
		this.archivedStatus = 0;
	}

	protected GTPQuickSearch(String vt, int status) {
		this.uuid = UUID.randomUUID();
		this.vtId = vt;
		this.archivedStatus = status;
		this.manager = null;
		this.facade = Factory.getFacadeFactory().getGTP2Facade();
	}

	public UUID getUUID() {
		return this.uuid;
	}
	
	public NodeList getExecutionResult() {
		return this.executionResult;
	}

	protected abstract String getType();

	public XMLElement toXml() {
		XMLElement res;
		res = A3DXMLUtils.createXMLElement("GTP_QUICK_SEARCH_ROW", null);
		res.addChild(A3DXMLUtils.createXMLElement(XML_QUICK_SEARCH_UUID, this.uuid.toString()));
		res.addChild(A3DXMLUtils.createXMLElement(XML_QUICK_SEARCH_TYPE, getType()));
		res.addChild(A3DXMLUtils.createXMLElement("VIEW_TYPES_ROW", this.vtId));
		res.addChild(A3DXMLUtils.createXMLElement(XML_QUICK_SEARCH_OBJ_STATUS, String.valueOf(this.archivedStatus)));
		return res;
	}

	public void initiate(Node node) {
		// UUID.fromString throws IllegalArgumentException on text that is not a UUID. The
		// Integer.valueOf below throws NumberFormatException on a status that is not a number.
		this.uuid = UUID.fromString(A3DXMLUtils.tryToGetValue(node, XML_QUICK_SEARCH_UUID));
		this.vtId = A3DXMLUtils.tryToGetValue(node, "VIEW_TYPES_ROW");
		this.archivedStatus = Integer.valueOf(A3DXMLUtils.tryToGetValue(node, XML_QUICK_SEARCH_OBJ_STATUS));

	}
	
	public NodeList execute(boolean getPartialObj) {
		// Only the first call reaches the facade. Later calls return the same cached NodeList even
		// if fields change, and the cache is not part of the XML.
		if(this.executionResult == null) {
			this.executionResult = executeQuickSearch();
		}
		return this.executionResult;
	}

	protected abstract NodeList executeQuickSearch();
}
