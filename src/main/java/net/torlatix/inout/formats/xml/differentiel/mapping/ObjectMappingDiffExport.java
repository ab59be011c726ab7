/*
 * Object mapping used when the diff type is export: it reads the object's src tag and its
 * includedIfFatherUpdated flag, then collects the src of each ATTRIBUTE under ATTRIBUTES as the
 * attributes to compare. Duplicated attribute sources are logged and ignored.
 */
package net.torlatix.inout.formats.xml.differentiel.mapping;

import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.attributetagmissing.ErrorObjectAttNotFoundXML;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate.ErrorObjectDuplicateAttributeSrc;
import net.torlatix.inout.common.logs.objects.mapping.loadmapping.other.ErrorBooleanIncorrect;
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
public class ObjectMappingDiffExport extends ObjectMappingDiffXml
{

	public ObjectMappingDiffExport(ManagerLog log, ObjectMapping objPere, Mapping map)
	{
		super(log, objPere, map);
	}

	public ObjectMappingDiffExport(ManagerLog log, int levelPere, Mapping map)
	{
		super(log, levelPere, map);
	}

	public ObjectMappingDiffExport(ManagerLog log, Mapping map)
	{
		super(log, map);
	}

	@Override
	protected void loadObjectAttributes(Node node, String localisationPere)
	{
		// Replaces the parent version without calling it, so only src and the flag are read here;
		// a missing src is logged but loading goes on with an empty tag.
		srcTag = A3DXMLUtils.tryToGetAttributeValue(node, "src").trim();
		makeLocation(localisationPere);
		if (srcTag.equals(""))
			log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectAttNotFoundXML(this, "src"));

		String include = A3DXMLUtils.tryToGetAttributeValue(node, "includedIfFatherUpdated").trim();
		if (!include.equals(""))
		{
			// Only exact "true" or "false" are accepted; anything else, like "TRUE", is logged and
			// the flag keeps its default false.
			if (!(include.equals("true") || include.equals("false")))
			{
				log.getErrorLogManager()
						.ajouterErreurMapping(new ErrorBooleanIncorrect("includedIfFatherUpdated", location));
			}
			else
				includedIfFatherUpdated = include.equals("true");
		}
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.inout.common.mapping.ObjectMapping#loadAttributes(org.w3c.dom.Node)
	 */
	@Override
	protected void loadAttributes(Node node)
	{
		NodeList attributeList = A3DXMLUtils.convertNodeToNodeList(node, "ATTRIBUTES", "ATTRIBUTE");
		if (attributeList != null && attributeList.getLength() != 0)
		{
			int lg = attributeList.getLength();
			for (int i = 0; i < lg; i++)
			{
				Node currAttribute = attributeList.item(i);
				String src = A3DXMLUtils.tryToGetAttributeValue(currAttribute, "src");
				// The source is stored as both key and value; a second ATTRIBUTE with src="NAME"
				// is logged by checkAttributeExist and the first entry stays.
				if (!checkAttributeExist(src))
					getAttDiffMap().put(src, src);
			}
		}
	}

	/**
	 * Returns true, after logging, when the tag is already in attDiffMap.
	 */
	protected boolean checkAttributeExist(String attributeTag)
	{
		boolean result = getAttDiffMap().get(attributeTag) != null;
		if (result)
		{
			log.getErrorLogManager().ajouterErreurMapping(new ErrorObjectDuplicateAttributeSrc(this, attributeTag));
		}
		return result;
	}
}
