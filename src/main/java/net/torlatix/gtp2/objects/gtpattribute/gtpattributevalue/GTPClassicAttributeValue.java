package net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue;

import nanoxml.XMLElement;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

/**
 * Plain text value, stored and shown without conversion; the date and double kinds extend it.
 */
public class GTPClassicAttributeValue extends GTPAttributeValue
{
	/** Valeur de l'attribut */
	protected String	value	= null;

	/**
	 * Clonage de l'attribut
	 */
	public IGTPAttributeValue clone()
	{
		GTPClassicAttributeValue res = new GTPClassicAttributeValue();
		res.setValue(getValue());
		return res;
	}

    /**
     * Récupération de la valeur
     */
    public String getValue()
	{
		return value;
	}

	/**
	 * Récupération de la valeur visible par l'utilisateur
	 */
	public String getVisibleAttributeValue()
	{
		// May return null when no value was set; the base toString passes that through.
		return getValue();
	}

    /**
     * Valeur vide si null ou chaîne vide
     */
    public boolean isEmpty()
	{
		// Both null and "" count as empty.
		return !A3DStringUtils.stringNotNullOrEmpty(getValue());
	}

    /**
     * Initialisation de la valeur
     */
    public void setValue(String value)
	{
		// Stored as given, null included; subclasses override this to convert or filter input.
		this.value = value;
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

  /**
	 * Contruction de la valeur représentée sous la forme d'un objet XML NanoXML
	 * 
	 * @param complete
	 *          si les valeurs doivent être complètes ou réduites
	 */
	public XMLElement toXML(boolean complete)
	{
		// Reads the field directly instead of getValue(), so a subclass override of getValue()
		// does not change the serialized form.
		return A3DXMLUtils.createXMLElement("ATT_VALUE", value);
	}

	/**
	 * Contruction de la valeur à partir de l'objet XML
	 * 
   */
  public void initiateNodeParser(Node _node)
	{
		// Valeur de l'attribut
		setValue(A3DXMLUtils.tryToGetValue(_node, "ATT_VALUE"));
	}
}
