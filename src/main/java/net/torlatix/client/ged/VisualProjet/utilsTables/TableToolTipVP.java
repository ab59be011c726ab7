/*
 * A sortable table whose cell tooltips depend on an integer layout type given at construction. It
 * also defines a header class that labels action columns and a helper that sizes each column to
 * its widest rendered cell. Tooltip and header text come from a shared UTF-8 resource bundle,
 * under keys prefixed with this class's full name. Each constructor registers the table as a mouse
 * listener on its own header, so header clicks reach mouseClicked.
 */
package net.torlatix.client.ged.VisualProjet.utilsTables;

import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import net.torlatix.client.ged.VisualProjet.DataStaticVP;
import net.torlatix.client.ged.VisualProjet.DocAff;
import net.torlatix.client.ged.utils.mulitWeathHeader.GroupableTableHeader;
import net.torlatix.shared.lang.Utf8ResourceBundle;

public class TableToolTipVP extends SortableTable implements MouseListener {
	
	private static final long serialVersionUID = -5026068455089677766L;

	/**
	 * The header tooltip is one shared localized hint for the view, tree-view, download, delete
	 * and versions columns, and the column name for every other column.
	 */
	class ToolTipHeader extends GroupableTableHeader {

		private static final long serialVersionUID = 2535757695979989549L;

		public ToolTipHeader(TableColumnModel model){
	          super(model);
	    }

	    public String getToolTipText(MouseEvent e) {
	       int row = rowAtPoint(e.getPoint());
	       int col =  columnAtPoint(e.getPoint());

	       String retStr = "";

	       String nameCol = getColumnName(col);

	       if( nameCol.equals(DataStaticVP.DOC_COL_VISUALISER) || nameCol.equals(DataStaticVP.DOC_COL_VISUALISER_ARBO) || nameCol.equals(DataStaticVP.DOC_COL_DOWNLOAD) || nameCol.equals(DataStaticVP.DOC_COL_SUPPRIMER) || nameCol.equals(DataStaticVP.DOC_COL_VISUALISER_VERSIONS))
	    	   retStr =TableToolTipVP.getResource("retStr");
	       else
	    	   retStr = nameCol;

	       return retStr;
	    }
	 }
	
	private static ResourceBundle bundle = Utf8ResourceBundle.getBundle("net.torlatix.shared.lang.Lang");
	/**
	 * Selects the tooltip scheme used in getToolTipText. Values 1 to 5 map columns differently,
	 * and any other value shows the raw cell value.
	 */
	int type = 0;
	
	/**
	 * A missing key makes ResourceBundle.getString throw MissingResourceException.
	 */
	private static String getResource(String resource) {
		return bundle.getString("net.torlatix.client.ged.VisualProjet.utilsTables.TableToolTipVP." + resource);
	}

	public TableToolTipVP(int type) {
		super();
		this.type=type;
	     ToolTipHeader header = new ToolTipHeader(getColumnModel());
	     header.setToolTipText("");
	     this.getTableHeader().addMouseListener(this);
	}

	public TableToolTipVP(TableModel model, int type) {
		super(model);
		this.type=type;
	     ToolTipHeader header = new ToolTipHeader(getColumnModel());
	     header.setToolTipText("");
	     this.getTableHeader().addMouseListener(this);
	}

