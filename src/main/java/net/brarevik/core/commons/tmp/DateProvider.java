package net.brarevik.core.commons.tmp;

import java.util.Date;

/**
 * Gives the current date.
 */
public interface DateProvider {

	/**
	 * Callers can pass an implementation that returns a fixed date instead of reading the clock.
	 */
	Date provideCurrentDate();
}
