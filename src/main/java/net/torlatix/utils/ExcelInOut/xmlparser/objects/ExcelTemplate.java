/*
 * Holds a template's object template mappings and requests, keyed by String, plus an optional
 * ignore-empty-value flag.
 */
package net.torlatix.utils.ExcelInOut.xmlparser.objects;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Structure of an Excel import / export.<br>
 * Contains the object template mappings and the requests.
 * 
 */
public class ExcelTemplate extends XMLObject {

	protected HashMap<String, ObjTemplateMapping> objTemplateMap = null;
	protected HashMap<String, Request> requestMap = null;
	protected Boolean ignoreEmptyValue;

	public ExcelTemplate() {
		// A LinkedHashMap behind the HashMap type keeps insertion order, so Composition's count
		// visits templates in the order they were added. requestMap has no set order.
		objTemplateMap = new LinkedHashMap<String, ObjTemplateMapping>();
		requestMap = new HashMap<String, Request>();
	}

	public HashMap<String, ObjTemplateMapping> getObjTemplateMap() {
		return objTemplateMap;
	}

	public HashMap<String, Request> getRequestMap() {
		return requestMap;
	}

	public Boolean isIgnoreEmptyValue() {
		return ignoreEmptyValue;
	}

	public void setIgnoreEmptyValue(boolean ignoreEmptyValue) {
		this.ignoreEmptyValue = ignoreEmptyValue;
	}

}
