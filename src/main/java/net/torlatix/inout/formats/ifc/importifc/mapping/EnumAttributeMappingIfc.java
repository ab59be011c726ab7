/*
 * Maps an enumeration attribute whose allowed values form a tree: each nested ATTRIBUTE element
 * becomes a child EnumAttributeMappingIfc, loaded recursively. Once the parent's attribute type
 * has been found, checkEnumValidity walks the tree. It checks that each child's attribute type id
 * is among the filtered son types of its father's found type. It stores the matched type on the
 * child so the next level down can be checked against it.
 */
package net.torlatix.inout.formats.ifc.importifc.mapping;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.mapping.verificationmapping.link.ErrorAttributeEnumNotFiltredByFather;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EnumAttributeMappingIfc extends AttributeMappingIfc {

	/**
	 * Stays null when the node has no child attributes; checkEnumValidity then has nothing to
	 * check.
	 */
	protected List<EnumAttributeMappingIfc> enumsSon = null; 
	
	public EnumAttributeMappingIfc(ManagerLog log)
	{
		super(log);
	}
	
	public EnumAttributeMappingIfc(ManagerLog log,MappingIfc mapDwg)
	{
		super(log,mapDwg);
	}
	
	@Override
	public List<EnumAttributeMappingIfc> getEnumsSon() {
		return enumsSon;
	}


	@Override
	public boolean isEnumAttribute() {
		return true;
	}


	/**
	 * Each child is loaded with this mapping's location as its father location, so error locations
	 * nest along the tree.
	 */
	@Override
	public boolean loadAttribute(Node node, String localisationPere) {
		
		boolean res = super.loadAttribute(node, localisationPere);
		
		super.checkEmptyAttribute(res, node);
		
		NodeList attributeList = A3DXMLUtils.convertNodeToNodeList(node, "ATTRIBUTES", "ATTRIBUTE");
		
		EnumAttributeMappingIfc enumTemp = null;
		
		Node current = null;
		
		if(attributeList.getLength()>0)
		{
			enumsSon = new ArrayList<EnumAttributeMappingIfc>();
		}
		
		for(int i = 0 ; i < attributeList.getLength() ; i++)
		{
			current = attributeList.item(i);
			
			enumTemp = new EnumAttributeMappingIfc(log, map);
			
			enumTemp.loadAttribute(current, location);
			
			enumsSon.add(enumTemp);
		}
		
		enumTemp = null;
		
		return res;
	}

	public void checkEnumValidity() 
	{
		if(enumsSon == null)
			return;
		for(EnumAttributeMappingIfc enumF:enumsSon)
		{
			enumF.checkValidity(this);
		}

	}
	
	/**
	 * A child that is missing from its father's filtered sons, or whose father type has no such
	 * list, is logged and its own children are skipped. A child that is found takes the matched
	 * type and passes it on to its children.
	 */
	private void checkValidity(EnumAttributeMappingIfc father)
	{
		List<IGTPAttributeType> listEnum = father.getAttributeTypeInMemoryModel().getFilteredSonsAttributeType();
		
		if(listEnum == null || !AttributeEnumIsInList(listEnum))
		{
			log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeEnumNotFiltredByFather(this));
		}
		else
		{
			if(enumsSon != null)
			{
				for(EnumAttributeMappingIfc enumF:enumsSon)
				{
					if(enumF != null)
						enumF.checkValidity(this);
				}
			}
		}
	}
	
	/**
	 * Linear search by id; on a match it also stores the matched type as this mapping's memory
	 * type, which its children's checkValidity then reads.
	 */
	private boolean AttributeEnumIsInList(List<IGTPAttributeType> listEnum)
	{
		for(IGTPAttributeType att:listEnum)
		{
			if(getAttributTypeId().equals(att.getId()))
			{
				attributeTypeInMemoryModel = att;
				return true;
			}
		}
		return false;
	}

}
