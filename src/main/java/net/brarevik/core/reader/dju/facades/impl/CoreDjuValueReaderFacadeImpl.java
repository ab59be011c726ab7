package net.brarevik.core.reader.dju.facades.impl;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.commons.errorhandling.ErrorsManager;
import net.brarevik.core.commons.importerobject.ImporterObject;
import net.brarevik.core.commons.reader.IExtractor;
import net.brarevik.core.data.dju.DjuValue;
import net.brarevik.core.reader.CoreReaderFactory;
import net.brarevik.core.reader.dju.facades.CoreDjuValueReaderFacade;

public class CoreDjuValueReaderFacadeImpl implements CoreDjuValueReaderFacade
{

    /**
     * Each call builds a new extractor through the factory singleton and runs it once; with no
     * extractor (not an xls file, or no temp file), the accepted extension is reported as an error
     * and no value is read, as for the consumption reader.
     */
    @Override
    public List<DjuValue> readDjuValues(final ImporterObject importerObject)
    {
        final IExtractor extractor = CoreReaderFactory.getInstance().createDjuExtractor(importerObject);
        if (extractor != null)
        {
            return extractor.extract();
        }
        ErrorsManager.getInstance().addError(new Error("Les fichiers à choisir sont des fichiers avec comme extension : .xls."));
        return new ArrayList<DjuValue>();
    }
}
