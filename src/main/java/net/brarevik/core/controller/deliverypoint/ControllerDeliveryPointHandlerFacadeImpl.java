/*
 * Fans each delivery-point operation out to every handler in the inherited targetList, in list
 * order, and joins the error lists they return into one new list. Each target is cast to
 * DeliveryPointHandlerFacade, so every registered target must implement it or the cast throws
 * ClassCastException. Nothing is filtered or deduplicated: with two targets each reporting one
 * error the caller gets two, and with an empty targetList the result is an empty list.
 */
package net.brarevik.core.controller.deliverypoint;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.controller.TargetControllerImpl;
import net.brarevik.core.data.countingpoint.DeliveryPoint;
import net.brarevik.core.handler.DeliveryPointHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;
import net.brarevik.rate.data.Contract;

/**
 * La classe <code>ControllerDeliveryPointHandlerFacadeImpl</code> est le controlleur charge de traiter les
 * donnees liees a la gestion des points de livraison de l'application;
 *
 */
public class ControllerDeliveryPointHandlerFacadeImpl extends TargetControllerImpl implements
        DeliveryPointHandlerFacade {

    @Override
    public List<Error> createDeliveryPoint(List<DeliveryPoint> deliveryPoints) {
        List<Error> errorList = new ArrayList<Error>();
        for (TargetHandlerFacade target : this.targetList) {
            errorList.addAll(((DeliveryPointHandlerFacade) target).createDeliveryPoint(deliveryPoints));
        }
        return errorList;
    }

    @Override
    public List<Error> deleteDeliveryPoint(List<DeliveryPoint> deliveryPoints) {
        List<Error> errorList = new ArrayList<Error>();
        for (TargetHandlerFacade target : this.targetList) {
            // Errors from an earlier target do not stop the loop, so every target is still asked
            // to delete the points.
            errorList.addAll(((DeliveryPointHandlerFacade) target).deleteDeliveryPoint(deliveryPoints));
        }
        return errorList;
    }

    @Override
    public List<Error> deleteContractForDeliveryPoint(Contract contractRef) {
        List<Error> errorList = new ArrayList<Error>();
        for (TargetHandlerFacade target : this.targetList) {
            errorList.addAll(((DeliveryPointHandlerFacade) target).deleteContractForDeliveryPoint(contractRef));
        }
        return errorList;
    }

}
