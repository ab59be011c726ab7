package net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.wrappers;

import java.util.Collection;

import net.torlatix.mi.graphics.shared.ObjectWrapper;

/**
 * This class is the abstract definition of an Engine Data container
 **/
public abstract class EngineDataWrapper<T> extends ObjectWrapper{
	
	
	/**
	 * Gets the engine data set
	 * @return the engine data set
	 */
	public abstract Collection<T> getEngineData();
	
	/**
	 * Gets the filtered engine data set
	 * @param ids the identifiers to filter
	 * @return the engine data set
	 * filtered with the input identifiers
	 */
	public abstract Collection<T> filterEngineData(Collection<String> ids);
	

}
