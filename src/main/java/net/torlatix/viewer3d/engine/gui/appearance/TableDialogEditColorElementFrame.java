/*
 * Wraps one element colour table panel in a standalone window with Apply, Close, Load and Save
 * buttons, and passes the panel's colour, transparency, visibility and table data through to
 * callers. Load and Save send the file chosen in a JFileChooser to the panel and show a warning
 * dialog on failure. Apply fires applyColorChanged on a lazily created PropertyChangeSupport and
 * hides the window; Close and the close box only hide it, so the frame and its panel stay
 * available to the getters afterwards.
 */
package net.torlatix.viewer3d.engine.gui.appearance;

import java.awt.BorderLayout;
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
import javax.vecmath.Color3f;

public class TableDialogEditColorElementFrame extends JFrame {

	private static final long serialVersionUID = 2001899077888018717L;
	private PropertyChangeSupport changes;

	private JButton jButtonCancel;
	private JButton jButtonSave;
	private JButton jButtonLoad;
	private JPanel jPanelRoot;
	private JPanel jPanel;
	private JButton jButtonApply;
	private TableDialogEditColorElementPanel tableDialogEditColorElementPanel;

	public TableDialogEditColorElementFrame() {
		// initComponents must run first because it creates jPanelRoot; the panel added without a
		// constraint takes BorderLayout's CENTER, above the button row.
		initComponents();
		tableDialogEditColorElementPanel =
				new TableDialogEditColorElementPanel();
		jPanelRoot.add(tableDialogEditColorElementPanel);
		this.setTitle("Color Type Element Chooser");
		// pack ran inside initComponents before the table panel existed, so setBounds here fixes
		// the final placement at 450,150 and the size at 550 by 361.
		this.setBounds(450, 150, 550, 361);
	}

	private void initComponents() {
		//GEN-BEGIN:initComponents
		jPanelRoot = new JPanel();
		jPanel = new JPanel();
		jButtonApply = new JButton();
		jButtonCancel = new JButton();
		jButtonLoad = new JButton();
		jButtonSave = new JButton();

		// The content pane lays its children out in a row; jPanelRoot is its only child.
		getContentPane().setLayout(new BoxLayout(
			getContentPane(), BoxLayout.X_AXIS));

		setName("frame"); // NOI18N
		// Sends the close box to exitForm, which hides the frame instead of disposing it.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				exitForm(evt);
			}
		});

		jPanelRoot.setLayout(new BorderLayout());

		jPanelRoot.setMinimumSize(new Dimension(280, 800));
		jButtonApply.setText("Apply");
		jButtonApply.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				jButtonApplyActionPerformed(evt);
			}
		});

		jPanel.add(jButtonApply);

		jButtonCancel.setText("Close");
		jButtonCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				jButtonCancelActionPerformed(evt);
			}
		});

		jPanel.add(jButtonCancel);

		jButtonLoad.setText("Load");
		jButtonLoad.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				jButtonLoadActionPerformed(evt);
			}
		});

		jPanel.add(jButtonLoad);

		jButtonSave.setText("Save");
		jButtonSave.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				jButtonSaveActionPerformed(evt);
			}
		});

		jPanel.add(jButtonSave);

		// Buttons go in SOUTH of jPanelRoot, leaving CENTER free for the table panel the
		// constructor adds.
		jPanelRoot.add(jPanel, BorderLayout.SOUTH);

		getContentPane().add(jPanelRoot);

		pack();
	}
	//GEN-END:initComponents

	private void jButtonSaveActionPerformed(ActionEvent evt) {
		JFileChooser colorFileChooser = new JFileChooser();
		// Only APPROVE_OPTION continues; a cancelled dialog leaves every file untouched.
		int returnVal = colorFileChooser.showDialog(colorFileChooser, "Save");
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File f = colorFileChooser.getSelectedFile();
			try {
				tableDialogEditColorElementPanel.saveModel(f);
			} catch (FileNotFoundException fnfe) {
				JOptionPane.showMessageDialog(this,
					"File not found !", "Warning",
					JOptionPane.WARNING_MESSAGE);
			} catch (IOException ioe) {
				JOptionPane.showMessageDialog(this,
					"Write Error !", "Warning",
					JOptionPane.WARNING_MESSAGE);
				ioe.printStackTrace();
			}
		}
	}

	private void jButtonLoadActionPerformed(ActionEvent evt) {
		JFileChooser colorFileChooser = new JFileChooser();
		int returnVal = colorFileChooser.showDialog(colorFileChooser, "Load");
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File f = colorFileChooser.getSelectedFile();
			try {
				tableDialogEditColorElementPanel.loadModel(f);
			} catch (FileNotFoundException fnfe) {
				JOptionPane.showMessageDialog(this,
					"File not found !", "Warning",
					JOptionPane.WARNING_MESSAGE);
			} catch (IOException ioe) {
				JOptionPane.showMessageDialog(this,
					"Read Error !", "Warning",
					JOptionPane.WARNING_MESSAGE);
			} catch (ClassNotFoundException cnfe) {
				JOptionPane.showMessageDialog(this,
					"This is not Color Model file !", "Warning",
					JOptionPane.WARNING_MESSAGE);
			}
		}
	}

	private void jButtonApplyActionPerformed(ActionEvent evt) {
		// false and true always differ, so the event fires on every click before the window hides.
		getChanges().firePropertyChange("applyColorChanged", false, true);
		this.setVisible(false); // Fermeture de la palette
	}

	private void jButtonCancelActionPerformed(ActionEvent evt) {
		this.setVisible(false); // Fermeture de la palette
	}

	/** Hides the frame when the window is closed */
	private void exitForm(WindowEvent evt) {
		this.setVisible(false);
	}

	/**
	 * Overriding Component's method routes listeners into this frame's own support, so they
	 * receive applyColorChanged and not the frame's built-in bound property events.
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
	 * This and the pass-through methods below reach the panel created in the constructor, so they
	 * work only once construction has finished.
	 */
	public int getRowCount() {
		return tableDialogEditColorElementPanel.getRowCount();
	}

	/**
	 * Created on first use rather than in a field initializer, so a listener registered while the
	 * superclass constructor runs is kept.
	 */
	public PropertyChangeSupport getChanges() {
		if (changes == null) {
			changes = new PropertyChangeSupport(this);
		}
		return changes;
	}

	public Object getValueAt(int row, int col) {
		return tableDialogEditColorElementPanel.getValueAt(row, col);
	}

	public Color3f getColor(String name) {
		return tableDialogEditColorElementPanel.getColor(name);
	}

	public float getTransparency(String name) {
		return tableDialogEditColorElementPanel.getTransparency(name);
	}

	public void setTransparency(String typeIfc, float transparency) {
		tableDialogEditColorElementPanel.setTransparency(typeIfc, transparency);
	}

	/**
	 * Overload taking a name, separate from the no-argument Component.isVisible(); it returns the
	 * panel's answer for that name, not whether this frame is shown.
	 */
	public boolean isVisible(String name) {
		return tableDialogEditColorElementPanel.isVisible(name);
	}
}
