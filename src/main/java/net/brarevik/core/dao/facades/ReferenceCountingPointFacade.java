/*
 * Declares lookups of ReferenceCountingPoint records by perimeter, by perimeter and energy, or in
 * bulk, plus bulk creation and deletion.
 */
package net.brarevik.core.dao.facades;

import java.util.Collection;
import java.util.List;

import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.ReferenceCountingPoint;

public interface ReferenceCountingPointFacade {

	List<ReferenceCountingPoint> retrieveAll();

	ReferenceCountingPoint retrieveReferenceCountingPointForAPerimeterAndAnEnergy(String perimeterId, String energy);

	List<ReferenceCountingPoint> retrieveCountingPointForAPerimeterAndEnergyList(String perimeterId, List<String> energyList);

	List<ReferenceCountingPoint> retrieveReferenceCountingPointForAPerimeter(String perimeterId);

	List<ReferenceCountingPoint> retrieveReferenceCountingPointForAPerimeters(Collection<String> perimeterId);

	void createReferenceCountingPoints(List<ReferenceCountingPoint> toCreate);

	/**
	 * Deletion is keyed by CountingPoint objects rather than reference ids, so callers pass the
	 * counting points being removed.
	 */
	void deleteReferenceCountingPointsFromCountingPoints(List<CountingPoint> countingPoints);
}
