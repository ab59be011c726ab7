/*
 * Creates and deletes usages in batches, plus a set operation that takes a full usage list.
 */
package net.brarevik.core.handler;

import java.util.List;

import net.brarevik.core.data.countingpoint.Usage;

public interface UsageHandlerFacade {

	public List<Error> createUsage(List<Usage> usages);
	
	public List<Error> deleteUsage(List<Usage> usages);
	
	public List<Error> setUsageList(List<Usage> usages);


}
