/*
 * Orders DOM elements by node name and then, for equal names, by the value of one attribute. The
 * constructor flag reverses only the name order.
 */
package net.torlatix.shared.domutils;

import java.util.Comparator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class A3DNodeNameAttributeNameComparator
	implements Comparator<Node>
{

	private String attributeToCompare = null;
	private boolean descendingNodeName = false;

	public A3DNodeNameAttributeNameComparator(String attributeToCompare, boolean descendingNodeName)
	{
		this.attributeToCompare = attributeToCompare;
		this.descendingNodeName = descendingNodeName;
	}

	@Override
	public int compare(Node o1, Node o2)
	{
		int compareNodeName = o1.getNodeName()
				.compareTo(o2.getNodeName());

		// For equal names the attribute tie-break is always ascending and ignores the flag. Both
		// nodes are cast to Element here.
		if (compareNodeName == 0)
		{
			String att1 = ((Element) o1).getAttribute(attributeToCompare);
			String att2 = ((Element) o2).getAttribute(attributeToCompare);

			compareNodeName = att1.compareTo(att2);
		}
		else if (descendingNodeName)
		{
			// reverse order
			compareNodeName = compareNodeName < 0 ? 1 : -1;
		}

		// With the flag set, "b" against "a" first gives a positive value, which becomes -1, so
		// "b" sorts first.
		return compareNodeName;
	}

}
