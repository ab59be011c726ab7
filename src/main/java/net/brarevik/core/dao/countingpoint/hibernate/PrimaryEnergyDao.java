package net.brarevik.core.dao.countingpoint.hibernate;

import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.countingpoint.PrimaryEnergy;

/**
 * 
 * Basic dao for the {@link PrimaryEnergy}.
 */
public class PrimaryEnergyDao extends DatasUpdaterDao<PrimaryEnergy> {

    /**
     * retrieve a {@link PrimaryEnergy} by its id.
     * 
     * @param primaryEnergyId the id of the {@link PrimaryEnergy}.
     * @return the corresponding {@link PrimaryEnergy}.
     */
    
    public PrimaryEnergy retrieve(String primaryEnergyId) {
        // Returns null when no PrimaryEnergy has this id.
        return getHibernateTemplate().get(PrimaryEnergy.class, primaryEnergyId);
    }

}
