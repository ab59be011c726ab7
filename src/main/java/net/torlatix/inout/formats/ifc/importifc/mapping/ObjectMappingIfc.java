/*
 * Object mapping read from an IFC mapping XML node. Besides the common object attributes,
 * attributes and relations, it keeps the IFC type, level node, select and value strings, and a
 * flag that asks for lookup by GUID. Its relations are created as RelationIfcMapping. The base
 * checks on the object type id and on actions are overridden with empty methods.
 */
package net.torlatix.inout.formats.ifc.importifc.mapping;

import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.mapping.Mapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.common.mapping.RelationMapping;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

public class ObjectMappingIfc extends ObjectMapping {

	protected String levelNode;
	protected String ifcType;
	protected String selectType;
	protected String valueType;
	protected boolean searchFromGid;
	
	/**
	 * Takes the level of the father mapping objPere; the root constructor below uses level 0.
	 */
	public ObjectMappingIfc(ManagerLog log,ObjectMapping objPere,Mapping map)
	{
		super(log,objPere.getLevel(),map);
	}
	
	public ObjectMappingIfc(ManagerLog log,int levelPere,Mapping map)
	{
		super(log,levelPere,map);
	}
	
	public ObjectMappingIfc(ManagerLog log,Mapping map)
	{
		super(log,0,map);
	}
	
	public String getLevelNode() {
		return levelNode;
	}

	public String getIfcType() {
		return ifcType;
	}

	public String getValueType() {
		return valueType;
	}

	public String getSelectType() {
		return selectType;
	}

	public MappingIfc getMappingIfc() {
		return (MappingIfc) map;
	}

	public boolean isSearchFromGid() {
		return searchFromGid;
	}

	private void setSearchFromGid(boolean searchFromGid) {
		this.searchFromGid = searchFromGid;
	}

	@Override
	public RelationMapping createRelationMapping(ManagerLog log) {
		return new RelationIfcMapping(log);
	}

	@Override
	protected void checkObjectTypeIdInNode()
	{
		
	}
	

	/**
	 * The IFC strings are read and trimmed before the base loaders run. gidSearch is true only for
	 * the exact text "true", and an empty value gives false. The method always returns true.
	 */
	@Override
	public boolean loadObjectMapping(Node node, String localisationPere) {
		boolean res = true;
		
		ifcType = A3DXMLUtils.tryToGetAttributeValue(node, "ifcType").trim();
		levelNode = A3DXMLUtils.tryToGetAttributeValue(node, "levelNode").trim();
		selectType = A3DXMLUtils.tryToGetAttributeValue(node, "select").trim();
		valueType = A3DXMLUtils.tryToGetAttributeValue(node, "value").trim();
		
		String tmpVal =A3DXMLUtils.tryToGetAttributeValue(node, "gidSearch").trim();
		
		setSearchFromGid (A3DStringUtils.stringNotNullOrEmpty(tmpVal)?tmpVal.equals("true"):false);
		
		loadObjectAttributes(node, localisationPere);
		loadAttributes(node);		
		loadRelations(node);
		
		return res;
	}

	@Override
	protected void checkActionsValidity() {
	}

	/**
	 * Example: with no src tag and a type id of "T1" the result is "OBJECT:T1"; with no type id
	 * either it is just "OBJECT"; a non-empty src tag is returned unchanged.
	 */
	@Override
	public String getStringIdentification() {
		String res = "";

		if(srcTag == null || srcTag.equals(""))
		{
			res += "OBJECT";
			
			if(objetTypeID != null && !objetTypeID.equals(""))
				res += ":"+objetTypeID;
		}
		else
			res += srcTag;
	
		return res;
	}
}
