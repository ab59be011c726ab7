/*
 * Hosts a TableDialogEditColorElementPanel in a frame with Apply, Close, Load and Save buttons,
 * and passes the panel's per-element lookups (colour, transparency, visibility, raw cells)
 * straight through to it. Edits made in the table go directly into the panel's model. Apply then
 * fires an "applyColorChanged" event through the frame's own PropertyChangeSupport and hides the
 * frame. Load and Save pick a file with a JFileChooser and hand it to the panel, turning each
 * checked exception into a warning dialog.
 */
package net.torlatix.viewer3d.ifc3d.awt;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class TableDialogEditColorElementFrame extends javax.swing.JFrame {

    private static final long serialVersionUID = 1538756749970382505L;

    private PropertyChangeSupport changes;

    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonSave;
    private javax.swing.JButton jButtonLoad;
    private javax.swing.JPanel jPanelRoot;
    private javax.swing.JPanel jPanel;
    private javax.swing.JButton jButtonApply;
    private final TableDialogEditColorElementPanel tableDialogEditColorElementPanel;

    /**
     * Creates new form TableDialogEditColorElementFrame
     */
    public TableDialogEditColorElementFrame() {
	// initComponents must run first because it creates jPanelRoot, which the next lines fill.
	this.initComponents();
	this.tableDialogEditColorElementPanel = new TableDialogEditColorElementPanel();
	// jPanelRoot uses BorderLayout, so adding without a constraint puts the table panel in CENTER,
	// above the button row placed in SOUTH.
	this.jPanelRoot.add(this.tableDialogEditColorElementPanel);
	this.setTitle("Color Type Element Chooser");
	// Runs after the pack call in initComponents, so this fixed 550 by 361 window replaces the
	// packed size.
	this.setBounds(450, 150, 550, 361);

    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
	getChanges().addPropertyChangeListener(l);
    }

    /**
     * Closing the window only hides the frame; the instance, its panel and any edits made in the
     * table remain for the next time it is shown.
     */
    private void exitForm(java.awt.event.WindowEvent evt)// GEN-FIRST:event_exitForm
    {
	this.setVisible(false);
    }

    /**
     * Null for a name that matches no row.
     */
    public Color getColor(final String name) {
	return this.tableDialogEditColorElementPanel.getColor(name);
    }

    public int getRowCount() {
	return this.tableDialogEditColorElementPanel.getRowCount();
    }

    public float getTransparency(final String name) {
	return this.tableDialogEditColorElementPanel.getTransparency(name);
    }

    public Object getValueAt(final int row, final int col) {
	return this.tableDialogEditColorElementPanel.getValueAt(row, col);
    }

    public PropertyChangeSupport getChanges() {
	if (this.changes == null) {
	    this.changes = new PropertyChangeSupport(this);
	}
	return this.changes;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()// GEN-BEGIN:initComponents
    {
	this.jPanelRoot = new javax.swing.JPanel();
	this.jPanel = new javax.swing.JPanel();
	this.jButtonApply = new javax.swing.JButton();
	this.jButtonCancel = new javax.swing.JButton();
	this.jButtonLoad = new javax.swing.JButton();
	this.jButtonSave = new javax.swing.JButton();

	this.getContentPane().setLayout(new javax.swing.BoxLayout(this.getContentPane(), javax.swing.BoxLayout.X_AXIS));

	this.setName("frame"); // NOI18N
	this.addWindowListener(new java.awt.event.WindowAdapter() {
	    @Override
	    public void windowClosing(final java.awt.event.WindowEvent evt) {
		TableDialogEditColorElementFrame.this.exitForm(evt);
	    }
	});

	this.jPanelRoot.setLayout(new java.awt.BorderLayout());

	this.jPanelRoot.setMinimumSize(new java.awt.Dimension(280, 800));

	this.jButtonApply.setText("Apply");
	this.jButtonApply.addActionListener(new java.awt.event.ActionListener() {
	    @Override
	    public void actionPerformed(final java.awt.event.ActionEvent evt) {
		TableDialogEditColorElementFrame.this.jButtonApplyActionPerformed(evt);
	    }
	});

	this.jPanel.add(this.jButtonApply);

	this.jButtonCancel.setText("Close");
	this.jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
	    @Override
	    public void actionPerformed(final java.awt.event.ActionEvent evt) {
		TableDialogEditColorElementFrame.this.jButtonCancelActionPerformed(evt);
	    }
	});

	this.jPanel.add(this.jButtonCancel);

	this.jButtonLoad.setText("Load");
	this.jButtonLoad.addActionListener(new java.awt.event.ActionListener() {
	    @Override
	    public void actionPerformed(final java.awt.event.ActionEvent evt) {
		TableDialogEditColorElementFrame.this.jButtonLoadActionPerformed(evt);
	    }
	});

	this.jPanel.add(this.jButtonLoad);

	this.jButtonSave.setText("Save");
	this.jButtonSave.addActionListener(new java.awt.event.ActionListener() {
	    @Override
	    public void actionPerformed(final java.awt.event.ActionEvent evt) {
		TableDialogEditColorElementFrame.this.jButtonSaveActionPerformed(evt);
	    }
	});

	this.jPanel.add(this.jButtonSave);

	this.jPanelRoot.add(this.jPanel, java.awt.BorderLayout.SOUTH);

	this.getContentPane().add(this.jPanelRoot);

	this.pack();
    }

    // GEN-END:initComponents

    public boolean isVisible(final String name) {
	// Overloads Component.isVisible() with a name argument; an unknown name answers true.
	return this.tableDialogEditColorElementPanel.isVisible(name);
    }

    private void jButtonApplyActionPerformed(final java.awt.event.ActionEvent evt)// GEN-FIRST:event_jButtonApplyActionPerformed
    {
	// PropertyChangeSupport drops events whose old and new values are equal, so this fixed
	// false-to-true pair fires on every Apply. The event carries no data of its own; the chosen
	// values stay in the panel's model and are read through the getters.
	getChanges().firePropertyChange("applyColorChanged", false, true);
	this.setVisible(false);
    }// GEN-LAST:event_jButtonApplyActionPerformed

    private void jButtonCancelActionPerformed(final java.awt.event.ActionEvent evt)// GEN-FIRST:event_jButtonCancelActionPerformed
    {
	// Fires nothing; edits already written into the model stay in place.
	this.setVisible(false);
    }// GEN-LAST:event_jButtonCancelActionPerformed

    private void jButtonLoadActionPerformed(final java.awt.event.ActionEvent evt)// GEN-FIRST:event_jButtonLoadActionPerformed
    {
	final JFileChooser colorFileChooser = new javax.swing.JFileChooser();
	// Cancel or an error leaves the current model untouched.
	final int returnVal = colorFileChooser.showDialog(colorFileChooser, "Load");
	if (returnVal == JFileChooser.APPROVE_OPTION) {
	    final File f = colorFileChooser.getSelectedFile();
	    try {
		// The panel swaps in the read model only after readObject succeeds, so on any exception
		// below the table keeps its previous rows.
		this.tableDialogEditColorElementPanel.loadModel(f);
	    } catch (final FileNotFoundException fnfe) {
		JOptionPane.showMessageDialog(this, "File not found !", "Warning", JOptionPane.WARNING_MESSAGE);
	    } catch (final IOException ioe) {
		// InvalidClassException, raised by the panel's class check, is an IOException, so a file
		// holding disallowed classes is reported here rather than by the ClassNotFoundException
		// branch.
		JOptionPane.showMessageDialog(this, "Read Error !", "Warning", JOptionPane.WARNING_MESSAGE);
	    } catch (final ClassNotFoundException cnfe) {
		JOptionPane.showMessageDialog(this, "This is not Color Model file !", "Warning", JOptionPane.WARNING_MESSAGE);
	    }
	}
    }// GEN-LAST:event_jButtonLoadActionPerformed

    private void jButtonSaveActionPerformed(final java.awt.event.ActionEvent evt)// GEN-FIRST:event_jButtonSaveActionPerformed
    {
	final JFileChooser colorFileChooser = new javax.swing.JFileChooser();
	final int returnVal = colorFileChooser.showDialog(colorFileChooser, "Save");
	if (returnVal == JFileChooser.APPROVE_OPTION) {
	    final File f = colorFileChooser.getSelectedFile();
	    try {
		// FileOutputStream creates or truncates the chosen file, so an existing file is
		// overwritten.
		this.tableDialogEditColorElementPanel.saveModel(f);
	    } catch (final FileNotFoundException fnfe) {
		JOptionPane.showMessageDialog(this, "File not found !", "Warning", JOptionPane.WARNING_MESSAGE);
	    } catch (final IOException ioe) {
		JOptionPane.showMessageDialog(this, "Write Error !", "Warning", JOptionPane.WARNING_MESSAGE);
		ioe.printStackTrace();
	    }
	}
    }// GEN-LAST:event_jButtonSaveActionPerformed

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
	getChanges().removePropertyChangeListener(l);
    }

    /**
     * typeIfc must match an existing row name, otherwise the model's list access at row -1 throws.
     */
    public void setTransparency(final String typeIfc, final float transparency) {
	this.tableDialogEditColorElementPanel.setTransparency(typeIfc, transparency);
    }

}
