package net.torlatix.gtp2.objects.gtprequest.requestresult;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestResultColumn;
import net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue.GTPEnumAttributeValue;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implémentation d'une valeur de résultat dont les valeurs possible sont une énumeration
 *
 */
public class GTPEnumRequestResult extends GTPRequestResultCell
{
	
	// Résultat dans le cas ou les id sont renvoyés. ID séparés par des $
	protected String idList = null;
	// Résultat dans le cas ou les valeurs sont envoyées
	protected String valueList = null;


	/**
	 * Instanciation
	 * 
	 * @param col Colonne associée
	 */
	public GTPEnumRequestResult(IGTPRequestResultColumn col) {
		super(col);
	}

	@Override
	public String getValue()
	{
		return idList;
	}

	@Override
	public void initiateNodeParser(Node node)
	{
		// With no element child, both lists stay null and the cell then reports no value.
		NodeList nlElement = A3DXMLUtils.convertNodeToNodeList(node, "element", null);
		if (A3DUtils.nodeListNotNullOrEmpty(nlElement)) {
			StringBuilder sbId = new StringBuilder();
			StringBuilder sbValue = new StringBuilder();
			// Walks siblings from the first element, so any sibling element after it is also
			// appended; nodes that are not elements are skipped.
			Node current = nlElement.item(0);
			while (current != null) {
				if (current.getNodeType() != Node.ELEMENT_NODE) {
					current = current.getNextSibling();
					continue;
				}
				// Separators go before every entry but the first: ids A and B give "A$B", texts x
				// and y give "x, y".
				if (sbId.length() > 0) {
					sbId.append("$");
					sbValue.append(", ");
				}
				sbId.append(A3DXMLUtils.tryToGetAttributeValue(current, "ID"));
				sbValue.append(current.getTextContent());
	
				current = current.getNextSibling();
			}
			idList = sbId.toString();
			valueList = sbValue.toString();
		}
	}

	@Override
	public String getVisibleValue()
	{
		return valueList;
	}

	@Override
	public IGTPAttributeValue getAttributeValue(IGTPAttributeType attType)
	{
		IGTPAttributeValue res = null;
		if (A3DStringUtils.stringNotNullOrEmpty(idList)) {
			res = super.getAttributeValue(attType);
			// The dollar sign is escaped because split takes a regular expression.
			String[] tabId = idList.split("\\$");
			for (int i = 0; i < tabId.length; i++) {
				// Each id is resolved through the data manager in list order, so the attribute
				// keeps the element order.
				res.addEnumValue(GTPDataFactory.getGTPDataFactory().getDataManager().getEnumValue(tabId[i]));
			}
		}
		return res;
	}

	@Override
	public IGTPAttributeValue getAttributeValue() {
		IGTPAttributeValue res = null;
		if (A3DStringUtils.stringNotNullOrEmpty(idList)) {
			res = new GTPEnumAttributeValue();
			String[] tabId = idList.split("\\$");
			for (int i = 0; i < tabId.length; i++) {
				// Same resolution as the typed overload, but always into a plain enum attribute
				// value.
				res.addEnumValue(GTPDataFactory.getGTPDataFactory().getDataManager().getEnumValue(tabId[i]));
			}
		}
		return res;
	}

}
