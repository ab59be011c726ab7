package net.torlatix.bc.graphics.envelope.dialog;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import net.torlatix.component.a3dfield.textfield.A3DTextField;

import org.junit.Test;

/**
 * Budget envelope amount: a base amount times the percentage typed by the user.
 */
public class EnveloppeTotalAmountCalculatorTest {

	/**
	 * The calculator over plain text fields: its real-number fields read their separators from the
	 * desktop's current workspace, which only a logged-in desktop with the workspace's data has.
	 */
	private static EnveloppeTotalAmountCalculator calculator(double initialAmount) {
		return new EnveloppeTotalAmountCalculator(initialAmount) {
			private A3DTextField amount;
			private A3DTextField percentage;

			// Created once and kept, so the text a test sets is what the calculator reads next.
			protected A3DTextField getAmountField() {
				if (amount == null) {
					amount = A3DTextField.createA3DStringTextField();
				}
				return amount;
			}

			protected A3DTextField getPercentageField() {
				if (percentage == null) {
					// Starts at "100", which gives the whole base amount.
					percentage = A3DTextField.createA3DStringTextField("100");
				}
				return percentage;
			}
		};
	}

	@Test
	public void amountIsTheBaseTimesThePercentage() {
		EnveloppeTotalAmountCalculator calc = calculator(1200.0);
		// the percentage starts at 100: the whole amount
		assertEquals(1200.0, calc.getCalculatedAmount(), 1e-9);
		calc.getPercentageField().setText("25");
		assertEquals(300.0, calc.getCalculatedAmount(), 1e-9);
		// An empty percentage counts as zero, not as an error.
		calc.getPercentageField().setText("");
		assertEquals(0.0, calc.getCalculatedAmount(), 1e-9);
	}

	@Test
	public void formattedAmountUsesADotWhateverTheLocale() {
		Locale previous = Locale.getDefault();
		// The French locale uses a comma as decimal separator. 1000 × 12.5 % must still be written
		// "125.00".
		Locale.setDefault(Locale.FRANCE);
		try {
			EnveloppeTotalAmountCalculator calc = calculator(1000.0);
			calc.getPercentageField().setText("12.5");
			assertEquals("125.00", calc.getStgCalculatedAmount());
		} finally {
			// Restored so that later tests in the same JVM keep their own default locale.
			Locale.setDefault(previous);
		}
	}

	@Test
	public void initialPercentageIsRoundedToOneDecimal() {
		EnveloppeTotalAmountCalculator calc = calculator(300.0);
		calc.setInitialPercentage(33.333);
		assertEquals("33.3", calc.getPercentageField().getText());
		// 300 × 33.3 % = 99.9. The amount follows the rounded text; 33.333 would give 99.999.
		assertEquals(99.9, calc.getCalculatedAmount(), 1e-9);
	}
}
