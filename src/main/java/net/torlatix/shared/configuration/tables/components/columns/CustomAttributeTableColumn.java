package net.torlatix.shared.configuration.tables.components.columns;

import java.util.List;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.mi.graphics.shared.TableMainPanel;
import net.torlatix.shared.A3DStringUtils;

import org.w3c.dom.Element;

/**
 * Table column class containing only the informations needed to describe a table column for attribute type user side data (not configuration ones).
 */
public class CustomAttributeTableColumn extends CustomGenericTableColumn
{
	/** Attribute category used for the column. */
	protected IGTPAttributeTypeCategory catType;

	/** Attribute type used for the column. */
	protected IGTPAttributeType attType;

	/** Attribute column defined for table attribute, null otherwise. */
	protected IGTPAttributeType tableColumn;

	/**
	 * Derives the column from its types: a type code of 2 gets the date column width and a fixed
	 * size, any other code gets width 100; a type code of 13 takes the first entry of the
	 * constraint column list as the table column. A null attType gives an invalid column, and for
	 * code 13 the column list must be non-empty.
	 */
	public CustomAttributeTableColumn(IGTPAttributeTypeCategory catType, IGTPAttributeType attType)
	{
		this(catType, attType, attType == null ? null : attType.getName(), attType != null && attType.getTypeAsInt() == 2 ? TableMainPanel.COLUMN_DATE_SIZE : 100, 
				attType != null && attType.getTypeAsInt() == 2, attType != null && attType.getTypeAsInt() == 13 ? attType.getConstraint().getLstColumn().get(0) : null);
	}
	
	public CustomAttributeTableColumn(IGTPAttributeTypeCategory catType, IGTPAttributeType attType, String alias, int size, boolean fixed, IGTPAttributeType tableColumn)
	{
		// The ID has the form "CAT<catId>_ATT<attId>", e.g. category 5 and attribute 42 give
		// "CAT5_ATT42". createGenericColumn parses this shape back, so both must change together.
		// A null catType or attType gives an invalid column, which isValid reports.
		super("CAT"+(catType == null ? null : catType.getId())+"_ATT" + (attType == null ? null : attType.getId()), attType == null ? null : attType.getName(),
				(catType == null ? null : catType.getName()) + " > " + (attType == null ? null : attType.getName()), alias, size, fixed);
		this.catType = catType;
		this.attType = attType;
		this.tableColumn = tableColumn;
	}
	
	/**
	 * Class constructor using IDs.
	 * @param catId The attribute type category ID.
	 * @param attId The attribute type ID.
	 * @param isA3DId If the IDs are A3D / SRE IDs or on the contrary internal system IDs.
	 */
	public CustomAttributeTableColumn(String catId, String attId, boolean isA3DId)
	{
		// Either lookup may return null; the column is then still built and isValid reports it
		// as invalid.
		this(getAttributeTypeCategory(catId, isA3DId), getAttributeType(attId, isA3DId));
	}
	
	/**
	 * Class constructor using IDs.
	 * @param catId The attribute type category ID.
	 * @param attId The attribute type ID.
	 * @param alias The column alias.
	 * @param size The column size.
	 * @param fixed If the column size is fixed.
	 * @param colId The table column ID (internal ID).
	 * @param isA3DId If the IDs are A3D / SRE IDs or on the contrary internal system IDs.
	 */
	public CustomAttributeTableColumn(String catId, String attId, String alias, int size, boolean fixed, String colId, boolean isA3DId)
	{
		// colId is always resolved as an internal ID, whatever isA3DId says, because
		// createXMLElement writes the internal ID in the COL attribute.
		this(getAttributeTypeCategory(catId, isA3DId), getAttributeType(attId, isA3DId), alias, size, fixed, getAttributeType(colId, false));
	}
	
	/**
	 * Gets a attribute type category from its ID.<br/>
	 * @param id The attribute type category ID.
	 * @param isA3DId If the ID is an internal or an A3D ID.
	 * @return The corresponding attribute type category or null if not found.
	 */
	protected static IGTPAttributeTypeCategory getAttributeTypeCategory(String id, boolean isA3DId)
	{
		if(isA3DId)
			return GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeTypeCategory(DeskTopFrame.getCurrentWorkspace().getId(), id);
		return GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeTypeCategory(id);
	}

	/**
	 * Gets a attribute type from its ID.<br/>
	 * @param id The attribute type ID.
	 * @param isA3DId If the ID is an internal or an A3D ID.
	 * @return The corresponding attribute type or null if not found.
	 */
	protected static IGTPAttributeType getAttributeType(String id, boolean isA3DId)
	{
		// Null or empty IDs give null without querying the data manager, so an absent COL
		// attribute leaves the table column unset.
		if(A3DStringUtils.stringNotNullOrEmpty(id))
		{
			if(isA3DId)
				return GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(DeskTopFrame.getCurrentWorkspace().getId(), id);
			return GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeType(id);
		}
		return null;
	}
	
