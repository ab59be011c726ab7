package net.brarevik.core.facades.usertype;

import java.util.List;

import net.brarevik.core.data.perimeters.UserType;

public interface CoreUserTypeFacade
{
    /**
     * Updates user type list by removing current list of user types and replace it by user types given in parameters
     * 
     * @param userTypes
     *            new user types replacing the old ones.
     * @return list of {@link Error}
     */
    public List<Error> createUserType(List<UserType> userTypes);
}
