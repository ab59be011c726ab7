package net.brarevik.rate.panels.combobox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComboBoxUI;

import net.brarevik.rate.data.FlatRate;
import net.brarevik.rate.panels.OptimizerRatePanel;

/**
 * Turns a JComboBox into a multi-select list: each item is a CheckComboBoxStore, and choosing an
 * item toggles its checkbox instead of keeping a single selection.
 */
public class FlateRateComboboxMultiSelect implements ActionListener {
	
	/**
	 * liste des tarifs sélectionnés
	 */
	private final List<FlatRate> flatRateSelected;

	/**
	 * liste des tarifs possible
	 */
	private final Set<FlatRate> availableFlatRate;
	
	/**
	 * la combobox reample
	 */
	private final JComboBox combo;

	/**
	 * While true, combo action events are ignored, so the caller can change the combo selection
	 * without toggling a checkbox.
	 */
	private boolean currentUpdated = false;
	private final OptimizerRatePanel optimizerRatePanel;

	/**
	 * @param availableFlatRate
	 */
	public FlateRateComboboxMultiSelect(Set<FlatRate> availableFlatRate, JComboBox combo,
			OptimizerRatePanel optimizerRatePanel) {
		super();
		this.availableFlatRate = availableFlatRate;
		this.flatRateSelected = new ArrayList<>();
		this.combo = combo;
		this.optimizerRatePanel = optimizerRatePanel;
	}

	/**
	 * @return the flatRateSelected
	 */
	public List<FlatRate> getFlatRateSelected() {
		// Returns the live list, not a copy; it is changed as checkboxes change state, in the
		// order the rates were checked.
		return this.flatRateSelected;
	}

	/**
	 * @return the currentUpdated
	 */
	public boolean isCurrentUpdated() {
		return this.currentUpdated;
	}

	/**
	 * @param currentUpdated the currentUpdated to set
	 */
	public void setCurrentUpdated(boolean currentUpdated) {
		this.currentUpdated = currentUpdated;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Only events from this combo count. Each selection toggles the checkbox, so choosing the
		// same item again unchecks it.
		if (e.getSource() == this.combo && !isCurrentUpdated()) {
			CheckComboBoxStore selected = (CheckComboBoxStore) this.combo.getSelectedItem();
			if (selected != null) {
				selected.getCheckBox().setSelected(!selected.getCheckBox().isSelected());
				// The checkbox is drawn by the renderer, not as a live component, so the panel is
				// repainted to show the new state.
				this.optimizerRatePanel.repaint();
			}
		}

	}
	
	/**
	 * remet a vide le champ flatRateSelected
	 */
	public void clearFlatRateSelected() {
		// Only empties the list; the checkboxes keep their state, so the list and the boxes can
		// disagree until they are toggled again.
		this.flatRateSelected.clear();
	}

	/**
	 * Construction de la combobox a checkbox
	 * @return la combobox a checkbox
	 */
	public JComboBox build() {
		// Must run only once per combo, because each call adds every rate again and registers this
		// listener one more time.
		for (CheckComboBoxStore s : buildCheckComboBoxStore(this.availableFlatRate)) {
			this.combo.addItem(s);
		}
		this.combo.setUI((ComboBoxUI) MyComboBoxUI.createUI(this.combo));
		this.combo.addActionListener(this);
		this.combo.setRenderer(new CheckComboRenderer());
		return this.combo;
	}

	/**
	 * le tableau donnée a la combobox slection multiple
	 * @param availableFlatRate liste des tarifs possible
	 * @return le tableau donnée a la combobox slection multiple
	 */
	public CheckComboBoxStore[] buildCheckComboBoxStore(Set<FlatRate> availableFlatRate) {
		// The array size comes from the set, so the set must not change while it is being
		// iterated.
		CheckComboBoxStore[] res = new CheckComboBoxStore[availableFlatRate.size()];
		int i = 0;
		/**
		 * parcours des tarifs possible
		 */
		for (final FlatRate rate : availableFlatRate) {
			final JCheckBox checkBox = new JCheckBox(rate.getRateLabel());
			checkBox.setText(rate.getRateLabel());
			/**
			 * listener sur le checkbox pour mettre a davait les tarifs selectionnees
			 */
			checkBox.addChangeListener(new ChangeListener() {
				
				/**
				 * {@inheritDoc}
				 */
				@Override
				public void stateChanged(ChangeEvent e) {
					/**
					 * cas su tarif selectionne
					 */
					if (checkBox.isSelected()) {
						// The contains check keeps each rate in the list at most once, even if the
						// change listener fires several times for the same state.
						if (!FlateRateComboboxMultiSelect.this.flatRateSelected.contains(rate)) {
							FlateRateComboboxMultiSelect.this.flatRateSelected.add(rate);
						}
					} else {
						/**
						 * cas su tarif dé selectionne
						 */
						if (FlateRateComboboxMultiSelect.this.flatRateSelected.contains(rate)) {
							FlateRateComboboxMultiSelect.this.flatRateSelected.remove(rate);
						}
					}
				}
			});
			res[i] = new CheckComboBoxStore(rate, checkBox);
			i++;
		}
		return res;
	}
	
	
	
	
}
