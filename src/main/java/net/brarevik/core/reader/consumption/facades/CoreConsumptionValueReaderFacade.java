package net.brarevik.core.reader.consumption.facades;

import java.util.List;

import net.brarevik.core.commons.importerobject.ImporterObject;
import net.brarevik.core.data.consumption.ConsumptionValue;

/**
 * Entry point for reading consumption values, whatever the format of the imported file.
 */
public interface CoreConsumptionValueReaderFacade {

	/**
	 * @param importerObject object to import
	 * @return list of consumption values obtained from the import
	 */
	List<ConsumptionValue> readConsumptionValues(ImporterObject importerObject);
}
