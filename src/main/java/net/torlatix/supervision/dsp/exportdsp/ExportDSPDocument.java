/*
 * Exports the configuration selected in an ExportDSPMainPanel into an HSSF workbook with one sheet
 * per kind of definition, and writes side files for requests, report templates and text documents.
 * createExcel stores the panel and the data manager in static fields, builds the header styles,
 * then calls one getXxxData method per sheet; each returns a String[][] whose first row (two rows
 * for the maintenance sheet) is the header, and createSheet writes it with styles and a filter.
 * Data rows of most sheets end with "MOD" in the Options column. getTextData also fills the static
 * textsValue list, so createTextFile only has something to download after createExcel has run.
 * createRequestFile and createEReportFile name their files with getProperFileName, the same name
 * the "Requete" and "Etat" sheets show in their Contenu column.
 */
package net.torlatix.supervision.dsp.exportdsp;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatLoadDocument;
import net.torlatix.gtp.editors.editoretatv2.dataType.EtatRequestAndTableName;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPObjectTypeCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPUnitCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSequence;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPQueryConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPReportConstraint;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReportGroup;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.mi.objects.cic.MaintenanceGamme;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DGTPUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.sr.objects.regulation.Regulation;
import net.torlatix.sr.objects.regulation.RegulationCondition;
import net.torlatix.sr.objects.regulation.RegulationPerimeter;
import net.torlatix.supervision.dsp.DSPUtils;
import net.torlatix.supervision.mapping.excel.MappingExcelUtils;
import net.torlatix.utils.A3DXLSUtils;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * All members are static, so the state of one export lives in class fields shared by every caller
 * rather than in an instance.
 */
public class ExportDSPDocument {
	//main
	private static ExportDSPMainPanel parent;
	/**
	 * Set by createExcel together with parent, and read by every data getter and by
	 * changeRequestIdToName and parseFormula; createRequestFile therefore needs createExcel to
	 * have run first, or the id lookups find no data manager.
	 */
	private static IGTPDataManager dataManager;

	//style
	private static HSSFCellStyle headerStyle;
	/**
	 * Three variants of headerStyle that differ only in fill colour, picked by createHeader from
	 * the header text; all four are rebuilt for each new workbook by createStyles.
	 */
	private static HSSFCellStyle headerA3DStyle;
	private static HSSFCellStyle headerOptionsStyle;
	private static HSSFCellStyle headerETPStyle;
	
	//error
	public static String errorMessage;
	
	//contains list of texts
	private static List<IGTPAttributeValue> textsValue;
	
