/*
 * Builds a palette window whose tabbed pane holds three colour-editing panels (objects, spaces,
 * equipment) above a row of Apply, Cancel, Save and Load buttons. Save and Load look up the panel
 * of the selected tab through getPalette and hand it the file picked in a JFileChooser, turning
 * file errors into warning dialogs. Apply notifies listeners through a lazily created
 * PropertyChangeSupport and hides the window, while Cancel only hides it. Callers register through
 * this frame's add/removePropertyChangeListener to learn that the user applied the changes.
 */
package net.torlatix.viewer3d.engine.gui.appearance;

import java.awt.BorderLayout;
import java.beans.PropertyChangeSupport;
import java.io.File;

import javax.swing.JFileChooser;

import net.torlatix.viewer3d.engine.appearance.IPalette;

/**
 * Main Palette Frame window.
 * 
 * 
 */
public class PaletteFrame extends javax.swing.JFrame {
	private static final long serialVersionUID = 1L;
	private javax.swing.JTabbedPane onglets;
	private javax.swing.JPanel jPanelSouth;
	private javax.swing.JButton jButtonLoad;
	private javax.swing.JButton jButtonSave;
	private javax.swing.JButton jButtonCancel;
	private javax.swing.JButton jButtonApply;
	private TableDialogEditColorEquiPanel onglet2;
	private TableDialogEditColorSpacePanel tableDialogEditColorSpacePanel1;
	private TableDialogEditColorElementPanel onglet1;
	private PropertyChangeSupport changes;

	/**
	 * Tab indexes for getPalette, matching the order in which initGUI adds the tabs (Objets,
	 * Espaces, Equipements); reordering the addTab calls would make them point at a different
	 * panel.
	 */
	public static final int OBJECTS_PALLETTE = 0;
	public static final int SPACES_PALLETTE = 1;
	public static final int FURNITURES_PALLETTE = 2;

	/**
	 * Main method to display this JFrame
	 */
	public static void main(String[] args) {
		// Standalone entry point that builds and shows the frame with no listeners attached, so
		// Apply only hides it.
		PaletteFrame inst = new PaletteFrame();
		inst.setVisible(true);
	}

	/**
	 * Constructor
	 */
	public PaletteFrame() {
		super();
		initGUI();
	}

