/*
 * Declares the import and export entry points, plus getters for the mapper, importer and database
 * connector implementations.
 */
package net.torlatix.inout.common.interfaces;

import java.io.File;

import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;

/**
 * Interface of the IO manager core.
 * 
 */
public interface IA3dInOutManager {

    int initiateExportProcess(File input, File output, String wk_name, String userId);

    IA3dMapper getDataMappingImpl();

    IA3dDataImport<?> getDataImportImpl();

    IA3dDatabaseConnector getDatabaseConnectorImpl();

    /**
     * Unlike export, import takes a schema file with the input instead of an output file.
     */
    int initiateImportProcess(File input, File schema, String workspace, String userId);


}