	//main method
	public static HSSFWorkbook createExcel(final ExportDSPMainPanel mainPanel) {
		// Every data getter below reads parent and dataManager, so both must be set before any
		// sheet is built; because they are static, a second export started before this one ends
		// would replace them for both.
		parent = mainPanel;
		dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
		try {
			// Styles are created on this workbook before any sheet, because createHeader applies
			// the static style fields and HSSF cell styles belong to the workbook that created
			// them.
			HSSFWorkbook excelDoc = new HSSFWorkbook();
			createStyles(excelDoc); //styles

			// Sheets are created in this order, which is also their tab order in the file; each
			// getter returns its header as row 0, and createSheet treats one leading row as header
			// unless a count is passed.
			createSheet(excelDoc, "Parametrage"                , getParametersData());				
			createSheet(excelDoc, "Catalogue objets"           , getObjectCategoryData());			
			createSheet(excelDoc, "Catalogue attributs"        , getAttributeCategoryData());		
			createSheet(excelDoc, "Instances objets"           , getObjectInstanceData());			
			createSheet(excelDoc, "Objets"                     , getObjectData());					
			createSheet(excelDoc, "Objets icones"              , getObjectIconData());				
			createSheet(excelDoc, "Relations"                  , getRelationData());				
			createSheet(excelDoc, "Attributs"                  , getAttributeData());				
			createSheet(excelDoc, "Attributs communs CIC"      , getCICCommonAttributeData());				
			createSheet(excelDoc, "Tableaux"                   , getTableAttributeData());			
			createSheet(excelDoc, "Enumerations"               , getEnumData());					
			createSheet(excelDoc, "Enumerations filtrees"      , getFilteredEnumData());			
			createSheet(excelDoc, "Vues types"                 , getViewTypeData());				
			createSheet(excelDoc, "Vues"                       , getViewData());
			createSheet(excelDoc, "Catalogue unites"           , getUnitCategoryData());
			createSheet(excelDoc, "Unites"                     , getUnitData());
			createSheet(excelDoc, "Groupes requetes"           , getRequestGroupData());			
			createSheet(excelDoc, "Requete"                    , getRequestData());					
			createSheet(excelDoc, "Groupes etats"              , getEReportGroupData());			
			createSheet(excelDoc, "Etat"                       , getEReportData());					
			createSheet(excelDoc, "Contrainte mapping"         , getConstraintMappingData());		
			createSheet(excelDoc, "Contraintes de calcul"      , getCalculConstraintData());		
			createSheet(excelDoc, "Sequences"                  , getSequenceData());				
			createSheet(excelDoc, "Affectation Attribut Requete", getRequestConstraintData());		
			createSheet(excelDoc, "Affectation Attribut Etat"  , getReportConstraintData());	
			createSheet(excelDoc, "Etat composition requetes"  , getReportRequestData());
			createSheet(excelDoc, "Classifications"			   , getClassificationData());
			// The maintenance sheet has a second row of format hints under its header, so it is
			// written with two header rows and both get header styling.
			createSheet(excelDoc, "Gamme de maintenance"	   , getGammeMaintenanceData(), 2);
			createSheet(excelDoc, "Obligation reglementaire"   , getObligationReglementaireData());
			createSheet(excelDoc, "Perimetre OR"               , getPerimetreORData());
			createSheet(excelDoc, "Regle Intervention"         , getInterventionData());
			// getTextData resets and refills textsValue as a side effect; createTextFile later
			// downloads exactly the values collected here.
			createSheet(excelDoc, "Textes", getTextData());
			
			// Runs after all sheets exist because the formulas written on "Objets" refer to the
			// "Relations" sheet; getSheet finds the sheet by the name used above.
			addObjectFormulas(excelDoc.getSheet("Objets")); //formulas
			
			return excelDoc;
		} catch (final Exception e) {
			// Any exception from a getter or from POI is printed and the method returns null, so
			// callers must handle a null workbook; sheets built before the failure are discarded
			// with it.
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Writes each request's XML to path/requetes with ids replaced by names. Returns false at the
	 * first failure, leaving files already written in place; a null list writes nothing and
	 * returns true.
	 */
	public static boolean createRequestFile(final List<IGTPRequest> reqList, final String path) {
		if (reqList != null) {
			// The directory is created on first use with mkdir, which makes only the last level,
			// so path itself must already exist or the method returns false.
			final File dir = new File(path + File.separator + "requetes");
			
			for (final IGTPRequest req : reqList) {
				// A new factory is configured for each request; the two features and
				// setExpandEntityReferences(false) stop the parser from loading external general
				// or parameter entities referenced by the stored XML.
				final DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
				try {
					fabrique.setFeature("http://xml.org/sax/features/external-general-entities", false);
					fabrique.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					fabrique.setExpandEntityReferences(false);
					if (dir.exists() || dir.mkdir()) {
						final DocumentBuilder constructeur = fabrique.newDocumentBuilder();
						// The name comes from getProperFileName, matching the Contenu column of
						// the Requete sheet; two requests whose names normalise to the same string
						// write to the same file, the later one replacing the earlier.
						final File file = new File(path + File.separator + "requetes" + File.separator + getProperFileName(req.getName()));
						final Document document = constructeur.parse(new ByteArrayInputStream(req.getValue().getBytes("UTF-8")));
	            
						// Only the first requete element is rewritten; if there is none, item(0)
						// is null, the rewrite throws and the catch returns false.
						final Node baseNodeElement = document.getElementsByTagName("requete").item(0);
						changeRequestIdToName(baseNodeElement);
						
						final javax.xml.transform.Source domSource = new DOMSource(document);
						final StringWriter stwriter = new StringWriter();
						final javax.xml.transform.Result result = new StreamResult(stwriter);
						// A Transformer created without a stylesheet copies the modified DOM as it
						// is into the StringWriter, turning it back into XML text.
						final javax.xml.transform.TransformerFactory tf = javax.xml.transform.TransformerFactory.newInstance();
						final javax.xml.transform.Transformer transformer = tf.newTransformer();
	                
						transformer.transform(domSource, result);
						final String stringResult = stwriter.toString();
	
						// Written as UTF-8, the same encoding used to turn the request's value
						// into bytes for the parser.
						final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
						writer.write(stringResult);
						writer.close();
					} else 
						return false;
				} catch (final Exception e) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Writes each report's jrxml template to path/jrxml. Reports whose document has no jrxmlData
	 * element are skipped without error. Loading the document and parsing the id with
	 * Integer.parseInt happen outside the try, so a non-numeric id throws to the caller instead of
	 * returning false.
	 */
	public static boolean createEReportFile(final List<IGTPEReport> repList, final String path) {
		if (repList != null) {
			final File dir = new File(path + File.separator + "jrxml");
			
			for (final IGTPEReport rep : repList) {
				final EtatLoadDocument etatDocument = new EtatLoadDocument(Integer.parseInt(rep.getId()));
				final Document mainDocument = etatDocument.getCurrentXmlDocument();
				final NodeList nodes = mainDocument.getElementsByTagName("jrxmlData");
				if (nodes.getLength() > 0) {
					try {
						if (dir.exists() || dir.mkdir()) {
							final File file = new File(path + File.separator + "jrxml" + File.separator + getProperFileName(rep.getName()));
							
							final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
							// Only the text content of the first jrxmlData element is written,
							// encoded as UTF-8.
							writer.write(nodes.item(0).getTextContent());
							writer.close();
						} else 
							return false;
					} catch (final Exception e) {
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Downloads the text files collected by getTextData into path/textes. It depends on
	 * createExcel having run first: before that textsValue is null and the method returns true
	 * without writing anything.
	 */
	public static boolean createTextFile(final String path) {
		if (textsValue != null) {
			// Holds the file ids already downloaded, so a text listed under several obligations is
			// fetched only once.
			List<String> exportedFiles = new ArrayList<String>();
			final File dir = new File(path + File.separator + "textes");
			final String userId = DeskTopFrame.getDeskTopManager().getUserId();
			for (final IGTPAttributeValue text : textsValue) {
				try {
					String fileId = text.getFileId();
					if (exportedFiles.contains(fileId))
						continue;
					
					if (dir.exists() || dir.mkdir()) {
						// The local name is the value's text with each "+" replaced by "$PLUS$";
						// the download is made under that name into the textes directory, and the
						// rename below puts the "+" back.
						File file = new File(path + File.separator + "textes" + File.separator + text.getValue().replace("+", "$PLUS$"));
						GTPDataFactory.getGTPDataFactory().getDataManager().downloadFile(userId, fileId, file.getName(), file.getParent() + File.separator, new ArrayList<>());
						file.renameTo(new File(file.getParent() + File.separator + file.getName().replace("$PLUS$", "+")));
						exportedFiles.add(fileId);
					} else 
						return false;
				} catch (final Exception e) {
					return false;
				}
			}
			exportedFiles.clear();
			exportedFiles = null;
		}
		return true;
	}
	
	//style
	private static void createStyles(final HSSFWorkbook workbook) {
		// Base header style from A3DXLSUtils; the other three copy it with cloneStyleFrom and
		// change only the fill foreground colour.
		headerStyle = A3DXLSUtils.createDefaultHeaderStyle(workbook);
		
		headerA3DStyle = workbook.createCellStyle();
		headerA3DStyle.cloneStyleFrom(headerStyle);
		headerA3DStyle.setFillForegroundColor(new HSSFColor.LIGHT_ORANGE().getIndex());
		headerOptionsStyle = workbook.createCellStyle();
		headerOptionsStyle.cloneStyleFrom(headerStyle);
		headerOptionsStyle.setFillForegroundColor(new HSSFColor.RED().getIndex());
		headerETPStyle = workbook.createCellStyle();
		headerETPStyle.cloneStyleFrom(headerStyle);
		headerETPStyle.setFillForegroundColor(new HSSFColor.LIGHT_GREEN().getIndex());
	}

	//generic methods
	private static void createSheet(final HSSFWorkbook workbook, final String sheetName, final String[][] data, final int headerRow) {
		// Writes data at the same row and column indexes. Rows before headerRow go through
		// createHeader, so even null header entries get a styled cell; later cells are created
		// only for non-null, non-empty values, so empty values leave no cell. A value starting
		// with "=" becomes a formula without that character: "=SUM(A1:A3)" is stored as
		// SUM(A1:A3).
		final HSSFSheet sheet = workbook.createSheet(sheetName);
		for (int i = 0 ; i < data.length ; i++) {
			for (int j = 0 ; j < data[i].length ; j++) {
				if (i < headerRow)
					createHeader(sheet, data[i][j], i, j);
				else if (data[i][j] != null && data[i][j].length() > 0) {
					if (data[i][j].substring(0, 1).equals("="))
						A3DXLSUtils.getCell(sheet, i, j).setCellFormula(data[i][j].substring(1));
					else
						A3DXLSUtils.getCell(sheet, i, j).setCellValue(data[i][j]);
				}
			}
		}
		// Filter and column widths are applied after all cells exist, with headerRow telling where
		// the header ends.
		A3DXLSUtils.addFilterAndAutoResize(sheet, headerRow);
		// Writes an empty string into the cell just right of the last header column of row 0,
		// creating that cell.
		A3DXLSUtils.getCell(sheet, 0, data[0].length).setCellValue("");
	}
	
	/**
	 * One header row is the default used by every sheet except the maintenance one.
	 */
	private static void createSheet(final HSSFWorkbook workbook, final String sheetName, final String[][] data) {
		createSheet(workbook, sheetName, data, 1);
	}

	/**
	 * The row and cell are created when missing, since POI returns null for rows and cells that
	 * were never created.
	 */
	private static void createHeader(final HSSFSheet sheet, final String headerName, final int indexRow, final int indexCol) {
		HSSFRow row = sheet.getRow(indexRow);
		if (row == null)
			row = sheet.createRow(indexRow);
		HSSFCell cell = row.getCell(indexCol);		
		if (cell == null)
			cell = row.createCell(indexCol);
		// The default style is set before the null check, so a null header still yields a styled
		// empty cell.
		cell.setCellStyle(headerStyle);
		if (headerName == null)
			return;
		cell.setCellValue(headerName);
		// Colour depends on the header text, tested in this order: containing "A3D" gives orange,
		// exactly "Options" red, containing "ETP" green. So "A3D_ID" is orange and "Objet
		// accessible dans l'ETP" green; a name holding both "A3D" and "ETP" would be orange.
		if (headerName.contains("A3D") )
			cell.setCellStyle(headerA3DStyle);
		else if (headerName.equals("Options"))
			cell.setCellStyle(headerOptionsStyle);
		else if (headerName.contains("ETP")) 
			cell.setCellStyle(headerETPStyle);
	}

	//datas
	private static String[][] getObjectCategoryData() {
		// One row per object type in each category of the panel's map; a type held by several
		// categories appears once for each.
		final List<String[]> list = new ArrayList<String[]>();
		
		list.add(new String[] {"A3D_ID", "A3D_Association_Figee", "Catalogue", "Objet", "Options"});
		
		for (final Map.Entry<IGTPObjectTypeCategory, List<IGTPObjectType>> catEntry : parent.getObjectTypeCategoryMap().entrySet()) {
			final IGTPObjectTypeCategory cat = catEntry.getKey();
			for (final IGTPObjectType obj : catEntry.getValue()) {
				// isFixedLink takes an ObjGTPCore, so each listed object type must be of that
				// class or the cast throws and the whole export returns null.
				list.add(new String[] {cat.getA3DId(), cat.isFixedLink((ObjGTPCore)obj) ? "oui" : "non", cat.getName(), obj.getName(), "MOD"});
			}
		}
		
		return list.toArray(new String[list.size()][]);
	}
	
	private static String[][] getAttributeCategoryData() {
		final List<String[]> list = new ArrayList<String[]>();
		
		list.add(new String[] {"A3D_ID", "A3D_Association_Figee", "Catalogue", "Attribut", "Options"});
		
		// Null entries in a category's attribute list are skipped rather than written.
		for (final Map.Entry<IGTPAttributeTypeCategory, List<IGTPAttributeType>> catEntry : parent.getAttributeTypeMap().entrySet()) {
			final IGTPAttributeTypeCategory cat = catEntry.getKey();
			for (final IGTPAttributeType att : catEntry.getValue()) {
				if (att != null)
					list.add(new String[] {cat.getA3DId(), cat.isFixedLink((ObjGTPCore)att) ? "oui" : "non", cat.getName(), att.getName(), "MOD"});
			}
		}
		
		return list.toArray(new String[list.size()][]);
	}
	
	/**
	 * One row per attribute of each selected instance; Numéro instance numbers instances from 1 in
	 * list order, and every row of one instance carries the same number.
	 */
	private static String[][] getObjectInstanceData() {
		final List<String[]> list = new ArrayList<String[]>();
		
		list.add(new String[] {"A3D_ID", "Num\u00e9ro instance", "Objet" , "Catalogue attribut", "Nom attribut", "Valeur attribut", "Options"});
		
		// i advances once per instance, after all of its attributes have been written, not once
		// per row.
		int i = 1;
		String attValue = null;
		//main loop
		for (final IGTPObject obj : parent.getObjectInstanceList()) {
			for (final Map.Entry<String, Map<String, IGTPAttribute>> objEntry : obj.getComposition().entrySet()) {
				// Composition keys are attribute category ids, resolved here to the category name
				// for the Catalogue attribut column.
				final String category = dataManager.getAttributeTypeCategory(objEntry.getKey()).getName();
				for (IGTPAttribute att : objEntry.getValue().values()) {
					// Types 6, 7 and 17 store an enum-value id, which is replaced by that enum
					// value's text; an absent or empty stored value gives null.
					switch (att.getAttributeType().getTypeAsInt()) {
						case 6: //listeDeroulante
						case 7: //listeMulti
						case 17: //filtree
							if (att.getValue() != null && att.getValue().getValue().length() > 0)
								attValue = dataManager.getEnumValue(att.getValue().getValue()).getValue(); //enum value
							else
								attValue = null;
							break;
						case 13: //tableau
						case 15:
							// continue moves on to the next attribute, so attributes of types 13
							// and 15 produce no row at all.
							continue;
						default:
							if (att.getValue() != null) {
								attValue = att.getValue().getValue();
								// A value starting with "[Vue" or "[Objet type" is a
								// comma-separated list of bracketed references such as "[Vue Type
								// 4],[Objet type 9]"; each one is unwrapped, its id replaced
								// through the data manager, and the prefix and brackets put back.
								if (attValue.startsWith("[Vue") || attValue.startsWith("[Objet type")) {
									final String[] ids =  attValue.split(",");
									attValue = "";
									for (String id : ids) { //iter on ids
										// Drops the first and last characters, the brackets, so
										// "[Vue Type 4]" becomes "Vue Type 4".
										id = id.substring(1, id.length() - 1);
										String tmpValue;
										// "Vue Type" is tested before "Vue" because every "Vue
										// Type" reference also starts with "Vue". substring(9)
										// skips "Vue Type ", substring(4) skips "Vue " and
										// substring(11) skips "Objet type "; a reference with any
										// other prefix is dropped from the rebuilt list.
										if (id.startsWith("Vue Type")) //view type id
											tmpValue = "[Vue Type " + dataManager.getViewType(id.substring(9)).getName() + "]";
										else if (id.startsWith("Vue")) //view id
											tmpValue = "[Vue " + dataManager.getView((id.substring(4))) + "]";
										else if (id.startsWith("Objet type")) //object type id
											tmpValue = "[Objet type " + dataManager.getObjectType(id.substring(11)) + "]";
										else
											continue;
										// Commas go only between kept references, so a dropped one
										// leaves no empty slot in the result.
										if (attValue.length() > 0)
											attValue += ",";
										attValue += tmpValue;
									}
								}
							} else
								attValue = null;
							break;	
					}
					// Every branch of the switch that reaches this line assigns attValue, so no
					// value carries over from the previous attribute.
					list.add(new String[] {obj.getA3DId(), String.valueOf(i), dataManager.getObjectType(obj.getObjectTypeId()).getName(), category, att.getAttributeType().getName(), attValue, "MOD"});
				}
			}
			i++;
		}
		
		return list.toArray(new String[list.size()][]);
	}
	
	/**
	 * Lists, for each object type chosen under each category, every selected attribute with its
	 * display settings; columns left null here get no cell, and the Relation column is filled
	 * afterwards by addObjectFormulas.
	 */
	private static String[][] getObjectData() {
		final List<String[]> list = new ArrayList<String[]>();
		
		String cicCode;
		IGTPAttributeValue attributeValue;
		
		list.add(new String[] {"Code CIC", "A3D_ID", "A3D_Association_Figee", "Catalogue objet", "Objet", "Catalogue attribut", "Nom attribut", "Visible", "Ordre affichage", "R\u00e8gle de calcul", "Origine", "Etat 0", "Type", "Unit\u00e9", "Obligatoire", "Valeur par d\u00e9faut", "Relation", "Attribut de l'objet modifiable dans l'ETP", "Objet accessible dans l'ETP", "Options", "Ancien nom"});

		//main loop
		for (final Map.Entry<IGTPObjectTypeCategory, Map<IGTPObjectType, Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>>>> objCatEntry : parent.getFullObjectTypeMap().entrySet()) {
			final IGTPObjectTypeCategory objCat = objCatEntry.getKey();
			for (final Map.Entry<IGTPObjectType, Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>>> objectEntry : objCatEntry.getValue().entrySet()) {
				final IGTPObjectType obj = objectEntry.getKey();
				// i is the display order: it restarts at 1 for each object type and counts every
				// attribute of the composition, including those not selected, so an exported order
				// can skip numbers.
				int i = 1;
				
				// The CIC code is attribute ("1", "47") of the object whose id is the type's CIC
				// id; with no CIC id or no value the column is null. The assignment inside the
				// condition keeps the fetched value for the else branch.
				if (!A3DStringUtils.stringNotNullOrEmpty(obj.getCICId()) || (attributeValue = dataManager.getObject(obj.getCICId()).getA3DAttribute("1", "47").getValue()) == null)
					cicCode = null;
				else 
					cicCode = attributeValue.getValue();
				
				for (final Map.Entry<String, List<IGTPAttributeType>> attEntry : obj.getComposition().entrySet()) {
					final IGTPAttributeTypeCategory attCat = dataManager.getAttributeTypeCategory(attEntry.getKey());
					for (final IGTPAttributeType att : attEntry.getValue()) {
						// An attribute is exported only when the panel's selection for this object
						// type holds its category and lists the attribute under it.
						if (objectEntry.getValue().containsKey(attCat) && objectEntry.getValue().get(attCat).contains(att))
							list.add(new String[] {cicCode, obj.getA3DId(), obj.isFixedCompo(attCat.getId(), att.getId()) ? "oui" : "non", objCat.getName(), obj.getName(), attCat.getName(), att.getName(), obj.isVisibleAttributeType(attCat.getId(), att) ? "V" : "", String.valueOf(i), null, null, null, DSPUtils.getTypeName(att), att.getUnit() == null ? "Aucune" : att.getUnit().getName(), att.isNecessary() ? "oui" : "non", getDefaultValue(att), null, null, null, "MOD"});
						i++;
					}
				}
			}
		}
		
		return list.toArray(new String[list.size()][]);
	}
	
	/**
	 * Same traversal as the object catalogue, one row per category and object type, carrying the
	 * type's icon text.
	 */
	private static String[][] getObjectIconData() {
		final List<String[]> list = new ArrayList<String[]>();
		
		list.add(new String[] {"Catalogue objet", "Objet", "Icône", "Options"});
		
		for (final Map.Entry<IGTPObjectTypeCategory, List<IGTPObjectType>> entry : parent.getObjectTypeCategoryMap().entrySet()) {
			final IGTPObjectTypeCategory cat = entry.getKey();
			for (final IGTPObjectType obj : entry.getValue())
				list.add(new String[] {cat.getName(), obj.getName(), obj.getIcon(), "MOD"});
		}
		
		return list.toArray(new String[list.size()][]);
	}
	
	/**
	 * Walks group, then relation type, then each allowed content type; a relation with n contents
	 * gives n rows that share its container name in column E, which the Objets formulas scan
	 * together with column F.
	 */
	private static String[][] getRelationData() {
		final List<String[]> list = new ArrayList<String[]>();

		list.add(new String[] {"A3D_ID", "GROUP_A3D_ID", "A3D_Association_Figee", "Relations types", "Conteneur", "Contenu", "Options"});

		for (final Map.Entry<IGTPRelationTypeGroup, Map<IGTPRelationType, List<IGTPObjectType>>> groupEntry : parent.getFullRelationTypeMap().entrySet()) {
			final IGTPRelationTypeGroup group = groupEntry.getKey();
			for (final Map.Entry<IGTPRelationType, List<IGTPObjectType>> relEntry : groupEntry.getValue().entrySet()) {
				final IGTPRelationType rel = relEntry.getKey();
				for (final IGTPObjectType obj : relEntry.getValue())
					list.add(new String[] {rel.getA3DId(), group.getA3DId(), rel.isFixedContent(obj.getId()) ? "oui" : "non", rel.getName(), rel.getContainer().getName(), obj.getName(), "MOD"});
			}
		}

		return list.toArray(new String[list.size()][]);
	}
	
	/**
	 * One row per selected attribute type, nulls skipped. Modifiable stays null and the row has no
	 * Ancien nom cell. The enum-type column converts the constraint's enum type through
	 * A3DGTPUtils.getTypeAsInt and then DSPUtils.getTypeName.
	 */
	private static String[][] getAttributeData() {
		final List<String[]> list = new ArrayList<String[]>();
		
		list.add(new String[] {"A3D_ID", "Nom attribut", "Type", "Unité", "Obligatoire", "Valeur par défaut", "Modifiable", "Valeur min", "Valeur max", "Précision valeur réelle", "Taille du texte", "Format date", "Type des valeurs énumérées", "Options", "Ancien nom"});
		
		for (final IGTPAttributeType att : parent.getAttributeTypeList()) {
			if (att != null)
				list.add(new String[] {att.getA3DId(), att.getName(), DSPUtils.getTypeName(att), getUnit(att), att.isNecessary() ? "Oui" : "Non", getDefaultValue(att), null, att.getConstraint().getMin(), att.getConstraint().getMax(), att.getConstraint().getScale(), att.getConstraint().getLength(), att.getConstraint().getDateFormat(), att.getConstraint().getEnumType() == null ? null : DSPUtils.getTypeName(A3DGTPUtils.getTypeAsInt(att.getConstraint().getEnumType())), "MOD"});
		}
		
		return list.toArray(new String[list.size()][]);
	}

	/**
	 * Ten fixed attribute types, in this order, listed under the category found by A3D id "7" in
	 * the panel's workspace; no selection from the panel applies to this sheet.
	 */
	private static String[][] getCICCommonAttributeData() {
		final List<String[]> list = new ArrayList<String[]>();
		String workspaceId = parent.getWorkspace().getId();
		final String catName = dataManager.getA3DAttributeTypeCategory(workspaceId, "7").getName();
		
		list.add(new String[] {"Cat\u00e9gorie Attributs types communs", "Attributs types communs"});

		list.add(new String[] {catName, dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_DATE_MISE_SERVICE_A3D_ID).getName()});
		list.add(new String[] {catName, dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_REVIZED_DMS).getName()});
		list.add(new String[] {catName, dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_LIFE_GAIN_A3D_ID).getName()});
		list.add(new String[] {catName, dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_DATE_THEORIQUE_REMPLACEMENT_A3D_ID).getName()});
		list.add(new String[] {catName, dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_DATE_REELLE_REMPLACEMENT_A3D_ID).getName()});
		list.add(new String[] {catName, dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_MAINTENANCE_GAMME_A3D_ID).getName()});
		list.add(new String[] {catName, dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_QUANTITY).getName()});
		list.add(new String[] {catName, dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_WARRANTY_A3D_ID).getName()});
		list.add(new String[] {catName, dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_REAL_PRICE_A3D_ID).getName()});
		list.add(new String[] {catName, dataManager.getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_CALCULATE_PRICE_A3D_ID).getName()});
		
		return list.toArray(new String[list.size()][]);
	}
	
