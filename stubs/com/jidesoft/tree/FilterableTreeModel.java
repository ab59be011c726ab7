/* Stand-in for JIDE's commercial component (JIDE filters), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import com.jidesoft.filter.Filter;

/**
 * Shows the nodes of another tree model that the filters keep: an end node (a leaf by default) is kept when no
 * filter filters it out; another node is kept when one of its children is kept (or, unless empty parents are
 * hidden, when it passes the filters itself). The root is always shown.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class FilterableTreeModel implements TreeModel, TreeModelListener {
    private TreeModel _model;
    private final List<Filter> _filters = new ArrayList<Filter>();
    private final Map<Object, List<Object>> _children = new HashMap<Object, List<Object>>();
    private final EventListenerList _listeners = new EventListenerList();
    private boolean _hideEmptyParentNode;
    private boolean _keepAllChildren;
    private boolean _andMode = true;

    public FilterableTreeModel(TreeModel model) {
        setActualModel(model);
    }

    public TreeModel getActualModel() {
        return _model;
    }

    public void setActualModel(TreeModel model) {
        if (_model != null) {
            _model.removeTreeModelListener(this);
        }
        _model = model;
        if (_model != null) {
            _model.addTreeModelListener(this);
        }
        refresh();
    }

    public void addFilter(Filter filter) {
        if (!_filters.contains(filter)) {
            _filters.add(filter);
        }
    }

    public void removeFilter(Filter filter) {
        _filters.remove(filter);
    }

    public void removeAllFilters() {
        _filters.clear();
    }

    public Filter[] getFilters() {
        return _filters.toArray(new Filter[_filters.size()]);
    }

    public boolean isHideEmptyParentNode() {
        return _hideEmptyParentNode;
    }

    public void setHideEmptyParentNode(boolean hideEmptyParentNode) {
        _hideEmptyParentNode = hideEmptyParentNode;
    }

    public boolean isKeepAllChildren() {
        return _keepAllChildren;
    }

    public void setKeepAllChildren(boolean keepAllChildren) {
        _keepAllChildren = keepAllChildren;
    }

    public boolean isAndMode() {
        return _andMode;
    }

    public void setAndMode(boolean andMode) {
        _andMode = andMode;
    }

    /** Whether the filters are asked about this node (others are kept for their kept children). */
    protected boolean isFilterEndNode(Object node) {
        return _model.isLeaf(node);
    }

    protected boolean isNodeKept(Object node) {
        boolean anyKept = false;
        for (Filter f : _filters) {
            if (!f.isEnabled()) {
                continue;
            }
            boolean hidden = f.isValueFiltered(node);
            if (hidden && _andMode) {
                return false;
            }
            anyKept |= !hidden;
        }
        return _andMode || anyKept || _filters.isEmpty();
    }

    /** Recomputes the kept nodes and tells the listeners the whole tree changed. */
    public void refresh() {
        _children.clear();
        if (_model != null && _model.getRoot() != null) {
            build(_model.getRoot(), false);
        }
        fireStructureChanged();
    }

    private boolean build(Object node, boolean keepAll) {
        List<Object> kept = new ArrayList<Object>();
        boolean passes = isNodeKept(node);
        boolean childKeepAll = keepAll || (_keepAllChildren && passes && !_filters.isEmpty());
        int n = _model.getChildCount(node);
        for (int i = 0; i < n; i++) {
            Object child = _model.getChild(node, i);
            if (build(child, childKeepAll)) {
                kept.add(child);
            }
        }
        _children.put(node, kept);
        if (keepAll || !kept.isEmpty()) {
            return true;
        }
        if (isFilterEndNode(node)) {
            return passes;
        }
        return !_hideEmptyParentNode && passes;
    }

    private List<Object> kept(Object parent) {
        List<Object> list = _children.get(parent);
        if (list == null) {
            list = new ArrayList<Object>();
            int n = _model.getChildCount(parent);
            for (int i = 0; i < n; i++) {
                list.add(_model.getChild(parent, i));
            }
        }
        return list;
    }

    public Object getRoot() {
        return _model == null ? null : _model.getRoot();
    }

    public Object getChild(Object parent, int index) {
        List<Object> list = kept(parent);
        return index < 0 || index >= list.size() ? null : list.get(index);
    }

    public int getChildCount(Object parent) {
        return kept(parent).size();
    }

    public boolean isLeaf(Object node) {
        return _model.isLeaf(node);
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
        _model.valueForPathChanged(path, newValue);
    }

    public int getIndexOfChild(Object parent, Object child) {
        return kept(parent).indexOf(child);
    }

    public void addTreeModelListener(TreeModelListener l) {
        _listeners.add(TreeModelListener.class, l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        _listeners.remove(TreeModelListener.class, l);
    }

    protected void fireStructureChanged() {
        Object root = getRoot();
        if (root == null) {
            return;
        }
        TreeModelEvent e = new TreeModelEvent(this, new Object[] { root });
        for (TreeModelListener l : _listeners.getListeners(TreeModelListener.class)) {
            l.treeStructureChanged(e);
        }
    }

    public void treeNodesChanged(TreeModelEvent e) {
        TreeModelEvent f = new TreeModelEvent(this, e.getTreePath(), e.getChildIndices(), e.getChildren());
        for (TreeModelListener l : _listeners.getListeners(TreeModelListener.class)) {
            l.treeNodesChanged(f);
        }
    }

    public void treeNodesInserted(TreeModelEvent e) {
        refresh();
    }

    public void treeNodesRemoved(TreeModelEvent e) {
        refresh();
    }

    public void treeStructureChanged(TreeModelEvent e) {
        refresh();
    }

    /** Tells the listeners a node changed. */
    public void nodeChanged(Object node) {
        // The node argument is ignored in this stub. Listeners get one treeNodesChanged event on
        // the root path with no child indices. Swing's DefaultTreeModel.nodeChanged, by contrast,
        // reports the given node by its index under its parent.
        Object root = getRoot();
        if (root == null) {
            return;
        }
        TreeModelEvent e = new TreeModelEvent(this, new Object[] { root });
        for (TreeModelListener l : _listeners.getListeners(TreeModelListener.class)) {
            l.treeNodesChanged(e);
        }
    }
}
