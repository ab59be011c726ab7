/*
 * Declares two reads of configuration import files, one for counting point data and one for
 * perimeter data, each returning a list of extraction results.
 */
package net.brarevik.core.reader.config.facades;

import java.util.List;

import net.brarevik.core.commons.importerobject.ImporterObject;
import net.brarevik.core.data.countingpoint.CountingPointDataExtractionResult;
import net.brarevik.core.data.perimeters.PerimetersDataExtractionResult;

public interface CoreConfigReaderFacade {

	List<CountingPointDataExtractionResult> readCountingPointData(ImporterObject  counterDataFileData);
	
	List<PerimetersDataExtractionResult> readPerimeterData(ImporterObject  perimeterDataFileData);
}
