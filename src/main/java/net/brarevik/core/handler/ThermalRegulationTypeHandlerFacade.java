/*
 * Stores thermal regulation types in one batch write, with any problems returned as Error values.
 */
package net.brarevik.core.handler;

import java.util.List;

import net.brarevik.core.data.perimeters.ThermalRegulationType;

public interface ThermalRegulationTypeHandlerFacade {

	public List<Error> createThermalRegulationType(
			List<ThermalRegulationType> thermalRegulationsList);

}
