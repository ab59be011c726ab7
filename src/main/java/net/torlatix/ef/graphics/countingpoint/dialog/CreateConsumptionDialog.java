/*
 * Modal dialog for entering one consumption of a counting point and saving it at once.
 * createConsumptionDialog shows it, waits until it is hidden and returns whether a save succeeded.
 * OK runs manageValidationEvent: it parses the value, builds a consumption value from the chosen
 * interval, start date and counting point id, and saves it through the consumption facade. Errors
 * keep the dialog open; success sets consumptionCreated and hides it, while cancel only hides it.
 */
package net.torlatix.ef.graphics.countingpoint.dialog;

import com.jidesoft.spinner.DateSpinner;
import com.jidesoft.swing.JideLabel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.brarevik.core.commons.StorageInterval;
import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.core.data.utils.CountingPointUtil;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.factory.Factory;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;

/**
 * Entry of one consumption of a counting point by the user: its interval, the start date of the
 * interval and its value.
 */
public class CreateConsumptionDialog extends JDialog {

	private static final long serialVersionUID = 4861502553211986213L;

	/** origin of the consumptions entered by hand */
	protected static final String ORIGIN_MANUAL = "MANUAL_IMPORT";

	/**
	 * Offered in this order in the combo, so TEN_MINUTES is selected by default.
	 */
	private static final StorageInterval[] INTERVALS = { StorageInterval.TEN_MINUTES, StorageInterval.HOUR, StorageInterval.DAY,
			StorageInterval.MONTH, StorageInterval.YEAR };

	private final GMAOObject countingPoint;

	private JComboBox intervalComboBox;
	private DateSpinner beginDateSpinner;
	private JTextField valueField;

	/**
	 * Stays false on cancel, on window close and on any failed save.
	 */
	private boolean consumptionCreated;

	protected CreateConsumptionDialog(JFrame owner, GMAOObject countingPoint) {
		super(owner, "Création d'une consommation", true);
		this.countingPoint = countingPoint;
		initGUI();
	}

	/**
	 * Shows the dialog (modal).
	 *
	 * @return true when a consumption was saved
	 */
	public static boolean createConsumptionDialog(JFrame owner, GMAOObject countingPoint) {
		CreateConsumptionDialog dlg = new CreateConsumptionDialog(owner, countingPoint);
		// The dialog is modal, so this call blocks until OK or cancel hides it; the flag is read
		// afterwards.
		dlg.setVisible(true);
		return dlg.consumptionCreated;
	}

	private void initGUI() {
		setLayout(new BorderLayout());
		JPanel formPanel = new JPanel(new BorderLayout(5, 0));
		formPanel.setBorder(BorderFactory.createTitledBorder("Compteur : " + countingPoint.getName()));
		JPanel labelsPanel = new JPanel(new GridLayout(0, 1, 5, 5));
		labelsPanel.add(new JideLabel("Intervalle de consommation"));
		labelsPanel.add(new JideLabel("Date de début de l'intervalle"));
		labelsPanel.add(new JideLabel("Valeur"));
		JPanel fieldsPanel = new JPanel(new GridLayout(0, 1, 5, 5));
		intervalComboBox = new JComboBox(INTERVALS);
		beginDateSpinner = new DateSpinner("dd/MM/yyyy HH:mm");
		// The start date defaults to the current date and time.
		beginDateSpinner.setValue(new Date());
		valueField = new JTextField();
		fieldsPanel.add(intervalComboBox);
		fieldsPanel.add(beginDateSpinner);
		fieldsPanel.add(valueField);
		formPanel.add(labelsPanel, BorderLayout.WEST);
		formPanel.add(fieldsPanel, BorderLayout.CENTER);
		add(formPanel, BorderLayout.CENTER);
		A3DValidationButtonsPanel validationPanel = new A3DValidationButtonsPanel();
		validationPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
			@Override
			public void onOkButtonEvent() {
				manageValidationEvent();
			}

			@Override
			public void onCancelButtonEvent() {
				setVisible(false);
			}
		});
		add(validationPanel, BorderLayout.SOUTH);
		setSize(400, 180);
		setResizable(false);
		setLocationRelativeTo(getOwner());
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}

	protected void manageValidationEvent() {
		Float value;
		try {
			// A comma is taken as the decimal point, e.g. "12,5" → 12.5; empty or non-numeric text
			// shows a message and keeps the dialog open.
			value = Float.valueOf(valueField.getText().trim().replace(',', '.'));
		} catch (NumberFormatException e) {
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "La valeur doit être un nombre.");
			return;
		}
		StorageInterval interval = (StorageInterval) intervalComboBox.getSelectedItem();
		// The creation date is now and the origin is ORIGIN_MANUAL.
		ConsumptionValue consumption = CountingPointUtil.createConsumptionValue(interval.getValue(), (Date) beginDateSpinner.getValue(), value,
				null, countingPoint.getObjectId(), new Date(), ORIGIN_MANUAL, null, null, null);
		List<ConsumptionValue> consumptions = new ArrayList<ConsumptionValue>();
		consumptions.add(consumption);
		List<?> errors = Factory.getFacadeFactory().getAenCoreConsumptionFacade().createOrUpdateConsumptionValues(consumptions, false);
		// Each error becomes its own line, using the message of a Throwable or else its string
		// form, and the dialog stays open for correction.
		if (A3DUtils.listNotNullOrEmpty(errors)) {
			StringBuilder sb = new StringBuilder("Erreur à l'enregistrement de la consommation");
			for (Object er : errors) {
				sb.append("\n-").append(er instanceof Throwable ? ((Throwable) er).getMessage() : String.valueOf(er));
			}
			A3DOptionPane.showMessageDialogAdaptSize(OCUtils.getJFrame(this), sb.toString());
		} else {
			consumptionCreated = true;
			setVisible(false);
		}
	}
}
