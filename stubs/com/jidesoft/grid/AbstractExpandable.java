/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

/** Holds a parent, children and the expanded state; tells its tree table model when its structure changes. */
public abstract class AbstractExpandable implements Expandable {
    protected Expandable _parent;
    protected List<Object> _children;
    protected boolean _expanded;
    protected boolean _expandable = true;

    public Expandable getParent() {
        return _parent;
    }

    public void setParent(Expandable parent) {
        _parent = parent;
    }

    public int getLevel() {
        int level = 0;
        Expandable p = getParent();
        while (p != null && !(p instanceof RootExpandableRow)) {
            level++;
            p = p.getParent();
        }
        return level;
    }

    public boolean isExpanded() {
        return _expanded;
    }

    public void setExpanded(boolean expanded) {
        if (_expanded != expanded) {
            _expanded = expanded;
            notifyChanged();
        }
    }

    public boolean isExpandable() {
        return _expandable;
    }

    public void setExpandable(boolean expandable) {
        _expandable = expandable;
    }

    public boolean hasChildren() {
        List<?> children = getChildren();
        return children != null && !children.isEmpty();
    }

    public List<?> getChildren() {
        return _children;
    }

    public void setChildren(List<?> children) {
        if (_children != null) {
            for (Object c : _children) {
                if (c instanceof Node && ((Node) c).getParent() == this) {
                    ((Node) c).setParent(null);
                }
            }
        }
        _children = new ArrayList<Object>();
        if (children != null) {
            for (Object c : children) {
                attach(c);
                _children.add(c);
            }
        }
        notifyChanged();
    }

    public int getChildrenCount() {
        List<?> children = getChildren();
        return children == null ? 0 : children.size();
    }

    public Object getChildAt(int index) {
        List<?> children = getChildren();
        return children == null || index < 0 || index >= children.size() ? null : children.get(index);
    }

    public int getChildIndex(Object child) {
        List<?> children = getChildren();
        return children == null ? -1 : children.indexOf(child);
    }

    /** The list of children to change (the one getChildren gives, made when there is none). */
    @SuppressWarnings("unchecked")
    private List<Object> liveChildren() {
        List<?> children = getChildren();
        if (children == null) {
            _children = new ArrayList<Object>();
            return _children;
        }
        return (List<Object>) children;
    }

    public Object addChild(Object child) {
        return addChild(getChildrenCount(), child);
    }

    public Object addChild(int index, Object child) {
        List<Object> children = liveChildren();
        attach(child);
        children.add(Math.max(0, Math.min(index, children.size())), child);
        notifyChanged();
        return child;
    }

    public void addChildren(List<?> children) {
        if (children == null) {
            return;
        }
        List<Object> live = liveChildren();
        for (Object c : children) {
            attach(c);
            live.add(c);
        }
        notifyChanged();
    }

    public boolean removeChild(Object child) {
        List<?> children = getChildren();
        if (children == null || !children.remove(child)) {
            return false;
        }
        if (child instanceof Node && ((Node) child).getParent() == this) {
            ((Node) child).setParent(null);
        }
        notifyChanged();
        return true;
    }

    public void removeAllChildren() {
        setChildren(null);
    }

    private void attach(Object child) {
        if (child instanceof Node) {
            ((Node) child).setParent(this);
        }
    }

    /** The tree table model that shows this node, found through the parents. */
    public TreeTableModel<?> getTreeTableModel() {
        Expandable p = this;
        while (p != null) {
            if (p instanceof AbstractExpandable && ((AbstractExpandable) p)._model != null) {
                return ((AbstractExpandable) p)._model;
            }
            p = p.getParent();
        }
        return null;
    }

    transient TreeTableModel<?> _model;

    private boolean _adjusting;

    /** While adjusting, changes to the children do not refresh the model. */
    public boolean isAdjusting() {
        return _adjusting;
    }

    public void setAdjusting(boolean adjusting) {
        _adjusting = adjusting;
    }

    protected void notifyChanged() {
        TreeTableModel<?> model = getTreeTableModel();
        if (model != null && !_adjusting) {
            model.refresh();
        }
    }

    public Node getNextSibling() {
        return sibling(1);
    }

    public Node getPreviousSibling() {
        return sibling(-1);
    }

    private Node sibling(int step) {
        Expandable p = getParent();
        if (p == null) {
            return null;
        }
        Object s = p.getChildAt(p.getChildIndex(this) + step);
        return s instanceof Node ? (Node) s : null;
    }

    public boolean removeChildren(List<? extends Row> rows) {
        List<?> children = getChildren();
        if (children == null || rows == null) {
            return false;
        }
        boolean removed = false;
        for (Row r : rows) {
            if (children.remove(r)) {
                removed = true;
                if (r.getParent() == this) {
                    r.setParent(null);
                }
            }
        }
        if (removed) {
            notifyChanged();
        }
        return removed;
    }
}
