/*
 * Fills a combo with nbYears Integer items counting down from the current year, so the first item,
 * the current year, is selected by default.
 */
package net.brarevik.core.panel.requester;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JComboBox;

/**
 * Combo of the last nbYears years, as Integer items, the current year first and selected.
 */
public class YearSelectionPanel extends RequesterParamPanel {

	private static final long serialVersionUID = 1640255736052301938L;

	public void init(int nbYears, ActionListener comboYearListener) {
		super.initPanel("Année");
		setLayout(new FlowLayout(FlowLayout.LEFT));
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		Integer[] years = new Integer[nbYears];
		for (int i = 0; i < nbYears; i++) {
			// With current year Y and nbYears 3, the items are Y, Y-1 and Y-2; a negative nbYears
			// makes the array creation throw.
			years[i] = currentYear - i;
		}
		JComboBox yearCombo = new JComboBox(years);
		if (comboYearListener != null) {
			yearCombo.addActionListener(comboYearListener);
		}
		add(yearCombo);
	}
}
