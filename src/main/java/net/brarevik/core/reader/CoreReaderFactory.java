package net.brarevik.core.reader;

import java.io.File;
import java.io.IOException;

import net.brarevik.core.commons.errorhandling.xls.XlsErrorsManager;
import net.brarevik.core.commons.importerobject.ImportFile;
import net.brarevik.core.commons.importerobject.ImporterObject;
import net.brarevik.core.commons.importerobject.sensor.SensorValueImporterObject;
import net.brarevik.core.commons.reader.IExtractor;
import net.brarevik.core.commons.reader.xls.AbstractXlsExtractor;
import net.brarevik.core.reader.config.xlsreader.countingpoint.XlsConfigCountingPointExtractor;
import net.brarevik.core.reader.config.xlsreader.perimeter.XlsConfigPerimeterExtractor;
import net.brarevik.core.reader.consumption.csvreader.CSVConsumptionValuesExtractor;
import net.brarevik.core.reader.consumption.xlsreader.XlsConsumptionValuesExtractor;
import net.brarevik.core.reader.dju.xlsreader.XlsDjuValuesExtractor;
import net.brarevik.core.reader.sensor.csvreader.CSVSensorValuesExtractor;
import net.brarevik.core.reader.sensor.xlsreader.XlsSensorValuesExtractor;

import org.apache.commons.io.FileUtils;

/**
 * This class allow to get the important reader for EnergyBO.
 *
 */
public class CoreReaderFactory {

	/** Unique instance for the factory **/
	private static CoreReaderFactory instance;
	
	/**
	 * Getter for the factory.
	 * @return The unique instance of the factory.
	 */
	public static CoreReaderFactory getInstance(){
		// Lazy creation with no synchronization, so two threads calling at the same time may each
		// build an instance; the factory holds no state of its own.
		if(instance == null){
			instance = new CoreReaderFactory();
		}
		return instance;
	}
	
	/**
	 * Method that enable to get the right consumption extractor according to the type of file extension.
	 * Each file is processed and a temporary file created. Original file name is used with appropriate extension added to allow strategy using. 
	 * @param importerObject The wrapper object that define the extractor.
	 * @return The extractor in charge to instantiate consumption objects.
	 */
	public IExtractor createConsumptionExtractor(ImporterObject importerObject){
		IExtractor result = null;
		// A null import type skips file creation entirely and yields null; any type other than
		// "xls_file" or "csv_file" still writes the temp file but returns null.
		if(importerObject.getTypeImport() != null){
			File fileToImport = null;
			try{
				// The temp file is written before the type is checked, so every non-null type
				// leaves a file on disk and registered on the ImportFile.
				fileToImport = createTargetFile((ImportFile)importerObject.getDatas());
				
				if(importerObject.getTypeImport().equals("xls_file")){
					result = new XlsConsumptionValuesExtractor(fileToImport);
				}
				else if(importerObject.getTypeImport().equals("csv_file")){
					result = new CSVConsumptionValuesExtractor(fileToImport);
				}
	
			}catch (IOException ex)
			{
				// On an I/O failure the error is recorded in the shared errors manager and null is
				// returned, so callers must check for null.
				XlsErrorsManager.getXlsErrorsManagerInstance().addUnableToCreateTmpFileError(
						((ImportFile)importerObject.getDatas()).getFileName());
			}
		}
		return result;
	}
	
	/**
	 * Method that enable to get the right dju extractor according to the type of file extension.
	 * The file content is processed and an temporary file created. Original file name is used with appropriate extension added to allow strategy using. 
	 * @param importerObject The wrapper object that define the extractor.
	 * @return The extractor in charge to instantiate dju objects.
	 */
	public AbstractXlsExtractor createDjuExtractor(ImporterObject importerObject){
		AbstractXlsExtractor result = null;
		// Unlike the consumption and sensor methods, a null import type throws
		// NullPointerException here.
		if(importerObject.getTypeImport().equals("xls_file"))
		{
			try
			{
				result = new XlsDjuValuesExtractor(createTargetFile((ImportFile)importerObject.getDatas()));
			}catch (IOException ex)
			{
				XlsErrorsManager.getXlsErrorsManagerInstance().addUnableToCreateTmpFileError(
						((ImportFile)importerObject.getDatas()).getFileName());
			}
		}
		return result;
	}
	
	
	/**
	 * Method to create the extractor for counting points configuration data.
	 * @param importerObject The wrapper object that define the extractor.
	 * @return The extractor in charge to instantiate counting points objects.
	 */
	public AbstractXlsExtractor createConfigCountingPointExtractor(ImporterObject importerObject){
		AbstractXlsExtractor result = null;
		if(importerObject.getTypeImport().equals("xls_file"))
		{
			try
			{
				result = new XlsConfigCountingPointExtractor(createTargetFile((ImportFile)importerObject.getDatas()));
			}catch (IOException ex)
			{
				XlsErrorsManager.getXlsErrorsManagerInstance().addUnableToCreateTmpFileError(
						((ImportFile)importerObject.getDatas()).getFileName());
			}
		}
		return result;
	}
	
