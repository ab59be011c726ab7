/*
 * Checks a telereporting configuration over given real counting points, returning Error values; a
 * separate no-argument call activates the configuration.
 */
package net.brarevik.core.handler;

import java.util.Collection;
import java.util.List;

import net.brarevik.core.data.countingpoint.CountingPointReal;

public interface TelereportingHandlerFacade {

	public List<Error> validateConfiguration(Collection<CountingPointReal> countingPoints);

	public void activateConfiguration();

}
