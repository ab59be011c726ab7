/*
 * Reads an Excel mapping XML from a stream into Composition objects. parse builds a DOM with
 * external entities turned off and takes either the root or its direct COMPOSITION children. For
 * each one, parseComposition reads the version fields, the relation tree through parseRelations
 * (one level at a time) and the Excel template through parseObjTemplate, parseWorksheet and
 * parseMappingAtt. Values are the trimmed text of direct child tags, read by getValue, getChild
 * and getChildren. toInt, isTrue and parseRow turn that text into numbers, flags and row/increment
 * pairs.
 */
package net.torlatix.utils.ExcelInOut.xmlparser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.utils.ExcelInOut.excelparser.logger.ExcelInOutLogger;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.Composition;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.ExcelTemplate;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.ExcelWorksheet;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.MappingAttExcel;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.ObjTemplateMapping;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.RelationListMapping;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.RelationTypeMapping;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Lecture d'un fichier de mappage Excel : une ou plusieurs balises COMPOSITION, chacune avec sa
 * version, sa structure de relations et son modèle Excel (types d'objets, feuilles et colonnes des
 * attributs). Les valeurs sont le texte des balises filles ; une ligne "4+=1" donne la ligne 4 et
 * un incrément de 1.
 */
public class XMLMappingParser {

	/** Composition en cours */
	protected Composition composition = null;
	/** Compositions nommées par leur version, quand le fichier en contient plusieurs */
	protected Map<String, Composition> compositionMap = null;
	protected List<String> warningList = new ArrayList<String>();

	public XMLMappingParser() {
		super();
	}

	public Composition getComposition() {
		return composition;
	}

	public void setComposition(Composition composition) {
		this.composition = composition;
	}

	public Map<String, Composition> getCompositionMap() {
		return compositionMap;
	}

	public List<String> getWarningList() {
		return warningList;
	}

