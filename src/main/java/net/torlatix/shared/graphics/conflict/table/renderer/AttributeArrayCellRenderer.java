/*
 * Renders an array attribute cell as the fixed label "(Tableau)" with a table icon. The tooltip
 * comes from the row itself when the value is an XMLAttributeRow; otherwise buildToolTip builds it
 * around a modification text.
 */
package net.torlatix.shared.graphics.conflict.table.renderer;

import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.EditorContext;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.treetable.model.xmlobject.object.XMLAttributeRow;

public class AttributeArrayCellRenderer extends ContextSensitiveCellRenderer {

    private static final long serialVersionUID = 5993402963935697482L;

    /**
     * Mapping des editeurs / Renderers en fonction des propriétés.
     */
    public final static EditorContext CONTEXT = new EditorContext("AttributeArrayCellRenderer");

    private static final String TXT = "(Tableau)";
    private static final String TOOL_TIP_TEXT = "Double-cliquez pour ouvrir le tableau";

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        final DefaultTableCellRenderer cellRenderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // on met en forme la cellule
        cellRenderer.setText(TXT);
        // Uses the row's own tooltip when the value is an XMLAttributeRow; any other value,
        // including null, gets the built tooltip.
        cellRenderer.setToolTipText((value instanceof XMLAttributeRow) ? ((XMLAttributeRow) value).getToolTip() : buildToolTip(value));
        // The icon is the same for every value, whatever its type.
        cellRenderer.setIcon(ImgResources.getImageIcon(ImgResources.I_AT_TABLE));
        // return de la cellule ainsi crée
        return cellRenderer;
    }

    /**
     * Returns the plain double-click hint unless value is a String accepted by
     * A3DStringUtils.stringNotNullOrEmpty. That string is then shown in bold after "Modifié le" in
     * an HTML tooltip: for value "v" the result is "<html>Modifié le <b>v</b><br/>", followed by
     * the hint and "</body>".
     */
    private String buildToolTip(final Object value) {
        String toolTip = TOOL_TIP_TEXT;

        if ((value != null) && (String.class.isInstance(value)) && A3DStringUtils.stringNotNullOrEmpty((String) value)) {

            final StringBuffer sb = new StringBuffer();
            sb.append("<html>");
            sb.append("Modifié le ");
            sb.append("<b>");
            sb.append(value);
            sb.append("</b>");
            sb.append("<br/>");
            sb.append(TOOL_TIP_TEXT);
            sb.append("</body>");

            toolTip = sb.toString();

        }

        return toolTip;
    }

}
