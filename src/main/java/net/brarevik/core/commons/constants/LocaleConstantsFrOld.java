/*
 * Holds French user-facing text as public static final String constants, with no methods and no
 * state. The groups are: error messages for checking workbook sheets, cells and cross-sheet
 * identifiers; labels and sentence fragments for consumption reports; comparison and export-format
 * labels; and dashboard and chart-type captions. Each value is a compile-time constant, so Java
 * inlines it into any class that reads it, and those classes must be recompiled to see a change.
 * Many fragments carry leading or trailing spaces or a trailing colon, so the exact whitespace is
 * part of each value.
 */
package net.brarevik.core.commons.constants;

/**
 *
 * Constantes relatives à l'internationalisation, en langue Français.
 */
public class LocaleConstantsFrOld {

    // CONFIGURATION EXCEL

    public static final String KEY_ERROR_UNKNOWN_SHEET = "La feuille ne semble pas être connue";
    /**
     * Unlike the unknown-sheet message, this one says the workbook does not contain the sheet,
     * rather than that the sheet is not recognised.
     */
    public static final String KEY_ERROR_UNFOUNDABLE_SHEET = "Le classeur ne semble pas contenir la feuille";
    public static final String KEY_ERROR_INVALID_COL_NAME = "Nom de colonne invalide";
    public static final String KEY_ERROR_CELL_EMPTY = "La cellule est vide.";
    /**
     * Each cell-type message names one expected type (date, string, number, boolean);
     * KEY_ERROR_CELL_NOT_VALID accepts either a number or a string.
     */
    public static final String KEY_ERROR_CELL_NOT_DATE = "Mauvais format de cellule, Date attendue.";
    public static final String KEY_ERROR_CELL_NOT_STRING = "Mauvais format de cellule, Chaîne de caractère attendue.";
    public static final String KEY_ERROR_CELL_NOT_NUMERIC = "Mauvais format de cellule, Nombre attendu.";
    public static final String KEY_ERROR_CELL_NOT_BOOLEAN = "Mauvais format de cellule, Booléen attendu.";
    public static final String KEY_ERROR_CELL_NOT_VALID = "Mauvais format de cellule, Nombre ou chaîne de caractère attendu.";
    /**
     * Says the cell cannot be converted into a decimal number.
     */
    public static final String KEY_ERROR_FORMAT_CELL = "Mauvais format de cellule, impossible de transformer la cellule en nombre à virgule.";

    /**
     * Lowercase nouns for sheet, row, column and identifier, with no surrounding spaces or
     * punctuation, so any separator comes from the text joined to them.
     */
    public static final String KEY_SHEET = "feuille";
    public static final String KEY_ROW = "ligne";
    public static final String KEY_COL = "colonne";
    public static final String KEY_ID = "identifiant";

    /**
     * Says only # is recognised as the character that marks a line as commented out.
     */
    public static final String KEY_ERROR_INVALID_COMMENT_CHAR = "Seul # est reconnu comme caractère pour commenté la ligne";

