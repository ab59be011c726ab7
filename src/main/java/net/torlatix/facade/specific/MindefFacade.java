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
	 * @param filePath
	 * @param filename
	 * @param firstRow
	 * @param lastRow
	 * @param cleft
	 * @param cleftht
	 * @return
	 */
	int importNomenclature(String filePath, String filename, String firstRow, String lastRow, String cleft, String cleftht);

    /**
     * Sylage envoi les listes DI en xml Ordre systeme et de generation
     * @param rootDIXMLFolderPath
     * @param rootDIXMLFileName
     * @return
     */
	int sillageExportXmlDI(String rootDIXMLFolderPath, String rootDIXMLFileName);

	String getObjectTypeIdFromNameSillage(String objectType);

	String getComposantIdG2DUnderImmeubleG2DSillage(String immeubleId, String composantId);

	/**
	 * The parameter is taken as named; its use depends on the implementation.
	 */
	String getImmeubleG2DSillage(String useless);
	
	String getAllImmeubleG2DSillage();
	
	String getAllComposantG2DSillage();

    Map<String, String> getDiAfterDateExport(String dateDi);

    Map<String, String> getDiBeforeDateExport(String dateDi);

    Map<String, String> getAllDiEnumValues();

    Map<String, String> getDiAttValues(String ssenseNum);
    
    Map<String, Map<String, String>> getDtAttValues(String ssenseNum);
    
	Map<String, String> getPtAttValues(String ssensePt);

    String getCoordinatorDi(String a3denObjId);

}
