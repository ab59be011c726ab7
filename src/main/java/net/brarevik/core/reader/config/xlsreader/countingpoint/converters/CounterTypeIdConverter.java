package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import java.util.Map;

import net.brarevik.core.commons.errorhandling.xls.config.countingpointdata.XlsCountingPointDataErrorsFactory;
import net.brarevik.core.commons.exception.xls.ImportErrorException;
import net.brarevik.core.commons.reader.xls.AbstractCellConverterId;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.CountingPointDataManager;
import net.brarevik.core.data.countingpoint.CounterType;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Set the id of the current row to the id attribute of the current {@link CounterType} or set the retrieved {@link CounterType} in the given {@link CountingPoint}.
 * @see CellConverter
 * @see AbstractCellConverterId
 *
 */
public class CounterTypeIdConverter extends AbstractCellConverterId implements CellConverter
{
	/**
	 * Set the id of the current row to the id attribute of the current {@link CounterType} or set the retrieved {@link CounterType} in the given {@link CountingPoint}.
	 * @param cellToConvert
	 * @param objectToComplete A {@link CountingPoint} to set its CounterType, or a {@link CounterType} to set its ID.
	 * @throws ImportErrorException if {@link CounterTypeIdConverter#getListObjectToMatch()} have no {@link CounterType} with this ID.
	 */
	@Override
	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{
		// An invalid id cell changes nothing and raises no error.
		if (isValidIdCell(cellToConvert))
		{
			// A CountingPoint row refers to an existing counter type, while a CounterType row
			// defines one. Objects of any other type are left unchanged.
			if(objectToComplete instanceof CountingPoint)
			{
				// The CounterType sheet is read before this one, so lookup sees every CounterType of the file.
				CounterType retrieved = (CounterType)retrieveObject(getStringValue(cellToConvert));
				// An unknown id is thrown as ImportErrorException rather than leaving the counting
				// point without a counter type.
				if(retrieved==null)
				{
					throw new ImportErrorException(XlsCountingPointDataErrorsFactory.getXlsCountingPointDataErrorsFactoryInstance().createNotInFileCounterTypeIdError(getStringValue(cellToConvert)));
				}
				else
				{
					((CountingPoint)objectToComplete).setCounterType(retrieved);
				}
			}
			else if(objectToComplete instanceof CounterType)
			{
				((CounterType)objectToComplete).setCounterTypeId(getStringValue(cellToConvert));
			}
		}
	}

	/**
	 * Retrieve the id of a {@link CounterType}.
	 */
	@Override
	protected String getObjectId(Object object) {
		// This id is the key used for matching; the cast fails for any object that is not a
		// CounterType.
		return ((CounterType) object).getCounterTypeId();
	}

	/**
	 * Get the Map containing the {@link CounterType} already imported in the current file.
	 */
	@Override
	protected Map<String, ?> getListObjectToMatch() {
		// The map comes from the singleton data manager, so it holds the counter types stored
		// while earlier sheets of the same import were parsed.
		return CountingPointDataManager.getInstance().getCountingPointDataExtractionResult().getCounterTypes();
	}
}
