/*
 * Builds a Swing panel that stacks a quick filter field, a scrollable hierarchical color table
 * with an auto-filter header, and a checkbox. The table, header and filter field are created
 * lazily by getters that call one another, so whichever getter runs first builds the others.
 * changeColorDataModel wraps a model, routes it through the filter field into the table and
 * listens for changes to refresh a three-state checkbox icon in the header of column 0. Clicking
 * that icon writes one boolean into column 0 of every row, which fires the listener again.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable;

import com.jidesoft.grid.AutoFilterBox;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.CellStyleTableHeader;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.icons.CheckBoxIcon;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.model.A3DEngineColorHierarchicalTableModel;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;

public class A3DEngineColorHierachicalPanel extends JPanel {

	private static final long serialVersionUID = -1375103517608236179L;

	/** The jscrollPane for the jtable. */
	private JScrollPane tableScrollPane;

	/** The panel for the filtering option. */
	private QuickTableFilterField quickTableFilterField;

	/** The jTable for the styles association. */
	private A3DEngineColorHierarchicalTable colorHierarchicalTable;

	private AutoFilterTableHeader tableHeader;

	private JCheckBox allStylesCheckBox;

	/**
	 * Constructor.
	 */
	public A3DEngineColorHierachicalPanel() {
		// Running from the constructor means every lazily built component exists as soon as the
		// panel does.
		initUI();
	}

	/**
	 * Init the components and the data models.
	 */
	protected void initUI() {
		// Add the filter field, the table and the checkbox.
		setLayout(new GridBagLayout());
		// Components are added top to bottom: filter field, table scroll pane, then checkbox.
		add(getQuickTableFilterField(),
				A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, 2, 10, 0.0D, 0.0D));
		add(getTableScrollPane(),
				A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, 1, 10, 1.0D, 1.0D));
        add(getAllStylesCheckBox(),
                A3DUtils.createGridBagConstraint(0, 2, 0, 0, 0, 0, 10));
	}

	/**
	 * Change the color data model.
	 * 
	 * @param dataModel the data model.
	 */
	public void changeColorDataModel(A3DEngineColorHierarchicalTableModel dataModel) {
		// The listener sits on the raw model, so any change there, including the header click
		// loop, refreshes the header icon; each call adds another listener.
		dataModel.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				manageDisplayTableChanged(e);
			}
		});
		// Order matters: the filter field gets the sortable wrapper first, then the table takes
		// the filter's display model so filtering and sorting shape what is shown, and renderers
		// are reinstalled after setModel.
		getQuickTableFilterField().setTableModel(new SortableTableModel(dataModel));
		getColorHierarchicalTable().setModel(getQuickTableFilterField().getDisplayTableModel());
		getColorHierarchicalTable().initRenderers();
	}

	/**
	 * Manage the event on the display table.
	 */
	private void manageDisplayTableChanged(TableModelEvent e) {
		refreshCheckboxHeader();
	}

	/**
	 * Refresh the checkbox header.
	 */
	private void refreshCheckboxHeader() {
		// Compute all the field selection states.
		int viewColumn = getColorHierarchicalTable().convertColumnIndexToView(0);
		// A negative index means model column 0 is not in the view, so there is nothing to read.
		if (viewColumn < 0) {
			return;
		}
		boolean hasUnselected = false;
		boolean hasSelected = false;
		// Only rows visible after filtering are scanned, and the loop stops once both values are
		// seen; rows true, false give mixed at the second row.
		for (int row = 0; row < getColorHierarchicalTable().getRowCount(); row++) {
			Object value = getColorHierarchicalTable().getValueAt(row, viewColumn);
			if (value instanceof Boolean) {
				if ((Boolean) value) {
					hasSelected = true;
				} else {
					hasUnselected = true;
				}
				if (hasSelected && hasUnselected) {
					break;
				}
			}
		}
		// 0: unselected, 1: selected, 2: mixed.
		int state = 0;
		if (hasSelected && hasUnselected) {
			state = 2;
		} else if (hasSelected) {
			state = 1;
		}
		// The icon is updated only if header style (0, 0) of the raw model carries a CheckBoxIcon.
		CellStyle style = ((HeaderStyleModel) getStylesDataModel()).getHeaderStyleAt(0, 0);
		if (style.getIcon() instanceof CheckBoxIcon) {
			((CheckBoxIcon) style.getIcon()).setState(state);
			getTableHeader().repaint();
		}
	}

	/**
	 * Manage the mouse clicked event on the table header.
	 * 
	 * @param e the mouse clicked event.
	 */
	private void manageHeaderMouseClicked(MouseEvent e) {
		// Called from mouseReleased; only left-button releases on a CellStyleTableHeader are
		// handled.
		if (e.getSource() instanceof CellStyleTableHeader && SwingUtilities.isLeftMouseButton(e)) {
			CellStyleTableHeader header = (CellStyleTableHeader) e.getSource();
			Point p = e.getPoint();
			TableColumnModel columnModel = header.getColumnModel();
			// This view index is used both for the bounds check and for getHeaderRect.
			int index = header.originalColumnAtPoint(p);
			if (header.getTable() != null && index >= 0 && index < columnModel.getColumnCount()) {
				TableModel actualTableModel = TableModelWrapperUtils.getActualTableModel(header.getTable().getModel(),
						HeaderStyleModel.class);
				if (actualTableModel instanceof HeaderStyleModel) {
					if (((HeaderStyleModel) actualTableModel).isHeaderStyleOn()) {
						// Maps the view column through the sort and filter wrappers to the column
						// of the model that holds header styles.
						int actualColumnIndex = TableModelWrapperUtils.getActualColumnAt(header.getTable().getModel(),
								header.getTable().convertColumnIndexToModel(index), actualTableModel);
						// A nested header keeps its styles on the bottom row, otherwise row 0.
						int rowIndex = (Object) header instanceof NestedTableHeader
								? ((NestedTableHeader) (Object) header).getRowCount() - 1 : 0;
						CellStyle style = ((HeaderStyleModel) actualTableModel).getHeaderStyleAt(rowIndex,
								actualColumnIndex);

						Rectangle headerRect = header.getHeaderRect(index);
						// The icon is taken as centered in the header cell; a rect at x 100, width
						// 80 gives center 140, so a 16-pixel icon accepts x from 132 to 148.
						Point centerPoint = new Point(headerRect.x + headerRect.width / 2,
								headerRect.y + headerRect.height / 2);

						if (style != null && style.getIcon() instanceof CheckBoxIcon
								&& p.x >= centerPoint.x - style.getIcon().getIconWidth() / 2
								&& p.x <= centerPoint.x + style.getIcon().getIconWidth() / 2
								&& p.y >= centerPoint.y - style.getIcon().getIconHeight() / 2
								&& p.y <= centerPoint.y + style.getIcon().getIconHeight() / 2) {
							int state = ((CheckBoxIcon) style.getIcon()).getState();
							// 0: unselected, 1: selected, 2: mixed.
							if (state == 0 || state == 2) {
								state = 1;
							} else if (state == 1) {
								state = 0;
							}
							((CheckBoxIcon) style.getIcon()).setState(state);
							// Writes go to every row of the raw model, including rows hidden by
							// the filter, unlike the refresh, which reads only visible rows.
							for (int row = 0; row < getStylesDataModel().getRowCount(); row++) {
								getStylesDataModel().setValueAt(state == 1, row, 0);
							}
							// Consuming marks the click handled for listeners that run after this
							// one.
							e.consume();
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the styles analysis data model.
	 * 
	 * @return the styles analysis data model.
	 */
	public A3DEngineColorHierarchicalTableModel getStylesDataModel() {
		// Casts the filter field's table model to SortableTableModel, so this works only after
		// changeColorDataModel has installed one.
		return (A3DEngineColorHierarchicalTableModel) ((SortableTableModel) getQuickTableFilterField()
				.getTableModel()).getActualModel();
	}

	/**
	 * Returns the jTable for the styles association.
	 * 
	 * @return the jTable for the styles association.
	 */
	public A3DEngineColorHierarchicalTable getColorHierarchicalTable() {
		if (colorHierarchicalTable == null) {
			colorHierarchicalTable = new A3DEngineColorHierarchicalTable();
			// The field is assigned before the header is built, so the header constructor's call
			// back into this getter returns this table instead of recursing.
			colorHierarchicalTable.setTableHeader(getTableHeader());
		}
		return colorHierarchicalTable;
	}

	/**
	 * Returns the JScrollPane for the table.
	 * 
	 * @return the JScrollPane for the table.
	 */
	public JScrollPane getTableScrollPane() {
		if (tableScrollPane == null) {
			tableScrollPane = new JScrollPane(getColorHierarchicalTable());
		}
		return tableScrollPane;
	}

	/**
	 * Returns the field used to filter the table.
	 * 
	 * @return the field used to filter the table.
	 */
	public QuickTableFilterField getQuickTableFilterField() {
		if (quickTableFilterField == null) {
			quickTableFilterField = new QuickTableFilterField();
			quickTableFilterField.setTable(getColorHierarchicalTable());
		}
		return quickTableFilterField;
	}

	/**
	 * Returns the autofilter table header.
	 * 
	 * @return the autofilter table header.
	 */
	protected AutoFilterTableHeader getTableHeader() {
		if (tableHeader == null) {
			// The subclass turns off custom filters in every auto-filter box the header creates.
			tableHeader = new AutoFilterTableHeader(getColorHierarchicalTable()) {
				private static final long serialVersionUID = -8701347950382982948L;

				@Override
				protected void customizeAutoFilterBox(AutoFilterBox autoFilterBox) {
					super.customizeAutoFilterBox(autoFilterBox);
					autoFilterBox.setAllowCustomFilter(false);
				}
			};
			tableHeader.setShowFilterName(true);
			tableHeader.setShowFilterIcon(true);
			tableHeader.setShowFilterNameAsToolTip(true);
			tableHeader.setAllowMultipleValues(true);
			// Inserted at position 0 so it runs before the header's own listeners; clicks are
			// ignored and handling happens on release.
			JideSwingUtilities.insertMouseListener(tableHeader, new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
				}

				@Override
				public void mouseReleased(MouseEvent e) {
					manageHeaderMouseClicked(e);
				}
			}, 0);
		}
		return tableHeader;
	}

	public JCheckBox getAllStylesCheckBox() {
        if (allStylesCheckBox == null) {
            // The label comes from a resource key; this class attaches no listener to the
            // checkbox.
            allStylesCheckBox = new JCheckBox(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable.massive"));
        }
        return allStylesCheckBox;
    }}
