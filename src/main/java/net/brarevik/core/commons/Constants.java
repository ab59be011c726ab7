package net.brarevik.core.commons;

/**
 * <p>
 * Service Constants.
 * </p>
 * 
 * 
 */
public class Constants {
	/** Origin type of a consumption value. */
	public static final String ORIGIN_CONSOLIDATION = "CONSOLIDATION";
	/**
	 * Origin values are compared as plain strings, so renaming one changes what stored values
	 * match.
	 */
	public static final String ORIGIN_DATALOGGER = "DATALOGGER";
	public static final String ORIGIN_TEMP_CONSOLIDATION = "TEMP_CONSOLIDATION";
	public static final String ORIGIN_SPACE_CONSOLIDATION = "SPACE_CONSOLIDATION";
	public static final String ORIGIN_RATE_CONSOLIDATION = "RATE_CONSOLIDATION";

	/** Max number of results for preprocessing request. */
	public static final int NB_MAX_RESULT_FOR_PREPROCESSING = 10000;
	/**
	 * The temporal, spacial, usages and rate limits are a hundred times the general preprocessing
	 * limit of 10000.
	 */
	public static final int NB_MAX_RESULT_FOR_TEMPORAL_PREPROCESSING = 1000000;
	public static final int NB_MAX_RESULT_FOR_SPACIAL_PREPROCESSING = 1000000;
	public static final int NB_MAX_RESULT_FOR_USAGES_PREPROCESSING = 1000000;
	public static final int NB_MAX_RESULT_FOR_RATE_PREPROCESSING = 1000000;

	/** Counting point id regular expression */
	public static final String COUNTING_POINT_ID_REGEXP = "id:[\\p{Alnum}|_]+";

}
