/*
 * For the "xls_file" import type, copies the ImportFile bytes into a new temporary file, records
 * that file on the ImportFile and wraps it in an XlsInvoiceValuesExtractor. Other types, and write
 * failures (reported to the invoice XLS errors manager), yield null, which callers must handle.
 */
package net.brarevik.invoice.reader;

import java.io.File;
import java.io.IOException;

import net.brarevik.core.commons.importerobject.ImportFile;
import net.brarevik.core.commons.importerobject.ImporterObject;
import net.brarevik.core.commons.reader.IExtractor;
import net.brarevik.invoice.commons.errorshandling.xls.XlsInvoiceValuesErrorsManager;
import net.brarevik.invoice.reader.xlsreader.XlsInvoiceValuesExtractor;

import org.apache.commons.io.FileUtils;

public class InvoiceValuesReaderFactory
{


	private static InvoiceValuesReaderFactory instance;

	/**
	 * Lazily creates the one shared factory on first use.
	 */
	public static InvoiceValuesReaderFactory getInstance()
	{
		if (instance == null)
		{
			instance = new InvoiceValuesReaderFactory();
		}
		return instance;
	}

	/**
	 * Create a specific extractor according to the importer object
	 * @param importerObject
	 * @return an extractor dedicated to a specific importer object (excel,...), or null
	 */
	public IExtractor createExtractor(ImporterObject importerObject)
	{
		// getDatas() is cast to ImportFile here, so an "xls_file" importer object must carry one.
		if (importerObject.getTypeImport().equals("xls_file"))
		{
			try
			{
				return new XlsInvoiceValuesExtractor(createTargetFile((ImportFile) importerObject.getDatas()));
			}
			catch (IOException e)
			{
				XlsInvoiceValuesErrorsManager.getXlsInvoiceValuesErrorsManagerInstance().addUnableToCreateTmpFileError(
						((ImportFile) importerObject.getDatas()).getFileName());
			}
		}
		return null;

	}

	/**
	 * Returns the text after the last dot, e.g. "a.b.xls" gives "xls"; a name without any dot
	 * comes back whole.
	 */
	private String getExtentionFile(ImportFile importFile)
	{
		final String[] nameSplit = importFile.getFileName().split("\\.");
		return nameSplit[nameSplit.length - 1];
	}

	private File createTargetFile(ImportFile importFile) throws IOException
	{
		// createTempFile uses the file name as prefix and rejects a prefix under three characters.
		final File targetFile = File.createTempFile(importFile.getFileName(), getExtentionFile(importFile));
		importFile.setTmpFile(targetFile);
		final byte[] content = new byte[importFile.getContent().length];
		int i = 0;
		for (final byte b : importFile.getContent())
		{
			content[i] = b;
			i++;
		}
		FileUtils.writeByteArrayToFile(targetFile, content);
		return targetFile;
	}


}
