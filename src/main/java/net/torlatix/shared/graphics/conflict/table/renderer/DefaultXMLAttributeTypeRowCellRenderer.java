/*
 * Renders a row that describes an attribute type with its icon, its text and an HTML tooltip. The
 * tooltip gives the type's domain, its unit when there is one, its name and its icon. Values that
 * are not XMLAttributeRow get only the superclass rendering.
 */
package net.torlatix.shared.graphics.conflict.table.renderer;

import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.EditorContext;

import java.awt.Component;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPDomain;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.treetable.model.xmlobject.object.XMLAttributeRow;

/**
 * Renderer par défaut des IGTPAttribute pour les différence de syncro
 */
public class DefaultXMLAttributeTypeRowCellRenderer extends ContextSensitiveCellRenderer {

    private static final long serialVersionUID = 3845896336800293113L;

    /**
     * Mapping des editeurs / Renderers en fonction des propriétés.
     */
    public final static EditorContext CONTEXT = new EditorContext("DefaultXMLAttributeTypeRowCellRenderer");

    // référence statique sur les domaines
    private static Map<String, IGTPDomain> domains = GTPDataFactory.getGTPDataFactory().getDataManager().getDomainMap();

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        final DefaultTableCellRenderer cellRenderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Only XMLAttributeRow values are decorated; any other value, null included, skips every
        // setting below.
        if (XMLAttributeRow.class.isInstance(value)) {
            final XMLAttributeRow xmlRow = (XMLAttributeRow) value;
            // icon
            final ImageIcon icon = ImgResources.getImageIcon(xmlRow.getAttributetype().getIcon());
            this.setIcon(icon);
            // text
            this.setText(xmlRow.toString());
            // tooltip
            final StringBuilder sb = new StringBuilder();
            // type
            sb.append("<i>Type</i> : " + domains.get(xmlRow.getAttributetype().getType()));
            // unité
            final IGTPUnit unit = xmlRow.getAttributetype().getUnit();
            // The type line shows the domain looked up in the static map by the attribute type's
            // getType(). Without a unit the body is that line alone; with one, a line break is
            // added, as in "<i>Type</i> : D<br/><i>Unité</i> : info (name)".
            if (unit != null) {
                // saut de ligne après le type
                sb.append("<br/>");
                sb.append("<i>Unité</i> : " + unit.getInfo() + " (" + unit.getName() + ")");
            }

            // la source de l'image pour le tooltip doit être accordée au chemin réel.
            final String iconSrc = this.getClass().getResource(xmlRow.getAttributetype().getIcon()).toString();

            // Combines the body with the attribute type's name and the resolved icon URL. The icon
            // path must resolve as a resource relative to this class: getResource returns null for
            // a missing resource, and the toString call above would then throw.
            this.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip(sb.toString(), xmlRow.getAttributetype().getName(), iconSrc));

        }
        return cellRenderer;
    }
}
