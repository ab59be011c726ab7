package net.brarevik.core.facades.staffperperimeter;

import java.util.List;

import net.brarevik.core.data.perimeters.StaffPerPerimeter;

/**
 * Facade for staff per perimeter entries. Creation returns a list of errors. Lookup is keyed by a
 * perimeter id held as a String, not an Integer.
 */
public interface CoreStaffPerPerimeterFacade
{

    /**
     * Create Staff Per Perimeter entities given in parameters
     * 
     * @param staffPerPerimeter
     *            The Staff Per Perimeter entities to create
     * @return List of Errors
     */
    public List<Error> createStaffPerPerimeter(List<StaffPerPerimeter> staffPerPerimeter);

    /**
     * retrieve all the staffPerPerimeters for a given perimeterId
     * 
     * @param perimeterId
     *            The ID of the perimeter, impacted by the staffUser
     * @return List of StaffPerPErimeters corresponding to the given perimeterId
     */
    public List<StaffPerPerimeter> retrieveStaffPerPerimeterFor(final String perimeterId);
}