	/**
	 * Lit le fichier de mappage.
	 * @return faux si le fichier est illisible ou ne contient pas de composition
	 */
	public boolean parse(InputStream input, ExcelInOutLogger logger) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// If the parser does not support one of these features, setFeature throws
			// ParserConfigurationException; the catch below then turns that into a false result.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			Document doc = factory.newDocumentBuilder().parse(input);
			Element root = doc.getDocumentElement();
			// Only direct COMPOSITION children of the root count, so a deeper COMPOSITION is
			// ignored. With none, the list is empty, composition stays as it was and parse returns
			// false when it was null.
			List<Element> compositions = XMLMappingConstants.CST_COMPOSITION.equals(root.getNodeName()) ? Collections.singletonList(root)
					: getChildren(root, XMLMappingConstants.CST_COMPOSITION);
			for (Element current : compositions) {
				Composition parsed = parseComposition(current);
				// The field is set only while it is still null, so the first composition read
				// wins, and a value already set before parse is kept.
				if (composition == null)
					composition = parsed;
				// The map is built only for two or more compositions, so a single composition
				// leaves compositionMap null. LinkedHashMap keeps the file order; a repeated
				// version replaces the earlier value but keeps its first position.
				if (compositions.size() > 1) {
					if (compositionMap == null)
						compositionMap = new LinkedHashMap<String, Composition>();
					compositionMap.put(parsed.getNumVersion(), parsed);
				}
			}
		} catch (Exception e) {
			// Any failure, including one thrown while reading a later composition, returns false,
			// even though composition may already hold an earlier one.
			if (logger != null)
				logger.addErrorLog("Erreur de lecture du fichier de mappage", e);
			return false;
		}
		return composition != null;
	}

	/**
	 * Missing tags give null strings. Without REL_STRUCTURE the relation list is empty, and
	 * without EXCEL_TEMPLATE the template has no object types and its ignoreEmptyValue is left
	 * untouched.
	 */
	protected Composition parseComposition(Element elem) {
		Composition res = new Composition();
		res.setNumVersion(getValue(elem, XMLMappingConstants.CST_NUM_VERSION));
		res.setColumn(getValue(elem, XMLMappingConstants.CST_COL_VERSION));
		res.setRow(getValue(elem, XMLMappingConstants.CST_ROW_VERSION));
		res.setWorkSheetName(getValue(elem, XMLMappingConstants.CST_SHEET_NAME_VERSION));
		res.setGeneratorVersion(getValue(elem, XMLMappingConstants.CST_GENERATOR_VERSION));
		res.setFirstObjTemplateNumId(getValue(elem, XMLMappingConstants.CST_FIRST_OBJ_TEMPLATE_NUM_ID));
		Element relStructure = getChild(elem, XMLMappingConstants.CST_REL_STRUCTURE);
		// Only the direct REL children of REL_STRUCTURE form the first level; parseRelations finds
		// the deeper ones itself.
		res.setRelationList(relStructure != null ? parseRelations(getChildren(relStructure, XMLMappingConstants.CST_REL)) : new RelationListMapping());
		ExcelTemplate template = new ExcelTemplate();
		Element templateElem = getChild(elem, XMLMappingConstants.CST_EXCEL_TEMPLATE);
		if (templateElem != null) {
			template.setIgnoreEmptyValue(isTrue(getValue(templateElem, XMLMappingConstants.CST_IGNORE_EMPTY_VALUE)));
			for (Element objElem : getChildren(templateElem, XMLMappingConstants.CST_OBJ_TEMPLATE)) {
				ObjTemplateMapping obj = parseObjTemplate(objElem);
				template.getObjTemplateMap().put(obj.getId(), obj);
			}
		}
		res.setExcelTemplate(template);
		return res;
	}

	/**
	 * Les relations d'un niveau forment une liste ; les relations placées sous celles-ci forment le
	 * niveau suivant, avec pour père la relation qui les contient.
	 */
	protected RelationListMapping parseRelations(List<Element> relElems) {
		RelationListMapping res = new RelationListMapping();
		List<Element> sons = new ArrayList<Element>();
		for (Element relElem : relElems) {
			RelationTypeMapping rel = new RelationTypeMapping();
			Node parent = relElem.getParentNode();
			// On the first level the parent is REL_STRUCTURE, so fatherId is not set there.
			if (XMLMappingConstants.CST_REL.equals(parent.getNodeName()))
				rel.setFatherId(getValue((Element) parent, XMLMappingConstants.CST_REL_TEMPLATE_NUM_ID));
			rel.setRelationTypeNumId(getValue(relElem, XMLMappingConstants.CST_REL_TEMPLATE_NUM_ID));
			// Only the text "0" gives up; a missing or empty direction gives down = true.
			rel.setDown(!"0".equals(getValue(relElem, XMLMappingConstants.CST_REL_DIRECTION)));
			String lstSon = getValue(relElem, XMLMappingConstants.CST_LST_SON_NUM_ID);
			if (lstSon != null)
				rel.setSonList(lstSon);
			res.getLstRel().add(rel);
			sons.addAll(getChildren(relElem, XMLMappingConstants.CST_REL));
		}
		// Recursion stops at the first level whose relations have no REL children.
		if (!sons.isEmpty())
			res.setNextRel(parseRelations(sons));
		return res;
	}

	/**
	 * Flags are true only for "1" or "true". A missing max count gives 0, a missing father type
	 * gives -1, and father rows use the "4+=1" form read by parseRow.
	 */
	protected ObjTemplateMapping parseObjTemplate(Element elem) {
		ObjTemplateMapping res = new ObjTemplateMapping();
		res.setId(getValue(elem, XMLMappingConstants.CST_OBJ_TEMPLATE_NUM_ID));
		res.setDoNotImport(isTrue(getValue(elem, XMLMappingConstants.CST_DO_NOT_IMPORT)));
		res.setDoNotExport(isTrue(getValue(elem, XMLMappingConstants.CST_DO_NOT_EXPORT)));
		res.setExportOnlyOneValue(isTrue(getValue(elem, XMLMappingConstants.CST_EXPORT_ONLY_ONE_VALUE)));
		res.setExportActiveOnly(isTrue(getValue(elem, XMLMappingConstants.CST_EXPORT_ACTIVE_ONLY)));
		res.setNewObjectOnNewWorksheet(isTrue(getValue(elem, XMLMappingConstants.CST_NEW_OBJECT_WHEN_NEW_WORKSHEET)));
		res.setContainsFile(isTrue(getValue(elem, XMLMappingConstants.CST_CONTAINS_FILE)));
		res.setUnique(isTrue(getValue(elem, XMLMappingConstants.CST_IS_UNIQUE)));
		res.setFileCatId(getValue(elem, XMLMappingConstants.CST_FILE_ATT_TEMPLATE_CATEGORY_NUM_ID));
		res.setFileAttId(getValue(elem, XMLMappingConstants.CST_FILE_ATT_TEMPLATE_NUM_ID));
		res.setMaxObjPerWorksheet(toInt(getValue(elem, XMLMappingConstants.CST_MAX_COUNT_PER_WORKSHEET), 0));
		// formatFunction is set only when the tag exists, so the object's own default stays
		// otherwise; an empty tag still sets "".
		if (getValue(elem, XMLMappingConstants.CST_FORMAT_CLASS) != null)
			res.setFormatFunction(getValue(elem, XMLMappingConstants.CST_FORMAT_CLASS));
		res.setFatherSheetName(getValue(elem, XMLMappingConstants.CST_FATHER_SHEET_NAME));
		res.setFatherCol(getValue(elem, XMLMappingConstants.CST_FATHER_COL));
		int[] row = parseRow(getValue(elem, XMLMappingConstants.CST_FATHER_ROW));
		res.setFatherRow(row[0]);
		res.setFatherRowIncrement(row[1]);
		res.setFatherType(toInt(getValue(elem, XMLMappingConstants.CST_FATHER_TYPE), -1));
		res.setUniqueFatherCol(getValue(elem, XMLMappingConstants.CST_UNIQUE_FATHER_COL));
		row = parseRow(getValue(elem, XMLMappingConstants.CST_UNIQUE_FATHER_ROW));
		res.setUniqueFatherRow(row[0]);
		res.setUniqueFatherRowIncrement(row[1]);
		// Worksheets are keyed by sheet name; a sheet without a name tag is stored under null.
		for (Element sheetElem : getChildren(elem, XMLMappingConstants.CST_WORKSHEET)) {
			ExcelWorksheet sheet = parseWorksheet(res, sheetElem);
			res.getExcelWorksheetMap().put(sheet.getSheetName(), sheet);
		}
		return res;
	}

	/**
	 * Sheet number defaults to -1, and the row and column increments to 0. The id row is read only
	 * when an id column is given, and a missing row then gives -1.
	 */
	protected ExcelWorksheet parseWorksheet(ObjTemplateMapping obj, Element elem) {
		ExcelWorksheet res = new ExcelWorksheet();
		res.setSheetName(getValue(elem, XMLMappingConstants.CST_SHEET_NAME));
		res.setSheetNumber(toInt(getValue(elem, XMLMappingConstants.CST_SHEET_NUMBER), -1));
		res.setRowIncrement(toInt(getValue(elem, XMLMappingConstants.CST_ROW_INCREMENT), 0));
		res.setColIncrement(toInt(getValue(elem, XMLMappingConstants.CST_COL_INCREMENT), 0));
		String idCol = getValue(elem, XMLMappingConstants.CST_UNIQUE_ID_COL);
		if (idCol != null) {
			obj.setInternalIdCol(res, idCol);
			obj.setInternalIdRow(res, parseRow(getValue(elem, XMLMappingConstants.CST_UNIQUE_ID_ROW))[0]);
		}
		for (Element attElem : getChildren(elem, XMLMappingConstants.CST_MAPPING_ATT_EXCEL))
			res.getMappingAttExcelList().add(parseMappingAtt(attElem, res));
		return res;
	}

	/**
	 * When COL_DATA exists, the COL value becomes the multiple-choice column and COL_DATA the data
	 * column; otherwise COL is the data column.
	 */
	protected MappingAttExcel parseMappingAtt(Element elem, ExcelWorksheet sheet) {
		MappingAttExcel res = new MappingAttExcel();
		res.setAttCatId(getValue(elem, XMLMappingConstants.CST_ATT_TEMPLATE_CATEGORY_NUM_ID));
		res.setAttNumId(getValue(elem, XMLMappingConstants.CST_ATT_TEMPLATE_NUM_ID));
		String colData = getValue(elem, XMLMappingConstants.CST_COL_DATA);
		if (colData != null) {
			res.setChoixMultipleCol(getValue(elem, XMLMappingConstants.CST_COL));
			res.setCol(colData);
		} else {
			res.setCol(getValue(elem, XMLMappingConstants.CST_COL));
		}
		int[] row = parseRow(getValue(elem, XMLMappingConstants.CST_ROW));
		res.setRow(row[0]);
		// A zero increment falls back to the sheet's: "5" or "5+=0" on a sheet with increment 2
		// gives row 5, increment 2, while "5+=3" gives increment 3.
		res.setRowIncrement(row[1] != 0 ? row[1] : sheet.getRowIncrement());
		res.setColIncrement(toInt(getValue(elem, XMLMappingConstants.CST_COL_INCREMENT), 0));
		// Missing row max and max row count give -1; the column max stays a raw string.
		res.setRowMax(toInt(getValue(elem, XMLMappingConstants.CST_ROW_MAX), -1));
		res.setColMax(getValue(elem, XMLMappingConstants.CST_COL_MAX));
		res.setMaxRowCount(toInt(getValue(elem, XMLMappingConstants.CST_MAX_TAB_ROW), -1));
		res.setIsId(isTrue(getValue(elem, XMLMappingConstants.CST_IS_ID)));
		res.setIsObjTemplateName(isTrue(getValue(elem, XMLMappingConstants.CST_IS_OBJ_TEMPLATE_NAME)));
		res.setAttributeNotNullForImport(isTrue(getValue(elem, XMLMappingConstants.CST_IMPORT_ONLY_IF_NOT_NULL)));
		res.setQuickSearchViewType(getValue(elem, XMLMappingConstants.CST_QUICK_SEARCH_VIEW_TYPE));
		if (getValue(elem, XMLMappingConstants.CST_FORMAT_CLASS) != null)
			res.setFormatFunction(getValue(elem, XMLMappingConstants.CST_FORMAT_CLASS));
		String ignore = getValue(elem, XMLMappingConstants.CST_IGNORE_EMPTY_VALUE);
		// Set only when the tag exists, so an absent tag leaves the attribute's default rather
		// than forcing false.
		if (ignore != null)
			res.setIgnoreEmptyValue(isTrue(ignore));
		// Tab attributes are parsed by this same method, nested to any depth, against the same
		// sheet, so they also inherit its row increment.
		for (Element tabElem : getChildren(elem, XMLMappingConstants.CST_MAPPING_ATT_TAB_EXCEL))
			res.getMappingAttTabExcelList().add(parseMappingAtt(tabElem, sheet));
		return res;
	}

	/**
	 * "4+=1" donne {4, 1}, "4" donne {4, 0}, une valeur absente {-1, 0}.
	 */
	public static int[] parseRow(String value) {
		// The regex is escaped because "+" is a quantifier. "+=1" gives {-1, 1}, and " 4 += 2 "
		// gives {4, 2} since toInt trims. "4+=" gives {4, 0} because split drops trailing empty
		// strings.
		int[] res = {-1, 0};
		if (value != null) {
			String[] parts = value.split("\\+=");
			res[0] = toInt(parts[0], -1);
			if (parts.length > 1)
				res[1] = toInt(parts[1], 0);
		}
		return res;
	}

	/**
	 * Text that is not an integer, or that overflows int, gives defaultValue rather than an
	 * exception.
	 */
	protected static int toInt(String value, int defaultValue) {
		try {
			return (value != null) ? Integer.parseInt(value.trim()) : defaultValue;
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * Only "1" or "true" in any case, after trimming, counts; "yes", "0", "" and null are false.
	 */
	protected static boolean isTrue(String value) {
		return value != null && ("1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim()));
	}

	/**
	 * Returns the whole text of the first matching child, including text of nested elements,
	 * trimmed. An empty tag gives "" and not null, so callers' null checks pass for it.
	 */
	protected static String getValue(Element parent, String tag) {
		Element child = getChild(parent, tag);
		return (child != null) ? child.getTextContent().trim() : null;
	}

	protected static Element getChild(Element parent, String tag) {
		List<Element> children = getChildren(parent, tag);
		return children.isEmpty() ? null : children.get(0);
	}

	/**
	 * Scans direct children only, in document order. Names must match exactly, prefix included, so
	 * a grandchild with the tag is never returned.
	 */
	protected static List<Element> getChildren(Element parent, String tag) {
		List<Element> res = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && tag.equals(node.getNodeName()))
				res.add((Element) node);
		}
		return res;
	}
}
