/*
 * Holds the message for a consumption found twice within one file.
 */
package net.brarevik.core.commons.constants.consumption;

public class ConsumptionReaderErrorsConstants {

	public static final String ERROR_EXISTING_CONSUMPTION_IN_FILE = "Une consommation est en double dans le fichier.";
	
}
