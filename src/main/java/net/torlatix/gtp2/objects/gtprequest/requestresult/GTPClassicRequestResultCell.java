package net.torlatix.gtp2.objects.gtprequest.requestresult;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResultColumn;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPClassicAttributeValue;
import net.torlatix.shared.A3DStringUtils;

import org.w3c.dom.Node;

/**
 * Implémentation par défaut d'une cellule du résultat d'une requête GTP
 *
 */
public class GTPClassicRequestResultCell
	extends GTPRequestResultCell
{

	// Valeur de la cellule
	protected String value = null;

	/**
	 * Instanciation de la cellule associée à la colonne passée en paramètre
	 *
	 * @param col Colonne
	 */
	public GTPClassicRequestResultCell(IGTPRequestResultColumn col)
	{
		super(col);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResultCell#getValue()
	 */
	@Override
	public String getValue()
	{
		return value;
	}

	/*
	 * Utilisation de la méthode équivalente
	 */
	protected void setValue(String value)
	{
		this.value = value;
	}

	@Override
	public void initiateNodeParser(Node node)
	{
		// Takes the whole text content of the node, including any nested text, and stores it
		// without trimming.
		setValue(node.getTextContent());
	}

	@Override
	public IGTPAttributeValue getAttributeValue(IGTPAttributeType attType)
	{
		IGTPAttributeValue res = null;
		// A null or empty value yields a null result rather than an empty attribute value, so
		// callers must check for null.
		if (A3DStringUtils.stringNotNullOrEmpty(value)) {
			// The attribute value's concrete class comes from the base method, which uses the type
			// when given and the classic class otherwise.
			res = super.getAttributeValue(attType);
			res.setValue(value);
		}
		return res;
	}

	@Override
	public IGTPAttributeValue getAttributeValue() {
		IGTPAttributeValue res = null;
		// Unlike the typed overload, this always builds a classic value whatever the column type.
		if (A3DStringUtils.stringNotNullOrEmpty(value)) {
			res = new GTPClassicAttributeValue();
			res.setValue(value);
		}
		return res;
	}


}
