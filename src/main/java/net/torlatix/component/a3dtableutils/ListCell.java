/*
 * A Vector of cells that can serve as one table row for A3DTableModel.addRow.
 */
package net.torlatix.component.a3dtableutils;

import java.util.Vector;

public class ListCell extends Vector<Object> {

    private static final long serialVersionUID = -5858822794766788602L;

    public void addCell(Cell cell) {
        this.add(cell);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
