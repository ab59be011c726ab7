/*
 * Holds the fixed French messages that the nomenclature import writes into its logs: a missing
 * value identifier, a failed or successful database integration, an empty value attribute, and
 * problems reading or saving the nomenclature files.
 */
package net.torlatix.inout.specifics.mindef.xml.importnomenclature.logs.objects.importdata;

public class IntegrationImportNomenclatureString
{
   public static final String NOM_ID_NOT_FOUND = "L'identifiant d'une des valeurs de nomenclature  n'as pas été " +
         "renseigné";

   public static final String NOM_INTEGRATION_FAILED = "L'intégration dans la base de données de la valeur de " +
         "nomenclature a échoué";

   public static final String NOM_INTEGRATION_SUCCED = "La valeur de nomenclature a bien été intégrée";

   public static final String NOM_WARNING_VALUE_ATT_NOT_FOUND = "la nomenclature ne possède pas de valeur pour " +
         "l'attributs valeurs";

   /**
    * UNKNOWN_ERROR ends in a colon and a space, so any text appended to it reads as its detail.
    */
   public static final String UNKNOWN_ERROR = "Erreur inconnu : ";

   public static final String PB_ON_NOM_FILE = "Un problème est survenu pendant la récupération des fichiers de" +
         " nomenclature";

   public static final String PB_ON_NOM_FILE_SAVE = "Un problème est survenu pendant la sauvegarde des fichiers " +
         "de nomenclature (il faut vérifier l'intégrité de ceux-ci)";
}
