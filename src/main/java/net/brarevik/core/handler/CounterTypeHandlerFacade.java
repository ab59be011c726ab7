/*
 * Stores counter types in one batch and returns a list of Error values.
 */
package net.brarevik.core.handler;

import java.util.List;

import net.brarevik.core.data.countingpoint.CounterType;

public interface CounterTypeHandlerFacade {

	public List<Error> createCounterType(List<CounterType> mCounterTypeList);

}
