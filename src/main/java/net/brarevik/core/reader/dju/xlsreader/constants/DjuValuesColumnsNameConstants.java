package net.brarevik.core.reader.dju.xlsreader.constants;

/**
 * Constants for DJU values XLS columns names. The header parser registers the column names
 * itself, so no constant is declared here yet.
 */
public interface DjuValuesColumnsNameConstants {

}
