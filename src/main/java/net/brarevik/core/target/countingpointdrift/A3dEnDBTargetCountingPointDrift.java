/*
 * Reads, writes and deletes counting-point drift records by forwarding each call to the drift DAO
 * obtained from FacadeDaoFactory at the time of the call. The class keeps no state, so its methods
 * can be called in any order.
 */
package net.brarevik.core.target.countingpointdrift;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.countingpoint.CountingPointDrift;
import net.brarevik.core.handler.CountingPointDriftHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

public class A3dEnDBTargetCountingPointDrift implements TargetHandlerFacade,CountingPointDriftHandlerFacade {

    /**
     * Id and status go to the DAO's getDrifts unchanged, so any filtering happens there.
     */
    public List<CountingPointDrift> retrieveDrifts(String idCountingPoint, Float status) {
        return FacadeDaoFactory.getICoreFacadeDao().getCountingPointDriftFacadeDao().getDrifts(idCountingPoint, status);
    }


    /**
     * The arguments are ignored.
     */
    public void setArgs(List<String> args) {
        //not needed
    }

    public CountingPointDrift retrieveDrift(String idCountingPointDrift) {
        return FacadeDaoFactory.getICoreFacadeDao().getCountingPointDriftFacadeDao().getDrift(idCountingPointDrift);
    }

    public List<Error> createDrifts(List<CountingPointDrift> drifts) {
        // The list stays empty because nothing is ever added to it. A failure in the DAO is not
        // caught here and reaches the caller as an exception.
        List<Error> listError = new ArrayList<Error>() ;
        FacadeDaoFactory.getICoreFacadeDao().getCountingPointDriftFacadeDao().createOrUpdateDriftCollection(drifts);
        return listError;

    }

    public List<Error> deleteDrifts(List<CountingPointDrift> drifts) {
        // As in createDrifts, the returned list is always empty.
        List<Error> listError = new ArrayList<Error>() ;
        FacadeDaoFactory.getICoreFacadeDao().getCountingPointDriftFacadeDao().deleteDrifts(drifts);
        return listError;
    }

    /**
     * Permet de supprimer les derives d'un point de comptage donnee
     * @param countingPointId identifiant du Point de comptage
     * @return Liste des erreurs
     */
    public List<Error> deleteDriftsFromCountingPointId(String countingPointId) {
        List<Error> listError = new ArrayList<Error>() ;
        // Drifts are deleted by counting point id without loading them first.
        FacadeDaoFactory.getICoreFacadeDao().getCountingPointDriftFacadeDao().deleteDriftsFromCountingPointId(countingPointId);
        return listError;
    }
}
