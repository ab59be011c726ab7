/*
 * Shows a table of element types, each row holding a display color, a transparency value and a
 * visibility flag, and answers lookups by type name from that table. An inner table model holds
 * the default rows. Each lookup finds the row whose first column equals the given name, reads
 * column 1, 2 or 3, and falls back to null, 1.0 or true when no row matches. The constructor
 * registers a bordered color renderer, a button editor that opens a modal color chooser, and an
 * integer editor. saveModel and loadModel write and read the whole model by Java serialization,
 * and loading moves the table onto the new model.
 */
package net.torlatix.viewer3d.engine.gui.appearance;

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
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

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
import javax.vecmath.Color3f;

import net.torlatix.viewer3d.config.Messages;
import net.torlatix.viewer3d.engine.appearance.IPalette;
import net.torlatix.viewer3d.ifc3d.awt.WholeNumberField;

/**
 * Panel with a table to edit the color, transparency and visibility of each
 * element type.
 * 
 */
public class TableDialogEditColorElementPanel extends JPanel implements
		IPalette {

	private static final long serialVersionUID = 1L;

	/**
	 * When true, each setValueAt on the model prints the change and then the whole table to
	 * standard output.
	 */
	private boolean DEBUG = false;

	/**
	 * Holds every row the lookups read. loadModel replaces it and reattaches it to the table, so
	 * it does not stay fixed for the panel's life.
	 */
	private ColorTableModel myModel = new ColorTableModel();

	private JTable table;

	public TableDialogEditColorElementPanel() {
		super();

		setLayout(new BorderLayout());

		table = new JTable(myModel);
		table.setPreferredScrollableViewportSize(new Dimension(500, 70));

		// Create the scroll pane and add the table to it.
		JScrollPane scrollPane = new JScrollPane(table);

		// Renderers and editors are registered by column class on the table, not on the model, so
		// they still apply after loadModel swaps in another model.
		setUpColorRenderer(table);
		setUpColorEditor(table);
		setUpIntegerEditor(table);

		// And this panel
		add(scrollPane, BorderLayout.CENTER);

	}

	/**
	 * Writes the model, its data array and any edits included, as one serialized object that
	 * loadModel can read back. An existing file is overwritten.
	 */
	public void saveModel(File fich) throws FileNotFoundException, IOException {
		FileOutputStream ostream = new FileOutputStream(fich);
		ObjectOutputStream oos = new ObjectOutputStream(ostream);
		oos.writeObject(myModel);
		oos.flush();
		oos.close();
	}

	public void loadModel(File fich) throws FileNotFoundException,
			IOException, ClassNotFoundException {

		FileInputStream istream = new FileInputStream(fich);
		ObjectInputStream ois = new ObjectInputStream(istream);
		// The object read must be a ColorTableModel. Row names come from the file as they were
		// saved, so later lookups match those names, not the current Messages text.
		myModel = (ColorTableModel) ois.readObject();
		ois.close();
		// Without setModel the table would go on showing and editing the old model while the
		// lookups read the new one.
		table.setModel(myModel);

	}

	/**
	 * Counts the rows of the current model, which after loadModel is the loaded one.
	 */
	public int getRowCount() {
		return myModel.getRowCount();
	}

	public Object getValueAt(int row, int col) {
		return myModel.getValueAt(row, col);
	}

	/**
	 * For an unknown name, getNumberRow gives -1 and the model's getValueAt catches the bad index
	 * and returns null, so this returns null. Otherwise the AWT Color in column 1 is converted to
	 * a Color3f.
	 */
	public Color3f getColor(String typeIfc) {
		// On prend que la couleur
		Color ctemp = (Color) myModel.getValueAt(myModel.getNumberRow(typeIfc),
				1);
		if (ctemp != null)
			return new Color3f(ctemp);
		else
			return null;
	}

	public float getTransparency(String typeIfc) {

		// Column 2 holds a Float. For example, the WINDOW row name is found at row 16 and gives
		// 0.4. An unknown name makes getValueAt return null, and unboxing that throws the
		// NullPointerException caught below, so the result is 1.0. A null name throws inside
		// getNumberRow and ends the same way.
		try {
			return ((Float) myModel.getValueAt(myModel.getNumberRow(typeIfc), 2))
					.floatValue();
		}
		catch (NullPointerException npe) {
			return (float) 1.0;
		}

	}

	public boolean isVisible(String typeIfc) {

		// Same lookup on column 3, falling back to true for an unknown or null name. Among the
		// default rows, only BOUNDINGBOX and OPENINGELEMENT start as false.
		try {
			return ((Boolean) myModel.getValueAt(myModel.getNumberRow(typeIfc),
					3)).booleanValue();
		}
		catch (NullPointerException npe) {
			return true;
		}
	}

	// Default color, transparency and visibility of each element type
	class ColorTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		/**
		 * Column order is fixed as name, color, transparency, visibility. getColor,
		 * getTransparency, isVisible and setTransparency read these columns by index and cast
		 * them.
		 */
		final String[] columnNames = {
				Messages.getString("TableDialogEditColorElementPanel.Element"), //$NON-NLS-1$
				Messages.getString("TableDialogEditColorElementPanel.Couleur"), //$NON-NLS-1$
				Messages.getString("TableDialogEditColorElementPanel.Transparence"), //$NON-NLS-1$
				Messages.getString("TableDialogEditColorElementPanel.Visible") }; //$NON-NLS-1$

		/**
		 * Row 0 sets each column's class through getColumnClass, so every cell of the first row
		 * must be non-null and of its column's type. Column 0 holds the localized texts from
		 * Messages, and lookups compare against that exact text. The array reference is final, but
		 * setValueAt overwrites its cells.
		 */
		final Object[][] data = {
				{
						Messages
								.getString("TableDialogEditColorElementPanel.ANNOTATION"), new Color(0xcc, 0x66, 0xff), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.ENERGYCONVERSIONDEVICE"), new Color(141, 141, 141), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.RAILING"), new Color(122, 163, 126), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.FOOTING"), new Color(114, 174, 200), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.BOUNDINGBOX"), new Color(127, 127, 190), new Float(0.5), new Boolean(false) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.MECHANICALFASTENER"), new Color(153, 102, 10), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.COLUMN"), new Color(166, 166, 166), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.CouleurFond"), new Color(0, 0, 0), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.SLAB"), new Color(244, 211, 146), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.EQUIPMENTELEMENT"), new Color(44, 211, 146), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.DISTRIBUTIONCONTROLELEMENT"), new Color(244, 211, 106), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.BUILDINGELEMENTPROXY"), new Color(181, 163, 110), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.BUILDINGELEMENTPART"), new Color(251, 213, 177), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.STAIR"), new Color(232, 187, 120), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.STAIRFLIGHT"), new Color(180, 187, 118), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.SPACE"), new Color(239, 94, 97), new Float(0.2), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.WINDOW"), new Color(76, 111, 242), new Float(0.4), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.FURNISHINGELEMENT"), new Color(25, 99, 143), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.GRID"), new Color(102, 102, 255), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.FLOWMOVINGDEVICE"), new Color(51, 170, 100), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.FLOWTERMINAL"), new Color(114, 174, 233), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.MEMBER"), new Color(143, 200, 99), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.WALL"), new Color(200, 197, 197), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.CURTAINWALL"), new Color(94, 143, 118), new Float(0.7), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.OPENINGELEMENT"), new Color(250, 94, 94), new Float(1), new Boolean(false) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.FLOWFITTING"), new Color(51, 170, 255), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.PILE"), new Color(211, 200, 94), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.COVERING"), new Color(150, 143, 118), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.PLATE"), new Color(250, 200, 94), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.ELECTRICDISTRIBUTIONPOINT"), new Color(200, 167, 137), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.DOOR"), new Color(122, 167, 137), new Float(0.6), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.BEAM"), new Color(204, 204, 204), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.RAMP"), new Color(255, 204, 102), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.RAMPFLIGHT"), new Color(208, 181, 151), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.FLOWCONTROLLER"), new Color(51, 153, 255), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.SITE"), new Color(197, 210, 231), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.FLOWSTORAGEDEVICE"), new Color(107, 210, 31), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.ROOF"), new Color(250, 135, 135), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.FLOWTREATMENTDEVICE"), new Color(250, 105, 135), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				{
						Messages
								.getString("TableDialogEditColorElementPanel.FLOWSEGMENT"), new Color(51, 204, 255), new Float(1), new Boolean(true) }, //$NON-NLS-1$
				};

		public int getColumnCount() {
			return columnNames.length;
		}

		public int getRowCount() {
			return data.length;
		}

		public String getColumnName(int col) {
			return columnNames[col];
		}

		/**
		 * Any out-of-range row or column, including the -1 from getNumberRow, returns null instead
		 * of throwing, and the public lookups depend on this.
		 */
		public Object getValueAt(int row, int col) {
			try {
				return data[row][col];
			}
			catch (ArrayIndexOutOfBoundsException e) {
				return null;
			}
		}

		
		/**
		 * Linear scan for the first row whose column 0 equals nameRow, returning -1 when none
		 * matches. A null nameRow throws NullPointerException.
		 */
		public int getNumberRow(String nameRow) {
			for (int x = 0; x < getRowCount(); x++) {
				if (nameRow.equals(getValueAt(x, 0)))
					return x;
			}
			return -1;
		}

		/*
		 * JTable uses this method to determine the default renderer/ editor for
		 * each cell. If we didn't implement this method, then the last column
		 * would contain text ("true"/"false"), rather than a check box.
		 */
		public Class<?> getColumnClass(int c) {
			// With the default rows this gives String, Color, Float and Boolean, so Color cells
			// get the ColorRenderer and ColorEditor registered in the constructor.
			return getValueAt(0, c).getClass();
		}

		/*
		 * Don't need to implement this method unless your table's editable.
		 */
		public boolean isCellEditable(int row, int col) {
			// Note that the data/cell address is constant,
			// no matter where the cell appears onscreen.
			if (col < 1) {
				// Column 0 is the lookup key, so it stays read-only.
				return false;
			}
			else {
				return true;
			}
		}

		/*
		 * Don't need to implement this method unless your table's data can
		 * change.
		 */
		public void setValueAt(Object value, int row, int col) {
			if (DEBUG) {
				System.out.println("Setting value at " + row + "," + col
						+ " to " + value + " (an instance of "
						+ value.getClass() + ")");
			}

			// The value is stored as given. The lookup methods cast column 1 to Color, column 2 to
			// Float and column 3 to Boolean, so values stored here must keep those types.
			data[row][col] = value;
			// Notifies the table so the changed cell repaints. setTransparency goes through this
			// path too.
			fireTableCellUpdated(row, col);

			if (DEBUG) {
				System.out.println("New value of data:");
				printDebugData();
			}
		}

		/**
		 * Prints each row's cells on one line, followed by a separator line.
		 */
		private void printDebugData() {
			int numRows = getRowCount();
			int numCols = getColumnCount();

			for (int i = 0; i < numRows; i++) {
				System.out.print("    row " + i + ":");
				for (int j = 0; j < numCols; j++) {
					System.out.print("  " + data[i][j]);
				}
				System.out.println();
			}
			System.out.println("--------------------------");
		}

	}

	/**
	 * Ignores property change events; nothing in this panel reacts to them.
	 */
	public void propertyChange(PropertyChangeEvent evt) {

	}

	/*
	 * ColorRenderer et ColorEditor Servent a retourner un Color dans la
	 * JTable.sinon ça marche pas !
	 */
	class ColorRenderer extends JLabel implements TableCellRenderer {

		private static final long serialVersionUID = 1L;

		/**
		 * Each border is created on first use and then reused, taking its color from the table
		 * that first draws a cell in that state.
		 */
		Border unselectedBorder = null;

		Border selectedBorder = null;

		boolean isBordered = true;

		public ColorRenderer(boolean isBordered) {
			this.isBordered = isBordered;
			setOpaque(true); // MUST do this for background to show up.
		}

		public Component getTableCellRendererComponent(JTable table,
				Object color, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// The cell value is cast to Color and fills the label's background, and no text is
			// set, so the cell shows only the swatch.
			Color newColor = (Color) color;
			setBackground(newColor);
			if (isBordered) {
				if (isSelected) {
					if (selectedBorder == null) {
						// Insets of 2 at top and bottom and 5 at left and right, drawn in the
						// selection color, frame the swatch of the selected row.
						selectedBorder = BorderFactory.createMatteBorder(2, 5,
								2, 5, table.getSelectionBackground());
					}
					setBorder(selectedBorder);
				}
				else {
					if (unselectedBorder == null) {
						unselectedBorder = BorderFactory.createMatteBorder(2, 5,
								2, 5, table.getBackground());
					}
					setBorder(unselectedBorder);
				}
			}
			return this;
		}
	}

	private void setUpColorRenderer(JTable table) {
		// Color cells are drawn with a border
		table.setDefaultRenderer(Color.class, new ColorRenderer(true));
	}

	private void setUpColorEditor(JTable table) {
		// First, set up the button that brings up the dialog.
		final JButton button = new JButton("") {
			private static final long serialVersionUID = 1L;

			public void setText(String s) {
				// Don't display the color's text.
			}
		};
		button.setBackground(Color.white);
		button.setBorderPainted(false);
		button.setMargin(new Insets(0, 0, 0, 0));

		// Add the ColorEditor
		final ColorEditor eddie = new ColorEditor(button);
		// All Color cells of this table share this one editor instance and its currentColor.
		table.setDefaultEditor(Color.class, eddie);

		// Now set up the color chooser that pops up when the button is
		// clicked.
		final JColorChooser colorChooser = new JColorChooser();
		// When user clicks 'OK', sets current color for ColorEditor
		ActionListener okListener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Only OK updates currentColor. With no cancel listener, cancelling or closing
				// keeps the color that getTableCellEditorComponent stored.
				eddie.currentColor = colorChooser.getColor();
			}
		};

		// Built once and reused for every edit. Because it is modal, setVisible(true) in the
		// button listener blocks until the dialog closes.
		final JDialog dialog = JColorChooser.createDialog(button, Messages
				.getString("TableDialogEditColorElementPanel.PickColor"), //$NON-NLS-1$
				true, //modal
				colorChooser, okListener, null); //no CancelListener 

		// This listener opens the dialog when the button is clicked.
		button.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Presets the button and the chooser to the color of the cell being edited, which
				// getTableCellEditorComponent stored in currentColor.
				button.setBackground(eddie.currentColor);
				colorChooser.setColor(eddie.currentColor);
				dialog.setVisible(true);
			}
		});
	}

	/**
	 * Cell editor whose component is the color button. It holds the edited color in currentColor,
	 * which is set from the cell when editing starts and from the chooser's OK, and returns that
	 * color as the cell value.
	 */
	class ColorEditor extends DefaultCellEditor {

		private static final long serialVersionUID = 1L;

		Color currentColor = null;

		public ColorEditor(JButton b) {
			// DefaultCellEditor needs a component at construction, so a throwaway check box is
			// passed and editorComponent is then replaced by the button.
			super(new JCheckBox());
			editorComponent = b; // Component ...inherited from
									// DefaultCellEditor

			setClickCountToStart(1);
			// This is the ActionListener that is notified when our editor
			// stops being active.
			b.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// Ends the edit, after which JTable reads getCellEditorValue and stores it
					// through the model's setValueAt.
					fireEditingStopped();
				}
			});
		}

		/**
		 * Only forwards to the superclass; the button's listener calls it to end editing.
		 */
		protected void fireEditingStopped() {
			super.fireEditingStopped();
		}

		// Returns the color being edited.
		public Object getCellEditorValue() {
			return currentColor;
		}

		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			((JButton) editorComponent).setText(value.toString());

			// Remembers the cell's color so the button listener can preset the chooser with it.
			currentColor = (Color) value;
			return editorComponent;
		}
	}

	// Integer Editor
	private void setUpIntegerEditor(JTable table) {
		final WholeNumberField integerField = new WholeNumberField(0, 5);
		integerField.setHorizontalAlignment(SwingConstants.RIGHT);

		DefaultCellEditor integerEditor = new DefaultCellEditor(integerField) {
			private static final long serialVersionUID = 1L;

			// Override DefaultCellEditor's getCellEditorValue method
			// to return an Integer, not a String:
			public Object getCellEditorValue() {
				return new Integer(integerField.getValue());
			}
		};
		// Applies only to cells whose column class is Integer.
		table.setDefaultEditor(java.lang.Integer.class, integerEditor);
	}

	/**
	 * Unknown names are ignored, since getNumberRow returns -1 for them. Otherwise column 2
	 * receives a Float, the type getTransparency casts to, and setValueAt notifies the table.
	 */
	public void setTransparency(String typeIfc, float valTransparence) {
		int numRow = myModel.getNumberRow(typeIfc);
		if (numRow >= 0)
			myModel.setValueAt(new Float(valTransparence), numRow, 2);
	}
}
