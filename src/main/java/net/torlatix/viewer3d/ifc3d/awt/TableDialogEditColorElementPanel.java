/*
 * Holds per-element display settings (name, colour, transparency, visibility) in an editable
 * JTable and answers lookups by element name. The inner ColorTableModel keeps rows as four-item
 * lists filled from a built-in table of defaults. Lookups find a row by linear search on column 0
 * and return a fallback when nothing matches. Colour cells are drawn as swatches by ColorRenderer
 * and edited through ColorEditor, a borderless button that opens a modal JColorChooser. The whole
 * model can be written to a file and read back with Java serialization. Reading is limited to
 * classes from a short list of package prefixes.
 */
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
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;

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

import net.torlatix.viewer3d.config.Messages;

import org.apache.log4j.Logger;

public class TableDialogEditColorElementPanel extends JPanel implements IPalette {

    private static final long serialVersionUID = -3648341812538418223L;

    /**
     * Table-side editor for Color cells. The cell edits as a button, and the button's other
     * listener opens the colour dialog. The table then receives whatever currentColor holds when
     * editing stops.
     */
    class ColorEditor extends DefaultCellEditor {

	private static final long serialVersionUID = 578033493074196816L;
	/**
	 * Seeded with the cell's colour when editing starts and replaced only by the dialog's OK
	 * listener, so cancelling the dialog writes the original colour back.
	 */
	Color currentColor = null;

