/*
 * Converts the state of a mapping editor panel three ways: to a mapping XML string (createXML),
 * back from a mapping XML file into the editor's tree and tables (readXML, importXML), and into an
 * Excel template workbook with headers, validation and formulas (createExcel). Every entry point
 * stores the panel in the static parent field and clears errorMessage, and the private helpers
 * read the panel through parent. createExcel fills choixMultipleMappingCol, and createXML reads it
 * for multiple-choice attributes, so createExcel has to run first on the same editor state. The
 * XML readers walk the relation list recursively: each object template adds a tree node and then
 * fills the last panel of the main table through createAttribute. Sheet layout is shared by all
 * writers: header rows 0 to 2, with data from Excel row DEFAULT_ROW down to row NB_ROW.
 */
package net.torlatix.supervision.mapping.excel;

import com.jidesoft.grid.TableModelWrapperUtils;
import com.jxcell.CellException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeLinkObject;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeObject;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.supervision.mapping.excel.graphics.PanelTraitement;
import net.torlatix.supervision.mapping.excel.graphics.PanelWorksheet;
import net.torlatix.utils.ExcelInOut.xmlparser.XMLMappingParser;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.ExcelWorksheet;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.MappingAttExcel;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.ObjTemplateMapping;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.RelationListMapping;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.RelationTypeMapping;

