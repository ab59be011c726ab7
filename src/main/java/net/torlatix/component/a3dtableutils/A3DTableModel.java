/*
 * A table model that keeps column descriptions as ColumnProperties and rows as Vectors, with one
 * slot per column, usually holding Cells. Every row is kept padded to the current column count.
 * Sorting and the header classes work on the live column and data vectors returned by the getters.
 */
package net.torlatix.component.a3dtableutils;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class A3DTableModel extends AbstractTableModel {

    /** Serial UID */
    private static final long serialVersionUID = 5251149203945509294L;
    /** Class Logger */
    private static final Logger logger = Logger.getLogger(A3DTableModel.class);

    private Vector<ColumnProperties> columnHeader = new Vector<ColumnProperties>();
    private Vector<Vector> dataVector = new Vector<Vector>();


    public void addColumn(ColumnProperties cp) {
        addColumn(cp, null);
    }

    public void addColumn(ColumnProperties cp, Vector<?> columnData) {
        // The new column's index equals the column count before it is added.
        int indexIdentifier = columnHeader.size();
        columnHeader.add(cp);
        if (columnData != null) {
            for (int i = 0; i < columnData.size(); i++) {
                // A missing row is built with nulls before the value. For index 2, setSize gives
                // [null,null,null] and add gives [null,null,x,null], which the loop below trims to
                // [null,null,x].
                if (dataVector.size() <= i) {
                    Vector<Object> v = new Vector<Object>();
                    v.setSize(indexIdentifier + 1);
                    v.add(indexIdentifier, columnData.get(i));
                    dataVector.add(v);
                } else {
                    // This assumes the existing row has exactly indexIdentifier slots, so the
                    // appended value lands in the new column.
                    dataVector.get(i).add(columnData.get(i));
                }
            }
        }
        // Mise à jour des données déjà insérées :-)
        for (int i = 0; i < dataVector.size(); i++) {
            // Every row is padded or trimmed to the new column count, so rows that got no value
            // hold null there.
            dataVector.get(i).setSize(indexIdentifier + 1);
        }
    }

    public void addRow(Vector<?> row) {
        int nbCol = getColumnCount();
        // Resizes the caller's vector itself: missing cells become null and extra ones are
        // dropped.
        row.setSize(nbCol);
        dataVector.add(row);

    }

    public void flushDatas() {
        dataVector.clear();
    }

    public Cell getCellAt(int row, int column) {
        try {
            // An empty slot yields null, and an out-of-range position is logged and also yields
            // null.
            return (Cell) getValueAt(row, column);
        } catch (IndexOutOfBoundsException ex) {
            logger.error(ex);
        }
        return null;
    }

    public int getColumnCount() {
        return columnHeader.size();
    }

    public Vector<ColumnProperties> getColumnHeader() {
        return columnHeader;
    }

    @Override
    public String getColumnName(int column) {
        try {
            return columnHeader.get(column).getName();
        } catch (IndexOutOfBoundsException ex) {
            logger.error(ex);
            return "";
        }
    }

    public Vector<Vector> getDataVector() {
        // This is the live vector, which A3DHeaderListener sorts in place.
        return dataVector;
    }

    public int getRowCount() {
        return dataVector.size();
    }

    public Object getValueAt(int row, int column) {
        try {
            return dataVector.get(row).get(column);
        } catch (IndexOutOfBoundsException ex) {
            logger.error(ex);
        }
        return null;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Every cell reports editable here, and A3DTableEditor then decides by click count.
        return true;
    }

    public void setCellAt(Cell c, int row, int column) {
        try {
            Vector<Cell> v = dataVector.get(row);
            v.setElementAt(c, column);
        } catch (IndexOutOfBoundsException ex) {
            logger.error(ex);
        }
    }

}
