/*
 * Shows a warning that the annual values entered disagree with a work request's planned start and
 * end dates. It lists the fiscal years that should exist and those that should not, then asks for
 * yes or no. The constructor stores the data and builds the whole window at once. A caller shows
 * the dialog and afterwards reads isOk, which only the Oui button sets to true.
 */
package net.torlatix.tp.graphics.workrequests.dialog;

import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

public class DTConfirmDialog extends JDialog {
	private final List<String> allFiscalYearNotBetweenDTDatesValue;
	private final List<String> allFiscalYearsOutOfDTDatesValue;
	private final String plannedDateStart;
	private final String plannedDateEnd;
	private static final long serialVersionUID = 8317783915725125149L;
	private static final String TITLE = "Avertissement";
	private A3DValidationButtonsPanel validationButtonsPanel;
	private boolean isOk;



	public DTConfirmDialog(JFrame frame, boolean modal, List<String> allFiscalYearNotBetweenDTDatesValue, List<String> allFiscalYearsOutOfDTDatesValue,String plannedDateStart,String plannedDateEnd) {
		super(frame, modal);
		// Starts false, so closing the window without pressing a button reads as a refusal.
		this.setOk(false);
		this.allFiscalYearNotBetweenDTDatesValue = allFiscalYearNotBetweenDTDatesValue;
		this.allFiscalYearsOutOfDTDatesValue = allFiscalYearsOutOfDTDatesValue;
		this.plannedDateStart = plannedDateStart;
		this.plannedDateEnd = plannedDateEnd;
		initGUI();
	}

	private void initGUI() {
		setLayout(new BorderLayout());
		setTitle(TITLE);
		// The buttons panel must exist before it is added to the south area a few lines down, so
		// this call comes first.
		initValidationPanel();
		initTableInfoPanel();
		add(validationButtonsPanel, BorderLayout.SOUTH);
		setSize(new Dimension(500, 250));
		setLocationRelativeTo(DeskTopFrame.getInstance());
		setResizable(false);
	}

	private void initTableInfoPanel() {
		JPanel centerMsg = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.ipadx = 10;
		c.ipady = 10;
		c.anchor = GridBagConstraints.EAST;
		c.gridx = 1;
		c.gridy = 0;
		StyledLabel sl;
		String header = " Attention, il y a une incohérence entre les valeurs annuelles saisies et les dates prévues \n  pour les travaux.";
		// Curly braces ending in ":b" are StyledLabel markup that renders the enclosed text in
		// bold. The dates pass through A3DDateUtils.formatDateFromBDD before display.
		String beginDate = "\n\n   Début prévu : " + "{"+ A3DDateUtils.formatDateFromBDD(plannedDateStart) +":b}";
		String endDate = "\n   Fin prévue    : " + "{"+ A3DDateUtils.formatDateFromBDD(plannedDateEnd) +":b}";
		String annualValuesNotBetweenDTDates= "";
		String listAnnualValueNotBetweenDTDates= "";
		// A null or empty list leaves both strings empty, so this section vanishes from the
		// message. It also keeps substring from running on an empty string.
		if (A3DUtils.listNotNullOrEmpty(allFiscalYearNotBetweenDTDatesValue)) {
			listAnnualValueNotBetweenDTDates = "\n\n   Les valeurs annuelles suivantes devraient exister : ";
			for (String annVal : allFiscalYearNotBetweenDTDatesValue) {
				annualValuesNotBetweenDTDates += "{"+ annVal +":b}, ";
			}
			// Drops the final ", " and ends the list with a period. For values A and B the text
			// goes from "{A:b}, {B:b}, " to "{A:b}, {B:b}.".
			annualValuesNotBetweenDTDates = annualValuesNotBetweenDTDates.substring(0, annualValuesNotBetweenDTDates.length()-2) + ".";

		}
		String annualValuesOutOfDTDates= "";
		String listAnnualValue2OutOfDTDates = "";
		// Same pattern as the block above, for the years that should not exist.
		if (A3DUtils.listNotNullOrEmpty(allFiscalYearsOutOfDTDatesValue)) {
			listAnnualValue2OutOfDTDates = "\n\n   Les valeurs annuelles suivantes ne devraient pas exister : ";
			for (String annVal : allFiscalYearsOutOfDTDatesValue) {
				annualValuesOutOfDTDates += "{"+ annVal +":b}, ";
			}
			annualValuesOutOfDTDates = annualValuesOutOfDTDates.substring(0, annualValuesOutOfDTDates.length()-2)+ ".";

		}

		// Joins every piece into one label, using "\n" for line breaks. Empty sections add
		// nothing.
		sl = StyledLabelBuilder.createStyledLabel( header +
				beginDate +
				endDate+
				listAnnualValueNotBetweenDTDates+
				annualValuesNotBetweenDTDates+
				listAnnualValue2OutOfDTDates+
				annualValuesOutOfDTDates);

		centerMsg.add(sl, c);
		c.fill = GridBagConstraints.HORIZONTAL;
		// The question label sits below the message at row 5 and takes the remaining width and
		// height of the grid.
		c.gridheight = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridx = 0;
		c.gridy = 5;
		c.ipady = 10;
		sl = StyledLabelBuilder
				.createStyledLabel("           {Etes-vous sur de vouloir valider ces modifications ?:b}");
		centerMsg.add(sl, c);

		add(centerMsg, BorderLayout.CENTER);
	}

	private void initValidationPanel() {
		validationButtonsPanel = new A3DValidationButtonsPanel(true);
		validationButtonsPanel.setCancelButtonName("Non");
		validationButtonsPanel.setOkButtonName("Oui");
		validationButtonsPanel.setCancelButtonIcon(ImgResources.getImageIcon(ImgResources.F_DELETE));
		// on click -> fireValidationPanelEvent to listeners
		validationButtonsPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
			@Override
			public void onOkButtonEvent() {
				manageOk();
				setVisible(false);
			}

			@Override
			public void onCancelButtonEvent() {
				// Non sets the flag back to false, even if it had been set before.
				manageCancel();
				setVisible(false);
			}
		});
	}



	protected void manageOk() {
		setOk(true);

	}

	protected void manageCancel() {
		setOk(false);

	}

	public boolean isOk() {
		return isOk;
	}

	public void setOk(boolean isOk) {
		this.isOk = isOk;
	}

}
