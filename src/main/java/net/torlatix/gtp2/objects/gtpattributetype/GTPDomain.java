package net.torlatix.gtp2.objects.gtpattributetype;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPDomain;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.constants.A3DGTPConstants;

import org.w3c.dom.Node;

/**
 * Domaine (type de données) d'un attribut type, lu d'une ligne DOMAINS_ROW : son code
 * (ATT_TEMPLATE_DOMAIN_CODE) et son nom (ATT_TEMPLATE_DOMAIN_NAME_FR).
 */
public class GTPDomain implements IGTPDomain
{
	protected String	type	= null;
	protected String	name	= null;

	public GTPDomain()
	{
	}

	/**
	 * Both fields are read from the same row node. Until this runs, the getters return null,
	 * because nothing else assigns the fields.
	 */
	public void initiateFromNode(Node node)
	{
		type = A3DXMLUtils.tryToGetValue(node, A3DGTPConstants.CST_ATT_TYPE_DOMAIN);
		name = A3DXMLUtils.tryToGetValue(node, A3DGTPConstants.CST_ATT_TYPE_DOMAIN_NAME);
	}

	@Override
	public String getType()
	{
		return type;
	}

	@Override
	public String getName()
	{
		return name;
	}
}
