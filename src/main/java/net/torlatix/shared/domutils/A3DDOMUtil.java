/*
 * Extends the Xerces DOMUtil helpers with a recursive sort of child nodes. The given comparator
 * reorders the children of a node, and the same sort is applied to their own children down to the
 * requested depth.
 */
package net.torlatix.shared.domutils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.xerces.util.DOMUtil;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class A3DDOMUtil
	extends DOMUtil
{

	/**
	 * Depth 1 sorts only the direct children of node, and depth 2 also sorts their children. A
	 * depth of zero or less, a null comparator or a null node returns without changes.
	 */
	public static void sortChildNodes(Node node, int depth,
			Comparator<Node> comparator)
	{
		if (depth <= 0)
		{
			return;
		}

		if (comparator == null)
		{
			return;
		}

		if (node == null)
		{
			return;
		}

		// Création d'une liste de nodes qu'il faudra ensuite re-append()
		List<Node> nodes = new ArrayList<Node>();

		// récupération des childNodes
		NodeList childNodeList = node.getChildNodes();

		// si l'objet a des childNodes
		if (childNodeList != null && childNodeList.getLength() > 0)
		{

			Node tNode = null;

			// on parcours childNodes
			for (int i = 0; i < childNodeList.getLength(); i++)
			{
				tNode = childNodeList.item(i);
				// Text nodes are kept only when their trimmed text has more than one character.
				// Whitespace and single-character text stay where they are and end up before all
				// the sorted nodes.
				if ( !(tNode instanceof Text)
						|| (tNode instanceof Text && ((Text) tNode).getTextContent()
								.trim()
								.length() > 1))
				{
					// Each child's own children are sorted before the child itself takes part in
					// this level's sort.
					sortChildNodes(tNode, depth - 1, comparator);
					nodes.add(tNode);
				}
			}

			Collections.sort(nodes, comparator);

			Iterator<Node> iter = nodes.iterator();
			while (iter.hasNext())
			{
				// appendChild moves a node that is already a child to the end, so appending in
				// sorted order leaves the kept children in that order.
				node.appendChild(iter.next());
			}
		}
	}
}
