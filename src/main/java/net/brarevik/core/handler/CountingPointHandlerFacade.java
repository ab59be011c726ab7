/*
 * Creates, looks up and removes counting points and the reference counting points attached to
 * them. Both kinds can be removed by passing the counting points themselves.
 */
package net.brarevik.core.handler;

import java.util.List;

import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.ReferenceCountingPoint;

public interface CountingPointHandlerFacade {

	public List<Error> createCountingPoints(List<CountingPoint> countingPoints);

	/**
	 * Differs from the next overload only by the added perimeter id.
	 */
	public List<CountingPoint> getCountingPoints(String perimeterId,
			List<String> countingPointUids);

	public List<CountingPoint> getCountingPoints(List<String> countingPointUids);

	public List<Error> deleteCountingPoints(List<CountingPoint> countingPoints);

	/**
	 * Reference points can be asked for by counting point id plus energy labels, or by energy id
	 * alone in the next overload.
	 */
	public List<ReferenceCountingPoint> getReferenceCountingPoints(String countingPointId,
			List<String> energiesLabel);

	public List<ReferenceCountingPoint> getReferenceCountingPoints(String energieId);

	public List<Error> createReferenceCountingPoints(
			List<ReferenceCountingPoint> pReferencePoints);

	public List<Error> deleteReferenceCountingPointsFromCountingPoints(
			List<CountingPoint> countingPoints);

}
