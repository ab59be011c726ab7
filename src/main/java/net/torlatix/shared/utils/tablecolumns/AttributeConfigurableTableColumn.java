/*
 * Describes a table column bound to an attribute by a category number, an attribute number, a
 * table-attribute number and a flag. The constructor builds the parent's id from the category, the
 * attribute and the flag through ConfigurableTableColumnsUtils.createAttributeColumnId, so
 * category 12, attribute 7 with the flag set gives CAT12_ATT7_A3D.
 */
package net.torlatix.shared.utils.tablecolumns;

public class AttributeConfigurableTableColumn extends AbstractConfigurableTableColumn {

	private static final long serialVersionUID = 5584335195901676627L;
	
	protected int attCatNumId;
	
	protected int attNumId;
	
	protected int tableAttNumId;
	
	protected boolean isA3dId;
	
	public AttributeConfigurableTableColumn() { }
	
	public AttributeConfigurableTableColumn(AttributeConfigurableTableColumn column) {
		// Copies the source field by field through its getters; the id is rebuilt from the copied
		// numbers, not read from the source column.
		this(column.getAttCatNumId(), 
				column.getAttNumId(), 
				column.getTableAttNumId(), 
				column.isA3dId(), 
				column.getAlias(), 
				column.getSize(), 
				column.isFixed());
	}
	
	public AttributeConfigurableTableColumn(int attCatNumId, int attNumId, int tableAttNumId, 
			boolean isA3dId, String alias, int size, boolean fixed) {
		
		super(ConfigurableTableColumnsUtils.createAttributeColumnId(attCatNumId, attNumId, isA3dId),
				alias, 
				size, 
				fixed);
		
		this.attCatNumId = attCatNumId;
		this.attNumId = attNumId;
		this.tableAttNumId = tableAttNumId;
		this.isA3dId = isA3dId;
	}
	
	public int getAttCatNumId() {
		return attCatNumId;
	}

	/**
	 * Setters change only the field; the column id passed to the parent in the constructor is not
	 * recomputed.
	 */
	public void setAttCatNumId(int attCatNumId) {
		this.attCatNumId = attCatNumId;
	}

	public int getAttNumId() {
		return attNumId;
	}

	public void setAttNumId(int attNumId) {
		this.attNumId = attNumId;
	}

	public int getTableAttNumId() {
		return tableAttNumId;
	}

	public void setTableAttNumId(int tableAttNumId) {
		this.tableAttNumId = tableAttNumId;
	}

	public boolean isA3dId() {
		return isA3dId;
	}

	public void setA3dId(boolean isA3dId) {
		this.isA3dId = isA3dId;
	}

	@Override
	public boolean isAttributeColumn() {
		return true;
	}
}
