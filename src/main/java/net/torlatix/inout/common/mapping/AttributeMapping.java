/*
 * Reads one ATTRIBUTE mapping element into a source tag, a category id, an attribute type id and
 * sequence and id flags, then checks those ids against the in-memory model. It accepts either a
 * W3C DOM Node or a JDOM Element. The static factories pick the subclass from the child ATTRIBUTE
 * elements and the isEnumFather flag. loadAttribute fills the fields, builds the location path and
 * reports missing or malformed XML attributes. checkAttributeValidity later resolves
 * attributeTypeInMemoryModel against the owning object type or array attribute, so setWorkspace
 * must be called before it. Each problem found is added to the ManagerLog's error manager rather
 * than thrown.
 */
package net.torlatix.inout.common.mapping;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.attributetagmissing.ErrorAttributeAttNotFoundXML;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorBooleanIncorrect;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.link.ErrorAttributeNotContainedByCatt;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.link.ErrorAttributeNotOwnedByFather;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.notfoundinmemorymodel.ErrorAttributeAttIDNotFoundInMemoryModel;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.notfoundinmemorymodel.ErrorAttributeCatNotFoundInMemoryModel;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.other.ErrorAttributeNotManaged;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.other.ErrorObjectAttributeIdTypeNotManaged;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.jdom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AttributeMapping <T> extends CommonMapping implements MappingConstants
{
	/**
	 * Constraint labels passed to ErrorAttributeNotManaged; checkAttributeConstraint uses Etat for
	 * state constraints and Requete for request constraints.
	 */
	protected static String Fichier = "fichier";
	protected static String Etat = "état";
	protected static String Requete = "requête";

	/**
	 * loadAttribute stores these trimmed. The JDOM variant turns an absent XML attribute into an
	 * empty string, and the empty checks treat an empty string as not given.
	 */
	protected String srcTag = null;
	protected String attributTypeID = null;
	protected String categoryID = null;
	protected boolean sequenced = false;
	protected IGTPWorkspace workspace = null;

	protected ManagerLog log;
	/**
	 * Set by checkAttributeValidity to the matching attribute type; stays null when no match is
	 * found, and getReturnValForExport then returns null.
	 */
	protected IGTPAttributeType attributeTypeInMemoryModel;
	protected String location;
	/**
	 * Set to true only by checkAttributeConstraint on a file constraint; nothing here, not even
	 * clean, resets it.
	 */
	protected boolean isFileAttribute = false;

	public AttributeMapping(ManagerLog log) {
		this.log = log;
		attributeTypeInMemoryModel = null;
		location = null;
	}

	/**
	 * Needs loadAttribute to have run, because both ids are dereferenced; true only when both are
	 * empty strings.
	 */
	public boolean isObjectUniqueId() {
		if (attributTypeID.equals("") && (categoryID.equals("")))
			return true;
		else
			return false;
	}

	public void setAttributeTypeInMemoryModel(IGTPAttributeType att) {
		attributeTypeInMemoryModel = att;
	}

	public String getSrcTag() {
		return srcTag;
	}

	public void setSrcTag(String srcTag) {
		this.srcTag = srcTag;
	}

	public boolean getForceLineCreation() {
		return false;
	}

	public String getAttributTypeId() {
		return attributTypeID;
	}

	public void setAttributTypeID(String attributTypeID) {
		this.attributTypeID = attributTypeID;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public IGTPAttributeType getAttributeTypeInMemoryModel() {
		return attributeTypeInMemoryModel;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public void setWorkspace(IGTPWorkspace workspace) {
		this.workspace = workspace;
	}

	public void setSequenced(boolean b) {
		sequenced = b;
	}

	public boolean isSequenced() {
		return sequenced;
	}

	public boolean isArrayAttribute(){
    	return false;
    }

    /**
     * Base mappings return false; this gates the cast to EnumAttributeMapping in
     * checkAttributeValidity and makes catId required in checkEmptyCategoryId.
     */
    public boolean isEnumAttribute(){
    	return false;
    }

    public boolean isFileAttribute(){
    	return isFileAttribute;
    }

    /**
     * With no ATTRIBUTES/ATTRIBUTE children this yields a plain AttributeMapping. With children,
     * isEnumFather "true" gives EnumAttributeMapping and an empty value gives
     * ArrayAttributeMapping. With children, "false" returns null without logging, and any other
     * value, e.g. "yes", logs ErrorBooleanIncorrect at fatherLocation/src and also returns null,
     * so callers must handle null.
     */
    public static AttributeMapping createAttributeMapping(Node node, ManagerLog log, String fatherLocation) {
		AttributeMapping res = null;
		NodeList attributeList = A3DXMLUtils.convertNodeToNodeList(node, "ATTRIBUTES", "ATTRIBUTE");
		String isEnumFather = A3DXMLUtils.tryToGetAttributeValue(node, "isEnumFather");

		if ((attributeList != null) && (attributeList.getLength() > 0)) {
			if (isEnumFather.equals("true")) {
				res = new EnumAttributeMapping(log);
			} else if (isEnumFather.equals("")) {
				res = new ArrayAttributeMapping(log);
			} else if (!isEnumFather.equals("false")) {
				String tag = A3DXMLUtils.tryToGetAttributeValue(node, "src");
				log.getErrorLogManager().ajouterErreurMapping(new ErrorBooleanIncorrect("isEnumFather", fatherLocation + "/" + tag));
			}
		} else {
			res = new AttributeMapping(log);
		}

		return res;
	}

	/**
	 * Returns true only when the trimmed isId is exactly "true". An empty isId logs a
	 * missing-attribute error, and any other value but "false" logs ErrorBooleanIncorrect and
	 * counts as false.
	 */
	public boolean loadAttribute(Node node, String localisationPere){
		boolean res = false;

		srcTag = A3DXMLUtils.tryToGetAttributeValue(node, "src").trim();
		categoryID = A3DXMLUtils.tryToGetAttributeValue(node, "catId").trim();
		attributTypeID = A3DXMLUtils.tryToGetAttributeValue(node, "attId").trim();
		String isSeq = A3DXMLUtils.tryToGetAttributeValue(node, "isSeq").trim();
		// Only "true" sets the flag; any other value leaves sequenced as it was.
		if (A3DStringUtils.stringNotNullOrEmpty(isSeq) && isSeq.equals("true")) {
			setSequenced(true);
		}
		// Must run before the isId check, because ErrorBooleanIncorrect is built from location.
		makeLocation(localisationPere);

		String isIdAttribut = A3DXMLUtils.tryToGetAttributeValue(node, "isId").trim();
		if(!isIdAttribut.equals("true") && !isIdAttribut.equals("false")){
			if(isEmpty(isIdAttribut))
				log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeAttNotFoundXML(this, "isId"));
			else
				log.getErrorLogManager().ajouterErreurMapping(new ErrorBooleanIncorrect("isId", location));
		}
		res = isIdAttribut.equals("true");
		checkEmptyAttribute(res, node);
		return res;
	}

	/**
	 * Example: father "OBJECTS/OBJ" with src "name" gives "OBJECTS/OBJ/name"; with an empty src,
	 * attId A1 and catId C1 it gives "OBJECTS/OBJ/ATTRIBUTE:attId:A1:catId:C1".
	 */
	protected void makeLocation(String localisationPere) {
		location = localisationPere + "/" + getStringIdentification();
	}

	/**
	 * After checkAttributeIds(false) passes, fetches the object's composition entry for categoryID
	 * and scans it for the first attribute type whose id equals attributTypeID. The match becomes
	 * attributeTypeInMemoryModel and has its constraint checked, and enum mappings also run
	 * checkEnumValidity. For an object id, only text, real, integer and enumeration constraints
	 * are accepted. A missing list or no match logs ErrorAttributeNotOwnedByFather; a null objet
	 * or failed id check skips all of this.
	 */
	public void checkAttributeValidity(IGTPObjectType objet, boolean isObjectId){
		if(checkAttributeIds(false) && objet != null){
			boolean arret = false;
			// The composition is looked up by category id, and the raw cast takes its value as a
			// list of attribute types.
			List<IGTPAttributeType> list = (List) objet.getComposition().get(categoryID);
			IGTPAttributeType attTemp = null;
			if(list != null){
				Iterator<IGTPAttributeType> itAttribute = list.iterator();
				// arret ends the scan at the first match, so later entries with the same id are
				// never examined.
				while(itAttribute.hasNext() && !arret){
					attTemp = itAttribute.next();
					if(attTemp.getId().equals(attributTypeID)){
						arret = true;
						checkAttributeConstraint(attTemp);
						if(attTemp.isEnumeration()){
							attributeTypeInMemoryModel = attTemp;
							if(isEnumAttribute()){
								((EnumAttributeMapping)this).checkEnumValidity(objet);
							}
						}else{
							attributeTypeInMemoryModel = attTemp;
						}
						if(isObjectId)
							if(!attTemp.getConstraint().isTextConstraint() && !attTemp.getConstraint().isRealConstraint() && !attTemp.getConstraint().isIntegerConstraint() && !attTemp.getConstraint().isEnumerationConstraint())
								log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectAttributeIdTypeNotManaged(this));
					}
				}
			}
			if(!arret)
				log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeNotOwnedByFather(this));
		}
	}

	public List<T> getEnumsSon() {
		return null;
	}

	public List<AttributeMapping> getLstEnumsHierarchie() {
		List<AttributeMapping> result = new ArrayList<AttributeMapping>();
		result.add(this);
		return result;
	}

	/**
	 * Same check for a mapping nested in an array attribute. Candidates are the array constraint's
	 * columns, checkAttributeIds(true) waives the category, and no enum validity check is made.
	 */
	public void checkAttributeValidity(IGTPAttributeType attribute, boolean isObjectId){
		if(checkAttributeIds(true) && attribute != null){
			boolean arret = false;
			List<IGTPAttributeType> list = attribute.getConstraint().getLstColumn();
			IGTPAttributeType attTemp = null;
			if(list != null){
				Iterator<IGTPAttributeType> itAttribute = list.iterator();
				while(itAttribute.hasNext() && !arret){
					attTemp = itAttribute.next();
					if(attTemp.getId().equals(attributTypeID)){
						arret = true;
						attributeTypeInMemoryModel = attTemp;
						checkAttributeConstraint(attTemp);
						if(isObjectId)
							if(!attTemp.getConstraint().isTextConstraint() && !attTemp.getConstraint().isRealConstraint() && !attTemp.getConstraint().isIntegerConstraint() && !attTemp.getConstraint().isEnumerationConstraint())
								log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectAttributeIdTypeNotManaged(this));
					}
				}
			}
			if(!arret)
				log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeNotOwnedByFather(this));
		}
	}

	/**
	 * Returns true only when attId is non-empty, catId is non-empty or the father is an array, and
	 * every lookup succeeds. attId must exist among the workspace attribute types. Outside an
	 * array, catId must also name a workspace category that contains attId. Each failed lookup
	 * logs its own error. Example: attId A1 known and catId C9 unknown logs
	 * ErrorAttributeCatNotFoundInMemoryModel and returns false. If the first condition fails,
	 * false is returned without logging.
	 */
	protected boolean checkAttributeIds(boolean fatherIsAttributeArray){
		boolean res = false;
		boolean arret = false;
								//Si l'id de l'attributType n'est pas vide et que l'id de la catégorie est renseigné ou que le père est un tableau
		if((!attributTypeID.equals("") && (!categoryID.equals("") || fatherIsAttributeArray))){
			res = true;
			if(!attributTypeID.equals("")){
				Iterator<IGTPAttributeType> itAtt = workspace.getLstAttributeType().iterator();
				//Recherche de l'attibuttype
				while(itAtt.hasNext() && !arret){
					if(itAtt.next().getId().equals(attributTypeID))
						arret = true;
				}
				if(!arret){
					log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeAttIDNotFoundInMemoryModel(this));
					res = false;
				}
			}

			// Reset so the category search starts with arret false.
			arret = false;

			if(!categoryID.equals("") && !fatherIsAttributeArray){
				Iterator<IGTPAttributeTypeCategory> itCat = workspace.getLstAttributeTypeCategory().iterator();
				IGTPAttributeTypeCategory catTemp = null;
				//Recherche de la catégorie
				while(itCat.hasNext() && !arret){
					catTemp = itCat.next();
					if(catTemp.getId().equals(categoryID))
						arret = true;
				}
				if(!arret){
					log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeCatNotFoundInMemoryModel(this));
					res = false;
				}else
					if(res){
						arret = false;
						//Recherche de l'attributaType dans la catégorie
						Iterator<IGTPAttributeType> itAtt = catTemp.getLstAttributeType().iterator();
						while(itAtt.hasNext() && !arret){
							if(itAtt.next().getId().equals(attributTypeID))
								arret = true;
						}
						if(!arret){
							log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeNotContainedByCatt(this));
							res = false;
						}
					}
			}
		}
		return res;
	}

	/**
	 * An id mapping with both attId and catId empty stands for the object's unique id, so it is
	 * exempt from the attId and catId requirements; src is required in every case.
	 */
	public void checkEmptyAttribute(boolean isAttributeId, Node node){
		boolean isIdObjectAttribut = false;
		if(isEmpty(attributTypeID) && isEmpty(categoryID) && isAttributeId)
			isIdObjectAttribut = true;

		if(!isIdObjectAttribut){
			if(isEmpty(attributTypeID))
				log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeAttNotFoundXML(this, "attId"));
			checkEmptyCategoryId(node);
		}

	    if(isEmpty(srcTag))
	    	log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeAttNotFoundXML(this, "src"));
	}

	/**
	 * catId may be empty only when the node's grandparent is an ATTRIBUTE, as in
	 * ATTRIBUTE/ATTRIBUTES/ATTRIBUTE, and the mapping is not an enum; the node must have a
	 * grandparent.
	 */
	protected void checkEmptyCategoryId(Node node){
		if(isEmpty(categoryID) && (!node.getParentNode().getParentNode().getNodeName().equals("ATTRIBUTE") || isEnumAttribute()))
			log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeAttNotFoundXML(this, "catId"));
    }

	/**
	 * File constraints mark the mapping as a file attribute, state and request constraints are
	 * reported as not managed, and every other constraint passes silently.
	 */
	protected void checkAttributeConstraint(IGTPAttributeType att) {
		if(att.getConstraint().isFileConstraint())
			isFileAttribute = true;
		else if(att.getConstraint().isStateConstraint())
            log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeNotManaged(this, Etat));
		else if(att.getConstraint().isRequestConstraint())
            log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeNotManaged(this, Requete));
	}

	/**
	 * Treats null and "" as empty, but not whitespace; loaded values are trimmed before reaching
	 * here.
	 */
	public static boolean isEmpty(String string){
		return ((string == null) || (string.equals("")));
	}

	public String getStringIdentification() {
		String res = "";

		if (srcTag != null && !srcTag.equals("")) {
			res += srcTag;
		} else {
			res += "ATTRIBUTE";
			if (attributTypeID != null && !attributTypeID.equals("")) {
				res += ":attId:" + attributTypeID;
			}
			if (categoryID != null && !categoryID.equals("")) {
				res += ":catId:" + categoryID;
			}
		}

		return res;
	}

	public String toString() {
		String res = "<ATTRIBUTE tag=\"" + srcTag + "\">";

		res += "</ATTRIBUTE>";

		return res;
	}

	/**
	 * Also cleans the ManagerLog given to the constructor before dropping it, so this instance can
	 * log nothing afterwards; sequenced and isFileAttribute keep their values.
	 */
	public void clean(){
		attributeTypeInMemoryModel = null;
		attributTypeID = null;
	    categoryID = null;
		location = null;
		if(log != null)
			log.clean();
		log = null;
	    srcTag = null;
	    workspace = null;
	}

	/**
	 * Returns "2" for an array attribute type and "0" for any other, or null until validation has
	 * resolved the type.
	 */
	public String getReturnValForExport(){
		if(attributeTypeInMemoryModel != null){
			if(attributeTypeInMemoryModel.isArray()){
				return "2";
			}else{
				return "0";
			}
		}else{
			return null;
		}
	}

	public String getAttributeForA3D() {
		return null;
	}


	/**
	 * JDOM counterpart of the factory: a missing isEnumFather becomes "", so an element with
	 * children and no flag yields ArrayAttributeMapping.
	 */
	public static AttributeMapping createAttributeMapping(Element node, ManagerLog log, String fatherLocation) {
		AttributeMapping res = null;

		Element attributesNode = node.getChild("ATTRIBUTES");
		List<Element> attributeList = null;
		if(attributesNode != null){
			attributeList = A3DUtils.uncheckedCast(attributesNode.getChildren("ATTRIBUTE"));
		}
		String temp = node.getAttributeValue("isEnumFather");
		String isEnumFather = (temp != null)?temp:"" ;


		if ((attributeList != null) && (attributeList.size() > 0)) {
			if (isEnumFather.equals("true")) {
				res = new EnumAttributeMapping(log);
			} else if (isEnumFather.equals("")) {
				res = new ArrayAttributeMapping(log);
			} else if (!isEnumFather.equals("false")) {
				temp = node.getAttributeValue("src");
		    	String tag = (temp != null)?temp:"" ;
				log.getErrorLogManager().ajouterErreurMapping(new ErrorBooleanIncorrect("isEnumFather", fatherLocation + "/" + tag));
			}
		} else {
			res = new AttributeMapping(log);
		}

		return res;
	}


	/**
	 * JDOM counterpart of loadAttribute: absent XML attributes become "" before trimming, and the
	 * same checks follow in the same order.
	 */
	public boolean loadAttribute(Element node, String localisationPere){
		boolean res = false;

		String temp = node.getAttributeValue("src");
		srcTag = (temp != null)?temp.trim():"" ;
		temp = node.getAttributeValue("catId");
		categoryID = (temp != null)?temp.trim():"" ;
		temp = node.getAttributeValue("attId");
		attributTypeID = (temp != null)?temp.trim():"" ;
		temp = node.getAttributeValue("isSeq");
		String isSeq = (temp != null)?temp.trim():"" ;
		if (A3DStringUtils.stringNotNullOrEmpty(isSeq) && isSeq.equals("true")) {
			setSequenced(true);
		}

		makeLocation(localisationPere);

		temp = node.getAttributeValue("isId");
		String isIdAttribut = (temp != null)?temp.trim():"" ;
		if(!isIdAttribut.equals("true") && !isIdAttribut.equals("false")){
			if(isEmpty(isIdAttribut))
				log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeAttNotFoundXML(this, "isId"));
			else
				log.getErrorLogManager().ajouterErreurMapping(new ErrorBooleanIncorrect("isId", location));
		}
		res = isIdAttribut.equals("true");
		checkEmptyAttribute(res, node);
		return res;
	}

	public void checkEmptyAttribute(boolean isAttributeId, Element node){
		boolean isIdObjectAttribut = false;
		if(isEmpty(attributTypeID) && isEmpty(categoryID) && isAttributeId)
			isIdObjectAttribut = true;

		if(!isIdObjectAttribut){
			if(isEmpty(attributTypeID))
				log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeAttNotFoundXML(this, "attId"));
			checkEmptyCategoryId(node);
		}

	    if(isEmpty(srcTag))
	    	log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeAttNotFoundXML(this, "src"));
	}

	/**
	 * The node must sit two elements deep, because getParentElement is called twice.
	 */
	protected void checkEmptyCategoryId(Element node){
		if(isEmpty(categoryID) && (!node.getParentElement().getParentElement().getName().equals("ATTRIBUTE") || isEnumAttribute()))
			log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeAttNotFoundXML(this, "catId"));
    }
}
