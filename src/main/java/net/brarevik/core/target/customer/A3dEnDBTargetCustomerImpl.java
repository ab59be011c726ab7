package net.brarevik.core.target.customer;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.dao.factory.FacadeDaoFactory;
import net.brarevik.core.data.countingpoint.Customer;
import net.brarevik.core.handler.CustomerHandlerFacade;
import net.brarevik.core.target.TargetHandlerFacade;

/**
 * Permet de manipuler Les clients qui possedent des points de livraison enregistrés dans la target
 * @see net.brarevik.core.handler.CustomerHandlerFacade
 * @see net.brarevik.core.target.TargetHandlerFacade
 */
public class A3dEnDBTargetCustomerImpl implements CustomerHandlerFacade,TargetHandlerFacade {

    /**
     * Arguments are ignored; the DAO comes from FacadeDaoFactory.
     */
    public void setArgs(List<String> args) {
        //not needed

    }

    /**
     * Permet d'inserer ou de mettre a jour des clients dans la target
     *
     * @param customers Clients a inserer
     * @return Liste des erreurs
     */
    public List<Error> createCustomer(List<Customer> customers) {
        // Always returns an empty list; customers are written through the delivery point DAO, and
        // any failure there is thrown rather than listed.
        List<Error> listError = new ArrayList<Error>() ;
        FacadeDaoFactory.getICoreFacadeDao().getDeliveryPointFacadeDao().createOrUpdateCustomerCollection(customers);
        return listError;
    }

}
