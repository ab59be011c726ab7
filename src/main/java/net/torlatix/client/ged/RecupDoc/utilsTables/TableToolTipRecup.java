/*
 * Sortable table that sizes its columns to fit their content and shows cell values as tooltips.
 * autoSizeAll measures every rendered cell and the header of each column. getToolTipText maps the
 * mouse point to a cell, and gives a fixed text in column 0 when type is 1.
 */
package net.torlatix.client.ged.RecupDoc.utilsTables;

import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import net.torlatix.shared.lang.Utf8ResourceBundle;

/**
 * table triable affichant le contenu des cellules en tooltip
 */
public class TableToolTipRecup extends SortableTable
{
	private static final long serialVersionUID = -6711277578294740696L;

    private static ResourceBundle bundle = Utf8ResourceBundle.getBundle("net.torlatix.shared.lang.Lang");

    private static String getResource(String name)
    {
        return bundle.getString("net.torlatix.client.ged.RecupDoc.utilsTables.TableToolTipRecup." + name);
    }

	 /**
	  * Set at construction; only the value 1 changes behaviour, giving column 0 a bundled tooltip.
	  */
	 int type;

	public TableToolTipRecup(int type)
	{
		super();
		this.type = type;
	}

	/**
	 * Each column's preferred width becomes the widest rendered cell plus 1, but never less than
	 * its header; for example cells of 40 and 55 pixels under a 70-pixel header give 70, and a
	 * single 80-pixel cell gives 81.
	 */
	public void autoSizeAll()
	{

    TableColumnModel modelCol = getColumnModel();

    for (int columnIndex =  0; columnIndex <  modelCol.getColumnCount(); columnIndex++)
    {
        int width = 0;
        final TableColumn column = getColumnModel().getColumn(columnIndex);

        for (int i=0; i<  getRowCount(); i++)
        {
                getCellRect(i,columnIndex,true);
                TableModel model = this.getModel();
                // Reads the model value at the column's model index, so reordered columns are
                // measured on their own data.
                Component comp = getCellRenderer(i, columnIndex).getTableCellRendererComponent(this, model.getValueAt(i, column.getModelIndex()), false, false,i, columnIndex);
                if ( comp != null )
                {
                        width = Math.max(width, comp.getPreferredSize().width + 1);
                }
        }
        // header width should be considered.
        width = Math.max(width, (int)(getTableHeader().getHeaderRect(columnIndex)).getWidth());

        TableColumn tabCol = getColumnModel().getColumn(columnIndex);
        tabCol.setPreferredWidth(width);
    }
}

	public String getToolTipText(MouseEvent e)
	{
		String retStr = null;
		int row = rowAtPoint(e.getPoint());
		int col = columnAtPoint(e.getPoint());

		// When type is 1, column 0 always shows the bundled text; for other types column 0 has no
		// tooltip.
		if(type==1 && col==0)
		{
			retStr=getResource("retStr");
		}
		else if (col != 0 && row != -1 && col != -1)
		{
			// On calcul et positionne le tooltip à la ligne et la colonne
			// correspondant à l'endroit ou la souris se trouve
			retStr = getValueAt(row,col).toString();
		}
		// Null means no tooltip, as when the pointer is below the last row and rowAtPoint gives
		// -1.
		return retStr;
	}
}
