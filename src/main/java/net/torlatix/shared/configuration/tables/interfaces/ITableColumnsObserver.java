/*
 * Callback contract used by the available-columns panels. A panel notifies its observers through
 * manageEnableButtons, manageAvailablePanelFocusGained and manageAvailableListAddInput, while the
 * other methods take columns to add, a remove-all flag, or answer yes/no state queries.
 */
package net.torlatix.shared.configuration.tables.interfaces;

import java.util.List;

import net.torlatix.shared.configuration.tables.components.columns.CustomGenericTableColumn;
import net.torlatix.shared.configuration.tables.panels.TableColumnsAvailableColumnsAbstractPanel;

public interface ITableColumnsObserver {

    public void manageAddColumn(CustomGenericTableColumn col);

    public void manageAddColumns(List<CustomGenericTableColumn> cols);

    /**
     * Flag says whether all the used columns are removed, or only the selected ones.
     */
    public void manageRemoveColumnButtonAction(boolean removeAll);

    public boolean isAColumnUsed();

    public boolean isAnUsedColumnSelected();

    /**
     * Called by the panel every time its selection changes, so the button state is recomputed
     * there.
     */
    public void manageEnableButtons();

    /**
     * The panel passes itself, so the observer can tell which available-columns panel got focus.
     */
    public void manageAvailablePanelFocusGained(TableColumnsAvailableColumnsAbstractPanel panel);

    public void manageAvailableListAddInput();

    public void manageUsedListRemoveInput();

    public void manageUpdatePreview();
}
