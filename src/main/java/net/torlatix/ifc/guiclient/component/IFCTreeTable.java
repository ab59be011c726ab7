package net.torlatix.ifc.guiclient.component;

import com.jidesoft.grid.TreeTable;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableCellRenderer;

import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.ifc.guiclient.IfcTreeNode;
import net.torlatix.ifc.guiclient.component.model.IFCTreeTableModel;
import net.torlatix.ifc.guiclient.component.renderer.IFCPropertiesRowLeafRenderer;
import net.torlatix.ifc.guiclient.component.row.IFCPropertiesRow;

/**
 * <p>JTable.</p>
 *
 */
public class IFCTreeTable extends TreeTable {

	private static final long serialVersionUID = -6444477459449033413L;

	private TableCellRenderer ifcCellRenderer = null;

	/**
	 * <p>Crée un nouveau JTreeTable.</p>
	 *
	 * @param oldMemoryModel old MemoryModel
	 */
	public IFCTreeTable(final MemoryModel oldMemoryModel) {

		super();

		setRowHeight(18);

		setShowTreeLines(true);
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));
		// Expanding or collapsing a node leaves the current selection unchanged.
		setSelectRowWhenToggling(false); // keep selected row when user is toggling
		setSortable(false);

		/** Init Model */
		setOldTreeTableModel(oldMemoryModel);

	}

	/**
	 * <p>Set TreeTableModel from old Memory.</p>
	 *
	 * @param oldMemoryModel MemoryModel
	 * @param expandedObject expendedObject by default
	 */
	public void setOldTreeTableModel(final MemoryModel oldMemoryModel, Object expandedObject) {

		List<IFCPropertiesRow> rootList = new ArrayList<IFCPropertiesRow>();
		rootList.add(new IFCPropertiesRow(new IfcTreeNode(oldMemoryModel, expandedObject)));

		/** Complete model */
		setModel(new IFCTreeTableModel(rootList));

		// The column renderer is set again after each setModel call, because a new model rebuilds
		// the column model.
		getColumnModel().getColumn(0).setCellRenderer(getIfcCellRenderer());

	}

	/**
	 * <p>Set TreeTableModel from old Memory.</p>
	 *
	 * @param oldMemoryModel old MemoryModel
	 */
	public void setOldTreeTableModel(final MemoryModel oldMemoryModel) {

		setOldTreeTableModel(oldMemoryModel, null);

	}

	/**
	 * <p>Get renderer.</p>
	 *
	 * @return cell renderer
	 */
	public TableCellRenderer getIfcCellRenderer() {

		if (ifcCellRenderer == null) {
			ifcCellRenderer = new IFCPropertiesRowLeafRenderer();
		}

		return ifcCellRenderer;

	}

}
