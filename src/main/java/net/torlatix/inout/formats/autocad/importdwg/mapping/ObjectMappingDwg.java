/*
 * Loads one OBJECT node of a DWG import mapping and exposes its attributes and child objects to
 * the import. loadObjectMapping reads calque and methodNode, then loads object data, attributes
 * and relations in that order. Attributes are built through
 * AttributeMappingDwg.createAttributeMapping and sorted into the identifier slot or the attribute
 * table. getAttributeTableDwg flattens enum attribute trees into a single map keyed by source tag,
 * and getSonsOfObject gathers the objects held by all relations.
 */
package net.torlatix.inout.formats.autocad.importdwg.mapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorObjectDuplicateAttributeID;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorObjectNoAttribute;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorObjectNoID;
import net.torlatix.inout.common.mapping.AttributeMapping;
import net.torlatix.inout.common.mapping.Mapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.common.mapping.RelationMapping;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Mapping object for DWG importation 
 *
 */
public class ObjectMappingDwg extends ObjectMapping {
	
	protected String calque ;
	protected String methodNode;

	public ObjectMappingDwg(ManagerLog log, ObjectMapping objPere, Mapping map) {
		// Passes the father's level through as levelPere.
		super(log, objPere.getLevel(), map);
	}

	public ObjectMappingDwg(ManagerLog log, int levelPere, Mapping map) {
		super(log, levelPere, map);
	}

	public ObjectMappingDwg(ManagerLog log, Mapping map) {
		super(log, 0, map);
	}
		
	public String getCalque() {
		return this.calque;
	}
	
	public String getMethodNode() {
		return this.methodNode;
	}
	
    public MappingDwg getMappingDwg(){
        // The cast relies on the map given to the constructor being a MappingDwg, as MappingDwg's
        // factory methods supply.
        return (MappingDwg) this.map;
    }

	protected void checkObjectTypeIdInNode() {
		

	}
	
	public RelationMapping createRelationMapping(ManagerLog log) {
		return new RelationMappingDwg(log);
	}
	protected void loadAttributes(Node node){
		NodeList attributeList=A3DXMLUtils.convertNodeToNodeList(node, "ATTRIBUTES", "ATTRIBUTE");
		Node currAttribute;
		// With no ATTRIBUTE children, attributeTable is not created and only
		// ErrorObjectNoAttribute is logged.
		if ((attributeList != null) && (attributeList.getLength() != 0)) {
			attributeTable = new HashMap<>();
			int lg = attributeList.getLength();
			AttributeMapping attribute;
			boolean isId = false;
			for (int i = 0; i < lg; i++) {
				currAttribute = attributeList.item(i);
				attribute = AttributeMappingDwg.createAttributeMapping(currAttribute, this.log, this.location,this.getMappingDwg());
				if (attribute != null) {
					// The flag from loadAttribute marks the identifier. Example: A(id), B(id), C
					// sets attributeID to A, logs B as a duplicate, and leaves B and C in the
					// table.
					isId = attribute.loadAttribute(currAttribute, this.location);
					// Attributes for which checkAttributeExist is true are dropped without being
					// stored.
					if (checkAttributeExist(attribute)) {
						// ne rien faire
					} else if (isId && attributeID==null) {
						attributeID = attribute;
					} else if (isId && attributeID!=null) {
						this.log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectDuplicateAttributeID(this, attributeID, attribute));
						// Entries are keyed by srcTag, so a later attribute with the same tag
						// replaces an earlier one.
						attributeTable.put(attribute.getSrcTag(), attribute);
					} else if (!isId) {
						attributeTable.put(attribute.getSrcTag(), attribute);
					} 
				} 
			}
			// Logged once after the loop when no attribute was flagged as identifier.
			if (attributeID==null){
				this.log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectNoID(this));
			}
		} else {
			this.log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectNoAttribute(this));
		}
	}

	
	public boolean loadObjectMapping(Node node, String localisationPere) {
		boolean res = true;
		this.calque = A3DXMLUtils.tryToGetAttributeValue(node, "calque").trim();
		// Unlike attribute calques, an object calque is added only if it is not already listed.
		if (!calque.isEmpty() && !this.getMappingDwg().getParamList().contains(this.calque)) {
			this.getMappingDwg().getParamList().add(this.calque);
		}
		this.methodNode = A3DXMLUtils.tryToGetAttributeValue(node, "methodNode").trim();

	    this.loadObjectAttributes(node, localisationPere);
	    this.loadAttributes(node);
		this.loadRelations(node);
		// Always returns true; problems are reported through the log instead.
		return res;
	}

	protected void checkActionsValidity()  {
	
		
	}
	
    public String getStringIdentification() {
        String res = "";
        // Example: srcTag "WALL" gives "WALL"; an empty srcTag with objetTypeID "7" gives
        // "OBJECT:7", and with no type id just "OBJECT".
        if ((this.srcTag != null) && (!this.srcTag.equals(""))) {
            res += this.srcTag;
        }else {
            res += "OBJECT";
            if ((this.objetTypeID != null) && (!this.objetTypeID.equals(""))) {
                res += ":" + this.objetTypeID;
            }
        } 
        return res;
    } 
    
    /**
     * Get all the global attribute, i.e. the object attributes and all the enum attribute
     */ 
    public Map<String, AttributeMapping> getAttributeTableDwg() {
    	Map<String, AttributeMapping> result = new HashMap<>();
		// attributeTable is null when the object had no attributes.
		if (this.attributeTable != null) {
			result.putAll(this.attributeTable);
		}
		// Only the enum entries of the inherited table contribute, each adding its descendants;
		// the enum roots themselves come from attributeTable above.
		Map<String, AttributeMapping> tempTable = super.getAttributeTable();
		if (tempTable == null) {
			return result;
		}
		for (AttributeMapping attMapTemp : tempTable.values()) {
			if (attMapTemp.isEnumAttribute()) {
				result.putAll(insertAttributeTable((EnumAttributeMappingDwg) attMapTemp));
			} 
		}
		return result;
    }
    
    /**
     * Function that take into account all the enum tree
     */
    public Map<String, AttributeMapping> insertAttributeTable(EnumAttributeMappingDwg enumAttMap) {
		Map<String, AttributeMapping> result = new HashMap<>();
            if (enumAttMap.getEnumsSon() != null) {
            	for (EnumAttributeMappingDwg attMapTemp : enumAttMap.getEnumsSon()) {
				result.putAll(insertAttributeTable(attMapTemp));
				// The walk is depth-first: a child's descendants are added before the child, and
				// the root passed in is not included. Example: E with son S, and S with son T,
				// yields {T, S}. Equal source tags overwrite each other.
				result.put(attMapTemp.getSrcTag(), attMapTemp);
			}
		}
		return result;
	}

    
    public List<ObjectMapping> getSonsOfObject(){
    	List<ObjectMapping> list = new ArrayList<>();
    	// Objects are appended relation by relation in the map's iteration order, and duplicates
    	// are kept.
    	for (RelationMapping rel :this.getRelations().values()) {
    		list.addAll(rel.getObjectsContained());
    	}
    	return list;
    }
}
