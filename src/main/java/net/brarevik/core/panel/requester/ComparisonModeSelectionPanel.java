package net.brarevik.core.panel.requester;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.brarevik.core.commons.reporting.enumeration.ComparisonMode;

/**
 * Radio buttons for the comparison mode, whose text is the mode label the listeners match
 * against, and a combo for the number of previous years compared (1 to 5, 1 at first).
 */
public class ComparisonModeSelectionPanel extends RequesterParamPanel {

	private static final long serialVersionUID = 3376920917251418402L;

	/**
	 * The combo offers every value from 1 up to this maximum. With 5, the choices are 1, 2, 3, 4
	 * and 5.
	 */
	private static final int MAX_NUMBER_OF_YEARS = 5;

	private JComboBox numberOfYearCombo;

	/**
	 * @param comparisonModeSelectionListener told when a mode is chosen
	 * @param numberOfYearListener told when the number of years changes
	 * @param modeChangeNumberOfYearListener also told when a mode is chosen, since the years
	 *            compared depend on the mode
	 */
	public void init(ActionListener comparisonModeSelectionListener, ActionListener numberOfYearListener,
			ActionListener modeChangeNumberOfYearListener) {
		super.initPanel("Comparaison");
		setLayout(new BorderLayout());

		JPanel modePanel = new JPanel(new GridLayout(0, 1));
		ButtonGroup modeGroup = new ButtonGroup();
		for (ComparisonMode comparisonMode : ComparisonMode.values()) {
			JRadioButton button = DisplayUnitSelectionPanel.addRadioButton(comparisonMode.getLabel(),
					comparisonModeSelectionListener, modeGroup, modePanel);
			// Both extra listeners may be null. A null listener is simply not attached.
			if (modeChangeNumberOfYearListener != null) {
				button.addActionListener(modeChangeNumberOfYearListener);
			}
		}
		add(modePanel, BorderLayout.CENTER);

		Integer[] numbers = new Integer[MAX_NUMBER_OF_YEARS];
		for (int i = 0; i < MAX_NUMBER_OF_YEARS; i++) {
			numbers[i] = i + 1;
		}
		// A combo built from an array starts on its first item, so the count starts at 1.
		numberOfYearCombo = new JComboBox(numbers);
		if (numberOfYearListener != null) {
			numberOfYearCombo.addActionListener(numberOfYearListener);
		}
		JPanel yearPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		yearPanel.add(new JLabel("Nombre d'années"));
		yearPanel.add(numberOfYearCombo);
		add(yearPanel, BorderLayout.SOUTH);
	}

	public int getNumberOfYear() {
		// init must run first, or the combo is null. The cast holds because the combo holds only
		// Integer values and cannot be edited.
		return (Integer) numberOfYearCombo.getSelectedItem();
	}
}
