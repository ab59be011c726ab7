package net.torlatix.facade;

/**
 * Facade for CSV Import/Export
 */
public interface GenericInterfaceFacade {
/**
 * Both export overloads return a String rather than writing a result object.
 */
public String exportCSV(String fichierRequete,String fichierCsv,String colSeparator, String rowSeparator);
/**
 * This overload omits the column and row separators that the four-argument version takes.
 */
public String exportCSV(String fichierRequete,String fichierCsv);
public String integrateXMLFile(String mapping_filname,String xml_filname);
}
