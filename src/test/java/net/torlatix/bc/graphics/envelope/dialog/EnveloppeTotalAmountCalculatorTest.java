package net.torlatix.bc.graphics.envelope.dialog;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

/**
 * Budget envelope amount: a base amount times the percentage typed by the user.
 */
public class EnveloppeTotalAmountCalculatorTest {

	@Test
	public void amountIsTheBaseTimesThePercentage() {
		EnveloppeTotalAmountCalculator calc = new EnveloppeTotalAmountCalculator(1200.0);
		// the percentage starts at 100: the whole amount
		assertEquals(1200.0, calc.getCalculatedAmount(), 1e-9);
		calc.getPercentageField().setText("25");
		assertEquals(300.0, calc.getCalculatedAmount(), 1e-9);
		calc.getPercentageField().setText("");
		assertEquals(0.0, calc.getCalculatedAmount(), 1e-9);
	}

	@Test
	public void formattedAmountUsesADotWhateverTheLocale() {
		Locale previous = Locale.getDefault();
		Locale.setDefault(Locale.FRANCE);
		try {
			EnveloppeTotalAmountCalculator calc = new EnveloppeTotalAmountCalculator(1000.0);
			calc.getPercentageField().setText("12.5");
			assertEquals("125.00", calc.getStgCalculatedAmount());
		} finally {
			Locale.setDefault(previous);
		}
	}

	@Test
	public void initialPercentageIsRoundedToOneDecimal() {
		EnveloppeTotalAmountCalculator calc = new EnveloppeTotalAmountCalculator(300.0);
		calc.setInitialPercentage(33.333);
		assertEquals("33.3", calc.getPercentageField().getText());
		assertEquals(99.9, calc.getCalculatedAmount(), 1e-9);
	}
}
