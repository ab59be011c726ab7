package net.torlatix.shared.graphics.conflict.table.renderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.EditorContext;

/**
 * Renderer par défaut des valeurs d'attribut pour les différences de synchro: le texte de la valeur, repris en tooltip.
 */
public class DefaultXMLAttributeRowCellRenderer extends ContextSensitiveCellRenderer {

    private static final long serialVersionUID = 989356625L;

    /**
     * Mapping des editeurs / Renderers en fonction des propriétés.
     */
    public final static EditorContext CONTEXT = new EditorContext("DefaultXMLAttributeRowCellRenderer");

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        // The superclass sets the cell text from the value. Only the tooltip is added here.
        final DefaultTableCellRenderer cellRenderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // A null tooltip shows none, and also drops the one left by the previous cell painted with
        // this shared component.
        cellRenderer.setToolTipText(value != null && value.toString().length() > 0 ? value.toString() : null);
        return cellRenderer;
    }
}
