/*
 * Declares DjuValue access by composite key, by site-clim id, by perimeter with a date range and
 * period, or over the whole table, plus creates for one value or a collection.
 */
package net.brarevik.core.dao.facades;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.brarevik.core.data.dju.DjuValue;
import net.brarevik.core.data.dju.DjuValueId;

/**
 * DjuValue DAO Facade
 */
public interface DjuValueFacade {

	DjuValue retrieveDjuValue(DjuValueId djuValueId);

	void createDjuValue(DjuValue djuValue);
	
	void createDjuValueCollection(Collection<DjuValue> djuValues);
	
	List<DjuValue> retrieveDjuValueForAPerimeter(String perimeterId, Date beginDate, Date endDate, String period);

	/**
	 * Retrieve all djuValues
	 * Use it carefully
	 * @return
	 */
	List<DjuValue> retrieveAllDjuValues();

	List<DjuValue> retrieveAllDjuValuesFromSiteClim(String siteClim);

}
