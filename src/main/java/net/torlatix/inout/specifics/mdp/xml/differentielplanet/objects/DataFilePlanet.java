package net.torlatix.inout.specifics.mdp.xml.differentielplanet.objects;

import net.torlatix.inout.formats.xml.differentiel.mapping.MappingDiffXml;
import net.torlatix.inout.formats.xml.differentiel.objects.DataFileExport;

/**
 * Data file of the Planet differential export Xml format: a differential export file whose
 * nodes that changed father are written as moved ("D").
 */
public class DataFilePlanet extends DataFileExport {

	/**
	 * Adds no behaviour of its own; all handling comes from DataFileExport.
	 */
	public DataFilePlanet(MappingDiffXml map) {
		super(map);
	}
}
