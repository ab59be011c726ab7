/*
 * Saves batches of UserType records by passing each collection in one create-or-update call to the
 * perimeters DAO from FacadeDaoFactory. The class is stateless, and setArgs ignores its arguments.
 */
package net.brarevik.core.target.usertype;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.perimeters.UserType;
import net.brarevik.core.handler.UserTypeHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class A3dEnDBTargetUserTypeFacadeImpl implements TargetHandlerFacade, UserTypeHandlerFacade {

    /*
     * Handler interface TargetHandlerFacade 
     */
    
    @Override
    public void setArgs(List<String> args) {
    }
    
    /*
     * Handler interface UserTypeHandlerFacade 
     */
    
    public List<Error> createUserType(List<UserType> userTypes) {
        // Nothing is ever added, so the returned list is empty whenever the DAO call returns.
        List<Error> listError=new ArrayList<Error>(); 
        
        FacadeDaoFactory.getICoreFacadeDao().getPerimetersFacadeDao().createOrUpdateUserTypeCollection(userTypes);
        
        return listError;
    }
    
}
