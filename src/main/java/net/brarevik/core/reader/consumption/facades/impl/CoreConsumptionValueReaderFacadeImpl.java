/*
 * Gets an extractor for the import from CoreReaderFactory and returns what it extracts. When the
 * factory gives no extractor, it records an error in ErrorsManager and returns an empty list.
 */
package net.brarevik.core.reader.consumption.facades.impl;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.commons.errorhandling.ErrorsManager;
import net.brarevik.core.commons.importerobject.ImporterObject;
import net.brarevik.core.commons.reader.IExtractor;
import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.core.reader.CoreReaderFactory;
import net.brarevik.core.reader.consumption.facades.CoreConsumptionValueReaderFacade;

public class CoreConsumptionValueReaderFacadeImpl implements
		CoreConsumptionValueReaderFacade {



	/* (non-Javadoc)
	 * @see net.brarevik.core.reader.consumption.facades.CoreConsumptionValueReaderFacade#readConsumptionValues(net.brarevik.core.commons.importerobject.ImporterObject)
	 */
	
	@Override
	public List<ConsumptionValue> readConsumptionValues(final ImporterObject importerObject) {
		final IExtractor extractor = CoreReaderFactory.getInstance().createConsumptionExtractor(importerObject);
		if (extractor != null) {
			return extractor.extract(); 
		}
		// The message tells the user that only files ending in .xls or .csv are accepted.
		ErrorsManager.getInstance().addError(new Error("Les fichiers à choisir sont des fichiers avec comme extension : .xls, .csv."));
		// A new empty list rather than null lets callers iterate over the result without a null
		// check.
		List<ConsumptionValue> emptyList = new ArrayList<ConsumptionValue>();
		return emptyList;
	}

}
