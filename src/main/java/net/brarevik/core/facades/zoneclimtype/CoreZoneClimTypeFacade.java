package net.brarevik.core.facades.zoneclimtype;

import java.util.List;

import net.brarevik.core.data.perimeters.ZoneClimType;

public interface CoreZoneClimTypeFacade
{
    /**
     * Create the Zone Clim Types given in parameters.
     * 
     * @param zoneClimTypes
     *            The Zone Clim Types to create.
     */
    public List<Error> createZoneClimType(List<ZoneClimType> zoneClimTypes);

    /**
     * Delete the Zone Clim Types given in parameters.
     * @param zoneClimTypes
     *          The Zone Clim Types to delete
     */
    public List<Error> deleteZoneClimType(final List<ZoneClimType> zoneClimTypes);

}
