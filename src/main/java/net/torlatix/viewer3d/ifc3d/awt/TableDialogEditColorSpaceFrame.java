/*
 * Wraps a TableDialogEditColorSpacePanel in a frame and adds Apply, Close, Load and Save buttons
 * below it. Lookups by element name (color, transparency, visibility), cell values and the row
 * count go straight to the panel, so callers read the table through the frame. Apply fires
 * "applyColorChanged" to the listeners registered on this frame and then hides it. Close and the
 * window's close box only hide the frame and never dispose it. Load and Save pick a file with a
 * chooser, hand it to the panel, and turn failures into warning dialogs.
 */
package net.torlatix.viewer3d.ifc3d.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Viewer of indexed Color Dialog
 */
public class TableDialogEditColorSpaceFrame extends JFrame {

	private static final long serialVersionUID = -4820485595942711740L;
	/**
	 * Created on first use by getChanges; listeners added through this class's
	 * addPropertyChangeListener are kept here.
	 */
	private PropertyChangeSupport changes;
	private javax.swing.JButton jButtonCancel;
	private javax.swing.JButton jButtonSave;
	private javax.swing.JButton jButtonLoad;
	private javax.swing.JPanel jPanelRoot;
	private javax.swing.JPanel jPanel;
	private javax.swing.JButton jButtonApply;
	private TableDialogEditColorSpacePanel tableDialogEditColorSpacePanel;

	public TableDialogEditColorSpaceFrame() {

		// Must run before the panel is added, because it creates jPanelRoot; adding without a
		// constraint puts the panel in the BorderLayout center, above the buttons in South.
		this.initComponents();
		 this.tableDialogEditColorSpacePanel = new TableDialogEditColorSpacePanel();
		 this.jPanelRoot.add(this.tableDialogEditColorSpacePanel);
		
		this.setTitle("Color Type Element Chooser");
		// Comes after the pack() inside initComponents, so this fixed 550 by 361 size replaces the
		// packed size.
		setBounds(450, 150, 550, 361);
		
	}

	/**
	 * Routes listeners to the lazily created support, which is the object
	 * jButtonApplyActionPerformed fires on.
	 */
	@Override
	public void addPropertyChangeListener(PropertyChangeListener l) {
		this.getChanges().addPropertyChangeListener(l);
	}

	// exite le form
	private void exitForm(WindowEvent evt) {
		// Only hides the frame; the panel and its rows stay, so reopening shows the same table.
		this.setVisible(false);
	}

	/**
	 * @param name
	 * @return la couleur a partir du nom
	 */
	public Color getColor(String name) {
		// The panel returns the color of the first row whose lowercased element name occurs in the
		// lowercased name, for example "IfcWallStandardCase" matching a row "Wall"; it returns
		// null when no row matches.
		return this.tableDialogEditColorSpacePanel.getColor(name);
	}

	/**
	 * @return le nombre de ligne de l'indexed Table
	 */
	public int getRowCount() {
		return this.tableDialogEditColorSpacePanel.getRowCount();
	}

	/**
	 * @param name
	 * @return transparency of object whose type is "name"
	 */
	public float getTransparency(String name) {
		// Uses the same first-substring-match rule as getColor; the panel returns -1 when no row
		// matches.
		return this.tableDialogEditColorSpacePanel.getTransparency(name);
	}

	/**
	 * @param row
	 * @param col
	 * @return une valeur de la table color
	 * 
	 */
	public Object getValueAt(int row, int col) {
		// The panel returns null for a row index at or beyond the row count.
		return this.tableDialogEditColorSpacePanel.getValueAt(row, col);
	}

	/**
	 * @return changes
	 */
	public PropertyChangeSupport getChanges() {
		// Every caller shares one support object, created here the first time it is needed.
		if (this.changes == null) {
			this.changes = new PropertyChangeSupport(this);
		}
		return this.changes;
	}

