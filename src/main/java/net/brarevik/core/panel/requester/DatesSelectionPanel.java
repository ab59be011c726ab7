package net.brarevik.core.panel.requester;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.panel.DateSelectionPanelInitialisationMode;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Start and end dates of a report, and optionally the storage interval the values are shown at.
 */
public class DatesSelectionPanel extends RequesterParamPanel {

	private static final long serialVersionUID = 8093563011738307454L;

	/**
	 * The pickers and getFormatted* use the same pattern, so the dates shown and the strings
	 * returned match.
	 */
	private static final String DATE_FORMAT = "dd/MM/yyyy";

	private JXDatePicker startDatePicker;
	private JXDatePicker endDatePicker;
	private JComboBox periodCombo;
	/**
	 * Any mode other than CURRENT_DAY_YEAR_BEGINNING, including null, gives the one-year-back
	 * range.
	 */
	private DateSelectionPanelInitialisationMode initialisationMode;

	/**
	 * @param withIntervalCombo adds the interval combo, whose listener is periodComboActionListener
	 * @param initialisationMode how the dates are first set, and set again by reinitDates
	 */
	public void initDateSelectionPanel(boolean withIntervalCombo, ActionListener startDateListener,
			ActionListener endDateListener, ActionListener periodComboActionListener,
			DateSelectionPanelInitialisationMode initialisationMode) {
		super.initPanel("Période");
		this.initialisationMode = initialisationMode;
		setLayout(new GridBagLayout());

		startDatePicker = new JXDatePicker();
		startDatePicker.setFormats(DATE_FORMAT);
		endDatePicker = new JXDatePicker();
		endDatePicker.setFormats(DATE_FORMAT);
		// The dates are set before any listener is attached, so this first setting fires no
		// listener.
		reinitDates();
		if (startDateListener != null) {
			startDatePicker.addActionListener(startDateListener);
		}
		if (endDateListener != null) {
			endDatePicker.addActionListener(endDateListener);
		}
		addRow(0, "Du", startDatePicker);
		addRow(1, "Au", endDatePicker);

		if (withIntervalCombo) {
			periodCombo = new JComboBox(new StorageInterval[] { StorageInterval.HOUR, StorageInterval.DAY,
					StorageInterval.MONTH, StorageInterval.YEAR });
			// MONTH is selected before the listener is attached, so this preselection fires no
			// event.
			periodCombo.setSelectedItem(StorageInterval.MONTH);
			if (periodComboActionListener != null) {
				periodCombo.addActionListener(periodComboActionListener);
			}
			addRow(2, "Pas", periodCombo);
		}
	}

	private void addRow(int row, String label, JComponent component) {
		// The label column does not stretch. The component column has weight 1.0 and takes all
		// extra width.
		add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		add(component, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
	}

	/**
	 * Sets the dates back to those of the initialisation mode: from the first day of the current
	 * year to today, or from the same day one year before to today.
	 */
	public void reinitDates() {
		// initDateSelectionPanel must run first, or the pickers are null. Both dates are set to
		// midnight.
		Calendar start = Calendar.getInstance();
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		Date today = start.getTime();
		if (initialisationMode == DateSelectionPanelInitialisationMode.CURRENT_DAY_YEAR_BEGINNING) {
			// Whatever the current day, the start date becomes 1 January of the current year.
			start.set(Calendar.DAY_OF_YEAR, 1);
		} else {
			// Calendar.add keeps the day of the month where it can. On 29 February, the start date
			// becomes 28 February of the previous year.
			start.add(Calendar.YEAR, -1);
		}
		startDatePicker.setDate(start.getTime());
		endDatePicker.setDate(today);
	}

	public Date getSelectedBeginDate() {
		return startDatePicker.getDate();
	}

	public Date getSelectedEndDate() {
		return endDatePicker.getDate();
	}

	/**
	 * @return the begin date as dd/MM/yyyy, null when none is selected
	 */
	public String getFormattedStartDate() {
		return format(getSelectedBeginDate());
	}

	public String getFormattedEndDate() {
		return format(getSelectedEndDate());
	}

	private static String format(Date date) {
		// A new formatter is created on each call because SimpleDateFormat is not thread-safe, so
		// none is shared.
		return date == null ? null : new SimpleDateFormat(DATE_FORMAT).format(date);
	}

	/**
	 * @return the interval chosen in the combo, null when the panel has none
	 */
	public StorageInterval getSelectedPeriod() {
		// Also returns null when initDateSelectionPanel has not run yet.
		return periodCombo == null ? null : (StorageInterval) periodCombo.getSelectedItem();
	}
}
