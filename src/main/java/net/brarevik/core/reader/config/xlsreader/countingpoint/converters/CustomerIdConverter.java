package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import java.util.Map;

import net.brarevik.core.commons.errorhandling.xls.config.countingpointdata.XlsCountingPointDataErrorsFactory;
import net.brarevik.core.commons.exception.xls.ImportErrorException;
import net.brarevik.core.commons.reader.xls.AbstractCellConverterId;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.DeliveryPoint;
import net.brarevik.core.data.countingpoint.CountingPointDataManager;
import net.brarevik.core.data.countingpoint.Customer;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Set the id of the current row to the id attribute of the current {@link Customer} or set the retrieved {@link Customer} in the given {@link DeliveryPoint}.
 * @see CellConverter
 * @see AbstractCellConverterId
 *
 */
public class CustomerIdConverter extends AbstractCellConverterId implements CellConverter
{
	/**
	 * Set the id of the current row to the id attribute of the current {@link Customer} or set the retrieved {@link Customer} in the given {@link DeliveryPoint}.
	 * @param cellToConvert
	 * @param objectToComplete A {@link DeliveryPoint} to set its Customer, or a {@link Customer} to set its ID.
	 * @throws ImportErrorException if {@link CustomerIdConverter#getListObjectToMatch()} have no {@link Customer} with this ID.
	 */
	@Override
	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{
		// An invalid id cell changes nothing and raises no error.
		if (isValidIdCell(cellToConvert))
		{
			// A DeliveryPoint row refers to an existing customer, while a Customer row defines
			// one. Objects of any other type are left unchanged.
			if(objectToComplete instanceof DeliveryPoint)
			{
				// The Customer sheet is read before this one, so lookup sees every Customer of the file.
				Customer retrieved = (Customer)retrieveObject(getStringValue(cellToConvert));
				// An unknown customer id is thrown as ImportErrorException; the delivery point's
				// customer is never set to null.
				if(retrieved==null)
				{
					throw new ImportErrorException(XlsCountingPointDataErrorsFactory.getXlsCountingPointDataErrorsFactoryInstance().createNotInFileCustomerIdError(getStringValue(cellToConvert)));
				}
				else
				{
					((DeliveryPoint)objectToComplete).setCustomer(retrieved);
				}
			}
			else if(objectToComplete instanceof Customer)
			{
				((Customer)objectToComplete).setCustomerId(getStringValue(cellToConvert));
			}
		}
	}

	/**
	 * Retrieve the id of a {@link Customer}.
	 */
	@Override
	protected String getObjectId(Object object) {
		// This id is the key used for matching; the cast fails for any object that is not a
		// Customer.
		return ((Customer) object).getCustomerId();
	}

	/**
	 * Get the Map containing the {@link Customer} already imported in the current file.
	 */
	@Override
	protected Map<String, ?> getListObjectToMatch() {
		// The map comes from the singleton data manager, so it holds the customers stored while
		// earlier sheets of the same import were parsed.
		return CountingPointDataManager.getInstance().getCountingPointDataExtractionResult().getCustomers();
	}
}
