package net.torlatix.facade;

/**
 * Facade for CSV Import/Export
 */
public interface GenericInterfaceFacade {
/**
 * Both export overloads return a String rather than writing a result object.
 */
public String exportCSV(String table,String schema,String sep, String path);
/**
 * This overload omits the separator and path that the four-argument version takes.
 */
public String exportCSV(String table,String schema);
public String integrateXMLFile(String path,String schema);
}
