/*
 * Maps an array attribute of the export and its columns. Loading reads the common src, catId and
 * attId values through the parent class. It then builds one column mapping per nested
 * ATTRIBUTES/ATTRIBUTE node, keyed by src tag, and drops duplicates. Validation first runs the
 * parent check against the object type, which records the matching model attribute type. It then
 * requires that type to be an array and checks each column against the array's own column list.
 */
package net.torlatix.inout.formats.xml.exportxml.mapping;

import java.util.HashMap;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorAttributeDuplicateAttributeAtt;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorAttributeDuplicateAttributeSrc;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.other.ErrorAttributeNotTable;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ArrayAttributeMappingExportXml extends AttributeMappingExportXml {
	//Attribut - contient la liste de tous les attributs qui nous interesse dans le mode de mapping
	//AttributeTable<Clé = balise src de l'attribut, objet de mapping va contenir les attributes class interne>
	private HashMap<String, ArrayColumnAttributeMappingExportXml> attributeTable;


	/** constructeur.
	 * 
	 * 
	 */
	public ArrayAttributeMappingExportXml(ManagerLog log) {
		super(log);
		// Starts with no column table; the table is created only when loading finds a nested
		// attribute list.
		setAttributeTable(null);
	}

	/**  set.
	 * @param attributeTable attributeTable to set
	 */
	public void setAttributeTable(HashMap<String, ArrayColumnAttributeMappingExportXml> attributeTable) {
		this.attributeTable = attributeTable;
	}

	/**  get.
	 * @return the attributeTable
	 */
	public HashMap<String, ArrayColumnAttributeMappingExportXml> getAttributeTable() {
		return attributeTable;
	}

	//indique si l'attribut est un attribut qui contient d'autres attribut.
	public boolean isArrayAttribute() {
		return true;
	}
	@Override
	public boolean loadAttribute(Node node, String localisationPere) {
		boolean res = super.loadAttribute(node, localisationPere);

		NodeList attributeList;
		HashMap<String, AttributeMappingExportXml> listAttId = null;
		Node current = null;
		// A null list leaves the table null, while an empty list gives an empty table.
		attributeList = A3DXMLUtils.convertNodeToNodeList(node, "ATTRIBUTES", "ATTRIBUTE");
		if (attributeList != null) {
			setAttributeTable(new HashMap<String, ArrayColumnAttributeMappingExportXml>());
			ArrayColumnAttributeMappingExportXml attribute;
			int lg = attributeList.getLength();
			listAttId = new HashMap<String, AttributeMappingExportXml>();
			for (int i = 0; i < lg; i++) {
				current = attributeList.item(i);
				attribute = new ArrayColumnAttributeMappingExportXml(log);
				// Each column takes this mapping's location as its parent path, so errors logged
				// for a column point below this attribute.
				attribute.loadAttribute(current, location);
				// A column whose src tag or attId repeats an earlier one is logged by the check
				// and left out of the table.
				if (!checkAttributeTagExist(attribute, listAttId))
					getAttributeTable().put(attribute.getSrcTag(), attribute);
			}
		}
		// The result is whatever the parent load returned; the columns never change it.
		return res;
	}
	/** vérifie que chaque valeur de balise src et chaque attId n'apparaît qu'une seule fois.
	 * 
	 * @param attribute
	 */
	private boolean checkAttributeTagExist(AttributeMappingExportXml attribute, HashMap<String, AttributeMappingExportXml> listAttId) {
		// Both duplicate checks always run, so one attribute can log two errors. When only the src
		// tag repeats, its attId is still recorded. A later column with that attId is then
		// reported as a duplicate of this dropped one.
		boolean res = false;
		if (getAttributeTable().containsKey(attribute.getSrcTag())) {
			res = true;
		}
		if (res) {
			log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeDuplicateAttributeSrc(this, attribute));
		}
		if (listAttId.containsKey(attribute.getAttributTypeId())) {
			log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeDuplicateAttributeAtt(this, attribute, listAttId.get(attribute.getAttributTypeId())));
			res = true;
		}
		else
			listAttId.put(attribute.getAttributTypeId(), attribute);
		return res;
	}

	@Override
	public void checkAttributeValidity(IGTPObjectType objet, boolean isObjectId) {
		super.checkAttributeValidity(objet, isObjectId);
		// Nothing more is checked when no model attribute type is recorded on this mapping.
		if (attributeTypeInMemoryModel != null) {
		if(!attributeTypeInMemoryModel.isArray())
			log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeNotTable(this));
		else if (getAttributeTable() != null) {
			for (ArrayColumnAttributeMappingExportXml temp : getAttributeTable().values()){
				// Columns need the workspace because their id check searches its attribute type
				// list.
				temp.setWorkspace(workspace);
				// Passing the array type selects the column overload, which looks in the
				// constraint's column list instead of a category; false means a column is never
				// checked as an object id.
				temp.checkAttributeValidity(attributeTypeInMemoryModel, false);
			}
		}
		}
	}
}
