/*
 * Translates the values of an Excel mapping description between database ids and readable names,
 * in the direction given by way: 0 turns ids into names, any other value turns names into ids.
 * setValueNode handles each leaf element, using the id/name maps and the data manager. A value
 * with no match is logged as an error and replaced by a numbered placeholder tag such as
 * <OBJ_NULL_3>. fatherObjId carries state between calls: an object template id resolved inside a
 * RELATION is stored, and a later REL_TEMPLATE_NUM_ID needs it to pick the relation type.
 */
package net.torlatix.transformmapping.transform;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.shared.A3DUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 
 * Mapping permettant la génération et le parsing de mapping excel
 *
 */
public class MakeMappingExcel extends MakeMapping {
	protected String objId;
	/**
	 * Object template id of the current relation, set only when way is not 0 and the name
	 * resolves. It is never cleared, so a relation whose object template fails to resolve keeps
	 * the previous relation's id.
	 */
	private String fatherObjId;

	public MakeMappingExcel(String mappingAdressIn, String mappingAdressOut, String workspaceId, String type,
			int way, String logAddress) {
		super(mappingAdressIn, mappingAdressOut, workspaceId, type, way, logAddress);
	}


	/**
	 * Leaves elt unchanged, so attributes of the source node are not carried over by this mapping.
	 */
	protected void setAttributesNode(Node node, String lastObjId, Element elt, int way) {
		// nothing
	}
	
