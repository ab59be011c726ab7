package net.brarevik.core.dao.countingpoint.hibernate;

import java.util.ArrayList;
import java.util.List;

import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.countingpoint.PartPrimaryEnergyByFamily;
import net.brarevik.core.data.countingpoint.PartPrimaryEnergyByFamilyId;

/**
 * 
 * Hibernate dao for {@link PartPrimaryEnergyByFamily}.
 */
public class PartPrimaryEnergyByFamilyDao extends DatasUpdaterDao<PartPrimaryEnergyByFamily> {

    /**
     * retrieve the PartPrimaryEnergyByFamily object.
     * 
     * @param partPrimaryEnergyByFamilyId The {@link PartPrimaryEnergyByFamily} id.
     * @return the corresponding {@link PartPrimaryEnergyByFamily}
     */
    public PartPrimaryEnergyByFamily retrieve(
            PartPrimaryEnergyByFamilyId partPrimaryEnergyByFamilyId) {
        return getHibernateTemplate().get(
                PartPrimaryEnergyByFamily.class,
                partPrimaryEnergyByFamilyId
        );
    }

    /**
     * search the parts of primary energies linked to a EnergyFamily
     * @param energyFamilyId the id of the energyFamily
     * @return list of {@link PartPrimaryEnergyByFamily}
     */
    public List<PartPrimaryEnergyByFamily> retrieveAllPartPrimaryEnergyFamilyByEnergyFamily(
            String energyFamilyId) {

        // Every row is loaded and filtered in memory, so the cost grows with the whole table, not
        // with the matches.
        List<PartPrimaryEnergyByFamily> partPrimaryEnergies = 
            getHibernateTemplate().find("from PartPrimaryEnergyByFamily");

        List<PartPrimaryEnergyByFamily> result = new ArrayList<PartPrimaryEnergyByFamily>();

        // on fait la condition sur l'id de la famille d'énergie
        for (PartPrimaryEnergyByFamily partPrimEnergy : partPrimaryEnergies) {
            // Throws NullPointerException if an entry has no energy family or a null family id; a
            // null energyFamilyId argument simply matches nothing.
            if (partPrimEnergy.getEnergyFamily().getEnergyFamilyId().equals(energyFamilyId)) {
                result.add(partPrimEnergy);
            }
        }

        return result;
    }
}