    /**
     * Every INVALID_*_ID message in this block follows one pattern: the identifier given for an
     * entity does not exist in that entity's own sheet.
     */
    public static final String KEY_ERROR_INVALID_CONTRACT_TYPE_ID = "L'identifiant donné pour le type de contrat n'existe pas dans la feuille des types de contrat.";
    public static final String KEY_ERROR_INVALID_USAGE_TYPE_ID = "L'identifiant donné pour le type d'utilisation n'existe pas dans la feuille des types d'utilisation.";
    public static final String KEY_ERROR_INVALID_ENERGY_FAMILY_ID = "L'identifiant donné pour la famille d'énergie n'existe pas dans la feuille des familles d'énergie.";
    public static final String KEY_ERROR_INVALID_MEASURE_UNIT_ID = "L'identifiant donné pour l'unité de mesure n'existe pas dans la feuille des unités de mesure.";
    public static final String KEY_ERROR_INVALID_CONTRACT_ID = "L'identifiant donné pour le contrat n'existe pas dans la feuille des contrats.";
    public static final String KEY_ERROR_INVALID_RATE_ID = "L'identifiant donné pour la tarification n'existe pas dans la feuille des tarifications.";
    public static final String KEY_ERROR_INVALID_CUSTOMER_ID = "L'identifiant donné pour le client n'existe pas dans la feuille des clients.";
    public static final String KEY_ERROR_INVALID_FLUID_SUPPLIER_ID = "L'identifiant donné pour le fournisseur de fluide n'existe pas dans la feuille des fournisseurs de fluide.";
    public static final String KEY_ERROR_INVALID_INVOICING_DATA_ID = "L'identifiant donné pour les données de facturation  n'existe pas dans la feuille des données de facturation.";
    public static final String KEY_ERROR_INVALID_COUNTER_TYPE_ID = "L'identifiant donné pour le type de compteur n'existe pas dans la feuille des types de compteur.";
    public static final String KEY_ERROR_INVALID_DELIVERY_POINT_ID = "L'identifiant donné pour les données du point de livraison n'existe pas dans la feuille des données du point de livraison.";
    public static final String KEY_ERROR_INVALID_ENERGY_ID = "L'identifiant donné pour l'énergie ou le fluide n'existe pas dans la feuille des énergies.";
    public static final String KEY_ERROR_INVALID_USAGE_ID = "L'identifiant donné pour l'utilisation n'existe pas dans la feuille des utilisations.";
    public static final String KEY_ERROR_INVALID_ZONE_CLIM_ID = "L'identifiant donné pour le type de zone climatique n'existe pas dans la feuille des types de zones climatiques.";
    public static final String KEY_ERROR_INVALID_CLIM_DATA_ID = "L'identifiant donné pour les données climatiques n'existe pas dans la feuille des données climatiques.";
    public static final String KEY_ERROR_INVALID_PERIMETER_ID = "L'identifiant donné pour l'entité immobilière n'existe pas dans la feuille des entités immobilières.";
    public static final String KEY_ERROR_INVALID_THERMAL_REGULATION_TYPE_ID = "L'identifiant donné pour le type de régulation thermique n'existe pas dans la feuille des types de régulations thermiques.";
    public static final String KEY_ERROR_INVALID_PERIMETER_TYPE_ID = "L'identifiant donné pour le type d'entité immobilière n'existe pas dans la feuille des types entités immobilières.";
    public static final String KEY_ERROR_INVALID_PROP_RATE_ID = "L'identifiant donné pour le tarif proportionnel n'existe pas dans la feuille des tarifs propotionnels.";
    public static final String KEY_ERROR_INVALID_USER_TYPE_ID = "L'identifiant donné pour le type d'utilisateur n'existe pas dans la feuille des types d'utilisateurs.";
    public static final String KEY_ERROR_INVALID_WORKFORCE_TYPE_ID = "L'identifiant donné pour le type d'effectif n'existe pas dans la feuille des types d'effectifs.";

    /**
     * Reports an identifier that already exists, whereas the INVALID_*_ID messages report one that
     * is missing.
     */
    public static final String KEY_ERROR_EXISTING_ID = "L'identifiant spécifié existe déjé.";

    /**
     * Ends with a colon and a space, so the child perimeter's identifier can be appended directly;
     * the parent must be an existing perimeter or be left empty.
     */
    public static final String KEY_ERROR_INVALID_PARENT_PERIMETER_ID = "L'identifiant donné pour le périmétre parent doit étre un perimétre existant ou laissé vide. Identifiant du périmétre(enfant) concerné : ";
    /**
     * Same trailing-colon form; the parent counting point must be an existing point of the Réel
     * kind or be left empty.
     */
    public static final String KEY_ERROR_INVALID_PARENT_COUNTING_POINT_ID = "L'identifiant donné pour le point de comptage parent doit étre un point de comptage Réel existant ou doit étre laissé vide. Identifiant du point de comptage(enfant) concerné : ";

