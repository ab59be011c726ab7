package net.torlatix.inout.formats.xml.differentiel.attributes;

import net.torlatix.inout.common.mapping.AttributeMapping;

import org.jdom.Element;

/**
 * InOut. <br>
 * différentiel simple xml <br>
 * <p>
 * 
 */
public class AttributeDiffImport
{

	protected String attId = null;
	protected String attValue = null;
	boolean isId = false;

	protected AttributeMapping<?> attMap = null;

	public AttributeDiffImport(Element element, AttributeMapping<?> attMapping, boolean isId)
	{
		super();
		setAttMap(attMapping);
		initAttributeData(element, isId);
	}

	protected void initAttributeData(Element element, boolean isId)
	{
		setAttId(getAttMap().getSrcTag());
		// The value is null when the element lacks the attribute; equals then treats two nulls as equal.
		setAttValue(element.getAttributeValue(getAttMap().getSrcTag()));
		setId(isId);
	}

	/**
	 * Drops the data so the object can no longer be compared; getAttId and getAttValue return null
	 * afterwards.
	 */
	public void clean()
	{
		attId = null;
		attValue = null;
		attMap = null;
	}

	/**
	 * @return the attId
	 */
	public String getAttId()
	{
		return this.attId;
	}

	/**
	 * @param attId the attId to set
	 */
	public void setAttId(String attId)
	{
		this.attId = attId;
	}

	/**
	 * @return the attValue
	 */
	public String getAttValue()
	{
		return this.attValue;
	}

	/**
	 * @param attValue the attValue to set
	 */
	public void setAttValue(String attValue)
	{
		this.attValue = attValue;
	}

	/**
	 * @return the attMap
	 */
	public AttributeMapping<?> getAttMap()
	{
		return this.attMap;
	}

	/**
	 * @param attMap the attMap to set
	 */
	public void setAttMap(AttributeMapping<?> attMap)
	{
		this.attMap = attMap;
	}

	/**
	 * @return the isId
	 */
	public boolean isId()
	{
		return this.isId;
	}

	/**
	 * @param isId the isId to set
	 */
	public void setId(boolean isId)
	{
		this.isId = isId;
	}

	public boolean isArrayAttribute()
	{
		return false;
	}

	public boolean isEnumAttribute()
	{
		return false;
	}

	@Override
	public boolean equals(Object obj)
	{
		boolean res = false;
		if (obj != null && obj instanceof AttributeDiffImport)
		{
			AttributeDiffImport att = (AttributeDiffImport) obj;
			// Equal means same id and same value, and a subclass instance can equal a plain
			// attribute this way. hashCode is not overridden to match.
			if (att.getAttId().equals(getAttId()))
			{
				if (att.getAttValue() == null ? getAttValue() == null : att.getAttValue().equals(getAttValue()))
					res = true;
			}
		}
		else
			return super.equals(obj);
		return res;
	}

	@Override
	public String toString()
	{
		// Example: id COLOR and value red give <ATTRIBUTE COLOR="red"></ATTRIBUTE>.
		String res = "<ATTRIBUTE " + this.attId + "=\"" + this.attValue + "\">";
		res += "</ATTRIBUTE>";
		return res;
	}
}
