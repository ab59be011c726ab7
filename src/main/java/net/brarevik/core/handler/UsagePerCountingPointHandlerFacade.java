/*
 * Adds usage-to-counting-point entries and removes them by one usage, by one counting point or by
 * a list of counting points.
 */
package net.brarevik.core.handler;

import java.util.List;

import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.Usage;
import net.brarevik.core.data.countingpoint.UsagePerCountingPoint;

public interface UsagePerCountingPointHandlerFacade {

	public List<Error> createUsagePerCountingPoint(
			List<UsagePerCountingPoint> usageCountingPointsToAdd);

	/**
	 * Removal is keyed by the related Usage or CountingPoint object, not by the entries
	 * themselves.
	 */
	public List<Error> deleteUsagePerCountingPointByUsage(Usage usage);

	public List<Error> deleteUsagePerCountingPointByCountingPoint(
			CountingPoint countingPoint);

	public List<Error> deleteUsagePerCountingPointByCountingPoints(
			List<CountingPoint> countingPoints);
	
}