	/**
	 * For each type-13 attribute, one row per column of its constraint in stored order, with
	 * Position counting from 1 per table.
	 */
	private static String[][] getTableAttributeData() {
		final List<String[]> list = new ArrayList<String[]>();
		
		list.add(new String[] {"A3D_Association_Figee", "Tableau", "Colonne", "Position", "Options"});
		
		for (final IGTPAttributeType att : parent.getAttributeTypeList()) {
			if (att.getTypeAsInt() == 13) {
				int i = 1;
				for (final IGTPAttributeType tab : att.getConstraint().getLstColumn()) {
					list.add(new String[] {att.isA3DObject() ? "Oui" : "Non", att.getName(), tab.getName(), String.valueOf(i++), "MOD"});
				}
			}
		}
		
		return list.toArray(new String[list.size()][]);
	}
	
	/**
	 * Covers types 6 and 7 only; type 17 goes to the filtered sheet. Ordre counts values from 1
	 * per attribute, Défaut is "D" for the default value and empty otherwise, and rows have no
	 * Ancienne valeur cell.
	 */
	private static String[][] getEnumData() {
		final List<String[]> list = new ArrayList<String[]>();

		list.add(new String[] {"A3D_ID_Valeurs", "A3D_ID_Enumération", "Enumération", "Valeur", "Ordre", "Défaut", "Options", "Ancienne valeur"});

		for (final IGTPAttributeType att : parent.getAttributeTypeList()) {
			if (att.getTypeAsInt() == 6 || att.getTypeAsInt() == 7) {
				int i = 1;
				for (final IGTPEnumValue enumValue : att.getConstraint().getLstEnumValue()) {
					list.add(new String[] {enumValue.getA3DId(), att.getA3DId(), att.getName(), enumValue.getName(), String.valueOf(i++), enumValue.isDefault() ? "D" : "", "MOD"});
				}
			}
		}
		
		return list.toArray(new String[list.size()][]);
	}
	
	/**
	 * Starts from each type-17 attribute whose parent is a type-6 attribute; for every parent
	 * value and every filtered value under it, seeds a five-cell line: parent name, parent value,
	 * then the child's A3D id, attribute name and value name. getFilteredEnumRecurs extends the
	 * line through deeper filtered levels.
	 */
	private static String[][] getFilteredEnumData() {
		final List<IGTPAttributeType> attList = parent.getAttributeTypeList();
		final List<String[]> list = new ArrayList<String[]>();
		
		for (final IGTPAttributeType att : attList) {
			if (att.getTypeAsInt() == 17) {
				final IGTPAttributeType parentAtt = att.getConstraint().getParentAttributeType();
				if (parentAtt.getTypeAsInt() == 6)
					for (final IGTPEnumValue parentValue : parentAtt.getConstraint().getLstEnumValue()) 
						for (final IGTPEnumValue enumValue : att.getConstraint().getLstEnumValue(parentValue)) {
							list.addAll(getFilteredEnumRecurs(attList, att, enumValue, Arrays.asList(new String[] {parentAtt.getName(), parentValue.getName(), enumValue.getA3DId(), att.getName(), enumValue.getName()})));
						}
			}
		}
		// The header is built last because its width depends on the longest line, and inserted at
		// index 0 so it becomes the first row.
		list.add(0, getFilteredEnumHeader(list));
		return list.toArray(new String[list.size()][]);
	}
	
	/**
	 * Depth-first expansion: finds type-17 attributes whose parent attribute is parentAtt by
	 * reference, and for each value they hold under parentValue appends its A3D id, attribute name
	 * and value name to a copy of line before recursing. When no such child attribute exists the
	 * line is complete and returned as one row; a child with no values under parentValue yields no
	 * row for that branch.
	 */
	private static List<String[]> getFilteredEnumRecurs(final List<IGTPAttributeType> attList, final IGTPAttributeType parentAtt, final IGTPEnumValue parentValue, final List<String> line) {
		final List<String[]> list = new ArrayList<String[]>();
		boolean hasChild = false;
		
		for (final IGTPAttributeType att : attList) {
			if (att.getTypeAsInt() == 17 && att.getConstraint().getParentAttributeType() == parentAtt) {
				hasChild = true;
				for (final IGTPEnumValue enumValue : att.getConstraint().getLstEnumValue(parentValue)) {
					// A fresh copy per value keeps sibling branches from sharing cells.
					final List<String> tmpList = new ArrayList<String>(line);
					tmpList.add(enumValue.getA3DId());
					tmpList.add(att.getName());
					tmpList.add(enumValue.getName());
					list.addAll(getFilteredEnumRecurs(attList, att, enumValue, tmpList));
				}
			}
		}
		if (!hasChild)
			list.add(line.toArray(new String[line.size()]));
		return list;
	}

	/**
	 * The root nodes of each view type are expanded depth-first, so a node's row always comes
	 * before the rows of its children.
	 */
	private static String[][] getViewTypeData() {
		final List<String[]> list = new ArrayList<String[]>();
		
		list.add(new String[] {"A3D_ID", "N\u0153ud fig\u00e9", "Vue type nom", "Père", "Id", "Type", "Objet", "Sens relation", "Requête", "Options"});
		
		for (final IGTPViewType view : parent.getViewTypeList()) 
			for (final IGTPViewTypeNode node : view.getHierarchy()) 
				getViewTypeRecurs(view, node, list);
		
		return list.toArray(new String[list.size()][]);
	}
	
	private static void getViewTypeRecurs(final IGTPViewType view, final IGTPViewTypeNode node, final List<String[]> list) {
		// Objet shows the link id for link nodes and the content's name otherwise; Sens relation
		// is "1" or "0" only for relation nodes and empty for all others.
		list.add(new String[] {view.getA3DId(), node.isA3DObject() ? "Oui" : "Non", view.getName(), node.getPereId(), node.getId(), getNodeType(node), node.isLinkNode() ? node.getLinkId() : node.getContenu().getName(), node.isRelationNode() ? node.isDesc() ? "1" : "0" : "", node.getRequest() != null ? node.getRequest().getName() : "", "MOD"});
		// Recursion stops at nodes whose son map is null.
		if (node.getSonMap() != null) 
			for (final Map.Entry<String, IGTPViewTypeNode> son : node.getSonMap().entrySet()) 
				getViewTypeRecurs(view, son.getValue(), list);
	}

	private static String[][] getViewData() {
		final List<String[]> list = new ArrayList<String[]>();
		
		list.add(new String[] {"A3D_ID", "Vue type", "Nom vue", "Options"});
		
		for (final IGTPView view : parent.getViewList())
			list.add(new String[] {view.getA3DId(), view.getViewType().getName(), view.getName(), "MOD"});
		
		return list.toArray(new String[list.size()][]);
	}
	
	
	/**
	 * One row per unit, not per category: the category is looked up for each unit, so a category
	 * with several units repeats and one with none does not appear.
	 */
	private static String[][] getUnitCategoryData() {
		final List<String[]> list = new ArrayList<String[]>();
		
		list.add(new String[] {"CAT_A3D_ID", "A3D_ID", "Catalogue unité", "Unité", "Options"});
		
		for (final IGTPUnit unit : parent.getUnitList()) {
			final IGTPUnitCategory cat = dataManager.getUnitCategory(unit.getCategoryId());
			list.add(new String[] {cat.getA3DId(), unit.getA3DId(), cat.getName(), unit.getName(), "MOD"});
		}
			
		return list.toArray(new String[list.size()][]);
	}
	
	private static String[][] getUnitData() {
		final List<String[]> list = new ArrayList<String[]>();
		
		list.add(new String[] {"A3D_ID", "Unité", "Nom complet", "Unité de référence", "Facteur", "Options"});
		
		for (final IGTPUnit unit : parent.getUnitList()) {
			// Unité de référence is resolved by DSPUtils.getUnitName from the reference unit id,
			// and the conversion factor is written with String.valueOf.
			list.add(new String[] {unit.getA3DId(), unit.getName(), unit.getInfo(), DSPUtils.getUnitName(unit.getRefUnitId()), String.valueOf(unit.getRefUnitConvertFactor()), "MOD"});
		}
			
		return list.toArray(new String[list.size()][]);
	}
	
	/**
	 * Header only: with one header row and no data rows, the sheet holds just this column title.
	 */
	private static String[][] getParametersData() {
		final List<String[]> list = new ArrayList<String[]>();
		
		list.add(new String[] {"Ignorer si version d\u00e9j\u00e0 pass\u00e9e"});
		
		return list.toArray(new String[list.size()][]);
	}
	
	
	/**
	 * Rows follow the workspace's group order, but only requests also in the panel's list are
	 * kept, so a selected request that is in no group gets no row here. formatName turns doubled
	 * quotes in group names into single ones.
	 */
	private static String[][] getRequestGroupData() {
		final List<IGTPRequest> reqList = parent.getRequestList();
		final List<String[]> list = new ArrayList<String[]>();
		
		list.add(new String[] {"A3D_ID", "A3D_Association_Figee", "Groupe requête", "Requ\u00eate", "Options"});
		
		for (final IGTPRequestGroup reqGroup : parent.getWorkspace().getLstRequestGroup()) {
			if (reqGroup.getLstRequest() != null) {
				for (final IGTPRequest req : reqGroup.getLstRequest())
					if (reqList.contains(req))
						list.add(new String[] {reqGroup.getA3DId(), req.isA3DObject() ? "Oui" : "Non", formatName(reqGroup.getName()), req.getName(), "MOD"});
			}
		}
		
		return list.toArray(new String[list.size()][]);
	}
	
	private static String[][] getRequestData() {
		final List<String[]> list = new ArrayList<String[]>();
		
		list.add(new String[] {"A3D_ID", "Requ\u00eate", "Contenu", "Commentaires", "Options", "Accessible dans l'ETP", "Modifiable dans l'ETP", "Supprimable dans l'ETP"});
		
		for (final IGTPRequest req : parent.getRequestList()) {
			// Contenu is the file name createRequestFile gives this request, so the sheet and the
			// requetes directory line up. The three ETP columns get no cells.
			list.add(new String[] {req.getA3DId(), req.getName(), getProperFileName(req.getName()), req.getComment(), "MOD"});
		}
		
		return list.toArray(new String[list.size()][]);
	}
	
	/**
	 * Same filtering as the request groups: workspace group order, keeping only reports that are
	 * also in the panel's list.
	 */
	private static String[][] getEReportGroupData() {
		final List<IGTPEReport> repList = parent.getEReportList();
		final List<String[]> list = new ArrayList<String[]>();
		
		list.add(new String[] {"A3D_ID", "A3D_Association_Figee", "Groupe état", "Etat", "Options"});
		
		for (final IGTPEReportGroup repGroup : parent.getWorkspace().getLstEReportGroup()) {
			if (repGroup.getLstEReport() != null) {
				for (final IGTPEReport rep : repGroup.getLstEReport())
					if (repList.contains(rep))
						list.add(new String[] {repGroup.getA3DId(), rep.isA3DObject() ? "Oui" : "Non", formatName(repGroup.getName()), rep.getName(), "MOD"});
			}
		}
		
		return list.toArray(new String[list.size()][]);
	}
	
