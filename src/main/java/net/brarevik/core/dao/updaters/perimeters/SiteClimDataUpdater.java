/*
 * Keeps a stored SiteClimData in step with an incoming one through DatasUpdater, using a new
 * SiteClimDataComparator on each call. Only the label is copied onto the stored instance. Deletion
 * is exposed with a SiteClimDataDao parameter.
 */
package net.brarevik.core.dao.updaters.perimeters;

import net.brarevik.comparator.perimeters.SiteClimDataComparator;
import net.brarevik.core.dao.perimeters.hibernate.SiteClimDataDao;
import net.brarevik.core.dao.updaters.DatasUpdater;
import net.brarevik.core.data.perimeters.SiteClimData;

public class SiteClimDataUpdater extends DatasUpdater<SiteClimData> {

	public void insertOrUpdateInDB(SiteClimData objectToCompare, SiteClimData objectToCompareInDB, SiteClimDataDao dao) {
		super.insertOrUpdateInDB(objectToCompare, objectToCompareInDB, dao, new SiteClimDataComparator());
	}

	/**
	 * Narrows the DAO parameter to SiteClimDataDao and forwards unchanged to the inherited delete.
	 */
	public void delete(SiteClimData objectToDelete, SiteClimDataDao dao) {
		super.delete(objectToDelete, dao);
	}

	@Override
	protected SiteClimData buildObjectToUpdate(SiteClimData object, SiteClimData objectInDB) {
		// The label is the only field copied, and the stored instance is returned mutated.
		objectInDB.setSiteClimDataLabel(object.getSiteClimDataLabel());
		return objectInDB;
	}
}
