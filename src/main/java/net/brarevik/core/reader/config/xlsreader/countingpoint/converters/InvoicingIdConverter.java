package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import java.util.Map;

import net.brarevik.core.commons.errorhandling.xls.config.countingpointdata.XlsCountingPointDataErrorsFactory;
import net.brarevik.core.commons.exception.xls.ImportErrorException;
import net.brarevik.core.commons.reader.xls.AbstractCellConverterId;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.CountingPointDataManager;
import net.brarevik.core.data.countingpoint.DeliveryPoint;
import net.brarevik.core.data.countingpoint.InvoicingData;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Set the id of the current row to the invoicingDataId attribute of the current {@link InvoicingData} or set the retrieved {@link InvoicingData} in the given {@link DeliveryPoint}.
 * @see CellConverter
 * @see AbstractCellConverterId
 *
 */
public class InvoicingIdConverter extends AbstractCellConverterId implements CellConverter
{

	/**
	 * Set the id of the current row to the invoicingDataId attribute of the current {@link InvoicingData} or set the retrieved {@link InvoicingData} in the given {@link DeliveryPoint}.
	 * @param cellToConvert
	 * @param objectToComplete A {@link DeliveryPoint} for set its invoicingData, or a {@link InvoicingData} to set its ID.
	 * @throws ImportErrorException if {@link InvoicingIdConverter#getListObjectToMatch()} have no {@link InvoicingData} with this ID.
	 */
	@Override
	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{

		// An invalid id cell leaves the target unchanged and raises no error.
		if (isValidIdCell(cellToConvert))
		{
			//We link the existing InvoicingData to the delivery point.
			if(objectToComplete instanceof DeliveryPoint)
			{
				// Invoicing data must be imported before delivery points for this lookup to
				// succeed.
				InvoicingData retrievedInvoicingData = (InvoicingData)retrieveObject(getStringValue(cellToConvert));
				
				// A reference to invoicing data missing from the file aborts the import with an
				// error naming the id.
				if(retrievedInvoicingData==null)
				{
					throw new ImportErrorException(XlsCountingPointDataErrorsFactory.getXlsCountingPointDataErrorsFactoryInstance().createNotInFileInvoicingDataIdError(getStringValue(cellToConvert)));
				}
				else
				{
					((DeliveryPoint)objectToComplete).setInvoicingData(retrievedInvoicingData);
				}
			}
			else if(objectToComplete instanceof InvoicingData)
			{
				((InvoicingData)objectToComplete).setInvoicingDataId(getStringValue(cellToConvert));
			}
		}
	}

	/**
	 * Retrieve the id of an {@link InvoicingData}.
	 * @param object An {@link InvoicingData}
	 * @return the id of the current {@link InvoicingData}.
	 */
	@Override
	protected String getObjectId(Object object) {
		// The cast assumes every map entry is an InvoicingData.
		return ((InvoicingData) object).getInvoicingDataId();
	}

	/**
	 * Get a Map containing all of the already imported {@link InvoicingData}.
	 * @return the Map containing the {@link InvoicingData} already imported in the current file.
	 */
	@Override
	protected Map<String, ?> getListObjectToMatch() {
		// This shared map is filled by earlier rows through the data manager singleton.
		return CountingPointDataManager.getInstance().getCountingPointDataExtractionResult().getInvoicingDatas();
	}
}
