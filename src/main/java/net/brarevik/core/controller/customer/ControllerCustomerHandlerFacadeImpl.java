package net.brarevik.core.controller.customer;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.controller.TargetControllerImpl;
import net.brarevik.core.data.countingpoint.Customer;
import net.brarevik.core.handler.CustomerHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

/**
 * La classe <code>ControllerCustomerHandlerFacadeImpl</code> est le controleur charge de traiter les donnees
 * liees a la gestion des clients de l'application;
 *
 */
public class ControllerCustomerHandlerFacadeImpl extends TargetControllerImpl implements CustomerHandlerFacade {

    /**
     * Fans the same customer list out to every target in order; each target's errors are appended,
     * so an empty target list yields an empty error list, never null.
     */
    @Override
    public List<Error> createCustomer(List<Customer> customers) {
        List<Error> errorList = new ArrayList<Error>();
        for (TargetHandlerFacade target : this.targetList) {
            // The cast assumes every registered target also implements CustomerHandlerFacade; any
            // other target throws ClassCastException here.
            errorList.addAll(((CustomerHandlerFacade) target).createCustomer(customers));
        }
        return errorList;
    }

}
