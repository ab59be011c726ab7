/*
 * Registry of import formats: each constant ties a format type key from A3dInOutConstants to a
 * database connector, importer and mapping class. All nine formats use A3dDatabaseConnectorImpl,
 * and only XML_ENUM_FORMAT has no mapping class, so getMapperClass returns null for it. Import
 * formats carry no exporter, so getExporterClass always returns null.
 */
package net.torlatix.inout.common.connectors;

import net.torlatix.inout.common.interfaces.IA3dSupportedFormats;
import net.torlatix.inout.common.mapping.JDOMMapping;
import net.torlatix.inout.formats.autocad.importdgn.ImportPlanObjectLoaderDgn;
import net.torlatix.inout.formats.autocad.importdgn.mapping.MappingDgn;
import net.torlatix.inout.formats.autocad.importdwg.ImportPlanObjectLoaderDwg;
import net.torlatix.inout.formats.autocad.importdwg.mapping.MappingDwg;
import net.torlatix.inout.formats.autocad.importdxf.ImportPlanObjectLoaderDxf;
import net.torlatix.inout.formats.autocad.importdxf.mapping.MappingDxf;
import net.torlatix.inout.formats.autocad.importlibgraph.ImportGraphicLibrary;
import net.torlatix.inout.formats.autocad.importlibgraph.mapping.MappingGraphicLibrary;
import net.torlatix.inout.formats.directory.ldap.importer.LDAPImporter;
import net.torlatix.inout.formats.directory.ldap.mapping.MappingLDAP;
import net.torlatix.inout.formats.ifc.importifc.ImportIfcLoader;
import net.torlatix.inout.formats.ifc.importifc.mapping.MappingIfc;
import net.torlatix.inout.formats.xml.importenumxml.importer.NodeEnumXmlImporter;
import net.torlatix.inout.formats.xml.importxml.importer.NodeXmlImporter;
import net.torlatix.inout.specifics.mindef.xml.importnomenclature.importer.ImporterNomenclature;
import net.torlatix.inout.specifics.mindef.xml.importnomenclature.mapping.MappingImportNomenclature;

public enum A3dSupportedImportFormats implements IA3dSupportedFormats {
    /**
     * Each format is defined by its type, a database connector class, an
     * importer class and a mapping class
     */

    IFC_FORMAT(A3dInOutConstants.IFC, A3dDatabaseConnectorImpl.class, ImportIfcLoader.class, MappingIfc.class),

    /**
     * Generic XML import reads its mapping through JDOMMapping rather than a format-specific
     * mapping class.
     */
    XML_FORMAT(A3dInOutConstants.XML, A3dDatabaseConnectorImpl.class, NodeXmlImporter.class, JDOMMapping.class),

    DWG_FORMAT(A3dInOutConstants.DWG, A3dDatabaseConnectorImpl.class, ImportPlanObjectLoaderDwg.class, MappingDwg.class),

    DGN_FORMAT(A3dInOutConstants.DGN, A3dDatabaseConnectorImpl.class, ImportPlanObjectLoaderDgn.class, MappingDgn.class),

    DXF_FORMAT(A3dInOutConstants.DXF, A3dDatabaseConnectorImpl.class, ImportPlanObjectLoaderDxf.class, MappingDxf.class),

    NOM_FORMAT(A3dInOutConstants.NOMENCLATURE, A3dDatabaseConnectorImpl.class, ImporterNomenclature.class, MappingImportNomenclature.class),

    GL_FORMAT(A3dInOutConstants.DWGLIB, A3dDatabaseConnectorImpl.class, ImportGraphicLibrary.class, MappingGraphicLibrary.class),

    /**
     * Null mapping class: code that reads getMapperClass must handle null for this format.
     */
    XML_ENUM_FORMAT(A3dInOutConstants.ENUM_XML, A3dDatabaseConnectorImpl.class, NodeEnumXmlImporter.class, null),

    /**
     * Last constant; the semicolon ends the list, so a new format goes before it, followed by a
     * comma.
     */
    LDAP_FORMAT(A3dInOutConstants.LDAP, A3dDatabaseConnectorImpl.class, LDAPImporter.class, MappingLDAP.class);

    // type of the supported import format
    protected String type;
    // class of the database connector
    protected Class<?> databaseConnectorClass;

    /**
     * Class that runs the import for this format, reached through getImporterClass.
     */
    protected Class<?> importerClass;

    /**
     * Mapping class read through getMapperClass; it may be null, as for XML_ENUM_FORMAT.
     */
    protected Class<?> mapperClass;

    /**
     * Keeps the classes themselves, not instances, so any instantiation happens in the caller.
     */
    A3dSupportedImportFormats(String type, Class<?> databaseConnectorClass, Class<?> importerClass, Class<?> mapperClass) {
        this.type = type;
        this.databaseConnectorClass = databaseConnectorClass;
        this.importerClass = importerClass;
        this.mapperClass = mapperClass;
    }

    @Override
    public Class<?> getDatabaseConnectorClass() {
        return this.databaseConnectorClass;
    }

    /**
     * Import formats have no exporter class; always returns null.
     */
    @Override
    public Class<?> getExporterClass() {
        return null;
    }

    @Override
    public Class<?> getImporterClass() {
        return this.importerClass;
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
