/*
 * Holds the shared audit fields of an attribute row (id, GUID, creation and modification dates and
 * users) as strings, filled from a DOM node and written back as an XMLElement. initiateNodeParser
 * and toXML use the same six tag names, so a parsed row can be re-emitted under ATTRIBUTES_ROW.
 * Every setter ignores null or empty input and keeps the value already held.
 */
package net.torlatix.no.utils;

import nanoxml.XMLElement;

import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

public class GTPNomadeAttribute
{
	/**
	 * ID de l'attribut
	 */
	protected String id = null;
	
	/**
	 * Identifiant global unique 
	 */
	protected String guid = null;
	
	/**
	 * Date de creation
	 */
	protected String dcre = null;
	
	/**
	 * Date de modification 
	 */
	protected String dmaj = null;
	
	/**
	 * Utilisateur createur
	 */
	protected String userCre = null;
	
	/**
	 * Utilisateur ayant fait la derniere modification
	 */
	protected String userMaj = null;
	
	protected String getId()
	{
		return id;
	}

	public String getGuid()
	{
		return guid;
	}
	
	protected String getDcre()
	{
		return dcre;
	}
	
	protected String getDmaj()
	{
		return dmaj;
	}

	protected String getUserCre()
	{
		return userCre;
	}

	protected String getUserMaj()
	{
		return userMaj;
	}

	/**
	 * A null or empty argument leaves the current value, so this setter can never clear a field
	 * back to null.
	 */
	protected void setId(String id)
	{
		if (stringNotNullOrEmpty(id))
		{
			this.id = id;
		}
	}

	public void setGuid(String guid)
	{
		if (stringNotNullOrEmpty(guid))
		{
			this.guid = guid;
		}
	}

	protected void setDcre(String dcre)
	{
		if (stringNotNullOrEmpty(dcre))
		{
			this.dcre = dcre;
		}
	}

	protected void setDmaj(String dmaj)
	{
		if (stringNotNullOrEmpty(dmaj))
		{
			this.dmaj = dmaj;
		}
	}

	protected void setUserCre(String userCre)
	{
		if (stringNotNullOrEmpty(userCre))
		{
			this.userCre = userCre;
		}
	}

	protected void setUserMaj(String userMaj)
	{
		if (stringNotNullOrEmpty(userMaj))
		{
			this.userMaj = userMaj;
		}
	}

	/**
	 * Goes through the setters rather than the fields, so a tag read as null or empty keeps
	 * whatever value was set earlier.
	 */
	public void initiateNodeParser(Node node)
	{	
		setId(A3DXMLUtils.tryToGetValue(node, "ATT_NUM_ID"));
		setGuid(A3DXMLUtils.tryToGetValue(node, "GUID"));
		setDcre(A3DXMLUtils.tryToGetValue(node, "ATT_DCRE"));
		setDmaj(A3DXMLUtils.tryToGetValue(node, "ATT_DMAJ"));
		setUserCre(A3DXMLUtils.tryToGetValue(node, "ATT_CREATOR"));
		setUserMaj(A3DXMLUtils.tryToGetValue(node, "ATT_MODIFIER"));
	}
	
	
	/**
	 * Writes the fields as they stand, including any still null, under the tag names
	 * initiateNodeParser reads.
	 */
	public XMLElement toXML()
	{
		XMLElement res = A3DXMLUtils.createXMLElement("ATTRIBUTES_ROW", null);
		
		res.addChild(A3DXMLUtils.createXMLElement("ATT_NUM_ID", id));
		res.addChild(A3DXMLUtils.createXMLElement("GUID", guid));
		res.addChild(A3DXMLUtils.createXMLElement("ATT_DCRE", dcre));
		res.addChild(A3DXMLUtils.createXMLElement("ATT_DMAJ", dmaj));
		res.addChild(A3DXMLUtils.createXMLElement("ATT_CREATOR", userCre));
		res.addChild(A3DXMLUtils.createXMLElement("ATT_MODIFIER", userMaj));
		
		return res;
	}
	
	protected boolean stringNotNullOrEmpty(String val)
	{
		return val != null && !val.equals("");
	}
}
