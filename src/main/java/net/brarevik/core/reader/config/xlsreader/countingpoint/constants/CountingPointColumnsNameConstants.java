package net.brarevik.core.reader.config.xlsreader.countingpoint.constants;

/**
 * Constants for counting point XLS columns names. The header parser registers the column names
 * itself, so no constant is declared here yet.
 */
public interface CountingPointColumnsNameConstants {

}
