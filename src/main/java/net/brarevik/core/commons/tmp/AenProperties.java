package net.brarevik.core.commons.tmp;

/**
 * The identifiers of the properties stored in the base.
 */
public class AenProperties {

	/**
	 * Each value equals its constant's name, and that string is the key of the stored property.
	 */
	public static final String LAST_TEMP_DATA_PROCESSOR_READ_VALUE_DATE = "LAST_TEMP_DATA_PROCESSOR_READ_VALUE_DATE";

	public static final String LAST_TEMP_SENSOR_DATA_PROCESSOR_READ_VALUE_DATE = "LAST_TEMP_SENSOR_DATA_PROCESSOR_READ_VALUE_DATE";
}
