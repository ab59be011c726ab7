/*
 * Lists, fetches singly, stores and removes counting point drifts; removal works either from given
 * drift objects or from a counting point id.
 */
package net.brarevik.core.handler;

import java.util.List;

import net.brarevik.core.data.countingpoint.CountingPointDrift;

public interface CountingPointDriftHandlerFacade {

	public List<CountingPointDrift> retrieveDrifts(String countingPointId, Float threshhold);

	public CountingPointDrift retrieveDrift(String countingPointId);
	
	public List<Error> createDrifts(List<CountingPointDrift> drifts);
	
	public List<Error> deleteDrifts(List<CountingPointDrift> drifts);
	
	public List<Error> deleteDriftsFromCountingPointId(String countingPointId);

}
