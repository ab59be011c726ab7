/*
 * Builds, by recursion, every path that leads upward from an object through the parent types of
 * its node tree type. Each step finds the object's relations of the parent's relation template and
 * direction and creates a relation node for each one. It then continues from the container or from
 * the matching contents. An object whose tree type has no parent types ends a path and is added to
 * gtpTreePath as a leaf. Following getParent from a leaf alternates between object and relation
 * nodes and comes back to the starting object.
 */
package net.torlatix.shared.data.quicksearch;

import java.util.List;

import net.torlatix.shared.data.GtpDatas;
import net.torlatix.shared.data.GtpNodeTreeType;
import net.torlatix.shared.data.GtpObj;
import net.torlatix.shared.data.GtpRel;

public class GtpTreePathBuilder
{

	/**
	 * gtpRelPathNodeParent becomes the parent of this object's node and may be null for the first
	 * call.
	 */
	public static void buildTreePath(GtpObj gtpObj,
			GtpNodeTreeType gntt, GtpTreePath gtpTreePath,
			GtpPathNode gtpRelPathNodeParent, GtpDatas gtpDatas)
	{
		GtpObjPathNode gtpObjPathNode = new GtpObjPathNode(gtpObj);
		gtpObjPathNode.setParent(gtpRelPathNodeParent);

		List<GtpNodeTreeType> gnttParentList = gntt.getNodeTreeTypeParentList();
		// A tree type with no parent types is a top level, so this object ends a path.
		if (gnttParentList.size() == 0)
		{
			gtpTreePath.addLeaf(gtpObjPathNode);
		}
		else
		{
			for (GtpNodeTreeType gnttParent : gnttParentList)
			{

				GtpNodeTreeType gnttRel = gnttParent;
				// A parent of type "LNK" is skipped, and its first parent supplies the relation
				// template and direction. That LNK type must have at least one parent, or get(0)
				// throws.
				if (gnttParent.getTypeNodeCode().equals("LNK"))
				{
					gnttRel = gnttParent.getNodeTreeTypeParentList().get(0);
				}

				String rtId = gnttRel.getGtpRelTemplate().getRelTemplateNumId();
				String sens = gnttRel.getRelSens();

				List<GtpRel> gtpRelList = gtpDatas.getGtpRelDatas().getGtpRel(rtId, sens, gtpObj);

				// No relation of this template and direction for this object means this branch
				// adds no leaves.
				if (gtpRelList == null)
				{
					continue;
				}

				for (GtpRel gtpRel : gtpRelList)
				{
					GtpRelPathNode gtpRelPathNode = new GtpRelPathNode(gtpRel);
					gtpRelPathNode.setParent(gtpObjPathNode);

					// The relation type's first parent gives the tree type for the object on the
					// far side of the relation.
					GtpNodeTreeType gnttObjParent = gnttRel.getNodeTreeTypeParentList().get(0);
					// For direction "1" the path goes to the relation's single container.
					// Otherwise it goes to each content whose object template is the same instance
					// as that tree type's template. For example, two contents of which only one
					// has the matching template produce one recursive call.
					if (sens.equals("1"))
					{
						buildTreePath(gtpRel.getConteneur(), gnttObjParent,
								gtpTreePath, gtpRelPathNode, gtpDatas);
					}
					else
					{
						List<GtpObj> contenuList = gtpRel.getContenus();
						for (GtpObj contenu : contenuList)
						{
							if (contenu.getObjTemplate() == gnttObjParent
									.getGtpObjTemplate())
							{
								buildTreePath(contenu, gnttObjParent,
										gtpTreePath, gtpRelPathNode, gtpDatas);
							}
						}
					}
				}
			}
		}
	}
}
