/*
 * Loads and checks an array attribute whose ATTRIBUTES/ATTRIBUTE children are its columns. Both
 * loadAttribute variants (one over a DOM Node, one over a JDOM Element) do the same steps. Each
 * runs the parent load, reads the two flags, builds each column and hands it to addColumn, which
 * accepts one line identifier and puts the other columns in a table. checkLineId then reports a
 * missing identifier. checkAttributeValidity later checks the array type and each column in the
 * memory model, and clean releases the columns.
 */
package net.torlatix.inout.common.mapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorAttributeDuplicateAttributeAtt;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorAttributeDuplicateAttributeSrc;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorAttributeDuplicateAtttributeID;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorAttributeNoID;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorBooleanIncorrect;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.other.ErrorAttributeNotTable;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.jdom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Mapping of an array attribute: the ATTRIBUTES/ATTRIBUTE children are its columns, one of them
 * (isId="true") identifying the line; the others are keyed by their src tag.
 */
public class ArrayAttributeMapping extends AttributeMapping {

	/**
	 * The column accepted as line identifier. It is never put in attributeTables, so its src tag
	 * is checked separately for duplicates.
	 */
	protected AttributeMapping lineId;

	/**
	 * Non-identifier columns keyed by src tag. The table is rebuilt empty at each load and is null
	 * before the first one.
	 */
	protected HashMap<String, AttributeMapping> attributeTables;

	/**
	 * This flag and forceLineCreation are true only when the XML value is exactly true after
	 * trimming.
	 */
	protected boolean perfectLoad = false;

	protected boolean forceLineCreation = false;

	public ArrayAttributeMapping(ManagerLog log) {
		super(log);
	}

	@Override
	public boolean isArrayAttribute() {
		return true;
	}

	public AttributeMapping getLineId() {
		return lineId;
	}

	public HashMap<String, AttributeMapping> getAttributeTables() {
		return attributeTables;
	}

	/**
	 * Les colonnes (hors identifiant de ligne) et, pour une colonne énumération, toute sa
	 * hiérarchie d'énumérations filles.
	 */
	public HashMap<String, AttributeMapping> getAttributeTablesWithEnumSon() {
		if (attributeTables == null) {
			return null;
		}
		HashMap<String, AttributeMapping> result = new HashMap<String, AttributeMapping>();
		for (AttributeMapping att : attributeTables.values()) {
			// Each hierarchy member is keyed by its own src tag, and the line identifier is left
			// out. A later entry with the same tag replaces an earlier one, and the order of the
			// values is not fixed.
			for (Object attTemp : att.getLstEnumsHierarchie()) {
				result.put(((AttributeMapping) attTemp).getSrcTag(), (AttributeMapping) attTemp);
			}
		}
		return result;
	}

	public boolean isPerfectLoad() {
		return perfectLoad;
	}

	@Override
	public boolean getForceLineCreation() {
		return forceLineCreation;
	}

	@Override
	public boolean loadAttribute(Node node, String localisationPere) {
		// The parent load's result is returned as is; column errors are logged but never change
		// it.
		boolean res = super.loadAttribute(node, localisationPere);
		perfectLoad = loadBoolean(CST_PERFECT_LOAD, A3DXMLUtils.tryToGetAttributeValue(node, CST_PERFECT_LOAD));
		forceLineCreation = loadBoolean(CST_FORCE_LINE_CREATION, A3DXMLUtils.tryToGetAttributeValue(node, CST_FORCE_LINE_CREATION));
		NodeList attributeList = A3DXMLUtils.convertNodeToNodeList(node, "ATTRIBUTES", "ATTRIBUTE");
		attributeTables = new HashMap<String, AttributeMapping>();
		// Local to this load: it gathers the attribute type ids of the identifier and the other
		// columns only to detect duplicates.
		HashMap<String, AttributeMapping> listAttId = new HashMap<String, AttributeMapping>();
		if (attributeList != null) {
			for (int i = 0; i < attributeList.getLength(); i++) {
				Node current = attributeList.item(i);
				AttributeMapping column = createAttributeMapping(current, log, location);
				// A column the factory could not build is skipped with no error from this loop.
				// The boolean returned by the column's own load is taken as whether it is the line
				// identifier.
				if (column != null) {
					addColumn(column, column.loadAttribute(current, location), listAttId);
				}
			}
		}
		// Runs after all columns, so a missing identifier is logged once, whether no column was
		// marked or every marked one was rejected.
		checkLineId();
		return res;
	}

