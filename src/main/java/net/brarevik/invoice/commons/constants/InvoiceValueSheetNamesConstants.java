package net.brarevik.invoice.commons.constants;

/**
 * Contains all the names which could be used to define specific sheets.
 *
 *
 */
public class InvoiceValueSheetNamesConstants {
	/**
	 * Sheet name is matched as text, so a renamed sheet in the workbook would no longer be found
	 * under this constant.
	 */
	public static final String INVOICES_VALUES = "Liste des factures";
}
