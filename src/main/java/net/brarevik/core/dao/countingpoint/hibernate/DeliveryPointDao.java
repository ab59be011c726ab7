package net.brarevik.core.dao.countingpoint.hibernate;

import java.util.List;

import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.countingpoint.DeliveryPoint;
import net.brarevik.core.data.countingpoint.FluidSupplier;
import net.brarevik.rate.data.Contract;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

 /**
  * Dao use for {@link DeliveryPoint} entity.
  */
public class DeliveryPointDao extends DatasUpdaterDao<DeliveryPoint> {

    // ==========================================================================
    // public features
    // ==========================================================================

    /**
     * retrieve {@link DeliveryPoint}.
     * 
     * @param countingPointId countingPonit
     * @return deliveryPoint
     */
    public DeliveryPoint retrieve(String countingPointId) {
        return getHibernateTemplate().get(DeliveryPoint.class, countingPointId);
    }

    /**
     * retrieve deliveryPoint from countingPoint code.
     * 
     * @param codeDeliveryPoint countingPoint code
     * @return List of {@link DeliveryPoint}
     */
    public List<DeliveryPoint> retrieveDeliveryPointFromCountingPointCode(String codeDeliveryPoint) {

        DetachedCriteria criteria = DetachedCriteria.forClass(DeliveryPoint.class);
        criteria.add(Restrictions.eq("countingPointCode", codeDeliveryPoint));

        return getHibernateTemplate().findByCriteria(criteria);

    }

    /**
     * retrieve all the deliveryPoint in database.
     * 
     * @return List of deliveryPoint.
     */
    public List<DeliveryPoint> retrieveAll() {

        return getHibernateTemplate().find("from DeliveryPoint");
    }

    /**
     * Retrieve deliveryPoint links to the contract provided.
     * 
     * @param contract the contract to search the dependencies
     * @return the list of all delivery point references the contract.
     */
    public List<DeliveryPoint> retrieveForContract(Contract contract) {

        DetachedCriteria criteria = DetachedCriteria.forClass(DeliveryPoint.class);
        // A null contract throws NullPointerException here before any query runs.
        criteria.add(Restrictions.eq("contract.contractId", contract.getContractId()));

        return getHibernateTemplate().findByCriteria(criteria);
    }

    /**
     * Retrieve deliveryPoint links to the fluidSupplier provided.
     * 
     * @param fluidSupplier the fluidSupplier to search the dependencies
     * @param deliveryPointId the id of the delivery point
     * @return the list of all delivery point references the fluidSupplier.
     */
    public List<DeliveryPoint> retrieveForFluidSupplier(FluidSupplier fluidSupplier,
            String deliveryPointId) {

        DetachedCriteria criteria = DetachedCriteria.forClass(DeliveryPoint.class);
        // Both restrictions are combined with AND, so only the given delivery point is returned,
        // and only if it uses this supplier.
        criteria.add(Restrictions.eq("fluidSupplier.fluidSupplierId",
                fluidSupplier.getFluidSupplierId()));
        criteria.add(Restrictions.eq("countingPointId", deliveryPointId));

        return getHibernateTemplate().findByCriteria(criteria);
    }

    /**
     * delete the given contract to all deliveryPoint refering to it.
     * 
     * @param contract the contract to remove.
     */
    public void deleteContractForDeliveryPoint(Contract contract) {
        // Each delivery point is updated separately, one update per row found; with no match
        // nothing changes.
        List<DeliveryPoint> deliveryPointList = retrieveForContract(contract);
        for (DeliveryPoint deliveryPoint : deliveryPointList) {
            deliveryPoint.setContract(null);
            update(deliveryPoint);
        }
    }

    /**
     * delete the given fluid supplier from the deliveryPoint refering to it.
     * 
     * @param fluidSupplier the fluid supplier to remove.
     * @param deliveryPointId the id of the delivery point
     */
    public void deleteFluidSupplierForDeliveryPoint(FluidSupplier fluidSupplier,
            String deliveryPointId) {
        List<DeliveryPoint> deliveryPointList = retrieveForFluidSupplier(
                fluidSupplier,
                deliveryPointId
        );
        for (DeliveryPoint deliveryPoint : deliveryPointList) {
            // Only the link is cleared; the fluid supplier itself is not deleted.
            deliveryPoint.setFluidSupplier(null);
            update(deliveryPoint);
        }
    }
}
