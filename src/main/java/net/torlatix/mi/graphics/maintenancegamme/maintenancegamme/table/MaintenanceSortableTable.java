/*
 * Sortable table that keeps a separate reference to the unwrapped hierarchical model, set through
 * setRealModel and returned by getRealModel for code using the common table interface.
 */
package net.torlatix.mi.graphics.maintenancegamme.maintenancegamme.table;

import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.SortableTable;

import net.torlatix.mi.graphics.shared.interfaces.IMICommonTable;

public class MaintenanceSortableTable extends SortableTable implements IMICommonTable {
    private static final long serialVersionUID = -4532987354040004724L;
    private HierarchicalTableModel realModel;

    public void setRealModel(HierarchicalTableModel realModel) {
        this.realModel = realModel;
    }

    @Override
    public HierarchicalTableModel getRealModel() {
        return this.realModel;
    }
}
