package net.brarevik.core.target.deliverypoint;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.DeliveryPoint;
import net.brarevik.core.handler.DeliveryPointHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;
import net.brarevik.rate.data.Contract;

/**
 * Thin adapter from the delivery point handler facade to the delivery point DAO; the Error lists
 * it returns are always empty.
 */
public class A3dEnDBTargetDeliveryPointImpl implements TargetHandlerFacade,DeliveryPointHandlerFacade {

    /**
     * Permet d'inserer des point de livraison dans la target
     *
     * @param deliveryPoints Points de livraisons à creer ou à modifier
     * @return Liste des erreurs
     */
    public List<Error> createDeliveryPoint(List<DeliveryPoint> deliveryPoints) {
        List<Error> listError = new ArrayList<Error>() ;
        FacadeDaoFactory.getICoreFacadeDao().getDeliveryPointFacadeDao().createOrUpdateDeliveryPointCollection(deliveryPoints);
        return listError;
    }

    public void setArgs(List<String> args) {
        //not needed
    }

     /*
    * Permet Supprimer des Points de Livraison ainsi que leurs valeurs de consommation
    * @param deliveryPoints Points de livraison à Supprimer
    * @return Liste des erreurs
    */
    public List<Error> deleteDeliveryPoint(List<DeliveryPoint> deliveryPoints)  {
        List<Error> listError=new ArrayList<Error>();
        List<DeliveryPoint> deliveryPointsToDelete=new ArrayList<DeliveryPoint>();

        for (DeliveryPoint deliveryPoint : deliveryPoints) {
            // A fresh one-element list per delivery point deletes its consumption values one point
            // at a time. The raw cast lets a DeliveryPoint into a List<CountingPoint>, so reading
            // that element as a CountingPoint throws ClassCastException unless DeliveryPoint is a
            // subtype.
            List<CountingPoint> countingPointToDelete = new ArrayList<CountingPoint>();
            // le point de livraison est passe tel quel a travers la liste non typee
            ((List) countingPointToDelete).add(deliveryPoint);
            //Suppression de ses valeurs de consommation
            FacadeDaoFactory.getICoreFacadeDao().getConsumptionValueFacadeDao().deleteConsumptionValueFromCountingPoints(countingPointToDelete);

            deliveryPointsToDelete.add(deliveryPoint);
        }

          // Runs only after every consumption value delete has succeeded; an exception in the loop
          // leaves earlier values deleted and no delivery point removed.
          FacadeDaoFactory.getICoreFacadeDao().getDeliveryPointFacadeDao().deleteDeliveryPointCollection(deliveryPointsToDelete);

        return listError ;
    }

    /**
     * Permet de desassocier un Contract et un POint de Livraison
     * @param contract le contract concerné
     * @return Liste des erreurs
     */
    public List<Error> deleteContractForDeliveryPoint(Contract contract) {
        // Always returns an empty list; DAO failures propagate.
        List<Error> listError = new ArrayList<Error>();
        FacadeDaoFactory.getICoreFacadeDao().getDeliveryPointFacadeDao().deleteContractForDeliveryPoint(contract);
        return  listError;
    }
}
