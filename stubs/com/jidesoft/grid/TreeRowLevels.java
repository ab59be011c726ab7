/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

/** Reads the tree level of each row of a model whose innermost model is a tree table model. */
class TreeRowLevels {
    static int[] levels(TableModel model) {
        int n = model == null ? 0 : model.getRowCount();
        int[] levels = new int[n];
        TableModel actual = TableModelWrapperUtils.getActualTableModel(model);
        if (actual instanceof TreeTableModel) {
            for (int i = 0; i < n; i++) {
                Object row = ((TreeTableModel<?>) actual).getRowAt(TableModelWrapperUtils.getActualRowAt(model, i));
                levels[i] = row instanceof Node ? ((Node) row).getLevel() : 0;
            }
        }
        return levels;
    }
}
