package net.torlatix.shared.configuration.tables.components.columns;

/**
 * Table column class containing only the informations needed to describe a table column for special table column type columns (not configuration ones).
 */
public class CustomSpecialTableColumn extends CustomGenericTableColumn
{
	/** Special table column field identifiant. */
	protected String field;
	
	/**
	 * Creates a custom special table column with a specified alias, size and fixed value.
	 * @param field The table column field to display (Model manager property).
	 * @param label The special table column label.
	 * @param alias The column alias (It can be different from the column label).
	 * @param size The column size.
	 * @param fixed If the column size is fixed.
	 */
	public CustomSpecialTableColumn(String field, String label, String alias, int size, boolean fixed)
	{
		// The ID is "label#field", the format createGenericColumn splits. Neither part may contain
		// '#', or the column cannot be rebuilt from its ID.
		super(label + "#" + field, label, label, alias, size, fixed);
		this.field = field;
	}	
	
	/**
	 * Creates a custom special table column with a normal size and no fixed value.
	 * @param field The table column field to display (Model manager property).
	 * @param label The special table column label and alias.
	 */
	public CustomSpecialTableColumn(String field, String label)
	{
		// Default width is 100 with a resizable size, the same default width as non-date attribute
		// columns.
		this(field, label, label, 100, false);
	}
	
	/**
	 * Gets the table column field.
	 * @return The table column field (Model manager property).
	 */
	public String getField()
	{
		return field;
	}

	/**
	 * Indicates whether the column is a special column.
	 * @return True always.
	 */
	public boolean isSpecialColumn()
	{
		return true;
	}

	public String getCategory()
	{
		return "Sp\u00e9ciale";
	}

	public String getType()
	{
		return "SPE";
	}
	
	/**
	 * Always returns true as the special table column must always be valid.
	 */
	public boolean isValid()
	{
		// Always valid, because a special column depends on no looked-up data.
		return true;
	}
}
