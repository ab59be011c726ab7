/*
 * A Swing window that embeds a TableDialogEditColorEquiPanel and adds Apply, Close, Load and Save
 * buttons below it. The by-name and by-cell lookups, and the row count, delegate to the embedded
 * panel, so a listener reads the chosen colors back through this frame. Apply fires an
 * "applyColorChanged" property change through a lazily created PropertyChangeSupport and hides the
 * window. Close and the window's close box only hide it, so the frame and its table state can be
 * shown again. Load and Save pick a file with a JFileChooser, hand it to the panel, and turn
 * exceptions into warning dialogs.
 */
package net.torlatix.viewer3d.ifc3d.awt;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class TableDialogEditColorEquiFrame extends JFrame {

	private static final long serialVersionUID = -6459912621302501093L;

	/** Beans Changes support */
	private PropertyChangeSupport changes;

	private JButton jButtonCancel;

	private JButton jButtonSave;

	private JButton jButtonLoad;

	private JPanel jPanelRoot;

	private JPanel jPanel;

	private JButton jButtonApply;

	private TableDialogEditColorEquiPanel tableDialogEditColorEquiPanel;

	public TableDialogEditColorEquiFrame() {
		super();
		initComponents();
		// The panel is created after initComponents because jPanelRoot must already exist. Added
		// without a constraint, it fills the BorderLayout center, while the button row sits in the
		// south.
		tableDialogEditColorEquiPanel = new TableDialogEditColorEquiPanel();
		jPanelRoot.add(tableDialogEditColorEquiPanel);
		this.setTitle("Color Type Equipement Chooser");

		// Replaces the size that pack() computed at the end of initComponents.
		setBounds(450, 150, 550, 361);

	}

	/**
	 * Adds a PropertyChangeListener to the listener list.
	 * 
	 * @param l
	 *            The PropertyChangeListener to be added
	 */
	public void addPropertyChangeListener(final PropertyChangeListener l) {
		// Goes through getChanges, so listeners can be registered before any event has created the
		// support object.
		getChanges().addPropertyChangeListener(l);
	}

	/** Hides the window when it is closed */
	private void exitForm(java.awt.event.WindowEvent evt) {
		// Hides instead of disposing, so the edited colors are still in the panel when the frame
		// is shown again.
		setVisible(false);
	}

	public Color getColor(final String name) {
		return tableDialogEditColorEquiPanel.getColor(name);
	}

	public int getRowCount() {
		return tableDialogEditColorEquiPanel.getRowCount();
	}

	public float getTransparency(final String name) {
		return tableDialogEditColorEquiPanel.getTransparency(name);
	}

	public Object getValueAt(final int row, final int col) {
		return tableDialogEditColorEquiPanel.getValueAt(row, col);
	}

	/**
	 * Access method for the changes property.
	 * 
	 * @return the current value of the changes property
	 */
	public PropertyChangeSupport getChanges() {
		// The support is created on first use, with this frame as the event source. Adding,
		// removing and firing all share this one instance.
		if (changes == null) {
			changes = new java.beans.PropertyChangeSupport(this);
		}
		return changes;
	}

	private void initComponents() {
		jPanelRoot = new javax.swing.JPanel();
		jPanel = new javax.swing.JPanel();
		jButtonApply = new javax.swing.JButton();
		jButtonCancel = new JButton();
		jButtonLoad = new JButton();
		jButtonSave = new JButton();

		getContentPane().setLayout(
				new javax.swing.BoxLayout(getContentPane(),
						javax.swing.BoxLayout.X_AXIS));

		setName("frame");
		addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowClosing(final java.awt.event.WindowEvent evt) {
				exitForm(evt);
			}
		});

		jPanelRoot.setLayout(new java.awt.BorderLayout());

		jPanelRoot.setMinimumSize(new java.awt.Dimension(280, 800));
		jButtonApply.setText("Apply");
		jButtonApply
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(final java.awt.event.ActionEvent evt) {
						jButtonApplyActionPerformed(evt);
					}
				});

		jPanel.add(jButtonApply);

		jButtonCancel.setText("Close");
		jButtonCancel
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(final java.awt.event.ActionEvent evt) {
						jButtonCancelActionPerformed(evt);
					}
				});

		jPanel.add(jButtonCancel);

		jButtonLoad.setText("Load");
		jButtonLoad.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				jButtonLoadActionPerformed(evt);
			}
		});

		jPanel.add(jButtonLoad);

		jButtonSave.setText("Save");
		jButtonSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				jButtonSaveActionPerformed(evt);
			}
		});

		jPanel.add(jButtonSave);

		jPanelRoot.add(jPanel, java.awt.BorderLayout.SOUTH);

		getContentPane().add(jPanelRoot);

		pack();
	}

	public boolean isVisible(final String name) {
		return tableDialogEditColorEquiPanel.isVisible(name);
	}

	private void jButtonApplyActionPerformed(
			final java.awt.event.ActionEvent evt) {
		// The old and new values differ, so PropertyChangeSupport does not suppress the event, and
		// every click notifies listeners. Listeners then read the values through the getters,
		// since the event carries only true.
		getChanges().firePropertyChange("applyColorChanged", false, true);
		setVisible(false);
	}

	private void jButtonCancelActionPerformed(
			final java.awt.event.ActionEvent evt) {
		setVisible(false);
	}

	private void jButtonLoadActionPerformed(
			final java.awt.event.ActionEvent evt) {
		JFileChooser colorFileChooser = new JFileChooser();
		// Only APPROVE_OPTION goes on. Cancelling or closing the chooser leaves the panel
		// unchanged.
		int returnVal = colorFileChooser.showDialog(colorFileChooser, "Load");
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File f = colorFileChooser.getSelectedFile();

			try {
				tableDialogEditColorEquiPanel.loadModel(f);
			} catch (FileNotFoundException fnfe) {
				JOptionPane.showMessageDialog(this, "File not found !",
						"Warning", JOptionPane.WARNING_MESSAGE);
			} catch (IOException ioe) {
				JOptionPane.showMessageDialog(this, "Read Error !", "Warning",
						JOptionPane.WARNING_MESSAGE);
			} catch (ClassNotFoundException cnfe) {
				JOptionPane.showMessageDialog(this,
						"This is not Color Model file !", "Warning",
						JOptionPane.WARNING_MESSAGE);
			}
		}
	}

	private void jButtonSaveActionPerformed(
			final java.awt.event.ActionEvent evt) {
		JFileChooser colorFileChooser = new JFileChooser();
		int returnVal = colorFileChooser.showDialog(colorFileChooser, "Save");
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File f = colorFileChooser.getSelectedFile();
			try {

				tableDialogEditColorEquiPanel.saveModel(f);
			} catch (FileNotFoundException fnfe) {
				JOptionPane.showMessageDialog(this, "File not found !",
						"Warning", JOptionPane.WARNING_MESSAGE);
			} catch (IOException ioe) {
				JOptionPane.showMessageDialog(this, "Write Error !", "Warning",
						JOptionPane.WARNING_MESSAGE);
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * Removes a PropertyChangeListener from the listener list.
	 * 
	 * @param l
	 *            The PropertyChangeListener to removed
	 */
	public void removePropertyChangeListener(final PropertyChangeListener l) {
		// Uses the same shared support as addPropertyChangeListener, so a listener added there is
		// removed here.
		getChanges().removePropertyChangeListener(l);
	}

}
