/*
 * Shows a vertical column of checkboxes: a leading "Tous" box, then one box per energy label, all
 * wired to the single listener given to initPanel. The selection is read back by matching each
 * box's text to an energy label, and a checked "Tous" stands for the whole energy list. initPanel
 * must run first, because before it no boxes exist, so selection queries return empty lists and
 * the setters do nothing.
 */
package net.brarevik.core.panel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

import net.brarevik.core.data.countingpoint.Energy;
import net.brarevik.core.panel.requester.RequesterParamPanel;

import org.jdesktop.swingx.JXPanel;

public class EnergySelectionPanel extends RequesterParamPanel {

	/*
	 * Variables pour la gestion de la vue
	 */
	private static final long serialVersionUID = -4354023143037946894L;
	private final JXPanel panel;
	/**
	 * Held as given, not copied, and returned as is when "Tous" is checked.
	 */
	private final List<Energy> energies;
	/**
	 * Holds "Tous" at index 0, then one box per energy in list order; only initPanel fills it, so
	 * a second call appends duplicate boxes.
	 */
	private final List<JCheckBox> checkBoxes;

	/**
	 * @param energyList
	 *            Liste des énergies disponibles
	 */
	public EnergySelectionPanel(List<Energy> energyList) {
		super();
		energies = energyList;
		checkBoxes = new ArrayList<JCheckBox>();
		panel = new JXPanel();
	}

	/**
	 * Initialisation du panel
	 * 
	 * @param energySelectionActionListerner
	 *            Objet de type ActionListener qui gère l'evenement sur les
	 *            cases à cocher
	 */
	public void initPanel(ActionListener energySelectionActionListerner) {
		super.initPanel("Energies et fluides");
		panel.setLayout(new GridBagLayout());

		// Other methods recognise this box only by its text, so an energy labelled "Tous" would be
		// taken for it.
		JCheckBox allEnergiesCheckbox = new JCheckBox("Tous");
		allEnergiesCheckbox.addActionListener(energySelectionActionListerner);
		checkBoxes.add(allEnergiesCheckbox);
		panel.add(allEnergiesCheckbox, new GridBagConstraints(0, 0, 1, 1, 1,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
				0, 0, 0, 0), 0, 0));
		// Row 0 holds "Tous", so energies start at row 1; with three energies they fill rows 1, 2
		// and 3.
		int i = 1;
		for (Energy energy : energies) {
			JCheckBox checkBox = new JCheckBox(energy.getEnergyLabel());
			checkBox.addActionListener(energySelectionActionListerner);
			checkBoxes.add(checkBox);
			panel.add(checkBox, new GridBagConstraints(0, i++, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));
		}
		setLayout(new GridBagLayout());
		// A gridwidth and gridheight of 0 mean REMAINDER, so the inner panel takes the rest of the
		// grid and fills it both ways.
		add(panel, new GridBagConstraints(0, 0, 0, 0, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 0, 0, 0), 0, 0));
		setMinimumSize(new Dimension(0, 100));
	}

	/**
	 * @return the selectedEnergies
	 */
	public List<Energy> getSelectedEnergies() {
		List<Energy> selectedEnergies = new ArrayList<Energy>();

		for (JCheckBox checkBox : checkBoxes) {
			if (checkBox.isSelected()) {
				// Returns the field itself, so a caller that changes this list changes the panel's
				// energy list.
				if (checkBox.getText().equals("Tous")) {
					return energies;
				}
				// When two energies share a label, the first one in the list is used.
				selectedEnergies.add(retrieveEnergy(checkBox));
			}
		}
		return selectedEnergies;
	}

	/**
	 * @return the ids of the selected energies
	 */
	public List<String> getSelectedEnergiesId() {
		List<String> energyId = new ArrayList<String>();
		for (Energy energy : getSelectedEnergies()) {
			energyId.add(energy.getEnergyId());
		}
		return energyId;
	}

	/**
	 * Changes every box except "Tous"; for example, (false, false) unchecks and greys out each
	 * individual energy.
	 */
	public void setEnergiesCheckBoxesEnable(boolean enable, boolean selected) {
		for (JCheckBox checkBox : checkBoxes) {
			if (!checkBox.getText().equals("Tous")) {
				checkBox.setSelected(selected);
				checkBox.setEnabled(enable);
			}
		}
	}

	/**
	 * Swing's setSelected fires no ActionEvent, so this does not call the listener.
	 */
	public void setAllEnergiesCheckBoxSelected(boolean selected) {
		for (JCheckBox checkBox : checkBoxes) {
			if (checkBox.getText().equals("Tous")) {
				checkBox.setSelected(selected);
			}
		}
	}

	/**
	 * Linear search by label text; returns null when no energy has that label.
	 */
	private Energy retrieveEnergy(JCheckBox checkBox) {
		for (Energy energy : energies) {
			if (checkBox.getText().equals(energy.getEnergyLabel())) {
				return energy;
			}
		}
		return null;
	}
}
