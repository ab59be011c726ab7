/*
 * Static numeric helpers for percentage change and ratio, parity tests, a zero check over several
 * numbers, scaling by a factor, random integers and rounding.
 */
package net.torlatix.shared.utils.math;

import net.torlatix.shared.utils.emulate.A3DCollectionUtils;

public class A3DMathUtils {
	
	public static int TENTH = 10;
	public static int HUNDREDTH = 100;
	public static int THOUSANDTH = 1000;

	public static Float percentIncrease(Float from, Float to) {
		if (from == null || to == null)
			return null;

		// A zero base would divide by zero, so a change from 0 is reported as 0; from 4 to 5 gives
		// 25.
		if (from == 0)
			return Float.valueOf(0);

		if (to == 0)
			return Float.valueOf(-100);

		return ((to - from) / from * 100.0F);
	}

	public static Float percent(Float percent, Float in) {
		if (percent == null || in == null)
			return null;

		if (percent == 0 || in == 0)
			return Float.valueOf(0);

		// Gives percent as a share of in: percent 5 and in 20 give 100 * 5 / 20 = 25.
		return (Float.valueOf(HUNDREDTH) * percent / in);
	}

	public static boolean isEvenNumber(int number) {
		return (number % 2 == 0);
	}

	public static boolean isOddNumber(int number) {
		return !isEvenNumber(number);
	}

	public static boolean isDivisible(Number... numbers) {
		if( A3DCollectionUtils.arrayNotNullOrEmpty(numbers) ) {
			for(Number n : numbers) {
				// Each number is truncated by intValue, so 0.5 counts as zero and makes the result
				// false.
				if( n == null || n.intValue() == 0)
					return false;
			}
		}
		return true;
	}

	public static Float shiftDecimalPointLeft(Float value, int shift) {
		return shiftDecimalPoint(value, shift, true);
	}

	public static Float shiftDecimalPointRight(Float value, int shift) {
		return shiftDecimalPoint(value, shift, false);
	}

	private static Float shiftDecimalPoint(Float value, int shift, boolean left) {
		// shift is a divisor or multiplier, not a count of places: shifting 12.5 left by 10 gives
		// 1.25.
		return (value == null ? null : left ? value / shift : value * shift);
	}

	public static int random(int min, int max) {
		// For a non-negative min, the result runs from min up to max - 1.
		return (int) (Math.random() * (max - min) + min);
	}

	public static int roundUp(Number number) {
		// Math.round rounds half up, so 2.5 gives 3 and 2.4 gives 2; a null number throws.
		return (int) Math.round(number.doubleValue());
	}

}
