/*
 * Stores user types in one batch write and returns Error values.
 */
package net.brarevik.core.handler;

import java.util.List;

import net.brarevik.core.data.perimeters.UserType;

public interface UserTypeHandlerFacade {

	public List<Error> createUserType(List<UserType> usersType);

}
