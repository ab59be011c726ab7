/*
 * Shows a color table panel in a window with Apply, Close, Load and Save buttons, and passes
 * color, transparency, visibility and table lookups through to that panel. initComponents builds
 * the root panel and the button row, and the constructor then adds the panel to the root. Load and
 * Save open a file chooser, hand the chosen file to the panel, and turn each exception into a
 * warning dialog. Apply fires an "applyColorChanged" property change to listeners registered on
 * this frame and then hides the window. Close and the window's close box only hide it.
 */
package net.torlatix.viewer3d.engine.gui.appearance;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.vecmath.Color3f;

public class TableDialogEditColorSpaceFrame extends javax.swing.JFrame {

	private static final long serialVersionUID = -7789389067785902835L;

	private PropertyChangeSupport changes;
    
	public TableDialogEditColorSpaceFrame() {
		initComponents();
		// The panel is created after initComponents because jPanelRoot must already exist. Added
		// with no constraint to a BorderLayout, it fills the CENTER area above the button row.
		tableDialogEditColorSpacePanel = new TableDialogEditColorSpacePanel();
		jPanelRoot.add(tableDialogEditColorSpacePanel);
		setTitle("Color Type Element Chooser");
		// This runs after the pack() in initComponents, so the packed size is replaced by a fixed
		// 550x361 window at (450, 150).
		setBounds(450, 150, 550, 361);
	}

	private void initComponents() {
		jPanelRoot = new javax.swing.JPanel();
		jPanel = new javax.swing.JPanel();
		jButtonApply = new javax.swing.JButton();
		jButtonCancel = new javax.swing.JButton();
		jButtonLoad = new javax.swing.JButton();
		jButtonSave = new javax.swing.JButton();
		getContentPane().setLayout(
				new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.X_AXIS));
		setName("frame"); 
		// Closing the window only hides the frame, so it can be shown again with the panel's table
		// unchanged.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				exitForm(evt);
			}
		});

		jPanelRoot.setLayout(new java.awt.BorderLayout());
		jPanelRoot.setMinimumSize(new java.awt.Dimension(280, 800));
		jButtonApply.setText("Apply");
		jButtonApply.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonApplyActionPerformed(evt);
			}
		});

		jPanel.add(jButtonApply);

		jButtonCancel.setText("Close");
		jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonCancelActionPerformed(evt);
			}
		});

		jPanel.add(jButtonCancel);

		jButtonLoad.setText("Load");
		jButtonLoad.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonLoadActionPerformed(evt);
			}
		});

		jPanel.add(jButtonLoad);

		jButtonSave.setText("Save");
		jButtonSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonSaveActionPerformed(evt);
			}
		});

		jPanel.add(jButtonSave);

		jPanelRoot.add(jPanel, java.awt.BorderLayout.SOUTH);

		getContentPane().add(jPanelRoot);

		pack();
	}

	private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt) {

		JFileChooser colorFileChooser = new JFileChooser();
		int returnVal;

		// showDialog returns APPROVE_OPTION only when the user confirms a file; cancelling or
		// closing the chooser skips the save.
		returnVal = colorFileChooser.showDialog(colorFileChooser, "Save");
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File f = colorFileChooser.getSelectedFile();
			try {
				tableDialogEditColorSpacePanel.saveModel(f);
			} catch (FileNotFoundException fnfe) {
				JOptionPane.showMessageDialog(this, "File not found !", "Warning",
						JOptionPane.WARNING_MESSAGE);
			} catch (IOException ioe) {
				JOptionPane.showMessageDialog(this, "Write Error !", "Warning",
						JOptionPane.WARNING_MESSAGE);
				ioe.printStackTrace();
			}
		}
	}

	private void jButtonLoadActionPerformed(java.awt.event.ActionEvent evt) {
		JFileChooser colorFileChooser = new JFileChooser();
		int returnVal;

		returnVal = colorFileChooser.showDialog(colorFileChooser, "Load");
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File f = colorFileChooser.getSelectedFile();
			try {
				tableDialogEditColorSpacePanel.loadModel(f);
			} catch (FileNotFoundException fnfe) {
				JOptionPane.showMessageDialog(this, "File not found !", "Warning",
						JOptionPane.WARNING_MESSAGE);
			} catch (IOException ioe) {
				JOptionPane.showMessageDialog(this, "Read Error !", "Warning",
						JOptionPane.WARNING_MESSAGE);
			} catch (ClassNotFoundException cnfe) {
				JOptionPane.showMessageDialog(this, "This is not Color Model file !",
						"Warning", JOptionPane.WARNING_MESSAGE);
			}
		}
	}

	private void jButtonApplyActionPerformed(java.awt.event.ActionEvent evt) {
		// The old and new values differ, so PropertyChangeSupport delivers the event; equal values
		// would be dropped. The frame is hidden only after the listeners have run.
		getChanges().firePropertyChange("applyColorChanged", false, true);
		this.setVisible(false);
	}

	private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
		this.setVisible(false);
	}

	/** Hides the frame when it is closed */
	private void exitForm(java.awt.event.WindowEvent evt) {
		this.setVisible(false);
	}

	/**
	 * Listeners go into this frame's own support object rather than the one inherited from
	 * Component, because that object is the one Apply fires on.
	 */
	@Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
		getChanges().addPropertyChangeListener(l);
	}

	@Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
		getChanges().removePropertyChangeListener(l);
	}

	/**
	 * These query methods rely on the panel created in the constructor.
	 */
	public int getRowCount() {
		return tableDialogEditColorSpacePanel.getRowCount();
	}

	public Object getValueAt(int row, int col) {
		return tableDialogEditColorSpacePanel.getValueAt(row, col);
	}

	public Color3f getColor(String name) {
		return tableDialogEditColorSpacePanel.getColor(name);
	}

	/**
	 * The support object is created on first use, so add, remove and fire all share one instance.
	 */
	public PropertyChangeSupport getChanges() {
		if (changes == null) {
			changes = new PropertyChangeSupport(this);
		}
		return changes;
	}

	public float getTransparency(String name) {
		return tableDialogEditColorSpacePanel.getTransparency(name);
	}

	/**
	 * This overloads Component.isVisible(); it asks the panel about a named entry, not about the
	 * frame's own visibility.
	 */
	public boolean isVisible(String name) {
		return tableDialogEditColorSpacePanel.isVisible(name);
	}

	// variables declaration
	private javax.swing.JButton jButtonCancel;
	private javax.swing.JButton jButtonSave;
	private javax.swing.JButton jButtonLoad;
	private javax.swing.JPanel jPanelRoot;
	private javax.swing.JPanel jPanel;
	private javax.swing.JButton jButtonApply;
	// End of variables declaration

	private TableDialogEditColorSpacePanel tableDialogEditColorSpacePanel;

}
