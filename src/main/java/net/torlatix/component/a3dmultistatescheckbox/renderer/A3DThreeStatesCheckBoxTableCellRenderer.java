/*
 * Draws a table cell holding an Integer state as one of three checkbox icons with no text. The
 * constructor maps states 0, 1 and 2 to the empty, OK and KO images. Each render call first lets
 * DefaultTableCellRenderer apply its colours and text. For an Integer it then swaps the text for
 * the mapped icon. Any other value returns with the superclass rendering alone.
 */
package net.torlatix.component.a3dmultistatescheckbox.renderer;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.shared.ImgResources;

public class A3DThreeStatesCheckBoxTableCellRenderer extends DefaultTableCellRenderer {

    private static final long    serialVersionUID = 6746718239708785900L;

    private Map<Integer, Icon>    mapIconPerState = null;

    /**
     * 
     * CONSTRUCTOR DESCRIPTION
     * <p>
     * Create HashMap of icon
     * </p>
     * 
     */
    public A3DThreeStatesCheckBoxTableCellRenderer() {

        this.mapIconPerState = new HashMap<Integer, Icon>();
        this.mapIconPerState.put(0, ImgResources.getImageIcon(ImgResources.I_CHECKBOX_EMPTY));
        this.mapIconPerState.put(1, ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK));
        this.mapIconPerState.put(2, ImgResources.getImageIcon(ImgResources.I_CHECKBOX_KO));
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent
     * (javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (!(value instanceof Integer)) {

            return this;
        }

        // The Integer value matches the map's boxed keys by equals, so a value outside 0 to 2
        // yields null and the cell shows no icon.
        this.setIcon(this.mapIconPerState.get(value));
        this.setText(null);
        // Applied on every call so that 3 pixels of left and right padding replace whatever border
        // the superclass chose for a focused cell.
        this.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
        return this;
    }

}
