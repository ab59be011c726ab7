package net.torlatix.shared.configuration.tables.components.columns;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.mi.graphics.shared.TableMainPanel;
import net.torlatix.shared.constants.A3DFixedConstants;

import org.w3c.dom.Element;

/**
 * Basic table column class containing only the informations needed to describe a table column.
 */
public abstract class CustomGenericTableColumn 
{
	/** Column ID. */
	protected String id;

	/** Column label. */
	protected String label;

	/** Column alias. */
	protected String alias;

	/** Column size. */
	protected int size;

	/** If the column size is fixe. */
	protected boolean fixedSize;

	/** Map used to get all columns for which the size should not be edit. */
	private static Map<String, Integer> fixedColumnMap;

	/**
	 * Creates a table column.
	 * @param id The column ID.
	 * @param label The column label.
	 * @param longLabel The full column label.
	 * @param alias The column alias.
	 * @param size The column size.
	 * @param fixedSize If the column size is fixe.
	 */
	public CustomGenericTableColumn(String id, String label, String longLabel, 
			String alias, int size, boolean fixedSize)
	{
		this.id = id;
		this.label = label;
		this.alias = alias;
		this.size = size;
		this.fixedSize = fixedSize;
	}

	/**
	 * Indicates whether the column is a attribute column.
	 * @return False by default.
	 */
	public boolean isAttributeColumn()
	{
		return false;
	}
	
	/**
	 * Indicates whether the column is a special column.
	 * @return False by default.
	 */
	public boolean isSpecialColumn()
	{
		return false;
	}
	
	/**
	 * Indicates whether the column is a request column.
	 * @return False by default.
	 */
	public boolean isRequestColumn()
	{
		return false;
	}
	
	/**
	 * Gets the column ID which is used by the table for itself.
	 * @return The column ID.
	 */
	public String getId()
	{
		return id;
	}
	
	/**
	 * Gets the column XML ID.
	 * @return This table column ID as it must appear into the configurations.
	 */
	public String getXMLId()
	{
		return getId();
	}
	
	/**
	 * Gets the column label.
	 * @return The column label.
	 */
	public String getLabel()
	{
		return label;
	}
	
	/**
	 * Gets the column alias.
	 * @return The column alias.
	 */
	public String getAlias()
	{
		return alias;
	}
	
	/**
	 * Gets the column value which must be displayed into the popup or column pickers. Here the column value is equal to the column label.
	 * @return The column label.
	 */
	public Object getColumn()
	{
		return getLabel();
	}

	/**
	 * Gets the column size.
	 * @return The column size.
	 */
	public int getSize()
	{
		//If the size shouldn't be edited, gets the size from the fixed column Map.
		return !isEditableSize() ? getFixedColumnList().get(getXMLId()) : size;
	}
	
	/**
	 * Gets the corresponding table column category to display.
	 * @return The table column category.
	 */
	public abstract String getCategory();
	
	/**
	 * Gets the corresponding column type.
	 * @return The column type.
	 */
	public abstract String getType();

	/**
	 * Indicates whether the column size is fixe or not.
	 * @return True if the column size is fixed false otherwise.
	 */
	public boolean isFixedSize()
	{
		//If the size shouldn't be edited, then the column is fixed.
		return !isEditableSize() ? true : fixedSize;
	}

	/**
	 * Indicates whether the column size should be editable.
	 * @return True if the column size should be editable, false otherwise.
	 */
	public boolean isEditableSize()
	{
		return isEditableSize(getXMLId());
	}
	
	/**
	 * Indicates whether the column size should be edit, i.e. whether the column is not part of the fixed columns.
	 * @param xmlId The table column XML ID.
	 * @return True if the column size should be editable, false otherwise.
	 */
	protected static boolean isEditableSize(String xmlId)
	{
		return !getFixedColumnList().containsKey(xmlId);
	}
	
	/**
	 * Indicates whether the column is valid or not.
	 * @return True if custom column is valid, false otherwise.
	 */
	public abstract boolean isValid();

	public void setAlias(String alias)
	{
		this.alias = alias;
	}

	public void setSize(int size)
	{
		this.size = size;
		
	}

	public void setFixedSize(boolean fixed)
	{
		this.fixedSize = fixed;
	}

	/**
	 * Creates a generic table column with the given parameters. If the given table column type is not handled or the ID doesn't match it, null is returned.
	 * @param type The table column type.
	 * @param id The column ID.
	 * @param alias The column alias.
	 * @param size The column size.
	 * @param fixed If the column size is fixe.
	 * @param tableColId The table column column ID when using an attribute of type table, null otherwise.
	 * @return The created generic table column.
	 */
	public static CustomGenericTableColumn createGenericColumn(String type, String id, String alias, int size, boolean fixed, String tableColId)
	{
		// type must not be null. An unknown type or a malformed ID returns null, so callers must
		// handle a missing column.
		if(type.equals("ATT"))
		{
			// Splits the ID from the "CAT"/"_ATT"/"_A3D" markers, e.g. "CAT12_ATT354_A3D" gives
			// category "12", attribute "354" and A3D IDs. This relies on the markers not appearing
			// inside the IDs themselves.
			int catIndex = id.indexOf("CAT");
			int attIndex = id.indexOf("_ATT");
			int a3dIndex = id.indexOf("_A3D");
			
			boolean isA3DId = a3dIndex != -1;

			if(catIndex > -1 && attIndex > -1)
			{
				String catId = id.substring(catIndex + "CAT".length(), attIndex);
				String attId = id.substring(attIndex + "_ATT".length(), isA3DId ? a3dIndex : id.length());
				//Creates the custom column.
				return new CustomAttributeTableColumn(catId, attId, alias, size, fixed, tableColId, isA3DId);
			}
		}
		else if(type.equals("SPE"))
		{
			// The special column ID is "label#field", e.g. "Name#name" gives label "Name" and
			// field "name". A label or field containing '#' gives more than two parts and returns
			// null.
			String[] param = id.split("#");
			if(param.length == 2)
				return new CustomSpecialTableColumn(param[1], param[0], alias, size, fixed);
		}
		else if(type.equals("REQ"))
		{
			//Request columns are not created here, null is returned.
		}
		return null;
	}
	
