/*
 * Saves batches of StatementOrigin records through the counting point DAO, not the perimeters DAO,
 * obtained from FacadeDaoFactory, using one create-or-update call per batch. The class is
 * stateless and its setArgs does nothing.
 */
package net.brarevik.core.target.statementorigin;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.countingpoint.StatementOrigin;
import net.brarevik.core.handler.StatementOriginHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class A3dEnDBTargetStatementOriginFacadeImpl implements TargetHandlerFacade, StatementOriginHandlerFacade {

    /*
     * Handler interface TargetHandlerFacade 
     */
    
    @Override
    public void setArgs(List<String> args) {
    }
    
    /*
     * Handler interface StatementOriginHandlerFacade 
     */
    
    public List<Error> createStatementOrigin(List<StatementOrigin> statementOrigins) {
        // This list is returned untouched, so a normal return always gives the caller an empty
        // list.
        List<Error> listError=new ArrayList<Error>(); 
        
        FacadeDaoFactory.getICoreFacadeDao().getCountingPointFacadeDao().createOrUpdateStatementOriginCollection(statementOrigins);
        
        return listError;
    }
    
}
