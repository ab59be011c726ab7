package net.torlatix.shared.utils.tablecolumns;

import java.io.Serializable;

/**
 * A column of a configurable table: its id (kind of column and what it shows), its label, its
 * width and whether that width is fixed.
 */
public abstract class AbstractConfigurableTableColumn implements Serializable {

	private static final long serialVersionUID = -4530181573337093617L;

	/**
	 * id has no setter; it is only set by the full constructor.
	 */
	protected String id;

	protected String alias;

	protected int size;

	protected boolean fixed;

	/**
	 * Leaves id and alias null, size 0 and fixed false.
	 */
	public AbstractConfigurableTableColumn() { }

	public AbstractConfigurableTableColumn(String id, String alias, int size, boolean fixed) {
		this.id = id;
		this.alias = alias;
		this.size = size;
		this.fixed = fixed;
	}

	public String getId() {
		return id;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public boolean isFixed() {
		return fixed;
	}

	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}

	/**
	 * Both kind flags are false at this level.
	 */
	public boolean isAttributeColumn() {
		return false;
	}

	public boolean isSpecialColumn() {
		return false;
	}
}
