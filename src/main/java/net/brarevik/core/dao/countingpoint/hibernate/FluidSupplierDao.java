package net.brarevik.core.dao.countingpoint.hibernate;

import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.countingpoint.FluidSupplier;

/**
 * 
 * Dao use for the {@link FluidSupplier} entity.
 */
public class FluidSupplierDao extends DatasUpdaterDao<FluidSupplier> {

    /**
     * retrieve a fluid supplier.
     * 
     * @param fluidSupplierId The fluid supplier identifier
     *        
     * @return the fluid supplier found. Maybe null.
     */
    public FluidSupplier retrieve(String fluidSupplierId) {

        // Returns null when no fluid supplier has this id.
        return getHibernateTemplate().get(FluidSupplier.class, fluidSupplierId);
    }
}
