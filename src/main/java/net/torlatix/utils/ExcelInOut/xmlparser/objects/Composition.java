/*
 * Root object of one mapping: it carries plain version and position strings, and owns one
 * RelationListMapping and one ExcelTemplate that the constructor creates and the setters may
 * replace. getNumberOfMappingAttExcelToParse walks the ExcelTemplate, then each
 * ObjTemplateMapping's id-first worksheet list, then each worksheet's MappingAttExcel list to
 * produce a weighted count.
 */
package net.torlatix.utils.ExcelInOut.xmlparser.objects;

/**
 * Class root of a Export/Import Excel XML mapping.<br>
 * Contains one ExcelTemplate and one RelationListMapping.
 * 
 */
public class Composition extends XMLObject {

	protected String column = null;
	protected String row = null;
	protected String workSheetName = null;
	protected String numVersion = null;
	protected String generatorVersion = null;
	protected String firstObjTemplateNumId = null;

	/**
	 * Both children are created eagerly, so their getters return a non-null object unless a setter
	 * is given null. The count method expects a non-null ExcelTemplate.
	 */
	protected RelationListMapping relationList = null;
	protected ExcelTemplate excelTemplate = null;

	public Composition() {
		relationList = new RelationListMapping();
		excelTemplate = new ExcelTemplate();
	}

	public String getColumn() {
		return column;
	}

	public String getRow() {
		return row;
	}

	public String getWorkSheetName() {
		return workSheetName;
	}

	public String getNumVersion() {
		return numVersion;
	}

	public String getGeneratorVersion() {
		return generatorVersion;
	}

	public String getFirstObjTemplateNumId() {
		return firstObjTemplateNumId;
	}

	public ExcelTemplate getExcelTemplate() {
		return excelTemplate;
	}

	public RelationListMapping getRelationList() {
		return relationList;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public void setRow(String row) {
		this.row = row;

	}

	public void setWorkSheetName(String workSheetName) {
		this.workSheetName = workSheetName;
	}

	public void setNumVersion(String numVersion) {
		this.numVersion = numVersion;
	}

	public void setGeneratorVersion(String generatorVersion) {
		this.generatorVersion = generatorVersion;
	}

	public void setFirstObjTemplateNumId(String firstObjTemplateNumId) {
		this.firstObjTemplateNumId = firstObjTemplateNumId;
	}

	public void setExcelTemplate(ExcelTemplate excelTemplate) {
		this.excelTemplate = excelTemplate;
	}

	public void setRelationList(RelationListMapping relationList) {
		this.relationList = relationList;
	}

	/**
	 * Counts the attribute mappings of all worksheets; a mapping holding tab
	 * mappings counts as tabMappingPonderation instead of 1.
	 * 
	 * @param tabMappingPonderation
	 *            weight of a mapping containing tab mappings
	 * @return the rounded weighted count
	 */
	public int getNumberOfMappingAttExcelToParse(float tabMappingPonderation) {
		int res = 0;
		float fres = 0;
		// An empty template map leaves fres at 0, so the result is 0.
		if (this.getExcelTemplate().getObjTemplateMap().size() > 0) {
			for (ObjTemplateMapping curObjTemplate : this.getExcelTemplate()
					.getObjTemplateMap().values()) {
				for (ExcelWorksheet curSheet : curObjTemplate
						.getWorkSheetListWithIdFirst()) {
					for (MappingAttExcel currMappingAttExcel : curSheet
							.getMappingAttExcelList()) {
						// A mapping with no nested tab mappings weighs 1, and one with any weighs
						// tabMappingPonderation. For example, 3 plain and 2 tab mappings with
						// weight 2.5 give 3 + 2 × 2.5 = 8.
						if (currMappingAttExcel.getMappingAttTabExcelList()
								.size() == 0) {
							fres += 1;
						} else {
							fres += tabMappingPonderation;
						}
					}
				}
			}
		}
		// Math.round on a float rounds halves up to an int: two tab mappings at weight 0.25 give
		// 0.5, which becomes 1.
		res = Math.round(fres);
		return res;
	}
}
