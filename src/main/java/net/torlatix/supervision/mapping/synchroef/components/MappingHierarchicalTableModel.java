package net.torlatix.supervision.mapping.synchroef.components;

import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.HierarchicalTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.supervision.mapping.synchroef.graphics.PanelTraitement;

/**
 * Rows of the energy synchronisation mapping: one per object type, with its settings panel as the
 * row's child.
 */
public class MappingHierarchicalTableModel extends DefaultContextSensitiveTableModel implements HierarchicalTableModel {

	private static final long serialVersionUID = -2208370127536254807L;

	/** settings panel of each row */
	private final List<JPanel> rows = new ArrayList<JPanel>();

	/**
	 * The table rows and this list must stay parallel: list index i holds the child panel of table
	 * row i, so both are always added together.
	 */
	public void addNewRow(JPanel p, Object[] obj) {
		addRow(obj);
		rows.add(p);
	}

	/**
	 * The panel goes first; an out-of-range row throws there and leaves the table unchanged.
	 */
	public void remove(int row) {
		rows.remove(row);
		removeRow(row);
	}

	/** Removes the row of the object type. */
	public void remove(IGTPObjectType obj) {
		int row = getRowFromObject(obj);
		if (row != -1) {
			remove(row);
		}
	}

	public Object getChildValueAt(int row) {
		return (row >= 0 && row < rows.size()) ? rows.get(row) : null;
	}

	public boolean hasChild(int row) {
		return true;
	}

	public boolean isExpandable(int row) {
		return true;
	}

	public boolean isHierarchical(int row) {
		return true;
	}

	/** @return the row of the object type, or -1 */
	public int getRowFromObject(IGTPObjectType obj) {
		for (int i = 0; i < rows.size(); i++) {
			// Matches by reference; rows whose panel is not a PanelTraitement never match.
			if (rows.get(i) instanceof PanelTraitement && ((PanelTraitement) rows.get(i)).getObjectType() == obj) {
				return i;
			}
		}
		return -1;
	}

	public boolean isObjectTypeAdded(IGTPObjectType obj) {
		return getRowFromObject(obj) != -1;
	}

	public List<JPanel> getRows() {
		return rows;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
