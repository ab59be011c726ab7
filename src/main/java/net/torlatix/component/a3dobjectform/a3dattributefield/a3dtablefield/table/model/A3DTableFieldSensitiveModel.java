/*
 * Table model that shows a tabular attribute value as a grid of attribute objects: a checkbox
 * column first, one column per column type in the attribute type's constraint, and a 1-based row
 * number column last. The constructor builds the columns and then the rows. Each added row
 * registers its filtered-enumeration parent and child pairs with FilteredEnumerationManager under
 * the owning attribute. setValueAt and isCellEditable later query those pairs to narrow, clear or
 * lock child selections. Validation of necessary attributes drives both getInvalidAttributes and
 * the warning styling that getCellStyleAt applies through one shared CellStyle.
 */
package net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.model;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellPainter;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.icons.CheckBoxIcon;
import com.jidesoft.swing.OverlayableIconsFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.swing.Icon;
import javax.swing.SwingConstants;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3denumerationfield.FilteredEnumerationManager;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.type.BooleanTableCellEditor;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.type.DateChooserTableCellEditor;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.type.EnumerationTableCellEditor;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.type.FileReadOnlyTableCellEditor;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.type.FileTableCellEditor;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.type.IntegerTableCellEditor;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.type.MailTableCellEditor;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.type.RealTableCellEditor;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.type.StringTableCellEditor;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.editor.type.TimeTableCellEditor;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.renderer.type.UrlAttributeTableRenderer;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.table.utils.A3DTableFieldUtils;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.utils.A3DTreeTableUtils;
import net.torlatix.shared.utils.emulate.A3DDurationUtils;

import org.apache.log4j.Logger;

public class A3DTableFieldSensitiveModel extends DefaultContextSensitiveTableModel implements StyleModel, HeaderStyleModel
{
	protected static final Logger logger = Logger.getLogger(A3DTableFieldSensitiveModel.class);

	private static final long serialVersionUID = 585457384210814175L;

	/**
	 * Header of the last column, whose cells hold the 1-based row numbers set by addNewRow.
	 */
	private static final String INDEX_COLUMN_NAME = "Ligne";

	/**
	 * Single style object reused for every body cell; getCellStyleAt reconfigures and returns it
	 * on each call, so a caller must apply it before asking for another cell.
	 */
	private CellStyle cellStyle;
	private CellStyle checkCellStyle;

	/**
	 * Owning attribute, used as the scope key for every FilteredEnumerationManager registration
	 * and lookup.
	 */
	private final IGTPAttribute attribute;
	private final IGTPAttributeType attributeType;
	/**
	 * Source of the initial rows; when null the table starts empty.
	 */
	private final IGTPAttributeValue value;

	/**
	 * Starts false; it governs isCellEditable and whether file cells get the editable or the
	 * read-only file editor.
	 */
	private boolean editable;

	/**
	 * Set in initColumns when any constraint column is necessary; while false,
	 * getInvalidAttributes returns null.
	 */
	private boolean containsObligatoryAttribute = false;

	private final boolean indexColumnVisible = true;

	private final boolean checkColumnVisible = true;

	/**
	 * Maps a column index to its edit permission and is created lazily; while editable is true, an
	 * entry overrides the other editability checks.
	 */
	private Map<Integer, Boolean> cellEditableMap;

	public A3DTableFieldSensitiveModel(IGTPAttributeType attributeType, IGTPAttribute attribute, IGTPAttributeValue value,
			boolean checkColumnVisible)
	{
		super();

		this.attribute = attribute;
		this.attributeType = attributeType;
		this.value = value;

		// Columns must exist before rows, because addNewRow sizes each row array from
		// getColumnCount.
		initColumns();
		initRows();
	}

