/*
 * Stores or removes batches of SiteClimData records through the perimeters DAO obtained from
 * FacadeDaoFactory, passing each collection through in a single call. The class keeps no state, so
 * its methods can be called in any order, and setArgs accepts and ignores its arguments.
 */
package net.brarevik.core.target.siteclimdata;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.perimeters.SiteClimData;
import net.brarevik.core.handler.SiteClimDataHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class A3dEnDBTargetSiteClimDataFacadeImpl implements TargetHandlerFacade, SiteClimDataHandlerFacade {

    /*
     * Handler interface TargetHandlerFacade 
     */
    
    @Override
    public void setArgs(List<String> args) {
    }
    
    /*
     * Handler interface SiteClimDataHandlerFacade 
     */
    
    public List<Error> createSiteClimData(List<SiteClimData> siteClimDatas) {
        // Nothing is ever added to this list, so whenever the method returns normally the result
        // is empty.
        List<Error> listError=new ArrayList<Error>(); 
        
        FacadeDaoFactory.getICoreFacadeDao().getPerimetersFacadeDao().createOrUpdateSiteClimDataCollection(siteClimDatas);
        
        return listError;
    }
    
    public List<Error> deleteSiteClimData(List<SiteClimData> siteClimDatas){
        List<Error> listError=new ArrayList<Error>(); 
        
        // Deletion mirrors creation: the whole collection goes to the DAO at once, and the
        // returned list again stays empty.
        FacadeDaoFactory.getICoreFacadeDao().getPerimetersFacadeDao().deleteSiteClimDataCollection(siteClimDatas);
        
        return listError;    	
    }
    
}
