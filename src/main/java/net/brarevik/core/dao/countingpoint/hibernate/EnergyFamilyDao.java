package net.brarevik.core.dao.countingpoint.hibernate;

import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.countingpoint.EnergyFamily;

/**
 * 
 * Basic dao for the {@link EnergyFamily}.
 */
public class EnergyFamilyDao extends DatasUpdaterDao<EnergyFamily> {

    /**
     * retrieve a {@link EnergyFamily} by its id.
     * 
     * @param energyFamilyId the id of the {@link EnergyFamily}.
     * @return the corresponding {@link EnergyFamily}.
     */
    
    public EnergyFamily retrieve(String energyFamilyId) {
        // Returns null when no EnergyFamily has this id.
        return getHibernateTemplate().get(EnergyFamily.class, energyFamilyId);
    }
    

}