	private static String[][] getEReportData() {
		final List<String[]> list = new ArrayList<String[]>();
		
		list.add(new String[] {"A3D_ID", "Etat", "Contenu", "Commentaires", "Options", "Accessible dans l'ETP", "Modifiable dans l'ETP", "Supprimable dans l'ETP"});
		
		for (final IGTPEReport rep : parent.getEReportList()) {
			// Contenu matches the file createEReportFile writes, although that method writes no
			// file for a report without jrxmlData.
			list.add(new String[] {rep.getA3DId(), rep.getName(), getProperFileName(rep.getName()), rep.getComment(), "MOD"});
		}
		
		return list.toArray(new String[list.size()][]);
	}
	
	
	/**
	 * For each object type with a calcul constraint map, walks its composition and keeps
	 * attributes selected in the panel's attribute map. Each entry of the constraint's inverse
	 * mapping gives one row: the key is an attribute type id, shown by name as the table column,
	 * and the value is written as the request alias.
	 */
	private static String[][] getConstraintMappingData() {
		final Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>> attList = parent.getAttributeTypeMap();
		final List<String[]> list = new ArrayList<String[]>();
		
		list.add(new String[] {"Objet type", "Catégorie attribut type", "Attribut type", "Colonne du tableau", "Alias de requête", "Options"});
		
		for (final IGTPObjectType obj : parent.getObjectTypeList()) {
			if (obj.getCalculConstraintMap() != null) {
				for (Map.Entry<String, List<IGTPAttributeType>> compoEntry : obj.getComposition().entrySet()) {
					for (final IGTPAttributeType att : compoEntry.getValue()) {
						final IGTPAttributeTypeCategory attCat = dataManager.getAttributeTypeCategory(compoEntry.getKey());
						if (attList.containsKey(attCat) && attList.get(attCat).contains(att)) {
							final IGTPCalculConstraint constraint = obj.getCalculConstraint(attCat, att);
							if (constraint != null) {
								final Map<String, String> map = constraint.getInverseMapping();
								if (map != null) {
									for (final Map.Entry<String, String> entry : map.entrySet()) {
										list.add(new String[] {obj.getName(), attCat.getName(), att.getName(), dataManager.getAttributeType(entry.getKey()).getName(), entry.getValue(), "MOD"});
									}
								}
							}
						}
					}
				}
			}
		}
		
		return list.toArray(new String[list.size()][]);
	}
	
	/**
	 * Same traversal as the mapping sheet, limited to types with a non-empty map. The formula goes
	 * through parseConstraintFormula to replace request and attribute ids with names; flags are
	 * "1" or "0", Modifiable being the negation of isReadOnly, and the A3D_ID column stays empty.
	 */
	private static String[][] getCalculConstraintData() {
		final Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>> attList = parent.getAttributeTypeMap();
		final List<String[]> list = new ArrayList<String[]>();
		
		list.add(new String[] {"A3D_ID", "Objet type", "Catégorie attribut type", "Attribut type", "Formule", "Chargement automatique", "Exécution à la création", "Modifiable", "Recalcul", "Exécution automatique", "Options"});
		
		for (final IGTPObjectType obj : parent.getObjectTypeList()) {
			if (A3DUtils.mapNotNullOrEmpty(obj.getCalculConstraintMap()))
				for (Map.Entry<String, List<IGTPAttributeType>> compoEntry : obj.getComposition().entrySet()) {
					for (final IGTPAttributeType att : compoEntry.getValue()) {
						final IGTPAttributeTypeCategory attCat = dataManager.getAttributeTypeCategory(compoEntry.getKey());
						if (attList.containsKey(attCat) && attList.get(attCat).contains(att)) {
							final IGTPCalculConstraint constraint = obj.getCalculConstraint(attCat, att);
							if (constraint != null)
								list.add(new String[] {null, obj.getName(), attCat.getName(), att.getName(), parseConstraintFormula(constraint.getFormula()), constraint.isAutoLoad() ? "1" : "0", constraint.isExecOnCreation() ? "1" : "0", !constraint.isReadOnly() ? "1" : "0", constraint.isRecalculer() ? "1" : "0", constraint.isAutomatic() ? "1" : "0", "MOD"});
						}
					}
				}
		}
		
		return list.toArray(new String[list.size()][]);
	}
	
	/**
	 * Same traversal for sequences; start and maximum values are written with String.valueOf, and
	 * the A3D_ID column stays empty.
	 */
	private static String[][] getSequenceData() {
		final Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>> attList = parent.getAttributeTypeMap();
		final List<String[]> list = new ArrayList<String[]>();
		
		list.add(new String[] {"A3D_ID", "Objet type", "Catégorie attribut type", "Attribut type", "Formule", "Valeur début", "Valeur max", "Options"});
		
		for (final IGTPObjectType obj : parent.getObjectTypeList()) {
			if (A3DUtils.mapNotNullOrEmpty(obj.getSequenceMap()))
				for (Map.Entry<String, List<IGTPAttributeType>> compoEntry : obj.getComposition().entrySet()) {
					for (final IGTPAttributeType att : compoEntry.getValue()) {
						final IGTPAttributeTypeCategory attCat = dataManager.getAttributeTypeCategory(compoEntry.getKey());
						if (attList.containsKey(attCat) && attList.get(attCat).contains(att)) {
							final IGTPObjectTypeSequence constraint = obj.getSequence(attCat, att);
							if (constraint != null)
								list.add(new String[] {null, obj.getName(), attCat.getName(), att.getName(), constraint.getFormula(), String.valueOf(constraint.getInitialValue()), String.valueOf(constraint.getMaxValue()), "MOD"});
						}
					}
				}
		}
		
		return list.toArray(new String[list.size()][]);
	}
	
	/**
	 * One row per query constraint; the request is looked up by its id for the name. Contextuelle
	 * and Intégré fiche objet are "1"/"0" from isContextual and isResult, and Taille is the stored
	 * height.
	 */
	private static String[][] getRequestConstraintData() {
		final Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>> attList = parent.getAttributeTypeMap();
		final List<String[]> list = new ArrayList<String[]>();
		
		list.add(new String[] {"Objet type", "Categorie attribut type", "Attribut type Requ\u00eate", "Requ\u00eate", "Contextuelle", "Intégré fiche objet", "Taille", "Options"});
		
		for (final IGTPObjectType obj : parent.getObjectTypeList()) 
			if (A3DUtils.mapNotNullOrEmpty(obj.getQueryConstraintMap()))
				for (Map.Entry<String, List<IGTPAttributeType>> compoEntry : obj.getComposition().entrySet()) {
					for (final IGTPAttributeType att : compoEntry.getValue()) {
						final IGTPAttributeTypeCategory attCat = dataManager.getAttributeTypeCategory(compoEntry.getKey());
						if (attList.containsKey(attCat) && attList.get(attCat).contains(att)) {
							final IGTPQueryConstraint constraint = obj.getQueryConstraint(attCat, att);
							if (constraint != null)
								list.add(new String[] {obj.getName(), attCat.getName(), att.getName(), dataManager.getRequest(constraint.getRequestId()).getName(), constraint.isContextual() ? "1" : "0", constraint.isResult() ? "1" : "0", constraint.getHeight(), "MOD"});
						}
					}
				}
		
		return list.toArray(new String[list.size()][]);
	}
	
	/**
	 * Same as the request assignments but for report constraints, adding the output format before
	 * the height.
	 */
	private static String[][] getReportConstraintData() {
		final Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>> attList = parent.getAttributeTypeMap();
		final List<String[]> list = new ArrayList<String[]>();
		
		list.add(new String[] {"Objet type", "Categorie attribut type", "Attribut type Etat", "Etat", "Contextuel", "Intégré fiche objet", "Format de sortie", "Taille", "Options"});
		
		for (final IGTPObjectType obj : parent.getObjectTypeList()) 
			if (A3DUtils.mapNotNullOrEmpty(obj.getReportConstraintMap()))
				for (Map.Entry<String, List<IGTPAttributeType>> compoEntry : obj.getComposition().entrySet()) {
					for (final IGTPAttributeType att : compoEntry.getValue()) {
						final IGTPAttributeTypeCategory attCat = dataManager.getAttributeTypeCategory(compoEntry.getKey());
						if (attList.containsKey(attCat) && attList.get(attCat).contains(att)) {
							final IGTPReportConstraint constraint = obj.getReportConstraint(attCat, att);
							if (constraint != null)
								list.add(new String[] {obj.getName(), attCat.getName(), att.getName(), dataManager.getEReport(constraint.getEtatId()).getName(), constraint.isContextual() ? "1" : "0", constraint.isResult() ? "1" : "0", constraint.getFormat(), constraint.getHeight(), "MOD"});
						}
					}
				}
		
		return list.toArray(new String[list.size()][]);
	}
	
	/**
	 * Loads each report's document by parsing its id as an int and writes one row per request and
	 * table name pair from getTableResult; a null result gives no rows.
	 */
	private static String[][] getReportRequestData() {
		final List<IGTPEReport> repList = parent.getEReportList();
		final List<String[]> list = new ArrayList<String[]>();
		
		list.add(new String[] {"Etat", "Requ\u00eate", "Nom table", "Options"});
		
		for (final IGTPEReport rep : repList) {
			final EtatLoadDocument etatDocument = new EtatLoadDocument(Integer.parseInt(rep.getId()));
			final List<EtatRequestAndTableName> tableList = etatDocument.getTableResult();
			if (tableList != null)
				for (final EtatRequestAndTableName table : tableList) {
					list.add(new String[] {rep.getName(), table.getRequestName(), table.getTableName(), "MOD"});
				}
		}
		
		return list.toArray(new String[list.size()][]);
	}

