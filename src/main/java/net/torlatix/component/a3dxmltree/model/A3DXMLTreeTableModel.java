/*
 * Puts the XML tree model into a table-style tree of A3DXMLTreeExpandableRow rows. It wraps an
 * A3DXMLTreeModel built from the same panel UUID, document and display attribute. Structure
 * queries, filters, the registry and document changes are forwarded to that inner model through
 * each row's getTreeTableNode(). Column names, classes and editable column indexes come from the
 * lists given at construction.
 */
package net.torlatix.component.a3dxmltree.model;

import com.jidesoft.filter.Filter;
import com.jidesoft.grid.ToolTipSupport;
import com.jidesoft.grid.TreeTableModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import net.torlatix.component.a3dxmltree.interfaces.IA3DXMLTreeModel;
import net.torlatix.component.a3dxmltree.model.row.A3DXMLTreeExpandableRow;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class A3DXMLTreeTableModel extends TreeTableModel<A3DXMLTreeExpandableRow> implements IA3DXMLTreeModel,
    TableModelListener, ToolTipSupport {

  /**
   * Serial ID.
   */
  private static final long serialVersionUID = -6665081029476599462L;

  /**
   * List of column names.
   */
  private List<String> columnNames;

  /**
   * List of column classes.
   */
  private List<Class<?>> columnClasses;

  /**
   * Collection of index for the editable columns.
   */
  private Collection<Integer> editableColumns;

  /**
   * UUID of the TreeTable panel owning this model.
   */
  protected UUID panelUuid;

  /**
   * This is the tree model underlying the table model for this A3DXMLTreeTable.
   */
  private A3DXMLTreeModel treeModel;

  public A3DXMLTreeTableModel(
                              final UUID panelUuid,
                              final Document document,
                              final String attToDisplay,
                              final List<String> columnNames,
                              final List<Class<?>> columnClasses,
                              final Collection<Integer> editableColumns) {
    super();
    this.panelUuid = panelUuid;
    // The inner tree model is created before createRows runs, while the column lists are assigned
    // only after it.
    this.treeModel = new A3DXMLTreeModel(panelUuid, document, attToDisplay);
    this.addTableModelListener(this);
    this.createRows();
    this.setColumnClasses(columnClasses);
    this.setColumnNames(columnNames);
    this.setEditableColumns(editableColumns);
  }

  @Override
  protected void finalize() throws Throwable {
    this.columnNames = null;
    this.columnClasses = null;
    this.editableColumns = null;
    this.panelUuid = null;
    this.treeModel = null;
    super.finalize();
  }

  @Override
  public UUID getTreePanelUUID() {
    return this.panelUuid;
  }

  @Override
  public A3DXMLTreeNode getA3DRootTreeNode() {
    return this.getTreeModel().getA3DRootTreeNode();
  }

  @Override
  public void setXmlDocument(final Document nDocument) {
    this.getTreeModel().setXmlDocument(nDocument);
  }

  @Override
  public void cleanNodeReference(final A3DXMLTreeNode parentNode, final A3DXMLTreeNode delNode) {
    this.getTreeModel().cleanNodeReference(parentNode, delNode);
  }

  @Override
  public void tableChanged(final TableModelEvent e) {
    // Nothing to do
  }

  /**
   * The node at the index comes from the inner model, in filtered or unfiltered order. The
   * matching row is looked up in the parent row's created-sons map, keyed by the node's XML node.
   * If there is no match, the parent's children list is read at the same index. The result is null
   * when the inner model returns no node.
   */
  public Object getChild(final Object parent, final int index) {
    A3DXMLTreeExpandableRow pSon = null;
    A3DXMLTreeExpandableRow cRow = (A3DXMLTreeExpandableRow) parent;
    A3DXMLTreeNode cSon = (A3DXMLTreeNode) this.getTreeModel().getChild(cRow.getTreeTableNode(), index);
    if (cSon != null) {
      pSon = cRow.getMapCreatedSons().get(cSon.getXMLNode());
      return pSon != null ? pSon : cRow.getChildren().get(index);
    } else {
      return null;
    }
  }

  /**
   * Count, index and leaf answers all come from the inner model on the row's node, so rows follow
   * its filtering and expansion rules.
   */
  public int getChildCount(final Object parent) {
    A3DXMLTreeExpandableRow cRow = (A3DXMLTreeExpandableRow) parent;
    return this.getTreeModel().getChildCount(cRow.getTreeTableNode());
  }

  public int getIndexOfChild(final Object parent, final Object child) {
    A3DXMLTreeExpandableRow cRow = (A3DXMLTreeExpandableRow) parent;
    A3DXMLTreeExpandableRow cRowSon = (A3DXMLTreeExpandableRow) child;
    return this.getTreeModel().getIndexOfChild(cRow.getTreeTableNode(), cRowSon.getTreeTableNode());
  }

  public boolean isLeaf(final Object node) {
    A3DXMLTreeExpandableRow cRow = (A3DXMLTreeExpandableRow) node;
    return this.getTreeModel().isLeaf(cRow.getTreeTableNode());
  }

  /**
   * Editability depends only on the column index; every row of an editable column is editable.
   */
  @Override
  public boolean isCellEditable(final int rowIndex, final int columnIndex) {
    return this.getEditableColumns().contains(columnIndex);
  }

  @Override
  public Map<String, Set<A3DXMLTreeNode>> getMapOfNodeType() {
    return this.getTreeModel().getMapOfNodeType();
  }

  protected Map<A3DXMLTreeNode, List<Element>> getFilteredXmlDataChildren() {
    return this.getTreeModel().getFilteredXmlDataChildren();
  }

  public A3DXMLTreeModel getTreeModel() {
    return this.treeModel;
  }

  /**
   * The column count is the size of the names list; the classes list needs at least that many
   * entries for getColumnClass.
   */
  @Override
  public int getColumnCount() {
    return this.getColumnNames().size();
  }

  @Override
  public String getColumnName(final int column) {
    return this.getColumnNames().get(column);
  }

  public String getToolTipText(final int column) {
    return this.getColumnName(column);
  }

  @Override
  public Class<?> getColumnClass(final int columnIndex) {
    return this.getColumnClasses().get(columnIndex);
  }

  /**
   * These lazy getters turn a null given to the constructor or to a setter into an empty
   * collection, so no columns are editable and the count is zero.
   */
  public Collection<Integer> getEditableColumns() {
    if (this.editableColumns == null) {
      this.editableColumns = new HashSet<Integer>();
    }
    return this.editableColumns;
  }

  public List<String> getColumnNames() {
    if (this.columnNames == null) {
      this.columnNames = new ArrayList<String>();
    }
    return this.columnNames;
  }

  private List<Class<?>> getColumnClasses() {
    if (this.columnClasses == null) {
      this.columnClasses = new ArrayList<Class<?>>();
    }
    return this.columnClasses;
  }

  private void setColumnClasses(final List<Class<?>> columnClasses) {
    this.columnClasses = columnClasses;
  }

  public void setColumnNames(final List<String> columnNames) {
    this.columnNames = columnNames;
  }

  public void setEditableColumns(final Collection<Integer> editableColumns) {
    this.editableColumns = editableColumns;
  }

  @Override
  public void setReadyElementsForExpansion(final Collection<Element> lstLoaded) {
    this.getTreeModel().setReadyElementsForExpansion(lstLoaded);
  }

  @Override
  public Collection<Element> getReadyElementsForExpansion() {
    return this.getTreeModel().getReadyElementsForExpansion();
  }

  @Override
  public Collection<Filter<Element>> getFilters() {
    return this.getTreeModel().getFilters();
  }

  /**
   * Filter changes go to the inner model's shared filter set and then to its refresh, so the tree
   * reloads only while filtering is applied.
   */
  @Override
  public void addFilter(final Filter<Element> addXmlFilter) {
    this.getFilters().add(addXmlFilter);
    this.refresh();
  }

  @Override
  public void addFilters(final Collection<Filter<Element>> filters) {
    this.getFilters().addAll(filters);
    this.refresh();
  }

  @Override
  public void clearFilters() {
    this.getFilters().clear();
    this.refresh();
  }

  @Override
  public void removeFilter(final Filter<Element> currentFilter) {
    this.getFilters().remove(currentFilter);
    this.refresh();
  }

  @Override
  public void removeFilters(final Collection<Filter<Element>> currentFilters) {
    this.getFilters().removeAll(currentFilters);
    this.refresh();
  }

  /**
   * Filtering flags are kept only in the inner model; this model holds no copy.
   */
  @Override
  public void setFiltersApplied(final boolean apply) {
    this.getTreeModel().setFiltersApplied(apply);
  }

  @Override
  public void setTransversalFilter(final boolean transversal) {
    this.getTreeModel().setTransversalFilter(transversal);
  }

  @Override
  public boolean isTransversalFilter() {
    return this.getTreeModel().isTransversalFilter();
  }

  @Override
  public void refresh() {
    this.getTreeModel().refresh();
  }

  @Override
  public Document getDocument() {
    return this.getTreeModel().getDocument();
  }
}