import org.apache.commons.io.FileUtils;
import org.apache.poi.hssf.usermodel.DVConstraint;
import org.apache.poi.hssf.usermodel.HSSFBorderFormatting;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFConditionalFormattingRule;
import org.apache.poi.hssf.usermodel.HSSFDataValidation;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPatternFormatting;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFSheetConditionalFormatting;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ComparisonOperator;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MappingExcelDocument {

	/**
	 * Editor panel from the last public entry point call; every private helper reads the tree and
	 * tables through it, so it must be set before any of them runs.
	 */
	private static MappingExcelMainPanel parent;
	/**
	 * Message for the caller after a failed call: createXML sets it when it returns null, and each
	 * entry point resets it to null on start.
	 */
	public static String errorMessage;

	/**
	 * Last Excel row covered by data validation, conditional formatting and the concatenation
	 * formulas.
	 */
	private static final int NB_ROW = 10000;
	/**
	 * One-based Excel row of the first data line. The three header rows occupy zero-based rows 0
	 * to 2, so data starts at zero-based row DEFAULT_ROW - 1 = 3, and the auto filter sits on row
	 * DEFAULT_ROW - 2 = 2.
	 */
	private static final int DEFAULT_ROW = 4;
	/**
	 * Name of the hidden sheet that holds the drop-down value lists referenced by named ranges;
	 * createExcel also protects this sheet.
	 */
	private static final String ENUM_SHEET_NAME = "A3D_ENUMERATION_LIST";

	/**
	 * Return codes of readXML and importXML; any value greater than zero stops the recursive tree
	 * rebuild at once.
	 */
	public static final int ERROR_CODE_NONE = 0;
	public static final int ERROR_CODE_EXCEPTION = 1;
	public static final int ERROR_CODE_INTERNAL_ID = 2;
	public static final int ERROR_CODE_SON_LIST_UNDEFINED = 3;
	public static final int ERROR_CODE_WITH_NAME = 4;

	/**
	 * Styles of the current workbook, rebuilt by createCellStyles for each new workbook because a
	 * cell style belongs to the workbook that created it.
	 */
	private static HSSFCellStyle header1CellStyle;
	private static HSSFCellStyle header2CellStyle;
	private static HSSFCellStyle header3CellStyle;
	private static HSSFCellStyle header90CellStyle;
	private static HSSFCellStyle disabledCellStyle;

	/**
	 * Category name mapped to attribute name mapped to the zero-based column that holds the final
	 * concatenation of a multiple-choice attribute. Only createExcel creates this map, so it is
	 * null until createExcel has run.
	 */
	public static Map<String, Map<String, Integer>> choixMultipleMappingCol;

	/**
	 * Builds the mapping XML from the tree and the main table. It returns the serialized document,
	 * or null with errorMessage set at the first invalid worksheet or on any exception. Validation
	 * happens while the DOM is built, so a failure discards everything produced so far.
	 */
	public static String createXML(MappingExcelMainPanel mainPanel) {

		parent = mainPanel;
		errorMessage = null;

		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			document.setXmlVersion("1.0");
			document.setXmlStandalone(true);

			Element composition = document.createElement("COMPOSITION");

			composition.appendChild(addElement(document, "GENERATOR_VERSION", MappingExcelMainPanel.MAPPING_VERSION));
			// Writes WITH_ID as 1, so readXML on this output does not take the early
			// ERROR_CODE_WITH_NAME exit.
			composition.appendChild(addElement(document, "WITH_ID", "1"));

			// Tree row 1 is taken as the first object template; getRelations starts from the same
			// node, so the relation structure and the first template id agree.
			Element firstObjTemplateNumId = addElement(document, "FIRST_OBJ_TEMPLATE_NUM_ID", getNode(1));
			composition.appendChild(firstObjTemplateNumId);

			// Filled recursively, one nested REL_STRUCTURE per tree depth. It is attached only
			// when at least one relation was found, so a tree with a single object yields no
			// REL_STRUCTURE tag.
			Element relStructure = document.createElement("REL_STRUCTURE");
			getRelations(document, getNode(1), relStructure);

			if (!isNodeEmpty(relStructure)) { //N'ajoute la balise que si elle n'est pas vide
				composition.appendChild(relStructure);
			}

			Element excelTemplate = document.createElement("EXCEL_TEMPLATE");
			// Each row of the main table is one object type and becomes one OBJ_TEMPLATE. Its
			// worksheets come from that panel's hierarchical table.
			for (int i = 0; i < parent.getTable().getRowCount(); i++) {

				Element objTemplate = document.createElement("OBJ_TEMPLATE");
				PanelTraitement panel = (PanelTraitement)parent.getTable().getTableModel().getChildValueAt(i);
				objTemplate.appendChild(document.createComment(" " + panel.getObjectType().getName() + " "));
				objTemplate.appendChild(addElement(document, "OBJ_TEMPLATE_NUM_ID", panel.getObjectType().getId()));

				if (panel.getPanelOptions().isDoNotImport()) {
					objTemplate.appendChild(addElement(document, "DO_NOT_IMPORT", "1"));
				}

				if (panel.getPanelOptions().isNewObject()) {
					objTemplate.appendChild(addElement(document, "NEW_OBJECT_WHEN_NEW_WORKSHEET", "1"));
				}

				if (panel.getPanelOptions().getPanelFatherId().isFilled()) { //Identifiant du père
					objTemplate.appendChild(addElement(document, "FATHER_COL", panel.getPanelOptions().getPanelFatherId().getCol()));
					// The row spec "4+=1" joins DEFAULT_ROW with a step of 1: the father id is
					// read from Excel row 4 and from every following row.
					objTemplate.appendChild(addElement(document, "FATHER_ROW", DEFAULT_ROW + "+=1"));
					objTemplate.appendChild(addElement(document, "FATHER_TYPE", panel.getPanelOptions().getPanelFatherId().getTypeString()));
				}

				if (panel.getPanelOptions().getPanelUniqueFatherId().isFilled()) { //Identifiant unique du père qui ne doit avoir qu'une seule valeur
					objTemplate.appendChild(addElement(document, "UNIQUE_FATHER_ID_COL", panel.getPanelOptions().getPanelUniqueFatherId().getCol()));
					objTemplate.appendChild(addElement(document, "UNIQUE_FATHER_ID_ROW", DEFAULT_ROW + "+=1"));
				}

				// Worksheet panels that share a sheet name within one object write into a single
				// EXCEL_WORKSHEET element. The map is recreated for each object, so two objects on
				// the same sheet still produce separate elements.
				Map<String, Element> worksheetMap = new HashMap<>();
				Element excelWorksheet;
				for (int j = 0; j < panel.getPanelHierarchicalTable().getTable().getRowCount(); j++) { //On boucle sur les feuilles Excel
					PanelWorksheet panelWS = (PanelWorksheet)panel.getPanelHierarchicalTable().getTable().getTableModel().getChildValueAt(j);
					final TableModel model = TableModelWrapperUtils.getActualTableModel(panelWS.getPanelTable().getTable().getModel());
					String worksheetName = panelWS.getPanelOptions().getWorksheetName();

					// A worksheet seen earlier is reused, so its WORKSHEET_NAME is written only
					// once and later panels only append mappings to it.
					if (worksheetMap.containsKey(worksheetName)) {
						excelWorksheet = worksheetMap.get(worksheetName);
					}
					else {
						excelWorksheet = document.createElement("EXCEL_WORKSHEET");
						worksheetMap.put(worksheetName, excelWorksheet);

						// The name check runs after the map insertion, but the method returns null
						// at once, so the partly built element is never used.
						if (worksheetName.length() == 0) {
							errorMessage = "Une feuille de travail n'a pas de nom pour l'objet type [" + panel.getObjectType().getName() + "]";
							return null;
						}
						excelWorksheet.appendChild(addElement(document, "WORKSHEET_NAME", worksheetName));
					}


					// An object-type worksheet maps plain attributes. Model columns are 1 for the
					// category, 2 for the attribute type, 3 for the column letter and 4 for the
					// is-id flag.
					if (panelWS.isObjectType()) {
						excelWorksheet.appendChild(addElement(document, "ROW_INCREMENT", panelWS.getPanelOptions().getIncrement().getText()));

						if (panelWS.getPanelOptions().getPanelId().isFilled()) { //Identifiant de l'objet
							excelWorksheet.appendChild(addElement(document, "UNIQUE_ID_COL", panelWS.getPanelOptions().getPanelId().getCol()));
							excelWorksheet.appendChild(addElement(document, "UNIQUE_ID_ROW", String.valueOf(DEFAULT_ROW)));
						}


						boolean isThereAnId = false;
						// Every row becomes a MAPPING_ATT_EXCEL on the fixed ROW DEFAULT_ROW. An
						// empty column letter aborts with an error, and at least one row must
						// carry the id flag.
						for (int k = 0; k < model.getRowCount(); k++) {

							IGTPAttributeTypeCategory cat = (IGTPAttributeTypeCategory)model.getValueAt(k, 1);
							IGTPAttributeType attType = (IGTPAttributeType)model.getValueAt(k, 2);

							Element mappingAttExcel = document.createElement("MAPPING_ATT_EXCEL");
							mappingAttExcel.appendChild(document.createComment(" " + attType.getName() + " "));

							// The internalId pseudo-attribute is written without a category id;
							// any other attribute always gets ATT_TEMPLATE_CATEGORY_NUM_ID.
							if (!attType.getId().equals("internalId")) {
								mappingAttExcel.appendChild(addElement(document, "ATT_TEMPLATE_CATEGORY_NUM_ID", cat.getId()));
							}

							mappingAttExcel.appendChild(addElement(document, "ATT_TEMPLATE_NUM_ID", attType.getId()));

							if (model.getValueAt(k, 3).toString().equals("")) {
								errorMessage = "Une colonne n'a pas été renseignée dans la feuille de travail [" + worksheetName + "]";
								return null;
							}

							// For a multiple-choice attribute, COL points to the concatenation
							// column that createExcel recorded under category and attribute name,
							// and COL_DATA keeps the user's first choice column. A missing map, as
							// when createExcel did not run, throws, and the catch below reports
							// the generic DOM error.
							if (attType.getTypeAsInt() == 7) { //Cas où on n'a des choix multiples
								mappingAttExcel.appendChild(addElement(document, "COL", MappingExcelUtils.getColLetterFromIndex(choixMultipleMappingCol.get(cat.getName()).get(attType.getName()))));
								mappingAttExcel.appendChild(addElement(document, "COL_DATA", model.getValueAt(k, 3).toString()));
							}
							else {
								mappingAttExcel.appendChild(addElement(document, "COL", model.getValueAt(k, 3).toString()));
							}

							mappingAttExcel.appendChild(addElement(document, "ROW", String.valueOf(DEFAULT_ROW)));

							if ((boolean)model.getValueAt(k, 4)) {
								mappingAttExcel.appendChild(addElement(document, "IS_ID", "1"));
								isThereAnId = true;
							}
							excelWorksheet.appendChild(mappingAttExcel);
						}

						// Without an IS_ID row the worksheet cannot identify its objects, so the
						// whole export fails.
						if (!isThereAnId) { //Un identifiant est obligatoire
							errorMessage = "Il faut un identifiant dans la feuille de travail [" + worksheetName + "] de l'objet [" + panel.getObjectType().getName() + "]";
							return null;
						}
					}
					else {
						// An attribute-table worksheet emits one MAPPING_ATT_EXCEL for the table
						// attribute itself, with one MAPPING_ATT_TAB_EXCEL per table column nested
						// inside it. All of them use the row spec DEFAULT_ROW "+=" increment, for
						// example "4+=2" for a step of two rows.
						String increment = panelWS.getPanelOptions().getIncrement().getText();

						Element mappingAttExcel = document.createElement("MAPPING_ATT_EXCEL");
						mappingAttExcel.appendChild(addElement(document, "ATT_TEMPLATE_CATEGORY_NUM_ID", panelWS.getAttributeTypeCategory().getId()));
						mappingAttExcel.appendChild(addElement(document, "ATT_TEMPLATE_NUM_ID", panelWS.getAttributeType().getId()));

						if (!panelWS.getPanelOptions().getPanelId().isFilled()) {
							errorMessage = "Il faut renseigner l'identifiant de l'objet père [" + panel.getObjectType().getName() + "] de l'attribut [" + panelWS.getAttributeType().getName() + "] pour la feuille de travail [" + worksheetName + "]";
							return null;
						}
						// The table attribute's COL is the owning object's id column, which ties
						// each table line to its object; an unfilled id panel aborts above.
						mappingAttExcel.appendChild(addElement(document, "COL", panelWS.getPanelOptions().getPanelId().getCol()));
						mappingAttExcel.appendChild(addElement(document, "ROW", DEFAULT_ROW + "+=" + increment));


						boolean isThereAnId = false;
						// The table model here has one column fewer than the object-type model: 1
						// is the attribute type, 2 the column letter and 3 the is-id flag.
						for (int k = 0; k < model.getRowCount(); k++) {

							IGTPAttributeType attType = (IGTPAttributeType)model.getValueAt(k, 1);
							Element mappingAttTabExcel = document.createElement("MAPPING_ATT_TAB_EXCEL");
							mappingAttTabExcel.appendChild(document.createComment(" " + attType.getName() + " "));
							mappingAttTabExcel.appendChild(addElement(document, "ATT_TEMPLATE_NUM_ID", attType.getId()));

							if (model.getValueAt(k, 2).toString().equals("")) {
								errorMessage = "Une colonne n'a pas été renseignée dans la feuille de travail [" + worksheetName + "]";
								return null;
							}

							if (attType.getTypeAsInt() == 7) { //Cas où on n'a des choix multiples
								mappingAttTabExcel.appendChild(addElement(document, "COL", MappingExcelUtils.getColLetterFromIndex(choixMultipleMappingCol.get(panelWS.getAttributeType().getName()).get(attType.getName()))));
								mappingAttTabExcel.appendChild(addElement(document, "COL_DATA", model.getValueAt(k, 2).toString()));
							}
							else {
								mappingAttTabExcel.appendChild(addElement(document, "COL", model.getValueAt(k, 2).toString()));
							}

							mappingAttTabExcel.appendChild(addElement(document, "ROW", DEFAULT_ROW + "+=" + increment));

							if ((boolean)model.getValueAt(k, 3)) {
								mappingAttTabExcel.appendChild(addElement(document, "IS_ID", "1"));
								isThereAnId = true;
							}
							mappingAttExcel.appendChild(mappingAttTabExcel);
						}

						if (!isThereAnId) { //Un identifiant est obligatoire
							errorMessage = "Il faut un identifiant dans la feuille de travail [" + worksheetName + "] de l'attribut [" + panelWS.getAttributeType().getName() + "] de l'objet type [" + panel.getObjectType().getName() + "]";
							return null;
						}
						excelWorksheet.appendChild(mappingAttExcel);
					}
					// For a worksheet reused from worksheetMap this appends an element that is
					// already a child. DOM removes and re-appends it, so each sheet appears once,
					// at the position of its last panel.
					objTemplate.appendChild(excelWorksheet);
				}
				excelTemplate.appendChild(objTemplate);
			}
			composition.appendChild(excelTemplate);

			document.appendChild(composition);

			// An identity Transformer with default output properties serializes the document into
			// a single string, with no indentation added.
			DOMSource domSource = new DOMSource(document);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			transformer.transform(domSource, result);

			return writer.toString();
		}
		catch (Exception e) {
			errorMessage = "Erreur dans la construction du document DOM pour l'arbre";
			return null;
		}
	}

	/**
	 * Indique si un noeud d'un arbre DOM ne contient aucune donnée
	 * @param node (Element) : le noeud à tester
	 * @return res (boolean) : indique si le noeud est vide ou pas
	 */
	private static boolean isNodeEmpty(Element node) {
		// Comment nodes count as children too, so an element holding only an XML comment is not
		// empty.
		return node.getChildNodes().getLength() == 0;
	}

	/**
	 * Retourne le noeud à l'index passé
	 * @param row (int) : l'index du noeud
	 * @return le noeud à l'index passé (DefaultMutableTreeNode)
	 */
	private static DefaultMutableTreeNode getNode(int row) {
		// Relies on the tree having at least two visible rows; getPathForRow gives null for a row
		// that does not exist.
		return (DefaultMutableTreeNode)parent.getArborescence().getTree().getTree().getPathForRow(row).getLastPathComponent();
	}

	/**
	 * Ajoute un élément à un document DOM.
	 * @param document (Document) : le document sur lequel placer l'élement
	 * @param tag (String) : le tag de l'élement
	 * @param content (String) : la valeur de l'élement
	 * @return le nouveau noeud DOM (Element)
	 */
	private static Element addElement(Document document, String tag, String content) {
		Element element = document.createElement(tag);
		element.setTextContent(content);
		return element;
	}

	/**
	 * Ajoute un élément à un document DOM et recherche la bonne valeur pour la balise.
	 * @param document (Document) : le document sur lequel placer l'élement
	 * @param tag (String) : le tag de l'élement
	 * @param node (TreeNode) : le noeud d'arbre contenant l'information
	 * @return le nouveau noeud DOM (Element)
	 */
	private static Element addElement(Document document, String tag, TreeNode node) {
		// Writes the object type id for an object node and the relation id for a link node. Any
		// other user object gives null instead of an element.
		Object userObject = ((DefaultMutableTreeNode)node).getUserObject();

		if (userObject instanceof TreeNodeObject) {
			return addElement(document, tag, ((TreeNodeObject)userObject).getObjectType().getIGTPObjectType().getId());
		}
		else if (userObject instanceof TreeNodeLinkObject) {
			return addElement(document, tag, ((TreeNodeLinkObject)userObject).getLink().getRelationId().toString());
		}
		return null;
	}

	/**
	 * Trouve le type d'objet correspondant au noeud passé en paramètre.
	 * @param node (TreeNode) : le noeud à rechercher
	 * @return technicalObjectType (IGTPObjectType) : le type d'objet correspondant au noeud
	 */
	private static IGTPObjectType getObjectTypeFromNode(TreeNode node) {
		Object userObject = ((DefaultMutableTreeNode)node).getUserObject();

		if (userObject instanceof TreeNodeObject) {
			return ((TreeNodeObject)userObject).getObjectType().getIGTPObjectType();
		}
		return null;
	}

	/**
	 * Retourne l'id de la relation correspondant au noeud passé en paramètre.
	 * @param node (TreeNode) : le noeud à rechercher
	 * @return relationId (String) : l'id de la relation du noeud
	 */
	private static String getRelationIdFromNode(TreeNode node) {
		Object userObject = ((DefaultMutableTreeNode)node).getUserObject();

		if (userObject instanceof TreeNodeLinkObject) {
			return ((TreeNodeLinkObject)userObject).getLink().getRelationId().toString();
		}
		return null;
	}

	/**
	 * Retourne le sens de la relation correspondant au noeud passé en paramètre.
	 * @param node (TreeNode) : le noeud à rechercher
	 * @return sens (boolean) : le sens de la relation du noeud
	 */
	private static boolean getRelDirection(TreeNode node) {
		Object userObject = ((DefaultMutableTreeNode)node).getUserObject();

		if (userObject instanceof TreeNodeLinkObject) {
			return ((TreeNodeLinkObject)userObject).isLinkDirection();
		}
		// Nodes that are not links count as downward, the same direction as a link whose
		// isLinkDirection is true.
		return true;
	}

	/**
	 * Transcrit l'arborescence GTP en XML de mapping voulu de forme récursive.
	 * @param document (Document) : le document où transcrire les données
	 * @param node (TreeNode) : le noeud à explorer
	 * @param relStructure (Element) : le noeud DOM à créer à partir du noeud d'arbre
	 */
	private static void getRelations(Document document, TreeNode node, Element relStructure) {
		// The tree alternates levels: children of an object node are link nodes, and each link's
		// first child is the object at its far end. One RELATION is emitted per distinct relation
		// id among the children. Relations found one level deeper go into nextRelStructure, which
		// all children of this node share.
		if (node.getChildCount() > 0) {
			Element nextRelStructure = document.createElement("REL_STRUCTURE");

			// Deduplication is per parent node only: two children linked by the same relation id
			// yield one RELATION, but the recursion below still visits both.
			List<String> usedRel = new ArrayList<>();
			for (int i = 0; i < node.getChildCount(); i++) {
				IGTPObjectType objType = getObjectTypeFromNode(node);
				String relId = getRelationIdFromNode(node.getChildAt(i));

				if (!usedRel.contains(relId)) { //Si la relation n'a pas encore été traitée
					usedRel.add(relId);
					Element relation = document.createElement("RELATION");

					// A downward relation names this node's object type as the template, with the
					// comma list of every child object reached through the same relation id as the
					// sons.
					if (getRelDirection(node.getChildAt(i))) { //Traitement du sens vers le bas l'arborescence
						relation.appendChild(addElement(document, "OBJ_TEMPLATE_NUM_ID", objType.getId()));
						relation.appendChild(addElement(document, "REL_TEMPLATE_NUM_ID", relId));
						relation.appendChild(addElement(document, "REL_DIRECTION", "down"));
						relation.appendChild(addElement(document, "LST_SON_NUM_ID", getSonList(node, relId)));
					}
					else { //Traitement du sens vers le haut l'arborescence
						// An upward relation swaps the roles: the object under this child link is
						// the template and this node's type is the single son. Only the first
						// child that carries the relation id provides the template.
						relation.appendChild(addElement(document, "OBJ_TEMPLATE_NUM_ID", node.getChildAt(i).getChildAt(0)));
						relation.appendChild(addElement(document, "REL_TEMPLATE_NUM_ID", relId));
						relation.appendChild(addElement(document, "REL_DIRECTION", "up"));
						relation.appendChild(addElement(document, "LST_SON_NUM_ID", objType.getId()));
					}
					relStructure.appendChild(relation);
				}
				// Recursion runs for every child, including those whose relation id was already
				// used, so each subtree is still described.
				getRelations(document, node.getChildAt(i).getChildAt(0), nextRelStructure);
			}
			// Deeper relations are wrapped in their own REL_STRUCTURE only if some were found,
			// which ends the nesting at leaf levels.
			if (!isNodeEmpty(nextRelStructure)) {
				relStructure.appendChild(nextRelStructure);
			}
		}
	}

	/**
	 * Retourne la liste des noeuds fils d'un noeud cible
	 * @param node (TreeNode) : le noeud cible
	 * @return list (String) : la liste des fils d'un noeud
	 */
	private static String getSonList(TreeNode node, String relId) {

		// Only link children whose relation id equals relId count, and each one's first child must
		// hold a TreeNodeObject. Object ids are kept in first-seen order without duplicates.
		List<String> list = new ArrayList<>();
		for (int i = 0; i < node.getChildCount(); i++) {
			Object userObject = ((DefaultMutableTreeNode)node.getChildAt(i)).getUserObject();

			if (userObject instanceof TreeNodeLinkObject && ((TreeNodeLinkObject)userObject).getLink().getRelationId().toString().equals(relId)) { //Si le rel id correspond à celui cherché
				String objId = ((TreeNodeObject)((DefaultMutableTreeNode)node.getChildAt(i).getChildAt(0)).getUserObject()).getObjectType().getIGTPObjectType().getId();
				if (!list.contains(objId)) { //Si le type d'objet n'a pas encore été traité
					list.add(objId);
				}
			}
		}

		// Joins the ids with commas and no spaces. For children through r1 to objects A, B and A
		// again, the result is "A,B"; with no match it is the empty string.
		String res = "";
		for (String s : list) {
			if (!res.equals("")) {
				res += ",";
			}
			res += s;
		}
		return res;
	}

	/**
	 * Rebuilds the editor tree and panels from a mapping XML file. It returns ERROR_CODE_NONE on
	 * success, the first positive code met by the recursion, or ERROR_CODE_EXCEPTION after
	 * printing the stack trace.
	 */
	public static int readXML(MappingExcelMainPanel mainPanel, File xml) {
		errorMessage = null;
		parent = mainPanel;

		try {
			// This is a raw text search, so it finds only the exact form <WITH_ID>0</WITH_ID>, and
			// only that form gives ERROR_CODE_WITH_NAME before any parsing.
			if (isWithName(xml)) {
				return ERROR_CODE_WITH_NAME;
			}

			XMLMappingParser parser = new XMLMappingParser();
			parser.parse(new FileInputStream(xml), null);

			// Works on a copy because createElement removes each template once processed, while
			// the parser's own map is still read to check which types have templates.
			Map<String, ObjTemplateMapping> objMap = new HashMap<>(parser.getComposition().getExcelTemplate().getObjTemplateMap());
			parent.setGeneratorVersion(parser.getComposition().getGeneratorVersion());

			return createElement(parser.getComposition().getFirstObjTemplateNumId(), null, true, null, parser, objMap);
		}
		catch (Exception e) {
			e.printStackTrace();
			return ERROR_CODE_EXCEPTION;
		}
	}

	/**
	 * Détermine, à partir du fichier XML, si le mapping est basé sur les noms (WITH_ID à 0).
	 * @param xml : le fichier XML à tester
	 * @return res (boolean) : vrai si le fichier indique WITH_ID à 0
	 * @throws IOException
	 */
	private static boolean isWithName(File xml) throws IOException {
		return FileUtils.readFileToString(xml).contains("<WITH_ID>0</WITH_ID>");
	}

	/**
	 * Adds objId to the tree, fills its panel, then follows every relation of the parsed relation
	 * list that starts or ends at objId and has a template on the other side. Each template is
	 * processed at most once, because it is removed from objMap, which ends the recursion on
	 * cyclic relations.
	 */
	private static int createElement(String objId, String relId, boolean sens, String parentId, XMLMappingParser parser, Map<String, ObjTemplateMapping> objMap) {

		// A tree with at most one row holds no object yet, so the first object becomes the root;
		// every later object is attached under parentId by relId, with sens as the direction.
		if (parent.getArborescence().getTree().getTree().getRowCount() <= 1) {
			parent.getArborescence().getTree().manageAddRoot(objId);
		}
		else {
			parent.getArborescence().getTree().manageAddElement(objId, relId, sens, parentId);
		}

		// The node is still added when objId has no remaining template, which happens when it was
		// already visited or the XML has none, but no panel is filled and no relation is followed.
		if (!objMap.containsKey(objId)) {
			return 0;
		}

		// createAttribute fills whichever PanelTraitement is last in the main table, so it has to
		// follow the tree addition for objId directly.
		int errorCode = createAttribute(objMap.get(objId));
		if (errorCode > 0) {
			return errorCode;
		}
		// Removing the template before recursing means a relation that leads back to objId adds a
		// tree node but stops at the containsKey check.
		objMap.remove(objId);

		// The relation lists form a chain of levels linked by getNextRel; every level is scanned
		// for each object, not only the level matching its depth.
		for (RelationListMapping relListMapping = parser.getComposition().getRelationList(); relListMapping != null; relListMapping = relListMapping.getNextRel()) {
			for (RelationTypeMapping relTypeMapping : relListMapping.getLstRel()) {
				IGTPRelationType relType = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationType(relTypeMapping.getRelationTypeNumId());

				// A relation with no son list aborts the whole read, and this check runs before
				// the relation type lookup, so even an unknown relation id triggers it.
				if (relTypeMapping.getSonList() == null || relTypeMapping.getSonList().size() == 0) {
					return ERROR_CODE_SON_LIST_UNDEFINED;
				}
				else if (relType == null) {
					continue;
				}

				// Downward: when objId is the relation's container, every listed son that is a
				// real content type of the relation and has a template is added under objId.
				if (relTypeMapping.isDown()) { //Cas où l'on descend dans l'arbre
					if (relType.getContainer().getId().equals(objId)) {
						for (IGTPObjectType ot : relTypeMapping.getSonList()) {
							if (relType.getContentMap().values().contains(ot) && parser.getComposition().getExcelTemplate().getObjTemplateMap().containsKey(ot.getId())) { //Si un des objets de la liste des fils correspond, on ajoute le noeud à l'arbre
								errorCode = createElement(ot.getId(), relType.getId(), true, objId, parser, objMap);

								if (errorCode > 0) {
									return errorCode;
								}
							}
						}
					}
				}
				else { //Cas où l'on monte dans l'arbre
					// Upward: when objId is among the listed sons, the container is added above
					// it, provided the container has a template; sens false records the reversed
					// direction.
					for (IGTPObjectType ot : relTypeMapping.getSonList()) {

						if (ot.getId().equals(objId) && parser.getComposition().getExcelTemplate().getObjTemplateMap().containsKey(relType.getContainer().getId())) { //Si l'un des objets fils de la relation correspond à un de ceux du XML de mapping
							errorCode = createElement(relType.getContainer().getId(), relType.getId(), false, objId, parser, objMap);

							if (errorCode > 0) {
								return errorCode;
							}
						}
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Same rebuild as readXML, but with no WITH_ID check and with children taken from the data
	 * model's relation contents instead of the XML son lists.
	 */
	public static int importXML(MappingExcelMainPanel mainPanel, File xml) {
		errorMessage = null;
		parent = mainPanel;

		try {
			XMLMappingParser parser = new XMLMappingParser();
			parser.parse(new FileInputStream(xml), null);

			Map<String, ObjTemplateMapping> objMap = new HashMap<>(parser.getComposition().getExcelTemplate().getObjTemplateMap());
			parent.setGeneratorVersion(parser.getComposition().getGeneratorVersion());

			return createElementFromImport(parser.getComposition().getFirstObjTemplateNumId(), null, true, null, parser, objMap);
		}
		catch (Exception e) {
			e.printStackTrace();
			// Returns 1, the value of ERROR_CODE_EXCEPTION.
			return 1;
		}
	}

	/**
	 * Mirrors createElement, except that son lists are never consulted, so no
	 * ERROR_CODE_SON_LIST_UNDEFINED arises and every content type of a known relation that has a
	 * template is followed.
	 */
	private static int createElementFromImport(String objId, String relId, boolean sens, String parentId, XMLMappingParser parser, Map<String, ObjTemplateMapping> objMap) {

		if (parent.getArborescence().getTree().getTree().getRowCount() <= 1) {
			parent.getArborescence().getTree().manageAddRoot(objId);
		}
		else {
			parent.getArborescence().getTree().manageAddElement(objId, relId, sens, parentId);
		}

		if (!objMap.containsKey(objId)) {
			return 0;
		}

		int errorCode = createAttribute(objMap.get(objId));
		if (errorCode > 0) {
			return errorCode;
		}
		objMap.remove(objId);


		for (RelationListMapping relListMapping = parser.getComposition().getRelationList(); relListMapping != null; relListMapping = relListMapping.getNextRel()) {
			for (RelationTypeMapping relTypeMapping : relListMapping.getLstRel()) {
				IGTPRelationType relType = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationType(relTypeMapping.getRelationTypeNumId());

				if (relType == null) {
					continue;
				}

				if (relTypeMapping.isDown()) { //Cas où l'on descend dans l'arbre
					if (relType.getContainer().getId().equals(objId)) {
						// All content types of the relation are candidates. The XML only limits
						// them through the template map check.
						for (IGTPObjectType ot : relType.getContentMap().values()) {
							if (parser.getComposition().getExcelTemplate().getObjTemplateMap().containsKey(ot.getId())) { //Si un des objets de la liste des fils correspond, on ajoute le noeud à l'arbre
								errorCode = createElementFromImport(ot.getId(), relType.getId(), true, objId, parser, objMap);

								if (errorCode > 0) {
									return errorCode;
								}
							}
						}
					}
				}
				else { //Cas où l'on monte dans l'arbre
					for (IGTPObjectType ot : relType.getContentMap().values()) {
						if (ot.getId().equals(objId) && parser.getComposition().getExcelTemplate().getObjTemplateMap().containsKey(relType.getContainer().getId())) { //Si l'un des objets fils de la relation correspond à un de ceux du XML de mapping
							errorCode = createElementFromImport(relType.getContainer().getId(), relType.getId(), false, objId, parser, objMap);

							if (errorCode > 0) {
								return errorCode;
							}
						}
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Copies one object template into the last panel of the main table: options first, then for
	 * each Excel worksheet its attributes, sheet name, row increment and id column. It returns
	 * ERROR_CODE_INTERNAL_ID when the XML maps the internal id while the editor hides it, and 0
	 * otherwise.
	 */
	private static int createAttribute(ObjTemplateMapping obj) {
		// Takes the last row of the main table, which createElement expects to be the panel of the
		// object it just added.
		PanelTraitement panel = (PanelTraitement)parent.getTable().getTableModel().getChildValueAt(parent.getTable().getTableModel().getRowCount() - 1);

		panel.getPanelOptions().setDoNotImport(obj.isDoNotImport());
		panel.getPanelOptions().setNewObject(obj.isNewObjectOnNewWorksheet());
		panel.getPanelOptions().setFather(obj.getFatherCol(), obj.getFatherType());
		panel.getPanelOptions().setUniqueFather(obj.getUniqueFatherCol());

		boolean firstSheet = true;
		for (Map.Entry<String, ExcelWorksheet> currentWorksheet : obj.getExcelWorksheetMap().entrySet()) {
			PanelWorksheet panelWS;
			ExcelWorksheet excelWS = currentWorksheet.getValue();
			// The first worksheet holding an id mapping reuses the panel's existing first
			// worksheet; each later one with an id mapping gets a new worksheet panel. Worksheets
			// without an id mapping also write into the first worksheet panel.
			if (excelWS.containsIdAttMapping() && !firstSheet) {
				panelWS = panel.getPanelHierarchicalTable().manageAdd(true, false);
			}
			else {
				panelWS = (PanelWorksheet)panel.getPanelHierarchicalTable().getTable().getTableModel().getChildValueAt(0);

				if (excelWS.containsIdAttMapping()) {
					firstSheet = false;
				}
			}

			String attTableFatherCol = null;
			int increment = excelWS.getRowIncrement();
			List<MappingAttExcel> attTabList = null;
			for (MappingAttExcel att : excelWS.getMappingAttExcelList()) {

				// The internal id can only be restored when the editor displays it. Otherwise the
				// import stops with ERROR_CODE_INTERNAL_ID, after earlier worksheets have already
				// been filled.
				if (att.isInternalId()) {
					if (MappingExcelMainPanel.isDisplayInternalId()) {
						panelWS.getPanelTable().addAttribute(MappingExcelMainPanel.getInternalId().getCategory(),
								MappingExcelMainPanel.getInternalId().getAttributeType(), att.getCol(), att.isId());
					}
					else {
						return ERROR_CODE_INTERNAL_ID;
					}
				}
				else {
					String col;
					// For a multiple-choice attribute the panel gets the choice data column,
					// matching COL_DATA in createXML, not the concatenation column.
					if (GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeType(att.getAttNumId()).getTypeAsInt() == 7) {
						col = att.getChoixMultipleCol();
					}
					else {
						col = att.getCol();
					}
					panelWS.getPanelTable().addAttribute(att.getAttCatId(), att.getAttNumId(), col, att.isId());
					attTabList = att.getMappingAttTabExcelList();

					// An attribute with nested table mappings switches panelWS to the last
					// worksheet panel of the hierarchy, fills the table columns there, and keeps
					// the father column and the increment for the id and increment settings below.
					if (attTabList.size() > 0) {
						attTableFatherCol = att.getCol();
						increment = att.getRowIncrement();

						panelWS = (PanelWorksheet)panel.getPanelHierarchicalTable().getTable().getTableModel().getChildValueAt(panel.getPanelHierarchicalTable().getTable().getTableModel().getRowCount() - 1);

						for (MappingAttExcel attTab : attTabList) {
							panelWS.getPanelTable().addAttribute(attTab.getAttCatId(), attTab.getAttNumId(), attTab.getCol(), attTab.isId());
						}
					}
				}
			}
			// Name, increment and id are applied to the panel panelWS points to last. The id is
			// the table attribute's column when one was met, otherwise the object's internal id
			// column for this worksheet.
			panelWS.getPanelOptions().setWorksheetName(excelWS.getSheetName());

			panelWS.getPanelOptions().setIncrement(increment);
			if (attTableFatherCol != null) {
				panelWS.getPanelOptions().setId(attTableFatherCol);
			}
			else {
				panelWS.getPanelOptions().setId(obj.getInternalIdCol(excelWS));
			}
		}
		return 0;
	}

	/**
	 * Builds the Excel template: one sheet per distinct worksheet name, three header rows per
	 * mapped column, validation and required-cell formatting, and concatenation formulas for
	 * multiple choice. It returns null after printing the stack trace on any exception, without
	 * setting errorMessage.
	 */
	public static HSSFWorkbook createExcel(MappingExcelMainPanel mainPanel) {
		parent = mainPanel;
		errorMessage = null;
		// Starts a fresh column map for each workbook; createXML reads it afterwards.
		choixMultipleMappingCol = new HashMap<>();

		try {
			HSSFWorkbook excelDoc = new HSSFWorkbook();
			createCellStyles(excelDoc);

			for (int i = 0; i < parent.getTable().getTableModel().getRowCount(); i++) {
				PanelTraitement panel = (PanelTraitement)parent.getTable().getTableModel().getChildValueAt(i);
				String object = panel.getObjectType().getName();

				for (int j = 0; j < panel.getPanelHierarchicalTable().getTable().getTableModel().getRowCount(); j++) { //On boucle sur les feuilles Excel

					PanelWorksheet panelWS = (PanelWorksheet)panel.getPanelHierarchicalTable().getTable().getTableModel().getChildValueAt(j);

					String sheetName = panelWS.getPanelOptions().getWorksheetName();
					HSSFSheet excelSheet = excelDoc.getSheet(sheetName);

					// A sheet is created and frozen above row 3 only on first use; later panels
					// with the same name add their columns to it.
					if (excelSheet == null) { //Si la feuille n'avait pas encore été créée
						excelSheet = excelDoc.createSheet(sheetName);
						excelSheet.createFreezePane(0, 3, 0, 3);
					}


					final TableModel model = TableModelWrapperUtils.getActualTableModel(panelWS.getPanelTable().getTable().getModel());
					for (int k = 0; k < model.getRowCount(); k++) {

						// Object-type worksheets keep the attribute type in model column 2 and the
						// letter in column 3; attribute-table worksheets shift both one column
						// left.
						IGTPAttributeType attType = (IGTPAttributeType)model.getValueAt(k, (panelWS.isObjectType()) ? 2 : 1);

						// Attributes whose type code is 13 get no column at all.
						if (attType.getTypeAsInt() == 13) {
							continue;
						}

						int col = MappingExcelUtils.getColIndexFromLetter(model.getValueAt(k, (panelWS.isObjectType()) ? 3 : 2).toString());
						String category = (panelWS.isObjectType()) ? model.getValueAt(k, 1).toString() : panelWS.getAttributeType().toString();
						String attribute = attType.getName();

						// A multiple-choice attribute spreads over one column per value starting
						// at col. The index of its final concatenation column is stored under
						// category and attribute name for createXML.
						if (attType.getTypeAsInt() == 7) { //Cas d'un choix multiple
							int colChoixMultiple = createExcelChoixMultiple(excelSheet, object, category, attType, col);

							if (choixMultipleMappingCol.containsKey(category)) {
								choixMultipleMappingCol.get(category).put(attribute, colChoixMultiple);
							}
							else {
								Map<String, Integer> map = new HashMap<>();
								map.put(attribute, colChoixMultiple);
								choixMultipleMappingCol.put(category, map);
							}
						}
						else {
							// A header collision is reported by the return value, but nothing is
							// done with it here.
							if (setExcelHeaders(excelSheet, col, object, category, attribute, attType, 0, 0)) {
							}
							setConditionalFormatting(excelSheet, col, attType, null);
						}
					}

					// Id columns get "Identifiant" headers after the attributes. If an id shares a
					// column with an attribute, the row-2 name becomes both names joined by " & ".
					if (panelWS.isObjectType()) {
						if (panelWS.getPanelOptions().getPanelId().isFilled()) { //Identifiant unique de l'objet
							int col = MappingExcelUtils.getColIndexFromLetter(panelWS.getPanelOptions().getPanelId().getCol());
							setExcelHeaders(excelSheet, col, object, "Identifiant", "ID Unique", null, 0, 0);
						}

						if (panel.getPanelOptions().getPanelFatherId().isFilled()) { //Identifiant du père
							int col = MappingExcelUtils.getColIndexFromLetter(panel.getPanelOptions().getPanelFatherId().getCol());
							setExcelHeaders(excelSheet, col, object, "Identifiant", "ID du père", null, 0, 0);
						}

						if (panel.getPanelOptions().getPanelUniqueFatherId().isFilled()) { //Identifiant unique du père qui ne doit avoir qu'une seule valeur
							int col = MappingExcelUtils.getColIndexFromLetter(panel.getPanelOptions().getPanelUniqueFatherId().getCol());
							setExcelHeaders(excelSheet, col, object, "Identifiant", "ID Unique du père", null, 0, 0);
						}
					}
					else {
						if (panelWS.getPanelOptions().getPanelId().isFilled()) { //Identifiant unique de l'objet
							int col = MappingExcelUtils.getColIndexFromLetter(panelWS.getPanelOptions().getPanelId().getCol());
							setExcelHeaders(excelSheet, col, object, "Identifiant", "ID Unique de l'objet", null, 0, 0);
						}
					}
				}
			}

			// This final pass also covers the hidden enumeration sheet, which was created during
			// validation setup.
			for (int i = 0; i < excelDoc.getNumberOfSheets(); i++) {
				HSSFSheet sheet = excelDoc.getSheetAt(i);

				if (sheet.getRow(0) == null) {
					sheet.createRow(0);
				}
				// The filter spans header row 2 from column 0 up to the last used cell of row 0,
				// the object-name row.
				sheet.setAutoFilter(new CellRangeAddress(DEFAULT_ROW - 2, DEFAULT_ROW - 2, 0, sheet.getRow(0).getLastCellNum() - 1));


				if (sheet.getSheetName().equals(ENUM_SHEET_NAME)) {
					// Only the enumeration list sheet is protected, with a fixed password; data
					// sheets stay editable.
					sheet.protectSheet("A3D");
				}
			}
			return excelDoc;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Lays out one multiple-choice attribute: one narrow column per enum value starting at col,
	 * each accepting only "x", plus formula columns placed after the sheet's other columns that
	 * concatenate the chosen values. It returns the column holding the complete concatenation.
	 */
	private static int createExcelChoixMultiple(HSSFSheet sheet, String object, String category, IGTPAttributeType attType, int col) throws CellException {

		// The formula columns start at least 11 columns after the last attribute column that the
		// table model reports for this sheet, keeping them apart from user-mapped columns.
		int firstColChoixMultiple = parent.getTable().getTableModel().getLastAttributeCol(sheet.getSheetName()) + 11;

		//Création de la première ligne si la feuille est vide pour avoir un point de départ après le dernier attribut de cette page
		HSSFRow firstRow = sheet.getRow(sheet.getFirstRowNum());
		if (firstRow == null) {
			firstRow = sheet.createRow(0);
		}

		// lastCol is the larger of the used width of row 0 and that minimum, so a second
		// multiple-choice attribute on the same sheet places its formulas after the first one's.
		int lastCol = firstRow.getLastCellNum();
		if (lastCol < firstColChoixMultiple) {
			lastCol = firstColChoixMultiple;
		}

		String bigFormula = "CONCATENATE(", formula = "";
		int nbFormula = 0, index = 0;
		// Each value gets a rotated header, a width of 1000 (about four characters in POI's 1/256
		// units) and a validation prompt naming the value at index.
		for (IGTPEnumValue value : attType.getConstraint().getLstEnumValue()) { //Boucle sur l'ensemble des choix multiples

			setExcelHeaders(sheet, col + index, object, category + " / " + attType.getName(), value.getValue(), attType, index, 1000);
			getCell(sheet, col + index, DEFAULT_ROW - 2).setCellStyle(header90CellStyle);
			// Every value contributes IF(LOWER($col%ROW%)="x","value$",""), so an x in either case
			// yields the value followed by '$'. %ROW% is replaced by a real row number when the
			// formula is written.
			formula = "IF(LOWER($" + MappingExcelUtils.getColLetterFromIndex(col + index) + "%ROW%)=\"x\",\"" + value.getValue() + "$\",\"\"),";

			// Before a piece would push the current formula to 1024 characters or more, the
			// formula is closed and written to column lastCol + nbFormula, and a new CONCATENATE
			// starts.
			if (formula.length() + bigFormula.length() >= 1024) { //On ne peut avoir de formule Excel supérieure à 1024 caractères
				bigFormula += ")";
				createChoixMultipleColumn(sheet, object, attType.getName(), "Concaténation " + (nbFormula + 1), lastCol, nbFormula, bigFormula);
				bigFormula = "CONCATENATE(";
				nbFormula++;
			}
			bigFormula += formula;
			index++;
		}


		// Writes the formula still open after the loop; with no enum values nothing is written.
		if (!bigFormula.equals("CONCATENATE(")) { //On réalise la dernière concaténation si celle-ci n'a pas encore été réalisée
			bigFormula += ")";
			createChoixMultipleColumn(sheet, object, attType.getName(), "Concaténation " + (nbFormula + 1), lastCol, nbFormula, bigFormula);
		}

		// With several partial columns, one more column concatenates them. Example: two partial
		// formulas at lastCol and lastCol+1 give nbFormula 2, so the final formula goes to
		// lastCol+2, and that is the returned column.
		if (nbFormula > 0) { //S'il y a eu plus d'une concaténation
			bigFormula = "CONCATENATE(";
			for (int i = 0; i <= nbFormula; i++) { //On boucle sur le nombre de formules de concaténation créées
				bigFormula += "$" + MappingExcelUtils.getColLetterFromIndex(lastCol + i) + "%ROW%,";
			}
			bigFormula += ")";
			nbFormula++;

			createChoixMultipleColumn(sheet, object, attType.getName(), "Concaténation finale", lastCol, nbFormula, bigFormula);
		}

		// The first two header rows are merged over every choice column when there are at least
		// two of them.
		if (index > 1) {
			sheet.addMergedRegion(new CellRangeAddress(0, 0, col, col + index - 1));
			sheet.addMergedRegion(new CellRangeAddress(1, 1, col, col + index - 1));
		}

		// Required-cell shading for all the choice columns tests the final concatenation column
		// through its letter.
		setConditionalFormatting(sheet, col, attType, MappingExcelUtils.getColLetterFromIndex(lastCol + nbFormula));
		// With a single concatenation, nbFormula is 0 and the returned column is lastCol itself.
		return lastCol + nbFormula;
	}

	/**
	 * Writes a header, then one formula per data row into column col + nbFormula. The grey
	 * disabled style marks these columns as computed.
	 */
	private static void createChoixMultipleColumn(HSSFSheet sheet, String object, String attName, String concatHeader, int col, int nbFormula, String formula) throws CellException {
		setExcelHeaders(sheet, col + nbFormula, object, attName, concatHeader, null, 0, 0);

		// Zero-based rows from DEFAULT_ROW - 1 up to NB_ROW - 1, with %ROW% replaced by the
		// one-based row: zero-based row 3 gets row 4.
		for (int i = DEFAULT_ROW - 1; i < NB_ROW; i++) {
			getCell(sheet, col + nbFormula, i).setCellFormula(formula.replace("%ROW%", String.valueOf(i + 1)));
			getCell(sheet, col + nbFormula, i).setCellStyle(disabledCellStyle);
		}
	}

	/**
	 * Crée les format de cellule utilisés pour le Excel.
	 */
	private static void createCellStyles(HSSFWorkbook excelDoc) {

		// Must run before any header is written, because setExcelHeaders and the formula writer
		// use these static styles. The base style is bold, centered, thin-bordered and yellow; the
		// others clone it and change the fill or the rotation.
		header1CellStyle = excelDoc.createCellStyle();
		HSSFFont cellFont = excelDoc.createFont();
		cellFont.setBold(true);
		header1CellStyle.setFont(cellFont);
		header1CellStyle.setAlignment(org.apache.poi.ss.usermodel.HorizontalAlignment.CENTER);
		header1CellStyle.setVerticalAlignment(org.apache.poi.ss.usermodel.VerticalAlignment.CENTER);
		header1CellStyle.setBorderBottom(org.apache.poi.ss.usermodel.BorderStyle.THIN);
		header1CellStyle.setBorderTop(org.apache.poi.ss.usermodel.BorderStyle.THIN);
		header1CellStyle.setBorderLeft(org.apache.poi.ss.usermodel.BorderStyle.THIN);
		header1CellStyle.setBorderRight(org.apache.poi.ss.usermodel.BorderStyle.THIN);
		header1CellStyle.setFillPattern(org.apache.poi.ss.usermodel.FillPatternType.SOLID_FOREGROUND);
		header1CellStyle.setFillForegroundColor(new HSSFColor.YELLOW().getIndex());

		header2CellStyle = excelDoc.createCellStyle();
		header2CellStyle.cloneStyleFrom(header1CellStyle);
		header2CellStyle.setFillForegroundColor(new HSSFColor.LIGHT_GREEN().getIndex());

		header3CellStyle = excelDoc.createCellStyle();
		header3CellStyle.cloneStyleFrom(header1CellStyle);
		header3CellStyle.setFillForegroundColor(new HSSFColor.GREY_25_PERCENT().getIndex());

		header90CellStyle = excelDoc.createCellStyle();
		header90CellStyle.cloneStyleFrom(header1CellStyle);
		header90CellStyle.setRotation((short)90);

		disabledCellStyle = excelDoc.createCellStyle();
		disabledCellStyle.setFillPattern(org.apache.poi.ss.usermodel.FillPatternType.SOLID_FOREGROUND);
		disabledCellStyle.setFillForegroundColor(new HSSFColor.GREY_50_PERCENT().getIndex());
	}

	/**
	 * Créé la contrainte du témoin lié à l'attribut.
	 * @param excelSheet
	 * @param col
	 * @param attribute
	 * @param enumIndex
	 * @throws CellException
	 */
	private static void setDataValidation(HSSFSheet excelSheet, int col, IGTPAttributeType attribute, int enumIndex) throws CellException {
		// Adds a data validation to rows DEFAULT_ROW - 1 to NB_ROW of one column according to the
		// attribute type code. Types without a branch return early, with no validation. For
		// multiple choice, enumIndex picks the value named in the prompt.
		DataValidation dataValidation;

		String column = MappingExcelUtils.getColLetterFromIndex(col);
		int attType = attribute.getTypeAsInt();

		// The range starts at zero-based row 3, the first data row, so the headers are never
		// validated.
		CellRangeAddressList addressList = new CellRangeAddressList(DEFAULT_ROW - 1, NB_ROW, col, col);

		if (attType == 5 || attType == 10) { //Entier et réel
			int validationType = (attType == 5) ? DVConstraint.ValidationType.INTEGER : DVConstraint.ValidationType.DECIMAL;
			String min = attribute.getConstraint().getMin();
			String max = attribute.getConstraint().getMax();
			String promptText = null;
			DVConstraint dvConstraint;

			// A minimum alone gives greater-or-equal, a maximum alone less-or-equal, and both give
			// between. Each case gets a prompt listing the bounds, for example "Minimum : 0" and
			// "Maximum : 10" on two lines.
			if (min != null && max == null) { //Cas d'une contrainte de nombre minimum
				dvConstraint = DVConstraint.createNumericConstraint(validationType, DVConstraint.OperatorType.GREATER_OR_EQUAL, min, "0");
				promptText = "Minimum : " + min;
			}
			else if (min == null && max != null) { //Cas d'une contrainte de nombre maximum
				dvConstraint = DVConstraint.createNumericConstraint(validationType, DVConstraint.OperatorType.LESS_OR_EQUAL, max, "0");
				promptText = "Maximum : " + max;
			}
			else if (min != null && max != null) { //Cas d'une contrainte de nombre entre un minimum et un maximum
				dvConstraint = DVConstraint.createNumericConstraint(validationType, DVConstraint.OperatorType.BETWEEN, min, max);
				promptText = "Minimum : " + min + "\n" + "Maximum : " + max;
			}
			else { //Cas sans contrainte minimum et maximum
				// Without bounds, a not-equal constraint against a fixed literal is used, and no
				// prompt box is added.
				dvConstraint = DVConstraint.createNumericConstraint(validationType, DVConstraint.OperatorType.NOT_EQUAL, "9.99999999999999E+307", "0");
			}

			dataValidation = new HSSFDataValidation(addressList, dvConstraint);

			if (promptText != null) {
				dataValidation.createPromptBox("Contrainte de nombre", promptText);
			}
		}
		else if (attType == 2) { //Date
			// Dates are checked by a date constraint in dd/MM/yyyy format, with no prompt box.
			DVConstraint dvConstraint = DVConstraint.createDateConstraint(DVConstraint.OperatorType.NOT_EQUAL, "99/99/9999", "99/99/9999", "dd/MM/yyyy");
			dataValidation = new HSSFDataValidation(addressList, dvConstraint);
		}
		else if (attType == 3) { //Durée
			// The custom formula matches the cell text against the wildcard pattern ?*$?*$?*, that
			// is three non-empty parts separated by '$', as the prompt describes.
			DVConstraint dvConstraint = DVConstraint.createCustomFormulaConstraint("NOT(ISNA(MATCH(\"?*$?*$?*\",INDIRECT(\"" + column + "\"&ROW()),0)))");
			dataValidation = new HSSFDataValidation(addressList, dvConstraint);

			dataValidation.createPromptBox("Durée", "Le format utilisé pour les durées est le suivant : 'A$M$J'");
		}
		else if (attType == 1) { //Booléen
			// Boolean columns share one named list, ENUM_BOOL, holding Oui and Non, created the
			// first time it is needed.
			DVConstraint dvConstraint = DVConstraint.createFormulaListConstraint(addEnumValueList(excelSheet.getWorkbook(), "BOOL", "Booléen", new String[] { "Oui", "Non" }));
			dataValidation = new HSSFDataValidation(addressList, dvConstraint); //Crée la liste déroulante
		}
		else if (attType == 6 || attType == 17) { //Enuméré
			DVConstraint dvConstraint = DVConstraint.createFormulaListConstraint(addEnumValueList(excelSheet.getWorkbook(), attribute));
			dataValidation = new HSSFDataValidation(addressList, dvConstraint); //Crée la liste déroulante
		}
		else if (attType == 7) { //Choix multiple
			// Each choice column offers only "x" through the shared named list ENUM_x. The
			// drop-down arrow is hidden, so the user types the x, guided by the prompt naming the
			// value.
			DVConstraint dvConstraint = DVConstraint.createFormulaListConstraint(addEnumValueList(excelSheet.getWorkbook(), "x", "Choix multiple", new String[] { "x" }));
			dataValidation = new HSSFDataValidation(addressList, dvConstraint);

			dataValidation.createPromptBox(attribute.getConstraint().getLstEnumValue().get(enumIndex).getName(), "Pour sélectionner cette valeur, entrez \"x\" dans cette cellule.");
			dataValidation.setSuppressDropDownArrow(true);
		}
		else { //Autres types : pas de validation
			return;
		}
		excelSheet.addValidationData(dataValidation);
	}

	/**
	 * Collects the enum values of the attribute and registers them under a name built from the
	 * attribute id, so every column of the same attribute reuses one list.
	 */
	private static String addEnumValueList(HSSFWorkbook workbook, IGTPAttributeType attribute) throws CellException {
		List<String> enumList = new ArrayList<>();
		for (IGTPEnumValue value : attribute.getConstraint().getLstEnumValue()) {
			if (!enumList.contains(value.getName())) {
				enumList.add(value.getValue());
			}
		}
		return addEnumValueList(workbook, attribute.getId(), attribute.getName(), enumList.toArray(new String[enumList.size()]));
	}

	/**
	 * Returns the workbook name ENUM_ plus headerId, creating it on first use: the values go into
	 * the next free column of the hidden enumeration sheet, and the name points to that range.
	 * Later calls with the same headerId write nothing and return the existing name.
	 */
	private static String addEnumValueList(HSSFWorkbook workbook, String headerId, String headerName, String[] list) throws CellException {

		String nameName = "ENUM_" + headerId;
		if (workbook.getName(nameName) == null) {

			HSSFSheet enumSheet = workbook.getSheet(ENUM_SHEET_NAME);

			// The list sheet is created lazily and hidden, so it only exists in workbooks that use
			// a drop-down.
			if (enumSheet == null) { //Vérification de l'existence de la feuille des listes énumérées
				enumSheet = workbook.createSheet(ENUM_SHEET_NAME);
				workbook.setSheetHidden(workbook.getSheetIndex(enumSheet), true);
			}

			HSSFRow firstRow = enumSheet.getRow(enumSheet.getFirstRowNum());
			if (firstRow == null) { //Création de la première ligne si la feuille est vide
				firstRow = enumSheet.createRow(0);
			}

			// Row 0 of the enumeration sheet carries a header for each list, so its used width
			// gives the next free column.
			int lastCol = firstRow.getLastCellNum(); //On prend la dernière colonne existante sur la première ligne de la feuille d'enum
			if (lastCol == -1) { //S'il n'y a aucun attribut encore, il est positionné à -1
				lastCol = 0;
			}

			// Row 0 is "ENUM", row 1 the id and row 2 the display name, so values start at
			// zero-based row DEFAULT_ROW - 1, like data sheets.
			setExcelHeaders(enumSheet, lastCol, "ENUM", headerId, headerName, null, 0, 0);

			// Values are written downward and a value already present in this column is skipped.
			// row always points to the next free row.
			int row = DEFAULT_ROW - 1;
			for (String v : list) {

				boolean doublon = false;
				for (int j = DEFAULT_ROW - 1; j < row; j++) { //On teste si le doublon existe déjà
					if (getCell(enumSheet, lastCol, j).getStringCellValue().equals(v)) {
						doublon = true;
						break;
					}
				}

				if (!doublon) {
					getCell(enumSheet, lastCol, row).setCellValue(v);
					row++;
				}
			}

			enumSheet.autoSizeColumn(lastCol);

			// For {Oui, Non} placed in column A, the values go to zero-based rows 3 and 4 and row
			// ends at 5, so the name refers to $A$4:$A$5 on the enumeration sheet.
			Name name = workbook.createName();
			name.setNameName(nameName);
			name.setRefersToFormula(ENUM_SHEET_NAME + "!$" + MappingExcelUtils.getColLetterFromIndex(lastCol) + "$" + DEFAULT_ROW + ":" + ENUM_SHEET_NAME + "!$"
					+ MappingExcelUtils.getColLetterFromIndex(lastCol) + "$" + row);
		}
		return nameName;
	}

	/**
	 * Retourne la dernière ligne de la colonne qui n'est pas vide.
	 * @param sheet
	 * @param col
	 * @return valeur de la dernière ligne remplie dans la colonne
	 */
	@SuppressWarnings("unused")
	private static int getLastNonEmptyRow(HSSFSheet sheet, int col) {
		for (int i = sheet.getLastRowNum(); i >= 0; i--) {
			HSSFRow r = sheet.getRow(i);
			if (r != null) {
				HSSFCell cell = r.getCell(col);
				if (cell != null && cell.getStringCellValue().length() > 0) {
					return i;
				}
			}
		}
		return sheet.getLastRowNum();
	}

	/**
	 * Returns the cell at zero-based col and row, creating the row and the cell when absent, so
	 * callers never get null.
	 */
	private static HSSFCell getCell(HSSFSheet sheet, int col, int row) {

		HSSFRow hssfRow = sheet.getRow(row);
		if (hssfRow == null) {
			hssfRow = sheet.createRow(row);
		}

		HSSFCell hssfCell = hssfRow.getCell(col);
		if (hssfCell == null) {
			hssfCell = hssfRow.createCell(col);
		}
		return hssfCell;
	}

	/**
	 * Créé les différentes entêtes.
	 * @param excelSheet
	 * @param col
	 * @param header1
	 * @param header2
	 * @param header3
	 * @param attributeType
	 * @param enumIndex
	 * @param colWidth
	 * @throws CellException
	 */
	private static boolean setExcelHeaders(HSSFSheet excelSheet, int col, String header1, String header2, String header3, IGTPAttributeType attributeType, int enumIndex, int colWidth) throws CellException {

		// Row 0 takes the object, row 1 the category and row 2 the attribute name. Rows 0 and 1
		// are overwritten, while row 2 appends to text already present; only the row 2 result is
		// returned.
		createHeader(excelSheet, header1, 0, col, header3CellStyle, false);
		createHeader(excelSheet, header2, 1, col, header2CellStyle, false);
		boolean res = createHeader(excelSheet, header3, 2, col, header1CellStyle, true);

		// 800 twips, that is 40 points, leaves room for long or rotated attribute names.
		excelSheet.getRow(2).setHeight((short)800); //Hauteur par défaut de la ligne des noms des attributs

		// A width of zero or less means auto-size to the content; a positive width is in 1/256 of
		// a character.
		if (colWidth <= 0) {
			excelSheet.autoSizeColumn(col);
		}
		else {
			excelSheet.setColumnWidth(col, colWidth);
		}


		if (attributeType != null) {
			setDataValidation(excelSheet, col, attributeType, enumIndex);
		}
		return res;
	}

	/**
	 * Créé la contrainte qui indique à l'utilisateur qu'il doit compléter la case si l'attribut est obligatoire.
	 * @param sheet
	 * @param col
	 * @param attributeType
	 * @param colIndirect
	 */
	private static void setConditionalFormatting(HSSFSheet sheet, int col, IGTPAttributeType attributeType, String colIndirect) {
		// Only required attributes get formatting: an empty cell in the data rows is filled gold
		// and given a thin border.
		if (!attributeType.isNecessary()) {
			return;
		}
		String colBeginLetter = MappingExcelUtils.getColLetterFromIndex(col);
		String colEndLetter = colBeginLetter;

		HSSFSheetConditionalFormatting sheetCF = sheet.getSheetConditionalFormatting();

		HSSFConditionalFormattingRule rule;
		// For multiple choice, each row is tested on the concatenation column colIndirect through
		// INDIRECT, and the shading covers every choice column. Example: col C with 3 values gives
		// range C4:E10000.
		if (attributeType.getTypeAsInt() == 7) { //Si c'est une liste de choix multiples l'ensemble des éléments de la liste doit remplir la condition
			rule = sheetCF.createConditionalFormattingRule("INDIRECT(\"" + colIndirect + "\"&ROW())=\"\"");

			colEndLetter = MappingExcelUtils.getColLetterFromIndex(col + attributeType.getConstraint().getLstEnumValue().size() - 1); //Ajout conditionnel à l'ensemble des colonnes
		}
		else {
			// Plain columns use a cell-equals-empty-string rule over their own cells.
			rule = sheetCF.createConditionalFormattingRule(ComparisonOperator.EQUAL, "\"\"", "0");
		}

		HSSFPatternFormatting patternFormat = rule.createPatternFormatting();
		patternFormat.setFillBackgroundColor(new HSSFColor.GOLD().getIndex());

		HSSFBorderFormatting borderFormat = rule.createBorderFormatting();
		borderFormat.setBorderBottom(org.apache.poi.ss.usermodel.BorderStyle.THIN);
		borderFormat.setBorderTop(org.apache.poi.ss.usermodel.BorderStyle.THIN);
		borderFormat.setBorderLeft(org.apache.poi.ss.usermodel.BorderStyle.THIN);
		borderFormat.setBorderRight(org.apache.poi.ss.usermodel.BorderStyle.THIN);

		// The range runs from one-based row DEFAULT_ROW to NB_ROW, which leaves the three header
		// rows out.
		CellRangeAddress[] regions = { CellRangeAddress.valueOf(colBeginLetter + DEFAULT_ROW + ":" + colEndLetter + NB_ROW) };

		sheetCF.addConditionalFormatting(regions, rule);
	}

	/**
	 * Créé une entête.
	 * @param excelSheet
	 * @param text
	 * @param row
	 * @param col
	 * @param cellStyle
	 * @param addToExistingHeader
	 */
	private static boolean createHeader(HSSFSheet excelSheet, String text, int row, int col, HSSFCellStyle cellStyle, boolean addToExistingHeader) throws CellException {
		// Returns true when the cell already held non-empty text. The new text replaces it, or
		// joins it as "old & new" when addToExistingHeader is set.
		boolean res = false;
		HSSFCell cell = getCell(excelSheet, col, row);

		String previousValue = cell.getStringCellValue();
		if (previousValue != null && !previousValue.equals("")) {
			if (addToExistingHeader) {
				text = previousValue + " & " + text;
			}
			res = true;
		}

		cell.setCellValue(text);
		cell.setCellStyle(cellStyle);
		return res;
	}
}
