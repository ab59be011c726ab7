package net.torlatix.viewer3d.ifc3d.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Viewer of indexed Color Dialog
 * 
 */
public class TableDialogEditColorSpacePanel extends JPanel implements IPalette {

	private static final long serialVersionUID = 8100344410858585276L;

	// CellEditor
	class ColorEditor extends DefaultCellEditor {
		private static final long serialVersionUID = 5493002856959475711L;
		Color currentColor = null;

		public ColorEditor(final JButton b) {
			super(new JCheckBox());
			this.editorComponent = b;
			this.setClickCountToStart(1);
			b.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					ColorEditor.this.fireEditingStopped();
				}
			});
		}

		/*
		 * @see javax.swing.CellEditor#stopCellEditing()
		 */
		@Override
		protected void fireEditingStopped() {
			super.fireEditingStopped();
		}

		@Override
		public Object getCellEditorValue() {
			return this.currentColor;
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int column) {

			((JButton) this.editorComponent).setText(value.toString());
			this.currentColor = (Color) value;
			return this.editorComponent;
		}

	}

	class ColorRenderer extends JLabel implements TableCellRenderer {

		private static final long serialVersionUID = -2333889835607775023L;

		Border unselectedBorder = null;
		Border selectedBorder = null;

		boolean isBordered = true;

		public ColorRenderer(boolean isBordered) {
			this.isBordered = isBordered;
			this.setOpaque(true);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object color, boolean isSelected, boolean hasFocus,
				int row, int column) {

			this.setBackground((Color) color);
			if (this.isBordered) {
				if (isSelected) {
					if (this.selectedBorder == null) {
						this.selectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table
								.getSelectionBackground());
					}
					this.setBorder(this.selectedBorder);
				} else {
					if (this.unselectedBorder == null) {
						this.unselectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table.getBackground());

					}
					this.setBorder(this.unselectedBorder);
				}
			}

			return this;
		}
	}

	// Data model
	class ColorTableModel extends AbstractTableModel {
		private static final long serialVersionUID = -6581911190608812707L;

		final String[] columnNames = { "Element", "Color", "Transparency", "Visible" };

		// Une ArrayList de 4 lignes que 50 lignes
		ArrayList<ArrayList<Object>> listData = new ArrayList<ArrayList<Object>>(50);

		public void init() {

		}

		// Add the table data
		protected void addDataToListData(Object[][] data) {

			this.listData.clear();
			for (int i = 0; i < data.length; i++) {
				ArrayList<Object> uneLigne = new ArrayList<Object>(4);
				uneLigne.add(data[i][0]);
				uneLigne.add(data[i][1]);
				uneLigne.add(data[i][2]);
				uneLigne.add(data[i][3]);

				this.listData.add(uneLigne);
			}
		}

		// Ajoute une ligne
		/**
		 * @param uneLigne
		 */
		public void addRowToModel(ArrayList<Object> uneLigne) {
			this.listData.add(uneLigne);
		}

		@SuppressWarnings("unchecked")
		@Override
		public Class<? extends Object> getColumnClass(int c) {
			return this.getValueAt(0, c).getClass();
		}

		@Override
		public int getColumnCount() {
			return this.columnNames.length;
		}

		@Override
		public String getColumnName(int col) {
			return this.columnNames[col];
		}

		/**
		 * @param name
		 * @return un numero de ligne
		 */
		public int getNumberRow(String name) {
			for (int i = 0; i < this.getRowCount(); i++) {
				if (name.equals(this.getValueAt(i, 0))) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public int getRowCount() {
			return this.listData.size();
		}

		// Obtient les donnes de la table a la position row,col
		@Override
		public Object getValueAt(int row, int col) {

			Object value = null;

			try {
				if (row < this.listData.size()) {
					value = this.listData.get(row).get(col);
				}
				return value;
			} catch (ArrayIndexOutOfBoundsException e) {
				return null;
			}

		}

		public void addRows(ArrayList<Object> row) {
			this.listData.add(row);
			// met a jour la table
			this.fireTableDataChanged();
		}

		public void removeRow(int[] row) {

			if (this.listData.isEmpty()) {
				return;
			}

			int[] sorted = row.clone();
			Arrays.sort(sorted);
			for (int i = sorted.length - 1; i >= 0; i--) {
				this.listData.remove(sorted[i]);
				// met a jour la table
				this.fireTableRowsDeleted(sorted[i], sorted[i]);
			}
		}

		/**
		 * Cheks if a cell of table is editable
		 * 
		 * @param row
		 * @param col
		 * @return TRUE or FALSE
		 */
		@Override
		public boolean isCellEditable(int row, int col) {
			// Note that the data/cell address is constant,
			// no matter where the cell appears onscreen.
			if (col < 0) {
				return false;
			} else {
				return true;
			}
		}

		// Affiche le Debug
		private void printDebugData() {
			int numRows = this.getRowCount();
			int numCols = this.getColumnCount();

			for (int i = 0; i < numRows; i++) {
				logger.debug("    row " + i + ":");
				for (int j = 0; j < numCols; j++) {
					logger.debug("  " + this.listData.get(i).get(j));
				}
			}
			logger.debug("--------------------------");
		}

		@Override
		public void setValueAt(Object value, int row, int col) {
			if (TableDialogEditColorSpacePanel.this.DEBUG) {
				logger.debug("Setting value at " + row + "," + col + " to " + value + " (an instance of "
						+ value.getClass() + ")");
			}

			this.listData.get(row).set(col, value);
			this.fireTableCellUpdated(row, col);
			if (TableDialogEditColorSpacePanel.this.DEBUG) {
				logger.debug("New value of data:");
				this.printDebugData();
			}
		}
	}

	private static final Logger logger = Logger.getLogger(TableDialogEditColorSpacePanel.class);
	//Classes that saveModel writes: the model, this panel and the Swing parts it holds, their values.
	private static final ObjectInputFilter MODEL_FILTER = ObjectInputFilter.Config.createFilter(
			"net.torlatix.viewer3d.ifc3d.awt.TableDialogEditColorSpacePanel*;java.lang.*;java.util.*;java.beans.*;java.awt.**;javax.swing.**;sun.swing.**;!*");

	private boolean DEBUG = false;

	private ColorTableModel myModel = null;

	private JTable table;

	// Create the table
	public TableDialogEditColorSpacePanel() {
		super();

		this.setLayout(new BorderLayout());

		this.myModel = new ColorTableModel();
		this.table = new JTable(this.myModel);
		this.myModel.init();
		this.table.setPreferredScrollableViewportSize(new Dimension(500, 70));
		JScrollPane scrollPane = new JScrollPane(this.table);

		this.setUpColorRenderer(this.table);
		this.setUpColorEditor(this.table);
		this.setUpIntegerEditor(this.table);

		// Add the table to panel
		this.add(scrollPane, BorderLayout.CENTER);

	}

	public JTable getTable() {
		return this.table;
	}

	/**
	 * @return table model
	 */
	public ColorTableModel getModel() {
		return this.myModel;
	}

	/** Reset the table model */
	public void resetModel() {
		this.myModel = new ColorTableModel();
		this.table.setModel(this.myModel);
	}

	public void addRow() {
		// Add a row to Table.Default elements
		ArrayList<Object> row = new ArrayList<Object>();
		row.add("Objet");
		row.add(new Color(0xBD, 0xC1, 0xA7));
		row.add(new Float(0.5));
		row.add(new Boolean(true));
		this.myModel.addRows(row);
	}

	// Get the color of type Element
	// @param name
	// @return la couleur
	@Override
	public Color getColor(String name) {

		String label = name.toLowerCase();

		int nbLine = this.myModel.getRowCount();
		for (int i = 0; i < nbLine; i++) {
			String spaceName = (String) this.myModel.getValueAt(i, 0);
			spaceName = spaceName.toLowerCase();
			int lastIndex = label.lastIndexOf(spaceName);
			if (lastIndex != -1) {
				return (Color) this.myModel.getValueAt(i, 1);
			}
		}

		return null;
	}

	public int getRowCount() {
		return this.myModel.getRowCount();
	}

	// gets Transparency of element
	// @param name
	// @return transparency
	@Override
	public float getTransparency(String name) {

		String label = name.toLowerCase();
		int nbLine = this.myModel.getRowCount();
		for (int i = 0; i < nbLine; i++) {
			String spaceName = (String) this.myModel.getValueAt(i, 0);
			spaceName = spaceName.toLowerCase();
			int lastIndex = label.lastIndexOf(spaceName);
			if (lastIndex != -1) {
				return (Float) this.myModel.getValueAt(i, 2);
			}
		}

		return -1;
	}

	/**
	 * @param row
	 * @param col
	 * @return un objet de la table a la position row,col
	 */
	public Object getValueAt(int row, int col) {
		return this.myModel.getValueAt(row, col);
	}

	/**
	 * gets visibilite of an element of table model
	 * 
	 * @param name
	 * @return visible or not
	 */
	@Override
	public boolean isVisible(String name) {

		String label = name.toLowerCase();
		int nbLine = this.myModel.getRowCount();
		for (int i = 0; i < nbLine; i++) {
			String spaceName = (String) this.myModel.getValueAt(i, 0);
			spaceName = spaceName.toLowerCase();
			int lastIndex = label.lastIndexOf(spaceName);
			if (lastIndex != -1) {
				return (Boolean) this.myModel.getValueAt(i, 3);
			}
		}

		return true;
	}

	// loads a model from a file
	// @param file
	// The model
	@Override
	public void loadModel(final File file) throws FileNotFoundException, IOException, ClassNotFoundException {
		FileInputStream in = new FileInputStream(file);
		ObjectInputStream s = new ObjectInputStream(in);
		s.setObjectInputFilter(MODEL_FILTER);
		this.myModel = (ColorTableModel) (s.readObject());
		s.close();
		this.table.setModel(this.myModel);
	}

	public void propertyChange(PropertyChangeEvent evt) {

	}

	/**
	 * 
	 * @param file
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	@Override
	public void saveModel(final File file) throws FileNotFoundException, IOException {
		FileOutputStream out = new FileOutputStream(file);
		ObjectOutputStream s = new ObjectOutputStream(out);
		s.writeObject(this.myModel);
		s.flush();
		s.close();

	}

	// Set up the editor for the Color cells.
	// @param table
	private void setUpColorEditor(JTable table) {
		// First, set up the button that brings up the dialog.
		final JButton button = new JButton("") {
			private static final long serialVersionUID = -5405985623271524067L;

			@Override
			public void setText(String s) {
				// Button never shows text - only color.
			}
		};
		button.setBackground(Color.white);
		button.setBorderPainted(false);
		button.setMargin(new Insets(0, 0, 0, 0));

		// Now create an editor to encapsulate the button, and
		// set it up as the editor for all Color cells.
		final ColorEditor colorEditor = new ColorEditor(button);
		table.setDefaultEditor(Color.class, colorEditor);

		// Set up the dialog that the button brings up.
		final JColorChooser colorChooser = new JColorChooser();
		ActionListener okListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				colorEditor.currentColor = colorChooser.getColor();
			}
		};

		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JDialog dialog = JColorChooser.createDialog(button, "Pick a Color", true, // modal
						colorChooser, okListener, // OK button
						null);
				dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				dialog.pack();
				button.setBackground(colorEditor.currentColor);
				colorChooser.setColor(colorEditor.currentColor);
				dialog.setVisible(true);

			}
		});

	}

	// Set up the renderer for the Color cells.
	private void setUpColorRenderer(JTable table) {
		table.setDefaultRenderer(Color.class, new ColorRenderer(true));

	}

	// Set up the editor for the integer cells.
	// @param table
	private void setUpIntegerEditor(JTable table) {
		final WholeNumberField integerField = new WholeNumberField(0, 5);
		integerField.setHorizontalAlignment(SwingConstants.RIGHT);

		DefaultCellEditor integerEditor = new DefaultCellEditor(integerField) {

			private static final long serialVersionUID = 3038305173263921313L;

			@Override
			public Object getCellEditorValue() {
				return new Integer(integerField.getValue());
			}
		};

		table.setDefaultEditor(Integer.class, integerEditor);

	}
}
