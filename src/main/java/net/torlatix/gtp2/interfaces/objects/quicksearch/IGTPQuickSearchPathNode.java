/*
 * A single node in a quick-search path, set up from a map of attributes or by its setters. It
 * reports whether it is an object, object type or rule node, compares itself with another node,
 * copies itself, and adds itself under a DOM Node, returning a Node.
 */
package net.torlatix.gtp2.interfaces.objects.quicksearch;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;

import org.w3c.dom.Node;

public interface IGTPQuickSearchPathNode extends IObjGTPCore {

	boolean isObjectNode();

	boolean isObjectTypeNode();

	boolean isRuleNode();

	boolean isArchived();

	String getUrlIcon();

	String getType();

	void setObjTypeId(String objTypeId);

	void setId(String id);

	void setName(String name);

	void setIcon(String icon);

	IGTPQuickSearchPathNode duplicate(boolean b);

	boolean isSameNode(IGTPQuickSearchPathNode searchNode);

	Node buildHierarchicalRootNode(Node rootNode);

	IGTPQuickSearchPathNode duplicate(IGTPQuickSearchPathNode startNode, IGTPQuickSearchPathNode endNode);

	void initialization(Map<String, String> nodeAttrMap);
}