    /**
     * Unlike KEY_ERROR_INVALID_CLIM_DATA_ID, this wording names no sheet.
     */
    public static final String KEY_ERROR_NOT_EXISTING_CLIM_DATA_ID = "L'identifiant donné pour les données climatiques n'existe pas.";

    /**
     * Ends with a colon and a space, so appending a limit of 255 gives '... taille maximum: 255'.
     */
    public static final String KEY_ERROR_STRING_TOO_LONG = "La chaéne de caractére ou le nombre donné pour la cellule est trop long, taille maximum: ";

    public static final String KEY_DATABASE_INSERTION_ERROR = "Une erreur est survenue lors de l'enregistrement de la configuration dans la base de donnée";


    // RAPPORT

    public static final String KEY_PERIMETER = "Entités immobilières";

    /**
     * Selector labels for energies and fluids, usages and the preview action.
     */
    public static final String KEY_ENERGY_AND_FLUIDS = "Energies et fluides";

    public static final String KEY_USAGE = "Usages";

    public static final String KEY_PREVIEW = "Prévisualisation";

    /**
     * Feminine 'Toutes', agreeing with énergies; KEY_ALL further down is the masculine 'Tous'.
     */
    public static final String KEY_ALL_ENERGIES = "Toutes";

    public static final String KEY_PERIODE = "Période";

    public static final String KEY_FROM = "Du";

    public static final String KEY_TO = "Au";

    public static final String KEY_INTERVALLE = "Intervalle";

    // Titres
    public static final String KEY_REPORT_ENERGY_MAIN_TITLE = "Evolution de la consommation d'une entité immobilière par type d'énergie et fluide";

    /**
     * Usage counterpart of the energy main title above.
     */
    public static final String KEY_REPORT_USAGE_MAIN_TITLE = "Evolution de la consommation d'une entité immobilière par usage";

    /**
     * The sentence fragments from here on end with a space, so they join without extra separators:
     * KEY_SEE + KEY_ENERGY_WITHOUT_CAP + KEY_MONTHLY gives 'Voir la consommation mensuelle'.
     */
    public static final String KEY_SEE = "Voir la ";

    public static final String KEY_ENERGY_WITHOUT_CAP = "consommation ";

    /**
     * Capitalised form for the start of a title; it also keeps the trailing space.
     */
    public static final String KEY_ENERGY_WITH_CAP = "Consommation ";

    /**
     * Adjective and noun pairs for each period: quotidienne/jour, mensuelle/mois, annuelle/année,
     * hebdomadaire/semaine. The adjectives are feminine, agreeing with consommation.
     */
    public static final String KEY_DAILY = "quotidienne";

    public static final String KEY_DAY = "jour";

    public static final String KEY_MONTHLY = "mensuelle";

    public static final String KEY_MONTH = "mois";

    public static final String KEY_YEARLY = "annuelle";

    /**
     * Lowercase counterpart of KEY_YEAR.
     */
    public static final String KEY_YEAR_WC = "année";

    public static final String KEY_WEEKLY = "hebdomadaire";

    public static final String KEY_WEEK = "semaine";

    /**
     * Both range fragments end with a space: 'entre le ' + X + ' ' + 'et le ' + Y reads 'entre le
     * X et le Y', and the space after X has to be added separately.
     */
    public static final String KEY_BETWEEN_THE = "entre le ";

    public static final String KEY_AND_THE = "et le ";

    /**
     * Parenthesised plural endings let one string cover one or several items.
     */
    public static final String KEY_THE = "la (les) ";

    public static final String KEY_FOR_PERIMETER = "pour l'(les) entité(s) ";

