/*
 * Provider table model where only the checkbox in column 0 is editable. Ticking one provider
 * behaves like a radio button. Each change is reported to one observer, given at construction,
 * which may be null.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.dialog.table.model;

import net.torlatix.cw.graphics.configuration.provider.table.model.ProviderWrapper;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.provider.dialog.table.interfaces.ICheckboxProviderMainPanelObserver;
import net.torlatix.shared.configuration.tables.components.TableColumnsParser;
import net.torlatix.shared.graphics.table.models.CustomTableModel;

public class CheckBoxProviderTableModel extends CustomTableModel<ProviderWrapper> {

	private static final long serialVersionUID = 4070491699400373324L;

	private final ICheckboxProviderMainPanelObserver observer;
	
	public CheckBoxProviderTableModel(TableColumnsParser parser, ICheckboxProviderMainPanelObserver obs){
		super(parser, ProviderWrapper.class, true);
		observer = obs;
	}
	
	@Override
    public boolean isCellEditable(int row, int column){
        return column == 0;
    }
	
	@Override
    public void setValueAt(Object value, int row, int col) {
        // The superclass stores the value first, so the clicked row is already ticked before the
        // loop clears all the others.
        super.setValueAt(value, row, col);
        if (value != null && Boolean.class.isInstance(value)) {
            if((Boolean)value){
            	// The row is matched against its position in getData(). For example, with rows A,
            	// B and C, ticking B (row 1) sets A and C to false and sends B's provider to the
            	// observer. Caches are then cleared and the table is told all its data changed.
            	int index = 0;
            	for(ProviderWrapper cw:getData()){
            		if(index!=row)
            			cw.setChecked(false);
                	else{
                		if(observer!=null)
                			observer.onProviderSelection(cw.getProvider());
                	}
                	index++;
            	}
            	invalidateAllCache();
            	fireTableDataChanged();
            }
            else{
            	// Unticking only notifies the observer. A null or non-Boolean value is just stored
            	// by the superclass.
            	if(observer!=null)
        			observer.onProviderDeselection();
            }
        }
    }
}
