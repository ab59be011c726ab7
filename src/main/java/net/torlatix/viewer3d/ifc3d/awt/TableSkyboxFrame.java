/*
 * A panel that shows a TableSkyboxPanel2 in a scroll pane, with a localized label above it and OK
 * and cancel buttons below. OK reads the selected skybox from the inner panel, fires
 * "skyboxChanged" to listeners registered on this panel, then closes. Both buttons hide and
 * dispose parentDialog when one is set, and otherwise hide only this panel. main shows the panel
 * in a plain frame.
 */
package net.torlatix.viewer3d.ifc3d.awt;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.torlatix.viewer3d.config.Messages;

/**
 * Skybox Dialog
 * 
 */
public class TableSkyboxFrame extends JPanel {

	private static final long serialVersionUID = -2825547310784968722L;

	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new TableSkyboxFrame());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Created on first use by getChanges and shared by the add, remove and fire calls.
	 */
	private PropertyChangeSupport changes;
	private JLabel jLabel1;
	private TableSkyboxPanel2 tableSkyboxPanel2;
	private JButton cancelButton;
	private JButton okButton;
	private JPanel jPanelSouth;

	private JDialog parentDialog = null;

	public TableSkyboxFrame() {
		super();
		initGUI();
	}

	public TableSkyboxFrame(JViewer3DIfcPanel _panel) {
		super();
		initGUI();
	}

	/**
	 * parentDialog is set after initGUI, which is fine because the buttons read it only when
	 * clicked.
	 */
	public TableSkyboxFrame(JViewer3DIfcPanel _panel, JDialog parentDialog) {
		super();
		initGUI();
		this.parentDialog = parentDialog;
	}

	/**
	 * Lets a caller attach the dialog after construction, so that both buttons close the dialog
	 * instead of only hiding this panel.
	 */
	public void setParentDialog(JDialog parentDialog) {
		this.parentDialog = parentDialog;
	}

	/**
	 * @return changes
	 */
	public PropertyChangeSupport getChanges() {
		if (this.changes == null) {
			this.changes = new PropertyChangeSupport(this);
		}
		return this.changes;
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener l) {
		this.getChanges().addPropertyChangeListener(l);
	}

	private void cancelButtonActionPerformed(ActionEvent evt) {
		// With a dialog, the dialog is hidden and then disposed, which frees its window resources.
		// Without one, only this panel is hidden.
		if (this.parentDialog != null) {
			this.parentDialog.setVisible(false);
			this.parentDialog.dispose();
		} else {
			this.setVisible(false);
		}
	}

	private void initGUI() {
		// Any exception while building is printed and construction goes on, which can leave later
		// components unbuilt.
		try {
			setName(Messages.getString("TableSkyboxFrame.ChoixEnvironnement")); //$NON-NLS-1$
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			{
				this.jLabel1 = new JLabel();
				add(this.jLabel1, BorderLayout.NORTH);
				this.jLabel1.setText(Messages.getString("TableSkyboxFrame.ChoisissezEnvironnement")); //$NON-NLS-1$
			}
			{
				this.tableSkyboxPanel2 = new TableSkyboxPanel2();

				JScrollPane jScrollPane = new JScrollPane(this.tableSkyboxPanel2);
				add(jScrollPane, BorderLayout.CENTER);
			}
			{
				this.jPanelSouth = new JPanel();
				add(this.jPanelSouth, BorderLayout.SOUTH);
				{
					this.okButton = new JButton();
					this.jPanelSouth.add(this.okButton);
					this.okButton.setText("OK"); //$NON-NLS-1$
					this.okButton.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent evt) {
							okButtonActionPerformed(evt);
						}
					});
				}
				{
					this.cancelButton = new JButton();
					this.jPanelSouth.add(this.cancelButton);
					this.cancelButton.setText(Messages.getString("TableSkyboxFrame.Annuler")); //$NON-NLS-1$
					this.cancelButton.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent evt) {
							cancelButtonActionPerformed(evt);
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void okButtonActionPerformed(ActionEvent evt) {
		String rep = this.tableSkyboxPanel2.getSelectedSkybox();
		// The old value is the fixed string "ancienneVal", so the event fires for any selection
		// other than that string, including null.
		getChanges().firePropertyChange("skyboxChanged", "ancienneVal", rep);
		if (this.parentDialog != null) {
			this.parentDialog.setVisible(false);
			this.parentDialog.dispose();
		} else {
			this.setVisible(false);
		}
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener l) {
		this.getChanges().removePropertyChangeListener(l);

	}

}
