package net.torlatix.component.a3dxmltree.model;

import com.jidesoft.tree.FilterableTreeModel;

import javax.swing.tree.TreeModel;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;

/**
 * Filterable tree model making visual filters on the displayed nodes of the
 * document
 */
public class A3DXMLFilterableTreeModel extends FilterableTreeModel {

  public A3DXMLFilterableTreeModel(final TreeModel sModel) {
    super(sModel);
  }

  /**
   * A node counts as an end node for filtering only when it is a leaf; the cast fails for any node
   * that is not an A3DXMLTreeNode.
   */
  protected boolean isFilterEndNode(final Object node) {
    A3DXMLTreeNode cNode = (A3DXMLTreeNode) node;
    return cNode.isLeaf();
  }
}
