/*
 * Registry of export formats: each constant ties a format type key to the connector, exporter and
 * mapping classes used for that format. Only XML is listed, and getImporterClass returns null for
 * it.
 */
package net.torlatix.inout.common.connectors;

import net.torlatix.inout.common.interfaces.IA3dSupportedFormats;
import net.torlatix.inout.formats.xml.exportxml.exporter.XmlExporter;
import net.torlatix.inout.formats.xml.exportxml.mapping.MappingExportXml;

public enum A3dSupportedExportFormats implements IA3dSupportedFormats {
    /**
     * Each format is defined by its type, a database connector class, an
     * exporter class and a mapping class
     */

    XML_FORMAT(A3dInOutConstants.XML, A3dDatabaseConnectorImpl.class, XmlExporter.class, MappingExportXml.class);

    // type of the supported format
    protected String type;
    // class of the database connector
    protected Class<?> databaseConnectorClass;

    protected Class<?> exporterClass;

    protected Class<?> mapperClass;

    /**
     * Stores the classes, not instances; they are read back through the IA3dSupportedFormats
     * getters, so any instantiation happens in the caller.
     */
    A3dSupportedExportFormats(String type, Class<?> databaseConnectorClass, Class<?> exporterClass, Class<?> mapperClass) {
        this.type = type;
        this.databaseConnectorClass = databaseConnectorClass;
        this.exporterClass = exporterClass;
        this.mapperClass = mapperClass;
    }

    @Override
    public Class<?> getDatabaseConnectorClass() {
        return this.databaseConnectorClass;
    }

    @Override
    public Class<?> getExporterClass() {
        return this.exporterClass;
    }

    /**
     * Export formats have no importer class; this getter always returns null.
     */
    @Override
    public Class<?> getImporterClass() {
        return null;
    }

    @Override
    public Class<?> getMapperClass() {
        return this.mapperClass;
    }

    @Override
    public String getType() {
        return this.type;
    }

}
