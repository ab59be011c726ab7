package net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser.datamodel;

import com.jidesoft.grid.TreeTableModel;

import java.util.List;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser.nodes.FileRow;

/**
 * Tree table model of the file browser: a check box column, the file name and the file size.
 */
public class FileSystemTableModel extends TreeTableModel<FileRow> {

	private static final long serialVersionUID = -2760497271349474455L;

	/**
	 * The order must match the column indices the browser panel configures: 0 check box, 1 name, 2
	 * size.
	 */
	private static final String[] COLUMN_NAMES = { "", "Nom", "Taille" };

	public FileSystemTableModel(List<FileRow> rows) {
		super(rows);
	}

	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return Boolean.class;
		case 1:
			return FileRow.class;
		default:
			// Every index past 1 reports Long, the size column.
			return Long.class;
		}
	}
}
