package net.brarevik.core.reader.config.facades.impl;

import java.util.List;

import net.brarevik.core.commons.importerobject.ImporterObject;
import net.brarevik.core.data.countingpoint.CountingPointDataExtractionResult;
import net.brarevik.core.data.perimeters.PerimetersDataExtractionResult;
import net.brarevik.core.reader.CoreReaderFactory;
import net.brarevik.core.reader.config.facades.CoreConfigReaderFacade;

public class CoreConfigReaderFacadeImpl implements CoreConfigReaderFacade {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<CountingPointDataExtractionResult> readCountingPointData(ImporterObject counterDataFileData)
	{
		// The factory returns null for any type other than "xls_file" or when the temp file cannot
		// be made, and this call then throws NullPointerException.
		return CoreReaderFactory.getInstance().createConfigCountingPointExtractor(counterDataFileData).extract();
	}
	
	@Override
	public List<PerimetersDataExtractionResult> readPerimeterData(ImporterObject perimeterDataFileData)
	{
		// Same null risk as for counting points when the factory cannot build an extractor.
		return CoreReaderFactory.getInstance().createConfigPerimeterExtractor(perimeterDataFileData).extract();
	}
}
