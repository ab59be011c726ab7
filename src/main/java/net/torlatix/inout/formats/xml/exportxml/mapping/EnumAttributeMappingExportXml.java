/*
 * Maps an enum attribute together with a tree of son enum mappings read from nested ATTRIBUTE
 * nodes. Each son is loaded recursively as an enum mapping, with its father's location as parent
 * path. Validation starts in the parent class, which records this mapping's model type and then
 * calls checkEnumValidity. Each son must match one of its father's filtered son types, takes that
 * type as its own, and then checks its own sons. getLstEnumsHierarchie flattens the tree.
 */
package net.torlatix.inout.formats.xml.exportxml.mapping;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.link.ErrorAttributeEnumNotFiltredByFather;
import net.torlatix.inout.common.mapping.AttributeMapping;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EnumAttributeMappingExportXml extends AttributeMappingExportXml {
	protected List<EnumAttributeMappingExportXml> enumsSon = null;

	/** constructeur.
	 * 
	 * 
	 */
	public EnumAttributeMappingExportXml(ManagerLog log) {
		super(log);
	}

	/**  get.
	 * @return the enums
	 */
	public List<EnumAttributeMappingExportXml> getEnumsSon() {
		return enumsSon;
	}

	public boolean isEnumAttribute() {
		return true;
	}
	@Override
	public boolean loadAttribute(Node node, String localisationPere) {
		boolean res = super.loadAttribute(node, localisationPere);
		
		//EnumsSons
		NodeList attributeList = A3DXMLUtils.convertNodeToNodeList(node, "ATTRIBUTES", "ATTRIBUTE");
		EnumAttributeMappingExportXml enumTemp = null;
		Node current = null;
		if(attributeList.getLength()>0){
			// enumsSon stays null when there are no nested nodes, and the loop below then does not
			// run.
			enumsSon = new ArrayList<EnumAttributeMappingExportXml>();
		}
		for (int i = 0; i < attributeList.getLength(); i++) {
			current = attributeList.item(i);
			enumTemp = new EnumAttributeMappingExportXml(log);
			// Sons are always loaded as enum mappings, whatever their own isEnumFather value.
			enumTemp.loadAttribute(current, location);
			enumsSon.add(enumTemp);
		}
		enumTemp = null;
		return res;
	}
	
	/** vérifie la validité des enums filles.
	 * 
	 */
	public void checkEnumValidity() {
		//teste la validité du cfg 
		if (enumsSon != null)
		for (EnumAttributeMappingExportXml enumF : enumsSon)
			enumF.checkValidity(this);
	}
	/** 
	 * @param father
	 */
	private void checkValidity(EnumAttributeMappingExportXml father) {

		// The father's model type must already be set; the parent class sets it at the root, and
		// AttributeEnumIsInList sets it for each matched son.
		List<IGTPAttributeType> listEnum = father.getAttributeTypeInMemoryModel().getFilteredSonsAttributeType();
		// Sons are only checked once this mapping has matched, because matching gives them a model
		// type to check against. On no match, or a null list, one error is logged and the subtree
		// below is skipped.
		if(listEnum != null && AttributeEnumIsInList(listEnum)) {
			if(enumsSon != null) {
				for (EnumAttributeMappingExportXml enumF : enumsSon){
					if (enumF != null)enumF.checkValidity(this);
				}
			}
		}
		else{
			log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeEnumNotFiltredByFather(this));
		}

	}
	private boolean AttributeEnumIsInList(List<IGTPAttributeType> listEnum) {
		for (IGTPAttributeType att : listEnum) {
			if(getAttributTypeId().equals(att.getId())) {
				// Records the matched type as this mapping's model type, which its own sons then
				// read.
				setAttributeTypeInMemoryModel(att);
				return true;
				
			};
		}
		return false;
	}
	public List<AttributeMapping<EnumAttributeMappingExportXml>> getLstEnumsHierarchie() {
		// Order: the parent's list, then each son's full hierarchy in son order, so a son's
		// descendants come before the next son.
		List<AttributeMapping<EnumAttributeMappingExportXml>> result = super.getLstEnumsHierarchie();
		if (enumsSon != null)
		for (EnumAttributeMappingExportXml att : enumsSon) {
			if (att != null)result.addAll(att.getLstEnumsHierarchie());
		}
		return result;
	}
}
