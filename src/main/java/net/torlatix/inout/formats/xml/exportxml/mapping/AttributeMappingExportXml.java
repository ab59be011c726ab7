/*
 * Maps one attribute of an exported object type from the mapping XML and checks it against the
 * workspace's memory model. A static factory picks a plain, array or enum mapping from the node's
 * nested attributes and its isEnumFather value. loadAttribute then reads src, catId and attId and
 * builds the error location. Validation comes after loading and needs the workspace set. It checks
 * the ids against the workspace, then looks the attribute up in an object type's category or in an
 * array attribute's columns. It stores the match as the model attribute type that the enum and
 * array checks rely on.
 */
package net.torlatix.inout.formats.xml.exportxml.mapping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorBooleanIncorrect;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.link.ErrorAttributeNotContainedByCatt;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.link.ErrorAttributeNotOwnedByFather;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.notfoundinmemorymodel.ErrorAttributeAttIDNotFoundInMemoryModel;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.notfoundinmemorymodel.ErrorAttributeCatNotFoundInMemoryModel;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.other.ErrorObjectAttributeIdTypeNotManaged;
import net.torlatix.inout.common.mapping.AttributeMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AttributeMappingExportXml extends AttributeMapping {


	/** creer un attributMapping en fonction du node.
	 * 
	 * @param node
	 */
	public static AttributeMappingExportXml createAttributeMapping(Node node, ManagerLog log, String fatherLocation) {
		// With nested ATTRIBUTE nodes, isEnumFather "true" gives an enum mapping and an empty
		// value gives an array mapping. "false" returns null without an error, and any other value
		// logs an error at fatherLocation/src and also returns null. Without nested nodes a plain
		// mapping is returned. Example: a node with two nested attributes and isEnumFather "yes"
		// logs the error and yields null.
		AttributeMappingExportXml res = null;

		NodeList attributeList = A3DXMLUtils.convertNodeToNodeList(node, "ATTRIBUTES", "ATTRIBUTE");
		String isEnumFather = A3DXMLUtils.tryToGetAttributeValue(node, "isEnumFather");
		if(attributeList != null && attributeList.getLength()>0){
			if (isEnumFather.equals("true"))
				res = new EnumAttributeMappingExportXml(log);
			else if (isEnumFather.equals(""))
				res = new ArrayAttributeMappingExportXml(log);
			else if (isEnumFather.equals("false")){} 
			else {
				String tag = A3DXMLUtils.tryToGetAttributeValue(node, "src");
				log.getErrorLogManager().ajouterErreurMapping(new ErrorBooleanIncorrect("isEnumFather", fatherLocation+"/"+tag));
			}
		}
		else res = new AttributeMappingExportXml(log);
		return res;
	}

	public AttributeMappingExportXml(ManagerLog log) {
		super(log);
	}

	/** charge l'attribute mapping en fonction du node.
	 * 
	 * @param node
	 */
	public boolean loadAttribute(Node node, String localisationPere) {
		// Values are trimmed, so surrounding spaces in the XML do not affect the id lookups done
		// during validation.
		setSrcTag(A3DXMLUtils.tryToGetAttributeValue(node, "src").trim());
		setCategoryID(A3DXMLUtils.tryToGetAttributeValue(node, "catId").trim());
		setAttributTypeID(A3DXMLUtils.tryToGetAttributeValue(node, "attId").trim());


		makeLocation(localisationPere);
		checkEmptyAttribute(false, node);

		// Always false here; the array and enum overrides return this same value.
		return false;
	}

	protected void makeLocation(String localisationPere) {
		// Example: a parent path "ROOT" and an identification "X" give "ROOT/X"; children of array
		// and enum mappings extend this path in turn.
		setLocation(localisationPere + "/" + getStringIdentification());
	}

	/** Vérifie si l'attribut est contenu dans l'objet.
	 * 
	 */
	public void checkAttributeValidity(IGTPObjectType objet, boolean isObjectId) {
		// Searches the category's list for this attribute id and stops at the first match. Invalid
		// ids or a null object skip the whole check, including the not-owned error.
		if (checkAttributeIds(false) && objet != null) {

			List<IGTPAttributeType> list = (List) (objet.getComposition()).get(categoryID);
			boolean arret = false;
			IGTPAttributeType attTemp = null;

			// A category with no entry in the composition gives null here and falls through to the
			// not-owned error.
			if (list != null){
				Iterator<IGTPAttributeType> itAttribute = list.iterator();
				while(itAttribute.hasNext() && !arret) {
					attTemp = itAttribute.next();
					if(attTemp.getId().equals(attributTypeID))	{										
						arret = true;
						checkAttributeConstraint(attTemp);
						if (attTemp.isEnumeration()) {
							// The model type is stored before checkEnumValidity because the sons
							// are checked against this mapping's model type.
							setAttributeTypeInMemoryModel(attTemp);
							// The cast relies on isEnumAttribute, which
							// EnumAttributeMappingExportXml overrides to return true.
							if(isEnumAttribute()) {
								(((EnumAttributeMappingExportXml) this)).checkEnumValidity();
							}

						} else {
							setAttributeTypeInMemoryModel(attTemp);
						}
						// An attribute used as the object id must have a text, real, integer,
						// enumeration or filtered enumeration constraint; any other constraint is
						// logged, but the model type stays set.
						if (isObjectId && !(attTemp.getConstraint().isTextConstraint() || (attTemp).getConstraint().isRealConstraint() || (attTemp).getConstraint().isIntegerConstraint() || (attTemp).getConstraint().isEnumerationConstraint() || (attTemp).getConstraint().isFilteredEnumerationConstraint()) ) {
							log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectAttributeIdTypeNotManaged(this));
						}
					}}
			}
			if (!arret) {
				log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeNotOwnedByFather(this));
			}
		}
	}

	/**
	 * déclanche les vérifications de validité de cet objet Mapping en fonction de l'attribut père
	 */
	public void checkAttributeValidity(IGTPAttributeType attribute, boolean isObjectId) {
		// Variant for array columns: checkAttributeIds(true) waives the category, and the
		// attribute is searched in the father's constraint column list.
		if (checkAttributeIds(true) && attribute != null) {
			List<IGTPAttributeType> list = attribute.getConstraint().getLstColumn();
			boolean arret = false;
			IGTPAttributeType attTemp = null;

			if (list != null){
				Iterator<IGTPAttributeType> itAttribute = list.iterator();
				while(itAttribute.hasNext() && !arret) {
					attTemp = itAttribute.next();
					if(attTemp.getId().equals(attributTypeID))	{										
						arret = true;
						setAttributeTypeInMemoryModel(attTemp);
						checkAttributeConstraint(attTemp);
						if (isObjectId && !(attTemp.getConstraint().isTextConstraint() || (attTemp).getConstraint().isRealConstraint() || (attTemp).getConstraint().isIntegerConstraint() || (attTemp).getConstraint().isEnumerationConstraint() || (attTemp).getConstraint().isFilteredEnumerationConstraint()) ) {
							log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectAttributeIdTypeNotManaged(this));
						}
					}}
			}
			if (!arret) {
				log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeNotOwnedByFather(this));
			}
		}
	}



	/**
	 * Vérifie la validité des ID
	 * @return
	 */
	protected boolean checkAttributeIds(boolean fatherIsAttributeArray) { 
		boolean res = false;
		boolean arret = false;

		// Both ids are needed unless the father is an array, where attId alone is enough. Example:
		// attId "A" with an empty catId under an object returns false without logging anything
		// here.
		if (!attributTypeID.equals("") && (!categoryID.equals("") || fatherIsAttributeArray)) {
			res = true; 

			//attribut
			if (!attributTypeID.equals("")) {
				// This lookup reads workspace, which must be set before validation starts.
				Iterator<IGTPAttributeType> itAtt = workspace.getLstAttributeType().iterator();
				while(itAtt.hasNext() && !arret) {
					if (itAtt.next().getId().equals(attributTypeID)) {				
						arret = true;
					}				
				}
				if (!arret) {
					log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeAttIDNotFoundInMemoryModel(this));
					res = false;
				}
			}
			// The flag is reused for the category search and must start false again.
			arret = false;
			//categorie
			//if categorie existe
			if (!categoryID.equals("") && !fatherIsAttributeArray) {
				Iterator<IGTPAttributeTypeCategory> itCat = workspace.getLstAttributeTypeCategory().iterator();
				IGTPAttributeTypeCategory catTemp = null;
				while(itCat.hasNext() && !arret) { 
					catTemp = itCat.next();
					if (catTemp.getId().equals(categoryID)) {
						arret = true;
					}
				}
				if (!arret) {
					log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeCatNotFoundInMemoryModel(this));
					res = false;
				}
				// et contient l'attribut
				else if (res) {
					arret = false;
					Iterator<IGTPAttributeType> itAtt = catTemp.getLstAttributeType().iterator(); 
					while(itAtt.hasNext() && !arret) { 
						if (itAtt.next().getId().equals(attributTypeID)) { 
							arret = true;
						} 
					} 
					if (!arret) { 
						log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeNotContainedByCatt(this)); 
						res = false;
					} 
				}
			} 
		}
		return res; 
	}


	/**
	 * retourne la liste des attributs mapping, hiérarchie des enums comprise
	 * @param map
	 * @return
	 */
	public static Collection<AttributeMappingExportXml> getLstAttribute(ObjectMapping map) { 
		// Adds the object's id attribute first, when present, then each attribute of its table.
		// Each entry is expanded through getLstEnumsHierarchie, so enum mappings contribute their
		// whole son tree.
		List<AttributeMappingExportXml> result = new ArrayList<AttributeMappingExportXml>();
		if (map.getAttributeID() != null)
			result.addAll(map.getAttributeID().getLstEnumsHierarchie()); 
		for (AttributeMapping att : map.getAttributeTable().values()) {
			result.addAll(att.getLstEnumsHierarchie()); 
		} 
		return result; 
	}



}
