package net.brarevik.core.facades.usagetype;

import java.util.List;

import net.brarevik.core.data.countingpoint.UsageType;

public interface CoreUsageTypeFacade
{
    /**
     * Insert usage type list
     * 
     * @param usageTypes
     *            the usage types to insert
     * @return list of {@link Error}
     */
    public List<Error> createUsageType(List<UsageType> usageTypes);
    /**
     * Updates usage type list by removing current list of usage types and replace it by usage types given in parameters
     * 
     * @param usageTypes
     *            new usage types replacing the old ones
     * @return list of {@link Error}
     */
    List<Error> setUsageTypeList(List<UsageType> usageTypes);

}
