/*
 * Orders DOM elements by the string value of one attribute, ascending or descending.
 */
package net.torlatix.shared.domutils;

import java.util.Comparator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class A3DAttributeNodeComparator
	implements Comparator<Node>
{

	private String attributeToCompare = null;
	private boolean ascendingOrder;

	public A3DAttributeNodeComparator(String attributeToCompare, boolean ascendingOrder)
	{
		this.attributeToCompare = attributeToCompare;
		this.ascendingOrder = ascendingOrder;
	}

	/**
	 * Both nodes are cast to Element, so sorting text or comment nodes with this comparator throws
	 * ClassCastException. A missing attribute reads as the empty string under DOM getAttribute and
	 * sorts first in ascending order. Comparison is by characters, so "10" sorts before "9".
	 */
	@Override
	public int compare(Node o1, Node o2)
	{
		String att1 = ((Element) o1).getAttribute(attributeToCompare);
		String att2 = ((Element) o2).getAttribute(attributeToCompare);
		if (ascendingOrder)
		{
			return att1.compareTo(att2);
		}
		else
		{
			return att2.compareTo(att1);
		}

	}

}
