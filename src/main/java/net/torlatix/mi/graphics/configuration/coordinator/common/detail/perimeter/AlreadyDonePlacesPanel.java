/*
 * Lists already-checked places in a combo box with an apply button. Clicking the button passes the
 * selected place to each registered observer. The owner refills the combo whenever the checked
 * places change, and the previous selection is kept if it is still listed.
 */
package net.torlatix.mi.graphics.configuration.coordinator.common.detail.perimeter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.IAlreadyDonePlacesPanelObserver;
import net.torlatix.shared.A3DUtils;

public class AlreadyDonePlacesPanel extends JPanel {
	private static final long serialVersionUID = 7915570547204935245L;

	// Composition graphique
	private JLabel alreadyDonePlacesLabel;
	private JComboBox alreadyDonePlacesCombo;
	private JButton applyButton;

	/**
	 * Created on the first addObserver and set to null by destroyPanel, so clicks after destroy
	 * notify no one.
	 */
	private Set<IAlreadyDonePlacesPanelObserver> lstObserver;

	public AlreadyDonePlacesPanel() {
		super();
		initComponents();
		initEvents();
	}

	public void destroyPanel() {
		removeAll();
		if (lstObserver != null) {
			lstObserver.clear();
		}
		lstObserver = null;
	}

	private void initEvents() {
		applyButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// An empty combo or an absent observer set makes the click do nothing.
				if (alreadyDonePlacesCombo.getSelectedItem() != null && lstObserver != null) {
					for (IAlreadyDonePlacesPanelObserver obs : lstObserver) {
						obs.onPlaceSelected((IGTPObject) alreadyDonePlacesCombo.getSelectedItem());
					}
				}
			}
		});
	}

	public void fillAlreadyDonePlacesCombo(Collection<IGTPObject> places) {
		// Read before removeAllElements, which also clears the model's selection.
		IGTPObject selectedPlace = (IGTPObject) alreadyDonePlacesCombo.getSelectedItem();
		final DefaultComboBoxModel model = (DefaultComboBoxModel) alreadyDonePlacesCombo.getModel();

		model.removeAllElements();

		if (A3DUtils.listNotNullOrEmpty(places)) {
			for (IGTPObject obj : places) {
				model.addElement(obj);
			}
		} else {
			// An empty or null collection disables the combo and button; a non-empty one does not
			// re-enable them, which is left to setEnabled.
			this.setEnabled(false);
		}

		// The selectedPlace and null checks come first, so a null places never reaches
		// contains.
		if (selectedPlace != null && places != null && places.contains(selectedPlace)) {
			model.setSelectedItem(selectedPlace);
		}
	}

	public void addObserver(IAlreadyDonePlacesPanelObserver obs) {
		// Null observers are ignored, and the set keeps each observer once.
		if (obs != null) {
			if (lstObserver == null) {
				lstObserver = new HashSet<IAlreadyDonePlacesPanelObserver>();
			}
			if (!lstObserver.contains(obs)) {
				lstObserver.add(obs);
			}
		}
	}

	public void removeObserver(IAlreadyDonePlacesPanelObserver obs) {
		if (lstObserver != null && lstObserver.contains(obs)) {
			lstObserver.remove(obs);
		}
	}

	@Override
	public void setEnabled(boolean enable) {
		alreadyDonePlacesCombo.setEnabled(enable);
		applyButton.setEnabled(enable);
	}

	private void initComponents() {
		alreadyDonePlacesLabel = new JLabel();
		alreadyDonePlacesLabel.setText("Appliquer la sélection de :");
		alreadyDonePlacesCombo = new JComboBox();
		// The combo's preferred width comes from this prototype rather than from the listed
		// places.
		alreadyDonePlacesCombo.setPrototypeDisplayValue(8);
		applyButton = new JButton();
		applyButton.setText("Appliquer");

		// ======== this ========
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 0.1;

		c.gridx = 0;
		c.gridy = 0;
		this.add(alreadyDonePlacesLabel, c);
		// Weights 0.1/0.8/0.1 give the combo most of the extra horizontal space.
		c.weightx = 0.8;
		c.gridx++;
		this.add(alreadyDonePlacesCombo, c);

		c.weightx = 0.1;
		c.gridx++;
		this.add(applyButton, c);
	}
}
