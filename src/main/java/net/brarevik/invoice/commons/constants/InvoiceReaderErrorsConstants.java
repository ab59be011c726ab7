package net.brarevik.invoice.commons.constants;

/**
 * Contains all the specific error messages to Invoice Reader.
 *
 */
public class InvoiceReaderErrorsConstants {
	/**
	 * Used when the same invoice identifier appears twice in one file; the factory appends the id,
	 * sheet and row itself.
	 */
	public static final String ERROR_EXISTING_ID_IN_FILE = "L'identifiant spécifié existe déjà. Une facture est en double dans le fichier.";
}
