package net.brarevik.core.commons;

import java.util.Date;

import net.brarevik.core.commons.tmp.DateProvider;

/**
 * <p>
 * Basic {@link DateProvider} implementation.
 * </p>
 * 
 * 
 */
public class BasicDateProviderImpl implements DateProvider {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Date provideCurrentDate() {
		// Each call returns a fresh Date, so callers may mutate the result without affecting later
		// calls.
		return new Date();
	}
}
