/*
 * Reads and checks attribute mappings for IFC import, keeping a reference to the owning
 * MappingIfc. createAttributeMapping picks a plain or an enumeration mapping from the node's child
 * ATTRIBUTES/ATTRIBUTE list and its isEnumFather flag. checkAttributeValidity then finds the
 * mapped attribute in an object type's composition and stores the matching type in
 * attributeTypeInMemoryModel. It passes enumeration mappings on to EnumAttributeMappingIfc, which
 * checks their child values. Problems are added to the error log manager instead of being thrown.
 */
package net.torlatix.inout.formats.ifc.importifc.mapping;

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

public class AttributeMappingIfc extends AttributeMapping {

	protected MappingIfc map;
	
	public AttributeMappingIfc(ManagerLog log)
	{
		super(log);
	}
	
	public AttributeMappingIfc(ManagerLog log,MappingIfc map)
	{
		super(log);
		this.map = map;
	}
	
	protected MappingIfc getMappingIfc()
	{
		return map;
	}
	
	/**
	 * A node without child attributes gives a plain AttributeMappingIfc. A node with children
	 * gives an EnumAttributeMappingIfc only when isEnumFather is "true"; "false" or any other
	 * value returns null, and any value other than "false" also logs an incorrect-boolean error at
	 * fatherLocation/src.
	 */
	public static AttributeMapping createAttributeMapping(Node node,ManagerLog log,String fatherLocation,MappingIfc mapIfc)
	{
		AttributeMapping res = null;
		
		NodeList attributeList = A3DXMLUtils.convertNodeToNodeList(node, "ATTRIBUTES", "ATTRIBUTE");
		String isEnumFather = A3DXMLUtils.tryToGetAttributeValue(node, "isEnumFather");
		if(attributeList != null && attributeList.getLength() > 0)
		{
			if(isEnumFather.equals("true"))
			{
				res = new EnumAttributeMappingIfc(log,mapIfc);
			}
			else if (!isEnumFather.equals("false"))
			{
				String tag = A3DXMLUtils.tryToGetAttributeValue(node, "src");
				log.getErrorLogManager().ajouterErreurMapping(new ErrorBooleanIncorrect ("isEnumFather",fatherLocation+"/"+tag));
			}
		}
		else
		{
			res = new AttributeMappingIfc(log,mapIfc);
		}
		
		return res;
	}

	/**
	 * Runs only when the id check passes and an object type is given. It searches the attribute
	 * types listed under categoryID for attributTypeID and stops at the first match. When nothing
	 * matches, including when the category is absent, it logs a not-owned-by-father error.
	 */
	@Override
	public void checkAttributeValidity(IGTPObjectType objet,boolean isObjectId) 
	{
		if(this.checkAttributeIds(false) && objet != null)
		{
			List<IGTPAttributeType> list= objet.getComposition().get(categoryID);
			
			boolean arret = false;
			IGTPAttributeType attTemp = null;
			
			if(list != null)
			{					
				Iterator<IGTPAttributeType> itAttribute = list.iterator();
				
				while(itAttribute.hasNext() && !arret)
				{
					attTemp = itAttribute.next();
					
					if(attTemp.getId().equals(attributTypeID))
					{					
						arret = true;
	
						checkAttributeConstraint(attTemp);
						
						// An enumeration type on an enum mapping goes on to check its child
						// values, and that check reads the type stored just above, so the
						// assignment must come first.
						if(attTemp.isEnumeration())
						{
							this.attributeTypeInMemoryModel=attTemp;
		
							if(isEnumAttribute())
								((EnumAttributeMappingIfc)this).checkEnumValidity();
						}
						else
						{
							attributeTypeInMemoryModel=attTemp;
						}
						
						// An attribute used as the object id must have a text, real, integer or
						// enumeration constraint; any other constraint is logged as unsupported.
						if(isObjectId
								&& !attTemp.getConstraint().isTextConstraint()
								&& !attTemp.getConstraint().isRealConstraint()
								&& !attTemp.getConstraint().isIntegerConstraint()
								&& !attTemp.getConstraint().isEnumerationConstraint())
						{
							log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectAttributeIdTypeNotManaged (this));
						}
					}
				}
			}
			
			if(arret == false)
			{
				log.getErrorLogManager().ajouterErreurMapping(new ErrorAttributeNotOwnedByFather(this));
			}
		}
	}
	
}
