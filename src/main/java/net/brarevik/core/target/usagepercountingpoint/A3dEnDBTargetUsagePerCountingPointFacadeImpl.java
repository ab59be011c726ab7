/*
 * Maps UsagePerCountingPoint requests onto the counting point DAO from FacadeDaoFactory: one batch
 * create-or-update and three delete variants, keyed by a single usage, a single counting point or
 * a list of counting points. Each method makes exactly one DAO call and returns an error list that
 * is never filled; the class is stateless and setArgs ignores its arguments.
 */
package net.brarevik.core.target.usagepercountingpoint;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.Usage;
import net.brarevik.core.data.countingpoint.UsagePerCountingPoint;
import net.brarevik.core.handler.UsagePerCountingPointHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class A3dEnDBTargetUsagePerCountingPointFacadeImpl implements TargetHandlerFacade, UsagePerCountingPointHandlerFacade {

    /*
     * Handler interface TargetHandlerFacade 
     */
    
    @Override
    public void setArgs(List<String> args) {
    }

	public List<Error> createUsagePerCountingPoint(
			List<UsagePerCountingPoint> usagePerCountingPoints) {
		// Returned untouched, so a normal return always yields an empty list.
		List<Error> listError=new ArrayList<Error>(); 
        
        FacadeDaoFactory.getICoreFacadeDao().getCountingPointFacadeDao().createOrUpdateUsagePerCountingPointCollection(usagePerCountingPoints);
		
		return listError;
	}
	
	/**
	 * Removes the links selected by one usage rather than by a list of link records, so callers
	 * need not know which links exist.
	 */
	public List<Error> deleteUsagePerCountingPointByUsage(Usage usage) {
		List<Error> listError=new ArrayList<Error>(); 
        
        FacadeDaoFactory.getICoreFacadeDao().getCountingPointFacadeDao().deleteUsagePerCountingPointByUsage(usage);
		
		return listError;
	}

    /**
     * Same as the usage variant, but selects the links attached to one counting point.
     */
    public List<Error> deleteUsagePerCountingPointByCountingPoint(CountingPoint countingPoint) {
        List<Error> listError=new ArrayList<Error>(); 
        
        FacadeDaoFactory.getICoreFacadeDao().getCountingPointFacadeDao().deleteUsagePerCountingPointByCountingPoint(countingPoint);
        
        return listError;
    }

    /**
     * Batch form of the counting point variant: the whole list goes to the DAO in one call instead
     * of one call per counting point.
     */
    public List<Error> deleteUsagePerCountingPointByCountingPoints(List<CountingPoint> countingPoints) {
        List<Error> listError=new ArrayList<Error>(); 
        
        FacadeDaoFactory.getICoreFacadeDao().getCountingPointFacadeDao().deleteUsagePerCountingPointByCountingPoints(countingPoints);
        
        return listError;
    }	

}
