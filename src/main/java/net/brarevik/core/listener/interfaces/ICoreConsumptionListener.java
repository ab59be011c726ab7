/*
 * Callback interface that receives a list of created consumption values and returns a list of
 * Errors.
 */
package net.brarevik.core.listener.interfaces;

import java.util.List;

import net.brarevik.core.data.consumption.ConsumptionValue;

public interface ICoreConsumptionListener
{
	List<Error> onCreateConsumption(List<ConsumptionValue> values);
}
