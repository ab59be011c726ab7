/* Stand-in for JIDE's commercial component (JIDE filters), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.list;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import com.jidesoft.filter.Filter;

/** Shows the elements of another list model that no filter filters out. */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class FilterableListModel extends AbstractListModel implements ListModelWrapper, ListDataListener {
    private ListModel _model;
    private final List<Filter> _filters = new ArrayList<Filter>();
    private int[] _indexes = new int[0];

    public FilterableListModel(ListModel model) {
        _model = model;
        _model.addListDataListener(this);
        refresh();
    }

    public ListModel getActualModel() {
        return _model;
    }

    public int getActualIndexAt(int index) {
        return index < 0 || index >= _indexes.length ? -1 : _indexes[index];
    }

    public void addFilter(Filter filter) {
        _filters.add(filter);
    }

    public void removeFilter(Filter filter) {
        _filters.remove(filter);
    }

    public void refresh() {
        List<Integer> kept = new ArrayList<Integer>();
        for (int i = 0; i < _model.getSize(); i++) {
            Object o = _model.getElementAt(i);
            boolean hidden = false;
            for (Filter f : _filters) {
                if (f.isEnabled() && f.isValueFiltered(o)) {
                    hidden = true;
                    break;
                }
            }
            if (!hidden) {
                kept.add(i);
            }
        }
        _indexes = new int[kept.size()];
        for (int i = 0; i < _indexes.length; i++) {
            _indexes[i] = kept.get(i);
        }
        fireContentsChanged(this, 0, Integer.MAX_VALUE);
    }

    public int getSize() {
        return _indexes.length;
    }

    public Object getElementAt(int index) {
        int i = getActualIndexAt(index);
        return i < 0 ? null : _model.getElementAt(i);
    }

    public void intervalAdded(ListDataEvent e) {
        refresh();
    }

    public void intervalRemoved(ListDataEvent e) {
        refresh();
    }

    public void contentsChanged(ListDataEvent e) {
        refresh();
    }
}
