/*
 * Stores staff types in one batch write and reports problems as Error values.
 */
package net.brarevik.core.handler;

import java.util.List;

import net.brarevik.core.data.perimeters.StaffType;

public interface StaffTypeHandlerFacade {

	public List<Error> createStaffType(List<StaffType> staffTypeList);

}
