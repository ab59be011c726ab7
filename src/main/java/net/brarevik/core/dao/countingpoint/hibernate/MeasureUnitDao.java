package net.brarevik.core.dao.countingpoint.hibernate;

import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.countingpoint.MeasureUnit;

/**
 * 
 * Basic dao for the {@link MeasureUnit}.
 */
public class MeasureUnitDao extends DatasUpdaterDao<MeasureUnit> {

    /**
     * retrieve a {@link MeasureUnit} by its id.
     * 
     * @param measureUnitId the id of the {@link MeasureUnit}.
     * @return the corresponding {@link MeasureUnit}.
     */
    
    public MeasureUnit retrieve(String measureUnitId) {
        // Returns null when no MeasureUnit has this id.
        return getHibernateTemplate().get(MeasureUnit.class, measureUnitId);
    }
    

}
