/*
 * Describes a column tied to a named field. Its id joins label and field with '#', so label Total
 * and field sum give Total#sum, the form createGenericColumn splits back.
 */
package net.torlatix.shared.utils.tablecolumns;

public class SpecialConfigurableTableColumn extends AbstractConfigurableTableColumn {

	private static final long serialVersionUID = 3002278801704096219L;
	
	protected String field;
	
	public SpecialConfigurableTableColumn() { }
	
	public SpecialConfigurableTableColumn(String field, String label, 
			String alias, int size, boolean fixedSize) {
		
		super(label + "#" + field,
				alias, 
				size, 
				fixedSize);
		
		this.field = field;
	}
	
	public String getField() {
		return field;
	}

	@Override
	public boolean isSpecialColumn() {
		return true;
	}
}
