/*
 * Checks that MoneyConverter reads a dot as the decimal separator under the US locale. The default
 * locale is swapped before the converter is built and is restored in the finally block, so later
 * tests keep their own locale.
 */
package net.torlatix.shared.graphics.table.converters;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class MoneyConverterTest {

	@Test
	public void dotDecimalIsReadAsTheDecimalUnderAnEnglishLocale() {
		Locale old = Locale.getDefault();
		Locale.setDefault(Locale.US);
		try {
			MoneyConverter converter = new MoneyConverter();
			assertEquals(12.5, ((Number) converter.fromString("12.50", null)).doubleValue(), 0.001);
			// The converter's own output reads back as the same amount.
			assertEquals(1234.5, ((Number) converter.fromString(converter.toString(1234.5, null), null)).doubleValue(), 0.001);
		} finally {
			Locale.setDefault(old);
		}
	}
}
