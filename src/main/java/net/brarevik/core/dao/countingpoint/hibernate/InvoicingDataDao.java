package net.brarevik.core.dao.countingpoint.hibernate;

import net.brarevik.core.dao.updaters.hibernate.DatasUpdaterDao;
import net.brarevik.core.data.countingpoint.InvoicingData;

/**
 * 
 * Basic dao for the {@link InvoicingData}.
 */
public class InvoicingDataDao extends DatasUpdaterDao<InvoicingData> {

    /**
     * retrieve a {@link InvoicingData} by its id.
     * 
     * @param invoicingDataId the id of the {@link InvoicingData}.
     * @return the corresponding {@link InvoicingData}.
     */
    
    public InvoicingData retrieve(String invoicingDataId) {
        // Returns null when no InvoicingData has this id.
        return getHibernateTemplate().get(InvoicingData.class, invoicingDataId);
    }
    

}
