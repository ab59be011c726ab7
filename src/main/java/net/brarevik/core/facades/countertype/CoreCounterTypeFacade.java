package net.brarevik.core.facades.countertype;

import java.util.List;

import net.brarevik.core.data.countingpoint.CounterType;

/**
 * Facade for all functionalities associated to CounterType
 */
public interface CoreCounterTypeFacade {

	/**
	 * Creates CounterType elements in database depending on the cle value :
	 * If the cle value already exists in database, update the mark value
	 * Else creates a new CounterType elements in database
	 * If the bdd field of the counterType is empty, generates an error
	 * 
	 * @param counterTypes
	 *            The CounterType list to create
	 * @return a list of error related to the counterType creation
	 */
	public List<Error> createCounterType(final List<CounterType> counterTypes);

}
