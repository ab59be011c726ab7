/*
 * Builds Error objects whose French messages report that an identifier read from the perimeter
 * configuration workbook has no matching row in the sheet it points to. One shared instance comes
 * from the static getter. Each create method joins a fixed sentence, " - ", the inherited KEY_ID
 * label, ": " and the given id, so all messages share the same tail and only the sentence differs.
 */
package net.brarevik.core.commons.errorhandling.xls.config.perimeterdata;

import net.brarevik.core.commons.errorhandling.xls.XlsErrorFactory;

/**
 * Produit et renvoit l'erreur souhaitée (Erreurs spécifiquent à la configuration 'perimeterdata').
 */
public class XlsPerimeterDataErrorsFactory extends XlsErrorFactory {

    /**
     * Stays null until the first getter call fills it.
     */
    private static XlsPerimeterDataErrorsFactory instance;

    /**
     * Builds the instance the first time it is found null and returns that same object on later
     * calls.
     */
    public static XlsPerimeterDataErrorsFactory getXlsPerimeterDataErrorsFactoryInstance() {
        if (instance == null) {
            instance = new XlsPerimeterDataErrorsFactory();
        }
        return instance;
    }

    /**
     * The id is appended as is, so a null id prints as the text "null"; an id "E12" gives a
     * message ending with " - ", the KEY_ID label and ": E12".
     */
    public Error createNotInFilePerimeterIdError(String id) {
        return new Error("L'identifiant donné pour l'entité immobilière n'existe pas dans la feuille des entités immobilières. - " +
                KEY_ID + ": " + id);
    }

    public Error createNotInFileClimDataIdError(String id) {
        return new Error("L'identifiant donné pour les données climatiques n'existe pas dans la feuille des données " +
                "climatiques. - " + KEY_ID + ": " + id);
    }

    public Error createNotInFileZoneClimIdError(String id) {
        return new Error("L'identifiant donné pour le type de zone climatique n'existe pas dans la feuille des types de " +
                "zones climatiques. - " + KEY_ID + ": " + id);
    }

    public Error createNotInFileUserTypeIdError(String id) {
        return new Error("L'identifiant donné pour le type d'utilisateur n'existe pas dans la feuille des types" +
                " d'utilisateurs. - " + KEY_ID + ": " + id);
    }

    public Error createNotInFilePerimeterTypeIdError(String id) {
        return new Error("L'identifiant donné pour le type d'entité immobilière n'existe pas dans la feuille des types " +
                "entités immobilières. - " + KEY_ID + ": " + id);
    }

    public Error createNotInFileWorkforceIdError(String id) {
        return new Error("L'identifiant donné pour le type d'effectif n'existe pas dans la feuille des types d'effectifs. - " +
                KEY_ID + ": " + id);
    }

    public Error createNotInFileTermalRegulationTypeIdError(String id) {
        return new Error("L'identifiant donné pour le type de régulation thermique n'existe pas dans la feuille des types de " +
                "régulations thermiques. - " + KEY_ID + ": " + id);
    }
}
