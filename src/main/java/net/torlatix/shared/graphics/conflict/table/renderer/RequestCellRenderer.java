package net.torlatix.shared.graphics.conflict.table.renderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.shared.ImgResources;

import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.EditorContext;

/**
 * Renderer des valeurs d'attribut de type requête pour les différences de synchro: l'icône des requêtes et le texte de la valeur.
 */
public class RequestCellRenderer extends ContextSensitiveCellRenderer {

    private static final long serialVersionUID = 200787000L;

    /**
     * Mapping des editeurs / Renderers en fonction des propriétés.
     */
    public final static EditorContext CONTEXT = new EditorContext("RequestCellRenderer");

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        final DefaultTableCellRenderer cellRenderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Set on every call because the same component paints every cell. The text still comes
        // from the superclass.
        cellRenderer.setIcon(ImgResources.getImageIcon(ImgResources.I_AT_QUERY));
        // A null or empty value sets a null tooltip, so none is shown and the previous cell's
        // tooltip does not linger.
        cellRenderer.setToolTipText(value != null && value.toString().length() > 0 ? value.toString() : null);
        return cellRenderer;
    }
}