	/**
	 * Initializes the user interface
	 */
	private void initGUI() {
		try {
			// The title bar close box disposes the frame, while Apply and Cancel just hide it.
			setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			this.setTitle("Palette Objets");
			{
				onglets = new javax.swing.JTabbedPane();
				// The tabs sit in NORTH, where BorderLayout gives them their preferred height, so
				// the preferred size set on the first tab below feeds into how tall the tab area
				// is.
				getContentPane().add(onglets, BorderLayout.NORTH);
			}
			{
				onglet1 = new TableDialogEditColorElementPanel();
				onglets.addTab("Objets", null, onglet1, null);
				onglet1.setPreferredSize(new java.awt.Dimension(498, 596));
			}
			{
				tableDialogEditColorSpacePanel1 = new TableDialogEditColorSpacePanel();
				onglets.addTab("Espaces", null, tableDialogEditColorSpacePanel1, null);
			}
			{
				onglet2 = new TableDialogEditColorEquiPanel();
				onglets.addTab("Equipements", null, onglet2, null);
			}
			{
				jPanelSouth = new javax.swing.JPanel();
				getContentPane().add(jPanelSouth, BorderLayout.SOUTH);
				{
					jButtonApply = new javax.swing.JButton();
					jPanelSouth.add(jButtonApply);
					jButtonApply.setText("Appliquer");
					jButtonApply.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent evt) {
							jButtonApplyActionPerformed(evt);
						}
					});
				}
				{
					jButtonCancel = new javax.swing.JButton();
					jPanelSouth.add(jButtonCancel);
					jButtonCancel.setText("Annuler");
					jButtonCancel.addActionListener(new java.awt.event.ActionListener() {

						public void actionPerformed(java.awt.event.ActionEvent evt) {
							jButtonCancelActionPerformed(evt);
						}
					});
				}
				{
					jButtonSave = new javax.swing.JButton();
					jPanelSouth.add(jButtonSave);
					jButtonSave.setText("Sauver");
					jButtonSave.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent evt) {
							jButtonSaveActionPerformed(evt);
						}
					});
				}
				{
					jButtonLoad = new javax.swing.JButton();
					jPanelSouth.add(jButtonLoad);
					jButtonLoad.setText("Charger");
					jButtonLoad.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent evt) {
							jButtonLoadActionPerformed(evt);
						}
					});
				}
			}
			// pack lays out the components from their preferred sizes, then setSize replaces the
			// packed window size with a fixed 511 by 695.
			pack();
			this.setSize(511, 695);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The index-th child of the tabbed pane is the panel added as that tab; index is expected to
	 * be one of the *_PALLETTE constants, and a panel that is not an IPalette makes the cast throw
	 * ClassCastException.
	 */
	public IPalette getPalette(int index) {
		return (IPalette) onglets.getComponent(index);
	}

	public PropertyChangeSupport getChanges() {
		// Created on first use rather than in a field initializer, so a call reached while the
		// superclass constructor runs still gets an instance that is not later overwritten.
		if (changes == null) {
			changes = new PropertyChangeSupport(this);
		}
		return changes;
	}

	private void jButtonApplyActionPerformed(java.awt.event.ActionEvent evt) {
		// The old and new values always differ, so PropertyChangeSupport delivers the event on
		// every click, with newValue true.
		getChanges().firePropertyChange("applyColorChanged", false, true);
		setVisible(false); // Fermeture de la palette
	}

	private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
		setVisible(false); // Fermeture de la palette
	}

	/**
	 * Overrides Component's method, so listeners land in this frame's own support and receive
	 * applyColorChanged instead of the frame's built-in bound property events.
	 */
	public void addPropertyChangeListener(java.beans.PropertyChangeListener l) {
		getChanges().addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(java.beans.PropertyChangeListener l) {
		getChanges().removePropertyChangeListener(l);
	}

	private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt) {
		JFileChooser colorFileChooser = new JFileChooser();
		// The chooser is its own parent and Save is the approve button text; cancelling returns
		// something other than APPROVE_OPTION and nothing is written.
		int returnVal = colorFileChooser.showDialog(colorFileChooser, "Save");
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File f = colorFileChooser.getSelectedFile();
			try {
				// Writes only the palette of the currently selected tab, so the file holds that
				// one tab's model.
				getPalette(onglets.getSelectedIndex()).saveModel(f);
			}
			catch (java.io.FileNotFoundException fnfe) {
				javax.swing.JOptionPane.showMessageDialog(this,
					"File not found !", "Warning", javax.swing.JOptionPane.WARNING_MESSAGE);
			} catch (java.io.IOException ioe) {
				javax.swing.JOptionPane.showMessageDialog(this,
					"Write Error !", "Warning", javax.swing.JOptionPane.WARNING_MESSAGE);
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
				// Loads into the selected tab's palette only, leaving the other tabs unchanged.
				getPalette(onglets.getSelectedIndex()).loadModel(f);
			}
			catch (java.io.FileNotFoundException fnfe) {
				javax.swing.JOptionPane.showMessageDialog(this,
					"File not found !", "Warning", javax.swing.JOptionPane.WARNING_MESSAGE);
			} catch (java.io.IOException ioe) {
				javax.swing.JOptionPane.showMessageDialog(this,
					"Read Error !", "Warning", javax.swing.JOptionPane.WARNING_MESSAGE);
			} catch (ClassNotFoundException cnfe) {
				javax.swing.JOptionPane.showMessageDialog(this,
					"This is not Color Model file !", "Warning", javax.swing.JOptionPane.WARNING_MESSAGE);
			}
		}
	}

}