	/**
	 * Method to create the extractor for perimeters configuration data.
	 * @param importerObject The wrapper object that define the extractor.
	 * @return The extractor in charge to instantiate perimeter objects.
	 */
	public AbstractXlsExtractor createConfigPerimeterExtractor(ImporterObject importerObject){
		AbstractXlsExtractor result = null;
		if(importerObject.getTypeImport().equals("xls_file"))
		{
			try
			{
				result = new XlsConfigPerimeterExtractor(createTargetFile((ImportFile)importerObject.getDatas()));
			}catch (IOException ex)
			{
				XlsErrorsManager.getXlsErrorsManagerInstance().addUnableToCreateTmpFileError(
						((ImportFile)importerObject.getDatas()).getFileName());
			}
		}
		return result;
	}
	
	/**
	 * Method that enable to get the right sensor value extractor according to the type of file extension.
	 * The file is createed.
	 * @param importerObject The wrapper object that define the extractor.
	 * @return The extractor in charge to instantiate sensor objects.
	 */
	public IExtractor createSensorValueExtractor(ImporterObject importerObject){
		IExtractor result = null;
		if(importerObject.getTypeImport() != null){
			File fileToImport = null;
			try{
				fileToImport = createTargetFile((ImportFile)importerObject.getDatas());
				
				if(importerObject.getTypeImport().equals("xls_file")){
					// The importer object must really be a SensorValueImporterObject, or this cast
					// throws ClassCastException.
					result = new XlsSensorValuesExtractor(fileToImport, (SensorValueImporterObject) importerObject);
				}
				else if(importerObject.getTypeImport().equals("csv_file")){
					result = new CSVSensorValuesExtractor(fileToImport, (SensorValueImporterObject) importerObject);
				}
			}catch (IOException ex)
			{
				XlsErrorsManager.getXlsErrorsManagerInstance().addUnableToCreateTmpFileError(
						((ImportFile)importerObject.getDatas()).getFileName());
			}
		}
		return result;
	}
	
	/**
	 * Enable to get the extension of the file to process.
	 * @param importFile The file to process.
	 * @return The extension of the file.
	 */
	private String getExtentionFile(ImportFile importFile){
		// Takes the text after the last dot, e.g. "data.2014.xls" gives "xls"; a name without a
		// dot gives the whole name back.
		String[] nameSplit = importFile.getFileName().split("\\.");
		return nameSplit[nameSplit.length - 1];
	}	
	
	/**
	 * Temporary file creation method.
	 * The temporary file is based on the original file name with the appropriate extension added to allow extraction strategy using.
	 * @param importFile The file containing data to store into the temporary file.
	 * @return The temporary file created, and its content.
	 * @throws IOException Problem during the creation or feeding of the file.
	 */
	private File createTargetFile(ImportFile importFile) throws IOException{
		// The extension is passed without a leading dot, so "conso.xls" gives a file like
		// "conso.xls" + random digits + "xls". createTempFile throws IllegalArgumentException when
		// the name is shorter than three characters.
		File targetFile = File.createTempFile(importFile.getFileName(), this.getExtentionFile(importFile));
		// Registers the temp file on the ImportFile before it is written, so it is recorded even
		// if the write fails.
		importFile.setTmpFile(targetFile);
		byte[] content = new byte[importFile.getContent().length];

		int i = 0;
		// Copies the content byte by byte into a new array of the same length; an empty content
		// gives an empty file.
		for(byte currentByte : importFile.getContent()){
			content[i] = currentByte;
			i++;
		}
		FileUtils.writeByteArrayToFile(targetFile, content);
		return targetFile;
		
	}
	
}
