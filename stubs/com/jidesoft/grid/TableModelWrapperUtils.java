/* Stand-in for JIDE's commercial component (JIDE Grids), not served: a small Swing replacement written from this project's callers. */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

/** Walks the chain of wrapper models (sorting, filtering) between a table and its data model. */
public class TableModelWrapperUtils {
    public static TableModel getActualTableModel(TableModel model) {
        while (model instanceof TableModelWrapper) {
            model = ((TableModelWrapper) model).getActualModel();
        }
        return model;
    }

    @SuppressWarnings("rawtypes")
    public static TableModel getActualTableModel(TableModel model, Class type) {
        while (model != null && !type.isInstance(model)) {
            if (!(model instanceof TableModelWrapper)) {
                return null;
            }
            model = ((TableModelWrapper) model).getActualModel();
        }
        return model;
    }

    public static TableModel getActualTableModel(TableModel model, TableModel stop) {
        while (model != stop && model instanceof TableModelWrapper) {
            model = ((TableModelWrapper) model).getActualModel();
        }
        return model;
    }

    /** The row in the innermost model for a row of the outer model. */
    public static int getActualRowAt(TableModel model, int row) {
        while (model instanceof TableModelWrapper && row >= 0) {
            row = ((TableModelWrapper) model).getActualRowAt(row);
            model = ((TableModelWrapper) model).getActualModel();
        }
        return row;
    }

    /** The row in the model 'stop' (a model of the chain) for a row of the outer model. */
    public static int getActualRowAt(TableModel model, int row, TableModel stop) {
        while (model != stop && model instanceof TableModelWrapper && row >= 0) {
            row = ((TableModelWrapper) model).getActualRowAt(row);
            model = ((TableModelWrapper) model).getActualModel();
        }
        return row;
    }

    /** The row of the outer model that shows a row of the innermost model, -1 when hidden. */
    public static int getRowAt(TableModel model, int actualRow) {
        return getRowAt(model, getActualTableModel(model), actualRow);
    }

    /** The row of the outer model that shows a row of the model 'inner' (a model of the chain). */
    public static int getRowAt(TableModel model, TableModel inner, int actualRow) {
        if (model == inner || !(model instanceof TableModelWrapper)) {
            return actualRow;
        }
        int row = getRowAt(((TableModelWrapper) model).getActualModel(), inner, actualRow);
        return row < 0 ? -1 : ((TableModelWrapper) model).getVisualRowAt(row);
    }

    /**
     * The column methods here return the column unchanged and ignore the model, where JIDE maps a
     * column through any column wrappers in the chain.
     */
    public static int getActualColumnAt(TableModel model, int column) {
        return column;
    }

    public static int getActualColumnAt(TableModel model, int column, TableModel stop) {
        return column;
    }

    public static int getVisualColumnAt(TableModel model, int column) {
        return column;
    }

    public static int[] getActualRowsAt(TableModel model, int[] rows, boolean sort) {
        int[] result = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            result[i] = getActualRowAt(model, rows[i]);
        }
        if (sort) {
            java.util.Arrays.sort(result);
        }
        return result;
    }

    /** The model just inside a wrapper model, or the model itself. */
    public static TableModel getNextInnerTableModel(TableModel model) {
        return model instanceof TableModelWrapper ? ((TableModelWrapper) model).getActualModel() : model;
    }

    /** The row in the first model of the chain that is of the given class, -1 when there is none. */
    @SuppressWarnings("rawtypes")
    public static int getActualRowAt(TableModel model, int row, Class type) {
        while (model != null && !type.isInstance(model)) {
            if (!(model instanceof TableModelWrapper) || row < 0) {
                return -1;
            }
            row = ((TableModelWrapper) model).getActualRowAt(row);
            model = ((TableModelWrapper) model).getActualModel();
        }
        return model == null ? -1 : row;
    }
}
