/*
 * Turns a sensor code read from a cell into a numeric sensor id, using the code-to-id map of the
 * importer object given at construction, and stores the id on the SensorValue.
 */
package net.brarevik.core.reader.sensor.xlsreader.converters;

import net.brarevik.core.commons.importerobject.sensor.SensorValueImporterObject;
import net.brarevik.core.commons.reader.xls.AbstractCellConverter;
import net.brarevik.core.commons.reader.xls.CellConverter;
import net.brarevik.core.data.sensor.SensorValue;

import org.apache.poi.ss.usermodel.Cell;

public class SensorIdConverter extends AbstractCellConverter implements CellConverter {

	protected SensorValueImporterObject importerObject;	
	
	/**
	 * The importer object must not be null, because every cell accepted by isValidIdCell reads its
	 * map.
	 */
	public SensorIdConverter(SensorValueImporterObject importerObject) {
		this.importerObject = importerObject;
	}
	
	@Override
	public void convertCell(Cell cellToConvert, Object objectToComplete) {
		
		// Only cells accepted by isValidIdCell whose code is in the map are converted; any other
		// cell gives a null sensor id.
		if(this.isValidIdCell(cellToConvert)
				&& this.importerObject.getMapOfSensorIdBySensorCode().get(this.getStringValue(cellToConvert)) != null) {
			
			((SensorValue)objectToComplete).setSensorId(Integer.valueOf(this.importerObject.getMapOfSensorIdBySensorCode().get(this.getStringValue(cellToConvert))));
		} else {
			
			((SensorValue)objectToComplete).setSensorId(null);
		}
	}

}
