package net.brarevik.core.target.countingpoint;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.CountingPointReal;
import net.brarevik.core.data.countingpoint.CountingPointVirtual;
import net.brarevik.core.data.countingpoint.ReferenceCountingPoint;
import net.brarevik.core.handler.CountingPointHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.SimpleLog;
import org.springframework.dao.DataIntegrityViolationException;

public class A3dEnDBTargetCountingPointFacadeImpl implements TargetHandlerFacade,CountingPointHandlerFacade {
    public void setArgs(List<String> args) {
        //not needed
    }

    /**
     * Permet d'inserer des point de comptages dans la target
     * @param countingPoints Countings point a Inserer
     * @return Une Erreur Au cas ou operation est infructueuse
     */
    public List<Error> createCountingPoints(List<CountingPoint> countingPoints) {
        List<Error> listError = new ArrayList<Error>();
        List<CountingPointReal> countingPointsReal=new ArrayList<CountingPointReal>();
        List<CountingPointVirtual> countingPointsVirtual = new ArrayList<CountingPointVirtual>();

        for (CountingPoint countingPoint : countingPoints) {
            // Points with type "R" or "TR" are cast as real points and "V" as virtual; any other
            // type id is silently skipped. A null counter type throws here before anything is
            // written, unlike deleteCountingPoints, which checks it.
            if(countingPoint.getCounterType().getCounterTypeId().equals("R") ||countingPoint.getCounterType().getCounterTypeId().equals("TR")){
                // The cast through Object compiles whatever the declared types, but it throws
                // ClassCastException at once if the object is not really a CountingPointReal.
                countingPointsReal.add((CountingPointReal)(Object)countingPoint);
            }
            if(countingPoint.getCounterType().getCounterTypeId().equals("V")) {
                countingPointsVirtual.add((CountingPointVirtual)(Object)countingPoint);

            }

        }
        // Real points go in before virtual ones. A failure in the virtual batch leaves the real
        // points already written, and only its message is added to the result.
        try{
        // The errors returned by this call are added to the returned list.
        listError.addAll(createCountinPointRealRecursively(countingPointsReal));
        FacadeDaoFactory.getICoreFacadeDao().getCountingPointFacadeDao().createOrUpdateCountingPointVirtualCollection(countingPointsVirtual);
        } catch (Exception e) {
            e.printStackTrace();
            listError.add(new Error("[A3dEnDBTargetCountingPointFacadeImpl] "+e.getMessage()));
        }

        return listError;
    }

    /*
    * Cette methode est appele pour les point de comptage reels, elle les insere un par un
    * et reessaie ceux refuses tant que d'autres points sont inseres
    */
    public List<Error> createCountinPointRealRecursively(List<CountingPointReal> countingPointsReal){
        List<Error> listError = new ArrayList<Error>();
        List<CountingPointReal> pending = countingPointsReal;
        while (!pending.isEmpty()) {
            List<CountingPointReal> failed = new ArrayList<CountingPointReal>();
            listError = new ArrayList<Error>();
            for (CountingPointReal countingPointReal : pending) {
                List<Error> errors = createParentIfNecessary(countingPointReal);
                if (!errors.isEmpty()) {
                    failed.add(countingPointReal);
                    listError.addAll(errors);
                }
            }
            if (failed.size() == pending.size()) {
                break;
            }
            pending = failed;
        }
        return listError;
    }


    /*
    * Insere ou met a jour un countingPoint reel ; une violation d'integrite
    * (parent pas encore insere) est journalisee et renvoyee comme erreur
    */
    private List<Error> createParentIfNecessary(CountingPointReal countingPointReal ) {
        // A skipped point gives one Error in the returned list.
        List<Error>listErrors=new ArrayList<Error>();
        try {
            FacadeDaoFactory.getICoreFacadeDao().getCountingPointFacadeDao().createOrUpdateCountingPointReal(countingPointReal);
        } catch (DataIntegrityViolationException ex) {
              // A new SimpleLog is built on each violation, so its output does not go through the
              // shared logging configuration.
              Log logger=new SimpleLog("A3dEnDBTargetCountingPointFacadeImpl");
                logger.info("Trying to insert Counting point before its parent");
                listErrors.add(new Error("[A3dEnDBTargetCountingPointFacadeImpl] "+ex.getMessage()));
        }
        return listErrors;
    }

    /**
     * Permet d'obtenir les CountingPoints à partir de leur Identifiants
     * @param countingPointIds Liste des Id des Counting Points
     * @return Liste des points de comptage retrouvés
     */
    public List<CountingPoint> getCountingPoints(List<String> countingPointIds) {
       return FacadeDaoFactory.getICoreFacadeDao().getCountingPointFacadeDao().retrieveCountingPoints(countingPointIds);
    }

