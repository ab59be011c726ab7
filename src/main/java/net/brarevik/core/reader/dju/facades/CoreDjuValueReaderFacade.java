/*
 * Entry point that turns an import request into the list of DJU values it read.
 */
package net.brarevik.core.reader.dju.facades;

import java.util.List;

import net.brarevik.core.commons.importerobject.ImporterObject;
import net.brarevik.core.data.dju.DjuValue;

public interface CoreDjuValueReaderFacade {
    public List<DjuValue> readDjuValues(ImporterObject importerObject);
}
