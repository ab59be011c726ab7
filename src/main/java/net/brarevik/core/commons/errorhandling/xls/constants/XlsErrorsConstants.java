/*
 * Holds shared French labels and message fragments for spreadsheet import errors; fields of an
 * interface are implicitly public, static and final, so implementing classes read them as plain
 * constants.
 */
package net.brarevik.core.commons.errorhandling.xls.constants;

public interface XlsErrorsConstants {

    /**
     * The four KEY_ labels name the location or identifier that a message points to.
     */
    public String KEY_SHEET = "Feuille";

    public String KEY_ROW = "Ligne";

    public String KEY_COL = "Colonne";

    public String KEY_ID = "Identifiant";

    /**
     * This message, the two sheet messages and ERROR_INVALID_COL_NAME end with a space, so a name
     * concatenated after them stays separated.
     */
    public String ERROR_REQUIRED_COLUMN_NOT_IN = "Une colonne obligatoire n'est pas présente ";

    public String ERROR_UNKNOWN_SHEET = "La feuille ne semble pas être connue ";

    public String ERROR_UNKNOWN_REQUIRED_SHEET = "Le fichier ne semble pas contenir la feuille ";

    public String ERROR_INVALID_FILE = "Les fichiers à choisir sont des fichiers avec comme extension .xls (fichiers de type Excel).";

    public String ERROR_INVALID_COL_NAME = "Nom de colonne invalide ";

    public String ERROR_CELL_NOT_NUMERIC = "Mauvais format de cellule, un nombre est attendu.";

    public String ERROR_CELL_NOT_VALID = "Mauvais format de cellule, un nombre ou une chaîne de caractère est attendu.";

    public String ERROR_CELL_NOT_STRING = "Mauvais format de cellule, une chaîne de caractère est attendue.";

    /**
     * Ends with "Taille maximum: " so the limit can be appended directly.
     */
    public String ERROR_STRING_TOO_LONG = "La chaine de caractére ou le nombre donné pour la cellule est trop long. - Taille maximum: ";

    public String ERROR_CELL_NOT_BOOLEAN = "Mauvaise valeur de cellule, un booléen est attendu.";

    public String ERROR_COMMON = "Fichier xls invalide.";
}
