/*
 * Adapts an A3DXMLTreeNode, which wraps an XML DOM node, to a JIDE grid expandable row. Check and
 * expand state and the XML accessors are passed straight to the wrapped node. Child counts,
 * indexes and lookups go to the shared model, cast to A3DXMLTreeTableModel. getChildren builds
 * child rows lazily from the wrapped node's children and caches them by XML node, so repeated
 * calls return the same row objects. When a loading listener is set, it is told of each child row
 * created here and each one removed through these methods.
 */
package net.torlatix.component.a3dxmltree.model.row;

import com.jidesoft.grid.AbstractExpandableRow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.component.a3dxmltree.event.A3DXMLTreeTableRowLoading;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreeNode;
import net.torlatix.component.a3dxmltree.interfaces.IA3DXMLTreeColumnData;
import net.torlatix.component.a3dxmltree.interfaces.IA3DXMLTreeModel;
import net.torlatix.component.a3dxmltree.model.A3DXMLTreeTableModel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class A3DXMLTreeExpandableRow extends AbstractExpandableRow implements
		Comparable<A3DXMLTreeExpandableRow>, IA3DTreeNode {

	private IA3DXMLTreeModel treeTableDataModel;
	private A3DXMLTreeNode treeTableNode;
	/**
	 * Child rows keyed by their XML node, kept in insertion order; getMapCreatedSons creates it on
	 * first use.
	 */
	private Map<Node, A3DXMLTreeExpandableRow> mapCreatedSons;
	/**
	 * The same list is passed to every child row built in getChildren, and getValueAt reads it by
	 * column index.
	 */
	private List<Class<?>> columnClasses;
	private IA3DXMLTreeColumnData columnManager;
	private A3DXMLTreeTableRowLoading a3dxmlTreeTableRowLoading;

	public A3DXMLTreeExpandableRow(IA3DXMLTreeModel treeTableDataModel,
			A3DXMLTreeTableRowLoading a3dxmlTreeTableRowLoading,
			A3DXMLTreeNode treeTableNode,
			IA3DXMLTreeColumnData columnManager,
			List<Class<?>> columnClasses) {
		setTreeTableDataModel(treeTableDataModel);
		setA3dxmlTreeTableRowLoading(a3dxmlTreeTableRowLoading);
		setTreeTableNode(treeTableNode);
		setColumnClasses(columnClasses);
		setColumnManager(columnManager);
	}

	/**
	 * Drops every reference and empties the child-row cache before the superclass finalizer runs.
	 */
	@Override
	protected void finalize() throws Throwable {
		treeTableDataModel = null;
		treeTableNode = null;
		columnManager = null;
		a3dxmlTreeTableRowLoading = null;
		if (mapCreatedSons != null)
			mapCreatedSons.clear();
		mapCreatedSons = null;
		columnClasses = null;
		super.finalize();
	}

	/**
	 * Creates the map lazily, so callers never receive null even after setChildren or
	 * removeAllChildren.
	 */
	public Map<Node, A3DXMLTreeExpandableRow> getMapCreatedSons() {
		if (mapCreatedSons == null)
			mapCreatedSons = new LinkedHashMap<Node, A3DXMLTreeExpandableRow>();
		return mapCreatedSons;
	}

	public A3DXMLTreeNode getTreeTableNode() {
		return treeTableNode;
	}

	@Override
	public Node getXMLNode() {
		return getTreeTableNode().getXMLNode();
	}

	@Override
	public Element getElement() {
		return getTreeTableNode().getElement();
	}

	@Override
	public int getXMLChildrenNodesCount() {
		return getTreeTableNode().getXMLChildrenNodesCount();
	}

	@Override
	public int getCheckedValue() {
		return getTreeTableNode().getCheckedValue();
	}

	@Override
	public void setChecked(boolean newValue) {
		getTreeTableNode().setChecked(newValue);

	}

	@Override
	public void setCheckedValue(int newValue) {
		getTreeTableNode().setCheckedValue(newValue);
	}

	@Override
	public void setExpandedValue(int newValue) {
		getTreeTableNode().setExpandedValue(newValue);
	}

	@Override
	public boolean isChecked() {
		return getTreeTableNode().isChecked();
	}

	private void setTreeTableNode(A3DXMLTreeNode treeTableNode) {
		this.treeTableNode = treeTableNode;
	}

	private List<Class<?>> getColumnClasses() {
		if (columnClasses == null)
			columnClasses = new ArrayList<Class<?>>();
		return columnClasses;
	}

	private void setColumnClasses(List<Class<?>> columnClasses) {
		this.columnClasses = columnClasses;
	}

	private void setTreeTableDataModel(IA3DXMLTreeModel treeTableDataModel) {
		this.treeTableDataModel = treeTableDataModel;
	}

	private IA3DXMLTreeModel getTreeTableDataModel() {
		return this.treeTableDataModel;
	}

	private IA3DXMLTreeColumnData getColumnManager() {
		return columnManager;
	}

	private A3DXMLTreeTableRowLoading getA3dxmlTreeTableRowLoading() {
		return a3dxmlTreeTableRowLoading;
	}

	private void setColumnManager(IA3DXMLTreeColumnData columnManager) {
		this.columnManager = columnManager;
	}

	private void setA3dxmlTreeTableRowLoading(
			A3DXMLTreeTableRowLoading a3dxmlTreeTableRowLoading) {
		this.a3dxmlTreeTableRowLoading = a3dxmlTreeTableRowLoading;
	}

	/**
	 * The son leaves the wrapped node and the cache before the listener is called, so the listener
	 * sees a row that is already detached from both.
	 */
	private void callRemoveNodeData(A3DXMLTreeExpandableRow expRow,
			A3DXMLTreeNode oldTreeSon) {
		getTreeTableNode().remove(oldTreeSon);
		getMapCreatedSons().remove(oldTreeSon.getXMLNode());
		if (getA3dxmlTreeTableRowLoading() != null)
			getA3dxmlTreeTableRowLoading().onExpandableRowHierarchyRemoving(
					expRow, oldTreeSon.getXMLNode());
	}

	/**
	 * The listener is notified for each cached child while the children are all still in place;
	 * after that, the wrapped node, the JIDE row children and the cache are cleared, in that
	 * order.
	 */
	public void removeAllChildren() {
		for (Map.Entry<Node, A3DXMLTreeExpandableRow> cEntry : getMapCreatedSons()
				.entrySet()) {
			if (getA3dxmlTreeTableRowLoading() != null)
				getA3dxmlTreeTableRowLoading()
						.onExpandableRowHierarchyRemoving(cEntry.getValue(),
								cEntry.getKey());
		}
		getTreeTableNode().removeAllChildren();
		super.removeAllChildren();
		getMapCreatedSons().clear();
	}

	/**
	 * Only rows of this class get the node and cache cleanup; any other object goes straight to
	 * the superclass.
	 */
	public boolean removeChild(Object child) {
		if (child instanceof A3DXMLTreeExpandableRow) {
			A3DXMLTreeExpandableRow expRow = (A3DXMLTreeExpandableRow) child;
			A3DXMLTreeNode oldTreeSon = expRow.getTreeTableNode();
			callRemoveNodeData(expRow, oldTreeSon);
		}
		return super.removeChild(child);
	}

	/**
	 * Asks the model rather than the cache or the wrapped node; the cast throws if the model is
	 * not an A3DXMLTreeTableModel, as in the next three methods.
	 */
	@Override
	public boolean hasChildren() {
		boolean res = !((A3DXMLTreeTableModel) getTreeTableDataModel())
				.isLeaf(this);
		return res;
	}

	@Override
	public int getChildrenCount() {
		return ((A3DXMLTreeTableModel) getTreeTableDataModel())
				.getChildCount(this);
	}

	@Override
	public Object getChildAt(int index) {
		return ((A3DXMLTreeTableModel) getTreeTableDataModel()).getChild(this,
				index);
	}

	public int getChildIndex(Object child) {
		return ((A3DXMLTreeTableModel) getTreeTableDataModel())
				.getIndexOfChild(this, child);
	}

	public int checkChildrenCreation() {
		return getTreeTableNode().checkChildrenCreation();
	}

	/**
	 * Walks the wrapped node's children in order and reuses the cached row for each XML node, or
	 * builds one that shares this row's model, listener, column manager and column classes.
	 * Example: with children A and B, the first call creates two rows and fires two loading
	 * events, and a second call returns the same two objects and fires none. The parent is set
	 * again even on cached rows.
	 */
	public List<A3DXMLTreeExpandableRow> getChildren() {
		List<A3DXMLTreeExpandableRow> createdSons = new ArrayList<A3DXMLTreeExpandableRow>();
		A3DXMLTreeNode treeNode = null;
		for (int i = 0; i < getTreeTableNode().getChildCount(); i++) {
			treeNode = ((A3DXMLTreeNode) getTreeTableNode().getChildAt(i));
			Node xmlNode = treeNode.getXMLNode();
			A3DXMLTreeExpandableRow expRow = getMapCreatedSons().get(xmlNode);
			if (expRow == null) {
				expRow = new A3DXMLTreeExpandableRow(getTreeTableDataModel(),
						getA3dxmlTreeTableRowLoading(), treeNode,
						getColumnManager(), getColumnClasses());
				expRow.setParent(this);
				getMapCreatedSons().put(xmlNode, expRow);
				if (getA3dxmlTreeTableRowLoading() != null)
					getA3dxmlTreeTableRowLoading()
							.onExpandableRowHierarchyLoading(expRow, xmlNode);
			} else {
				expRow.setParent(this);
			}
			createdSons.add(expRow);
		}
		return createdSons;
	}

	/**
	 * Replaces the cache with the given rows and skips any other objects; the wrapped node's
	 * children are left as they are.
	 */
	public void setChildren(List<?> children) {
		getMapCreatedSons().clear();
		for (Object row : children) {
			if (row instanceof A3DXMLTreeExpandableRow) {
				A3DXMLTreeExpandableRow exprow = (A3DXMLTreeExpandableRow) row;
				exprow.setParent(this);
				getMapCreatedSons().put(exprow.getTreeTableNode().getXMLNode(),
						exprow);
			}
		}
	}

	/**
	 * Column 0 yields the row itself; column 2, for example, asks the column manager with
	 * getColumnClasses().get(2), so the list must hold an entry for every index requested.
	 */
	public Object getValueAt(int columnIndex) {
		if (columnIndex == 0)
			return this;
		return getColumnManager().getColumnObject(this,
				getColumnClasses().get(columnIndex), columnIndex);
	}

	/**
	 * Compares the wrapped nodes' labels ignoring case, so "bolt" and "Bolt" compare as 0.
	 */
	public int compareTo(A3DXMLTreeExpandableRow o) {
		A3DXMLTreeExpandableRow fileRow = o;
		return getTreeTableNode().toString().compareToIgnoreCase(
				fileRow.getTreeTableNode().toString());
	}

	@Override
	public String toString() {
		return getTreeTableNode().toString();
	}

}
