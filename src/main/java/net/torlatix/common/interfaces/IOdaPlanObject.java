package net.torlatix.common.interfaces;

import java.io.Serializable;

import net.torlatix.common.natives.InstancePointer;

/**
 * Interface describing a basic OdaPlanObject mapping.
 */
public interface IOdaPlanObject extends Serializable {
	/**
	 * Returns the instance pointer of the OdaPlanObject.
	 * 
	 * @return
	 *           The instance pointer.
	 */
	public InstancePointer getInstancePointer();

	/**
	 * Returns the scale used to work with the drawing units as it will fit to
	 * real world measures.
	 * 
	 * @return
	 *           The deformation factor.
	 */
	public float getScalePlan();

	/**
	 * Returns the type of the record.
	 * 
	 * @return The record type. Null if nothing found.
	 */
	public String getType();

	/**
	 * Returns the Sourcename of the database which is associated to the instance
	 * pointer.
	 * 
	 * @return A String with the name. Null if nothing found.
	 */
	public String getSourceName();

	/**
	 * Returns the number of records in this PlanObject.
	 * 
	 * @return The number of records in this PlanObject.
	 */
	public int getNbObjects();

	/**
	 * Sets the source name of the Oda Database associated.
	 * 
	 * @param Sourcename
	 *           String With the location of the Database.
	 */
	public void setSourceName(String Sourcename);

	/**
	 * Cleans the internal Oda Hash Mapping.
	 */
	public void cleanOdaMapping();

	/**
	 * Cleans the projekts internal reference memory.
	 */
	public void cleanReferences();

	/**
	 * Fills the instance with all possible internal data.
	 */
	public void fillPlanObject();
}
