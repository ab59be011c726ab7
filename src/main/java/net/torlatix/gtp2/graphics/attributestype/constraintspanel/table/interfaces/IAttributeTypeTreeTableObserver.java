/*
 * Callback contract through which implementers receive IGTPAttributeTypeNode and IGTPCategoryNode
 * instances, with one method for each node kind.
 */
package net.torlatix.gtp2.graphics.attributestype.constraintspanel.table.interfaces;

import net.torlatix.gtp2.interfaces.nodes.IGTPAttributeTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;

public interface IAttributeTypeTreeTableObserver {

	void addAttributeTypeNode(IGTPAttributeTypeNode attTypeNode);

	void addAttributeTypeCategoryNode(IGTPCategoryNode categoryNode);

}