	private void initComponents() {
		this.jPanelRoot = new JPanel();
		this.jPanel = new JPanel();
		this.jButtonApply = new JButton();
		this.jButtonCancel = new JButton();
		this.jButtonLoad = new JButton();
		this.jButtonSave = new JButton();

		// The content pane holds only jPanelRoot, laid out along the X axis.
		this.getContentPane().setLayout(new BoxLayout(this.getContentPane(), BoxLayout.X_AXIS));

		setName("frame");
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				TableDialogEditColorSpaceFrame.this.exitForm(evt);
			}
		});

		this.jPanelRoot.setLayout(new BorderLayout());
		this.jPanelRoot.setMinimumSize(new Dimension(280, 800));

		this.jButtonApply.setText("Apply");
		this.jButtonApply.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				TableDialogEditColorSpaceFrame.this.jButtonApplyActionPerformed(evt);
			}
		});

		this.jPanel.add(this.jButtonApply);

		this.jButtonCancel.setText("Close");
		this.jButtonCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				TableDialogEditColorSpaceFrame.this.jButtonCancelActionPerformed(evt);
			}
		});

		this.jPanel.add(this.jButtonCancel);

		this.jButtonLoad.setText("Load");
		this.jButtonLoad.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				TableDialogEditColorSpaceFrame.this.jButtonLoadActionPerformed(evt);
			}
		});

		this.jPanel.add(this.jButtonLoad);

		this.jButtonSave.setText("Save");
		this.jButtonSave.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				TableDialogEditColorSpaceFrame.this.jButtonSaveActionPerformed(evt);
			}
		});

		this.jPanel.add(this.jButtonSave);

		// "South" is the BorderLayout.SOUTH constraint, so the button bar sits under the table.
		this.jPanelRoot.add(this.jPanel, "South");
		this.getContentPane().add(this.jPanelRoot);
		this.pack();
	}

	/**
	 * @param name
	 * @return true if objectType is displayed, otherwise false
	 */
	public boolean isVisible(String name) {
		// Uses the same name-matching rule as getColor; the panel answers true when no row
		// matches.
		return this.tableDialogEditColorSpacePanel.isVisible(name);
	}

	private void jButtonApplyActionPerformed(ActionEvent evt) {
		// The old and new values differ, so PropertyChangeSupport fires on every Apply; equal
		// non-null values would not fire at all.
		this.getChanges().firePropertyChange("applyColorChanged", false, true);
		this.setVisible(false);
	}

	private void jButtonCancelActionPerformed(ActionEvent evt) {
		this.setVisible(false);
	}

	// Load the content file
	private void jButtonLoadActionPerformed(ActionEvent evt) {
		// Create a file chooser
		final JFileChooser colorFileChooser = new JFileChooser();

		int returnVal = colorFileChooser.showDialog(colorFileChooser, "Load");
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File f = colorFileChooser.getSelectedFile();
			try {
				// The panel replaces its model with the deserialized one and sets it on the table.
				// FileNotFoundException is caught before IOException because it is a subclass. A
				// class rejected by the panel's input filter raises InvalidClassException, which
				// is an IOException, so it shows "Read Error".
				this.tableDialogEditColorSpacePanel.loadModel(f);
			} catch (FileNotFoundException fnfe) {
				JOptionPane.showMessageDialog(this, "File not found !", "Warning", JOptionPane.WARNING_MESSAGE);
			} catch (IOException ioe) {
				JOptionPane.showMessageDialog(this, "Read Error !", "Warning", JOptionPane.WARNING_MESSAGE);
			} catch (ClassNotFoundException cnfe) {
				JOptionPane.showMessageDialog(this, "This is not Color Model file !", "Warning",
						JOptionPane.WARNING_MESSAGE);
			}
		}

	}

	/**
	 * Call the save method of tableDialogEditColorSpacePanel
	 * 
	 * @param evt
	 */
	private void jButtonSaveActionPerformed(ActionEvent evt) {
		// Create a file chooser
		final JFileChooser colorFileChooser = new JFileChooser();

		int returnVal = colorFileChooser.showDialog(colorFileChooser, "Save");
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File f = colorFileChooser.getSelectedFile();
			try {
				// Writes the current model with Java serialization. FileNotFoundException arises
				// when the file cannot be opened for writing.
				this.tableDialogEditColorSpacePanel.saveModel(f);
			} catch (FileNotFoundException fnfe) {
				JOptionPane.showMessageDialog(this, "File not found !", "Warning", JOptionPane.WARNING_MESSAGE);
			} catch (IOException ioe) {
				JOptionPane.showMessageDialog(this, "Write Error !", "Warning", JOptionPane.WARNING_MESSAGE);
				ioe.printStackTrace();
			}
		}
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener l) {
		// Removes from the same lazily created support that addPropertyChangeListener fills.
		this.getChanges().removePropertyChangeListener(l);

	}

}