	/**
	 * Gets the attribute type category.
	 * @return The attribute type category.
	 */
	public IGTPAttributeTypeCategory getAttributeTypeCategory()
	{
		return catType;
	}

	/**
	 * Gets the attribute type.
	 * @return The attribute type.
	 */
	public IGTPAttributeType getAttributeType()
	{
		return attType;
	}
	
	/**
	 * Gets the attribute type table column.
	 * @return The table column or null if not set / defined.
	 */
	public IGTPAttributeType getTableColumn()
	{
		return tableColumn;
	}
	
	/**
	 * Sets the table column.
	 * @param column The new attribute type column.
	 */
	public void setTableColumn(IGTPAttributeType column)
	{
		this.tableColumn = column;
	}
	
	/**
	 * Sets the table column.
	 * @param columnId The new attribute type column ID.
	 */
	public void setTableColumn(String columnId)
	{
		this.tableColumn = getAttributeType(columnId, false);
	}

	/**
	 * Sets the table column.
	 * @param columnIndex The new attribute type column index.
	 */
	public void setTableColumn(int columnIndex)
	{
		// Does nothing for non-table types or an out-of-range index, so the previous table column
		// is kept.
		if(isTableAttributeType())
		{
			List<IGTPAttributeType> colList = getAttributeType().getConstraint().getLstColumn();
			if(columnIndex >= 0 && columnIndex < colList.size())
				this.tableColumn = colList.get(columnIndex);
		}
	}

	/**
	 * Indicates whether the attribute type is a table one.
	 * @return True if the attribute type is a table one, false otherwise
	 */
	public boolean isTableAttributeType()
	{
		return getAttributeType() != null && getAttributeType().getTypeAsInt() == 13;
	}
	
	/**
	 * Indicates whether the attribute type category and attribute type are an A3D one.
	 * @return True if both are A3D ones, false otherwise.
	 */
	public boolean isA3D()
	{
		// Throws if either type is null; check isValid first.
		return getAttributeTypeCategory().isA3DAttributeTypeCategory() && getAttributeType().isA3DAttributeType();
	}
	
	/**
	 * Indicates if the table column is equal to the given IDs.
	 * @param String catA3DId The attribute type category A3D ID.
	 * @param String attA3DId The attribute type A3D ID.
	 * @return True if the column is equal to the given IDs.
	 */
	public boolean isColumnA3DEqual(String catA3DId, String attA3DId)
	{
		if(this.isA3D())
		{
			// Only A3D columns can match; a column built from internal IDs never equals A3D IDs,
			// even for the same attribute.
			return getAttributeTypeCategory().getA3DId().equals(catA3DId)
			&& getAttributeType().getA3DId().equals(attA3DId);
		}
		return false;
	}
	
	/**
	 * Indicates whether the column is a attribute column.
	 * @return True always as attribute columns will be those using attribute type and attribute type category data.
	 */
	public boolean isAttributeColumn()
	{
		return true;
	}
 
	/**
	 * Gets the column XML ID.
	 * @return The column XML ID.
	 */
	public String getXMLId()
	{
		// A3D columns are saved as "CAT<a3dCat>_ATT<a3dAtt>_A3D". The suffix is what makes
		// createGenericColumn look the IDs up as A3D IDs again, and these IDs are the keys in the
		// fixed column map.
		if(this.isA3D())
			return "CAT" + this.getAttributeTypeCategory().getA3DId() + "_ATT" + getAttributeType().getA3DId() + "_A3D";
		return super.getXMLId();
	}

	public String getCategory()
	{
		return getAttributeTypeCategory().getName();
	}

	public String getType()
	{
		return "ATT";
	}
	
	/**
	 * Indicates whether a custom column is valid for its owning architecure or not.
	 * @return True when both the attribute type and the attribute type category are defined or false otherwise.
	 */
	public boolean isValid()
	{
		return getAttributeTypeCategory() != null && getAttributeType() != null;
	}
	
	/**
	 * Gets the column value which must be displayed into the popup or column pickers. For a table attribute type it is the table column value.
	 * @return The table column value for a table attribute type, the column label otherwise.
	 */
	public Object getColumn()
	{
		// For a table attribute this returns the table column itself, which may be null, instead
		// of a label.
		return isTableAttributeType() ? getTableColumn() : super.getColumn();
	}
	
	/**
	 * Adds the column ID if existing for a table attribute type column.
	 */
	public void createXMLElement(Element column)
	{
		super.createXMLElement(column);
		// COL is written only when a table column is set, and it holds the internal ID matching
		// the colId parameter read back at load time.
		if(getTableColumn() != null)
			column.setAttribute("COL", getTableColumn().getId());
	}
}
