/*
 * Builds Error objects describing problems in imported DJU value rows, each a French sentence
 * naming the faulty column or unknown reference, followed by its location. The static getter hands
 * out one shared instance. Most methods take the row as text and end with the KEY_ROW label, " : "
 * and that text. createExistentIdInFileError instead lists id, sheet and numeric row and ends with
 * a period.
 */
package net.brarevik.core.commons.errorhandling.xls.dju;

import net.brarevik.core.commons.errorhandling.xls.XlsErrorFactory;

/**
 * Produit et renvoit l'erreur souhaitée (Erreurs spécifiquent à la table 'dju values').
 */
public class XlsDjuValuesErrorsFactory extends XlsErrorFactory {

    private static XlsDjuValuesErrorsFactory instance;

    /**
     * Creates the instance the first time it is found null and returns that object afterwards.
     */
    public static XlsDjuValuesErrorsFactory getXlsDjuValueErrorFactoryInstance() {
        if (instance == null) {
            instance = new XlsDjuValuesErrorsFactory();
        }
        return instance;
    }

    /**
     * Id "7", sheet "DJU" and row 4 give a tail of the id label, " : 7 - ", the sheet label, " :
     * DJU - ", the row label and " : 4.".
     */
    public Error createExistentIdInFileError(String id, String sheetName, int rowNum) {
        return new Error("L'identifiant spécifié existe déjà. Une dju est en double dans le fichier. - " + KEY_ID +
                " : " + id + " - " + KEY_SHEET + " : " + sheetName + " - " + KEY_ROW + " : " + rowNum + ".");
    }

    /**
     * Row parameters here are already text, so no number formatting happens in this class.
     */
    public Error createDjuValueAlreadyInError(String rowNumFromDjuValues) {
        return new Error("Le dju à insérer existe déjà. - " + KEY_ROW + " : " + rowNumFromDjuValues);
    }

    public Error createNotSpecifiedDateError(String rowNumFromDjuValues) {
        return new Error("La colonne « dju_value_date » n’est pas rengeignée correctement. - " + KEY_ROW +
                " : " + rowNumFromDjuValues);
    }

    public Error createNotSpecifiedDjuValueError(String rowNumFromDjuValues) {
        return new Error("La colonne « dju_value » n’est pas renseignée. - " + KEY_ROW + " : " + rowNumFromDjuValues);
    }

    public Error createNotSpecifiedDjuCodeValueError(String rowNumFromDjuValues) {
        return new Error("La colonne « dju_code » n’est pas renseignée. - " + KEY_ROW + " : " + rowNumFromDjuValues);
    }

    public Error createNotSpecifiedSiteClimDataIdError(String rowNumFromDjuValues) {
        return new Error("La colonne « clim_data_id » n’est pas renseignée. - " + KEY_ROW + " : " + rowNumFromDjuValues);
    }

    public Error createNotSpecifiedIntervalError(String rowNumFromDjuValues) {
        return new Error("La colonne « dju_interval » n’est pas renseignée. - " + KEY_ROW + " : " + rowNumFromDjuValues);
    }

    public Error createNonExistentSiteClimDataIdError(String rowNumFromDjuValues) {
        return new Error("Le site climatique renseigné est inconnu. - " + KEY_ROW + " : " + rowNumFromDjuValues);
    }

    public Error createNonValidIntervalError(String rowNumFromDjuValues) {
        return new Error("L'intervalle renseigné est inconnu. - " + KEY_ROW + " : " + rowNumFromDjuValues);
    }
}
