package net.torlatix.shared.graphics.table.models;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.configuration.tables.components.TableColumnsParser;
import net.torlatix.shared.configuration.tables.components.columns.CustomAttributeTableColumn;
import net.torlatix.shared.configuration.tables.components.columns.CustomGenericTableColumn;
import net.torlatix.shared.configuration.tables.components.columns.CustomSpecialTableColumn;
import net.torlatix.shared.graphics.table.fields.AbstractFieldResolver;
import net.torlatix.shared.graphics.table.fields.ColumnFieldResolver;
import net.torlatix.shared.graphics.table.fields.DynamicFieldResolver;
import net.torlatix.shared.graphics.table.fields.FieldResolver;

/**
 * A table of wrapped objects whose columns are those of a table configuration: an attribute
 * column shows the value of the attribute, a special column a field of the wrapper. A checkbox
 * table starts with a column to tick the rows.
 */
public class CustomTableModel<T> extends AbstractObjectGenericTableModel<T> {

	private static final long serialVersionUID = -7046931102722405236L;

	/** Field of the wrappers that the checkbox column shows. */
	private static final String CHECKED_FIELD = "Checked";

	private final boolean checkboxTableModel;

	public CustomTableModel(TableColumnsParser parser, Class<?> wrapperClass) {
		this(parser, wrapperClass, false);
	}

	public CustomTableModel(TableColumnsParser parser, Class<?> wrapperClass, boolean checkboxTableModel) {
		super(createColumns(parser, wrapperClass, checkboxTableModel));
		this.checkboxTableModel = checkboxTableModel;
	}

	private static List<AbstractFieldResolver> createColumns(TableColumnsParser parser, Class<?> wrapperClass, boolean checkbox) {
		List<AbstractFieldResolver> res = new ArrayList<AbstractFieldResolver>();
		// With no wrapper class, the columns read their fields from IObjectWrapper.
		Class<?> clazz = wrapperClass != null ? wrapperClass : IObjectWrapper.class;
		if (checkbox) {
			// This column is added first, so it is column 0, which isCellEditable and
			// getColumnClass rely on.
			res.add(new FieldResolver(clazz, CHECKED_FIELD, null, 1));
		}
		if (parser != null && parser.getColumnList() != null) {
			for (CustomGenericTableColumn column : parser.getColumnList()) {
				// Columns of any other kind are skipped, so the table can have fewer columns than
				// the configuration lists.
				if (column instanceof CustomAttributeTableColumn) {
					res.add(new ColumnFieldResolver((CustomAttributeTableColumn) column));
				} else if (column instanceof CustomSpecialTableColumn) {
					res.add(new DynamicFieldResolver(new FieldResolver(clazz, ((CustomSpecialTableColumn) column).getField(),
							column.getAlias(), 1), column.getLabel()));
				}
			}
		}
		return res;
	}

	@Override
	public boolean isCheckboxTableModel() {
		return checkboxTableModel;
	}

	/** Only the checkbox column can be edited. */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Every other cell is read-only, and so is every cell of a table without the checkbox
		// column.
		return checkboxTableModel && columnIndex == 0;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Boolean makes the standard Swing renderer and editor show a check box in that column.
		return checkboxTableModel && columnIndex == 0 ? Boolean.class : super.getColumnClass(columnIndex);
	}
}
