/*
 * Object mapping for DXF that reads its attributes from an ATTRIBUTES/ATTRIBUTE element list into
 * AttributeMappingDxf entries. The first attribute flagged as ID becomes attributeID and the rest
 * go into attributeTable by source tag. No object-type id check is made, relations are built as
 * RelationMappingDxf, and validation sets the workspace on each attribute before checking it.
 */
package net.torlatix.inout.formats.autocad.importdxf.mapping;

import java.util.HashMap;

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

public class ObjectMappingDxf extends ObjectMapping
{
	public ObjectMappingDxf(ManagerLog log, ObjectMapping objPere, Mapping map)
	{
		// Passes the parent's level straight to super; the no-parent constructor passes 0.
		super(log, objPere.getLevel(), map);
	}

	public ObjectMappingDxf(ManagerLog log, int levelPere, Mapping map)
	{
		super(log, levelPere, map);
	}

	public ObjectMappingDxf(ManagerLog log, Mapping map)
	{
		super(log, 0, map);
	}

	@Override
	protected void checkObjectTypeIdInNode()
	{
		// Pas de verification de l'ObjectTypeID pour le DXF
	}

	@Override
	public RelationMapping createRelationMapping(ManagerLog log)
	{
		return new RelationMappingDxf(log);
	}

	/***********************************************************************/
	/*                                  MAPPING LOADING                    */
	/***********************************************************************/
	@Override
	protected void loadAttributes(Node node)
	{
		NodeList attributeList = A3DXMLUtils.convertNodeToNodeList(node, "ATTRIBUTES", "ATTRIBUTE");
		AttributeMapping attribute;
		// A missing or empty list only logs an error and leaves attributeTable as it was.
		if ((attributeList == null) || (attributeList.getLength() == 0))
		{
			log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectNoAttribute(this));
		}
		else
		{
			// A fresh table replaces any earlier one, though attributeID is not reset here.
			this.attributeTable = new HashMap<String, AttributeMapping>();

			int lg = attributeList.getLength();
			Node currAttribute;
			boolean isId = false;

			for (int i = 0; i < lg; i++)
			{
				currAttribute = attributeList.item(i);

				attribute = new AttributeMappingDxf(log);
				if (attribute != null)
				{
					isId = attribute.loadAttribute(currAttribute, this.location);
					// Attributes that checkAttributeExist reports are skipped entirely.
					if (!checkAttributeExist(attribute))
					{
						if (isId && (this.attributeID == null))
						{
							this.attributeID = attribute;
						}
						else if (isId && (this.attributeID != null))
						{
							// A second ID attribute is logged as a duplicate and still kept in the
							// table as a plain attribute.
							log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectDuplicateAttributeID(this, this.attributeID, attribute));
							this.attributeTable.put(attribute.getSrcTag(), attribute);
						}
						else if (!isId)
						{
							// Keys are source tags, so a later attribute with the same tag
							// replaces an earlier one.
							this.attributeTable.put(attribute.getSrcTag(), attribute);
						}
					}
				}
			}

			// Logged when no attribute was flagged as ID, including when every ID attribute was
			// skipped.
			if (attributeID == null)
			{
				log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectNoID(this));
			}
		}
	}

	@Override
	public boolean loadObjectMapping(Node node, String localisationPere)
	{
		// Always returns true whatever the loaders log.
		boolean res = true;

		loadObjectAttributes(node, localisationPere);

		loadAttributes(node);

		return res;
	}

	/* Check Validité Mapping */

	@Override
	public boolean checkObjectValidity()
	{
		checkAttributeValidity();

		// Runs the attribute checks and then returns false in every case.
		return false;
	}

	@Override
	protected void checkAttributeValidity()
	{
		if (this.attributeID != null)
		{
			this.attributeID.setWorkspace(this.workspace);

			// The ID attribute is checked with true and every other attribute with false.
			this.attributeID.checkAttributeValidity(this.objectTypeInMemoryModel, true);
		}
		if (this.attributeTable != null)
		{
			for (AttributeMapping temp : this.attributeTable.values())
			{
				temp.setWorkspace(this.workspace);
				temp.checkAttributeValidity(this.objectTypeInMemoryModel, false);
			}
		}
	}

	@Override
	public String getStringIdentification()
	{
		// Example: srcTag "WALL" gives "WALL"; an empty srcTag with objetTypeID "T1" gives
		// "OBJECT:T1"; with both empty it gives "OBJECT".
		String res = "";
		if ((srcTag != null) && !srcTag.equals(""))
		{
			res += srcTag;
		}
		else
		{
			res += "OBJECT";
			if ((objetTypeID != null) && !objetTypeID.equals(""))
			{
				res += ":" + objetTypeID;
			}
		}
		return res;
	}

}
