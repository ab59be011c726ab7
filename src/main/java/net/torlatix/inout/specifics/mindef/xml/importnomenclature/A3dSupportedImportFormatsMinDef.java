/*
 * Lists the import formats this MinDef module accepts, tying each type string to the database
 * connector, importer and mapper classes used for it. The single constant, NOM_FORMAT, maps type
 * "nom" to A3dDatabaseConnectorImpl, ImporterNomenclature and MappingImportNomenclature.
 * getExporterClass returns null, so these formats have no exporter class.
 */
package net.torlatix.inout.specifics.mindef.xml.importnomenclature;

import net.torlatix.inout.common.connectors.A3dDatabaseConnectorImpl;
import net.torlatix.inout.common.interfaces.IA3dSupportedFormats;
import net.torlatix.inout.specifics.mindef.xml.importnomenclature.importer.ImporterNomenclature;
import net.torlatix.inout.specifics.mindef.xml.importnomenclature.mapping.MappingImportNomenclature;

public enum A3dSupportedImportFormatsMinDef implements IA3dSupportedFormats {
	NOM_FORMAT("nom", A3dDatabaseConnectorImpl.class, ImporterNomenclature.class , MappingImportNomenclature.class);


	/** format type */
	protected String type;
	/** database connector class */
	protected Class<?> databaseConnectorClass;
	/** importer class */
	protected Class<?> importerClass;
	/** mapper class */
	protected Class<?> mapperClass;
	
	A3dSupportedImportFormatsMinDef(String type, Class<?> databaseConnectorClass , Class<?> importerClass, Class<?> mapperClass){
		this.type = type;
		this.databaseConnectorClass = databaseConnectorClass;
		this.importerClass = importerClass;
		this.mapperClass = mapperClass; 
	}

	@Override
	public Class<?> getDatabaseConnectorClass(){ return databaseConnectorClass; }

	@Override
	public Class<?> getImporterClass(){ return importerClass ; }

	@Override
	public Class<?> getMapperClass(){ return mapperClass; }


	@Override
	public String getType(){ return type; }


	@Override
	public Class<?> getExporterClass() {
		return null;
	}

}
