/*
 * A JTable that sizes its columns to fit their content and shows cell tooltips chosen by a type
 * string given at construction. autoSizeAll measures each column by rendering every row's cell and
 * the header, then forces fixed widths on two named columns. getToolTipText reads the cell under
 * the mouse from the model passed to the constructor and casts it to a type that depends on the
 * column and on the mode.
 */
package net.torlatix.client.gtp.DepotDoc.utilsTables;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import net.torlatix.client.ged.DepotDoc.DestinationDoc;
import net.torlatix.client.ged.DepotDoc.DonneesFich;
import net.torlatix.client.gtp.utils.TableCellEditableModel;

/**
 * Gere les different toolTip du pannel Recapitulatif et Diffusion
 */
public class TableToolTipDep extends JTable {

	private static final long serialVersionUID = -7995258725685540739L;
	/**
	 * Tooltips are read from this model, while autoSizeAll reads getModel(), so both must hold the
	 * same rows for tooltips to match the cells shown.
	 */
	TableCellEditableModel docs;
	/**
	 * Selects the tooltip scheme, "recap" or "diffusion"; any other value gives no tooltips, and
	 * null throws as soon as a tooltip is asked for.
	 */
	String type;
	
	public TableToolTipDep(TableCellEditableModel docs,String type) {
		this.docs=docs;
		this.type=type;
	}
	
	/**
	 * Met automatiquement toutes les largeurs de colonne
	 * a la taille minimun pour voir l'ensemble du texte
	 */
	public void autoSizeAll() {
		int columnIndex;
		int width;
		int i;
		Component comp;
		TableModel model;
		TableColumn column;

		TableColumnModel modelCol = this.getColumnModel();
		for (columnIndex = 0; columnIndex < modelCol.getColumnCount(); columnIndex++)
		{
				width = 0;
				column = this.getColumnModel().getColumn(columnIndex);
				for (i = 0; i < this.getRowCount(); i++)
				{
					this.getCellRect(i, columnIndex, true);
					model = this.getModel();
					comp = this.getCellRenderer(i, columnIndex)
							.getTableCellRendererComponent(this,
									model.getValueAt(i, column.getModelIndex()),
									false, false, i, column.getModelIndex());
					if (comp != null)
					{
						// The extra pixel keeps text from being clipped; for example renderer
						// widths 40, 72 and 55 give a width of 73.
						width = Math.max(width,	comp.getPreferredSize().width + 1);
					}
					comp = null;
				}
				
				// The header width acts as a floor, so a column is never narrower than its title.
				width = Math.max(width,(int) this.getTableHeader()
						.getHeaderRect(columnIndex).getWidth());
				// These fixed widths replace the measured width, so these two columns ignore the
				// length of their content.
				if (getColumnName(columnIndex).equals("Commentaire")) {
					width=150;
				}
				if (getColumnName(columnIndex).equals("Nouvelle version")) {
					width = 101;
				}				
				column = this.getColumnModel().getColumn(columnIndex);
				column.setPreferredWidth(width);
		}
	}
	

	/**
	 * Surcharge de la methode pour afficher differnts toolTips 
	 */
	public String getToolTipText(MouseEvent e) {
		String retStr = null;
		int row = rowAtPoint(e.getPoint());
		int col = columnAtPoint(e.getPoint());

		// Columns not handled below, and any other mode, leave the result null so no tooltip
		// appears.
		if (type.equals("recap")) {
			if (col==0) retStr = "Retirer";
			// In recap mode column 0 is the remove action, and column 1 must hold a String or the
			// cast throws.
			if (col==1)	retStr = (String) docs.getValueAt(row, col);
		}
		else if (type.equals("diffusion")) {
			// In diffusion mode, values of any other type in columns 1 or 2 throw
			// ClassCastException.
			if (col==1)	retStr = ((DonneesFich) docs.getValueAt(row, col)).getNomFich();
			if (col==2) retStr = ((DestinationDoc) docs.getValueAt(row, col)).toString();
		}
		
		return retStr;
		
	}
}
