package net.torlatix.supervision.mapping.synchroef.parser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.supervision.mapping.synchroef.MappingSynchroEFConstants;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads an energy synchronisation mapping file, as MappingSynchroEFDocument writes it: SETTINGS
 * holds the generator version, the object types (OBJECTS_TYPE_ROW, in their order, with their
 * surface and headcount attributes) and the relations (RELATIONS_TYPE_ROW). Ids are resolved
 * through the GTP data manager.
 */
public class MappingSynchroEFXMLParser {

	private static final Logger logger = Logger.getLogger(MappingSynchroEFXMLParser.class);

	/** What a mapping file holds. */
	public static class Composition {

		private String generatorVersion;
		private final List<MappingSynchroEFObjectType> objectList = new ArrayList<MappingSynchroEFObjectType>();
		private final List<MappingSynchroEFRelationType> relationList = new ArrayList<MappingSynchroEFRelationType>();

		public String getGeneratorVersion() {
			return generatorVersion;
		}

		/** The object types, in the order of the file. */
		public List<MappingSynchroEFObjectType> getObjectList() {
			return objectList;
		}

		public List<MappingSynchroEFRelationType> getRelationList() {
			return relationList;
		}

		/** @return the object type of this id, or null */
		public MappingSynchroEFObjectType getObject(String objId) {
			for (MappingSynchroEFObjectType obj : objectList) {
				// Entries without an object type are skipped; when an id appears twice, the first
				// match wins.
				if (obj.getObjectType() != null && obj.getObjectType().getId().equals(objId)) {
					return obj;
				}
			}
			return null;
		}
	}

	private Composition composition;

	public Composition getComposition() {
		return composition;
	}

	/**
	 * @return false when the file can't be read or names an object type unknown to the workspace
	 */
	public boolean parse(InputStream input) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Stops the parser from fetching external entities named in the file, and leaves
			// entity references unexpanded.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			Document doc = factory.newDocumentBuilder().parse(input);
			return parse(doc.getDocumentElement());
		} catch (Exception e) {
			logger.error("Erreur de lecture du fichier de mappage", e);
			return false;
		}
	}

	/**
	 * Fills a local Composition and stores it only on success, so a false return leaves
	 * getComposition as it was, null before any successful read.
	 */
	protected boolean parse(Element settings) {
		IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
		Composition res = new Composition();
		res.generatorVersion = getValue(settings, MappingSynchroEFConstants.CST_GENERATOR_VERSION);
		for (Element row : getRows(settings, MappingSynchroEFConstants.CST_OBJECTS_TYPE, MappingSynchroEFConstants.CST_OBJECTS_TYPE_ROW)) {
			IGTPObjectType objType = dataManager.getObjectType(getValue(row, MappingSynchroEFConstants.CST_OBJ_TEMPLATE_NUM_ID));
			// One unknown object type aborts the whole read, whereas unknown attribute and
			// relation ids only give null values.
			if (objType == null) {
				return false;
			}
			MappingSynchroEFObjectType obj = new MappingSynchroEFObjectType(objType);
			String surfCat = getValue(row, MappingSynchroEFConstants.CST_SURFACE_CAT_TEMPLATE_NUM_ID);
			String surfAtt = getValue(row, MappingSynchroEFConstants.CST_SURFACE_ATT_TEMPLATE_NUM_ID);
			// Both ids must be present for the pair to be set; an id unknown to the workspace
			// still yields a null value.
			if (surfCat != null && surfAtt != null) {
				obj.setSurface(dataManager.getAttributeTypeCategory(surfCat), dataManager.getAttributeType(surfAtt));
			}
			String effCat = getValue(row, MappingSynchroEFConstants.CST_EFFECTIF_CAT_TEMPLATE_NUM_ID);
			String effAtt = getValue(row, MappingSynchroEFConstants.CST_EFFECTIF_ATT_TEMPLATE_NUM_ID);
			if (effCat != null && effAtt != null) {
				obj.setEffectif(dataManager.getAttributeTypeCategory(effCat), dataManager.getAttributeType(effAtt));
			}
			res.objectList.add(obj);
		}
		for (Element row : getRows(settings, MappingSynchroEFConstants.CST_RELATIONS_TYPE, MappingSynchroEFConstants.CST_RELATIONS_TYPE_ROW)) {
			res.relationList.add(new MappingSynchroEFRelationType(
					dataManager.getRelationType(getValue(row, MappingSynchroEFConstants.CST_REL_TEMPLATE_NUM_ID)),
					getValue(row, MappingSynchroEFConstants.CST_REL_TEMPLATE_CONTAINER),
					getValue(row, MappingSynchroEFConstants.CST_REL_TEMPLATE_CONTENT)));
		}
		composition = res;
		return true;
	}

	/** The rows of the list element listTag, child of parent. */
	private static List<Element> getRows(Element parent, String listTag, String rowTag) {
		List<Element> res = new ArrayList<Element>();
		// A missing list element gives an empty list, not a failure.
		Element list = getChild(parent, listTag);
		if (list != null) {
			NodeList children = list.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				// Only direct element children with the row tag count, in file order; whitespace
				// text and comments are skipped.
				if (child.getNodeType() == Node.ELEMENT_NODE && rowTag.equals(child.getNodeName())) {
					res.add((Element) child);
				}
			}
		}
		return res;
	}

	/**
	 * Returns the first direct child only; deeper descendants are not searched.
	 */
	private static Element getChild(Element parent, String tag) {
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE && tag.equals(child.getNodeName())) {
				return (Element) child;
			}
		}
		return null;
	}

	/** The trimmed text of the child element tag, or null when it is missing or empty. */
	private static String getValue(Element parent, String tag) {
		Element child = getChild(parent, tag);
		// Text of all descendants, trimmed, so " 12 " gives "12" and a blank element counts as
		// missing.
		String value = (child != null) ? child.getTextContent().trim() : null;
		return (value != null && value.length() > 0) ? value : null;
	}
}
