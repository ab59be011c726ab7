/*
 * Supplies the SIMA variant of the differential export data file. It behaves as DataFileExport,
 * except that every node built through getNewNode is a NodeDiffSimaXmlData, so the SIMA status
 * rules apply to each node.
 */
package net.torlatix.inout.specifics.mdp.xml.differentielsima.objects;

import net.torlatix.inout.formats.xml.differentiel.mapping.MappingDiffXml;
import net.torlatix.inout.formats.xml.differentiel.mapping.ObjectMappingDiffXml;
import net.torlatix.inout.formats.xml.differentiel.objects.DataFile;
import net.torlatix.inout.formats.xml.differentiel.objects.DataFileExport;
import net.torlatix.inout.formats.xml.differentiel.objects.NodeDiffXmlData;

import org.jdom.Element;

/**
 * 
 * Data file of the SIMA differential export Xml format, whose nodes are
 * {@link NodeDiffSimaXmlData}.
 * 
 */
public class DataFileSIMA extends DataFileExport {

	public DataFileSIMA(MappingDiffXml map) {
		super(map);
	}

	@Override
	public NodeDiffXmlData getNewNode(Element node, MappingDiffXml map, ObjectMappingDiffXml mapObj, DataFile data, NodeDiffXmlData pere, boolean forClone) {
		// All arguments, including forClone, are passed through to the node unchanged.
		return new NodeDiffSimaXmlData(node, map, mapObj, data, pere, forClone);
	}

	
}
