/*
 * Orders DOM nodes by node name, ascending or descending depending on the constructor flag.
 */
package net.torlatix.shared.domutils;

import java.util.Comparator;

import org.w3c.dom.Node;

public class A3DDefaultNodeNameComparator
	implements Comparator<Node>
{

	private boolean ascendingOrder;

	public A3DDefaultNodeNameComparator(boolean ascendingOrder)
	{
		this.ascendingOrder = ascendingOrder;
	}

	/**
	 * The comparison works on characters and is case-sensitive, so "Z" sorts before "a" in
	 * ascending order.
	 */
	@Override
	public int compare(Node o1, Node o2)
	{
		if (ascendingOrder)
		{
			return o1.getNodeName().compareTo(o2.getNodeName());
		}
		else
		{
			return o2.getNodeName().compareTo(o1.getNodeName());
		}

	}

}
