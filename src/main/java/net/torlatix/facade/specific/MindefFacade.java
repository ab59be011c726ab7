package net.torlatix.facade.specific;

import java.util.Map;

/**
 * Facade for Mindef-specific processing: DI counter import, nomenclature import, Sillage XML
 * export and lookups of DI, DT and PT attribute values.
 */
public interface MindefFacade {
    /** 
     * Import de la DI depuis un fichier XML.
     * @param fileName Chemin Complet du fichier.
     * @return Nombre d enregistrements importes. 
     */
    int a3denImportCounterFromFile(String fileName, String listeInstantanee);

	/**
	 * Importere la nomenclature xls renseignee
	 * @param userId
	 * @param mapFile
	 * @param sourceFile
	 * @param nomenclatureFile
	 * @param log4jFile
	 * @param logFile
	 * @return
	 */
	int importNomenclature(String userId, String mapFile, String sourceFile, String nomenclatureFile, String log4jFile, String logFile);

    /**
     * Sylage envoi les listes DI en xml Ordre systeme et de generation
     * @param rootDIXMLFolderPath
     * @param rootDIXMLFileName
     * @return
     */
	int sillageExportXmlDI(String rootDIXMLFolderPath, String rootDIXMLFileName);

	String getObjectTypeIdFromNameSillage(String libelleObjType);

	String getComposantIdG2DUnderImmeubleG2DSillage(String codeG2DImmeuble, String codeG2DComposants);

	/**
	 * The parameter is the value of the building's G2D number attribute.
	 */
	String getImmeubleG2DSillage(String numeroG2dAttValue);
	
	String getAllImmeubleG2DSillage();
	
	String getAllComposantG2DSillage();

    Map<String, String> getDiAfterDateExport(String lastExportDate);

    Map<String, String> getDiBeforeDateExport(String lastExportDate);

    Map<String, String> getAllDiEnumValues();

    Map<String, String> getDiAttValues(String idDI);
    
    Map<String, Map<String, String>> getDtAttValues(String idDI);
    
	Map<String, String> getPtAttValues(String dtID);

    String getCoordinatorDi(String idsDi);

}
