/*
 * Creates user types on every target in the inherited targetList by casting each to
 * UserTypeHandlerFacade and forwarding the same list. It returns their errors concatenated in
 * target order, or an empty list when there are no targets.
 */
package net.brarevik.core.controller.usertype;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.controller.TargetControllerImpl;
import net.brarevik.core.data.perimeters.UserType;
import net.brarevik.core.handler.UserTypeHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class ControllerUserTypeHandlerFacadeImpl extends TargetControllerImpl implements UserTypeHandlerFacade {
    
	@Override
	public List<Error> createUserType(List<UserType> userTypes) {

		List<Error> errorList = new ArrayList<Error>();

        for (TargetHandlerFacade target : targetList){
            errorList.addAll(((UserTypeHandlerFacade)target).createUserType(userTypes));
        }

        return errorList;
	}
    
}
