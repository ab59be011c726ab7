package net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue;

import nanoxml.XMLElement;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

/**
 * 
 * Représentation d'un attribut de type Booleen
 * 
 */
public class GTPBooleanAttributeValue extends GTPAttributeValue
{
	/** Valeur du booleen */
	protected boolean					value				= false;

	/**
	 * Clonage de l'attribut
	 */
	public IGTPAttributeValue clone()
	{
		GTPBooleanAttributeValue res = new GTPBooleanAttributeValue();
		res.setValue(getValue());
		return res;
	}

	/**
	 * Récupération de la valeur pour la BDD : OUI ou NON
	 */
	public String getValue()
	{
		return getVisibleAttributeValue();
	}

	/**
	 * Récupération de la valeur visible par l'utilisateur
	 */
	public String getVisibleAttributeValue()
	{
		// The stored and displayed forms are the same literal, "OUI" or "NON".
		return value ? "OUI" : "NON";
	}

	/**
	 * Un booleen n'est jamais vide
	 */
	public boolean isEmpty()
	{
		// The visible value is always "OUI" or "NON", so this never returns true.
		return !A3DStringUtils.stringNotNullOrEmpty(getVisibleAttributeValue());
	}

	/**
	 * Valeur bouléenne de l'attribut
	 */
	public Boolean getBooleanValue()
	{
		// Autoboxed from the primitive field, so it never returns null, unlike the base default.
		return value;
	}

  /**
   * Si la valeur par défaut/valeur en BDD est OUI
   * 
   * @param value
   *         OUI ou non
   */
  public void setValue(String value)
	{
		// Case-insensitive match on "OUI"; null or any other text, "NON" included, gives false.
		this.value = value != null && value.equalsIgnoreCase("OUI");
	}

  /*
   * (non-Javadoc)
   * 
   * @see net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue#setDefaultValue(java.lang.String)
   */
  public void setDefaultValue(String value)
  {
    setValue(value);
  }

  /* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue#initiateNodeParser(org.w3c.dom.Node)
	 */
	public void initiateNodeParser(Node _node)
	{
		// Valeur de l'attribut
		setValue(A3DXMLUtils.tryToGetValue(_node, "ATT_VALUE"));
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue#toXML(boolean)
	 */
	public XMLElement toXML(boolean complete)
	{
		// Writes the same "OUI"/"NON" form that initiateNodeParser reads back.
		return A3DXMLUtils.createXMLElement("ATT_VALUE", getVisibleAttributeValue());
	}
}