    /**
     * Has both a leading and a trailing space, unlike KEY_FOR_PERIMETER, which has only a trailing
     * one.
     */
    public static final String KEY_FOR_ENERGY = " pour l'énergie et fluide ";

    public static final String KEY_ALL = "Tous";

    public static final String KEY_SHOW = "Voir";



    /**
     * Ten-minute period as a noun and as an 'every 10 minutes' label.
     */
    public static final String KEY_TEN_MINUTE = "10 minutes";

    public static final String KEY_TEN_MINUTELY = "Toutes les 10 minutes";

    public static final String KEY_DELIVERY_POINT = "Point de livraison";

    public static final String KEY_ALL_DELIVERY_POINTS = "Tous les points de livraison";

    public static final String KEY_UNIT = "Unité";

    /**
     * Display-unit choices; each capitalised label has a lowercase partner for use inside a
     * sentence.
     */
    public static final String KEY_BASE_UNIT = "Unité d'origine";

    public static final String KEY_BASE_UNIT_WC = "unité d'origine";

    public static final String KEY_EURO = "Euro";

    public static final String KEY_EURO_WC = "euro";

    public static final String KEY_KWH_EQUIVALENT = "Equivalent kWh";

    public static final String KEY_KWH_EQUIVALENT_WC= "kWh";

    public static final String KEY_KWH_DJU_CHAUD = "kWh / DJU Chaud";

    public static final String KEY_KWH_DJU_FROID = "kWh / DJU Froid";

    public static final String KEY_KWH_DJU_WC = "kWh / DJU";

    /**
     * Opens a parenthesis and ends with a space; the constant holds no closing parenthesis, so the
     * joined text has to supply it.
     */
    public static final String KEY_EXPRESS_IN = "(exprimée en ";

    // Comparaisons

    public static final String KEY_NO_COMPARISON = "Aucune";

    /**
     * Comparison fragments: 'Avec la (les) ' + '3' + ' année(s) précédente(s)' gives 'Avec la
     * (les) 3 année(s) précédente(s)'.
     */
    public static final String KEY_PREVIOUS_YEARS = "Avec la (les) ";

    public static final String KEY_AVERAGE = "Avec la moyenne de (des) ";

    public static final String KEY_YEARS = " année(s) précédente(s)";

    /**
     * Leading space so it can follow a number: '1' + KEY_YEAR2 gives '1 an'.
     */
    public static final String KEY_YEAR2 = " an";

    public static final String KEY_COMPARISON =  "Comparaison";

    public static final String KEY_AND_COMPARE_WITH_AVERAGE = "et la comparer avec la moyenne ";

    public static final String KEY_AND_COMPARE_WITH = "et la comparer avec  ";

    public static final String KEY_ON = "sur ";


    /**
     * Export-format labels, continued by XLS, PPT and CSV below.
     */
    public static final String KEY_PDF = "PDF";

    public static final String KEY_DOC = "DOC";

    public static final String KEY_HTML = "HTML";

    public static final String KEY_PNG = "PNG";

    /**
     * Energy and usage filter fragments all begin with a space; only KEY_FOR_ALL_USAGES has no
     * trailing space.
     */
    public static final String KEY_FOR_ENERGIES = " pour les énergies et fluides ";

    public static final String KEY_FOR_USAGES = " pour les usages ";

    public static final String KEY_FOR_USAGE = " pour l'usage ";

    public static final String KEY_FOR_ALL_ENERGIES = " pour toutes les énergies et fluides ";

    public static final String KEY_FOR_ALL_USAGES = " pour tous les usages";


    public static final String KEY_XLS = "XLS";

    public static final String KEY_PPT = "PPT";

    public static final String KEY_CSV = "CSV";

    /**
     * Ratio suffixes with no spaces, so 'kWh' + '/m2' gives 'kWh/m2'.
     */
    public static final String KEY_BY_SQUARE_METERS = "/m2";

    public static final String KEY_BY_CUBE_METERS = "/m3";

    public static final String KEY_BY_AGENT = "/agent";

