/*
 * Modal picker that shows a caller-supplied list and returns the single value the user chose. The
 * caller fills the list with addChoiceElement, shows the dialog, then reads getSelectedItem after
 * the blocking setVisible returns. A selection listener keeps the chosen value and enables Ok.
 * Annuler, and closing the window, reset the value to null, so null means no choice was made.
 */
package net.torlatix.ifcgtp.editors;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class ChoiceImportDialog extends JDialog implements ActionListener{

	private static final long serialVersionUID = 7264053872086350431L;

	// Logger
	private final static Logger logger = Logger
			.getLogger(ChoiceImportDialog.class);

	private JScrollPane scrolPane;
	private JList list;
	private JButton CancelButton;
	private JPanel validationPanel;
	private JButton okButton;
	/**
	 * Tracks the list's current selection. It is cleared on cancel or close, which makes it the
	 * dialog's result.
	 */
	private Object selected;

	public ChoiceImportDialog(JFrame frame) {
		super(frame);
		initGUI();
	}

	/**
	 * Both buttons share this listener: any command other than "Ok" (that is, Annuler) discards
	 * the selection before hiding.
	 */
	public void actionPerformed(ActionEvent event) {
		if (!event.getActionCommand().equals("Ok"))
			selected = null;
		setVisible(false);
	}

	/**
	 * A null list is ignored and leaves the current entries, including the initial placeholder, in
	 * place. Otherwise the previous entries are replaced in order.
	 */
	public void addChoiceElement(ArrayList<?> ifcList) {
		if (ifcList == null)
			return;
		// The cast holds because initGUI installs a DefaultComboBoxModel as the list model.
		DefaultComboBoxModel listModel = (DefaultComboBoxModel) list.getModel();
		listModel.removeAllElements();
		for (int i = 0; i < ifcList.size(); i++) {
			listModel.addElement(ifcList.get(i));
		}
	}

	public void clear() {
		DefaultComboBoxModel listModel = (DefaultComboBoxModel) list.getModel();
		listModel.removeAllElements();
	}

	/**
	 * @return selected IfcElement
	 */
	public Object getSelectedItem() {
		return selected;
	}

	private void initGUI() {
		try {

			setLocation(400, 300);
			setTitle("Sélectionner l'objet IFC");
			setModal(true);
			// Closing the window discards the selection, as Annuler does.
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent evt) {
					selected = null;
				}
			});
			{
				validationPanel = new JPanel();
				FlowLayout validationPanelLayout = new FlowLayout();
				validationPanelLayout.setAlignment(FlowLayout.RIGHT);
				validationPanel.setLayout(validationPanelLayout);
				getContentPane().add(validationPanel, BorderLayout.SOUTH);
				{
					okButton = new JButton();
					validationPanel.add(okButton);
					okButton.setText("Ok");
					// Ok stays disabled until the list has a selection, so Ok cannot return null.
					okButton.setEnabled(false);
					okButton.addActionListener(this);
				}
				{
					CancelButton = new JButton();
					validationPanel.add(CancelButton);
					CancelButton.setText("Annuler");
					CancelButton.addActionListener(this);
				}
			}
			{
				scrolPane = new JScrollPane();
				getContentPane().add(scrolPane, BorderLayout.CENTER);
				{
					// A DefaultComboBoxModel is used because it is mutable, which addChoiceElement
					// and clear rely on. It starts with a single placeholder entry shown until the
					// list is filled.
					ListModel listModel = new DefaultComboBoxModel<String>(
							new String[] { "Aucun élément correspond" });
					list = new JList<Object>();
					scrolPane.setViewportView(list);
					list.setModel(listModel);
					list.addListSelectionListener(new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent evt) {
							// Runs on every selection change; clearing the selection sets selected
							// to null and disables Ok again.
							selected = list.getSelectedValue();
							if (selected != null)
								okButton.setEnabled(true);
							else
								okButton.setEnabled(false);
						}
					});
				}
			}
			this.setSize(300, 200);

		} catch (Exception e) {
			logger.error(e);
		}
	}

}
