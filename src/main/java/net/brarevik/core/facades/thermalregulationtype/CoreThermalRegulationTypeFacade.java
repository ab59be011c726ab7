package net.brarevik.core.facades.thermalregulationtype;

import java.util.List;

import net.brarevik.core.data.perimeters.ThermalRegulationType;

/**
 * The method is named create, but its contract describes updating the thermal regulation type
 * list. Errors come back as a list.
 */
public interface CoreThermalRegulationTypeFacade
{

    /** Update the ThermalRegulationType list
     * @param thermalRegulationTypes
     *            the thermal regulation types to create
     * @return list of new {@link Error} 
     */
    public List<Error> createThermalRegulationType(List<ThermalRegulationType> thermalRegulationTypes);

}
