/*
 * Manages UsageType records through the counting point DAO: a batch create-or-update and a replace
 * operation that makes the stored set match a given list. The replace path reads all stored usage
 * types first, collects those missing from the new list, upserts the new list and then deletes the
 * collected ones. No state is kept, and setArgs ignores its arguments.
 */
package net.brarevik.core.target.usagetype;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.countingpoint.UsageType;
import net.brarevik.core.handler.UsageTypeHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class A3dEnDBTargetUsageTypeFacadeImpl implements UsageTypeHandlerFacade, TargetHandlerFacade {

    /*
     * Handler interface TargetHandlerFacade 
     */
    
    @Override
    public void setArgs(List<String> args) {
    }
    
    /*
     * Handler interface UsageTypeHandlerFacade 
     */

    public List<Error> createUsageType(List<UsageType> usageTypes) {
        List<Error> listError=new ArrayList<Error>(); 
        
        FacadeDaoFactory.getICoreFacadeDao().getCountingPointFacadeDao().createOrUpdateUsageTypeCollection(usageTypes);
        
        return listError;
    }
    
    public List<Error> setUsageTypeList(List<UsageType> usageTypes){

    	// This read happens before the upsert, so entries added by this call can never land in the
    	// delete list.
    	List<UsageType> currentUsageTypes=FacadeDaoFactory.getICoreFacadeDao().getCountingPointFacadeDao().retrieveAllUsageType();
    	List<UsageType> usageTypesTodelete=new ArrayList<UsageType>();
    	for(UsageType usageType:currentUsageTypes){
    		// List.contains relies on UsageType.equals; with stored X, Y and given Y, Z, only X is
    		// marked for deletion. A null list fails here once any type is stored.
    		if(!usageTypes.contains(usageType)){
    			usageTypesTodelete.add(usageType);
    		}
    	}
    	List<Error> listError = new ArrayList<Error>();
        
    	// Upserts the full new list first; the delete below then removes only the leftovers found
    	// above.
    	FacadeDaoFactory.getICoreFacadeDao().getCountingPointFacadeDao().createOrUpdateUsageTypeCollection(usageTypes);
    	
    	FacadeDaoFactory.getICoreFacadeDao().getCountingPointFacadeDao().deleteUsageTypeCollection(usageTypesTodelete);
    	
    	return listError;
    } 
}