	/**
	 * Writes into elt the translated text of node's first child, so node must have a first child;
	 * for each translated tag, way 0 reads the value as an id and writes a name, other values do
	 * the reverse.
	 */
	protected void setValueNode(Node node, String lastObjId, Element elt, int way) {
		String value = node.getFirstChild().getNodeValue();
		// Text that is null or starts with a newline, as indentation between child elements does,
		// is skipped and elt is left empty.
		if (value == null || value.substring(0,1).equals("\n"))
			return;
		
		if (node.getFirstChild().getNodeType() == Node.COMMENT_NODE) {
			// A comment child is reproduced as a comment in the output document rather than as
			// text.
			elt.appendChild(document.createComment(value));
		} else if (node.getNodeName().equals("WITH_ID")) {
			// The input value is ignored: the tag records the direction of the output, "0" for
			// names and "1" for ids.
			elt.setTextContent((way == 0) ? "0" : "1");
		} else if (node.getNodeName().equals("FIRST_OBJ_TEMPLATE_NUM_ID")) {
			if (way == 0) {
				// The error count is raised before the placeholder is built, so the first failure
				// gives <OBJ_NULL_1>, the same number as in the log message.
				if (mapObjIdToName.get(value) == null) {
					logMapping.addError();
					logMapping.printErrorLog("La valeur " + value + " contenue dans la balise : " + node.getNodeName()
							+ " n'a pas de correspondance en base. Voir la balise <OBJ_NULL_" + logMapping.getNbError() + "> dans le fichier de sortie.");
					elt.setTextContent("<OBJ_NULL_" + logMapping.getNbError() + ">");
				} else {
					elt.setTextContent(mapObjIdToName.get(value));
				}
			} else {
				if (mapObjNameToId.get(value) == null) {
					logMapping.addError();
					logMapping.printErrorLog("La valeur " + value + " contenue dans la balise : " + node.getNodeName()
							+ " n'a pas de correspondance en base. Voir la balise <OBJ_NULL_" + logMapping.getNbError() + ">");
					elt.setTextContent("<OBJ_NULL_" + logMapping.getNbError() + ">");
				} else {
					elt.setTextContent(mapObjNameToId.get(value));
				}
			}
		} else if (node.getNodeName().equals("OBJ_TEMPLATE_NUM_ID")) {
			if (way == 0) {
				if (mapObjIdToName.get(value) == null) {
					logMapping.addError();
					logMapping.printErrorLog("La valeur " + value + " contenue dans la balise : " + node.getNodeName()
							+ " n'a pas de correspondance en base. Voir la balise <OBJ_NULL_" + logMapping.getNbError() + ">");
					elt.setTextContent("<OBJ_NULL_" + logMapping.getNbError() + ">");
				
				} else {
					elt.setTextContent(mapObjIdToName.get(value));
				}
			} else {
				if (mapObjNameToId.get(value) == null) {
					logMapping.addError();
					logMapping.printErrorLog("La valeur " + value + " contenue dans la balise : " + node.getNodeName()
							+ " n'a pas de correspondance en base. Voir la balise <OBJ_NULL_" + logMapping.getNbError() + ">");
					elt.setTextContent("<OBJ_NULL_" + logMapping.getNbError() + ">");
				} else {
					// Only an object template under RELATION is remembered as the father; the same
					// tag under OBJ_TEMPLATE leaves fatherObjId alone.
					if (node.getParentNode().getNodeName().equals("RELATION")) {
						fatherObjId = mapObjNameToId.get(value);
					}
					elt.setTextContent(mapObjNameToId.get(value));
				}
			}
		} else if (node.getNodeName().equals("ATT_TEMPLATE_CATEGORY_NUM_ID") || node.getNodeName().equals("FILE_ATT_TEMPLATE_CATEGORY_NUM_ID")) {
			if (way == 0) {
				if (mapCatIdToName.get(value) == null) {
					logMapping.addError();
					logMapping.printErrorLog("La valeur " + value + " contenue dans la balise : " + node.getNodeName()
							+ " n'a pas de correspondance en base. Voir la balise <CAT_NULL_" + logMapping.getNbError() + ">");
					elt.setTextContent("<CAT_NULL_" + logMapping.getNbError() + ">");
				} else {
					elt.setTextContent(mapCatIdToName.get(value));
				}
			} else {
				if (mapCatNameToId.get(value) == null) {
					logMapping.addError();
					logMapping.printErrorLog("La valeur " + value + " contenue dans la balise : " + node.getNodeName()
							+ " n'a pas de correspondance en base. Voir la balise <CAT_NULL_" + logMapping.getNbError() + ">");
					elt.setTextContent("<CAT_NULL_" + logMapping.getNbError() + ">");
				} else {
					elt.setTextContent(mapCatNameToId.get(value));
				}
			}
		} else if (node.getNodeName().equals("ATT_TEMPLATE_NUM_ID") || node.getNodeName().equals("FILE_ATT_TEMPLATE_NUM_ID")) {
			if (way == 0) {
				if (mapAttIdToName.get(value) == null) {
					logMapping.addError();
					logMapping.printErrorLog("La valeur " + value + " contenue dans la balise : " + node.getNodeName()
							+ " n'a pas de correspondance en base. Voir la balise <ATT_NULL_" + logMapping.getNbError() + ">");
					elt.setTextContent("<ATT_NULL_" + logMapping.getNbError() + ">");
				} else {
					elt.setTextContent(mapAttIdToName.get(value));
				}
			} else {
				if (mapAttNameToId.get(value) == null) {
					logMapping.addError();
					logMapping.printErrorLog("La valeur " + value + " contenue dans la balise : " + node.getNodeName()
							+ " n'a pas de correspondance en base. Voir la balise <ATT_NULL_" + logMapping.getNbError() + ">");
					elt.setTextContent("<ATT_NULL_" + logMapping.getNbError() + ">");
				} else {
					elt.setTextContent(mapAttNameToId.get(value));
				}
			}
		} else if (node.getNodeName().equals("REL_TEMPLATE_NUM_ID")) { 
			if (way == 0) {
				// The name written is that of the relation group, not the relation type: the type
				// is fetched by id and its group id mapped to a name. An unknown type and an
				// unknown group both give <REL_NULL_n>.
				IGTPRelationType rel = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationType(value);
				if (rel !=  null) {
					String grpRelId = rel.getRelationTypeGroupId();
					if (mapGrpRelIdToName.get(grpRelId) == null) {
						logMapping.addError();
						logMapping.printErrorLog("La valeur " + value + " contenue dans la balise : " + node.getNodeName()
								+ " n'a pas de correspondance en base. Voir la balise <REL_NULL_" + logMapping.getNbError() + ">");
						elt.setTextContent("<REL_NULL_" + logMapping.getNbError() + ">");
					} else {
						String grpRelName = mapGrpRelIdToName.get(grpRelId);
						elt.setTextContent(grpRelName);
					}
				} else {
					logMapping.addError();
					logMapping.printErrorLog("La valeur " + value + " contenue dans la balise : " + node.getNodeName()
							+ " n'a pas de correspondance en base. Voir la balise <REL_NULL_" + logMapping.getNbError() + ">");
					elt.setTextContent("<REL_NULL_" + logMapping.getNbError() + ">");
				}
			} else {
				// In this direction the group name alone is not enough: the group plus the father
				// object type select one relation type, so both the group mapping and fatherObjId
				// are required, otherwise a placeholder is written.
				if(mapGrpRelNameToId.get(value) != null && fatherObjId != null) {
					IGTPRelationTypeGroup grpRel = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(mapGrpRelNameToId.get(value));
					IGTPRelationType rel = grpRel.getRelationType(GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType(fatherObjId));
					if (rel != null){
						elt.setTextContent(rel.getId());
					} else {
						logMapping.addError();
						logMapping.printErrorLog("La valeur " + value + " contenue dans la balise : " + node.getNodeName()
								+ " n'a pas de correspondance en base. Voir la balise <REL_NULL_" + logMapping.getNbError() + ">");
						elt.setTextContent("<REL_NULL_" + logMapping.getNbError() + ">");
					}
				} else {
					logMapping.addError();
					logMapping.printErrorLog("La valeur " + value + " contenue dans la balise : " + node.getNodeName()
							+ " n'a pas de correspondance en base. Voir la balise <REL_NULL_" + logMapping.getNbError() + ">");
					elt.setTextContent("<REL_NULL_" + logMapping.getNbError() + ">");
				}
			}
		} else if (node.getNodeName().equals("LST_SON_NUM_ID")) {
			List<String> objNameList = new ArrayList<String>();
			// The value is a comma-separated list translated entry by entry. For example, "12,15"
			// with 15 unknown and two earlier errors gives "<name of 12>,<OBJ_NULL_3>". The loop
			// variable hides the field objId.
			for (String objId : value.split(",")) {
				if (way == 0) {
					if (mapObjIdToName.get(objId) == null) {
						logMapping.addError();
						logMapping.printErrorLog("La valeur " + objId + " contenue dans la balise : " + node.getNodeName()
								+ " n'a pas de correspondance en base. Voir la balise <OBJ_NULL_" + logMapping.getNbError() + ">");
						objNameList.add("<OBJ_NULL_" + logMapping.getNbError() + ">");
					} else {
						objNameList.add(mapObjIdToName.get(objId));
					}
				} else {
					if (mapObjNameToId.get(objId) == null) {
						logMapping.addError();
						logMapping.printErrorLog("La valeur " + objId + " contenue dans la balise : " + node.getNodeName()
								+ " n'a pas de correspondance en base. Voir la balise <OBJ_NULL_" + logMapping.getNbError() + ">");
						objNameList.add("<OBJ_NULL_" + logMapping.getNbError() + ">");
					} else {
						// Inside a RELATION each resolved son overwrites fatherObjId, so the last
						// resolvable entry of the list is the one kept.
						if (node.getParentNode().getNodeName().equals("RELATION")) {
							fatherObjId = mapObjNameToId.get(objId);
						}
						objNameList.add(mapObjNameToId.get(objId));
					}
				}
			}
			// Entries keep their input order and count, placeholders included.
			elt.setTextContent(A3DUtils.join(objNameList, ","));
		} else {
			// Any other tag, such as FATHER_ROW or COL, is copied unchanged in both directions.
			elt.setTextContent(value);
		}
	}

