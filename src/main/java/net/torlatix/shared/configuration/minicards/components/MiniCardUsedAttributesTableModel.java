/*
 * Table model for a mini-card's used attributes. Each row pairs with the CustomGenericTableColumn
 * at the same index in the inherited column list and shows its category, attribute and alias.
 * Editability, editor context and cell class for column 1 all depend on one test: whether the row
 * is an attribute column of table attribute type. setValueAt updates the column object first and
 * then the cell. addRow and insertRow keep the list and the rows aligned.
 */
package net.torlatix.shared.configuration.minicards.components;

import com.jidesoft.grid.EditorContext;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.shared.configuration.tables.components.TableColumnsComboBoxCellEditor;
import net.torlatix.shared.configuration.tables.components.TableColumnsStringCellEditor;
import net.torlatix.shared.configuration.tables.components.TableColumnsUsedColumnsTableModel;
import net.torlatix.shared.configuration.tables.components.columns.CustomAttributeTableColumn;
import net.torlatix.shared.configuration.tables.components.columns.CustomGenericTableColumn;

public class MiniCardUsedAttributesTableModel extends TableColumnsUsedColumnsTableModel {

	private static final long serialVersionUID = -8371113478817431944L;

	public MiniCardUsedAttributesTableModel() {
        super();
    }
	
	@Override
	protected void initUI() {
		// Three columns; the switches below use indexes 0, 1 and 2.
		addColumn("Catégorie");
        addColumn("Attribut");
        addColumn("Alias");
	}
	
	@Override
    public boolean isCellEditable(int row, int column) {
        // Category is read-only. Attribute is editable only for table-type attribute columns.
        // Alias is editable on every row except row 0, whose renderer shows a fixed label.
        switch (column) {
            case 0:
                return false;
            case 1:
            	// Relies on list index equalling row index, which addRow and insertRow maintain.
            	CustomGenericTableColumn col = getColumnList().get(row);
            	return col.isAttributeColumn() && ((CustomAttributeTableColumn)col).isTableAttributeType();
            case 2:
                return row > 0;
            default:
                return super.isCellEditable(row, column);
        }
    }

    @Override
    public EditorContext getEditorContextAt(int row, int column) {
        switch (column) {
        	case 0:
        		 return TableColumnsStringCellEditor.CONTEXT;
            case 1:
            	CustomGenericTableColumn col = getColumnList().get(row);
                // Same test as isCellEditable and getCellClassAt, so the combo editor appears
                // exactly where the combo renderer does.
                if (col.isAttributeColumn() && ((CustomAttributeTableColumn)col).isTableAttributeType()) {
                    return TableColumnsComboBoxCellEditor.CONTEXT;
                }
                return TableColumnsStringCellEditor.CONTEXT;
            case 2:
                return TableColumnsStringCellEditor.CONTEXT;
            default:
                return super.getEditorContextAt(row, column);
        }
    }

    @Override
    public Class<?> getCellClassAt(int row, int column) {
        switch (column) {
        case 0:
        	return String.class;
        case 1:
        	CustomGenericTableColumn col = getColumnList().get(row);
            // Reporting IGTPAttributeType here is what makes MiniCardUsedAttributesTable pick the
            // combo renderer for this cell.
            if (col.isAttributeColumn() && ((CustomAttributeTableColumn)col).isTableAttributeType()) {
                return IGTPAttributeType.class;
            }
            return String.class;
        case 2:
            return String.class;
        default:
            return super.getCellClassAt(row, column);
        }
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
    	
    	// For an out-of-range row the column object is not touched, but the superclass call below
    	// still runs.
    	if(row >= 0 && row < getRowCount()) {
    		CustomGenericTableColumn col = getColumnList().get(row);
    		switch (column) {
            case 1:
            	if (col.isAttributeColumn()) {
            		CustomAttributeTableColumn attCol = (CustomAttributeTableColumn) col;
            		// Check Attribute Type
            		if(attCol.isTableAttributeType() && aValue instanceof IGTPAttributeType) {
	                    attCol.setTableColumn((IGTPAttributeType)aValue);
	                }
	            }
            	break;
            case 2:
            	// The alias is taken from toString, so a null value throws NullPointerException
            	// before the cell is updated.
            	col.setAlias(aValue.toString());
            	break;
            default:
                break;
            }
    	}
    	// Stores the raw value in the cell in every case that gets past the switch.
    	super.setValueAt(aValue, row, column);    	
    }
    
    @Override
	public Object getValueAt(int row, int column) {
		return super.getValueAt(row, column);
	}
    
    @Override
    public void addRow(CustomGenericTableColumn col) {
    	// The column object is appended before the row is added, so index-based lookups triggered
    	// by the row-insert events already find it.
    	getColumnList().add(col);
    	addRow(new Object[]{col.getCategory(), col.getColumn(), col.getAlias()});
    }
    
    @Override
    public void insertRow(CustomGenericTableColumn col, int index) {
    	// Inserts into the column list at the same index as the row, so row i stays paired with
    	// element i.
    	getColumnList().add(index, col);
        insertRow(index, new Object[]{col.getCategory(), col.getColumn(), col.getAlias()});    	
    }

}