    public static final String KEY_GROSS = "Valeur brute";

    /**
     * Euro sign written as a Unicode escape, which keeps the source ASCII; the HTML variant uses
     * the named entity instead.
     */
    public static final String KEY_CURRENCY = "\u20ac";

    public static final String KEY_CURRENCY_HTML = "&euro;";

    // Format error

    public static final String KEY_ERROR_BEGIN_DATE_AFTER_END_DATE = "La date de début est postérieure à la date de fin";

    /**
     * Missing surface, volume or staff count; these correspond to the /m2, /m3 and /agent ratios.
     */
    public static final String KEY_ERROR_NO_VALUE_SURFACE = "Le périmètre n'a pas de surface renseignée";

    public static final String KEY_ERROR_NO_VALUE_VOLUME = "Le périmètre n'a pas de volume renseigné";

    public static final String KEY_ERROR_NO_VALUE_STAFF = "Le périmètre n'a pas d'effectif renseigné";

    /**
     * Selection errors: one entity, at least one energy and fluid, at least one usage, one unit
     * and one comparison.
     */
    public static final String KEY_ERROR_NO_PERIMETER_SELECTED = "Il faut sélectionner une entité immobilière.";

    public static final String KEY_ERROR_NO_ENERGY_SELECTED = "Il faut sélectionner au moins une énergie et fluide.";

    public static final String KEY_ERROR_NO_USAGE_SELECTED = "Il faut sélectionner au moins un usage.";

    public static final String KEY_ERROR_NO_DISPLAY_UNIT_SELECTED = "Il faut sélectionner une unité.";

    public static final String KEY_ERROR_NO_COMPARISON_SELECTED = "Il faut sélectionner une comparaison.";

    public static final String KEY_ERROR = "Erreur";


    public static final String KEY_HEATING = "Chaleur";

    /**
     * No spaces around the slash, unlike KEY_KWH_DJU_CHAUD and KEY_KWH_DJU_FROID.
     */
    public static final String KEY_DJU = "Equivalent kWh/DJU";

    public static final String KEY_DJU_WC = "kWh/DJU";

    public static final String KEY_YEAR = "Année";


    // Tableau de bord

    public static final String KEY_DASHBOARD_TYPE = "Type de rapport";

    public static final String KEY_POLITIC_INDICATORS = "Indicateurs groupe";

    /**
     * Lowercase labels for the two indicator kinds; only the group kind also has a capitalised
     * form here.
     */
    public static final String KEY_MINISTERIAL_INDICATORS_WC = "objectifs U.E";

    public static final String KEY_POLITIC_INDICATORS_WC = "indicateurs groupe";

    public static final String KEY_DASHBOARD_TITLE = "Tableau de synthèse";

    public static final String KEY_DASHBOARD = "Tableau de bord";

    /**
     * Has no trailing space, unlike most fragments above.
     */
    public static final String KEY_FOR_YEAR = "pour l'année";

    public static final String KEY_OF = "des";

    /**
     * Link text and title for the renewable share per usage.
     */
    public static final String KEY_SEE_ENR_PROP_PER_USAGE = "Voir la proportion d'énergies et fluides renouvelables par usage";

    public static final String KEY_ENR_PER_USAGE_MAIN_TITLE = "Proportion d'énergies et fluides renouvelables par usage";

    public static final String KEY_NO_ENTITY = "Aucune entité disponible";

    public static final String KEY_OPTIONS = "Options";

    // Type de graphique

     public static final String KEY_OPTION_LINE = "Courbes";

     /**
      * Chart-type choices: lines or histograms.
      */
     public static final String KEY_OPTION_PER_GRAPH = "Histogrammes";

     /**
      * Ends with ' : ', following the French rule of a space before a colon, so the chosen type
      * can follow.
      */
     public static final String KEY_OPTION_GRAPH_TITLE = "Type de graphique : ";

}