	/**
	 * Creates a XML Element for the table column.
	 * @param column The column XML element without data.
	 */
	public void createXMLElement(Element column)
	{
		column.setAttribute("TYPE", getType());
		column.setAttribute("ID", getXMLId());
		column.setAttribute("ALIAS", getAlias());
		// Writes the effective size and fixed flag, so fixed-map columns are saved with their
		// mapped values rather than the stored ones.
		column.setAttribute("SIZE", "" + getSize());
		column.setAttribute("FIXED", isFixedSize() ? "1" : "0");
	}
	
	/**
	 * Gets the alias to display.
	 * @return The alias.
	 */
	public String toString()
	{
		return alias;
	}
	
	/**
	 * Indicates whether two generic columns are equal or not.<br/>Two columns are equal if their ID are equal.
	 * @param obj The object to compare, the method tests the case where it is an instance of CustomGenericTableColumn.
	 */
	public boolean equals(Object obj)
	{
		// Equality uses the table ID, not the XML ID, so an A3D column and an internal-ID column
		// for the same attribute are not equal. hashCode is not overridden to match.
		if(obj instanceof CustomGenericTableColumn)
			return this.getId().equals(((CustomGenericTableColumn)obj).getId());
		return super.equals(obj);
	}
	
	/**
	 * Gets the list of the fixed columns.<br/>
	 * This method never return null.
	 * @return The fixed column list.
	 */
	protected static Map<String, Integer> getFixedColumnList()
	{
		// Built lazily on first use with no synchronisation, so first access is meant to happen
		// from one thread. The map is shared and mutable.
		if(fixedColumnMap == null)
		{
			fixedColumnMap = new HashMap<String, Integer>();
			fixedColumnMap.put("CAT" + A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_ATT" + A3DFixedConstants.A3D_ATT_DI_STATUS + "_A3D", TableMainPanel.COLUMN_ICON_SIZE);
			fixedColumnMap.put("CAT" + A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_ATT" + "457" + "_A3D", TableMainPanel.COLUMN_ICON_SIZE);
			fixedColumnMap.put("CAT" + A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_ATT" + "477" + "_A3D", TableMainPanel.COLUMN_ICON_SIZE);
			fixedColumnMap.put("CAT" + A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_ATT" + "488" + "_A3D", TableMainPanel.COLUMN_ICON_SIZE);
			fixedColumnMap.put("CAT" + A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_ATT" + "598" + "_A3D", TableMainPanel.COLUMN_ICON_SIZE);
			fixedColumnMap.put("CAT" + A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_ATT" + A3DFixedConstants.A3D_ATT_DI_EMERGENCY + "_A3D", TableMainPanel.COLUMN_ICON_SIZE);
			fixedColumnMap.put("CAT" + A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_ATT" + A3DFixedConstants.A3D_ATT_DI_DANGEROUSNESS + "_A3D", TableMainPanel.COLUMN_ICON_SIZE);
			fixedColumnMap.put("CAT" + A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_ATT" + A3DFixedConstants.A3D_ATT_DI_BLOCK_LEVEL + "_A3D", TableMainPanel.COLUMN_ICON_SIZE);
			fixedColumnMap.put("CAT" + A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_ATT" + "592" + "_A3D", TableMainPanel.COLUMN_ICON_SIZE);
			fixedColumnMap.put("CAT" + A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_ATT" + "597" + "_A3D", TableMainPanel.COLUMN_ICON_SIZE);
			// This entry uses width 80; every other entry uses the icon width.
			fixedColumnMap.put("CAT" + A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_ATT" + "525" + "_A3D", 80);
		
			//Set of fixed column sizes.
			fixedColumnMap.put("CAT2_ATT24_A3D", TableMainPanel.COLUMN_ICON_SIZE);
			fixedColumnMap.put("CAT2_ATT340_A3D", TableMainPanel.COLUMN_ICON_SIZE);
			fixedColumnMap.put("CAT12_ATT354_A3D", TableMainPanel.COLUMN_ICON_SIZE);
			fixedColumnMap.put("CAT12_ATT356_A3D", TableMainPanel.COLUMN_ICON_SIZE);
			fixedColumnMap.put("CAT12_ATT355_A3D", TableMainPanel.COLUMN_ICON_SIZE);
		}
		return fixedColumnMap;
	}
}
