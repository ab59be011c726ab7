/*
 * Lists the exact French tab titles of the counting-point workbook, with their accents and
 * apostrophes, so a sheet lookup must match these strings character for character. Real and
 * virtual counting points sit on separate sheets.
 */
package net.brarevik.core.commons.constants.config.countingpointdata.xls;

public class CountingPointsSheetNamesConstants {

	// feuilles
	public static final String COUNTING_POINT_REAL = "Points de comptage réel";
	public static final String COUNTING_POINT_VIRTUAL = "Points de comptage virtuel";
	public static final String DELIVERY_POINT = "Points de livraisons";
	public static final String COUNTER_TYPE = "Types de compteurs";
	public static final String ENERGY = "Energies";
	public static final String ENERGY_FAMILY = "Familles d'énergies";
	/**
	 * This title is exactly 31 characters long, the maximum Excel allows for a sheet name, which
	 * is why the last word is cut short.
	 */
	public static final String PRIMARY_ENERGY_PART_FOR_FAMILY = "Part d'énergie primaire par fam";
	public static final String PRIMARY_ENERGY = "Energies primaires";
	public static final String MEASURE_UNIT = "Unités de mesure";
	public static final String USAGE = "Utilisations";
	public static final String USAGE_TYPE = "Types d'utilisations";
	public static final String CUSTOMER = "Clients";
	public static final String FLUID_SUPPLIER = "Fournisseurs de fluides";
	public static final String INVOICING_DATA = "Données de facturations";
	public static final String STATEMENT_ORIGIN = "Origine des relevés";
	public static final String USAGE_PER_COUNTING_POINT = "Usage par point de comptage";
}
