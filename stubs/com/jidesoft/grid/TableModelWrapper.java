/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

/** A table model that shows another one's rows, maybe sorted or filtered. */
public interface TableModelWrapper extends TableModel {
    TableModel getActualModel();

    int getActualRowAt(int visualRow);

    int getVisualRowAt(int actualRow);
}
