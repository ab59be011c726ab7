package net.brarevik.core.reader.config.facades.impl;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.commons.errorhandling.ErrorsManager;
import net.brarevik.core.commons.importerobject.ImporterObject;
import net.brarevik.core.commons.reader.IExtractor;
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
		// be made: the accepted extension is then reported as an error and nothing is read, as for
		// the consumption reader.
		final IExtractor extractor = CoreReaderFactory.getInstance().createConfigCountingPointExtractor(counterDataFileData);
		if (extractor != null)
		{
			return extractor.extract();
		}
		ErrorsManager.getInstance().addError(new Error("Les fichiers à choisir sont des fichiers avec comme extension : .xls."));
		return new ArrayList<CountingPointDataExtractionResult>();
	}
	
	@Override
	public List<PerimetersDataExtractionResult> readPerimeterData(ImporterObject perimeterDataFileData)
	{
		// Same as for counting points when the factory cannot build an extractor.
		final IExtractor extractor = CoreReaderFactory.getInstance().createConfigPerimeterExtractor(perimeterDataFileData);
		if (extractor != null)
		{
			return extractor.extract();
		}
		ErrorsManager.getInstance().addError(new Error("Les fichiers à choisir sont des fichiers avec comme extension : .xls."));
		return new ArrayList<PerimetersDataExtractionResult>();
	}
}
