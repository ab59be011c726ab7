package net.torlatix.inout.common.logs.manager.importLDAP;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The class ManagerLogErrorLoadDirectory.
 *
 *
 */
public class ManagerLogErrorLoadDirectory {

    /** Liste des logs des erreurs. */
    private List<String> errorList = new ArrayList<>();

    /** The logger. */
    private final Logger logger = Logger.getLogger(ManagerLogErrorLoadDirectory.class);

    /**
     * Gets the liste error integrations.
     *
     * @return listErreurs
     */
    public List<String> getErrorList() {
        return errorList;
    }

    /**
     * Fonction pour ajouter un log d'erreur dan la collection.
     *
     * @param error      the error
     */
    public void addError(final String error) {
        errorList.add(error);
    }

    /**
     * Gets the nb error.
     *
     * @return le nombre d'erreurs
     */
    public int getNbError() {
        return errorList.size();
    }

	/** Fonction pour lister les erreurs du chargement de l'annuaire. */
    public void listError() {

        String content = "";


        //Si on a des erreurs de chargement de l'annuaire
        if (errorList.size() != 0) {

            printLineLog100();
            logger.error("");
            logger.error("Liste des erreurs du chargement des données de l'annuaire :");
            logger.error("");

            //On ecrit tout les logs d'erreurs
            for (int i = 0; i < errorList.size(); i++) {

                int g = i + 1;

                // On recupere le LOG d'erreur.
                content = errorList.get(i);
                // Errors are logged in insertion order at error level and, unlike the import
                // managers, are not sent to observers.
                logger.error("  -" + content);

            }
        }
    }

    /** Vide les listes d'erreur. */
    public void clean() {
        errorList.clear();
        // The list is set to null after clearing, so any later addError, getNbError or listError
        // throws NullPointerException.
        errorList = null;
    }
    /** log 100 tirets dans le logger */
    public void printLineLog100() {
        String line = "";
        // Builds a line of exactly 100 dashes, logged at error level.
        for (int i = 0; i < 100; i++) {
            line += "-";
        }
        logger.error(line);
    }
}
