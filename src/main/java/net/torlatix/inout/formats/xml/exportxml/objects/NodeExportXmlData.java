package net.torlatix.inout.formats.xml.exportxml.objects;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.logs.manager.exportdata.ManagerLogExportData;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.formats.xml.exportxml.exporter.XmlExporter;
import net.torlatix.inout.formats.xml.exportxml.exporter.XmlQuickExporter;
import net.torlatix.inout.formats.xml.exportxml.mapping.AttributeMappingExportXml;
import net.torlatix.inout.formats.xml.exportxml.mapping.MappingExportXml;

import org.jdom.Element;

/**
 * One object of the quick XML export: its JDOM element, named after the object mapping's tag, the
 * values of the mapped attributes once the GTP object is read, and its son nodes by object id.
 */
public class NodeExportXmlData {

	private XmlQuickExporter exporter;
	private IA3dMapper mapper;
	private ManagerLogExportData log;

	private String id;
	private ObjectMapping objMap;
	private Element xmlNode;
	private Map<String, NodeExportXmlData> sonMap;

	public NodeExportXmlData(XmlQuickExporter exporter, IA3dMapper mapper, ManagerLogExportData log) {
		this.exporter = exporter;
		this.mapper = mapper;
		this.log = log;
	}

	public void initXmlData(String id, ObjectMapping objMap) {
		this.id = id;
		this.objMap = objMap;
		// The element takes the mapping's src tag as its name. initXmlData must run before
		// initGTPData or attachChildren, because those use xmlNode and objMap.
		this.xmlNode = new Element(objMap.getSrcTag());
	}

	public String getId() {
		return id;
	}

	public Element getXmlNode() {
		return xmlNode;
	}

	/**
	 * Synchronized so that concurrent callers share one map instead of each creating their own.
	 * The HashMap itself is not synchronized, and attachChildren reads sonMap without this lock.
	 */
	public synchronized Map<String, NodeExportXmlData> getSonMap() {
		if (sonMap == null) {
			sonMap = new HashMap<String, NodeExportXmlData>();
		}
		return sonMap;
	}

	/**
	 * Writes the object's data on the element, as the XML exporter does for one object.
	 */
	public void initGTPData(IGTPObject obj) {
		log.getInfoLogManagerExport().addObject(objMap.getObjetTypeId());
		// The mapper passed to the constructor must be the MappingExportXml, since the export
		// flags are read from it.
		MappingExportXml map = (MappingExportXml) mapper;
		if (map.isA3dId()) {
			xmlNode.setAttribute("A3D_ID", obj.getId());
		}
		if (map.isStatut()) {
			xmlNode.setAttribute("A3D_STATUT", obj.isArchived() ? "A" : "V");
		}
		if (map.isDateModif()) {
			xmlNode.setAttribute("A3D_DDM", XmlExporter.formatDdm(obj.getModificationDate()));
		}
		if (map.isDateCreation()) {
			xmlNode.setAttribute("A3D_DC", XmlExporter.formatDdm(obj.getCreationDate()));
		}
		for (AttributeMappingExportXml att : AttributeMappingExportXml.getLstAttribute(objMap)) {
			// Array attributes are not written as XML attributes here.
			if (!att.isArrayAttribute()) {
				String value = att.isFileAttribute() ? XmlExporter.getFileAttributeValue(obj, att, exporter.getDirectoryPath(true))
						: XmlExporter.getAttributeValue(obj, att);
				// A null value leaves the XML attribute absent rather than empty.
				if (value != null) {
					xmlNode.setAttribute(att.getSrcTag(), value);
				}
			}
		}
	}

	/**
	 * Adds the son elements under this element, down the whole tree.
	 */
	public void attachChildren() {
		if (sonMap != null) {
			for (NodeExportXmlData son : sonMap.values()) {
				// A JDOM element can have only one parent. A son already attached somewhere is
				// skipped, and its subtree is not walked again.
				if (son.getXmlNode() != null && son.getXmlNode().getParent() == null) {
					xmlNode.addContent(son.getXmlNode());
					son.attachChildren();
				}
			}
		}
	}

	/**
	 * After clean this node cannot be used again: its element, mapping and sons are gone.
	 */
	public void clean() {
		exporter = null;
		mapper = null;
		log = null;
		objMap = null;
		xmlNode = null;
		if (sonMap != null) {
			sonMap.clear();
		}
		sonMap = null;
	}
}
