/*
 * Declares lookup, save and delete operations for CountingPointDrift records, one at a time, by
 * collection, or for every drift of one counting point id.
 */
package net.brarevik.core.dao.facades;

import java.util.Collection;
import java.util.List;

import net.brarevik.core.data.countingpoint.CountingPointDrift;

public interface CountingPointDriftFacade {

	List<CountingPointDrift> getDrifts(String countingPointId,Float drift);

    CountingPointDrift getDrift(String uid);

    void createOrUpdateDriftCollection(Collection<CountingPointDrift> drift);
    void createOrUpdateDrift(CountingPointDrift drift);

    void deleteDrifts(Collection<CountingPointDrift> drift);
	public void deleteDrift(CountingPointDrift drift);
	
	void deleteDriftsFromCountingPointId(String countingPointId);
	
}
