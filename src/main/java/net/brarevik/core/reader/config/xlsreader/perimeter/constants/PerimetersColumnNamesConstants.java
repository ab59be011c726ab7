package net.brarevik.core.reader.config.xlsreader.perimeter.constants;

/**
 * Constants for Perimeters XLS columns names
 * 
 */
public interface PerimetersColumnNamesConstants {

	/** "c" (column name "c") */
	String COL_COMMENTED = "c";

	/** "perimeter_id" (column name) */
	String COL_PERIMETER_ID = "perimeter_id";

	/** "perimeter_label" (column name) */
	String COL_PERIMETER_LABEL = "perimeter_label";

	/** "parent_perimeter_id" (column name) */
	String COL_PARENT_PERIMETER_ID = "parent_perimeter_id";

	/** "perimeter_type_id" (column name) */
	String COL_PERIMETER_TYPE_ID = "perimeter_type_id";

	/** "util_type_id" (column name) */
	String COL_USER_TYPE_ID = "util_type_id";

	/** "util_type_label" (column name) */
	String COL_USER_TYPE_LABEL = "util_type_label";

	/** "clim_data_id" (column name) */
	String COL_CLIM_DATA_ID = "clim_data_id";

	/** "thermal_regulation_type_id" (column name) */
	String COL_THERM_REGUL_ID = "thermal_regulation_type_id";

	/** "thermal_regulation_id" (column name) */
	String COL_THERM_REGUL_ID2 = "thermal_regulation_id";

	/** "shon_surface" (column name) */
	String COL_SHON_SURFACE = "shon_surface";

	/** "sub_surface" (column name) */
	String COL_SUB_SURFACE = "sub_surface";

	/** "Volume" (column name) */
	String COL_VOLUME = "Volume";

	/** "effectif_type_id" (column name) */
	String COL_STAFF_TYPE_ID = "effectif_type_id";

	/** "effectif_value" (column name) */
	String COL_STAFF_VALUE = "effectif_value";

	/** "effectif_type_label" (column name) */
	String COL_STAFF_TYPE_LABEL = "effectif_type_label";

	/** "perimeter_type_label" (column name) */
	String COL_PERIMETER_TYPE_LABEL = "perimeter_type_label";

	/** "perimeter_type_labels" (column name) */
	String COL_PERIMETER_TYPE_LABELS = "perimeter_type_labels";

	/** "thermal_regulation_label" (column name) */
	String COL_THERM_REGUL_LABEL = "thermal_regulation_label";

	/** "site_clim_label" (column name) */
	String COL_SITE_CLIM_DATA_LABEL = "site_clim_label";

	/** "dju_code" (column name) */
	String COL_DJU_CODE = "dju_code";

	/** "dju_value" (column name) */
	String COL_DJU_VALUE = "dju_value";

	/** "zone_clim_id" (column name) */
	String COL_ZONE_CLIM_ID = "zone_clim_id";

	/** "zone_clim_label" (column name) */
	String COL_ZONE_CLIM_LABEL = "zone_clim_label";

	/** "begin_date" (column name) */
	String COL_BEGIN_DATE = "begin_date";

	/** "end_date" (column name) */
	String COL_END_DATE = "end_date";

}
