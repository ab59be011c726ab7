package net.torlatix.no.server.services;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.no.facadeimpl.NomadeExecutionImpl;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Response;

/**
 * GMAO service of the nomade mode, registered in NomadeExecutionImpl.
 * Its three operations give the values of some attributes for a list of objects of one object type:
 * OBJECTS holds one OBJECTS_ROW per object, with OBJ_ID and, for each asked attribute (category,
 * attribute type, return mode, tag, join flag at the same index of the lists), the value under the
 * tag, its ATT_NUM_ID as attribute. Return modes: "0" the value, "1" the label of the enumerated
 * value, "2" the lines of an array attribute (ARRAY_LINES / ARRAY_LINES_ROW / ATTRIBUTES_ROW).
 */
public class GMAO2NomadeService extends AbstractNomadeService {

	/** The objects of the list whose type is the given one (%s: the type id column). */
	private static final String OBJECTS_REQUEST = "SELECT go.obj_num_id FROM TABLE(ID BIGINT=?) T "
			+ "INNER JOIN gtp_obj go ON go.obj_num_id = T.ID "
			+ "INNER JOIN gtp_obj_template got ON got.obj_template_num_id = go.obj_template_num_id WHERE got.%s = ?";

	/** The values of the (category, attribute type) pairs for the objects (%s: the id columns of the pairs). */
	private static final String VALUES_REQUEST = "SELECT goc.obj_num_id, ga.att_num_id, ga.att_value, "
			+ "gatc.att_template_category_num_id, gatc.att_temp_category_a3d_num_id, gat.att_template_num_id, gat.att_template_a3d_num_id, "
			+ "gatev.att_template_enum_value_value, gatev.att_temp_enum_value_a3d_num_id "
			+ "FROM TABLE(ID BIGINT=?) T "
			+ "INNER JOIN gtp_obj_composition goc ON goc.obj_num_id = T.ID "
			+ "INNER JOIN gtp_att ga ON ga.att_num_id = goc.att_num_id "
			+ "INNER JOIN gtp_att_template gat ON gat.att_template_num_id = goc.att_template_num_id "
			+ "INNER JOIN gtp_att_template_category gatc ON gatc.att_template_category_num_id = goc.att_template_category_num_id "
			+ "INNER JOIN TABLE(CAT BIGINT=?, ATT BIGINT=?) P ON P.CAT = gatc.%s AND P.ATT = gat.%s "
			+ "LEFT JOIN gtp_att_template_enum_value gatev ON gatev.att_template_enum_num_id = gat.att_template_enum_num_id "
			+ "AND CAST(gatev.att_template_enum_value_num_id AS VARCHAR) = ga.att_value "
			+ "ORDER BY goc.obj_num_id, ga.att_num_id";

	/** The cells of the array attributes, line by line. */
	private static final String ARRAYS_REQUEST = "SELECT ga.att_num_id_tab, ga.att_ligne_tab_num_id, goc.att_template_num_id, ga.att_value "
			+ "FROM TABLE(ID BIGINT=?) T "
			+ "INNER JOIN gtp_att ga ON ga.att_num_id_tab = T.ID "
			+ "INNER JOIN gtp_obj_composition goc ON goc.att_num_id = ga.att_num_id "
			+ "ORDER BY ga.att_num_id_tab, ga.att_ligne_tab_num_id, goc.att_template_num_id";

	/** Ids in A3D ids (type, categories, attribute types); join "1": only the objects that hold that value. */
	public Response getObjectListA3DAttributeList(String a3dOtId, Collection<String> objIdList, ArrayList<String> listCat,
			ArrayList<String> listAtt, ArrayList<String> listRet, ArrayList<String> listTag, ArrayList<String> listJointure) {
		// The join flags are kept, and no A3D id element is added for enumerated values, since
		// attributeList is false.
		return answer("getObjectListA3DAttributeList",
				getObjects(a3dOtId, objIdList, true, listCat, listAtt, listRet, listTag, listJointure, false));
	}

