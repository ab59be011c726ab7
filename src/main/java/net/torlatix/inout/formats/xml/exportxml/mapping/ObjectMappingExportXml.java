package net.torlatix.inout.formats.xml.exportxml.mapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorExportedObjectWrongValue;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorObjectNoAttribute;
import net.torlatix.inout.common.mapping.AttributeMapping;
import net.torlatix.inout.common.mapping.Mapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.common.mapping.RelationMapping;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Export mapping of one OBJECT: its attributes are export attribute mappings, the exportedObject
 * attribute chooses the objects written (activé, archivé or tous), and the attribute lists are
 * prepared for the grouped reading of the objects' values.
 */
public class ObjectMappingExportXml extends ObjectMapping {

	/**
	 * Values of the exportedObject choice. BOTH is the default and also covers an empty attribute.
	 */
	public static final int ACTIVE = 1;
	public static final int ARCHIVE = 2;
	public static final int BOTH = 3;

	/**
	 * BOTH stays in place when exportedObject holds an unknown value; that value is only logged.
	 */
	private int exportType = BOTH;

	private String[] catTab;
	private String[] attTab;
	private String[] retTab;
	private String[] tagTab;
	private String[] jointTab;

	public ObjectMappingExportXml(ManagerLog log, ObjectMapping objPere, Mapping map) {
		super(log, objPere, map);
	}

	public ObjectMappingExportXml(ManagerLog log, int levelPere, Mapping map) {
		super(log, levelPere, map);
	}

	public ObjectMappingExportXml(ManagerLog log, Mapping map) {
		super(log, map);
	}

	@Override
	public int getExportType() {
		return exportType;
	}

	@Override
	public String[] getCatTab() {
		return catTab;
	}

	@Override
	public String[] getAttTab() {
		return attTab;
	}

	@Override
	public String[] getRetTab() {
		return retTab;
	}

	@Override
	public String[] getTagTab() {
		return tagTab;
	}

	@Override
	public String[] getJointTab() {
		return jointTab;
	}

	/**
	 * The objects contained by the relations are export mappings too.
	 */
	@Override
	public RelationMapping createRelationMapping(ManagerLog log) {
		return new RelationMapping(log) {
			@Override
			public ObjectMapping createObjectMapping(ManagerLog log, ObjectMapping objPere) {
				// A contained object takes its parent's mapping, so sons at every depth keep the
				// owner their parent has.
				return new ObjectMappingExportXml(log, objPere, objPere.getMapping());
			}
		};
	}

	@Override
	protected void loadObjectAttributes(Node node, String localisationPere) {
		super.loadObjectAttributes(node, localisationPere);
		// The comparison is exact after trim: case and accents must match, so "Activé" or "active"
		// is logged as a wrong value.
		String exported = A3DXMLUtils.tryToGetAttributeValue(node, CST_EXPORTED_OBJECT).trim();
		if (exported.equals("activé")) {
			exportType = ACTIVE;
		} else if (exported.equals("archivé")) {
			exportType = ARCHIVE;
		} else if (exported.equals("tous") || exported.equals("")) {
			exportType = BOTH;
		} else {
			log.getErrorLogManager().ajouterErreurMapping(new ErrorExportedObjectWrongValue(location));
		}
	}

	/**
	 * Every ATTRIBUTE is an export attribute mapping kept by its src tag; an export has no
	 * identifier attribute, and a src seen twice is logged and kept once.
	 */
	@Override
	protected void loadAttributes(Node node) {
		NodeList attributeList = A3DXMLUtils.convertNodeToNodeList(node, "ATTRIBUTES", "ATTRIBUTE");
		if (attributeList != null && attributeList.getLength() != 0) {
			// The table is replaced only when at least one ATTRIBUTE node exists. Otherwise the
			// no-attribute error is logged and attributeTable is left as it was.
			attributeTable = new HashMap<String, AttributeMapping>();
			for (int i = 0; i < attributeList.getLength(); i++) {
				Node currAttribute = attributeList.item(i);
				AttributeMapping attribute = AttributeMappingExportXml.createAttributeMapping(currAttribute, log, location);
				if (attribute != null) {
					attribute.loadAttribute(currAttribute, location);
					if (!checkAttributeExist(attribute)) {
						attributeTable.put(attribute.getSrcTag(), attribute);
					}
				}
			}
		} else {
			log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectNoAttribute(this));
		}
	}

	/**
	 * Parallel lists (category, attribute, return kind, tag, join) of the attributes resolved in
	 * the memory model, then the same for the contained objects.
	 */
	@Override
	public void makeListForExport() {
		List<AttributeMappingExportXml> lst = new ArrayList<AttributeMappingExportXml>();
		for (AttributeMappingExportXml att : AttributeMappingExportXml.getLstAttribute(this)) {
			if (att.getAttributeTypeInMemoryModel() != null) {
				lst.add(att);
			}
		}
		// The five arrays are parallel: index i describes the same attribute in each, and they all
		// have the size of the filtered list. Attributes with no memory-model type are left out of
		// every array.
		catTab = new String[lst.size()];
		attTab = new String[lst.size()];
		retTab = new String[lst.size()];
		tagTab = new String[lst.size()];
		jointTab = new String[lst.size()];
		for (int i = 0; i < lst.size(); i++) {
			AttributeMappingExportXml att = lst.get(i);
			catTab[i] = att.getCategoryID();
			attTab[i] = att.getAttributTypeId();
			retTab[i] = att.getReturnValForExport();
			tagTab[i] = att.getSrcTag();
			// The join flag is always "0" for these attributes.
			jointTab[i] = "0";
		}
		// Recursion ends only if no object contains itself through its relations.
		if (relations != null) {
			for (RelationMapping rel : relations.values()) {
				if (rel.getObjectsContained() != null) {
					for (ObjectMapping son : rel.getObjectsContained()) {
						son.makeListForExport();
					}
				}
			}
		}
	}
}