	private void initColumns()
	{
		final IA3DBdcAdviser adviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();

		// Add Checkbox Column
		if (this.checkColumnVisible)
		{
			addColumn(""); //$NON-NLS-1$
		}
		// Add columns for each displayed attribute type
		if ((this.attributeType != null) && (this.attributeType.getConstraint() != null)
				&& A3DUtils.listNotNullOrEmpty(this.attributeType.getConstraint().getLstColumn()))
		{
			for (final IGTPAttributeType column : this.attributeType.getConstraint().getLstColumn())
			{
				// Each column is evaluated inside its own adviser context, which is restored
				// afterwards so the next column starts from the same context.
				final UUID restorePoint = adviser.createRestorationPoint();
				adviser.updateCurrentContext((ObjGTPCore) column);

				if (column.isNecessary())
				{
					this.containsObligatoryAttribute = true;
				}

				// The header is the column name, plus the unit name in parentheses when a unit is
				// set; a name Length with unit m gives Length (m).
				addColumn(column.getName()
						+ ((column.getUnit() != null) ? " (" + column.getUnit().getName() + ")" : "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

				// Enable modification for each column
				setEditableCell(getColumnCount() - 1, GTPDataFactory.getGTPDataFactory().getActionManager()
						.isAllowed("GTP_ATTRIBUTE_EDIT")); //$NON-NLS-1$

				// Restoring after setEditableCell keeps the permission check inside this column's
				// context; getColumnCount() - 1 there is the column just added, e.g. 1 for the
				// first attribute column after the checkbox.
				adviser.restoreContext(restorePoint);
			}
		}
    // Added last so the row number is always the final column, which addNewRow and isCellEditable
    // rely on.
    if (indexColumnVisible) {
      addColumn(INDEX_COLUMN_NAME);
    }
	}

	private void initRows()
	{
		if (this.value != null)
		{
			// Each stored row goes through addNewRow, so its filtered enumerations are registered
			// and its row number assigned in the same way as for rows added later.
			for (int i = 0; i < this.value.getRowCount(); i++)
			{
				addNewRow(this.value.getRow(i));
			}
		}
	}

	/**
	 * Builds one table row from newRow, placing attributes by position after the checkbox cell, so
	 * their order must match the constraint columns. With three attribute columns the array has
	 * five cells: attributes at 1 to 3 and the row number at 4. Attributes with no value are first
	 * given their new value, which changes the passed objects.
	 */
	public void addNewRow(List<IGTPAttribute> newRow)
	{
		Object[] array = null;

		// create table line
		array = new Object[getColumnCount()];

		// Registering parent and child enumerations before the row is added lets setValueAt and
		// isCellEditable find them as soon as the row exists.
		manageFilteredEnumeration(newRow);

		if (this.checkColumnVisible)
		{
			// add check box
			array[0] = false;
		}

		// add data
		for (int j = 0; j < newRow.size(); j++)
		{
			// use new value when no value is set
			if (newRow.get(j).getValue() == null)
			{
				newRow.get(j).setValue(newRow.get(j).getNewValue(), true);
			}
			array[this.checkColumnVisible ? j + 1 : j] = newRow.get(j);
		}

		// add index value
    if (this.indexColumnVisible) {
      // The row count is read before addRow, so numbers are 1-based: with two rows present, the
      // new row gets 3.
      array[array.length - 1] = this.getRowCount() + 1;
    }

		addRow(array);
	}

	/**
	 * Create FilteredRelation<br>
	 * 
	 * @param line
	 */
	private void manageFilteredEnumeration(List<IGTPAttribute> line)
	{
		// Enumerations, multiple choices and filtered enumerations are all candidate parents,
		// keyed by type, so a later attribute of the same type replaces an earlier one. Each
		// filtered enumeration is then linked to the attribute whose type its constraint names as
		// parent, or an error is logged.
		if (A3DUtils.listNotNullOrEmpty(line))
		{
			Map<IGTPAttributeType, IGTPAttribute> potentialParent = new HashMap<IGTPAttributeType, IGTPAttribute>();
			Collection<IGTPAttribute> filteredChild = new HashSet<IGTPAttribute>();

			for (IGTPAttribute att : line)
			{
				if (att.getAttributeType().isEnumeration() || att.getAttributeType().isMultipleChoice()
						|| att.getAttributeType().isFilteredEnumeration())
				{
					potentialParent.put(att.getAttributeType(), att);
				}
				if (att.getAttributeType().isFilteredEnumeration())
				{
					filteredChild.add(att);
				}
			}

			// FILTERED CHILD
			if (A3DUtils.listNotNullOrEmpty(filteredChild))
			{
				IGTPAttributeType parent = null;

				for (IGTPAttribute child : filteredChild)
				{
					parent = child.getAttributeType().getConstraint().getParentAttributeType();

					if (potentialParent.containsKey(parent))
					{
						FilteredEnumerationManager.add(this.attribute, potentialParent.get(parent), child);
					} else
					{
						logger.error("Attribut parent introuvable (" + parent.getName() + ") de l'attribut enfant "
								+ child.getAttributeType().getName() + ".");
					}
				}
			}
		}
	}

	/**
	 * Update the child filtered enumeration value list if parent attribute value has changed<br>
	 * 
	 * @see javax.swing.table.DefaultTableModel#setValueAt(java.lang.Object, int, int)
	 */
	@Override
	public void setValueAt(Object aValue, int row, int column)
	{
		// The new value is stored first so that the child lookup and the recursive calls below see
		// the updated row.
		super.setValueAt(aValue, row, column);

		if ((aValue != null) && (aValue instanceof IGTPAttribute))
		{
			IGTPAttribute value = (IGTPAttribute) aValue;
			if (value.getAttributeType().isEnumeration() || value.getAttributeType().isMultipleChoice()
					|| value.getAttributeType().isFilteredEnumeration())
			{
				// FILTERED CHILD
				Collection<IGTPAttribute> childs = FilteredEnumerationManager.getChilds(this.attribute, value);
				if (A3DUtils.listNotNullOrEmpty(childs))
				{
					for (IGTPAttribute child : childs)
					{
						List<IGTPEnumValue> parentEnumLst = value.getValue().getLstEnumValue();

						// Allowed child values are the union of the constraint's values for each
						// selected parent value; a parent with no selection yields an empty set.
						Collection<IGTPEnumValue> childEnumLst = new HashSet<IGTPEnumValue>();

						List<IGTPEnumValue> tmp = null;

						if (A3DUtils.listNotNullOrEmpty(parentEnumLst))
						{
							for (IGTPEnumValue parentEnum : parentEnumLst)
							{
								tmp = child.getAttributeType().getConstraint().getLstEnumValue(parentEnum);
								if (tmp != null)
								{
									for (IGTPEnumValue enu : tmp)
									{
										childEnumLst.add(enu);
									}
								}
							}
						}

						// si les valeurs de l'enumeration ne changent pas, on ne fait rien
						if (A3DUtils.listNotNullOrEmpty(child.getValue().getLstEnumValue())
								&& childEnumLst.containsAll(child.getValue().getLstEnumValue()))
						{
							// Skips only this child; remaining children of this parent are still
							// processed when one child's selection is still allowed.
							continue;
						}

						// The child's column is found by object identity, scanning this row only.
						int idxCol = -1;
						for (int i = 0; i < this.getColumnCount(); i++)
						{
							if (this.getValueAt(row, i) == child)
							{
								idxCol = i;
								break;
							}
						}
						if (idxCol > -1)
						{
							// A necessary child with exactly one allowed value gets that value
							// selected; otherwise its selection is cleared. If the parent picks A
							// and the constraint maps A to {x}, a necessary child becomes x.
							if ((child.getAttributeType().isNecessary()) && (childEnumLst != null)
									&& (childEnumLst.size() == 1))
							{
								child.getValue().setLstEnumValue(childEnumLst);
							} else
							{
								child.getValue().setLstEnumValue(null);
							}

							// Recursing through setValueAt stores the child and, because a
							// filtered enumeration also counts as a parent, cascades the update to
							// its own children.
							setValueAt(child, row, idxCol);

						} else
						{
							logger.error("La colonne contenant l'énumération fille " + child.getAttributeType().getName()
									+ " est introuvable.");
						}
					}
				}
			}
		}
	}

	private CellStyle getCellStyle()
	{
		if (this.cellStyle == null)
		{
			this.cellStyle = new CellStyle();
		}
		return this.cellStyle;
	}

	/**
	 * Lazily builds the header style for the first column: a centered checkbox icon with empty
	 * text and a select-all tooltip.
	 */
	private CellStyle getCheckCellStyle()
	{
		if (this.checkCellStyle == null)
		{
			this.checkCellStyle = new CellStyle();

			this.checkCellStyle.setHorizontalAlignment(SwingConstants.CENTER);
			this.checkCellStyle.setVerticalAlignment(SwingConstants.CENTER);

			// Set checkBox Icon => select/deselect all
			final CheckBoxIcon icon = new CheckBoxIcon();
			this.checkCellStyle.setIcon(icon);
			this.checkCellStyle.setText(""); //$NON-NLS-1$
			this.checkCellStyle.setToolTipText("Tout cocher"); //$NON-NLS-1$
		}
		return this.checkCellStyle;
	}

	/**
	 * @return null if row don't exist<br>
	 *         a collection of line index which are empty
	 */
	public Collection<Integer> getEmptyRows()
	{
		// Rows are reported by 1-based number. A row counts as empty when no cell returned by
		// A3DTableFieldUtils.getRowAt has non-empty visible text, which includes a row with no
		// cells.
		if (getRowCount() > 0)
		{
			Collection<Integer> res = new ArrayList<Integer>();

			Collection<IGTPAttribute> cells = new ArrayList<IGTPAttribute>();

			for (int i = 0; i < getRowCount(); i++)
			{
				int index = i + 1;
				cells = A3DTableFieldUtils.getRowAt(this, !this.checkColumnVisible, !this.indexColumnVisible, i);

				boolean empty = true;

				for (IGTPAttribute cell : cells)
				{
					if ((cell.getValue() != null)
							&& A3DStringUtils.stringNotNullOrEmpty(cell.getValue().getVisibleAttributeValue()))
					{
						empty = false;
						break;
					}
				}
				if (empty)
				{
					res.add(index);
				}
			}
			return res;
		}
		return null;
	}

	/**
	 * @return null if row don't exist or no obligatory attribute
	 */
	public Map<Integer, Collection<IGTPAttribute>> getInvalidAttributes()
	{
		// The result is sorted by 1-based row number and holds only rows with at least one invalid
		// cell, so it is empty when every necessary cell is filled.
		if ((getRowCount() > 0) && this.containsObligatoryAttribute)
		{
			Map<Integer, Collection<IGTPAttribute>> res = new TreeMap<Integer, Collection<IGTPAttribute>>();

			Collection<IGTPAttribute> cells = null;

			for (int i = 0; i < getRowCount(); i++)
			{
				int index = i + 1;
				cells = A3DTableFieldUtils.getRowAt(this, !this.checkColumnVisible, !this.indexColumnVisible, i);

				for (IGTPAttribute cell : cells)
				{
					if (!isValidAttribute(cell))
					{
						if (!res.containsKey(index))
						{
							res.put(index, new ArrayList<IGTPAttribute>());
						}
						res.get(index).add(cell);
					}
				}
			}
			return res;
		}
		return null;
	}

	/**
	 * Non-necessary attributes are always valid. A necessary one needs non-empty value text, with
	 * duration values formatted through A3DDurationUtils first, and a null value makes it invalid.
	 */
	private boolean isValidAttribute(IGTPAttribute attribute)
	{
		final String val = attribute.getValue() != null ? (attribute.getAttributeType().isDuration() ? A3DDurationUtils
				.formatDureeFromBDD(attribute.getValue().getValue()) : attribute.getValue().getValue()) : null;

		return attribute.getAttributeType().isNecessary() ? A3DStringUtils.stringNotNullOrEmpty(val) : true;
	}

	private Map<Integer, Boolean> getCellEditableMap()
	{
		if (this.cellEditableMap == null)
		{
			this.cellEditableMap = new HashMap<Integer, Boolean>();
		}
		return this.cellEditableMap;
	}

	public void setEditable(boolean editable)
	{
		this.editable = editable;
	}

	/**
	 * @param column
	 *          index
	 * @param cellEditable
	 *          whether the column can be edited
	 */
	public void setEditableCell(int column, boolean cellEditable)
	{
		// Consulted by isCellEditable only while editable is true.
		getCellEditableMap().put(column, cellEditable);
	}

	@Override
	public ConverterContext getConverterContextAt(int rowIndex, int columnIndex)
	{
		final Object obj = super.getValueAt(rowIndex, columnIndex);

		if ((obj != null) && (obj instanceof IGTPAttribute))
		{
		}

		return super.getConverterContextAt(rowIndex, columnIndex);
	}

	/**
	 * Returns the EditorContext of an Editor. If null is returned, then there is no editor installed for this cell.
	 * 
	 * @param rowIndex
	 *          row index
	 * @param columnIndex
	 *          column index
	 */
	@Override
	public EditorContext getEditorContextAt(int rowIndex, int columnIndex)
	{
		// The checkbox column always uses the boolean checkbox editor, before its value is
		// inspected.
		if (this.checkColumnVisible && (columnIndex == 0))
		{
			return BooleanCheckBoxCellEditor.CONTEXT;
		}
		
		final Object obj = super.getValueAt(rowIndex, columnIndex);
		if ((obj != null) && (IGTPAttribute.class.isInstance(obj)))
		{
			final IGTPAttribute attribute = (IGTPAttribute) obj;

			// The editor is chosen from the attribute type code. Codes 6, 7 and 17 share the
			// enumeration editor, 15 depends on editable, and other codes or non-attribute cells
			// fall back to the default context.
			switch (attribute.getAttributeType().getTypeAsInt())
			{
			case 12:
				return UrlAttributeTableRenderer.CONTEXT;
			case 4:
				return MailTableCellEditor.CONTEXT;
			case 11:
				return StringTableCellEditor.CONTEXT;
			case 15:
			{
				return this.editable ? FileTableCellEditor.CONTEXT : FileReadOnlyTableCellEditor.CONTEXT;
			}
			case 2:
			{
				return DateChooserTableCellEditor.CONTEXT;
			}
			case 3:
			{
				return TimeTableCellEditor.CONTEXT;
			}
			case 6:
			case 7:
			case 17:
			{
				return EnumerationTableCellEditor.CONTEXT;
			}
			case 5:
			{
				return IntegerTableCellEditor.CONTEXT;
			}
			case 10:
			{
				return RealTableCellEditor.CONTEXT;
			}
			case 1:
			{
				return BooleanTableCellEditor.CONTEXT;
			}

			default:
				return super.getEditorContextAt(rowIndex, columnIndex);
			}
		}

		return super.getEditorContextAt(rowIndex, columnIndex);
	}

	@Override
	public Class<?> getCellClassAt(int rowIndex, int columnIndex)
	{
		// Reading a cell is guarded by the row count. When cells exist, the runtime class of the
		// value is reported, and a null cell falls back to the default.
		final Object obj = (getRowCount() > 0) ? super.getValueAt(rowIndex, columnIndex) : null;
		return (obj != null) ? obj.getClass() : super.getCellClassAt(rowIndex, columnIndex);
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		// Checks run in order: the checkbox column is always editable, the row-number column never
		// is, and then the editable flag decides.
		if (this.checkColumnVisible && (column == 0))
		{
			return true;
		}
    else if (this.indexColumnVisible && (column == this.getColumnCount() - 1)) {
      return false;
    } else if (this.editable)
		{
			// test if column is allowed to edit (defined in "editableMap")
			if (getCellEditableMap().containsKey(column))
			{
				// An entry set in initColumns takes precedence over the filtered-enumeration check
				// below.
				return getCellEditableMap().get(column);
			} else
			{
				// check if attribute exists
				final Object obj = super.getValueAt(row, column);
				if ((obj != null) && (IGTPAttribute.class.isInstance(obj)))
				{
					// A filtered enumeration stays locked while its registered parent has no
					// selected value, so a child can't be picked before its parent.
					final IGTPAttribute attribute = (IGTPAttribute) obj;

					// is filtered enumeration
					if (attribute.getAttributeType().isFilteredEnumeration())
					{
						// get filtered enumeration parent
						final IGTPAttribute parent = FilteredEnumerationManager.getParent(attribute);

						// is parent value empty?
						if ((parent.getValue() == null) || !A3DUtils.listNotNullOrEmpty(parent.getValue().getLstEnumValue()))
						{
							// not editable
							return false;
						}
					}
				}
				return super.isCellEditable(row, column);
			}
		} else
		{
			// check if attribute exists
			final Object obj = super.getValueAt(row, column);
			if ((obj != null) && (IGTPAttribute.class.isInstance(obj)))
			{
				final IGTPAttribute attribute = (IGTPAttribute) obj;
				// When editable is false only file cells stay editable, matching the read-only
				// file editor chosen in getEditorContextAt.
				if (attribute.getAttributeType().isFile())
				{
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * @param rowIndex
	 * @param columnIndex
	 * @return the cell style
	 */
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex)
	{
		// Every call reconfigures and returns the same CellStyle. Invalid attributes get a warning
		// overlay and the invalid colour; anything else gets a white background, the default
		// selection colour and no overlay.
		final Object object = getValueAt(rowIndex, columnIndex);
		if ((object != null) && (IGTPAttribute.class.isInstance(object)))
		{
			final IGTPAttribute at = (IGTPAttribute) object;

			final boolean validity = isValidAttribute(at);

			if (!validity)
			{
				getCellStyle().setOverlayCellPainter(new CellPainter() {
					@Override
          public void paint(Graphics g, Component component, int row, int column, Rectangle cellRect, Object value) {
						if (!validity)
						{
							final Icon icon = OverlayableIconsFactory.getImageIcon("icons/overlay_attention.png"); //$NON-NLS-1$
							// The icon sits at the cell's top right, 1 pixel in: a cell at x 100
							// with width 80 and a 16-pixel icon draws at x 163.
							icon.paintIcon(component, g, cellRect.x + cellRect.width - icon.getIconWidth() - 1, cellRect.y);
						}
					}
				});
			} else
			{
				getCellStyle().setOverlayCellPainter(null);
			}

			getCellStyle().setSelectionBackground(
					validity ? A3DTreeTableUtils.getSelectionBackground() : A3DTextField.COLOR_INVALID);
			getCellStyle().setBackground(validity ? Color.WHITE : A3DTextField.COLOR_INVALID);

		} else
		{
			getCellStyle().setOverlayCellPainter(null);

			getCellStyle().setSelectionBackground(A3DTreeTableUtils.getSelectionBackground());
			getCellStyle().setBackground(Color.WHITE);
		}

		return getCellStyle();
	}

	/**
	 * @see com.jidesoft.grid.StyleModel#isCellStyleOn()
	 */
	public boolean isCellStyleOn()
	{
		// Always true, turning on the per-cell styles from getCellStyleAt.
		return true;
	}

	/**
	 * Return 'Select All' checkbox if index is 0<br>
	 * Return null otherwise
	 * 
	 * @return CellStyle
	 * @see com.jidesoft.grid.HeaderStyleModel#getHeaderStyleAt(int, int)
	 */
	@Override
	public CellStyle getHeaderStyleAt(int rowIndex, int columnIndex)
	{
		// Only the first header gets the select-all checkbox style; every other header gets null.
		return (columnIndex == 0) ? getCheckCellStyle() : null;
	}

	/**
	 * @see com.jidesoft.grid.HeaderStyleModel#isHeaderStyleOn()
	 */
	@Override
	public boolean isHeaderStyleOn()
	{
		// Always true, so the style from getHeaderStyleAt is applied.
		return true;
	}
}
