/*
 * Shows list entries as small HTML tables. Enumeration values whose isA3DEnumValue is true get a
 * 16-pixel icon beside their text, and every other entry, including non-enumeration objects, shows
 * the text alone. The text is HTML-escaped first, so characters like < in a value show as
 * themselves and are not read as markup by the Swing label.
 */
package net.torlatix.gtp2.graphics.attributestype.list;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.shared.ImgResources;

import org.apache.commons.lang.StringEscapeUtils;

public class EnumValueDefaultListCellRenderer extends DefaultListCellRenderer {
    private static final long serialVersionUID = 510993025611881961L;

    /**
     * A separate inner renderer supplies the colours, font and selection look. This class only
     * replaces the text of the label that renderer returns.
     */
    protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();
    
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        JLabel renderer = (JLabel) this.defaultRenderer.getListCellRendererComponent(list, value, index, isSelected,
                cellHasFocus);
        // A null value shows the word "null", and a value like "a<b" becomes "a&lt;b" before it
        // goes into the HTML.
        String escapeVal = (value != null) ? StringEscapeUtils.escapeHtml(value.toString()) : "null";
        
        if (value instanceof IGTPEnumValue) {
            if (((IGTPEnumValue) value).isA3DEnumValue()) {
                StringBuilder stringBuilder = new StringBuilder();

                stringBuilder.append("<html><body><table><tr>");
                stringBuilder.append("<td width=16px height=16px>");
                // The icon is referenced by the URL of a classpath resource, because an HTML label
                // loads images from a src address.
                stringBuilder.append("<img src=\"" + getClass().getResource(ImgResources.I_A3D_ICON) + "\"/></td><td>");
                stringBuilder.append(escapeVal + "</td></tr></table></body></html>");
                renderer.setText(stringBuilder.toString());
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                
                stringBuilder.append("<html><body><table><tr><td height=16px>" + escapeVal + "</td></tr></table></body></html>");
                renderer.setText(stringBuilder.toString());
            }
        } else {
            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append("<html><body><table><tr><td height=16px>" + escapeVal + "</td></tr></table></body></html>");
            renderer.setText(stringBuilder.toString());
        }

        return renderer;
    }
}
