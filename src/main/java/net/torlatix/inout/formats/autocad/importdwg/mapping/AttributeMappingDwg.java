/*
 * Reads one ATTRIBUTE node of a DWG import mapping and later checks it against the object type
 * model. createAttributeMapping picks the class for a node: a node with child ATTRIBUTES becomes
 * an enum mapping when isEnumFather is "true", and a node without children becomes a plain
 * mapping. loadAttribute records the calque and matchMethod values and then hands the node to the
 * shared loader, registering any non-empty calque in the owning MappingDwg's parameter list.
 * checkAttributeValidity runs after loading. It finds the matching attribute type in the object's
 * composition and stores it, so that enum children can be checked against it.
 */
package net.torlatix.inout.formats.autocad.importdwg.mapping;

import java.util.Iterator;
import java.util.List;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorBooleanIncorrect;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.link.ErrorAttributeNotOwnedByFather;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.other.ErrorObjectAttributeIdTypeNotManaged;
import net.torlatix.inout.common.mapping.AttributeMapping;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Attribute mapping for DWG, defined in a mapping for mastering DWG importation
 *
 */
public class AttributeMappingDwg extends AttributeMapping {
	protected String calque;
    protected MappingDwg map;
    protected String matchMethod;

    /**
     * Gives the MappingDwg passed to the two-argument constructor, whose parameter list collects
     * calque values.
     */
    MappingDwg getMappingDwg() {
        return this.map;
    }

    public AttributeMappingDwg(ManagerLog log) {
        super(log);
    }

    public AttributeMappingDwg(ManagerLog log, MappingDwg map) {
        super(log);
        this.map = map;
    }

    public String getCalque() {
        return this.calque;
    }

    public String getMatchMethod() {
        return this.matchMethod;
    }

    public boolean loadAttribute(Node node, String localisationPere) {
        // Values are trimmed, so a calque made only of spaces counts as empty and is not
        // registered.
        this.calque = A3DXMLUtils.tryToGetAttributeValue(node, "calque").trim();
        if (!this.calque.isEmpty()) {
            // Added as is, so a calque value shared by several attributes appears once per
            // attribute.
            this.getMappingDwg().getParamList().add(this.calque);
        }
        this.matchMethod = A3DXMLUtils.tryToGetAttributeValue(node, "matchMethod").trim();
        // ObjectMappingDwg.loadAttributes treats this returned flag as marking the identifier
        // attribute.
        boolean res = super.loadAttribute(node, localisationPere);
        return res;
    }
    //Attribute create for attribute father
    public static AttributeMapping createAttributeMapping(Node node, ManagerLog log, String fatherLocation, MappingDwg mapDwg) {
        AttributeMapping res = null;
        NodeList attributeList=A3DXMLUtils.convertNodeToNodeList(node, "ATTRIBUTES", "ATTRIBUTE");
        String isEnumFather = A3DXMLUtils.tryToGetAttributeValue(node, "isEnumFather");
        if (attributeList != null && attributeList.getLength() > 0) {
            if (isEnumFather.equals("true")) {
                res = new EnumAttributeMappingDwg(log, mapDwg);
            } else if (!isEnumFather.equals("false")) {
                String tag = A3DXMLUtils.tryToGetAttributeValue(node, "src");
                log.getErrorLogManager().ajouterErreurMapping(new ErrorBooleanIncorrect("isEnumFather", fatherLocation + "/" + tag));
            }
        } else {
            res = new AttributeMappingDwg(log, mapDwg);
        }
        return res;
    }
    
      /**
     * Function that check the validity of an object with an object model
     *
     * @param objet the object from the model
     */
    public void checkAttributeValidity(IGTPObjectType objet, boolean isObjectId) {
    	
    
        // Seulement si les attributs id ont été déjà vérifiée
        if (checkAttributeIds(false)) {
            if (objet != null) {

                // Attribute types are grouped by category, so only the list for this mapping's
                // categoryID is searched; a missing list leaves arret false and ends in the
                // not-owned error below.
                List<IGTPAttributeType> list = (List) objet.getComposition().get(this.categoryID);
                boolean arret = false;
                IGTPAttributeType attTemp = null;
                if (list != null) {
                    Iterator<IGTPAttributeType> itAttribute = list.iterator();
                    // The loop stops at the first type whose id equals attributTypeID.
                    while (itAttribute.hasNext() && !arret) {
                        attTemp = itAttribute.next();
                        if (attTemp.getId().equals(attributTypeID)) {
                            arret = true;
                            checkAttributeConstraint(attTemp);
                            if (attTemp.isEnumeration()) {
                                // This is stored before checkEnumValidity because each child's
                                // check reads the father's attributeTypeInMemoryModel to get its
                                // filtered sons.
                                this.attributeTypeInMemoryModel = attTemp;
                                if (this.isEnumAttribute()) {
                                    ((EnumAttributeMappingDwg) this).checkEnumValidity();
                                }
                            } else {
                                this.attributeTypeInMemoryModel = attTemp;
                            }
                            // An identifier attribute must have a text, real, integer or
                            // enumeration constraint; any other kind is logged as not managed.
                            if (isObjectId){
                            	if (!(attTemp.getConstraint().isTextConstraint())
                            			&&!(attTemp.getConstraint().isRealConstraint())
                            			&&!(attTemp.getConstraint().isIntegerConstraint())
                            			&&!(attTemp.getConstraint().isEnumerationConstraint())){
                            		this.log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectAttributeIdTypeNotManaged(this));
                            	}
                            	
                         
                            }
                        }

                    }
                }
                // Reached when no type matched, including when the category list is absent.
                if (!arret) {
                    this.log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeNotOwnedByFather(this));
                }
            }
        }
    }
}
