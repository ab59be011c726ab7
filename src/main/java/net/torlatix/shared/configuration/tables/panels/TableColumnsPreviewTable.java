/*
 * Shows a preview table whose columns come from a list of CustomGenericTableColumn, inside a
 * titled border and without the filter field. The constructor sets the parser before running
 * setup, then applies each column's width in list order. Automatic resizing is turned off so those
 * widths hold, and initData loads no rows.
 */
package net.torlatix.shared.configuration.tables.panels;

import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.mi.graphics.shared.TableMainPanel;
import net.torlatix.shared.configuration.tables.components.TableColumnsParser;
import net.torlatix.shared.configuration.tables.components.columns.CustomGenericTableColumn;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.models.CustomTableModel;

public class TableColumnsPreviewTable extends TableMainPanel<Object> {

	private static final long serialVersionUID = -1392915207628336354L;

	public TableColumnsPreviewTable(List<CustomGenericTableColumn> columnList) {
		
		// Must be set before initialization, which does nothing while the parser is null.
		parser = new TableColumnsParser(columnList);
        
		setBorder(BorderFactory.createTitledBorder("Prévisualisation"));
        
        initialization();
        
        // Removed after setup so it is gone from the preview.
        remove(tableFilterField);
        fixColumnsSize();
	}
	
	private void fixColumnsSize() {
		int index = 0;
		// The index follows the parser's column list, so it assumes table columns are in the same
		// order; fixed columns go through fixColumnSize, the rest get only a preferred width.
		for(CustomGenericTableColumn col : getConfigParser().getColumnList()) {
			if(col.isFixedSize()) {
				fixColumnSize(index, col.getSize());
			} else {
				getTable().getColumnModel().getColumn(index).setPreferredWidth(col.getSize());
			}
			
			index++;
		}
	}
	
	@Override
	public IGTPWorkspace getCurrentWorkspace() {
		return DeskTopFrame.getCurrentWorkspace();
	}

	@Override
	public void initData() {

	}

	@Override
	public JPanel createCustomPanel() {
		return null; // No extension panel
	}

	@Override
	protected AbstractObjectGenericTableModel<Object> getDataModel() {
		// The model is built on the same parser that supplies the column list.
		return new CustomTableModel<Object>(getConfigParser(), null);
	}
	
	protected void initialization() {
		// The guard skips setup until the parser exists, so setup runs only once the constructor
		// has assigned it.
		if(parser == null) {
        	return;
        }
		
		super.initialization();
		
		// With resizing off, the widths set in fixColumnsSize are kept instead of being stretched
		// to fit the view.
		coordinatorTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }
	
	/**
	 * Left empty, so this class does not change the resize mode set in initialization.
	 */
	protected void setTableAutoResize() { }

}
