/*
 * Saves batches of StaffType records by passing them in one create-or-update call to the
 * perimeters DAO from FacadeDaoFactory. The class holds no state and setArgs ignores whatever it
 * is given.
 */
package net.brarevik.core.target.stafftype;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.perimeters.StaffType;
import net.brarevik.core.handler.StaffTypeHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class A3dEnDBTargetStaffTypeFacadeImpl implements TargetHandlerFacade, StaffTypeHandlerFacade {

    /*
     * Handler interface TargetHandlerFacade 
     */
    
    @Override
    public void setArgs(List<String> args) {
    }
    
    /*
     * Handler interface StaffTypeHandlerFacade 
     */
    
    public List<Error> createStaffType(List<StaffType> staffTypes) {
        // No entries are ever added here, so callers get an empty list whenever the DAO call
        // returns.
        List<Error> listError=new ArrayList<Error>(); 
        
        FacadeDaoFactory.getICoreFacadeDao().getPerimetersFacadeDao().createOrUpdateStaffTypeCollection(staffTypes);
        
        return listError;
    }
    
}