	/**
	 * Builds the classification sheet in two passes over the managers from
	 * getClassificationList(true). Pass one reads qsm[1] to learn under which type-11 objects each
	 * type-13 object may appear; pass two walks qsm[0] and fills rows by absolute cell index,
	 * because the header has fixed slots. The numbers switched on are the A3D ids of the nodes'
	 * object types.
	 */
	private static String[][] getClassificationData() {
		// usedCicId holds object ids whose attribute values were already written once;
		// usedCicUniqueId holds the path keys already emitted; validPathMap maps a type-13 object
		// id to the type-11 ids it was reached from in pass one.
		final List<String> usedCicId = new ArrayList<String>();
		final List<String> usedCicUniqueId = new ArrayList<String>();
		final Map<String, List<String>> validPathMap = new HashMap<String, List<String>>();

		// obj and fatherObj live outside the path loops; fatherObj is only read once a rule node
		// has set relType on the current path, and relType starts null on each path.
		IGTPObject obj = null;
		IGTPObject fatherObj = null;
		String cicUniqueId = "";
		String classifId = "";
		boolean isPathValid = false;
		
		// Maps each workspace unit name to its category name, used for Catégorie d'unité when the
		// unit enum text equals a unit name; with duplicate unit names the last one wins.
		final Map<String, String> unitMap = new HashMap<String, String>();
		for (final IGTPUnit u : parent.getWorkspace().getLstUnit())
			unitMap.put(u.getName(), dataManager.getUnitCategory(u.getCategoryId()).getName());
		
		final List<String[]> list = new ArrayList<String[]>();

		list.add(new String[] {null, "A3D_ID_classification principale", "Code classification principale", "Nom classification principale", "A3D_ID classification1", "Association figée classification1", "Code classification1", "Nom classification1", "A3D_ID classification2", "Association figée classification2", "Code classification2", "Nom classification2", "A3D_ID classification3", "Association figée classification3", "Code classification3", "Nom classification3", "Association figée classification4", "Code classification4", "Nom classification4", "A3D_ID classification5", "Association figée classification5", "Code classification5", "Nom classification5", "A3D_ID classification6", "Association figée classification6", "Code classification6", "Nom classification6", "A3D_ID classification7", "Association figée classification7", "Code classification7", "Nom classification7", "A3D_ID CIC Spécialisation", "Association figée CIC Classification", "Code CIC", "Nom CIC", "Code Spécialisation", "Nom Spécialisation", "Formule de spécialisation", "Durée vie Min", "Durée vie Max", "Cout forfaitaire", "P. rempl. / U", "U", "Garantie", "Caractéristiques", "Catégorie d'unité", "Options"});

		final IGTPQuickSearchManager[] qsm = parent.getClassificationList(true);
		
		// A null result yields a header-only sheet; otherwise both qsm[0] and qsm[1] are read.
		if (qsm != null) {
			for (final IGTPQuickSearchPath path : qsm[1].getPathList()) {
				classifId = "";
				// A path is read only up to its first type-12 node, so only type-13 nodes met
				// before any type-12 node are registered.
				isPathValid = true;
				for (final IGTPQuickSearchPathNode node : path.getPathNodeList()) {
					if (node.isObjectNode()) {
						obj = dataManager.getObject(node.getId());
						final IGTPObjectType objType = obj.getTheObjectType();
						switch (Integer.parseInt(objType.getA3DId())) {
							case 11:
								classifId = obj.getId();
								break;
							case 12:
								isPathValid = false;
								break;
							case 13:
								// Records the current type-11 id, which is "" if none was seen yet
								// on this path, against the type-13 object; the same pair can be
								// stored more than once.
								if (!validPathMap.containsKey(obj.getId()))
									validPathMap.put(obj.getId(), new ArrayList<String>());
								final List<String> classifList = validPathMap.get(obj.getId());
								classifList.add(classifId);
								break;
						}
						if (!isPathValid)
							break;
					}
				}
			}
			
			// Pass two: one shared row per path, with type-12 and type-13 nodes emitting copies of
			// it or the row itself.
			for (final IGTPQuickSearchPath path : qsm[0].getPathList()) {
				final List<String> row = new ArrayList<String>();
				IGTPRelationType relType = null;
				IGTPAttributeValue attributeValue;
				isPathValid = true;
				for (final IGTPQuickSearchPathNode node : path.getPathNodeList()) {
					if (node.isRuleNode()) {
						relType = dataManager.getRelationType(node.getId());
						continue;
					}
					if (node.isObjectNode()) {
						fatherObj = obj;
						obj = dataManager.getObject(node.getId());
						final IGTPObjectType objType = obj.getTheObjectType();
						// The fixed flag asks the previous object's container relation, for the
						// last relation type seen, whether it fixes this object; with no rule node
						// yet on the path it is "non".
						final String fixed;
						if (relType != null)
							fixed = fatherObj.getContainerRelation(relType).isFixedContent(obj.getId()) ? "oui" : "non";
						else fixed = "non";
						switch (Integer.parseInt(objType.getA3DId())) {
							// Type 10 fills cells 0 to 3 and restarts the path key as "<id>_".
							// Without a code in attribute ("1", "53") the path is abandoned: break
							// leaves only the switch, and the isPathValid check after it ends the
							// node loop.
							case 10:
								row.add(0, null);
								row.add(1, obj.getA3DId());
								attributeValue = obj.getA3DAttribute("1", "53").getValue();
								if (attributeValue != null)
									row.add(2, attributeValue.getValue());
								else {
									isPathValid = false;
									break;
								}
								row.add(3, obj.getName());
								cicUniqueId = obj.getId() + "_";
								break;
							// Each type-11 node appends four cells, so the k-th one fills 4k to
							// 4k+3, extends the key, and becomes classifId for the later type-13
							// check.
							case 11:
								row.add(obj.getA3DId());
								row.add(fixed);
								attributeValue = obj.getA3DAttribute("1", "53").getValue();
								if (attributeValue != null)
									row.add(attributeValue.getValue());
								else {
									isPathValid = false;
									break;
								}
								row.add(obj.getName());
								cicUniqueId += obj.getId() + "_";
								classifId = obj.getId();
								break;
							// The key now ends with this object's id and "_", and
							// parent.isClassificationValid decides on that key whether the path is
							// kept. Cells are padded with null up to index 30 so the CIC cells
							// land at 31 to 34 whatever number of levels preceded them.
							case 12:
								cicUniqueId += obj.getId() + "_";
								if (!parent.isClassificationValid(cicUniqueId)) {
									isPathValid = false;
									break;
								}
								for (int i = row.size() ; i < 31 ; i++)
									row.add(null);
								row.add(31, obj.getA3DId());
								row.add(32, fixed);
								attributeValue = obj.getA3DAttribute("1", "47").getValue();
								if (attributeValue != null)
									row.add(33, attributeValue.getValue());
								else
									row.add(33, null);
								row.add(34, obj.getName());
								// The type-12 row is emitted once per key, as a copy, so the
								// shared row can still receive the specialisation cells of a
								// following type-13 node.
								if (!usedCicUniqueId.contains(cicUniqueId)) {
									final List<String> cicRow = new ArrayList<String>(row);
									
									cicRow.add(35, null);
									cicRow.add(36, null);
									cicRow.add(37, null);

									// Attribute values are written only the first time this CIC
									// object is met and only if attributes ("1", "49") and ("1",
									// "50") have values; later occurrences and undefined ones get
									// "-" in cells 38 to 43 and null in 44 and 45.
									if (!usedCicId.contains(obj.getId()) && isCicAttributeDefined(obj)) {
										// Attribute ("1", "65") holds an enum-value id whose text
										// is used as the unit; getYearValue on 49 and 50 never
										// meets a null value because isCicAttributeDefined has
										// checked both.
										final String value = getValue(obj.getA3DAttribute("1", "65"));
										final String unit;
										if (A3DStringUtils.stringNotNullOrEmpty(value))
											unit = dataManager.getEnumValue(value).getValue(); //enum value
										else 
											unit = null;
										cicRow.add(38, obj.getA3DAttribute("1", "49").getValue().getYearValue());
										cicRow.add(39, obj.getA3DAttribute("1", "50").getValue().getYearValue());
										cicRow.add(40, obj.getA3DAttributeStringValue("1", "89"));
										cicRow.add(41, obj.getA3DAttributeStringValue("1", "48"));
										cicRow.add(42, unit);
										attributeValue = obj.getA3DAttribute("1", "51").getValue();
										if (attributeValue != null)
											cicRow.add(43, attributeValue.getYearValue());
										else
											cicRow.add(43, null);
										cicRow.add(44, obj.getA3DAttributeStringValue("1", "52"));
										cicRow.add(45, unit == null ? null : unitMap.get(unit));
										
										usedCicId.add(obj.getId());
									} else {
										cicRow.add(38, "-");
										cicRow.add(39, "-");
										cicRow.add(40, "-");
										cicRow.add(41, "-");
										cicRow.add(42, "-");
										cicRow.add(43, "-");
										cicRow.add(44, null);
										cicRow.add(45, null);
									}
									// cicRow ends with 47 cells, indexes 0 to 46, the width of the
									// header.
									cicRow.add(46, "MOD");
									
									list.add(cicRow.toArray(new String[cicRow.size()]));
									usedCicUniqueId.add(cicUniqueId);
								}
								break;
							// Type 13 completes the key without a trailing "_". A row is written
							// only if pass one saw this object under the current classifId and a
							// type-12 node has filled up to index 34; it reuses the shared row,
							// replacing cell 31 with this object's A3D id. The key is marked used
							// even when nothing was written, so later paths with the same key are
							// skipped.
							case 13:
								cicUniqueId += obj.getId();
								if (!usedCicUniqueId.contains(cicUniqueId)) {
									if (validPathMap.containsKey(obj.getId()) && validPathMap.get(obj.getId()).contains(classifId) && row.size() > 34) {
										row.remove(31);
										row.add(31, obj.getA3DId());
										
										// Unlike the type-12 branch, cells 38 and 39 take the
										// attributes' string values rather than year values, and
										// the formula in cell 37 goes through parseFormula without
										// object-type prefixes.
										if (isCicAttributeDefined(obj)) {
											final String value = getValue(obj.getA3DAttribute("1", "65"));
											final String unit;
											if (A3DStringUtils.stringNotNullOrEmpty(value))
												unit = dataManager.getEnumValue(value).getValue(); //enum value
											else
												unit = null;
											row.add(35, obj.getA3DAttributeStringValue("1", "47"));
											row.add(36, obj.getName());
											row.add(37, parseFormula(obj.getA3DAttributeStringValue("1", "67"), false));
											row.add(38, obj.getA3DAttributeStringValue("1", "49"));
											row.add(39, obj.getA3DAttributeStringValue("1", "50"));
											row.add(40, obj.getA3DAttributeStringValue("1", "89"));
											row.add(41, obj.getA3DAttributeStringValue("1", "48"));
											row.add(42, unit);
											attributeValue = obj.getA3DAttribute("1", "51").getValue();
											if (attributeValue != null)
												row.add(43, attributeValue.getYearValue());
											else
												row.add(43, null);
											row.add(44, obj.getA3DAttributeStringValue("1", "52"));
											row.add(45, unit == null ? null : unitMap.get(unit));
										} else {
											row.add(35, null);
											row.add(36, null);
											row.add(37, null);
											row.add(38, "-");
											row.add(39, "-");
											row.add(40, "-");
											row.add(41, "-");
											row.add(42, "-");
											row.add(43, "-");
											row.add(44, null);
											row.add(45, null);
										}
										
										row.add(46, "MOD");
										
										list.add(row.toArray(new String[row.size()]));
									}
									
									usedCicUniqueId.add(cicUniqueId);									
								}
								break;
						}
						if (!isPathValid)
							break;
					}
				}
			}
		}
		
		return list.toArray(new String[list.size()][]);
	}

	/**
	 * Builds the maintenance sheet from getClassificationList(false) with the same two passes as
	 * the classification sheet: pass one registers valid type-13 objects, pass two fills a prefix
	 * row per path and, at each type-14 node, writes one row per maintenance intervention of that
	 * node.
	 */
	private static String[][] getGammeMaintenanceData() {
		final List<String> usedCicId = new ArrayList<String>();

		final Map<String, List<String>> validPathMap = new HashMap<String, List<String>>();

		String cicUniqueId = "";
		// cicId is declared outside the path loop, so it keeps the last CIC or specialisation id
		// from earlier paths until a type-12 or type-13 node replaces it.
		String cicId = "";
		String classifId = "";
		boolean isPathValid = false;

		final List<String[]> list = new ArrayList<String[]>();

		list.add(new String[] {"MacroLot", "Lot", "Famille", "Code CIC", "Nom CIC", "Code Spécialisation", "Nom Specialisation", "A3D_ID Gamme", "Code gamme", "Libellé gamme", "Stratégie gamme", "A3D_ID intervention", "Libellé intervention", "Niveau de maintenance", "Code intervention", "Mois exécution", "Fréquence année", "Délai initial", "Début de validité", "Fin de validité", "Coût (\u0025)", "Délai d'avertissement", "Gain de vie année", "Qualification de l'intervenant", "Temps d'intervention théorique (heure)", "Coût horaire (euros)", "Date coût horaire", "Liste des actions", "Planning automatique", "Planning automatique sous contrat", "Demande de travaux automatique", "Demande de travaux automatique sous contrat", "Décalage temporel maximal", "Obligation réglementaire", "Options"});
		// Format hints for the columns filled by getFormattedLength (level 3 gives A$M$J, level 2
		// gives A$M) and getFormattedDate (JJ/MM/AAAA); createSheet is called with two header rows
		// so this row is styled as header too.
		list.add(new String[] {null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, "A$M$J", "A$M$J", "A$M", "A$M", null, "A$M$J", "A$M$J", null, null, null, "JJ/MM/AAAA", null, null, null, null, null, "A$M$J", null, null});
		
		final IGTPQuickSearchManager[] qsm = parent.getClassificationList(false);
		
		if (qsm != null) {
			for (final IGTPQuickSearchPath path : qsm[1].getPathList()) {
				classifId = "";
				isPathValid = true;
				for (final IGTPQuickSearchPathNode node : path.getPathNodeList()) {
					if (node.isObjectNode()) {
						final IGTPObject obj = dataManager.getObject(node.getId());
						final IGTPObjectType objType = obj.getTheObjectType();
						switch (Integer.parseInt(objType.getA3DId())) {
							case 11:
								classifId = obj.getId();
								break;
							case 12:
								isPathValid = false;
								break;
							case 13:
								if (!validPathMap.containsKey(obj.getId()))
									validPathMap.put(obj.getId(), new ArrayList<String>());
								final List<String> classifList = validPathMap.get(obj.getId());
								classifList.add(classifId);
								break;
						}
						if (!isPathValid)
							break;
					}
				}
			}
			
			for (final IGTPQuickSearchPath path : qsm[0].getPathList()) {
				isPathValid = true;
				final List<String> row = new ArrayList<String>();
				for (final IGTPQuickSearchPathNode node : path.getPathNodeList()) {
					if (node.isObjectNode()) {
						final IGTPObject obj = dataManager.getObject(node.getId());
						final IGTPObjectType objType = obj.getTheObjectType();
						switch (Integer.parseInt(objType.getA3DId())) {
							case 10:
								cicUniqueId = obj.getId() + "_";
								break;
							// Type-11 names are appended one per level into cells 0 to 2
							// (MacroLot, Lot, Famille); the padding at type 12 fills missing
							// levels with null.
							case 11:
								row.add(obj.getName());
								cicUniqueId += obj.getId() + "_";
								classifId = obj.getId();
								break;
							case 12:
								cicUniqueId += obj.getId() + "_";
								if (!parent.isClassificationValid(cicUniqueId)) {
									isPathValid = false;
									break;
								}
								for (int i = row.size() ; i < 3 ; i++)
									row.add(null);
								row.add(3, getValue(obj.getA3DAttribute("1", "47")));
								row.add(4, obj.getName());
								cicId = obj.getId();
								break;
							// A type-13 node must be registered in pass one under the current
							// classifId and follow a type-12 node, which leaves the row at least
							// five cells long; otherwise the whole path is dropped. When accepted,
							// its id replaces the CIC id in cicId.
							case 13:
								cicUniqueId += obj.getId();
								if (validPathMap.containsKey(obj.getId()) && validPathMap.get(obj.getId()).contains(classifId) && row.size() >= 5) {
									row.add(5, getValue(obj.getA3DAttribute("1", "47")));
									row.add(6, obj.getName());
									cicId = obj.getId();
								} else {
									isPathValid = false;
									break;
								}
								break;
							// Each CIC or specialisation exports the interventions of one gamme:
							// once its id is in usedCicId, any later type-14 node with the same
							// cicId ends its path. Cells 7 to 10 then receive the gamme's A3D id,
							// code, label and strategy.
							case 14:
								if (cicId != null && usedCicId.contains(cicId)) {
									isPathValid = false;
									break;
								}
								for (int i = row.size() ; i < 7 ; i++)
									row.add(null);
								row.add(7, obj.getA3DId());
								row.add(8, getValue(obj.getA3DAttribute("7", "86")));
								row.add(9, getValue(obj.getA3DAttribute("7", "4")));
								String value = getValue(obj.getA3DAttribute("7", "12"));
								if (A3DStringUtils.stringNotNullOrEmpty(value))
									row.add(10, dataManager.getEnumValue(value).getValue());
								else
									row.add(10, null);
								
								// The gamme's GMAO object is fetched through GMAODataManager and
								// cast to MaintenanceGamme; one row per intervention in its map,
								// in the map's iteration order.
								final Map<String, GMAOObject> map = ((MaintenanceGamme)GMAODataManager.getDataManager().getGMAOObject(obj)).getMaintenanceInterventionMap();
								for (final GMAOObject intervention : map.values()) {
									final IGTPObject objInterv = intervention.getObject();
									value = getValue(objInterv.getA3DAttribute("9", "9"));
									final String level;
									if (A3DStringUtils.stringNotNullOrEmpty(value))
										level = dataManager.getEnumValue(value).getValue(); //enum value
									else 
										level = "";
									// Interventions whose level enum text is "5" are left out; an
									// unset level becomes "" and is kept.
									if (level.equals("5"))
										continue;
									// Each intervention gets its own copy of the prefix row so
									// cells of different interventions do not accumulate.
									final List<String> newRow = new ArrayList<String>(row);
									newRow.add(objInterv.getA3DId());
									newRow.add(getValue(objInterv.getA3DAttribute("9", "4")));
									newRow.add(level);
									newRow.add(getValue(objInterv.getA3DAttribute("9", "87")));
									
									value = getValue(objInterv.getA3DAttribute("9", "66"));
									if (A3DStringUtils.stringNotNullOrEmpty(value))
										newRow.add(dataManager.getEnumValue(value).getValue());
									else 
										newRow.add(null);
									
									// Frequency and initial delay use three parts
									// (year$month$day), start and end of validity two
									// (year$month), matching the hint row.
									newRow.add(getFormattedLength(objInterv.getA3DAttribute("9", "55"), 3));
									newRow.add(getFormattedLength(objInterv.getA3DAttribute("9", "324"), 3));
									newRow.add(getFormattedLength(objInterv.getA3DAttribute("9", "56"), 2));
									newRow.add(getFormattedLength(objInterv.getA3DAttribute("9", "57"), 2));
									newRow.add(getValue(objInterv.getA3DAttribute("7", "58")));
									newRow.add(getFormattedLength(objInterv.getA3DAttribute("9", "59"), 3));
									newRow.add(getFormattedLength(objInterv.getA3DAttribute("9", "60"), 3));
									newRow.add(getValue(objInterv.getA3DAttribute("7", "61")));
									newRow.add(getValue(objInterv.getA3DAttribute("7", "62")));
									newRow.add(getValue(objInterv.getA3DAttribute("7", "88")));
									newRow.add(getFormattedDate(getValue(objInterv.getA3DAttribute("7", "326"))));
									
									final List<String> actions = new ArrayList<String>();
									
									// Actions come from a table attribute: the value of the second
									// cell of each table row, joined with line breaks into a
									// single cell.
									final IGTPAttribute attribute = objInterv.getA3DAttribute("7", "10");
									final IGTPAttributeValue attributeValue;
									if (attribute != null && (attributeValue = attribute.getValue()) != null) {
										for (int i = 0 ; i < attributeValue.getRowCount() ; i++)
											actions.add(attributeValue.getRow(i).get(1).getValue().getValue()); 
										
										newRow.add(A3DUtils.join(actions, "\n"));
									} else
										newRow.add(null);
									
									newRow.add(getValue(objInterv.getA3DAttribute("10", "327")));
									newRow.add(getValue(objInterv.getA3DAttribute("10", "336")));
									newRow.add(getValue(objInterv.getA3DAttribute("10", "328")));
									newRow.add(getValue(objInterv.getA3DAttribute("10", "337")));
									
									newRow.add(getFormattedLength(objInterv.getA3DAttribute("10", "329"), 3));
									newRow.add(getValue(objInterv.getA3DAttribute("9", "539")));
									
									newRow.add("MOD");
									
									list.add(newRow.toArray(new String[newRow.size()]));
								}
								
								// Marked after all interventions of this gamme, so only the first
								// type-14 node reached for a given CIC or specialisation writes
								// rows.
								if (cicId != null)
									usedCicId.add(cicId);
								break;
						}
						if (!isPathValid)
							break;
					}
				}
			}
		}
		
		return list.toArray(new String[list.size()][]);
	}
	
