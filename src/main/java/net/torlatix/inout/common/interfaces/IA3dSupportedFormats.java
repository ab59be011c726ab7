/*
 * Names a format type and the connector, importer, exporter and mapper classes serving it.
 */
package net.torlatix.inout.common.interfaces;

public interface IA3dSupportedFormats {

    Class<?> getDatabaseConnectorClass();

    Class<?> getImporterClass();

    Class<?> getExporterClass();

    Class<?> getMapperClass();

    String getType();

}
