/*
 * Shows an editable table of element names, each with a color, a transparency value and a
 * visibility flag, and answers lookups by name through the IPalette methods. ColorTableModel holds
 * the rows as lists of four values. The panel builds a JTable on it, fills it with fifteen default
 * rows, and registers a button-and-chooser editor and a swatch renderer for Color cells. getColor,
 * getTransparency and isVisible scan the rows in order and use the first row whose name occurs
 * inside the given name. saveModel and loadModel write and read the whole model with Java
 * serialization, and loading replaces the model the table shows.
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
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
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
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

public class TableDialogEditColorEquiPanel extends JPanel 
    implements IPalette {
	
	private static final long serialVersionUID = 8468178107676248886L;

	/**
	 * Edits a Color cell through a button. The value it hands back is currentColor, which
	 * getTableCellEditorComponent seeds from the cell and the chooser's OK listener in
	 * setUpColorEditor overwrites.
	 */
	class ColorEditor extends DefaultCellEditor {
		private static final long serialVersionUID = 1024541096819097382L;
		Color currentColor = null;

        public ColorEditor(JButton b) {
            super(new JCheckBox()); //Unfortunately, the constructor
                                    //expects a check box, combo box,
                                    //or text field.
            editorComponent = b;
            setClickCountToStart(1); //This is usually 1 or 2.

            //Must do this so that editing stops when appropriate.
            b.addActionListener(new ActionListener() {
                // Any click on the button ends the edit, so the table then asks getCellEditorValue
                // for currentColor and stores it through the model's setValueAt.
                public void actionPerformed(ActionEvent e) {
                    fireEditingStopped();
                }
            });
        }

        protected void fireEditingStopped() {
            super.fireEditingStopped();
        }

        public Object getCellEditorValue() {
            return currentColor;
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            ((JButton)editorComponent).setText(value.toString());
            currentColor = (Color)value;
            return editorComponent;
        }
    }

    //Handles rendering cells in the color column.
    class ColorRenderer extends JLabel implements TableCellRenderer {
        
		private static final long serialVersionUID = 6042304411681173705L;
		/**
		 * Both borders are built on first use and then cached, each taking the table's selection
		 * or background color at that moment. The 2 and 5 pixel matte edges inset the color swatch
		 * from the cell edges.
		 */
		Border unselectedBorder = null;
        Border selectedBorder = null;
        boolean isBordered = true;

        public ColorRenderer(boolean isBordered) {
            this.isBordered = isBordered;
            setOpaque(true); //MUST do this for background to show up.
        }

        public Component getTableCellRendererComponent(
                                JTable table, Object color,
                                boolean isSelected, boolean hasFocus,
                                int row, int column) {
            // The whole label is filled with the cell's color, which shows only because the
            // constructor made the label opaque. When isBordered is false, no border is set here.
            setBackground((Color)color);
            if (isBordered) {
                if (isSelected) {
                    if (selectedBorder == null) {
                        selectedBorder = BorderFactory.createMatteBorder(
                                                  2,5,2,5,
                                                  table.getSelectionBackground());
                    }
                    setBorder(selectedBorder);
                } else {
                    if (unselectedBorder == null) {
                        unselectedBorder = BorderFactory.createMatteBorder(
                                                  2,5,2,5,
                                                  table.getBackground());
                    }
                    setBorder(unselectedBorder);
                }
            }
            return this;
        }
    }
	
	/**
	 * Stores each row as a list of four values in column order: a name String, a Color, a Float
	 * transparency and a Boolean visibility. The default rows in dataorg follow the same layout.
	 */
	class ColorTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 2281256134795062250L;
		final String[] columnNames = {"Element", "Color",
										"Transparency",
										"Visible"};
		
		ArrayList<ArrayList<Object>> listData = new ArrayList<ArrayList<Object>>(25);
		
		private final Object[][] dataorg = {
				{"Armoire", new Color(189, 193, 167), new Float(1f) , new Boolean(true)}, 
				{"Baignoire", new Color(189, 193, 167), new Float(1f) ,new Boolean(true) },
				{"Bureau", new Color(189, 193, 167), new Float(1f) ,new Boolean(true) }, 
				{"Canape", new Color(189, 193, 167), new Float(1f),  new Boolean(true) },
				{"Chaise", new Color(189, 193, 167), new Float(1f) , new Boolean(true)},
				{"Chevet", new Color(189, 193, 167), new Float(1f),  new Boolean(true) },
				{"Commode", new Color(189, 193, 167), new Float(1f) , new Boolean(true)}, 
				{"Escalier", new Color(189, 193, 167), new Float(1f) , new Boolean(true)},
				{"Evier", new Color(189, 193, 167), new Float(1f) , new Boolean(true)},
				{"Fauteuil", new Color(189, 193, 167), new Float(1f) , new Boolean(true)},
				{"Gaziniere", new Color(189, 193, 167), new Float(1f) , new Boolean(true)}, 
				{"Lavabo", new Color(189, 193, 167), new Float(1f) , new Boolean(true)}, 
				{"Lit", new Color(189, 193, 167), new Float(1f) , new Boolean(true)},
				{"Radiateur", new Color(189, 193, 167), new Float(1f) , new Boolean(true)}, 
				{"Table", new Color(189, 193, 167), new Float(1f) , new Boolean(true)}};
				
			
		/**
		 * Refers to the same array as dataorg, so init and initorg copy the same fifteen rows.
		 */
		private final Object[][] data = dataorg;
		
		/**
		 * Appends the default rows to whatever listData already holds and fires no change event,
		 * whereas initorg clears first.
		 */
		public void init() {
			for (int i=0; i<data.length; i++) {
				ArrayList<Object> uneLigne = new ArrayList<Object>(4);
				uneLigne.add(data[i][0]);
				uneLigne.add(data[i][1]);
				uneLigne.add(data[i][2]);
				uneLigne.add(data[i][3]);
				listData.add(uneLigne);
			}
		}
		
		/**
		 * Restores the default rows by clearing listData first. It fires no event, so an attached
		 * JTable is not told to redraw.
		 */
		public void initorg() {
			listData.clear();
			for (int i=0; i<dataorg.length; i++) {
				ArrayList<Object> uneLigne = new ArrayList<Object>(4);
				uneLigne.add(dataorg[i][0]);
				uneLigne.add(dataorg[i][1]);
				uneLigne.add(dataorg[i][2]);
				uneLigne.add(dataorg[i][3]);
				listData.add(uneLigne);
			}
			
		}
		
		/**
		 * Appends without firing an event, unlike addRows.
		 */
		public void addRowToModel(ArrayList<Object> uneLigne){
			listData.add(uneLigne);
		}
		
		/**
		 * Column types come from row 0, so the JTable picks the Color renderer and editor for
		 * column 1 and its check box for the Boolean column 3.
		 */
		public Class<? extends Object> getColumnClass(final int c) {
			return getValueAt(0, c).getClass();
		}
		
		public int getColumnCount() {
			return columnNames.length;
		}
		
		public String getColumnName(final int col) {
			return columnNames[col];
		}
		
		/**
		 * Uses an exact, case-sensitive match on the name column and returns -1 when no row
		 * matches, whereas the panel's lookups use substring matching.
		 */
		public int getNumberRow(final String name) {
			for (int i=0;i<getRowCount();i++) {
				if (name.equals(getValueAt(i, 0))){
					return i;
				}				
			}
			return -1;
		}

		public int getRowCount() {
			return listData.size();
		}
		
		/**
		 * A row index at or past the end yields null instead of an exception.
		 */
		public Object getValueAt(final int row, final int col) {
			try {
				Object value=null;
				if (row<listData.size()) {
					value = listData.get(row).get(col);
				}
				
				return value;
			} catch (ArrayIndexOutOfBoundsException e) {
				return null;
			}
			
		}
		
		/**
		 * Fires tableDataChanged so the whole table refreshes after the append.
		 */
		public void addRows(ArrayList<Object> row){
			listData.add(row);
			fireTableDataChanged();
		}
		
		/**
		 * Removes the given indices from the last array entry to the first, which keeps earlier
		 * indices valid only when the array is in ascending order. For example, {1, 3} removes row
		 * 3 and then row 1. A deleted-rows event is fired for each removal.
		 */
		public void removeRow(int[] row) {
			if (listData.isEmpty())
	            return; 
			for (int i=row.length-1;i>=0;i--) {
				listData.remove(row[i]);
				fireTableRowsDeleted(row[i],row[i]);
			}
			
		} 
		
		/**
		 * Every column is editable, the element names included, since JTable does not pass a
		 * negative column.
		 */
		public boolean isCellEditable(final int row, final int col) {
            if (col<0) {
            	return false;	
            }
			return true;
        }
		
		
		private void printDebugData() {
            int numRows = getRowCount();
            int numCols = getColumnCount();
            for (int i=0; i < numRows; i++) {
                logger.debug("    row " + i + ":");
                for (int j=0; j < numCols; j++) {
                    logger.debug("  " + data[i][j]);
                }
                
            }
            logger.debug("--------------------------");
            
        }
		
		/**
		 * Replaces the value in the row's list and notifies listeners so that cell redraws. JTable
		 * calls this when an edit stops.
		 */
		public void setValueAt(final Object value, final int row, final int col) {
	        listData.get(row).set(col, value);
	        
	        fireTableCellUpdated(row, col);
	    }
	}
	
	private static final Logger logger = Logger.getLogger(TableDialogEditColorEquiPanel.class);
	//Classes that saveModel writes: the model, this panel and the Swing parts it holds, their values.
	private static final ObjectInputFilter MODEL_FILTER = ObjectInputFilter.Config.createFilter(
			"net.torlatix.viewer3d.ifc3d.awt.TableDialogEditColorEquiPanel*;java.lang.*;java.util.*;java.beans.*;java.awt.**;javax.swing.**;sun.swing.**;!*");
	private final boolean DEBUG = false;
	/**
	 * Replaced by resetModel and loadModel, and the lookup methods always read whichever model
	 * this field currently holds.
	 */
	private ColorTableModel myModel = null;
	private final JTable table;

	/**
	 * The table is built on the model before init fills it. The renderer and editors are
	 * registered by value class, so each one applies to the columns whose getColumnClass returns
	 * that class.
	 */
	public TableDialogEditColorEquiPanel() {
		setLayout(new BorderLayout());
        myModel = new ColorTableModel();
        table = new JTable(myModel);
        myModel.init();
        table.setPreferredScrollableViewportSize(new Dimension(500, 70));

        //Create the scroll pane and add the table to it.
        JScrollPane scrollPane = new JScrollPane(table);

        //Set up the cell editors and renderers.
        setUpColorRenderer(table);
        setUpColorEditor(table);
        setUpIntegerEditor(table);

        //Add the scroll pane to this panel.
        add(scrollPane, BorderLayout.CENTER);
				
        
	}
	
	public JTable getTable() {
		return table;
	}
	
	public ColorTableModel getModel() {
		return myModel;
	}
	
	/**
	 * The new model is not initialised, so the table becomes empty and the lookups fall back to
	 * their no-match results.
	 */
	public void resetModel() {
		myModel = new ColorTableModel();
		table.setModel(myModel);
	}
	
	
	/**
	 * Appends a row named Objet with the default color, transparency 1 and visibility on, firing a
	 * change event through addRows.
	 */
	public void addRow() {
		ArrayList<Object> row = new ArrayList<Object>();
			row.add("Objet");
			row.add(new Color(189, 193, 167));
			row.add(new Float(1f));
			row.add(new Boolean(true));
		myModel.addRows(row);
		
	}
	
	
	/**
	 * Lower-cases both names and takes the first row whose name occurs anywhere in the label. For
	 * example, the label chaise de bureau contains both bureau and chaise, and Bureau wins because
	 * it comes earlier in the table. Returns null when no row matches.
	 */
	public Color getColor(final String name) {
		String label = name.toLowerCase();
		int nbLine = myModel.getRowCount();
		for (int i=0;i<nbLine;i++) {
			String spaceName =  (String) myModel.getValueAt(i,0);
			spaceName = spaceName.toLowerCase();
			int lastIndex = label.lastIndexOf(spaceName);
			if (lastIndex!=-1){
				return (Color) myModel.getValueAt(i,1);
			}
		}
		return null;
	}
	
	public int getRowCount() {
		return myModel.getRowCount();
	}

	/**
	 * Uses the same first-substring-match rule as getColor and returns 1 when no row matches.
	 */
	public float getTransparency(final String name) {
		String label = name.toLowerCase();
		int nbLine = myModel.getRowCount();
		for (int i=0;i<nbLine;i++) {
			String spaceName =  (String) myModel.getValueAt(i,0);
			spaceName = spaceName.toLowerCase();
			int lastIndex = label.lastIndexOf(spaceName);
			if (lastIndex!=-1){
				return ((Float) myModel.getValueAt(i,2)).floatValue();
			}
		}
		return 1f;
	}

	public Object getValueAt(final int row, final int col) {
		return myModel.getValueAt(row, col);
	}
    
	/**
	 * Uses the same matching rule, and a name with no matching row counts as visible.
	 */
	public boolean isVisible(final String name) {
		String label = name.toLowerCase();
		int nbLine = myModel.getRowCount();
		for (int i=0;i<nbLine;i++) {
			String spaceName =  (String) myModel.getValueAt(i,0);
			spaceName = spaceName.toLowerCase();
			int lastIndex = label.lastIndexOf(spaceName);
			if (lastIndex!=-1){
				return ((Boolean) myModel.getValueAt(i,3)).booleanValue();
			}
		}
		return true;
	}

	/**
	 * The filter admits only the listed class patterns and rejects every other class through the
	 * final !*, so readObject fails with an InvalidClassException on anything else. The table
	 * switches to the read model only after the stream is closed.
	 */
	public void loadModel(File file) throws FileNotFoundException,
			IOException, ClassNotFoundException {
		FileInputStream in = new FileInputStream(file);
		ObjectInputStream s = new ObjectInputStream(in);
		s.setObjectInputFilter(MODEL_FILTER);
		myModel = (ColorTableModel) s.readObject();
		s.close();
		table.setModel(myModel);
	}

    
    /**
     * Has an empty body, so property change events cause no update.
     */
    public void propertyChange(PropertyChangeEvent evt) {
    }
    
    
	/**
	 * Only myModel is passed to writeObject, but everything reachable from it is written too.
	 * loadModel reads the result back as a ColorTableModel.
	 */
	public void saveModel(File file) throws FileNotFoundException,IOException{
			FileOutputStream out = new FileOutputStream(file);
    		ObjectOutputStream s = new ObjectOutputStream(out);
    		s.writeObject(myModel);
    		s.flush();
    		s.close();
	}
    
    
    /**
     * The button shown while editing opens a modal color chooser. OK copies the chosen color into
     * the editor's currentColor, while cancelling or closing leaves currentColor at the cell's old
     * value.
     */
    private void setUpColorEditor(JTable table){
    		//First, set up the color editor for the color cells.
            final JButton button = new JButton("") {
				private static final long serialVersionUID = -8456098089467732734L;
				
				public void setText(String s) {
                    //Button never shows text -- only color.
                }
            };
            button.setBackground(Color.white);
            button.setBorderPainted(false);
            button.setMargin(new Insets(0, 0, 0, 0));
            final ColorEditor colorEditor = new ColorEditor(button);
    		table.setDefaultEditor(Color.class,	colorEditor);
    		
            // One chooser serves every dialog the button creates, which is why it is set to the
            // cell's color each time before a dialog is shown.
            final JColorChooser colorChooser = new JColorChooser();
            final ActionListener okListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    colorEditor.currentColor = colorChooser.getColor();
                }
            };
            
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    //Set up the dialog that the button brings up.
                    JDialog dialog = JColorChooser.createDialog(
                                                    button,
                                                    "Pick a Color",
                                                    true,  //modal
                                                    colorChooser,
                                                    okListener,
                                                    null); //no second cancel button
                    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                    dialog.pack();
                    
                    // The button and the chooser start from the cell's current color, and the
                    // modal dialog then blocks here until it is closed.
                    button.setBackground(colorEditor.currentColor);
                    colorChooser.setColor(colorEditor.currentColor);
                    dialog.setVisible(true);
                    
                }
            });
    	
    }
    
    private void setUpColorRenderer(JTable table) {
        table.setDefaultRenderer(Color.class,
                                 new ColorRenderer(true));
    }

    
	/**
	 * Registers an editor for Integer cells. It applies only to a column whose row 0 value is an
	 * Integer, which none of the default rows has.
	 */
	private void setUpIntegerEditor(final JTable table) {
		final WholeNumberField integerField = new WholeNumberField(0, 5);
		integerField.setHorizontalAlignment(JTextField.RIGHT);
		DefaultCellEditor integerEditor = new DefaultCellEditor(integerField) {
			private static final long serialVersionUID = 6963492322008341001L;

			// Wraps the field's whole-number value in an Integer for the model's setValueAt.
			public Object getCellEditorValue() {
                return new Integer(integerField.getValue());
            }
        };
        table.setDefaultEditor(Integer.class, integerEditor);
    }

    
}
