/*
 * Holds one object's data read from an XML node. initValues sorts the node's children into plain
 * attribute values, per-line table values and a separate map for four-part names, each keyed by
 * category then attribute. Typed getters convert the stored strings when called. It also records
 * contained objects per relation, which getContent filters by relation type. clean notifies
 * registered observers with the object id before dropping its state, so LightCore can remove it
 * from its registry.
 */
package net.torlatix.shared.wrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.wrapper.interfaces.IGTPWrapperObserver;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GTPObjectWrapper extends GTPWrapper {

	private String objNumId;
	private String objName;
	private String objTypeNumId;
	private String objTypeA3dNumId;
	/**
	 * Category, then attribute, to the raw text value; filled by initValues.
	 */
	private Map<String, Map<String, String>> values;
	/**
	 * Category, attribute, line number, then column id to text; holds entries only for attributes
	 * whose node has ARRAY_LINES_ROW children.
	 */
	private Map<String, Map<String, Map<String, Map<String, String>>>> valuesTab;
	/**
	 * Category to attribute to text, for element names with four '_'-separated parts.
	 */
	private Map<String, Map<String, String>> valuesEnumA3dId;

	/**
	 * Created on first use by getContentMap; each relation maps to a list that addContent keeps
	 * free of duplicates.
	 */
	private Map<GTPRelationWrapper, Collection<GTPObjectWrapper>> contentMap;

	private Map<GTPRelationWrapper, Collection<GTPObjectWrapper>> getContentMap() {

		if (contentMap == null) {
			contentMap = new HashMap<GTPRelationWrapper, Collection<GTPObjectWrapper>>();
		}
		return contentMap;
	}

	public GTPObjectWrapper(String id) {
		objNumId = id;
	}

	@Override
	protected void finalize() throws Throwable {

		if(contentMap != null) {
			contentMap.clear();
		}
		contentMap = null;
		if (valuesEnumA3dId != null) {
			valuesEnumA3dId.clear();
		}
		valuesEnumA3dId = null;
		if (valuesTab != null) {
			valuesTab.clear();
		}
		valuesTab = null;
		if (values != null) {
			values.clear();
		}
		values = null;
		objNumId = null;
		objName = null;
		objTypeNumId = null;
		objTypeA3dNumId = null;

		super.finalize();
	}

	/**
	 * Each call replaces all three value maps, so values from an earlier call are lost.
	 */
	public void initValues(Node node) {
		NodeList lstNode = node.getChildNodes();
		Node currentNode;
		String columnName = null;
		String columnValue = null;
		String []tab = null;
		String cat = null;
		String att = null;
		values = new HashMap<String, Map<String,String>>();
		valuesTab = new HashMap<String, Map<String, Map<String,Map<String, String>>>>() ;
		valuesEnumA3dId = new HashMap<String, Map<String,String>>();
		currentNode = lstNode.item(0);

		while(currentNode!=null){
			columnValue = currentNode.getTextContent();
			if(!currentNode.getNodeName().equals("OBJ_ID")){
				// Drops the first character of the element name before splitting on '_': an
				// element named B12_7 gives category 12 and attribute 7.
				columnName = currentNode.getNodeName().substring("B".length(),currentNode.getNodeName().length());
				tab = columnName.split("_");
				// A name with no '_' has no attribute part and is ignored by the length check.
				cat = tab[0];
				att = tab.length > 1 ? tab[1] : null;
				if(tab.length == 2){//Simple att
					if(!values.containsKey(cat)){
						values.put(cat, new HashMap<String, String>());
					}
					// Only the first value for a category and attribute pair is kept; later
					// siblings with the same name are ignored.
					if(!values.get(cat).containsKey(att)){
						values.get(cat).put(att, columnValue);
					}
					// Simple attributes are also checked for table lines under the same category
					// and attribute.
					ManagageNodeForTable(cat, att, currentNode);
				} else if (tab.length == 4) {//Uid enum att
					if(!valuesEnumA3dId.containsKey(cat)){
						valuesEnumA3dId.put(cat, new HashMap<String, String>());
					}
					if(!valuesEnumA3dId.get(cat).containsKey(att)){
						valuesEnumA3dId.get(cat).put(att, columnValue);
					}
				}
			}
			currentNode = currentNode.getNextSibling();
		}
	}


	/**
	 * Reads each ARRAY_LINES_ROW row as one table line keyed by its ATT_LIGNE_TAB_NUM_ID, and maps
	 * each ATTRIBUTES_ROW inside it from its ATT_TEMPLATE_NUM_ID to its text.
	 */
	private void ManagageNodeForTable(String cat, String att, Node node) {
		List<Node> lines = A3DXMLUtils.getNodeList(node, "ARRAY_LINES_ROW");
		if (lines != null && lines.size() > 0) {
			Map<String, Map<String, String>> lineMap = new HashMap<String, Map<String, String>>();
			if (valuesTab.get(cat) == null) {
				valuesTab.put(cat, new HashMap<String, Map<String, Map<String, String>>>());
			}
			if (valuesTab.get(cat).get(att) == null) {
				valuesTab.get(cat).put(att, new HashMap<String,Map<String, String>>());
			}
			String lineNumber = "";
			List<Node> lineAtt = null;
			Map<String,String> attMap = null;
			for (Node lineNode : lines) {
				attMap = new HashMap<String, String>();
				lineNumber = A3DXMLUtils.tryToGetAttributeValue(lineNode, "ATT_LIGNE_TAB_NUM_ID").trim();
				lineAtt = A3DXMLUtils.getNodeList(lineNode, "ATTRIBUTES_ROW"); 
				// Lines without attribute rows are not stored; a repeated line number replaces the
				// earlier line.
				if(lineAtt == null || lineAtt.size() <= 0)
					continue;
				for (Node attNode : lineAtt) {
					attMap.put(A3DXMLUtils.tryToGetAttributeValue(attNode, "ATT_TEMPLATE_NUM_ID").trim(), attNode.getTextContent());
				}
				valuesTab.get(cat).get(att).put(lineNumber, attMap);
			}
		}
	}

	public Map<String, Map<String, String>> getStringTabMap(String cat,
			String att) {
		// Returns null rather than an empty map when the category or attribute has no table lines.
		if(A3DUtils.mapNotNullOrEmpty(valuesTab.get(cat))){
			if(A3DUtils.mapNotNullOrEmpty(valuesTab.get(cat).get(att))){
				return valuesTab.get(cat).get(att);
			}
		} 
		return null;
	}

	@SuppressWarnings("unused")
	private Map<String, String> getStringTabMapLine(String cat,
			String att, String numLine) {
		if(A3DUtils.mapNotNullOrEmpty(valuesTab.get(cat)))
			if(A3DUtils.mapNotNullOrEmpty(valuesTab.get(cat).get(att)))
				if(A3DUtils.mapNotNullOrEmpty(valuesTab.get(cat).get(att).get(numLine)))
					return valuesTab.get(cat).get(att).get(numLine);
		return null;
	}

	/**
	 * Walks category, attribute and line in turn; returns null if any level is missing or empty,
	 * or if the line has no columnId entry.
	 */
	public String getStringTabLineValue(String cat,
			String att, String numLine, String columnId) {
		if(A3DUtils.mapNotNullOrEmpty(valuesTab.get(cat)))
			if(A3DUtils.mapNotNullOrEmpty(valuesTab.get(cat).get(att)))
				if(A3DUtils.mapNotNullOrEmpty(valuesTab.get(cat).get(att).get(numLine)))
					return valuesTab.get(cat).get(att).get(numLine).get(columnId);
		return null;
	}

	private boolean exists(String cat, String att) {
		return values.containsKey(cat) && values.get(cat).containsKey(att);
	}

	private String get(String cat, String att) {
		return exists(cat, att) ? values.get(cat).get(att) : null;
	}

	public String getStringValue(String cat, String att) {
		return get(cat, att);
	}

	/**
	 * True only for the exact text OUI; a missing value gives false, not null.
	 */
	public Boolean getBooleanValue(String cat, String att) {
		String val = get(cat, att);
		return val != null && val.equals("OUI");
	}

	/**
	 * A missing value gives null; text that is not an integer makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public Integer getIntegerValue(String cat, String att) {
		String val = get(cat, att);
		return val != null ? Integer.valueOf(val) : null;
	}

	public Float getFloatValue(String cat, String att) {
		String val = get(cat, att);
		return val != null ? Float.valueOf(val) : null;
	}

	public Collection<String> getStringCollectionValue(String cat, String att,
			String delimiter) {
		return getStringCollectionValue(cat, att, delimiter, true);
	}

	/**
	 * The delimiter is a regular expression for String.split, and Arrays.asList returns a
	 * fixed-size list: a;b with ";" gives [a, b]. A missing value gives null when nullAllowed is
	 * true, otherwise an empty ArrayList.
	 */
	public Collection<String> getStringCollectionValue(String cat, String att,
			String delimiter, boolean nullAllowed) {

		String val = get(cat, att);
		return val != null ? Arrays.asList(val.split(delimiter)) : 
			(nullAllowed ? null : new ArrayList<String>());
	}

	/**
	 * Relations are map keys by instance, since neither GTPRelationWrapper nor GTPWrapper
	 * overrides equals; the contains check keeps one content object from being listed twice under
	 * a relation.
	 */
	public void addContent(GTPRelationWrapper relation,
			GTPObjectWrapper content) {

		if (!getContentMap().containsKey(relation)) {
			getContentMap().put(relation,
					new ArrayList<GTPObjectWrapper>());
		}

		if (!getContentMap().get(relation).contains(content)) {
			getContentMap().get(relation).add(content);
		}
	}

	/**
	 * Gathers the contents of every relation whose type id equals the argument, keyed by object
	 * id, so a later object with the same id replaces an earlier one. With no match the map is
	 * empty, not null.
	 */
	public Map<String, GTPObjectWrapper> getContent(String relTypeA3dNumId) {

		Map<String, GTPObjectWrapper> res = new HashMap<String, GTPObjectWrapper>();

		for (Map.Entry<GTPRelationWrapper, Collection<GTPObjectWrapper>> etrRel : getContentMap()
				.entrySet()) {
			if (etrRel.getKey().getRelTypeA3dNumId() != null
					&& etrRel.getKey().getRelTypeA3dNumId()
					.equals(relTypeA3dNumId)) {
				for (GTPObjectWrapper content : etrRel.getValue()) {
					res.put(content.getObjId(), content);
				}
			}
		}

		return res;
	}

	@Override
	public String toString() {
		// Falls back to OBJ when the name is null or empty, for example [OBJ, ID=5, OT_ID=null,
		// OT_A3D_ID=null].
		return "["
				+ (A3DStringUtils.stringNotNullOrEmpty(this.getObjName()) ? this
						.getObjName() : "OBJ") + ", ID=" + this.getObjId()
						+ ", OT_ID=" + this.getObjTypeNumId() + ", OT_A3D_ID="
						+ this.getObjTypeA3dNumId() + "]";

	}

	public String getObjId() {
		return objNumId;
	}

	public String getObjTypeNumId() {
		return objTypeNumId;
	}

	public String getObjTypeA3dNumId() {
		return objTypeA3dNumId;
	}

	public String getObjName() {
		return objName;
	}

	public void setObjTypeNumId(String objTypeNumId) {
		this.objTypeNumId = objTypeNumId;
	}

	public void setObjTypeA3dNumId(String objTypeA3dNumId) {
		this.objTypeA3dNumId = objTypeA3dNumId;
	}

	public void setObjName(String objName) {
		this.objName = objName;
	}

	@Override
	public void clean() {

		// Observers run before the id is cleared because each receives objNumId; the observer
		// LightCore registers uses it to remove this object from its map.
		if (lstObserver != null) {
			for (IGTPWrapperObserver obs : lstObserver) {
				obs.onCleanObject(objNumId);
			}
		}

		objName = null;
		objNumId = null;
		objTypeA3dNumId = null;
		objTypeNumId = null;
		values = null;
		valuesEnumA3dId = null;
		contentMap = null;
		lstObserver = null;

	}
}
