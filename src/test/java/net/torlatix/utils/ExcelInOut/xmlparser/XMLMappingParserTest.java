/*
 * Checks that XMLMappingParser turns a mapping document into the Composition the Excel import
 * reads. That covers the version cell, the first object template, the template's worksheets keyed
 * by name, the internal id row, each mapping's row increment, the id flag and the weighted mapping
 * count. One inline document covers all of these.
 */
package net.torlatix.utils.ExcelInOut.xmlparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import net.torlatix.utils.ExcelInOut.xmlparser.objects.Composition;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.ExcelWorksheet;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.ObjTemplateMapping;

import org.junit.Test;

/**
 * Reading an Excel mapping file as the Excel import does: versions, object templates, worksheets and
 * the weighted count of mappings that drives the import progress.
 */
public class XMLMappingParserTest {

	/**
	 * Version 3 sits at column A, row 1. Template 12 has a sheet named Data with unique ids in
	 * column B from row 4. The first attribute mapping is flagged as the id, and the second holds
	 * a table mapping on column D.
	 */
	private static final String MAPPING = "<COMPOSITION><NUM_VERSION>3</NUM_VERSION><COL_VERSION>A</COL_VERSION><ROW_VERSION>1</ROW_VERSION>"
			+ "<FIRST_OBJ_TEMPLATE_NUM_ID>12</FIRST_OBJ_TEMPLATE_NUM_ID><EXCEL_TEMPLATE><OBJ_TEMPLATE><OBJ_TEMPLATE_NUM_ID>12</OBJ_TEMPLATE_NUM_ID>"
			+ "<EXCEL_WORKSHEET><WORKSHEET_NAME>Data</WORKSHEET_NAME><UNIQUE_ID_COL>B</UNIQUE_ID_COL><UNIQUE_ID_ROW>4</UNIQUE_ID_ROW>"
			+ "<MAPPING_ATT_EXCEL><ATT_TEMPLATE_CATEGORY_NUM_ID>4</ATT_TEMPLATE_CATEGORY_NUM_ID><ATT_TEMPLATE_NUM_ID>7</ATT_TEMPLATE_NUM_ID>"
			+ "<COL>B</COL><ROW>4+=1</ROW><IS_ID>1</IS_ID></MAPPING_ATT_EXCEL>"
			+ "<MAPPING_ATT_EXCEL><ATT_TEMPLATE_NUM_ID>8</ATT_TEMPLATE_NUM_ID><COL>C</COL><ROW>4+=3</ROW>"
			+ "<MAPPING_ATT_TAB_EXCEL><ATT_TEMPLATE_NUM_ID>9</ATT_TEMPLATE_NUM_ID><COL>D</COL></MAPPING_ATT_TAB_EXCEL></MAPPING_ATT_EXCEL>"
			+ "</EXCEL_WORKSHEET></OBJ_TEMPLATE></EXCEL_TEMPLATE></COMPOSITION>";

	/**
	 * The test fails at once if parse reports failure. The second argument is null.
	 */
	private static XMLMappingParser parse(String xml) throws Exception {
		XMLMappingParser parser = new XMLMappingParser();
		assertTrue(parser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), null));
		return parser;
	}

	@Test
	public void mappingFileGivesTheCompositionTheImportUses() throws Exception {
		Composition composition = parse(MAPPING).getComposition();

		assertEquals("3", composition.getNumVersion());
		assertEquals("A", composition.getColumn());
		assertEquals("12", composition.getFirstObjTemplateNumId());
		ObjTemplateMapping obj = composition.getExcelTemplate().getObjTemplateMap().get("12");
		ExcelWorksheet sheet = obj.getExcelWorksheetMap().get("Data");
		// The 4 comes from the worksheet's UNIQUE_ID_ROW.
		assertEquals(4, obj.getInternalIdRow(sheet));
		// The ROW texts "4+=1" and "4+=3" give increments of 1 and 3, the figures after "+=".
		assertEquals(1, sheet.getMappingAttExcelList().get(0).getRowIncrement());
		assertEquals(3, sheet.getMappingAttExcelList().get(1).getRowIncrement());
		assertTrue(sheet.containsIdAttMapping());
		// one plain mapping counts 1, the table mapping counts the weight: 1 + 2.5 rounds to 4
		assertEquals(4, composition.getNumberOfMappingAttExcelToParse(2.5f));
	}
}
