/*
 * Base class for collapsible panels that list available table columns and push events to
 * registered ITableColumnsObserver instances. Subclasses supply the item queries, selection
 * clearing and per-column add/remove handling. The base derives its availability checks from those
 * queries and sends selection, focus and add-input events to each observer. The observer list is
 * created lazily on first access, so observers can be registered without any prior setup.
 */
package net.torlatix.shared.configuration.tables.panels;

import com.jidesoft.pane.CollapsiblePane;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.torlatix.shared.configuration.tables.components.columns.CustomGenericTableColumn;
import net.torlatix.shared.configuration.tables.interfaces.ITableColumnsObserver;

public abstract class TableColumnsAvailableColumnsAbstractPanel extends CollapsiblePane {

    private static final long serialVersionUID = 929335598312692546L;

    /**
     * May be null until getObservers creates it. setObservers stores the caller's list itself, so
     * later add/remove calls modify that same list.
     */
    protected List<ITableColumnsObserver> observers;

    /**
     * initUI runs from the constructor, so a subclass override executes before that subclass's own
     * field initializers.
     */
    public TableColumnsAvailableColumnsAbstractPanel() {
        super();
        initUI();
    }

    protected void initUI() {
        setBackground(new Color(165, 194, 229));
    }

    /**
     * The contains check (by equals) keeps each observer in the list at most once, so it receives
     * each event only once.
     */
    public void addObserver(ITableColumnsObserver obs) {
        if (!getObservers().contains(obs)) {
            getObservers().add(obs);
        }
    }

    public void removeObserver(ITableColumnsObserver obs) {
        if (getObservers().contains(obs)) {
            getObservers().remove(obs);
        }
    }

    /**
     * Passing null is allowed: the next getObservers call then creates a fresh empty list.
     */
    public void setObservers(List<ITableColumnsObserver> obs) {
        observers = obs;
    }

    protected List<ITableColumnsObserver> getObservers() {
        if (observers == null) {
            observers = new ArrayList<>();
        }
        return observers;
    }

    public List<CustomGenericTableColumn> getSelectedItems() {
        return getSelectedItems(true);
    }

    public abstract List<CustomGenericTableColumn> getSelectedItems(
            boolean onlySelectedIfSomethingIsSelected);

    public List<CustomGenericTableColumn> getAllItems() {
        return getAllItems(true);
    }

    public abstract List<CustomGenericTableColumn> getAllItems(boolean onlyVisibles);

    /**
     * Passes false to check every item, not only visible ones, so hidden items still count as
     * available.
     */
    public boolean isAColumnAvailable() {
        return !getAllItems(false).isEmpty();
    }

    /**
     * Passes false, unlike the no-argument getSelectedItems, which defaults the flag to true; the
     * effect of the flag is up to the subclass.
     */
    public boolean isAnAvailableColumnSelected() {
        return !getSelectedItems(false).isEmpty();
    }

    /**
     * Observers are notified in list order on the live list, so an observer should not add or
     * remove observers during this callback.
     */
    protected void manageSelectionChanged() {
        for (ITableColumnsObserver obs : getObservers()) {
            obs.manageEnableButtons();

        }
    }

    public abstract void clearSelection();

    public abstract void manageAddColumn(CustomGenericTableColumn col);

    public abstract void manageRemoveColumn(CustomGenericTableColumn col);

    /**
     * Passes this panel to every observer, letting an observer that watches several panels tell
     * which one got focus.
     */
    public void manageFocusGained() {
        for (ITableColumnsObserver obs : getObservers()) {
            obs.manageAvailablePanelFocusGained(this);

        }
    }

    /**
     * Protected, so only subclasses raise add requests; observers receive no columns and must
     * query the panel themselves.
     */
    protected void manageAddInput() {
        for (ITableColumnsObserver obs : getObservers()) {
            obs.manageAvailableListAddInput();
        }
    }
}
