package net.torlatix.shared.graphics.table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.shared.configuration.tables.components.TableColumnsParser;
import net.torlatix.shared.configuration.tables.components.columns.CustomAttributeTableColumn;
import net.torlatix.shared.configuration.tables.components.columns.CustomGenericTableColumn;

import org.w3c.dom.NodeList;

/**
 * Builds attribute requests from several sources of category and attribute type pairs and passes
 * them to the data manager.
 */
public class GMAOTableUtils
{
	/**
	 * Methode permettant de creer une requete pour obtenir une liste d'attributs selon les categories et
	 * types d'attributs en argument
	 * 
	 * @param objId
	 * @param idList
	 * @param attributesMap
	 * @return
	 */
	public static NodeList getAttributesList(String objId, List<String> idList, Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>> attributesMap)
	{
		List<String> catTab = new ArrayList<String>();
		List<String> attTab = new ArrayList<String>();
		List<String> retTab = new ArrayList<String>();
		List<String> tagTab = new ArrayList<String>();

		// The four lists stay parallel: index i of each describes the same attribute, one entry
		// per attribute type, so a category appears once per attribute.
		for (Map.Entry<IGTPAttributeTypeCategory, List<IGTPAttributeType>> entry : attributesMap.entrySet())
		{
			for (IGTPAttributeType attType : entry.getValue())
			{
				catTab.add(entry.getKey().getId());
				attTab.add(attType.getId());

				// Return mode depends on the attribute type code
				switch (attType.getTypeAsInt())
				{
				case 6:
				case 17:
					retTab.add("1");
					break;
				case 13:
					retTab.add("2");
					break;
				default:
					retTab.add("0");
					break;
				}
				// Tag joins both ids, e.g. category 12 and attribute 7 give "B12_7", so it is
				// unique for each pair.
				tagTab.add("B" + entry.getKey().getId() + "_" + attType.getId());
			}
		}
		// Empty map sends four empty arrays; the call is still made.
		return GMAODataManager.getDataManager().getAttributesList(objId, idList, catTab.toArray(new String[catTab.size()]),
				attTab.toArray(new String[attTab.size()]), retTab.toArray(new String[retTab.size()]), tagTab.toArray(new String[tagTab.size()]));
	}

	/**
	 * Methode permettant de creer une requete pour obtenir une liste d'attributs selon les categories et
	 * types d'attributs en argument
	 * 
	 * @param objId
	 * @param idList
	 * @param parser
	 * @return
	 */
	public static NodeList getAttributesList(String objId, List<String> idList, TableColumnsParser parser)
	{
		Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>> attributesList = new HashMap<IGTPAttributeTypeCategory, List<IGTPAttributeType>>();
		for (CustomGenericTableColumn col : parser.getColumnList())
		{
			if (col.isAttributeColumn())
			{
				CustomAttributeTableColumn column = (CustomAttributeTableColumn) col;
				// Columns sharing a category are grouped under one key; a repeated attribute type
				// is added again, not deduplicated.
				if (!attributesList.containsKey(column.getAttributeTypeCategory()))
				{
					attributesList.put(column.getAttributeTypeCategory(), new ArrayList<IGTPAttributeType>());
				}
				attributesList.get(column.getAttributeTypeCategory()).add(column.getAttributeType());
			}
		}
		return getAttributesList(objId, idList, attributesList);
	}

	/**
	 * Methode permettant de creer une requete pour obtenir une liste d'attributs selon les categories et
	 * types d'attributs en argument
	 * 
	 * @param objId
	 * @param idList
	 * @param attributes
	 * @return
	 */
	public static NodeList getAttributesList(String objId, List<String> idList, String[][] attributes)
	{
		Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>> attributesList = new HashMap<IGTPAttributeTypeCategory, List<IGTPAttributeType>>();
		// Expects row 0 to hold category ids and row 1 attribute ids of equal length; any other
		// shape yields an empty request.
		if (attributes != null && attributes.length == 2 && attributes[0].length == attributes[1].length)
		{
			IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
			// Ids are resolved in the current workspace.
			String workspaceId = DeskTopFrame.getCurrentWorkspace().getId();
			for (int i = 0; i < attributes[0].length; i++)
			{
				IGTPAttributeTypeCategory cat = dataManager.getA3DAttributeTypeCategory(workspaceId, attributes[0][i]);
				IGTPAttributeType att = dataManager.getA3DAttributeType(workspaceId, attributes[1][i]);
				// Pairs where either id fails to resolve are dropped silently.
				if (cat != null && att != null)
				{
					if (!attributesList.containsKey(cat))
					{
						attributesList.put(cat, new ArrayList<IGTPAttributeType>());
					}
					attributesList.get(cat).add(att);
				}
			}
		}
		return getAttributesList(objId, idList, attributesList);
	}
}
