/*
 * Describes one table column: its name, whether it can be sorted, its sort direction and the
 * component drawn as its header. A3DHeaderListener changes the direction and A3DHeaderRenderer
 * reads it.
 */
package net.torlatix.component.a3dtableutils;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.table.TableColumn;

public class ColumnProperties {

    private String name;
    private boolean isSort;
    /**
     * 0 means unsorted, 1 ascending and -1 descending, matching the A3DComparator factor.
     */
    private int sens = 0;
    private Component columnHeader = null;
    private TableColumn column = null;

    public ColumnProperties() {
        this.name = "";
        this.isSort = true;
        // The header is a JButton labelled with the name, which lets A3DHeaderRenderer put a sort
        // icon on it.
        this.columnHeader = new JButton(this.name);
    }

    public ColumnProperties(String name) {
        this.name = name;
        this.isSort = true;
        this.columnHeader = new JButton(name);
    }

    public ColumnProperties(String name, boolean isSort) {
        this.name = name;
        this.isSort = isSort;
        this.columnHeader = new JButton(name);
    }

    public TableColumn getColumn() {
        return column;
    }

    public Component getColumnHeader() {
        return columnHeader;
    }

    public String getName() {
        return name;
    }

    public int getSens() {
        return sens;
    }

    public boolean isSort() {
        return isSort;
    }

    public void setColumn(TableColumn tc) {
        column = tc;

    }

    /**
     * A header that is not a JButton gets no sort icon, although sorting still works.
     */
    public void setColumnHeader(Component columnHeader) {
        this.columnHeader = columnHeader;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSens(int sens) {
        this.sens = sens;
    }

    public void setSort(boolean isSort) {
        this.isSort = isSort;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