	/**
	 * The lists come as comma texts; A3D ids when isA3dId. As the shared GetAttributeList answer: only the
	 * objects that hold one of the asked attributes, and an enumerated value also gives its A3D id under
	 * "B" + category A3D id + "_" + attribute type A3D id + "_A3D_ID".
	 */
	public Response getAttributeList(String otId, String objIdList, String cats, String atts, Boolean isA3dId, String rets, String tags) {
		// A null isA3dId counts as local ids. No join flags are passed; with attributeList true,
		// an object is kept only when the values query gave it a row.
		return answer("getAttributeList", getObjects(otId, A3DStringUtils.stringToList(objIdList), Boolean.TRUE.equals(isA3dId),
				A3DStringUtils.stringToList(cats), A3DStringUtils.stringToList(atts), A3DStringUtils.stringToList(rets),
				A3DStringUtils.stringToList(tags), null, true));
	}

	/** Same as getObjectListA3DAttributeList with the ids of the local base. */
	public Response getObjectListAttributeList(String otId, Collection<String> objIdList, ArrayList<String> listCat,
			ArrayList<String> listAtt, ArrayList<String> listRet, ArrayList<String> listTag, ArrayList<String> listJointure) {
		return answer("getObjectListAttributeList",
				getObjects(otId, objIdList, false, listCat, listAtt, listRet, listTag, listJointure, false));
	}

