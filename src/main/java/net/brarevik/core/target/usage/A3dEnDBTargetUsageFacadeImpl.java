/*
 * Manages Usage records through the counting point DAO: batch create-or-update, batch delete, and
 * a replace operation that makes the stored set match a given list. The replace path reads every
 * stored usage, collects those absent from the new list, upserts the new list and then deletes the
 * collected ones. No state is kept, and setArgs ignores its arguments.
 */
package net.brarevik.core.target.usage;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.countingpoint.Usage;
import net.brarevik.core.handler.UsageHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class A3dEnDBTargetUsageFacadeImpl implements TargetHandlerFacade, UsageHandlerFacade {

    /*
     * Handler interface TargetHandlerFacade 
     */
    
    @Override
    public void setArgs(List<String> args) {
    }
    
    /*
     * Handler interface UsageHandlerFacade 
     */
    
    public List<Error> createUsage(List<Usage> usages) {
        List<Error> listError=new ArrayList<Error>(); 
        
        FacadeDaoFactory.getICoreFacadeDao().getCountingPointFacadeDao().createOrUpdateUsageCollection(usages);
        
        return listError;
    }
    
    public List<Error> deleteUsage(List<Usage> usages) {
    	List<Error> listError=new ArrayList<Error>(); 
        
        FacadeDaoFactory.getICoreFacadeDao().getCountingPointFacadeDao().deleteUsageCollection(usages);
        
        return listError;    	
    }
    
    public List<Error> setUsageList(List<Usage> usages){
    	// each usage in db that is not in the new list
    	// to be removed
    	List<Usage> currentUsages=FacadeDaoFactory.getICoreFacadeDao().getCountingPointFacadeDao().retrieveAllUsages();
    	List<Usage> usagesToDelete=new ArrayList<Usage>();
    	// The snapshot was read before the upsert below, so the delete list can only hold usages
    	// that existed before this call.
    	for(Usage usage:currentUsages){
    		// List.contains compares with Usage.equals; for example, stored A, B, C and given A,
    		// C, D leaves only B to delete. A null list fails here once any usage is stored.
    		if(!usages.contains(usage)){
    			usagesToDelete.add(usage);
    		}
    	}
    	
		List<Error> listError = new ArrayList<Error>();

		// After this upsert, D from the example is stored and A and C are updated.
		FacadeDaoFactory.getICoreFacadeDao().getCountingPointFacadeDao().createOrUpdateUsageCollection(usages);
		
		// With nothing missing from the new list, this receives an empty collection.
		FacadeDaoFactory.getICoreFacadeDao().getCountingPointFacadeDao().deleteUsageCollection(usagesToDelete);
    	
    	return listError;
    }
    
}
