/*
 * Builds Error objects for problems found while importing consumption values from a spreadsheet,
 * each a French sentence followed by where it happened. One shared instance comes from the static
 * getter. Most methods take the row as an already formatted String and end the message with the
 * KEY_ROW label, " : " and that text. Only the duplicate-in-file method takes a sheet name and an
 * int row, adds the KEY_SHEET part and closes with a period.
 */
package net.brarevik.core.commons.errorhandling.xls.consumption;

import net.brarevik.core.commons.errorhandling.xls.XlsErrorFactory;

/**
 * Produit et renvoit l'erreur souhaitée (Erreurs spécifiquent à la table 'consumptions values').
 */
public class XlsConsumptionValuesErrorFactory extends XlsErrorFactory {

    private static XlsConsumptionValuesErrorFactory instance;

    /**
     * Creates the instance the first time it is found null and returns it unchanged afterwards.
     */
    public static XlsConsumptionValuesErrorFactory getXlsConsumptionValueErrorFactoryInstance() {
        if (instance == null) {
            instance = new XlsConsumptionValuesErrorFactory();
        }
        return instance;
    }

    /**
     * rowNum becomes decimal text through concatenation; sheet "Conso" and row 12 give a tail of
     * the sheet label, " : Conso - ", the row label and " : 12.".
     */
    public Error createExistentConsumptionInFileError(String id, String sheetName, int rowNum) {
        return new Error("Une consommation est en double dans le fichier. - " + KEY_SHEET + " : " + sheetName + " - " +
                KEY_ROW + " : " + rowNum + ".");
    }

    /**
     * Row parameters here are text built by the caller, so this class does no number formatting
     * for them.
     */
    public Error createNonExistentCountingPointIdError(String rowNumFromConsumptionValues) {
        return new Error("Le point de comptage renseigné est inconnu. - " + KEY_ROW + " : " + rowNumFromConsumptionValues);
    }

    public Error createNotSpecifiedCountingPointIdError(String rowNumFromConsumptionValues) {
        return new Error("La colonne « id_counting_point » n’est pas renseignée. - " + KEY_ROW +
                " : " + rowNumFromConsumptionValues);
    }


    public Error createConsumptionValueAlreadyInError(String rowNumFromConsumptionValues) {
        return new Error("La consommation à insérer existe déjà. - " + KEY_ROW + " : " + rowNumFromConsumptionValues);
    }

    public Error createNotSpecifiedConsumptionValueError(String rowNumFromConsumptionValues) {
        return new Error("La colonne « consumption_value » n’est pas rengeignée correctement. - "
                + KEY_ROW + " : " + rowNumFromConsumptionValues);
    }

    public Error createNotSpecifiedBeginDateError(String rowNumFromConsumptionValues) {
        return new Error("La colonne « begin_date » n’est pas rengeignée correctement. - " + KEY_ROW +
                " : " + rowNumFromConsumptionValues);
    }

    public Error createNonValidPeriodError(String rowNumFromConsumptionValues) {
        return new Error("La période renseignée est inconnue. - " + KEY_ROW + " : " + rowNumFromConsumptionValues);
    }

    public Error createNotSpecifiedPeriodError(String rowNumFromConsumptionValues) {
        // The accepted period values appear only in this message text; nothing here checks them.
        return new Error("La colonne « period » ne respecte pas le formatage prédéfini (valeurs possibles : " +
                "10 minutes, heure, jour, mois, année). - " + KEY_ROW + " : " + rowNumFromConsumptionValues);
    }

    public Error createWrongBeginDateError(String rowNumFromConsumptionValues) {
        return new Error("La consommation a une date de début incorrecte. - " + KEY_ROW + " : " +
                rowNumFromConsumptionValues);
    }

    public Error createConsumptionCreatedInVirtualCPError(String rowNumFromConsumptionValues) {
        return new Error("La consommation ne peut pas être insérée sur un point de comptage virtuel. - " +
                KEY_ROW + " : " + rowNumFromConsumptionValues);
    }
}
