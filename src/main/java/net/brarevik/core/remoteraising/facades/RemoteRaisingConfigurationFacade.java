package net.brarevik.core.remoteraising.facades;

import java.util.Collection;
import java.util.List;

import net.brarevik.core.data.countingpoint.CountingPointReal;

/**
 * Configuration operations for remote raising; validation returns its findings as a list instead
 * of throwing.
 */
public interface RemoteRaisingConfigurationFacade {
    /**
     * Validates the configuration for the given counting points.
     *
     * @param countingPoints Collection along with specific metering data points.
     * @return List of errors.
     */
    List<Error> validateConfiguration(Collection<CountingPointReal> countingPoints);
    /**
     * Takes no arguments and reports no result, so callers cannot tell what was activated.
     */
    void activateConfiguration();
}