	 /**
	  * Sets each column's preferred width to the widest preferred width of its rendered cells plus
	  * one pixel, but never below 75. For cells of 40 and 90 pixels the result is 91; for a column
	  * of 30-pixel cells it is 75.
	  */
	 public void autoSizeAll() {
	        TableColumnModel modelCol = this.getColumnModel();
	        for (int columnIndex=0; columnIndex<modelCol.getColumnCount(); columnIndex++) {

	            int width = 0;

	            TableColumn column = this.getColumnModel().getColumn(columnIndex);

	            for(int i = 0; i < this.getRowCount(); i++) {
	                this.getCellRect(i,columnIndex,true);
	                TableModel model = this.getModel();
	                this.getTableHeader().getDefaultRenderer();
	                // Each cell is rendered as unselected and unfocused, so selection styling does
	                // not change the measured width.
	                Component comp = getCellRenderer(i,columnIndex).getTableCellRendererComponent( this, model.getValueAt( i, column.getModelIndex() ), false, false, i , column.getModelIndex());
	                if ( comp != null )
	                    width = Math.max(width, comp.getPreferredSize().width + 1);
	                comp = null;
	            }

	            // columns are never narrower than 75 pixels
	            int lengthHeader = -1;

	            if (lengthHeader<75)
	                lengthHeader = 75;

	            width=Math.max(width,lengthHeader);

	            TableColumn tableColumn = this.getColumnModel().getColumn(columnIndex);
	            tableColumn.setPreferredWidth( width );
	        }
	    }

	
	/**
	 * Starts from the cell value under the mouse and replaces it according to type. Types 1 and 2
	 * label the leading action columns from the bundle; type 2 also shows the document path for
	 * column 5 and the icon description for column 7. Types 3 and 4 label columns 0 and 1 and
	 * describe the icon in column 4. Any column not covered falls back to the cell value's text.
	 */
	public String getToolTipText(MouseEvent e) {
		int row = rowAtPoint(e.getPoint());
		int col =  columnAtPoint(e.getPoint());

		Object retStr = getValueAt(row, col);
		
		if(type==1){
			if(col==0)
				retStr = getResource("strVisualiser");
			else
				if(col==1)
					retStr = getResource("strVersions");
				else 
					if(col==2)
						retStr = getResource("strTelecharger");
					else
						if(col==3)
							retStr = getResource("strSupprimer");
		}else
			if(type==2){
				if(col==0)
					retStr =  getResource("strVisualiser");
				else
					if(col==1)
						retStr = getResource("strVersions");
					else 
						if(col==2)
							retStr = getResource("srtArborescence");
						else
							if(col==3)
								retStr = getResource("strTelecharger");
							else
								if(col==4)
									retStr =  getResource("strSupprimer");
								else
									if (col==5)
										retStr = ((DocAff) retStr).getCheminDoc();
									else
										if(col==7)
											retStr =  ((ImageIcon) retStr).getDescription();
											
			}else
				if(type==3){
					if(col==0)
						retStr = getResource("strVisualiser");
					if(col==1)
						retStr = getResource("strTelecharger");
					if(col==4)					
							retStr =  ((ImageIcon) retStr).getDescription();
					
					}else
						if(type==4){
							if(col==0)
								retStr = getResource("strVisualiser");
							if(col==1)
								retStr = getResource("strRestaurer");
							if(col==4)					
									retStr =  ((ImageIcon) retStr).getDescription();
							}else
							if(type==5){
								// Type 5 keeps column 0's cell value and clears every other
								// column, so those columns show no tooltip.
								if(col==0){
								}else
								retStr =null;
							}
						

		// A null value, including an empty cell, yields null, which Swing treats as no tooltip.
		return retStr== null?null:retStr.toString();
	}

	public void mouseClicked(MouseEvent e) {
        // on a double click over a column border, find the nearest column edge
        if (e.getComponent().getCursor().getType() == Cursor.E_RESIZE_CURSOR) {
            if (e.getClickCount() == 2) {
                final TableColumnModel model = getColumnModel();
                final JTableHeader header = getTableHeader();
                Rectangle rect;
                int columnIndex = -1;
                int distance = Integer.MAX_VALUE;
                for (int i = 0; i < model.getColumnCount(); i++) {
                    rect = header.getHeaderRect(i);
                    final int newLength = Math.abs(rect.x + rect.width - e.getX());
                    if (newLength < distance) {
                        columnIndex = i;
                        distance = newLength;
                    }
                }
            }
        }
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

}