	/**
	 * Builds the regulation sheet from getObligationList(true), one row per type-472 node on a
	 * path. Nodes of types 469 and 468 before it supply the family cells; the row is then padded
	 * to 33 cells and the obligation cells appended, giving the 42 header columns.
	 */
	private static String[][] getObligationReglementaireData() {
		final List<String[]> list = new ArrayList<String[]>();

		IGTPObject obj = null;
		IGTPObject fatherObj = null;
		
		list.add(new String[] {null, "Code OR", "A3D_ID_famille principale", "Code famille principale", "Nom famille principale", "A3D_ID famille1", "Association figée famille1", "Code famille1", "Nom famille1", "A3D_ID famille2", "Association figée famille2", "Code famille2", "Nom famille2", "A3D_ID famille3", "Association figée famille3", "Code famille3", "Nom famille3", "A3D_ID famille4", "Association figée famille4", "Code famille4", "Nom famille4", "A3D_ID famille5", "Association figée famille5", "Code famille5", "Nom famille5", "A3D_ID famille6", "Association figée famille6", "Code famille6", "Nom famille6", "A3D_ID famille7", "Association figée famille7", "Code famille7", "Nom famille7", "A3D_ID Obligation", "Association figée Obligation famille", "Ancien code", "Code Obligation", "Nom Obligation", "Libellé Obligation", "Résumé Obligation", "Obligation active", "Options"});

		final IGTPQuickSearchManager qsm = parent.getObligationList(true);
		
		if (qsm != null) {
			for (final IGTPQuickSearchPath path : qsm.getPathList()) {
				final List<String> row = new ArrayList<String>();
				IGTPRelationType rel = null;
				for (final IGTPQuickSearchPathNode node : path.getPathNodeList()) {
					if (node.isRuleNode()) {
						rel = dataManager.getRelationType(node.getId());
						continue;
					}
					if (node.isObjectNode()) {
						fatherObj = obj;
						obj = dataManager.getObject(node.getId());
						final IGTPObjectType objType = obj.getTheObjectType();
						final String fixed;
						if (rel != null)
							fixed = fatherObj.getContainerRelation(rel).isFixedContent(obj.getId()) ? "oui" : "non";
						else fixed = "non";
						switch (Integer.parseInt(objType.getA3DId())) {
							// Each type-468 node appends four cells: A3D id, fixed flag, then
							// attributes ("8", "494") and ("8", "499").
							case 468:
								row.add(obj.getA3DId());
								row.add(fixed);
								row.add(getValue(obj.getA3DAttribute("8", "494")));
								row.add(getValue(obj.getA3DAttribute("8", "499")));
								break;
							// A type-469 node appends five cells: two nulls, its A3D id and the
							// two attributes; on an empty row these fill indexes 0 to 4.
							case 469:
								row.add(null);
								row.add(null);
								row.add(obj.getA3DId());
								row.add(getValue(obj.getA3DAttribute("8", "494")));
								row.add(getValue(obj.getA3DAttribute("8", "499")));
								break;
							// Pads to index 32, replaces cell 1 with the obligation code ("8",
							// "495"), then appends nine cells at 33 to 41. The row stays in use
							// after being added, so any further type-472 node on the same path
							// would append after it.
							case 472:
								for (int i = row.size() ; i < 33 ; i++)
									row.add(null);
								row.remove(1);
								row.add(1, getValue(obj.getA3DAttribute("8", "495")));
								row.add(obj.getA3DId());
								row.add(fixed);
								row.add(null);
								row.add(getValue(obj.getA3DAttribute("8", "495")));
								row.add(null);
								row.add(getValue(obj.getA3DAttribute("8", "499")));
								row.add(getValue(obj.getA3DAttribute("8", "493")));
								row.add(getValue(obj.getA3DAttribute("8", "502")));
								row.add("MOD");
								list.add(row.toArray(new String[row.size()]));
								break;
						}
					}
				}
			}
		}
		
		return list.toArray(new String[list.size()][]);
	}
	
