package net.brarevik.core.commons.constants.sensor;

/**
 * The statuses of the sensor values.
 */
public class SensorConstants {

	/**
	 * The three codes 0, 1 and 2 must stay distinct, since they are what tells the statuses apart.
	 */
	public static final int CST_SENSOR_VALUE_STATUS_UPTODATE = 0;

	public static final int CST_SENSOR_VALUE_STATUS_MODIFIED = 1;

	public static final int CST_SENSOR_VALUE_STATUS_DELETED = 2;
}