    /**
     * Permet d'obtenir les CountingPoint à partir premierement de leur perimeterId
     * @param perimeterId Identifiant du perimetre
     * @param energyIds Type d'energie recherchées
     * @return Liste de countingpoints
     */
    public List<CountingPoint> getCountingPoints(String perimeterId, List<String> energyIds) {
        return FacadeDaoFactory.getICoreFacadeDao().getCountingPointFacadeDao().retrieveCountingPointForAPerimeterAndEnergyList(perimeterId, energyIds);
    }

    /**
     * Permet de supprimer des Point de Comptage ainsi que leurs valeurs de consommation
     * @param countingPoints Liste des countingPoints à supprimer
     * @return Liste des erreurs
     */
    public List<Error> deleteCountingPoints(List<CountingPoint> countingPoints) {
        List<Error> listError = new ArrayList<Error>() ;
        List<CountingPointReal> countingPointsReal = new ArrayList<CountingPointReal>();
        List<CountingPointVirtual> countingPointsVirtual = new ArrayList<CountingPointVirtual>();

        // Consumption values are deleted one point at a time inside this loop, before any point
        // row is removed, so values are gone even for points later rejected or skipped.
        for (CountingPoint countingPoint : countingPoints) {
            List<CountingPoint> countingPointToDelete = new ArrayList<CountingPoint>();
            countingPointToDelete.add(countingPoint);
            //Suppression de ses valeurs de consommation
            FacadeDaoFactory.getICoreFacadeDao().getConsumptionValueFacadeDao().deleteConsumptionValueFromCountingPoints(countingPointToDelete);

            // A point without a counter type still has its consumption values deleted above, but
            // it is reported as incomplete instead of being deleted.
            if (countingPoint.getCounterType()!= null) {
                if(countingPoint.getCounterType().getCounterTypeId().equals("R") ||countingPoint.getCounterType().getCounterTypeId().equals("TR")){
                    countingPointsReal.add((CountingPointReal)(Object)countingPoint);
                }
                if(countingPoint.getCounterType().getCounterTypeId().equals("V")) {
                    countingPointsVirtual.add((CountingPointVirtual)(Object)countingPoint);

                }
            } else {
                listError.add(new Error("Point de comptage "+countingPoint+" à supprimer incomplet"));
            }
        }
        /*
        * Suppression des CountingPoint Reals
        */
        FacadeDaoFactory.getICoreFacadeDao().getCountingPointFacadeDao().deleteCountingPointRealCollection(countingPointsReal);

        /* deletion des points virtuels
        */
        FacadeDaoFactory.getICoreFacadeDao().getCountingPointFacadeDao().deleteCountingPointVirtualCollection(countingPointsVirtual);

        return listError;
    }

    /**
     * Permet d'obtenir les ReferenceCountingPoint à partir premierement de leur perimeterId
     * @param perimeterId Identifiant du perimetre
     * @param energyIds Type d'energie recherchées
     * @return Liste de references de countingpoints
     */
    public List<ReferenceCountingPoint> getReferenceCountingPoints(String perimeterId, List<String> energyIds){
        return FacadeDaoFactory.getICoreFacadeDao().getReferenceCountingPointDao().retrieveCountingPointForAPerimeterAndEnergyList(perimeterId, energyIds);
    }

    /**
     * Permet d'obtenir les ReferenceCountingPoint à partir de leur perimeterId
     * @param perimeterId Identifiant du perimetre
     * @return Liste de references de countingpoints
     */
    public List<ReferenceCountingPoint> getReferenceCountingPoints(String perimeterId) {
        return FacadeDaoFactory.getICoreFacadeDao().getReferenceCountingPointDao().retrieveReferenceCountingPointForAPerimeter(perimeterId);
    }

    /**
     * Permet d'inserer de nouvelles references de compteurs
     * @param referenceCountingPoints reference du comteur à enregistrer
     * @return Liste des erreurs
     */
    public List<Error> createReferenceCountingPoints(List<ReferenceCountingPoint> referenceCountingPoints) {
        List<Error> listError = new ArrayList<Error>() ;
        FacadeDaoFactory.getICoreFacadeDao().getReferenceCountingPointDao().createReferenceCountingPoints(referenceCountingPoints);
        return listError;
    }

    /**
     * Permet de supprimer des reference de compteur en fonction des compteur associes
     * @param countingPoints comteurs associes aux references
     * @return Liste des erreurs
     */
    public List<Error> deleteReferenceCountingPointsFromCountingPoints(List<CountingPoint> countingPoints) {
        // The returned list is always empty; DAO failures propagate as exceptions.
        List<Error> listError = new ArrayList<Error>() ;
        FacadeDaoFactory.getICoreFacadeDao().getReferenceCountingPointDao().deleteReferenceCountingPointsFromCountingPoints(countingPoints);
        return listError;
    }

}
