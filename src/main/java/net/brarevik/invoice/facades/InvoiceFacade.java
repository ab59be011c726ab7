package net.brarevik.invoice.facades;

import java.util.List;

import net.brarevik.core.commons.importerobject.ImporterObject;

/**
 * Implementations are created by reflection through InvoiceFacadesFactory, so each needs a public
 * no-argument constructor.
 */
public interface InvoiceFacade {
	
	/**
	 * Import an Invoice
	 * @param pImporterObject the object describing what to import
	 * @return the errors raised during the import
	 */
	public List<Error> importInvoiceDatas(ImporterObject pImporterObject);
	
}
