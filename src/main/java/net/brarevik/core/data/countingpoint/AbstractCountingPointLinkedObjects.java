package net.brarevik.core.data.countingpoint;

import java.io.Serializable;

/**
 * Base of the counting point data read from the configuration files and stored in the base.
 */
public abstract class AbstractCountingPointLinkedObjects implements Serializable {

	/**
	 * This is the common type returned by newCountingPointDataObject, so one reader can fill every
	 * sheet type.
	 */
	private static final long serialVersionUID = 1L;

}
