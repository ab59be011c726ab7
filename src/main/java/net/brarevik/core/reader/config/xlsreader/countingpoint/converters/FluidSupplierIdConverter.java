package net.brarevik.core.reader.config.xlsreader.countingpoint.converters;

import java.util.Map;

import net.brarevik.core.commons.errorhandling.xls.config.countingpointdata.XlsCountingPointDataErrorsFactory;
import net.brarevik.core.commons.exception.xls.ImportErrorException;
import net.brarevik.core.commons.reader.xls.AbstractCellConverterId;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.countingpoint.CountingPointDataManager;
import net.brarevik.core.data.countingpoint.DeliveryPoint;
import net.brarevik.core.data.countingpoint.FluidSupplier;

import org.apache.poi.ss.usermodel.Cell;

/**
 * Set the id of the current row to the fluidSupplierId attribute of the current {@link FluidSupplier} or set the retrieved {@link FluidSupplier} in the given {@link DeliveryPoint}.
 * @see CellConverter
 * @see AbstractCellConverterId
 *
 */
//TODO : Traiter le cas où le fichier est vide => lever une exception.
public class FluidSupplierIdConverter extends AbstractCellConverterId implements CellConverter
{

	/**
	 * Set the id of the current row to the fluidSupplierId attribute of the current {@link FluidSupplier} or set the retrieved {@link FluidSupplier} in the given {@link DeliveryPoint}.
	 * @param cellToConvert
	 * @param objectToComplete A {@link DeliveryPoint} for set its fluidSupplier, or a {@link FluidSupplier} to set its ID.
	 * @throws ImportErrorException if {@link FluidSupplierIdConverter#getListObjectToMatch()} have no {@link FluidSupplier} with this ID.
	 */
	@Override
	public void convertCell(Cell cellToConvert, Object objectToComplete)
	{

		// An invalid id cell changes nothing and raises no error.
		if (isValidIdCell(cellToConvert))
		{
			//We link the existing FluidSupplier to the delivery point.
			if(objectToComplete instanceof DeliveryPoint)
			{
				// Fluid suppliers must be read before delivery points, since lookup only sees
				// suppliers already in the shared map.
				FluidSupplier retrievedFluidSupplier = (FluidSupplier)retrieveObject(getStringValue(cellToConvert));
				
				// A delivery point referring to a supplier id absent from the file aborts the
				// import.
				if(retrievedFluidSupplier==null)
				{
					// The error carries the unmatched id so the offending reference can be found.
					throw new ImportErrorException(XlsCountingPointDataErrorsFactory.getXlsCountingPointDataErrorsFactoryInstance().createNotInFileFluidSupplierIdError(getStringValue(cellToConvert)));
					
				}
				else
				{
					((DeliveryPoint)objectToComplete).setFluidSupplier(retrievedFluidSupplier);
				}
			}
			else if(objectToComplete instanceof FluidSupplier)
			{
				((FluidSupplier)objectToComplete).setFluidSupplierId(getStringValue(cellToConvert));
			}
		}
	}
	
	
	/**
	 * Retrieve the id of an {@link FluidSupplier}.
	 * @param object An {@link FluidSupplier}
	 * @return the id of the current {@link FluidSupplier}.
	 */
	@Override
	protected String getObjectId(Object object) {
		// The cast assumes the map holds only FluidSupplier objects.
		return ((FluidSupplier) object).getFluidSupplierId();
	}
	
	/**
	 * Get a Map containing all of the already imported {@link FluidSupplier}.
	 * @return the Map containing the {@link FluidSupplier} already imported in the current file.
	 */
	@Override
	protected Map<String, ?> getListObjectToMatch() {
		// This is the map shared through the data manager singleton, filled by earlier rows of
		// this import.
		return CountingPointDataManager.getInstance().getCountingPointDataExtractionResult().getFluidSuppliers();
	}
}