	private XMLElement getObjects(String otId, Collection<String> objIdList, boolean a3dId, List<String> cats, List<String> atts,
			List<String> rets, List<String> tags, List<String> joins, boolean attributeList) {
		XMLElement res = A3DXMLUtils.createXMLElement("OBJECTS", null);
		// A null type, or a null or empty id list, gives an empty OBJECTS and runs no query.
		if (otId == null || !A3DUtils.collectionNotNullOrEmpty(objIdList)) {
			return res;
		}
		// the asked attributes by "category_attribute type"
		Map<String, List<Integer>> askedMap = new LinkedHashMap<String, List<Integer>>();
		// The loop follows cats, so atts, rets and tags need at least as many entries. A pair
		// asked twice keeps both indexes, e.g. "5_9" → [0, 2], so one value can come out under two
		// tags or two modes.
		for (int i = 0; i < cats.size(); i++) {
			String key = cats.get(i) + "_" + atts.get(i);
			if (!askedMap.containsKey(key)) {
				askedMap.put(key, new ArrayList<Integer>());
			}
			askedMap.get(key).add(i);
		}

		List<Object> params = new ArrayList<Object>();
		// A duplicate id goes to the query once, at its first place.
		params.add(new LinkedHashSet<String>(objIdList).toArray(new String[0]));
		params.add(otId);
		List<String> objIds = new ArrayList<String>();
		for (XMLElement row : rows(String.format(OBJECTS_REQUEST, a3dId ? "obj_template_a3d_num_id" : "obj_template_num_id"), params)) {
			objIds.add(A3DXMLUtils.getXMLElementValue(row, "OBJ_NUM_ID"));
		}
		// When no object is of the type, the attributes are not queried.
		if (objIds.isEmpty()) {
			return res;
		}

		// per object, the elements of the asked attributes (tag, then the A3D id of an enumerated value)
		Map<String, XMLElement[][]> valueMap = new HashMap<String, XMLElement[][]>();
		Map<String, List<XMLElement>> arrayMap = new LinkedHashMap<String, List<XMLElement>>();
		if (!askedMap.isEmpty()) {
			String[] catIds = new String[askedMap.size()];
			String[] attIds = new String[askedMap.size()];
			int k = 0;
			for (String key : askedMap.keySet()) {
				// Only the first '_' splits the key, so a category id must hold no '_'. For
				// example, "5_9" gives category "5" and attribute type "9".
				catIds[k] = key.substring(0, key.indexOf('_'));
				attIds[k++] = key.substring(key.indexOf('_') + 1);
			}
			params.clear();
			params.add(objIds.toArray(new String[objIds.size()]));
			params.add(catIds);
			params.add(attIds);
			String request = a3dId ? String.format(VALUES_REQUEST, "att_temp_category_a3d_num_id", "att_template_a3d_num_id")
					: String.format(VALUES_REQUEST, "att_template_category_num_id", "att_template_num_id");
			for (XMLElement row : rows(request, params)) {
				String objId = A3DXMLUtils.getXMLElementValue(row, "OBJ_NUM_ID");
				String attNumId = A3DXMLUtils.getXMLElementValue(row, "ATT_NUM_ID");
				String attValue = A3DXMLUtils.getXMLElementValue(row, "ATT_VALUE");
				String catA3dId = A3DXMLUtils.getXMLElementValue(row, "ATT_TEMP_CATEGORY_A3D_NUM_ID");
				String attA3dId = A3DXMLUtils.getXMLElementValue(row, "ATT_TEMPLATE_A3D_NUM_ID");
				// The key is built from the same kind of ids as askedMap's keys, so the row finds
				// its asked indexes.
				String key = a3dId ? catA3dId + "_" + attA3dId
						: A3DXMLUtils.getXMLElementValue(row, "ATT_TEMPLATE_CATEGORY_NUM_ID") + "_" + A3DXMLUtils.getXMLElementValue(row, "ATT_TEMPLATE_NUM_ID");
				if (!valueMap.containsKey(objId)) {
					// There is one entry per asked index. Slot 0 holds the element under the tag,
					// and slot 1 holds the enumerated value's A3D id element.
					valueMap.put(objId, new XMLElement[cats.size()][2]);
				}
				List<Integer> asked = askedMap.containsKey(key) ? askedMap.get(key) : new ArrayList<Integer>();
				for (int i : asked) {
					XMLElement elt = null;
					// The element stays empty here. fillArrays adds the lines later, with one
					// query for all the array attributes.
					if ("2".equals(rets.get(i))) {
						elt = A3DXMLUtils.createXMLElement(tags.get(i), null);
						if (!arrayMap.containsKey(attNumId)) {
							arrayMap.put(attNumId, new ArrayList<XMLElement>());
						}
						arrayMap.get(attNumId).add(elt);
					} else if ("1".equals(rets.get(i))) {
						// An empty value gives no element. The label comes through a LEFT JOIN, so
						// a value that matches no enumerated value still gives the element.
						if (A3DStringUtils.stringNotNullOrEmpty(attValue)) {
							elt = A3DXMLUtils.createXMLElement(tags.get(i), A3DXMLUtils.getXMLElementValue(row, "ATT_TEMPLATE_ENUM_VALUE_VALUE"));
							if (attributeList) {
								valueMap.get(objId)[i][1] = A3DXMLUtils.createXMLElement("B" + catA3dId + "_" + attA3dId + "_A3D_ID",
										A3DXMLUtils.getXMLElementValue(row, "ATT_TEMP_ENUM_VALUE_A3D_NUM_ID"));
							}
						}
					} else if (A3DStringUtils.stringNotNullOrEmpty(attValue)) {
						// Any mode other than "1" and "2" returns the stored value. An empty value
						// gives no element.
						elt = A3DXMLUtils.createXMLElement(tags.get(i), attValue);
					}
					if (elt != null) {
						elt.setAttribute("ATT_NUM_ID", attNumId);
						// Rows come ordered by att_num_id, so when an object holds the pair twice,
						// the later row's element stays in the slot.
						valueMap.get(objId)[i][0] = elt;
					}
				}
			}
		}
		// The array query runs only when a "2" mode matched some row.
		if (!arrayMap.isEmpty()) {
			fillArrays(arrayMap);
		}

		for (String objId : objIds) {
			XMLElement[][] values = valueMap.get(objId);
			// With attributeList, an object is kept when the values query gave it any row, even
			// one whose value was empty.
			boolean kept = values != null || !attributeList;
			for (int i = 0; kept && joins != null && i < joins.size(); i++) {
				// A join "1" at index i keeps the object only when slot 0 of that index holds an
				// element. joins is indexed like cats.
				kept = !"1".equals(joins.get(i)) || (values != null && values[i][0] != null);
			}
			if (kept) {
				XMLElement row = A3DXMLUtils.createXMLElement("OBJECTS_ROW", null);
				row.addChild(A3DXMLUtils.createXMLElement("OBJ_ID", objId));
				// Children go by asked index: first the tag element, then its A3D id element.
				for (int i = 0; values != null && i < values.length; i++) {
					for (XMLElement elt : values[i]) {
						if (elt != null) {
							row.addChild(elt);
						}
					}
				}
				res.addChild(row);
			}
		}
		return res;
	}

