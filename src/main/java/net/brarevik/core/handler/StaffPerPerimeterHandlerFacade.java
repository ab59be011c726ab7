/*
 * Stores staff-per-perimeter entries in batches and lists those recorded for one perimeter id.
 */
package net.brarevik.core.handler;

import java.util.List;

import net.brarevik.core.data.perimeters.StaffPerPerimeter;

public interface StaffPerPerimeterHandlerFacade {

	public List<Error> createStaffPerPerimeter(List<StaffPerPerimeter> staff);

	public List<StaffPerPerimeter> retrieveStaffPerPerimeterFor(
			String perimeterId);

}
