package net.brarevik.core.reader.dju.facades.impl;

import java.util.List;

import net.brarevik.core.commons.importerobject.ImporterObject;
import net.brarevik.core.data.dju.DjuValue;
import net.brarevik.core.reader.CoreReaderFactory;
import net.brarevik.core.reader.dju.facades.CoreDjuValueReaderFacade;

public class CoreDjuValueReaderFacadeImpl implements CoreDjuValueReaderFacade
{

    /**
     * Each call builds a new extractor through the factory singleton and runs it once.
     */
    @Override
    public List<DjuValue> readDjuValues(final ImporterObject importerObject)
    {
        return CoreReaderFactory.getInstance().createDjuExtractor(importerObject).extract();
    }
}
