/*
 * A one-row Swing panel that shows a read-only base amount, an editable percentage field and an
 * apply button, and computes base × percentage / 100. The constructor builds the components first,
 * then sets the base amount, which also writes it into the read-only field. Callers read the
 * result as a double through getCalculatedAmount, or as text with a dot separator through
 * getStgCalculatedAmount; the apply button is exposed so the caller can attach its own action.
 */
package net.torlatix.bc.graphics.envelope.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.a3dfield.textfield.A3DTextField;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

public class EnveloppeTotalAmountCalculator extends JPanel
{

	private static final long serialVersionUID = -2998192389921696017L;

	/**
	 * Base amount the percentage applies to; setInitialAmount keeps it in step with the read-only
	 * amount field.
	 */
	private double initialAmount;
	private A3DTextField amountField;
	private A3DTextField percentageField;
	
	private A3DValidationButtonsPanel validateButtonPanel;
	
	/**
	 * Two-decimal formatter whose decimal separator follows the default locale, which is why
	 * getStgCalculatedAmount swaps commas for dots afterwards.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	public final static String FORMAT = "0.00";
	
	public EnveloppeTotalAmountCalculator()
	{
		this(0.0);
	}
	
	public EnveloppeTotalAmountCalculator(double initialAmount)
	{
		initUi();
		setInitialAmount(initialAmount);
	}
	
	protected void initUi()
	{
		setLayout(new GridBagLayout());
		
		// All five components share row 0 in columns 0 to 4, giving the layout "amount x percent %
		// [button]".
		add(getAmountField(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, 0, GridBagConstraints.EAST, 0d, 0d));
		add(new JLabel(" x "), A3DUtils.createGridBagConstraint(1, 0, 0, 0, 0, 0, 0, GridBagConstraints.EAST, 0d, 0d));
		add(getPercentageField(), A3DUtils.createGridBagConstraint(2, 0, 0, 0, 0, 0, 0, GridBagConstraints.EAST, 0d, 0d));
		add(new JLabel(" % "), A3DUtils.createGridBagConstraint(3, 0, 0, 0, 0, 0, 0, GridBagConstraints.EAST, 0d, 0d));
		add(getValidateButtonPanel(), A3DUtils.createGridBagConstraint(4, 0, 0, 0, 0, 0, 0, GridBagConstraints.EAST, 0d, 0d));
	}
	
	protected A3DTextField getAmountField()
	{
		if (amountField == null)
		{
			amountField = A3DTextField.createA3DRealTextField();
			// Not editable: the shown amount only changes through setInitialAmount.
			amountField.setEditable(false);
			amountField.setOpaque(false);
		}
		
		return amountField;
	}
	
	protected A3DTextField getPercentageField()
	{
		if (percentageField == null)
		{
			// Starts at "100", so until the user edits it the calculated amount equals the base
			// amount.
			percentageField = A3DTextField.createA3DRealTextField("100", 0.0, 100.0, 0, 100, 2);
			
		}
		
		return percentageField;
	}

	public A3DValidationButtonsPanel getValidateButtonPanel()
	{
		if (validateButtonPanel == null)
		{
			validateButtonPanel = new A3DValidationButtonsPanel();
			// Only the OK button stays visible, relabelled as the apply action.
			validateButtonPanel.setCancelButtonEnabled(false);
			validateButtonPanel.setCancelButtonVisible(false);
			validateButtonPanel.setOkButtonName("Appliquer le montant");
		}
		
		return validateButtonPanel;
	}



	public double getInitialAmount()
	{
		return initialAmount;
	}

	public void setInitialAmount(double initialAmount)
	{
		this.initialAmount = initialAmount;
		getAmountField().setText(String.valueOf(this.initialAmount));
	}
	
	/**
	 * The argument is treated as a percentage and written into the percentage field after rounding
	 * with A3DUtils.Round(..., 1).
	 */
	public void setInitialPercentage(double initialAmount)
	{
		double roundedAmount = A3DUtils.Round(initialAmount, 1);
		getPercentageField().setText(String.valueOf(roundedAmount));
	}
	
	public double getCalculatedAmount()
	{
		// Null or empty text counts as 0 percent, giving 0; non-numeric text makes parseDouble
		// throw NumberFormatException. Example: base 250 and field "40" give 250 * 40 / 100 =
		// 100.0.
		double p = A3DStringUtils.stringNotNullOrEmpty(getPercentageField().getText()) ? Double.parseDouble(getPercentageField().getText()) : 0;
		return getInitialAmount() * p / 100;
	}
	
	public boolean isPercentageValid()
	{
		// Delegates to the field's own validity check; getCalculatedAmount does not consult it.
		return getPercentageField().checkFieldValidity();
	}

	/**
	 * @return the calculated amount, formatted with a dot as decimal separator
	 */
	public String getStgCalculatedAmount()
	{
		String res = df.format(getCalculatedAmount());
		// Under a locale with a comma separator, 12.5 formats as "12,50" and becomes "12.50".
		res = res.replaceAll(",", ".");
		return res;
	}
}
