/*
 * Holds an enumeration attribute mapping together with the tree of child ATTRIBUTE nodes nested
 * under it, each loaded as another enum mapping. Loading builds the tree top-down and passes this
 * node's location as the children's father location. Validation then walks the tree: each child
 * must appear among its father's filtered son types in the model. A matched child records that
 * type so its own children can be checked the same way.
 */
package net.torlatix.inout.formats.autocad.importdwg.mapping;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.link.ErrorAttributeEnumNotFiltredByFather;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Attribute Enum mapping for DWG, defined in a mapping for mastering DWG importation
 *
 */
public class EnumAttributeMappingDwg extends AttributeMappingDwg {

    /**
     * Stays null when the node has no child attributes and is created only when at least one
     * exists.
     */
    protected List<EnumAttributeMappingDwg> enumsSon = null;

    public EnumAttributeMappingDwg(ManagerLog log) {
        super(log);
    }

    public EnumAttributeMappingDwg(ManagerLog log, MappingDwg mapDwg) {
        super(log, mapDwg);
    }

    public List<EnumAttributeMappingDwg> getEnumsSon() {
        return this.enumsSon;
    }

    public boolean isEnumAttribute() {
        return true;
    }

    public boolean loadAttribute(Node node, String localisationPere) {
        boolean res = super.loadAttribute(node, localisationPere);
        super.checkEmptyAttribute(res, node);
        NodeList attributeList=A3DXMLUtils.convertNodeToNodeList(node, "ATTRIBUTES", "ATTRIBUTE");
        EnumAttributeMappingDwg enumTemp = null;
        Node current = null;
        if (attributeList.getLength() > 0) {
            enumsSon = new ArrayList<>();
        }
        
        for (int i = 0; i < attributeList.getLength(); i++) {
            current = attributeList.item(i);
            // Children share the same log and MappingDwg, so their calque values land in the same
            // parameter list.
            enumTemp = new EnumAttributeMappingDwg(this.log, map);
            enumTemp.loadAttribute(current, this.location);
            enumsSon.add(enumTemp);

        }
        enumTemp = null;
        return res;

    }

    public void checkEnumValidity() {
        // This is the entry point that checkAttributeValidity calls once this mapping's model type
        // is set.
        for (EnumAttributeMappingDwg enumF : this.enumsSon) {
            enumF.checkValidity(this);

        }
    }

    private void checkValidity(EnumAttributeMappingDwg father) {
        List<IGTPAttributeType> listEnum = father.getAttributeTypeInMemoryModel().getFilteredSonsAttributeType();
        // A child not found in the father's filtered sons is logged, and its own subtree is not
        // checked, because this call gave it no model type to compare against.
        if (listEnum == null || !this.AttributeEnumIsInList(listEnum)) {
            this.log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeEnumNotFiltredByFather(this));
        } else {
            if (this.enumsSon != null) {
                for (EnumAttributeMappingDwg enumF : this.enumsSon) {
                    if (enumF != null) {
                        enumF.checkValidity(this);
                    }
                }
            }
        }

    }

    private boolean AttributeEnumIsInList(List<IGTPAttributeType> listEnum) {
        for (IGTPAttributeType att : listEnum) {
            // On a match the child takes that type as its model type, which the next recursion
            // level reads as the father's type.
            if (this.getAttributTypeId().equals(att.getId())) {
                this.attributeTypeInMemoryModel = att;
                return true;
            }
        }
        return false;
    }
}
