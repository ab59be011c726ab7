/*
 * A panel that edits rows of {name, Color, Float transparency, Boolean visible} in a JTable and
 * answers IPalette queries from them. getColor, getTransparency and isVisible look a name up with
 * getMatchingRow and fall back to fixed defaults when no row matches. saveModel and loadModel
 * write and read the whole table model with Java serialization, and a load replaces the model
 * under both the table and the lookups. ColorRenderer and ColorEditor handle the Color column.
 */
package net.torlatix.viewer3d.engine.gui.appearance;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.vecmath.Color3f;

import net.torlatix.viewer3d.engine.appearance.IPalette;

/**
 * Panel with a table to edit the color, transparency and visibility of the
 * spaces. A row applies to every item whose name contains the row's name
 * (case ignored). The table starts empty; rows come from a loaded model.
 */
public class TableDialogEditColorSpacePanel extends JPanel implements IPalette {

	private static final long serialVersionUID = 1L;

	/**
	 * Replaced by loadModel; every query goes through this field, so the queries follow the loaded
	 * model.
	 */
	private ColorTableModel myModel;

	private JTable table;

	public TableDialogEditColorSpacePanel() {
		this(new Object[0][]);
	}

	/**
	 * @param defaultRows
	 *            rows of {name, Color, Float transparency, Boolean visible}
	 */
	protected TableDialogEditColorSpacePanel(Object[][] defaultRows) {
		super();
		setLayout(new BorderLayout());

		myModel = new ColorTableModel(defaultRows);
		table = new JTable(myModel);
		table.setPreferredScrollableViewportSize(new Dimension(500, 70));
		// These apply to column 1 only because the model's getColumnClass returns Color.class for
		// it.
		table.setDefaultRenderer(Color.class, new ColorRenderer());
		table.setDefaultEditor(Color.class, new ColorEditor());

		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	public void saveModel(File fich) throws FileNotFoundException, IOException {
		ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(fich));
		oos.writeObject(myModel);
		oos.flush();
		oos.close();
	}

	public void loadModel(File fich) throws FileNotFoundException,
			IOException, ClassNotFoundException {
		ObjectInputStream ois = new ObjectInputStream(new FileInputStream(fich));
		myModel = (ColorTableModel) ois.readObject();
		ois.close();
		// The table's Color renderer and editor stay registered, so a loaded model displays and
		// edits the same way.
		table.setModel(myModel);
	}

	public int getRowCount() {
		return myModel.getRowCount();
	}

	public Object getValueAt(int row, int col) {
		return myModel.getValueAt(row, col);
	}

	/**
	 * Returns null both when no row matches and when the matching row has no color.
	 */
	public Color3f getColor(String name) {
		int row = myModel.getMatchingRow(name);
		if (row == -1 || myModel.getValueAt(row, 1) == null)
			return null;
		return new Color3f((Color) myModel.getValueAt(row, 1));
	}

	public float getTransparency(String name) {
		int row = myModel.getMatchingRow(name);
		// No matching row means transparency 1f.
		if (row == -1)
			return 1f;
		return ((Float) myModel.getValueAt(row, 2)).floatValue();
	}

	public boolean isVisible(String name) {
		int row = myModel.getMatchingRow(name);
		// No matching row means visible.
		if (row == -1)
			return true;
		return ((Boolean) myModel.getValueAt(row, 3)).booleanValue();
	}

	// Rows of {name, Color, Float transparency, Boolean visible}
	static class ColorTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		private static final Class<?>[] columnClasses = { String.class,
				Color.class, Float.class, Boolean.class };

		final String[] columnNames = { "Element", "Color", "Transparency",
				"Visible" };

		final ArrayList<Object[]> data = new ArrayList<Object[]>();

		ColorTableModel(Object[][] rows) {
			// Each row array is cloned, so cell edits do not write into the caller's arrays; the
			// cell objects themselves are shared.
			for (Object[] row : rows)
				data.add(row.clone());
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public int getRowCount() {
			return data.size();
		}

		public String getColumnName(int col) {
			return columnNames[col];
		}

		public Class<?> getColumnClass(int c) {
			return columnClasses[c];
		}

		/**
		 * An out-of-range row gives null instead of an exception; the column is not checked.
		 */
		public Object getValueAt(int row, int col) {
			if (row < 0 || row >= data.size())
				return null;
			return data.get(row)[col];
		}

		/**
		 * Column 0, the name used for matching, cannot be edited in the table.
		 */
		public boolean isCellEditable(int row, int col) {
			return col > 0;
		}

		public void setValueAt(Object value, int row, int col) {
			data.get(row)[col] = value;
			// Firing the update makes the table repaint the edited cell.
			fireTableCellUpdated(row, col);
		}

		/** First row whose name is contained in the given name, case ignored; -1 if none */
		int getMatchingRow(String name) {
			// The row order decides between overlapping names. With the equipment rows, "Table de
			// chevet" matches Chevet (row 5) before Table (row 14). A row with an empty name
			// matches every name.
			String label = name.toLowerCase();
			for (int i = 0; i < data.size(); i++) {
				String rowName = (String) data.get(i)[0];
				if (label.contains(rowName.toLowerCase()))
					return i;
			}
			return -1;
		}
	}

	// Color cells are shown as their color
	static class ColorRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table,
				Object color, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// Passing null as the value draws no text, so the cell shows only the background set
			// next.
			super.getTableCellRendererComponent(table, null, isSelected,
					hasFocus, row, column);
			setBackground((Color) color);
			return this;
		}
	}

	// Color cells are edited with a color chooser
	class ColorEditor extends AbstractCellEditor implements TableCellEditor,
			ActionListener {
		private static final long serialVersionUID = 1L;

		private final JButton button = new JButton();

		private Color currentColor;

		ColorEditor() {
			button.setBorderPainted(false);
			button.addActionListener(this);
		}

		/**
		 * Cancelling the chooser keeps the previous color. Editing stops in both cases, so the
		 * table writes getCellEditorValue back through setValueAt.
		 */
		public void actionPerformed(ActionEvent e) {
			Color chosen = JColorChooser.showDialog(button, "Pick a Color",
					currentColor);
			if (chosen != null)
				currentColor = chosen;
			fireEditingStopped();
		}

		public Object getCellEditorValue() {
			return currentColor;
		}

		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			currentColor = (Color) value;
			button.setBackground(currentColor);
			return button;
		}
	}
}
