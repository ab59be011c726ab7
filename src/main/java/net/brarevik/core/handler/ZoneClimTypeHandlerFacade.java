/*
 * Creates and deletes ZoneClimType values in batches, each call returning a list of Error values.
 */
package net.brarevik.core.handler;

import java.util.List;

import net.brarevik.core.data.perimeters.ZoneClimType;

public interface ZoneClimTypeHandlerFacade {


	public List<Error> createZoneClimType(List<ZoneClimType> zoneClimType);
	
	public List<Error> deleteZoneClimType(List<ZoneClimType> zoneClimType);

}