	public ColorEditor(JButton b) {
	    // DefaultCellEditor has no button constructor. A check box satisfies the superclass, and
	    // the next line swaps the button in as the component the table shows.
	    super(new JCheckBox());
	    editorComponent = b;
	    setClickCountToStart(1); // This is usually 1 or 2.

	    // Must do this so that editing stops when appropriate.
	    b.addActionListener(new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
		    // Stopping the edit makes the table read getCellEditorValue and store that colour
		    // through setValueAt.
		    fireEditingStopped();
		}
	    });
	}

	@Override
	protected void fireEditingStopped() {
	    super.fireEditingStopped();
	}

	@Override
	public Object getCellEditorValue() {
	    return currentColor;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
	    ((JButton) editorComponent).setText(value.toString());
	    currentColor = (Color) value;
	    return editorComponent;
	}
    }

    /**
     * Paints a colour cell as a label filled with that colour. With isBordered, a matte frame in
     * the table's selection or background colour insets the swatch: 2 pixels top and bottom, 5
     * left and right.
     */
    class ColorRenderer extends JLabel implements TableCellRenderer {

	private static final long serialVersionUID = 4814542369837921922L;
	Border unselectedBorder = null;
	Border selectedBorder = null;
	boolean isBordered = true;

	public ColorRenderer(boolean isBordered) {
	    this.isBordered = isBordered;
	    // A JLabel paints its background only when opaque, so without this no swatch appears.
	    setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object color, boolean isSelected, boolean hasFocus, int row, int column) {
	    setBackground((Color) color);
	    if (isBordered) {
		if (isSelected) {
		    // Borders are built from the table's colours on first use and then reused for every
		    // later cell.
		    if (selectedBorder == null) {
			selectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table.getSelectionBackground());
		    }
		    setBorder(selectedBorder);
		} else {
		    if (unselectedBorder == null) {
			unselectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table.getBackground());
		    }
		    setBorder(unselectedBorder);
		}
	    }
	    return this;
	}
    }

    /**
     * Each row is an ArrayList of [name, Color, Float transparency, Boolean visible]. saveModel
     * serializes instances whole. As a non-static inner class, the model also holds a reference to
     * its enclosing panel, and serialization writes that along with it.
     */
    class ColorTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 6589657782433103583L;
	final String[] columnNames = { Messages.getString("TableDialogEditColorElementPanel.Element"), //$NON-NLS-1$
		Messages.getString("TableDialogEditColorElementPanel.Couleur"), //$NON-NLS-1$
		Messages.getString("TableDialogEditColorElementPanel.Transparence"), Messages.getString("TableDialogEditColorElementPanel.Visible") }; //$NON-NLS-1$ //$NON-NLS-2$
	ArrayList<ArrayList<Object>> listData = new ArrayList<ArrayList<Object>>(50);
	/**
	 * Names come from Messages, so column 0 holds localized text, and name lookups must pass that
	 * same text.
	 */
	private final Object[][] dataorg = { { Messages.getString("TableDialogEditColorElementPanel.ANNOTATION"), new Color(204, 102, 255), //$NON-NLS-1$
		new Float(1.0), new Boolean(true) }, { Messages.getString("TableDialogEditColorElementPanel.ENERGYCONVERSIONDEVICE"), new Color(141, 141, 141), new Float(1.0), new Boolean(true) }, //$NON-NLS-1$
		{ Messages.getString("TableDialogEditColorElementPanel.RAILING"), new Color(122, 163, 126), new Float(1.0), new Boolean(true) }, //$NON-NLS-1$
		{ Messages.getString("TableDialogEditColorElementPanel.FOOTING"), new Color(114, 174, 200), new Float(1.0), new Boolean(true) }, //$NON-NLS-1$
		{ Messages.getString("TableDialogEditColorElementPanel.BOUNDINGBOX"), new Color(127, 127, 190), new Float(0.5), new Boolean(false) }, //$NON-NLS-1$
		{ Messages.getString("TableDialogEditColorElementPanel.MECHANICALFASTENER"), new Color(153, 102, 10), new Float(1.0), new Boolean(true) }, //$NON-NLS-1$
		{ Messages.getString("TableDialogEditColorElementPanel.COLUMN"), new Color(166, 166, 166), new Float(1.0), new Boolean(true) }, //$NON-NLS-1$
		{ Messages.getString("TableDialogEditColorElementPanel.CouleurFond"), new Color(0, 0, 0), new Float(1.0), new Boolean(true) }, //$NON-NLS-1$
		{ Messages.getString("TableDialogEditColorElementPanel.SLAB"), new Color(244, 211, 146), new Float(1.0), new Boolean(true) }, //$NON-NLS-1$
		{ Messages.getString("TableDialogEditColorElementPanel.EQUIPMENTELEMENT"), new Color(44, 211, 146), new Float(1.0), new Boolean(true) }, //$NON-NLS-1$
		{ Messages.getString("TableDialogEditColorElementPanel.DISTRIBUTIONCONTROLELEMENT"), new Color(244, 211, 106), new Float(1.0), //$NON-NLS-1$
			new Boolean(true) }, { Messages.getString("TableDialogEditColorElementPanel.BUILDINGELEMENTPROXY"), new Color(181, 163, 110), //$NON-NLS-1$
			new Float(1.0), new Boolean(true) }, { Messages.getString("TableDialogEditColorElementPanel.BUILDINGELEMENTPART"), new Color(251, 213, 177), //$NON-NLS-1$
			new Float(1.0), new Boolean(true) }, { Messages.getString("TableDialogEditColorElementPanel.STAIR"), new Color(232, 187, 120), new Float(1.0), //$NON-NLS-1$
			new Boolean(true) }, { Messages.getString("TableDialogEditColorElementPanel.STAIRFLIGHT"), new Color(180, 187, 118), new Float(1.0), //$NON-NLS-1$
			new Boolean(true) }, { Messages.getString("TableDialogEditColorElementPanel.SPACE"), new Color(239, 94, 97), new Float(0.2), //$NON-NLS-1$
			new Boolean(true) }, { Messages.getString("TableDialogEditColorElementPanel.WINDOW"), new Color(76, 111, 242), new Float(0.4), //$NON-NLS-1$
			new Boolean(true) }, { Messages.getString("TableDialogEditColorElementPanel.FURNISHINGELEMENT"), new Color(25, 99, 143), //$NON-NLS-1$
			new Float(1.0), new Boolean(true) }, { Messages.getString("TableDialogEditColorElementPanel.GRID"), new Color(102, 102, 255), //$NON-NLS-1$
			new Float(1.0), new Boolean(true) }, { Messages.getString("TableDialogEditColorElementPanel.FLOWMOVINGDEVICE"), new Color(51, 170, 100), //$NON-NLS-1$
			new Float(1.0), new Boolean(true) }, { Messages.getString("TableDialogEditColorElementPanel.FLOWTERMINAL"), new Color(114, 174, 233), //$NON-NLS-1$
			new Float(1.0), new Boolean(true) }, { Messages.getString("TableDialogEditColorElementPanel.MEMBER"), new Color(143, 200, 99), new Float(1.0), //$NON-NLS-1$
			new Boolean(true) }, { Messages.getString("TableDialogEditColorElementPanel.WALL"), new Color(200, 197, 197), new Float(1.0), //$NON-NLS-1$
			new Boolean(true) }, { Messages.getString("TableDialogEditColorElementPanel.CURTAINWALL"), new Color(94, 143, 118), new Float(0.7), //$NON-NLS-1$
			new Boolean(true) }, { Messages.getString("TableDialogEditColorElementPanel.OPENINGELEMENT"), new Color(250, 94, 94), new Float(1.0), //$NON-NLS-1$
			new Boolean(false) }, { Messages.getString("TableDialogEditColorElementPanel.FLOWFITTING"), new Color(51, 170, 255), new Float(1.0), //$NON-NLS-1$
			new Boolean(true) }, { Messages.getString("TableDialogEditColorElementPanel.PILE"), new Color(211, 200, 94), new Float(1.0), //$NON-NLS-1$
			new Boolean(true) }, { Messages.getString("TableDialogEditColorElementPanel.COVERING"), new Color(150, 143, 118), new Float(1.0), //$NON-NLS-1$
			new Boolean(true) }, { Messages.getString("TableDialogEditColorElementPanel.PLATE"), new Color(250, 200, 94), new Float(1.0), new Boolean(true) }, //$NON-NLS-1$
		{ Messages.getString("TableDialogEditColorElementPanel.ELECTRICDISTRIBUTIONPOINT"), new Color(200, 167, 137), new Float(1.0), //$NON-NLS-1$
			new Boolean(true) }, { Messages.getString("TableDialogEditColorElementPanel.DOOR"), new Color(122, 167, 137), new Float(0.6), //$NON-NLS-1$
			new Boolean(true) }, { Messages.getString("TableDialogEditColorElementPanel.BEAM"), new Color(204, 204, 204), new Float(0.5), new Boolean(true) }, //$NON-NLS-1$
		{ Messages.getString("TableDialogEditColorElementPanel.RAMP"), new Color(255, 204, 102), new Float(1.0), new Boolean(true) }, //$NON-NLS-1$
		{ Messages.getString("TableDialogEditColorElementPanel.RAMPFLIGHT"), new Color(208, 181, 151), new Float(1.0), new Boolean(true) }, //$NON-NLS-1$
		{ Messages.getString("TableDialogEditColorElementPanel.FLOWCONTROLLER"), new Color(51, 153, 255), new Float(1.0), new Boolean(true) }, //$NON-NLS-1$
		{ Messages.getString("TableDialogEditColorElementPanel.SITE"), new Color(197, 210, 231), new Float(1.0), new Boolean(true) }, //$NON-NLS-1$
		{ Messages.getString("TableDialogEditColorElementPanel.FLOWSTORAGEDEVICE"), new Color(107, 210, 31), new Float(1.0), new Boolean(true) }, //$NON-NLS-1$
		{ Messages.getString("TableDialogEditColorElementPanel.ROOF"), new Color(250, 135, 135), new Float(1.0), new Boolean(true) }, //$NON-NLS-1$
		{ Messages.getString("TableDialogEditColorElementPanel.FLOWTREATMENTDEVICE"), new Color(250, 105, 135), new Float(1.0), new Boolean(true) }, //$NON-NLS-1$
		{ Messages.getString("TableDialogEditColorElementPanel.FLOWSEGMENT"), new Color(51, 204, 255), new Float(1.0), new Boolean(true) } }; //$NON-NLS-1$
	private final Object[][] data = this.dataorg;

	public ColorTableModel() {
	    super();
	}

	/**
	 * Appends every default row without clearing, so a second call duplicates all rows; data is
	 * the same array as dataorg. Each row gets its own list, so table edits never change the
	 * defaults.
	 */
	public void init() {
	    for (int i = 0; i < this.data.length; i++) {
		final ArrayList<Object> uneLigne = new ArrayList<Object>(4);
		uneLigne.add(this.data[i][0]);
		uneLigne.add(this.data[i][1]);
		uneLigne.add(this.data[i][2]);
		uneLigne.add(this.data[i][3]);
		this.listData.add(uneLigne);
	    }
	}

	public void initorg() {
	    // Clearing first makes this a repeatable reset to defaults; it fires no table event
	    // itself.
	    this.listData.clear();
	    for (int i = 0; i < this.dataorg.length; i++) {
		final ArrayList<Object> uneLigne = new ArrayList<Object>(4);
		uneLigne.add(this.dataorg[i][0]);
		uneLigne.add(this.dataorg[i][1]);
		uneLigne.add(this.dataorg[i][2]);
		uneLigne.add(this.dataorg[i][3]);
		this.listData.add(uneLigne);
	    }
	}

	public void addRowToModel(final ArrayList<Object> uneLigne) {
	    this.listData.add(uneLigne);
	}

	@Override
	public Class<? extends Object> getColumnClass(final int c) {
	    // Column class is taken from row 0. The Color column thus gets the ColorRenderer and
	    // ColorEditor registered by class, while Float and Boolean use JTable's built-in Number
	    // and Boolean handlers.
	    return this.getValueAt(0, c).getClass();
	}

	@Override
	public int getColumnCount() {
	    return this.columnNames.length;
	}

	@Override
	public String getColumnName(final int col) {
	    return this.columnNames[col];
	}

	/**
	 * Returns the first matching row, so with duplicate names only the first is reached. Returns
	 * -1 when no row matches; name must not be null.
	 */
	public int getNumberRow(final String name) {
	    for (int i = 0; i < getRowCount(); i++) {
		if (name.equals(getValueAt(i, 0))) {
		    return i;
		}
	    }
	    return -1;
	}

	@Override
	public int getRowCount() {
	    return this.listData.size();
	}

	@Override
	public Object getValueAt(final int row, final int col) {
	    try {
		Object value = null;
		// A row outside 0..size-1, including the -1 from getNumberRow, yields null instead of
		// throwing. The panel's getters rely on that null for their fallbacks.
		if (row >= 0 && row < this.listData.size()) {
		    value = this.listData.get(row).get(col);
		}
		return value;
	    } catch (final ArrayIndexOutOfBoundsException e) {
		return null;
	    }
	}

	public void addRows(final ArrayList<Object> row) {
	    this.listData.add(row);
	    fireTableDataChanged();
	}

	/**
	 * Removes from the last given index down, so ascending indices do not shift the ones still
	 * pending; for example, {1, 3} removes row 3 and then row 1.
	 */
	public void removeRow(final int[] row) {
	    if (this.listData.isEmpty()) {
		return;
	    }
	    for (int i = row.length - 1; i >= 0; i--) {
		this.listData.remove(row[i]);
		fireTableRowsDeleted(0, getRowCount());
	    }
	}

	@Override
	public boolean isCellEditable(final int row, final int col) {
	    // JTable never passes a negative column, so every cell, names included, is editable.
	    if (col < 0) {
		return false;
	    }
	    return true;
	}

	private void printDebugData() {
	    final int numRows = getRowCount();
	    final int numCols = getColumnCount();
	    for (int i = 0; i < numRows; i++) {
		logger.debug("    row " + i + ":"); //$NON-NLS-1$ //$NON-NLS-2$
		for (int j = 0; j < numCols; j++) {
		    logger.debug("  " + this.data[i][j]); //$NON-NLS-1$
		}
	    }
	    logger.debug("--------------------------"); //$NON-NLS-1$
	}

	@Override
	public void setValueAt(final Object value, final int row, final int col) {
	    // Unlike getValueAt, an out-of-range row throws here.
	    this.listData.get(row).set(col, value);
	    fireTableCellUpdated(row, col);
	}
    }

    private final static Logger logger = Logger.getLogger(TableDialogEditColorElementPanel.class);
    /**
     * Prefixes accepted by isColorModelClass while reading a saved model; a class name starting
     * with none of them stops the read.
     */
    private static final String[] COLOR_MODEL_PACKAGES = { "java.lang.", "java.util.", "java.text.", "java.awt.", "java.beans.", "javax.swing.", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	    "javax.accessibility.", "net.torlatix.viewer3d." }; //$NON-NLS-1$ //$NON-NLS-2$
    private final boolean DEBUG = false;
    /**
     * Replaced by resetModel and loadModel, each of which also points the table at the new model.
     */
    private ColorTableModel myModel = null;
    private final JTable table;

    public TableDialogEditColorElementPanel() {
	super();

	setLayout(new BorderLayout());
	this.myModel = new ColorTableModel();
	this.table = new JTable(this.myModel);
	this.myModel.init();
	this.table.setPreferredScrollableViewportSize(new Dimension(500, 70));
	final JScrollPane scrollPane = new JScrollPane(this.table);
	// Renderers and editors are registered per column class, so they also apply to any model the
	// table gets later, including one loaded from a file.
	setUpColorRenderer(this.table);
	setUpColorEditor(this.table);
	setUpIntegerEditor(this.table);
	add(scrollPane, BorderLayout.CENTER);

    }

    public JTable getTable() {
	return this.table;
    }

    public ColorTableModel getModel() {
	return this.myModel;
    }

    /**
     * The fresh model is empty because init is not called. Until rows are added, getColor gives
     * null, transparency 1 and visibility true.
     */
    public void resetModel() {
	this.myModel = new ColorTableModel();
	this.table.setModel(this.myModel);
    }

    /**
     * Appends a row named "Objet" with a fixed colour, transparency 1 and visible true; addRows
     * fires a full data change so the table redraws.
     */
    public void addRow() {
	final ArrayList<Object> row = new ArrayList<Object>();
	row.add("Objet"); //$NON-NLS-1$
	row.add(new Color(189, 193, 167));
	row.add(new Float(1));
	row.add(new Boolean(true));

	this.myModel.addRows(row);

    }

    @Override
    public Color getColor(final String name) {
	// For an unknown name, getNumberRow gives -1, getValueAt returns null, and the cast passes the
	// null through.
	return (Color) this.myModel.getValueAt(this.myModel.getNumberRow(name), 1);
    }

    public int getRowCount() {
	return this.myModel.getRowCount();
    }

    @Override
    public float getTransparency(final String name) {
	try {
	    // A missing row's null cell fails to unbox to float and throws NullPointerException, which
	    // the catch turns into the default. isVisible follows the same path.
	    return (Float) this.myModel.getValueAt(this.myModel.getNumberRow(name), 2);
	} catch (final NullPointerException e) {
	    return 1; /*
		       * Par defut l'objet n'est pas transparent
		       */
	}
    }

    public Object getValueAt(final int row, final int col) {
	return this.myModel.getValueAt(row, col);
    }

    @Override
    public boolean isVisible(final String name) {
	try {
	    return (Boolean) this.myModel.getValueAt(this.myModel.getNumberRow(name), 3);
	} catch (final NullPointerException e) {
	    return true; /*
			  * Par defut l'objet est visible
			  */
	}
    }

    @Override
    public void loadModel(final File file) throws FileNotFoundException, IOException, ClassNotFoundException {
	// If opening or reading throws, the method exits before the model or table is touched.
	final FileInputStream in = new FileInputStream(file);

	final // The next step will read the Object.
	ObjectInputStream s = new ObjectInputStream(in) {
	    @Override
	    protected Class<?> resolveClass(final ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		if (!isColorModelClass(desc.getName())) {
		    throw new InvalidClassException(desc.getName(), "Unexpected class in color model file"); //$NON-NLS-1$
		}
		return super.resolveClass(desc);
	    }
	};
	this.myModel = (ColorTableModel) s.readObject();
	s.close();
	this.table.setModel(this.myModel);
    }

    /**
     * Array descriptors are reduced to their element name. "[[Ljava.awt.Color;" loses both
     * brackets, then the L and the semicolon, and "java.awt.Color" matches "java.awt.". "[F"
     * becomes "F", a one-letter primitive code accepted at once. Plain names go straight to the
     * prefix check.
     */
    private static boolean isColorModelClass(final String className) {
	String name = className;
	while (name.startsWith("[")) { //$NON-NLS-1$
	    name = name.substring(1);
	}
	if (name.length() == 1) {
	    return true;
	}
	if (name.startsWith("L") && name.endsWith(";")) { //$NON-NLS-1$ //$NON-NLS-2$
	    name = name.substring(1, name.length() - 1);
	}
	for (final String prefix : COLOR_MODEL_PACKAGES) {
	    if (name.startsWith(prefix)) {
		return true;
	    }
	}
	return false;
    }

    public void propertyChange(final PropertyChangeEvent evt) {
    }

    @Override
    public void saveModel(final File file) throws FileNotFoundException, IOException {
	final FileOutputStream out = new FileOutputStream(file);

	final // The next step will initialize the stream
	ObjectOutputStream s = new ObjectOutputStream(out);
	// And this will write a ColorTableModel object.
	s.writeObject(this.myModel);
	// At this point, the file is usable and you can flush and close the output.
	s.flush();
	s.close();
    }

    public void setTransparency(final String typeIfc, final float transparency) {
	// An unknown typeIfc gives row -1, and setValueAt's list access then throws
	// IndexOutOfBoundsException. The fired cell update lets the table redraw the value.
	final int row = this.myModel.getNumberRow(typeIfc);
	this.myModel.setValueAt(new Float(transparency), row, 2);
    }

    private void setUpColorEditor(JTable table) {
	// 1. Set up the editor (from the table's point of view),
	// which is a button.
	// This button brings up the color chooser dialog,
	// which is the editor from the user's point of view.
	final JButton button = new JButton("") {
	    private static final long serialVersionUID = 8025674605550911574L;

	    @Override
	    public void setText(String s) {
		// Button never shows text -- only color.
	    }
	};

	button.setBackground(Color.white);
	button.setBorderPainted(false);
	button.setMargin(new Insets(0, 0, 0, 0));

	// 2. Set up the column and the editor
	final ColorEditor colorEditor = new ColorEditor(button);
	table.setDefaultEditor(Color.class, colorEditor);

	// 3. Set up the color chooser dialog (from the button's point of view)
	final JColorChooser colorChooser = new JColorChooser();
	// Runs only when OK is pressed; the cancel listener is null, so cancelling leaves currentColor
	// at the cell's value.
	final ActionListener okListener = new ActionListener() {
	    @Override
	    public void actionPerformed(final ActionEvent e) {
		colorEditor.currentColor = colorChooser.getColor();
	    }
	};

	button.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(final ActionEvent e) {
		// A new modal dialog sharing the one chooser is built on each click. setVisible blocks
		// until OK or cancel, and DISPOSE_ON_CLOSE frees the dialog afterwards.
		final JDialog dialog = JColorChooser.createDialog(button, Messages.getString("TableDialogEditColorElementPanel.PickColor"), true, //$NON-NLS-1$
			colorChooser, okListener, null);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.pack();
		// Both the button and the chooser are preset with the colour the editor received for this
		// cell, so the dialog opens on the current value.
		button.setBackground(colorEditor.currentColor);
		colorChooser.setColor(colorEditor.currentColor);
		dialog.setVisible(true);
	    }
	});

    }

    private void setUpColorRenderer(final JTable table) {
	table.setDefaultRenderer(Color.class, new ColorRenderer(true));
    }

    /**
     * Registers an editor for Integer-class columns built on a WholeNumberField, whose getValue
     * result is returned boxed as an Integer.
     */
    private void setUpIntegerEditor(final JTable table) {
	// Set up the editor for the Integer cells.
	final WholeNumberField integerField = new WholeNumberField(0, 5);
	integerField.setHorizontalAlignment(SwingConstants.RIGHT);

	final DefaultCellEditor integerEditor = new DefaultCellEditor(integerField) {
	    private static final long serialVersionUID = 4111438930760367495L;

	    @Override
	    public Object getCellEditorValue() {
		return Integer.valueOf(integerField.getValue());
	    }
	};

	table.setDefaultEditor(Integer.class, integerEditor);
    }
}
