package net.brarevik.core.facades.usagepercountingpoint;

import java.util.List;

import net.brarevik.core.data.countingpoint.CountingPoint;
import net.brarevik.core.data.countingpoint.Usage;
import net.brarevik.core.data.countingpoint.UsagePerCountingPoint;

/**
 * Facade for the links between usages and counting points. Deletion can be driven from the usage
 * side or from the counting point side, for one point or for a list of points. Every method
 * reports its problems in a returned list of Error values.
 */
public interface CoreUsagePerCountingPointFacade
{
    /**
     * Creates the given Usage Per Counting Points
     * 
     * @param usagePerCountingPoints
     *            the Usage Per Counting Points to create
     * @return list of {@link Error}
     */
    public List<Error> createUsagePerCountingPoint(List<UsagePerCountingPoint> usagePerCountingPoints);
    
    /**
     * Delete the Usage Per Counting Points of the given usage
     * 
     * @param usage
     *            the usage
     * @return list of {@link Error}
     */
    public List<Error> deleteUsagePerCountingPointByUsage(Usage usage);
    
    /**
     * Delete the Usage Per Counting Points of the given counting point
     * 
     * @param countingPoint
     *            the counting point
     * @return list of {@link Error}
     */
    public List<Error> deleteUsagePerCountingPointByCountingPoint(CountingPoint countingPoint);
    
    /**
     * Delete the Usage Per Counting Points of the given counting points
     * 
     * @param countingPoint
     *            the counting points
     * @return list of {@link Error}
     */
    public List<Error> deleteUsagePerCountingPointByCountingPoints(List<CountingPoint> countingPoint);

}