	/** Adds the ARRAY_LINES of each array attribute (by its ATT_NUM_ID) to its elements. */
	private void fillArrays(Map<String, List<XMLElement>> arrayMap) {
		// Every array attribute gets an ARRAY_LINES, which stays empty when it has no cells.
		Map<String, XMLElement> linesMap = new HashMap<String, XMLElement>();
		for (String attNumId : arrayMap.keySet()) {
			linesMap.put(attNumId, A3DXMLUtils.createXMLElement("ARRAY_LINES", null));
		}
		List<Object> params = new ArrayList<Object>();
		params.add(arrayMap.keySet().toArray(new String[arrayMap.size()]));
		String previous = null;
		XMLElement line = null;
		for (XMLElement row : rows(ARRAYS_REQUEST, params)) {
			String arrayId = A3DXMLUtils.getXMLElementValue(row, "ATT_NUM_ID_TAB");
			String lineId = A3DXMLUtils.getXMLElementValue(row, "ATT_LIGNE_TAB_NUM_ID");
			// The request orders by array, then by line. A change of the pair, e.g. "7_3" to
			// "7_4", opens a new ARRAY_LINES_ROW. Since previous starts null, line is set on the
			// first row.
			if (!(arrayId + "_" + lineId).equals(previous)) {
				previous = arrayId + "_" + lineId;
				line = A3DXMLUtils.createXMLElement("ARRAY_LINES_ROW", null);
				line.setAttribute("ATT_LIGNE_TAB_NUM_ID", lineId);
				linesMap.get(arrayId).addChild(line);
			}
			XMLElement cell = A3DXMLUtils.createXMLElement("ATTRIBUTES_ROW", A3DXMLUtils.getXMLElementValue(row, "ATT_VALUE"));
			cell.setAttribute("ATT_TEMPLATE_NUM_ID", A3DXMLUtils.getXMLElementValue(row, "ATT_TEMPLATE_NUM_ID"));
			line.addChild(cell);
		}
		for (Map.Entry<String, List<XMLElement>> entry : arrayMap.entrySet()) {
			for (XMLElement elt : entry.getValue()) {
				// The one ARRAY_LINES of an attribute is added to every element that asked for it.
				elt.addChild(linesMap.get(entry.getKey()));
			}
		}
	}

	/** The ROW elements of the request's answer. */
	@SuppressWarnings("unchecked")
	private static List<XMLElement> rows(String request, List<Object> params) {
		Response response = NomadeExecutionImpl.getExecutionImpl().executeRequest(request, params, "ROWSET", "ROW");
		// The QueryNomade value is the ROWSET, whose children are the ROW elements. getChildren is
		// not typed, hence the unchecked cast.
		return ((XMLElement) response.getElement("QueryNomade").getValue()).getChildren();
	}

	private static Response answer(String operation, XMLElement objects) {
		// The name is "GMAO2NomadeService." followed by the operation, e.g.
		// "GMAO2NomadeService.getAttributeList".
		Response response = new Response("GMAO2NomadeService." + operation);
		response.addElement(new RElement("QueryNomade", objects));
		return response;
	}
}
