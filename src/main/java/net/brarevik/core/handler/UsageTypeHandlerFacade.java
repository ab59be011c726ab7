/*
 * Creates usage types in a batch, plus a set operation that takes a full list of them.
 */
package net.brarevik.core.handler;

import java.util.List;

import net.brarevik.core.data.countingpoint.UsageType;

public interface UsageTypeHandlerFacade {

	public List<Error> createUsageType(List<UsageType> usageTypeList);
	
	public List<Error> setUsageTypeList(List<UsageType> usageType);

}