	@Override
	public boolean loadAttribute(Element node, String localisationPere) {
		// Same steps as the DOM variant. An absent XML attribute comes back as null and is handled
		// by loadBoolean.
		boolean res = super.loadAttribute(node, localisationPere);
		perfectLoad = loadBoolean(CST_PERFECT_LOAD, node.getAttributeValue(CST_PERFECT_LOAD));
		forceLineCreation = loadBoolean(CST_FORCE_LINE_CREATION, node.getAttributeValue(CST_FORCE_LINE_CREATION));
		attributeTables = new HashMap<String, AttributeMapping>();
		HashMap<String, AttributeMapping> listAttId = new HashMap<String, AttributeMapping>();
		Element attributesNode = node.getChild("ATTRIBUTES");
		if (attributesNode != null) {
			List<Element> attributeList = A3DUtils.uncheckedCast(attributesNode.getChildren("ATTRIBUTE"));
			for (Element current : attributeList) {
				AttributeMapping column = createAttributeMapping(current, log, location);
				if (column != null) {
					addColumn(column, column.loadAttribute(current, location), listAttId);
				}
			}
		}
		checkLineId();
		return res;
	}

	/**
	 * "true" ou "false" ; vide vaut false, toute autre valeur est une erreur et vaut false.
	 */
	private boolean loadBoolean(String attribute, String value) {
		// For example, " true " gives true, null or blank gives false silently, and "yes" logs
		// ErrorBooleanIncorrect and gives false.
		String temp = value != null ? value.trim() : "";
		if (!temp.equals("true") && !temp.equals("false") && !isEmpty(temp)) {
			log.getErrorLogManager().ajouterErreurMapping(new ErrorBooleanIncorrect(attribute, location));
		}
		return temp.equals("true");
	}

	/**
	 * Une colonne dont le src ou l'attId est déjà pris, ou un second identifiant de ligne, est
	 * signalé et écarté ; la première occurrence est gardée.
	 */
	private void addColumn(AttributeMapping column, boolean isId, HashMap<String, AttributeMapping> listAttId) {
		boolean duplicate = false;
		// All three checks run, so one column can log up to three errors. The identifier's src tag
		// is compared here too, since it is kept outside attributeTables.
		if (attributeTables.containsKey(column.getSrcTag()) || (lineId != null && lineId.getSrcTag().equals(column.getSrcTag()))) {
			log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeDuplicateAttributeSrc(this, column));
			duplicate = true;
		}
		if (listAttId.containsKey(column.getAttributTypeId())) {
			log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeDuplicateAttributeAtt(this, column, listAttId.get(column.getAttributTypeId())));
			duplicate = true;
		}
		// A second identifier is rejected even when its src and attribute id are new; the first
		// one keeps the role.
		if (isId && lineId != null) {
			log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeDuplicateAtttributeID(this, lineId, column));
			duplicate = true;
		}
		if (!duplicate) {
			listAttId.put(column.getAttributTypeId(), column);
			if (isId) {
				lineId = column;
			} else {
				attributeTables.put(column.getSrcTag(), column);
			}
		}
	}

	private void checkLineId() {
		if (lineId == null) {
			log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeNoID(this));
		}
	}

	@Override
	public void checkAttributeValidity(IGTPObjectType objet, boolean isObjectId) {
		super.checkAttributeValidity(objet, isObjectId);
		// Nothing more is checked when the parent's check left the memory-model type unresolved.
		if (attributeTypeInMemoryModel != null) {
			if (!attributeTypeInMemoryModel.isArray()) {
				log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeNotTable(this));
			} else {
				// The identifier goes first. Each column receives the workspace, then is checked
				// against the array's attribute type rather than the object type, with isObjectId
				// true only for the identifier.
				List<AttributeMapping> columns = new ArrayList<AttributeMapping>();
				if (lineId != null) {
					columns.add(lineId);
				}
				columns.addAll(attributeTables.values());
				for (AttributeMapping column : columns) {
					column.setWorkspace(workspace);
					column.checkAttributeValidity(attributeTypeInMemoryModel, column == lineId);
				}
			}
		}
	}

	@Override
	public void clean() {
		super.clean();
		// The columns are cleaned after the parent's cleanup and before their references are
		// dropped.
		if (lineId != null) {
			lineId.clean();
		}
		lineId = null;
		if (attributeTables != null) {
			for (AttributeMapping att : attributeTables.values()) {
				att.clean();
			}
		}
		attributeTables = null;
	}
}
