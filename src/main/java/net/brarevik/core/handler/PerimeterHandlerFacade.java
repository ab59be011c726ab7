/*
 * Creates, deletes and updates perimeters in batches, each with an Error list as result, and
 * fetches one perimeter by id.
 */
package net.brarevik.core.handler;

import java.util.List;

import net.brarevik.core.data.perimeters.Perimeter;

public interface PerimeterHandlerFacade {
	public List<Error> createPerimeter(List<Perimeter> newPerimeters);

	public List<Error> deletePerimeter(List<Perimeter> perimeters);

	public Perimeter retrievePerimeter(String perimeterId);

	public List<Error> updatePerimeters(List<Perimeter> perimeters);

}
