/*
 * Cell renderer for the perimeter tables that draws each cell's formatted text as HTML in a
 * transparent text pane inside a panel. It fetches the row's wrapper through the table's real
 * model and, when that wrapper is archived, wraps the HTML in strike tags. The panel takes the
 * table's cell-style background, or the selection colour for selected rows. The table must be a
 * SortableTable, and a CustomSortableTable or MainTable for the model lookup.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.table.renderer;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextPane;

import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.AbstractPerimeterMainPanel;
import net.torlatix.mi.graphics.shared.MainTable;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;

/**
 * Composant surchargeant l'affichage des cellules du tableau des p&eacute;rim&egrave;tres
 * (texte HTML multiligne, barr&eacute; si l'objet est archiv&eacute;)
 */
public class PerimeterMultilineRenderer extends ContextSensitiveCellRenderer
{
  private static final long serialVersionUID = 2411029367218763390L;
  
  @Override
  public Component getTableCellRendererComponent(final JTable table, Object value, final boolean isSelected, final boolean hasFocus,
          final int row, final int column)
  {
    
    final JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    
    // Replaces the raw cell value with the superclass label's formatted text, which is what gets
    // rendered.
    value = comp.getText();
    final CellStyle style = ((SortableTable) table).getTableStyleProvider().getCellStyleAt(table, row, column);
    
    final JPanel panel = new JPanel(new BorderLayout());

    final JTextPane textPane = new JTextPane();
    
    AbstractObjectGenericTableModel<?> model = null;
    if (table instanceof AbstractPerimeterMainPanel.CustomSortableTable )
    {
      model = ((AbstractPerimeterMainPanel.CustomSortableTable)table).getRealModel();
    }
    else if (table instanceof MainTable )
    {
      model = (AbstractObjectGenericTableModel<?>) ((MainTable)table).getRealModel();
    }
    
    // row is a view index. getActualRowAt maps it through any sorting or filtering wrappers to the
    // underlying model row.
    final IObjectWrapper val = (IObjectWrapper)model.getValue(TableModelWrapperUtils.getActualRowAt(table.getModel(), row));
    
    if ( val.isArchived() )
    {
      // Only literal <html> and </html> tags are rewritten, so text without them is not struck.
      // For example, "<html>A<br>B</html>" becomes "<html><strike>A<br>B</strike></html>".
      value = ((String)value).replaceAll("<html>", "<html><strike>");
      value = ((String)value).replaceAll("</html>", "</strike></html>");
    }
  
    
    textPane.setOpaque(false);
    textPane.setBorder(BorderFactory.createEmptyBorder());
    // Non-opaque and painted with a fully transparent colour, the pane lets the panel background
    // set below show through.
    textPane.setBackground(new Color(0,0,0,0));
    textPane.setContentType("text/html");
    textPane.setText((String)value+ "");
    textPane.repaint();
    
    if (!isSelected)
    {
      panel.setBackground(style.getBackground());
    }
    else
    {
      panel.setBackground(table.getSelectionBackground());
    }    
    panel.add(textPane, BorderLayout.CENTER);
    
    return panel;

  }

}
