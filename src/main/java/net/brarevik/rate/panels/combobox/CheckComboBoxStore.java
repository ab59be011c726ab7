package net.brarevik.rate.panels.combobox;

import javax.swing.JCheckBox;

import net.brarevik.rate.data.FlatRate;

/**
 * Pairs a rate with the checkbox shown for it in the multi-select combo box; the rate is fixed and
 * the checkbox can be replaced.
 */
public class CheckComboBoxStore {
	
	/**
	 * le tarif
	 */
	private final FlatRate flatRate;
	
	/**
	 * le checkbox
	 */
	JCheckBox checkBox;
	
	/**
	 * @param flatRate
	 * @param checkBox
	 */
	public CheckComboBoxStore(FlatRate flatRate, JCheckBox checkBox) {
		super();
		this.flatRate = flatRate;
		this.checkBox = checkBox;
	}
	
	/**
	 * @return the flatRate
	 */
	public FlatRate getFlatRate() {
		return flatRate;
	}
	
	/**
	 * @return the checkBox
	 */
	public JCheckBox getCheckBox() {
		return checkBox;
	}
	
	/**
	 * @param checkBox the checkBox to set
	 */
	public void setCheckBox(JCheckBox checkBox) {
		this.checkBox = checkBox;
	}
	
}
