/*
 * Lists the exact French tab titles of the perimeter workbook: entities and their types, staff
 * counts and types, user types, thermal regulations and climate data per site.
 */
package net.brarevik.core.commons.constants.config.perimeter.xls;

public class PerimetersSheetNamesConstants {

	// feuilles
		public static final String SHEET_PERIMETERS = "Entités immobilières";
		public static final String SHEET_STAFF_PER_PERIMETERS = "Effectifs par entité";
		public static final String SHEET_PERIMETERS_TYPES = "Types d'entités immobilières";
		public static final String SHEET_STAFF_TYPES = "Types d'effectifs";
		public static final String SHEET_USER_TYPES = "Types d'utilisateurs";
		public static final String SHEET_THERMAL_REGULATIONS = "Types réglementations thermique";
		/**
		 * Climate data is kept on a per-site sheet, while climate zone types have a sheet of their
		 * own.
		 */
		public static final String SHEET_CLIM_DATAS = "Données climatiques des sites";
		public static final String SHEET_CLIM_TYPES ="Types de zones climatiques";
		public static final String SHEET_DJU_PER_SITE_CLIM = "DJU par site climatique";
}
