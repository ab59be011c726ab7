/*
 * Object mapping used when the diff type is import, where child objects sit inside relations: it
 * walks each RELATION under RELATIONS and lets the base loader read the OBJECTS/OBJECT entries of
 * that relation.
 */
package net.torlatix.inout.formats.xml.differentiel.mapping;

import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorObjectNoObjectLevelOnBranch;
import net.torlatix.inout.common.mapping.Mapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * InOut. <br>
 * est chargé de trouver les tags source des attributs <br>
 * <p>
 * 
 */
public class ObjectMappingDiffImport extends ObjectMappingDiffXml
{

	public ObjectMappingDiffImport(ManagerLog log, int levelPere, Mapping map)
	{
		super(log, levelPere, map);
	}

	public ObjectMappingDiffImport(ManagerLog log, ObjectMapping objPere, Mapping map)
	{
		super(log, objPere, map);
	}

	public ObjectMappingDiffImport(ManagerLog log, Mapping map)
	{
		super(log, map);
	}

	@Override
	protected void loadObjects(Node node, ObjectMappingDiffXml objPere)
	{
		// recherche des relations
		NodeList relationList = A3DXMLUtils.convertNodeToNodeList(node, "RELATIONS", "RELATION");
		int lg = 0;
		if (relationList != null)
		{
			lg = relationList.getLength();
			for (int i = 0; i < lg; i++)
			{
				Node currRelation = relationList.item(i);
				super.loadObjects(currRelation, objPere);
			}
		}
		// Here lg counts relations, so a level-1 object with no relation at all is logged; a
		// relation without objects is reported by the base loader.
		if (lg == 0 && objPere.getLevel() == 1)
			log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectNoObjectLevelOnBranch(objPere));
	}
}
