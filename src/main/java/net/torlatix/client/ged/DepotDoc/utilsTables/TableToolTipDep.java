/*
 * Sortable table that sizes its columns to their content and shows cell tooltips chosen by the
 * type string, "recap" or "diffusion". autoSizeAll measures every cell through its renderer and
 * the header, so widths reflect only the rows present when it is called. Tooltip texts are read
 * from the TableCellEditableModel given at construction.
 */
package net.torlatix.client.ged.DepotDoc.utilsTables;

import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import net.torlatix.client.ged.DepotDoc.DataStatic;
import net.torlatix.client.ged.DepotDoc.DestinationDoc;
import net.torlatix.client.ged.DepotDoc.DonneesFich;
import net.torlatix.client.ged.utils.TableCellEditableModel;
import net.torlatix.shared.lang.Utf8ResourceBundle;

public class TableToolTipDep extends SortableTable {

	private static final long serialVersionUID = 278894276578457332L;
	
	// Permet de localiser les fichiers de lang
	private static ResourceBundle bundle = Utf8ResourceBundle.getBundle("net.torlatix.shared.lang.Lang");
	
    TableCellEditableModel docs;
    String type;

    public TableToolTipDep(TableCellEditableModel docs, String type) {
        this.docs = docs;
        this.type=type;
    }

    /**
     * Ajustage automatique de la taille de la colonne
     */
	public void autoSizeAll() {
		
		// On parcourt toutes les colonnes
		TableColumnModel modelCol =this.getColumnModel();
        for (int columnIndex = 0; columnIndex < modelCol.getColumnCount(); columnIndex++) {
			// Width grows to the widest rendered cell plus 1 pixel, then to at least the header
			// width. For example, cells of 80 and 95 px under a 110 px header give 110.
			int width = 0;
			// colonne en cours d'ajustage
			TableColumn column = this.getColumnModel().getColumn(columnIndex);
			// On parcourt toutes les lignes du tableau
			for (int i = 0; i < this.getRowCount(); i++) {
				getCellRect(i, columnIndex, true);
				// Demander le renderer utilise pour cet endroit du tableau
				TableModel m = getModel();
				// The renderer is called with isSelected and hasFocus false, so the width measured
				// is that of a plain, unfocused cell.
				Component comp = getCellRenderer(i, columnIndex).getTableCellRendererComponent(
						this, m.getValueAt(i, column.getModelIndex()),
						false, false, i, column.getModelIndex());
				if (comp != null)
					width = Math.max(width, comp.getPreferredSize().width+1);
				comp = null;
			}
			width = Math.max(width, (int) this.getTableHeader().getHeaderRect(columnIndex).getWidth());
			// The comment column is fixed at 150 px whatever its measured content width.
			if (this.getColumnName(columnIndex).equals(DataStatic.DIFF_COL_COMM)) width=150;
			TableColumn tableColumn = this.getColumnModel().getColumn(
					columnIndex);
			tableColumn.setPreferredWidth(width);
		}
	}

    /*
	 * Lit les textes d'internalisation dans les fichiers
	 */
	private String getResource(String resource) {
	    return bundle.getString("net.torlatix.client.ged.DepotDoc.utilsTables.TableToolTipDep."+resource);
	  }
	
    public String getToolTipText(MouseEvent e) {
        String retStr = null;
        // Outside any cell these return -1. A column of -1 matches no case below, so no tooltip
        // appears.
        int row = rowAtPoint(e.getPoint());
        int col = columnAtPoint(e.getPoint());

        if (type.equals("recap")){
        	// In recap mode, column 0 gets a fixed text from the language bundle, while column 1
        	// shows its own string value. Any other column gets null, which means no tooltip.
        	if (col==0) retStr=getResource("retStr");
        	if (col==1) retStr=(String)docs.getValueAt(row,col);
        }
        
        else if (type.equals("diffusion")){
        	// In diffusion mode, column 2 shows the file name held by its DonneesFich and column 3
        	// the text of its DestinationDoc.
        	if (col==2) retStr=((DonneesFich)docs.getValueAt(row,col)).getNomFich();
        	if (col==3) retStr=((DestinationDoc)docs.getValueAt(row,col)).toString();
        }

        return retStr;
    }

}
