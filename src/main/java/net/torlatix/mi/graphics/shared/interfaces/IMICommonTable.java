/*
 * Gives access to a table's JIDE TableStyleProvider and to two models: a HierarchicalTableModel
 * through getRealModel and a Swing TableModel through getModel.
 */
package net.torlatix.mi.graphics.shared.interfaces;

import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.TableStyleProvider;

import javax.swing.table.TableModel;

public interface IMICommonTable {

    /**
     * @return the tableStyleProvider
     */
    public abstract TableStyleProvider getTableStyleProvider();

    /**
     * @return the realModel
     */
    public abstract HierarchicalTableModel getRealModel();

    /**
     * @return the model
     */
    public abstract TableModel getModel();

}
