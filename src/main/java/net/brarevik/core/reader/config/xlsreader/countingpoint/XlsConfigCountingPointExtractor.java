/*
 * Reads the counting point configuration from a binary .xls workbook. extract() first loads the
 * workbook and collects its sheets in a fixed order. It then passes each sheet to one shared
 * parser. The objects parsed from each sheet are handed to that sheet's type, which stores them in
 * the counting point data, and the single stored result is finally taken from
 * CountingPointDataManager.
 */
package net.brarevik.core.reader.config.xlsreader.countingpoint;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.brarevik.core.commons.errorhandling.xls.XlsErrorsManager;
import net.brarevik.core.commons.exception.objecttype.UnexistingCountingPointDataObjectTypeException;
import net.brarevik.core.commons.reader.xls.AbstractXlsExtractor;
import net.brarevik.core.commons.reader.xls.AbstractXlsParser;
import net.brarevik.core.data.countingpoint.AbstractCountingPointLinkedObjects;
import net.brarevik.core.data.countingpoint.CountingPointDataExtractionResult;
import net.brarevik.core.data.countingpoint.CountingPointDataManager;
import net.brarevik.core.data.countingpoint.CountingPointDataObjectTypes;

import org.apache.commons.logging.impl.SimpleLog;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Extractor in charge to extract all necessaries data for counting point configuration of a perimeter.
 *
 */
public class XlsConfigCountingPointExtractor extends AbstractXlsExtractor
<AbstractCountingPointLinkedObjects,
CountingPointDataObjectTypes,
CountingPointDataExtractionResult>
{
	public XlsConfigCountingPointExtractor(File xlsFile)
	{
		super(xlsFile);
		// Replaces the inherited logger so that messages carry this extractor's name.
		logger = new SimpleLog("XlsConfigCountingPointExtractor");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void initOrderedSheetList(File excelFile)
	{
		try
		{
			// HSSFWorkbook reads only the binary .xls format; any failure here is caught below and
			// only logged, so the sheet list is not built.
			workbook = new HSSFWorkbook(new FileInputStream(excelFile));
			
			orderedSheetList = new ArrayList<Sheet>();

			// Sheets are parsed in the order they are added here; a missing sheet is reported and
			// skipped, so the sheets after it are still added.
			addSheet(CountingPointDataObjectTypes.STATEMENT_ORIGIN);
			addSheet(CountingPointDataObjectTypes.MEASURE_UNIT);
			addSheet(CountingPointDataObjectTypes.COUNTER_TYPE);
			addSheet(CountingPointDataObjectTypes.CUSTOMER);
			addSheet(CountingPointDataObjectTypes.INVOICING_DATA);
			addSheet(CountingPointDataObjectTypes.FLUID_SUPPLIER);
			addSheet(CountingPointDataObjectTypes.USAGE_TYPE);

			addSheet(CountingPointDataObjectTypes.PRIMARY_ENERGY);
			addSheet(CountingPointDataObjectTypes.ENERGY_FAMILY);
			addSheet(CountingPointDataObjectTypes.PRIMARY_ENERGY_PART_FOR_FAMILY);
			addSheet(CountingPointDataObjectTypes.ENERGY);
			addSheet(CountingPointDataObjectTypes.USAGE);

			addSheet(CountingPointDataObjectTypes.COUNTING_POINT_REAL);
			addSheet(CountingPointDataObjectTypes.COUNTING_POINT_VIRTUAL);
			addSheet(CountingPointDataObjectTypes.DELIVERY_POINT);		

			addSheet(CountingPointDataObjectTypes.USAGE_PER_COUNTING_POINT);
		}
		catch(Exception ex)
		{
			logger.error("Unable to load excel file corresponding to counting points.", ex);
		}
	}

	private void addSheet(CountingPointDataObjectTypes type)
	{
		Sheet sheet = retrieveSheetForType(type);
		if(sheet != null)
		{
			orderedSheetList.add(sheet);
		}
	}
	
	private Sheet retrieveSheetForType(CountingPointDataObjectTypes type)
	{
		// Looks the sheet up by the exact sheet name that the type declares.
		HSSFSheet sheet = workbook.getSheet(type.getSheetName());
		if(sheet != null)
		{
			return sheet;
		}
		
		// A required sheet that is absent is recorded as an error; the null return tells addSheet
		// to leave it out.
		XlsErrorsManager.getXlsErrorsManagerInstance().addUnknownRequiredSheetError(type.getSheetName());
		return null;		
	}
	
	/**
	 * Parses one sheet and fills the counting point data with the objects read from it.
	 */
	protected void processASheet(AbstractXlsParser<AbstractCountingPointLinkedObjects, CountingPointDataObjectTypes> parser,
			Sheet sheet)
	{
		try
		{
			// Throws UnexistingCountingPointDataObjectTypeException for a name that matches no
			// type; that case is reported below and the sheet is skipped.
			CountingPointDataObjectTypes countingPointDataObjectType = 
				CountingPointDataObjectTypes.getTypeForSheetName(sheet.getSheetName());
			parser.setObjectToCompleteType(countingPointDataObjectType);
			// The parser is shared across sheets, so only this sheet's entry, keyed by its name,
			// is taken from the result map.
			Map<String, Map<String, AbstractCountingPointLinkedObjects>> result = parser.processSheet(sheet);
			countingPointDataObjectType.fillCountingPointDatasWithObjects(result.get(sheet.getSheetName()));
		}
		catch(UnexistingCountingPointDataObjectTypeException ex)
		{
			XlsErrorsManager.getXlsErrorsManagerInstance().addUnknownSheetError(sheet.getSheetName());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<CountingPointDataExtractionResult> extract()
	{
		initOrderedSheetList(xlsFile);

		XlsCountingPointDataParser parser = new XlsCountingPointDataParser(new XlsCountingPointDataHeaderParser());
		// Must run before the first sheet is processed.
		parser.initResultMap();

		// A null list means the workbook could not be loaded.
		if (orderedSheetList != null)
		{
			// parcours de toutes les feuilles du fichier
			for (Sheet sheet : orderedSheetList)
			{
				processASheet(parser, sheet);
			}
		}
		else
		{
			XlsErrorsManager.getXlsErrorsManagerInstance().addInvalidXlsFileError();
		}

		ArrayList<CountingPointDataExtractionResult> returnList = new ArrayList<CountingPointDataExtractionResult>();
		// The list always holds exactly one result, even when no sheet was read.
		returnList.add(CountingPointDataManager.getInstance().getCountingPointDataExtractionResult());

		return returnList;
	}

}