	/**
	 * Fills mapBaliseToNextBalise with, for each container tag, the child tags listed under it in
	 * the mapping description.
	 */
	protected void initialiseBalisesMap() {
		List<String> lstComposition = new ArrayList<String>();
		lstComposition.add("GENERATOR_VERSION");
		lstComposition.add("WITH_ID");
		lstComposition.add("FIRST_OBJ_TEMPLATE_NUM_ID");
		lstComposition.add("REL_STRUCTURE");
		lstComposition.add("EXCEL_TEMPLATE");
		mapBaliseToNextBalise.put("COMPOSITION", lstComposition);
		
		List<String> lstRelStruct = new ArrayList<String>();
		lstRelStruct.add("RELATION");
		// REL_STRUCTURE lists itself as a child, so relation structures can nest to any depth.
		lstRelStruct.add("REL_STRUCTURE");
		mapBaliseToNextBalise.put("REL_STRUCTURE", lstRelStruct);
		
		List<String> lstRel = new ArrayList<String>();
		lstRel.add("OBJ_TEMPLATE_NUM_ID");
		lstRel.add("REL_TEMPLATE_NUM_ID");
		lstRel.add("REL_DIRECTION");
		lstRel.add("LST_SON_NUM_ID");
		mapBaliseToNextBalise.put("RELATION", lstRel);
		
		List<String> lstExcelTemp = new ArrayList<String>();
		lstExcelTemp.add("OBJ_TEMPLATE");
		mapBaliseToNextBalise.put("EXCEL_TEMPLATE", lstExcelTemp);
		
		List<String> lstObjTemp = new ArrayList<String>();
		lstObjTemp.add("OBJ_TEMPLATE_NUM_ID");
		lstObjTemp.add("EXCEL_WORKSHEET");
		lstObjTemp.add("FATHER_ROW");
		lstObjTemp.add("FATHER_COL");
		lstObjTemp.add("FATHER_TYPE");
		lstObjTemp.add("UNIQUE_FATHER_ID_COL");
		lstObjTemp.add("UNIQUE_FATHER_ID_ROW");
		lstObjTemp.add("IS_UNIQUE");
		lstObjTemp.add("EXPORT_ONLY_ONE_VALUE");
		lstObjTemp.add("DO_NOT_EXPORT");
		lstObjTemp.add("DO_NOT_IMPORT");
		lstObjTemp.add("CONTAINS_FILE");
		lstObjTemp.add("FILE_ATT_TEMPLATE_CATEGORY_NUM_ID");
		lstObjTemp.add("FILE_ATT_TEMPLATE_NUM_ID");
		lstObjTemp.add("FATHER_WORKSHEET_NAME");
		lstObjTemp.add("NEW_OBJECT_WHEN_NEW_WORKSHEET");
		lstObjTemp.add("MAX_COUNT_PER_WORKSHEET");
		mapBaliseToNextBalise.put("OBJ_TEMPLATE", lstObjTemp);
		
		List<String> lstExcelWorksheet = new ArrayList<String>();
		lstExcelWorksheet.add("WORKSHEET_NAME");
		lstExcelWorksheet.add("MAPPING_ATT_EXCEL");
		lstExcelWorksheet.add("WORKSHEET_NUMBER");
		lstExcelWorksheet.add("ROW_INCREMENT");
		lstExcelWorksheet.add("COL_INCREMENT");
		lstExcelWorksheet.add("UNIQUE_ID_COL");
		lstExcelWorksheet.add("UNIQUE_ID_ROW");
		mapBaliseToNextBalise.put("EXCEL_WORKSHEET", lstExcelWorksheet);
		
		List<String> lstMappingAttExcel = new ArrayList<String>();
		lstMappingAttExcel.add("ATT_TEMPLATE_CATEGORY_NUM_ID");
		lstMappingAttExcel.add("ATT_TEMPLATE_NUM_ID");
		lstMappingAttExcel.add("COL");
		lstMappingAttExcel.add("ROW");
		lstMappingAttExcel.add("COL_DATA");
		lstMappingAttExcel.add("IS_ID");
		lstMappingAttExcel.add("IS_OBJ_TEMPLATE_NAME");
		lstMappingAttExcel.add("IMPORT_ONLY_IF_NOT_NULL");
		lstMappingAttExcel.add("ROWMAX");
		lstMappingAttExcel.add("COLMAX");
		lstMappingAttExcel.add("FORMAT_CLASS");
		// An attribute mapping may hold MAPPING_ATT_TAB_EXCEL entries; their child list has
		// ATT_TEMPLATE_NUM_ID but no category tag.
		lstMappingAttExcel.add("MAPPING_ATT_TAB_EXCEL");
		mapBaliseToNextBalise.put("MAPPING_ATT_EXCEL", lstMappingAttExcel);
		
		List<String> lstMappingAttTabExcel = new ArrayList<String>();
		lstMappingAttTabExcel.add("ATT_TEMPLATE_NUM_ID");
		lstMappingAttTabExcel.add("IS_ID");
		lstMappingAttTabExcel.add("COL");
		lstMappingAttTabExcel.add("ROW");
		lstMappingAttTabExcel.add("COLMAX");
		lstMappingAttTabExcel.add("ROWMAX");
		lstMappingAttTabExcel.add("FORMAT_CLASS");
		mapBaliseToNextBalise.put("MAPPING_ATT_TAB_EXCEL", lstMappingAttTabExcel);
	}
	
	protected void initialiseDataManager() {
		super.initialiseDataManager();
		// Identity entries let "internalId" pass through both directions without being reported as
		// missing.
		mapAttIdToName.put("internalId", "internalId");
		mapAttNameToId.put("internalId", "internalId");
	}

	/**
	 * Returns false for every node, and getObjId below returns null.
	 */
	protected boolean isNodeObject(Node node) {
		return false;
	}

	protected String getObjId(Node node) {
		return null;
	}
	
}
