/*
 * Saves batches of ThermalRegulationType records by handing each collection to the
 * create-or-update call of the perimeters DAO from FacadeDaoFactory. No state is held between
 * calls, and setArgs leaves its arguments unused.
 */
package net.brarevik.core.target.thermalregulationtype;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.perimeters.ThermalRegulationType;
import net.brarevik.core.handler.ThermalRegulationTypeHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class A3dEnDBTargetThermalRegulationTypeFacadeImpl implements TargetHandlerFacade, ThermalRegulationTypeHandlerFacade {

    /*
     * Handler interface TargetHandlerFacade 
     */
    
    @Override
    public void setArgs(List<String> args) {
    }
    
    /*
     * Handler interface ThermalRegulationTypeHandlerFacade 
     */
    
    public List<Error> createThermalRegulationType(List<ThermalRegulationType> thermalRegulationTypes) {
        // Nothing is added to this list, so the result is empty whenever the DAO call returns.
        List<Error> listError=new ArrayList<Error>(); 
        
        FacadeDaoFactory.getICoreFacadeDao().getPerimetersFacadeDao().createOrUpdateThermalRegulationTypeCollection(thermalRegulationTypes);
        
        return listError;
    }
    
}
