package net.brarevik.core.facades.countingpointdrift;

import java.util.List;

import net.brarevik.core.data.countingpoint.CountingPointDrift;

/**
 * Facade for all functionalities associated to CountingPointDrift
 */
public interface CoreCountingPointDriftFacade {

	/**
	 * Retrieves CountingPointDrift Elements depending on the arguments value.
	 * 
	 * @param driftType
	 *            : If null, all elements are takens and returned
	 * @param limit
	 *            : If null, get all elements that corresponds to driftType
	 * @return List<CountingPointDrift>
	 */
	public List<CountingPointDrift> getDrifts(final String driftType, final Float limit);

	/**
	 * Retrieves a CountingPointDrift element with arg drifTypeng as key
	 * 
	 * @param drifTypeng
	 *            : The localized label key value use for retriev relevant CountingPointDrift elements
	 * @return a CountingPointDrift
	 */
	public CountingPointDrift getDrift(final String drifTypeng);

	/**
	 * Creates a CountingPointDrift element :
	 * Check that the ref value is not set and that its depips reference a non null depips value
	 * Else creates a new CountingPointDrift elements in database
	 * 
	 * @param drifts
	 *            The CountingPointDrift elements to create or update
	 * @return a list of error related to the CountingPointDrift elements creation
	 */
	public List<Error> createOrUpdateDrifts(final List<CountingPointDrift> drifts);

	/**
	 * Delete the list of CountingPointDrift elements given in parameter
	 * 
	 * @param drifts
	 *            : The elements to delete
	 * @return a List of error, empty in case of success
	 */
	public List<Error> deleteDrifts(final List<CountingPointDrift> drifts);

	/**
	 * Delete all the CountingPointDrift attached to a counting point
	 * 
	 * @param countingPointId
	 *            : The element whose CountingPointDrift must be deleted
	 * @return a list of error, empty in case of success
	 */
	public List<Error> deleteDriftsFromCountingPointId(final String countingPointId);

}
