/*
 * Hosts a TableDialogEditColorEquiPanel above a row of Apply, Close, Load and Save buttons. Load
 * and Save pick a file with a JFileChooser, pass it to the panel's loadModel or saveModel, and
 * turn each exception into a warning dialog. Apply fires an "applyColorChanged" property change to
 * listeners registered here and hides the frame; Close and the window's close box only hide it.
 * The table, color, transparency and visibility lookups forward to the hosted panel.
 */
package net.torlatix.viewer3d.engine.gui.appearance;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.vecmath.Color3f;

public class TableDialogEditColorEquiFrame extends javax.swing.JFrame {

    private static final long serialVersionUID = -6199567706763334877L;

	/**
	 * Created by getChanges on first use. It holds the listeners added through
	 * addPropertyChangeListener, kept apart from the frame's own property support.
	 */
	private PropertyChangeSupport changes;

	private javax.swing.JButton jButtonCancel;

	private javax.swing.JButton jButtonSave;

	private javax.swing.JButton jButtonLoad;

	private javax.swing.JPanel jPanelRoot;

	private javax.swing.JPanel jPanel;

	private javax.swing.JButton jButtonApply;

	private TableDialogEditColorEquiPanel tableDialogEditColorEquiPanel;

	public TableDialogEditColorEquiFrame() {
		initComponents();
		// initComponents must run first because it creates jPanelRoot. Adding the panel with no
		// constraint places it in the BorderLayout center, above the button row.
		tableDialogEditColorEquiPanel = new TableDialogEditColorEquiPanel();
		jPanelRoot.add(tableDialogEditColorEquiPanel);

		setTitle("Color Type Equipement Chooser");
		// pack() ran in initComponents before the panel was added, so the size is set explicitly
		// here.
		setBounds(450, 150, 550, 361);

	}

	// This method is called from within the constructor to
	// initialize the form.
	private void initComponents() {
		jPanelRoot = new javax.swing.JPanel();
		jPanel = new javax.swing.JPanel();
		jButtonApply = new javax.swing.JButton();
		jButtonCancel = new javax.swing.JButton();
		jButtonLoad = new javax.swing.JButton();
		jButtonSave = new javax.swing.JButton();

		getContentPane().setLayout(new BoxLayout(getContentPane(),
				BoxLayout.X_AXIS));

		setName("frame");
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
		// The chooser is its own parent, and "Save" becomes the approve button's text.
		int returnVal = colorFileChooser.showDialog(colorFileChooser, "Save");

		if (returnVal == JFileChooser.APPROVE_OPTION) {
		    File f = colorFileChooser.getSelectedFile();
			try {
				tableDialogEditColorEquiPanel.saveModel(f);
			}
			catch (FileNotFoundException fnfe) {
				JOptionPane.showMessageDialog(this, "File not found !",
						"Warning", JOptionPane.WARNING_MESSAGE);
			}
			catch (IOException ioe) {
				JOptionPane.showMessageDialog(this, "Write Error !", "Warning",
						JOptionPane.WARNING_MESSAGE);
				ioe.printStackTrace();
			}

		}
		 
	}

	private void jButtonLoadActionPerformed(java.awt.event.ActionEvent evt) {
		 JFileChooser colorFileChooser = new JFileChooser();
		 int returnVal = colorFileChooser.showDialog(colorFileChooser, "Load");
		 if (returnVal == JFileChooser.APPROVE_OPTION) {
			 File f = colorFileChooser.getSelectedFile();
			try {
				tableDialogEditColorEquiPanel.loadModel(f);
			}
			catch (FileNotFoundException fnfe) {
				JOptionPane.showMessageDialog(this, "File not found !",
						"Warning", JOptionPane.WARNING_MESSAGE);
			}
			catch (IOException ioe) {
				JOptionPane.showMessageDialog(this, "Read Error !", "Warning",
						JOptionPane.WARNING_MESSAGE);
			}
			catch (ClassNotFoundException cnfe) {
				JOptionPane.showMessageDialog(this,
						"This is not Color Model file !", "Warning",
						JOptionPane.WARNING_MESSAGE);
			}
		}

	}

	private void jButtonApplyActionPerformed(java.awt.event.ActionEvent evt) {
		// Voila le Property change Applied !
		getChanges().firePropertyChange("applyColorChanged", false, true);
		setVisible(false);
	}

	private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
		setVisible(false);

	}

	/** Hides the frame when the window is closed. */
	private void exitForm(java.awt.event.WindowEvent evt) {
		setVisible(false);
	}

	/**
	 * Overrides the component method so listeners go into getChanges, the support that Apply fires
	 * on.
	 */
	public void addPropertyChangeListener(PropertyChangeListener l) {
		getChanges().addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		getChanges().removePropertyChangeListener(l);

	}

	/**
	 * This and the lookups below forward to the hosted panel and read whatever model it holds at
	 * the time.
	 */
	public int getRowCount() {
		
		return tableDialogEditColorEquiPanel.getRowCount();
	}

	public PropertyChangeSupport getChanges() {
		if (changes == null) {
			changes = new PropertyChangeSupport(this);
		}
		return changes;
	}

	public Object getValueAt(int row, int col) {
		
		return tableDialogEditColorEquiPanel.getValueAt(row, col);
	}

	public Color3f getColor(String typeIfc) {
		
		return tableDialogEditColorEquiPanel.getColor(typeIfc);
	}

	public float getTransparency(String typeIfc) {
		
		return tableDialogEditColorEquiPanel.getTransparency(typeIfc);
	}

	public boolean isVisible(String typeIfc) {
		
		return tableDialogEditColorEquiPanel.isVisible(typeIfc);
	}

}
