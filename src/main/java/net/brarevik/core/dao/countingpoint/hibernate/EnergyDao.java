package net.brarevik.core.dao.countingpoint.hibernate;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.countingpoint.Energy;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Restrictions;

/**
 * 
 * Basic dao for the {@link Energy}.
 */
public class EnergyDao extends DatasUpdaterDao<Energy> {

    /**
     * retrieve a {@link Energy} by its id.
     * 
     * @param energyId the id of the {@link Energy}.
     * @return the corresponding {@link Energy}.
     */
    
    public Energy retrieve(String energyId) {
        // Returns null when no Energy has this id.
        return getHibernateTemplate().get(Energy.class, energyId);
    }

    /**
     * Retrieve all the energy data.
     * 
     * @return All the energies.
     */
    
    public List<Energy> retrieveAll() {

        return getHibernateTemplate().find(
                "from Energy"
        );
    }
    
    
    /**
     * Retrieve energies by energy labels.
     * 
     * @param energyLabels labels to be researched
     * @return list of Energy corresponding to the specified labels.
     */
    public List<Energy> retrieveEnergyByLabels(List<String> energyLabels) {
    
        DetachedCriteria criteria = DetachedCriteria.forClass(Energy.class);
        
        // An empty label list returns no energy, since a disjunction without terms would match
        // every energy.
        if (energyLabels.isEmpty()) {
            return new ArrayList<Energy>();
        }
        Disjunction orEqualEnergy = Restrictions.disjunction();
        
        for(String energyLabel : energyLabels) {
        
            orEqualEnergy.add(Restrictions.eq("energyLabel", energyLabel));
        }
        
        criteria.add(orEqualEnergy);
        
        return getHibernateTemplate().findByCriteria(criteria);
    }
}
