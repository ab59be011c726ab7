/*
 * Writes and reads StaffPerPerimeter records through the perimeters DAO from FacadeDaoFactory.
 * Creation hands the whole batch to a create-or-update call, and lookup fetches the staff entries
 * for one perimeter id; no state is kept between calls, and setArgs ignores its arguments.
 */
package net.brarevik.core.target.staffperperimeter;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.perimeters.StaffPerPerimeter;
import net.brarevik.core.handler.StaffPerPerimeterHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class A3dEnDBTargetStaffPerPerimeterFacadeImpl implements TargetHandlerFacade, StaffPerPerimeterHandlerFacade {

    /*
     * Handler interface TargetHandlerFacade 
     */
    
    @Override
    public void setArgs(List<String> args) {
    }
    
    /*
     * Handler interface StaffPerPerimeterHandlerFacade 
     */
    
    public List<Error> createStaffPerPerimeter(List<StaffPerPerimeter> staffPerPerimeters) {
        // The list is never filled, so a normal return always yields an empty list.
        List<Error> listError=new ArrayList<Error>(); 
        
        FacadeDaoFactory.getICoreFacadeDao().getPerimetersFacadeDao().createOrUpdateStaffPerPerimeterCollection(staffPerPerimeters);
        
        return listError;
    }

    public List<StaffPerPerimeter> retrieveStaffPerPerimeterFor(String perimeterId) {
        // Unlike creation, this returns the DAO's result directly, with no error list around it.
        return FacadeDaoFactory.getICoreFacadeDao().getPerimetersFacadeDao().retrieveStaffForAPerimeter(perimeterId);
    }
    
}
