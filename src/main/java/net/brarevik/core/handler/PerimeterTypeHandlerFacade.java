/*
 * Stores perimeter types in one batch write and returns any problems as Error values.
 */
package net.brarevik.core.handler;

import java.util.List;

import net.brarevik.core.data.perimeters.PerimeterType;

public interface PerimeterTypeHandlerFacade {

	public List<Error> createPerimeterType(List<PerimeterType> perimeters);

}
