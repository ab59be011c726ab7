/*
 * Holds shared alert constants: three drift codes and a table from period names to date patterns.
 */
package net.brarevik.core.commons.errorhandling.alert.constants;

import java.util.LinkedHashMap;
import java.util.Map;

public class AlertConstants {

	public static final String RELATIVE_DRIFT_CST01 = "DR1";
	
	public static final String RELATIVE_DRIFT_CST02 = "DR2";
	
	public static final String RELATIVE_DRIFT_CST03 = "DR3";
	
	
	/**
	 * LinkedHashMap keeps insertion order, so iteration follows the put order below, from the
	 * hourly pattern to the yearly one.
	 */
	public static final Map<String, String> PATTERN_PERIOD = new LinkedHashMap<String, String>();
	
	static{
		PATTERN_PERIOD.put("heure", "dd/MM/yyyy kk");
		PATTERN_PERIOD.put("jour", "dd/MM/yyyy");
		PATTERN_PERIOD.put("mois", "MM/yyyy");
		PATTERN_PERIOD.put("année", "yyyy");
	}

}
