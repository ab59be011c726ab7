package net.brarevik.core.facades.usage;

import java.util.List;

import net.brarevik.core.data.countingpoint.Usage;

/**
 * createUsage adds only the usages that do not already exist. setUsageList replaces the stored
 * list entirely. Keep the two distinct when changing either one.
 */
public interface CoreUsageFacade
{
    /**
     * Creates the given usages, only if they do not already exist
     * 
     * @param usages
     *            the usages to create
     * @return list of {@link Error}
     */
    public List<Error> createUsage(List<Usage> usages);
    /**
     * Delete the given Usages
     * 
     * @param usages
     *            the usages to delete
     * @return list of {@link Error}
     */
    public List<Error> deleteUsage(List<Usage> usages);
    /**
     * Replace list of usage in database with inputed list
     * @param usages
     *            the new usages
     * @return list of {@link Error}
     */

    List<Error> setUsageList(List<Usage> usages);
    
}
