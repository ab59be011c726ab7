package net.torlatix.ef.graphics.countingpoint.chart.tickcalculator;

import com.jidesoft.chart.axis.Tick;
import com.jidesoft.chart.axis.TickCalculator;
import com.jidesoft.range.Range;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Ticks of the consumption charts' time axis: on whole minutes, hours, days, months or years, the
 * smallest step that gives at most MAX_TICKS ticks over the range, labelled to that precision.
 */
public class EFTickCalculator implements TickCalculator<Date> {

	static final int MAX_TICKS = 10;

	/** calendar field and amount of each step, from the smallest */
	private static final int[][] STEPS = {
		{ Calendar.MINUTE, 1 }, { Calendar.MINUTE, 10 }, { Calendar.MINUTE, 30 },
		{ Calendar.HOUR_OF_DAY, 1 }, { Calendar.HOUR_OF_DAY, 3 }, { Calendar.HOUR_OF_DAY, 6 }, { Calendar.HOUR_OF_DAY, 12 },
		{ Calendar.DAY_OF_MONTH, 1 }, { Calendar.DAY_OF_MONTH, 2 }, { Calendar.DAY_OF_MONTH, 7 }, { Calendar.DAY_OF_MONTH, 14 },
		{ Calendar.MONTH, 1 }, { Calendar.MONTH, 3 }, { Calendar.MONTH, 6 },
		{ Calendar.YEAR, 1 }, { Calendar.YEAR, 2 }, { Calendar.YEAR, 5 }, { Calendar.YEAR, 10 }, { Calendar.YEAR, 50 }
	};

	/**
	 * These lengths are approximate (a month is 30 days, a year 365) and serve only to choose a
	 * step; the ticks themselves advance with Calendar.add. Only the fields used in STEPS are set,
	 * and any other stays 0 and would divide by zero in calculateTicks.
	 */
	private static final long[] FIELD_MILLIS = new long[Calendar.FIELD_COUNT];
	static {
		FIELD_MILLIS[Calendar.MINUTE] = 60000L;
		FIELD_MILLIS[Calendar.HOUR_OF_DAY] = 3600000L;
		FIELD_MILLIS[Calendar.DAY_OF_MONTH] = 86400000L;
		FIELD_MILLIS[Calendar.MONTH] = 30L * 86400000L;
		FIELD_MILLIS[Calendar.YEAR] = 365L * 86400000L;
	}

	public Tick[] calculateTicks(Range<Date> range) {
		if (range == null) {
			return new Tick[0];
		}
		long min = (long) range.minimum();
		long max = (long) range.maximum();
		// An empty or inverted range still gets one tick at min.
		if (max <= min) {
			return new Tick[] { new Tick(min, format(new Date(min), Calendar.MINUTE)) };
		}
		// This step is kept when even 50 years gives more than MAX_TICKS ticks.
		int[] step = STEPS[STEPS.length - 1];
		for (int[] cStep : STEPS) {
			// The division truncates. A 3-day range gives 72 ticks at 1 hour, 12 at 6 hours and 6
			// at 12 hours, so 12 hours is chosen.
			if ((max - min) / (FIELD_MILLIS[cStep[0]] * cStep[1]) <= MAX_TICKS) {
				step = cStep;
				break;
			}
		}
		List<Tick> ticks = new ArrayList<Tick>();
		Calendar cal = firstTick(min, step[0], step[1]);
		while (cal.getTimeInMillis() <= max) {
			ticks.add(new Tick(cal.getTimeInMillis(), format(cal.getTime(), step[0])));
			cal.add(step[0], step[1]);
		}
		return ticks.toArray(new Tick[ticks.size()]);
	}

	/** The first date on a whole step at or after min. */
	private Calendar firstTick(long min, int field, int amount) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(min);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		if (field != Calendar.MINUTE) {
			cal.set(Calendar.MINUTE, 0);
		}
		if (field == Calendar.DAY_OF_MONTH || field == Calendar.MONTH || field == Calendar.YEAR) {
			cal.set(Calendar.HOUR_OF_DAY, 0);
		}
		if (field == Calendar.MONTH || field == Calendar.YEAR) {
			cal.set(Calendar.DAY_OF_MONTH, 1);
		}
		if (field == Calendar.YEAR) {
			cal.set(Calendar.MONTH, Calendar.JANUARY);
		}
		// whole steps: minutes, hours, months and years are counted from 0, days of the month from 1
		int value = cal.get(field) - (field == Calendar.DAY_OF_MONTH ? 1 : 0);
		cal.add(field, -(value % amount));
		while (cal.getTimeInMillis() < min) {
			cal.add(field, amount);
		}
		return cal;
	}

	private String format(Date date, int field) {
		String pattern;
		switch (field) {
			case Calendar.MINUTE:
			case Calendar.HOUR_OF_DAY:
				pattern = "dd/MM HH:mm";
				break;
			case Calendar.DAY_OF_MONTH:
				pattern = "dd/MM/yyyy";
				break;
			case Calendar.MONTH:
				pattern = "MM/yyyy";
				break;
			default:
				pattern = "yyyy";
		}
		return new SimpleDateFormat(pattern).format(date);
	}
}
