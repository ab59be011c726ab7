/*
 * Describes one LDAP object type in the mapping: whether it maps groups or users, its object
 * filter, an optional group name filter (attribute, values, option), the enabled status value for
 * users and the activation flag. loadObjectAttributes reads these from the OBJECT element after
 * the common attributes. loadAttributes builds the attribute table and the id attribute. Errors go
 * to the mapping error log and leave the defaults in place.
 */
package net.torlatix.inout.formats.directory.ldap.mapping;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.attributetagmissing.ErrorObjectAttNotFoundXML;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorObjectDuplicateAttributeSrc;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorBooleanIncorrect;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorObjectNoAttribute;
import net.torlatix.inout.common.mapping.AttributeMapping;
import net.torlatix.inout.common.mapping.Mapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.common.mapping.RelationMapping;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.utils.emulate.A3DCollectionUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ObjectMappingLDAP extends ObjectMapping {	
	protected boolean isGroupObject = false;
	protected String groupFilterAttribute = null;
	protected Collection<String> groupFilterList = null;
	protected String groupFilterOption = null;
	protected String enabledStatusValue = null;
	protected String objectTypeFilter = null;
	/**
	 * Stored as "1" or "0", and stays "1" when toActivate is missing or invalid.
	 */
	protected String toActivate = "1";

	public ObjectMappingLDAP(ManagerLog log, Mapping map) {
		super(log, map);
	}
	
	public ObjectMappingLDAP(ManagerLog log, ObjectMapping objPere, Mapping map) {
		super(log, objPere, map);
	}
	
	@Override
	protected void loadObjectAttributes(Node node, String localisationPere) {		
		super.loadObjectAttributes(node, localisationPere);

		String temp;
		
		temp = A3DXMLUtils.tryToGetAttributeValue(node, "isGroupMapping").trim();
		// isGroupMapping is required. An empty value is reported as missing and any value other
		// than "true" or "false" as incorrect; either way the object stays a user object.
		if(!temp.equals("")) {
			if(!temp.equals("true") && !temp.equals("false"))
				log.getErrorLogManager().ajouterErreurMapping(new ErrorBooleanIncorrect("isGroupMapping", location));
			else
				isGroupObject = temp.equals("true");
		} else {
			log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectAttNotFoundXML(this, "isGroupMapping"));
		}
		
		temp = A3DXMLUtils.tryToGetAttributeValue(node, "objFilter").trim();
		if(!temp.equals(""))
			objectTypeFilter = temp;
		else {
			log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectAttNotFoundXML(this, "objFilter"));
		}
		
		temp = A3DXMLUtils.tryToGetAttributeValue(node, "attributeFilter").trim();
		if(!temp.equals(""))
			groupFilterAttribute = temp;
		
		temp = A3DXMLUtils.tryToGetAttributeValue(node, "attributeFilterValue").trim();
		if(!temp.equals("")) {
			// Values are separated by "::", so "admins::staff" gives two group names, appended to
			// any already in the list.
			List<String> filterList = Arrays.asList(temp.split("::"));
			if (A3DCollectionUtils.collectionsNotNullOrEmpty(filterList)) {
				getGroupNameFilterList().addAll(filterList);
			}
		}
		
		temp = A3DXMLUtils.tryToGetAttributeValue(node, "attributeFilterOption").trim();
		if(!temp.equals(""))
			groupFilterOption = temp;
		
		// Only user objects read an enabled status value; for group objects it stays null.
		if(!isGroupObject) {
			temp = A3DXMLUtils.tryToGetAttributeValue(node, "enabledStatusValue").trim();
			if(!temp.equals(""))
				enabledStatusValue = temp;
		}
		
		// Activé dans A3D
		temp = A3DXMLUtils.tryToGetAttributeValue(node, "toActivate").trim();
		// A valid value becomes "1" for true and "0" for false; a missing or incorrect one is
		// logged and the current value is kept.
		if(!temp.equals("")) {
			if(!temp.equals("true") && !temp.equals("false"))
				log.getErrorLogManager().ajouterErreurMapping(new ErrorBooleanIncorrect("toActivate", location));
			else
				toActivate = temp.equals("true") ? "1" : "0";
		} else {
			log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectAttNotFoundXML(this, "toActivate"));
		}
	}
	
	@Override
	protected void loadAttributes(Node node) {
		NodeList attributeList = A3DXMLUtils.convertNodeToNodeList(node, "ATTRIBUTES", "ATTRIBUTE");
		if(attributeList != null && attributeList.getLength() != 0) {
			// Each call builds a new table. With no ATTRIBUTE elements, the table is left as it
			// was and an error is logged.
			attributeTable = new HashMap<String, AttributeMapping>();
			
			AttributeMappingLDAP attribute;
			int lg = attributeList.getLength();
			boolean isId = false;
			Node currAttribute;
			for (int i = 0; i < lg; i++) {
				currAttribute = attributeList.item(i);
				
				attribute = AttributeMappingLDAP.createAttributeMapping(currAttribute, log, location);
				
				if(attribute != null) {
					// An attribute flagged as id replaces attributeID, and the others go into
					// attributeTable under their src tag; an attribute whose src tag is already
					// taken is skipped.
					isId = attribute.loadAttribute(currAttribute, location);
					if(!checkAttributeExist(attribute)) {
						if (isId)
							attributeID = attribute;
						else
							attributeTable.put(attribute.getSrcTag(), attribute);
					}
				}
			}
		} else
			log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectNoAttribute(this));
	}
	
	@Override
	protected boolean checkAttributeExist(AttributeMapping attribute) {
		// A src tag equal to the id attribute's, or already in the table, counts as a duplicate
		// and is logged; the later table check returns false in this class, so it adds nothing.
		boolean res = false;
		
		if(attributeID != null && attributeID.getSrcTag().equals(attribute.getSrcTag()))
			res = true;
		else if(attributeTable.containsKey(attribute.getSrcTag()))
			res = true;

		if(res)
			log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectDuplicateAttributeSrc(this, attribute));
		
		res = res || checkAttributeInAttributeTable(attribute);
		return res;
	}
	
	@Override
	public Collection<String> getGroupNameFilterList() {
		// Created on first use, so loadObjectAttributes can append filter values and callers never
		// get null.
		if(groupFilterList == null)
			groupFilterList = new ArrayList<String>();
		return groupFilterList;
	}

	@Override
	public String getGroupNameFilterAttributeName() {
		return groupFilterAttribute;
	}
	@Override
	public String getGroupNameFilterAttributeOption() {
		return groupFilterOption;
	}
	
	@Override
	public boolean isFiltredGroup() {
		// Filtering is on only when attributeFilter was set; filter values or an option alone do
		// not enable it.
		if(groupFilterAttribute == null)
			return false;
		return true;
	}

	@Override
	public String getEnabledStatusValue() {
		return enabledStatusValue;
	}
	
	@Override
	public boolean isGroupObject() {
		return isGroupObject;
	}

	@Override
	public boolean isUserObject() {
		return !isGroupObject;
	}

	@Override
	public RelationMapping createRelationMapping(ManagerLog log) {
		return new RelationMappingLDAP(log);
	}

	/**
	 * @see net.torlatix.inout.common.mapping.ObjectMapping#checkAttributeInAttributeTable(net.torlatix.inout.common.mapping.AttributeMapping)
	 */
	@Override
	protected boolean checkAttributeInAttributeTable(
			AttributeMapping attribute) {
		return false;
	}
	
	@Override
	public void clean() {
		super.clean();
		
		// The list is emptied before it is dropped, so any caller still holding it sees an empty
		// collection.
		if (groupFilterList != null) {
			groupFilterList.clear();
		}
		groupFilterList = null;
		groupFilterAttribute = null;
		groupFilterOption = null;
		enabledStatusValue = null;
		objectTypeFilter = null;
		toActivate = null;
	}
	@Override
	public String getObjectFilter() {
		return objectTypeFilter;
	}

	@Override
	public String getToActivateObj() {
		return toActivate;
	}
}