	/**
	 * For every type-472 object on the paths of getObligationList(false), writes one row per
	 * perimeter of its Regulation: obligation code, perimeter A3D id and label, the code of the
	 * perimeter's target CIC, and the parent object types named through getFatherOT.
	 */
	private static String[][] getPerimetreORData() {
		final List<String[]> list = new ArrayList<String[]>();

		IGTPObject obj = null;
		
		list.add(new String[] {null, "Code Obligation réglementaire", "A3D_ID Périmètre", "Libellé Périmètre", "Code CIC", "Objets types parents", "Options"});

		final IGTPQuickSearchManager qsm = parent.getObligationList(false);
		
		if (qsm != null) {
			for (final IGTPQuickSearchPath path : qsm.getPathList()) {
				final List<String> row = new ArrayList<String>();
				for (final IGTPQuickSearchPathNode node : path.getPathNodeList()) {
					if (node.isObjectNode()) {
						obj = dataManager.getObject(node.getId());
						final IGTPObjectType objType = obj.getTheObjectType();
						if (objType.getA3DId().equals("472")) {
							row.add(null);
							row.add(getValue(obj.getA3DAttribute("8", "495")));
							
							// The GMAO object of a type-472 object must be a Regulation, and each
							// perimeter's a RegulationPerimeter, or the casts throw and the whole
							// export returns null.
							final Map<String, GMAOObject> rules = ((Regulation)GMAODataManager.getDataManager().getGMAOObject(obj)).getPerimeterMap();
							for (final GMAOObject perimeter : rules.values()) {
								final List<String> newRow = new ArrayList<String>(row);
								
								newRow.add(perimeter.getObject().getA3DId());
								newRow.add(perimeter.getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_LIBELLE_A3D_ID));
								
								final GMAOObject perimeterCic = ((RegulationPerimeter) GMAODataManager.getDataManager().getGMAOObject(perimeter.getObject())).getTargetCIC();
								newRow.add(perimeterCic.getA3DAttributeStringValue("1", "47"));
								newRow.add(getFatherOT(perimeter.getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_PARENT_OBJ_TYPE_A3D_ID)));
								
								newRow.add("MOD");
								list.add(newRow.toArray(new String[newRow.size()]));
							}
						}
					}
				}
			}
		}
		
		return list.toArray(new String[list.size()][]);
	}
	
	/**
	 * Per type-472 object and perimeter, first writes the interventions attached directly to the
	 * perimeter with the four rule cells empty, then, for each condition rule numbered from 1,
	 * writes that rule's interventions after its order, A3D id, label and parsed condition.
	 */
	private static String[][] getInterventionData() {
		final List<String[]> list = new ArrayList<String[]>();

		IGTPObject obj = null;
		
		list.add(new String[] {null, "Code Obligation", "Libellé Périmètre", "Ordre règle", "A3D_ID Règle", "Libellé Règle", "Condition Règle", "A3D_ID Intervention", "Ancien Code Intervention", "Code Intervention", "Libellé Intervention", "Résumé Intervention", "Niveau de maintenance", "Niveau réglementaire", "Mois d'exécution", "Fréquence", "Date butoir", "Délai initial", "Début de validité", "Fin de validité", "Délai d'avertissement", "Gain de vie", "Contrat obligatoire", "Coût (\u0025)", "Qualification de l'intervenant", "Temps d'intervention théorique", "Coût horaire", "Date coût horaire", "Liste des actions", "Planning automatique", "Planning automatique sous contrat", "Demande de travaux automatique", "Demande de travaux automatique sous contrat", "Options"});

		final IGTPQuickSearchManager qsm = parent.getObligationList(false);
		
		if (qsm != null) {
			for (final IGTPQuickSearchPath path : qsm.getPathList()) {
				final List<String> row = new ArrayList<String>();
				for (final IGTPQuickSearchPathNode node : path.getPathNodeList()) {
					if (node.isObjectNode()) {
						obj = dataManager.getObject(node.getId());
						final IGTPObjectType objType = obj.getTheObjectType();
						if (objType.getA3DId().equals("472")) {
							row.add(null);
							row.add(getValue(obj.getA3DAttribute("8", "495")));
							
							final Map<String, GMAOObject> rules = ((Regulation)GMAODataManager.getDataManager().getGMAOObject(obj)).getPerimeterMap();
							for (final GMAOObject perimeter : rules.values()) {
								final List<String> newRow = new ArrayList<String>(row);

								newRow.add(perimeter.getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_LIBELLE_A3D_ID));
								
								final Map<String, GMAOObject> interventions = ((RegulationPerimeter)GMAODataManager.getDataManager().getGMAOObject(perimeter.getObject())).getInterventionMap();
								for (final GMAOObject intervention : interventions.values()) {
									final List<String> intervRow = new ArrayList<String>(newRow);

									// Four nulls fill the Ordre, A3D_ID Règle, Libellé Règle and
									// Condition Règle columns, so setInterventionRow starts at
									// index 7 in both branches.
									intervRow.add(null);
									intervRow.add(null);
									intervRow.add(null);
									intervRow.add(null);
									
									setInterventionRow(intervention, intervRow);
									
									list.add(intervRow.toArray(new String[intervRow.size()]));
								}
								
								// Rule order counts conditions in the map's iteration order and
								// restarts at 1 for each perimeter.
								int number = 1;
								final Map<String, GMAOObject> rules2 = ((RegulationPerimeter)GMAODataManager.getDataManager().getGMAOObject(perimeter.getObject())).getConditionMap();
								for (final GMAOObject rule : rules2.values()) {
									final List<String> ruleRow = new ArrayList<String>(newRow);
									
									ruleRow.add(String.valueOf(number++));
									ruleRow.add(rule.getObject().getA3DId());
									ruleRow.add(rule.getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_LIBELLE_A3D_ID));
									// parseFormula keeps the object-type part here (true),
									// replacing its id with the type's name.
									ruleRow.add(parseFormula(rule.getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_CONDITIONS_A3D_ID), true));

									final Map<String, GMAOObject> interventions2 = ((RegulationCondition)GMAODataManager.getDataManager().getGMAOObject(rule.getObject())).getInterventionMap();
									for (final GMAOObject intervention : interventions2.values()) {
										final List<String> intervRow = new ArrayList<String>(ruleRow);
										
										setInterventionRow(intervention, intervRow);
										
										list.add(intervRow.toArray(new String[intervRow.size()]));
									}
								}
							}
						}
					}
				}
			}
		}
		
		return list.toArray(new String[list.size()][]);
	}
	
	/**
	 * Resets textsValue on every call, so createTextFile uses the list of the last createExcel.
	 * For each type-472 object, table attribute ("8", "492") yields one row per table row: label
	 * from its first cell, file from its second, and an order number from 1.
	 */
	private static String[][] getTextData() {
		textsValue = new ArrayList<IGTPAttributeValue>();
		final List<String[]> list = new ArrayList<String[]>();

		list.add(new String[] {null, "Code Obligation", "Libellé texte", "Fichier texte", "Ordre", "Options"});

		final IGTPQuickSearchManager qsm = parent.getObligationList(false);
		
		if (qsm != null) {
			for (final IGTPQuickSearchPath path : qsm.getPathList()) {
				final List<String> row = new ArrayList<String>();
				for (final IGTPQuickSearchPathNode node : path.getPathNodeList()) {
					if (node.isObjectNode()) {
						IGTPObject obj = dataManager.getObject(node.getId());
						final IGTPObjectType objType = obj.getTheObjectType();
						if (objType.getA3DId().equals("472")) {
							row.add(null);
							row.add(getValue(obj.getA3DAttribute("8", "495")));
							
							final IGTPAttribute attribute = obj.getA3DAttribute("8", "492");
							
							final IGTPAttributeValue value;
							if (attribute != null && (value = attribute.getValue()) != null) {
								int number = 1;
								for (int i = 0 ; i < value.getRowCount() ; i++) {
									final List<String> newRow = new ArrayList<String>(row);
									final List<IGTPAttribute> tableList = value.getRow(i);
									// A table row with fewer than two cells, or with a null cell
									// or value, ends reading the whole table for this object, not
									// just that row; order numbers therefore never skip.
									if (tableList == null || tableList.size() < 2)
										break;
									IGTPAttribute tableAttribute = tableList.get(0);
									if (tableAttribute == null)
										break;
									IGTPAttributeValue tableValue = tableAttribute.getValue();
									if (tableValue == null)
										break;
									newRow.add(tableValue.getValue());
									
									tableAttribute = tableList.get(1);
									if (tableAttribute == null)
										break;
									tableValue = tableAttribute.getValue();
									if (tableValue == null)
										break;
									
									// The value object itself is kept, not its text, because
									// createTextFile needs its file id as well as its name.
									textsValue.add(tableValue);
									
									newRow.add(tableValue.getValue());
									newRow.add(String.valueOf(number));
									
									newRow.add("MOD");
									list.add(newRow.toArray(new String[newRow.size()]));
									
									number++;
								}						
							}
						}
					}
				}
			}
		}
		
		return list.toArray(new String[list.size()][]);
	}
	
	/**
	 * Appends the 27 intervention cells that follow the 7 cells callers place first, so rows end
	 * at index 33 with "MOD". Enum-valued attributes (level, regulatory level, month) are resolved
	 * to their text and dates go through getFormattedDate; unlike the maintenance sheet, level "5"
	 * is kept and durations stay raw strings.
	 */
	private static void setInterventionRow(final GMAOObject intervention, final List<String> intervRow) {
		intervRow.add(intervention.getObject().getA3DId());
		// Ancien Code Intervention is left empty.
		intervRow.add(null);
		intervRow.add(intervention.getA3DAttributeStringValue("9", "87"));
		intervRow.add(intervention.getA3DAttributeStringValue("9", "4"));
		intervRow.add(intervention.getA3DAttributeStringValue("9", "493"));
		String value = intervention.getA3DAttributeStringValue("9", "9");
		final String level;
		if (A3DStringUtils.stringNotNullOrEmpty(value))
			level = dataManager.getEnumValue(value).getValue(); //enum value
		else 
			level = "";
		intervRow.add(level);
		value = intervention.getA3DAttributeStringValue("9", "536");
		if (A3DStringUtils.stringNotNullOrEmpty(value))
			intervRow.add(dataManager.getEnumValue(value).getValue());
		else 
			intervRow.add(null);
		
		value = intervention.getA3DAttributeStringValue("9", "66");
		if (A3DStringUtils.stringNotNullOrEmpty(value))
			intervRow.add(dataManager.getEnumValue(value).getValue());
		else 
			intervRow.add(null);
		
		intervRow.add(intervention.getA3DAttributeStringValue("9", "349"));
		intervRow.add(getFormattedDate(intervention.getA3DAttributeStringValue("9", "489")));
		intervRow.add(intervention.getA3DAttributeStringValue("9", "324"));
		intervRow.add(intervention.getA3DAttributeStringValue("9", "56"));
		intervRow.add(intervention.getA3DAttributeStringValue("9", "57"));
		intervRow.add(intervention.getA3DAttributeStringValue("9", "59"));
		intervRow.add(intervention.getA3DAttributeStringValue("9", "60"));
		intervRow.add(intervention.getA3DAttributeStringValue("9", "491"));
		intervRow.add(intervention.getA3DAttributeStringValue("8", "58"));
		intervRow.add(intervention.getA3DAttributeStringValue("8", "61"));
		intervRow.add(intervention.getA3DAttributeStringValue("8", "62"));
		intervRow.add(intervention.getA3DAttributeStringValue("8", "88"));
		intervRow.add(getFormattedDate(intervention.getA3DAttributeStringValue("8", "326")));
		
		final List<String> actions = new ArrayList<String>();
		// Same action extraction as the maintenance sheet: second cell of each table row, joined
		// with line breaks.
		final IGTPAttributeValue attributeValue = intervention.getA3DAttributeValue("8", "10");
		if (attributeValue != null) {
			for (int i = 0 ; i < attributeValue.getRowCount() ; i++)
				actions.add(attributeValue.getRow(i).get(1).getValue().getValue()); 
			
			intervRow.add(A3DUtils.join(actions, "\n"));
		} else
			intervRow.add(null);
		
		intervRow.add(intervention.getA3DAttributeStringValue("10", "327"));
		intervRow.add(intervention.getA3DAttributeStringValue("10", "336"));
		intervRow.add(intervention.getA3DAttributeStringValue("10", "328"));
		intervRow.add(intervention.getA3DAttributeStringValue("10", "337"));
		
		intervRow.add("MOD");
	}
	
	//utils
	private static String getDefaultValue(final IGTPAttributeType att) {
		// Formats an attribute type's default for export: a null or empty default gives null,
		// durations and enum types are converted below, and every other type returns the raw
		// default.
		if (att.getDefaultValue() == null || att.getDefaultValue().length() == 0)
			return null;
		switch (att.getTypeAsInt()) {
			// Type 3: the default holds "$"-separated parts in Y, M, D, H order, and the
			// constraint's min string lists which to keep. With default "2$6$0$1" and min "YH" the
			// result is "2$1"; letters other than Y, M, D and H are ignored.
			case 3: {
				final String[] duree = att.getDefaultValue().split("\\$");
				final List<String> res = new ArrayList<String>();
				for (String format = att.getConstraint().getMin() ; format.length() > 0; format = format.substring(1, format.length())) {
					switch (format.charAt(0)) {
						case 'Y': res.add(duree[0]); break;
						case 'M': res.add(duree[1]); break;
						case 'D': res.add(duree[2]); break;
						case 'H': res.add(duree[3]); break;
					}
				}
				return A3DUtils.join(res, "$");
			}
			case 6:
			case 17:
			{
				// Types 6 and 17 hold one enum-value id: the value's text if it resolves,
				// otherwise the raw id.
				final IGTPEnumValue defaultEnum = att.getConstraint().getEnumValue(att.getDefaultValue());
				return defaultEnum != null ? defaultEnum.getValue() : att.getDefaultValue();
			}
			// Type 7 holds "$"-separated ids; each is replaced by the enum value's name (getName,
			// where the single-enum case uses getValue) or kept as is, then rejoined with "$".
			case 7: {
				final List<String> values = new ArrayList<String>();
				for (final String s : att.getDefaultValue().split("\\$")) {
					final IGTPEnumValue enumValue = att.getConstraint().getEnumValue(s);
					if (enumValue != null)
						values.add(enumValue.getName());
					else
						values.add(s);
				}
				return A3DUtils.join(values, "$");
			}
		}
		return att.getDefaultValue();
	}
	
	/**
	 * Width comes from the longest line: two parent columns plus three per filtered level. A
	 * longest line of 8 cells gives (8 - 2) / 3 = 2 levels, headed "Enumération fille" and
	 * "Enumération fille 2"; an empty list gives 0 levels because Java integer division truncates
	 * -2 / 3 to 0.
	 */
	private static String[] getFilteredEnumHeader(final List<String[]> list) {
		int max = 0;
		
		for (final String[] line : list)
			if (line.length > max)
				max = line.length;
		
		final List<String> res = new ArrayList<String>();
		
		res.add("Enumération mere");
		res.add("Valeur mere");
		
		for (int i = 1 ; i <= (max - 2) / 3 ; i++) {
			res.add("A3D_ID");
			res.add("Enumération fille" + (i > 1 ? " " + i : ""));
			res.add("Valeur fille" + (i > 1 ? " " + i : ""));
		}
		
		return res.toArray(new String[res.size()]);
	}
	
	private static void addObjectFormulas(final HSSFSheet sheet) {
		// Starts at row 1 to skip the header and stops at the first missing row. For row index 1
		// the formula checks $E2, the Objet name, against the Conteneur and Contenu columns E:F of
		// Relations rows 2 to 10000, giving "Oui" when the type appears there; relations written
		// below row 10000 are not counted.
		for (int index = 1 ; sheet.getRow(index) != null ; index++) {
			A3DXLSUtils.getCell(sheet, index, MappingExcelUtils.getColIndexFromLetter("Q")).setCellFormula("IF(COUNTIF(Relations!$E$2:$F$10000, $E" + (index + 1) + ")>0, \"Oui\", \"Non\")");
		}
	}
	
	/**
	 * Callers rely on this before calling getYearValue on both values; it expects both attributes
	 * to exist on the object.
	 */
	private static boolean isCicAttributeDefined(final IGTPObject obj) {
		return obj.getA3DAttribute("1", "49").getValue() != null && obj.getA3DAttribute("1", "50").getValue() != null;
	}
	
	/**
	 * Maps the node type codes RUL and LNK to REL and LINK; any other code is exported unchanged.
	 */
	private static String getNodeType(final IGTPViewTypeNode node) {
		final String type = node.getType();
		if (type.equals("RUL"))
			return "REL";
		else if (type.equals("LNK"))
			return "LINK";
		return type;
	}
	
	/**
	 * "Aucune" stands for an attribute type without a unit, as in the Objets sheet.
	 */
	private static String getUnit(final IGTPAttributeType att) {
		if (att.getUnit() == null)
			return "Aucune";
		return att.getUnit().getName();
	}
	
	//request
	public static String getProperFileName(String name) {
		// Slashes of either kind become "_" so a name cannot create a subdirectory; NFD splits
		// accented letters into a base letter plus combining marks U+0300 to U+036F, which are
		// then removed. "Requête/Mois" gives "Requete_Mois.txt".
		name = name.replace('/', '_').replace('\\', '_');
		return Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("[\u0300-\u036f]", "") + ".txt";
	}
	
	@SuppressWarnings("nls")
	private static void changeRequestIdToName(final Node node) {
		// Depth-first over all descendants, replacing ids with names in place: objId on object
		// elements, attId, attIdCategory and attTableId on attribute, userCondition and condition
		// elements, searchValue on conditions, and sourceId, targetId and relationId on links. A
		// missing expected attribute makes getNamedItem return null, and the exception makes
		// createRequestFile return false.
		final NodeList nodeList = node.getChildNodes();
        String objId;
        String objId2;
        String attId;
        String tableId;
        String attCatId;
        String rel;
        Node node2;
        for (int j = 0 ; j < nodeList.getLength() ; j++) {
        	node2 = nodeList.item(j);
            if (node2.getNodeName().equals("object")) {
            	objId = node2.getAttributes().getNamedItem("objId").getTextContent();
            	node2.getAttributes().getNamedItem("objId").setTextContent(dataManager.getObjectType(objId).getName());
            }
            if (node2.getNodeName().equals("attribute") || node2.getNodeName().equals("userCondition")) {
            	attId = node2.getAttributes().getNamedItem("attId").getTextContent();
            	node2.getAttributes().getNamedItem("attId").setTextContent(dataManager.getAttributeType(attId).getName());
            	//attCatId
            	attCatId = node2.getAttributes().getNamedItem("attIdCategory").getTextContent();
            	// A category id that does not resolve is left as the id instead of failing.
            	if (dataManager.getAttributeTypeCategory(attCatId) != null)
            		node2.getAttributes().getNamedItem("attIdCategory").setTextContent(dataManager.getAttributeTypeCategory(attCatId).getName());
            	//tableId
            	tableId = node2.getAttributes().getNamedItem("attTableId").getTextContent();
            	// "-1" marks the absence of a table column and is left unchanged.
            	if (!tableId.equals("-1")) {
            		node2.getAttributes().getNamedItem("attTableId").setTextContent(dataManager.getAttributeType(tableId).getName());
            	}           	
            }
            if (node2.getNodeName().equals("condition")) {
            	// attId keeps the original id after the rewrite, which is why the type checks
            	// below can still look the attribute type up by id.
            	attId = node2.getAttributes().getNamedItem("attId").getTextContent();
            	node2.getAttributes().getNamedItem("attId").setTextContent(dataManager.getAttributeType(attId).getName());
            	//attCatId
            	attCatId = node2.getAttributes().getNamedItem("attIdCategory").getTextContent();
            	if (dataManager.getAttributeTypeCategory(attCatId) != null)
                	node2.getAttributes().getNamedItem("attIdCategory").setTextContent(dataManager.getAttributeTypeCategory(attCatId).getName());
            	//tableId
            	tableId = node2.getAttributes().getNamedItem("attTableId").getTextContent();
            	if (!tableId.equals("-1")) {
            		node2.getAttributes().getNamedItem("attTableId").setTextContent(dataManager.getAttributeType(tableId).getName());
            	}    
            	// searchValue is translated only when an operator attribute is present.
            	if (node2.getAttributes().getNamedItem("operator") != null) {
                	// For types 6 and 17 the value is a comma-separated list of enum ids, rejoined
                	// with "#,#" using the enum names; ids that do not resolve are dropped, so ids
                	// "3,8" naming A and B give "A#,#B".
                	if (dataManager.getAttributeType(attId).getTypeAsInt() == 6 || dataManager.getAttributeType(attId).getTypeAsInt() == 17) {
                		final String value = node2.getAttributes().getNamedItem("searchValue").getTextContent();
                		final String[] values = value.split(",");
                		String valueEnd = "";
                		for (int i = 0 ; i < values.length ; i++) {
                			IGTPEnumValue enumValue = dataManager.getEnumValue(values[i]); 
                			if (enumValue != null) {
                				if (valueEnd.length() > 0)
                					valueEnd += "#,#";
                				valueEnd += enumValue.getName();
                			}
                		}
                		node2.getAttributes().getNamedItem("searchValue").setTextContent(valueEnd);
                	}
                	// Type 7 values are "$"-separated and rejoined with "$", with unresolved ids
                	// dropped the same way.
                	if (dataManager.getAttributeType(attId).getTypeAsInt() == 7) {
                		final String value = node2.getAttributes().getNamedItem("searchValue").getTextContent();
                		final String[] values = value.split("\\$");
                		String valueEnd = "";
                		for (int i = 0 ; i < values.length ; i++) {
                			IGTPEnumValue enumValue = dataManager.getEnumValue(values[i]); 
                			if (enumValue != null) {
                				if (valueEnd.length() > 0)
                					valueEnd += "$";
                				valueEnd += enumValue.getName();
                			}
                		}
                		node2.getAttributes().getNamedItem("searchValue").setTextContent(valueEnd);
                	}
            	}
            }
            if (node2.getNodeName().equals("link")) {
            	objId = node2.getAttributes().getNamedItem("sourceId").getTextContent();
            	node2.getAttributes().getNamedItem("sourceId").setTextContent(dataManager.getObjectType(objId).getName());
            	objId2 = node2.getAttributes().getNamedItem("targetId").getTextContent();
            	node2.getAttributes().getNamedItem("targetId").setTextContent(dataManager.getObjectType(objId2).getName());
            	rel = node2.getAttributes().getNamedItem("relationId").getTextContent();
            	node2.getAttributes().getNamedItem("relationId").setTextContent(dataManager.getRelationType(rel).getName());
	        }
            // Recurses into every child whatever its name, so matching elements are rewritten at
            // any depth.
            changeRequestIdToName(node2);
        }
	}
	
	//formula
	private static String parseFormula(final String formula, final boolean keepOT) {
		// Rewrites each reference A3D_OT_<id>.A3D_CAT_<id>.A3D_AT_<id> <op><![CDATA[value]]> with
		// names and copies the text between references. With keepOT false the object-type part is
		// dropped, so the reference starts at A3D_CAT_. Null or empty input gives null.
		if (!A3DStringUtils.stringNotNullOrEmpty(formula))
			return null;
		
		String formula2 = formula;
		String res = "";
		String cdataValue = "";
		
		int separator;
		while (formula2.length() > 0) {
			separator = formula2.indexOf("A3D_OT");
			if (separator == -1) {
				res += formula2;
				break;
			}
			res += formula2.substring(0, separator);
			formula2 = formula2.substring(separator);
			
			//object
			separator = formula2.indexOf(".");
			// substring(7, ...) skips "A3D_OT_"; below, 8 skips "A3D_CAT_" and 7 skips "A3D_AT_".
			if (keepOT)
				res += "A3D_OT_" + dataManager.getObjectType(formula2.substring(7, separator)).getName() + ".";
			//attribute category
			formula2 = formula2.substring(separator + 1);
			separator = formula2.indexOf(".");
			res += "A3D_CAT_" + dataManager.getAttributeTypeCategory(formula2.substring(8, separator)).getName() + ".";
			//attribute type
			formula2 = formula2.substring(separator + 1);
			// The attribute id ends at the first space and that space is consumed, so "A3D_AT_9 =
			// <![CDATA[" becomes "A3D_AT_<name>= <![CDATA[".
			separator = formula2.indexOf(" ");
			IGTPAttributeType att = dataManager.getAttributeType(formula2.substring(7, separator));
			res += "A3D_AT_" + att.getName();
			//value
			formula2 = formula2.substring(separator + 1);
			separator = formula2.indexOf("<![CDATA[");
			res += formula2.substring(0, separator) + "<![CDATA[";
			formula2 = formula2.substring(separator + 9);
			separator = formula2.indexOf("]]>");
			cdataValue = formula2.substring(0, separator);
			// Types 6 and 7: "$"-separated enum ids become their texts, unresolved ones kept,
			// joined with "$$". Type 17: the value and its ancestors up the getParentId chain,
			// root first, joined with "$", so C with parent B whose parent is A gives "A$B$C".
			// Other types copy the CDATA text.
			switch (att.getTypeAsInt()) {
				case 6:
				case 7: {
					final String[] enumValues = cdataValue.split("\\$");
					final List<String> enumValueValue = new ArrayList<String>();
					for (final String eValue : enumValues) {
						final IGTPEnumValue enumValue = dataManager.getEnumValue(eValue); 
						if (enumValue != null) 
							enumValueValue.add(enumValue.getValue());
						else
							enumValueValue.add(eValue);
					}
					res += A3DUtils.join(enumValueValue, "$$");
					break;
				}
				case 17: {
					final List<String> enumValueValue = new ArrayList<String>();
					IGTPEnumValue enumValue = dataManager.getEnumValue(cdataValue);
					if (enumValue == null) {
						res += cdataValue;
						break;
					}
					do {
						enumValueValue.add(0, enumValue.getValue());
						enumValue = A3DStringUtils.stringNotNullOrEmpty(enumValue.getParentId()) ? dataManager.getEnumValue(enumValue.getParentId()) : null;
					} while (enumValue != null);
					res += A3DUtils.join(enumValueValue, "$");
					break;
				}
				default:
					res += cdataValue;
			}
			res += "]]>";

			// Skips past "]]>", three characters, and continues with the rest of the formula.
			formula2 = formula2.substring(separator + 3);
		}
		return res;
	}
	
	/**
	 * Replaces ids inside GTP_REQ and CAT_ATT elements with names and copies everything else; a
	 * formula with neither tag is returned unchanged. Every "<" is read as a tag opening, and a
	 * "<" followed by fewer than 7 characters, or a tag with no later "<", makes the method return
	 * null.
	 */
	private static String parseConstraintFormula(final String formula) {
		if (!A3DStringUtils.stringNotNullOrEmpty(formula))
			return null;
		
		if (!formula.contains("<CAT_ATT") && !formula.contains("<GTP_REQ"))
			return formula;

		String formula2 = formula;
		String res = "";
		int separator;
		String tag, content;
		IGTPRequest req;
		IGTPAttributeTypeCategory cat;
		IGTPAttributeType att;
		String[] ids;
		
		while (formula2.length() > 0) {
			separator = formula2.indexOf("<");
			if (separator == -1) {
				res += formula2;
				break;
			}
			res += formula2.substring(0, separator + 1);
			formula2 = formula2.substring(separator + 1);
			if (formula2.length() < 7)
				return null;
			// The first seven characters after "<" choose the handling, so an opening tag carrying
			// attributes after GTP_REQ is handled as a request tag too.
			tag = formula2.substring(0, 7);
			separator = formula2.indexOf(">");
			res += formula2.substring(0, separator + 1);
			formula2 = formula2.substring(separator + 1);
			separator = formula2.indexOf("<");
			if (separator == -1)
				return null;
			content = formula2.substring(0, separator);
			formula2 = formula2.substring(separator);
			// "<GTP_REQ>12</GTP_REQ>" becomes "<GTP_REQ>", the name of request 12, then
			// "</GTP_REQ>"; an unknown request keeps its id.
			if (tag.equals("GTP_REQ")) {
				req = dataManager.getRequest(content);
				if (req != null) 
					res += req.getName();
				else
					res += content;
			} else if (tag.equals("CAT_ATT")) {
				// CAT_ATT content is "<attribute id>:<category id>", written as "<attribute
				// name>::<category name>"; any other shape or an unknown id stays as is.
				ids = content.split(":");
				if (ids.length == 2 && (cat = dataManager.getAttributeTypeCategory(ids[1])) != null && (att = dataManager.getAttributeType(ids[0])) != null)
					res += att.getName() + "::" + cat.getName();
				else
					res += content;
			} else
				res += content;
			// Copies the closing tag through its ">" so the next pass starts right after it.
			separator = formula2.indexOf(">");
			res += formula2.substring(0, separator + 1);
			formula2 = formula2.substring(separator + 1);
		}
		return res;
	}
	
	/**
	 * An 8-character YYYYMMDD string becomes DD/MM/YYYY; any other length is returned unchanged
	 * and null stays null.
	 */
	private static String getFormattedDate(final String date) {
		if (date == null)
			return null;
		if (date.length() != 8)
			return date;
		return date.substring(6) + "/" + date.substring(4, 6) + "/" + date.substring(0, 4);
	}
	
	/**
	 * level sets how many parts are joined with "$": 1 gives year, 2 year$month, 3 year$month$day;
	 * 0 or less gives an empty string. A missing attribute or value gives null.
	 */
	private static String getFormattedLength(final IGTPAttribute attribute, final int level) {
		if (attribute == null)
			return null;
		
		final IGTPAttributeValue value = attribute.getValue();
		if (value == null)
			return null;
		
		String res = "";

		if (level > 0)
			res = value.getYearValue();
		if (level > 1)
			res += "$" + value.getMonthValue();
		if (level > 2)
			res += "$" + value.getDayValue();
		
		return res;
	}
	
	/**
	 * A missing attribute or a missing value both give null instead of throwing.
	 */
	private static String getValue(final IGTPAttribute attribute) {
		if (attribute == null)
			return null;
		if (attribute.getValue() == null)
			return null;
		return attribute.getValue().getValue();
	}
	/**
	 * Comma-separated object type ids become their names joined with "$$": "4,7" gives the name of
	 * type 4, "$$", then the name of type 7.
	 */
	private static String getFatherOT(final String parentList) {
		if (!A3DStringUtils.stringNotNullOrEmpty(parentList))
			return null;
		
		final List<String> res = new ArrayList<String>();
		
		for (final String id : parentList.split(",")) {
			res.add(dataManager.getObjectType(id).getName());
		}
		
		return A3DUtils.join(res, "$$");
	}
	
	/**
	 * Doubled single quotes in stored names become single: "l''objet" gives "l'objet".
	 */
	private static String formatName(final String name) {
		return name.replace("''", "'");
	}
}
