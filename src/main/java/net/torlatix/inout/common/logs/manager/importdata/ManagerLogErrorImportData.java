package net.torlatix.inout.common.logs.manager.importdata;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.manager.ManagerLogError;
import net.torlatix.inout.common.logs.objects.importdata.ErrorIntegration;
import net.torlatix.inout.common.logs.objects.importdata.FatalErrorIntegration;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The class ManagerLogErrorImportData.
 *
 *
 */

public class ManagerLogErrorImportData extends ManagerLogError {

    /** The logger. */
    private final Logger logger = Logger.getLogger(ManagerLogErrorImportData.class);

    /** Liste des erreurs fatales. */
    private ArrayList<FatalErrorIntegration<?>> erreursFatalDonnees;

    /** Liste des erreurs. */
    private ArrayList<ErrorIntegration<?>> erreursDonnees;

    /**
     * Constructeur.
     */
    public ManagerLogErrorImportData() {

        logger.setLevel(Level.ALL);

        erreursFatalDonnees = new ArrayList<>();
        erreursDonnees = new ArrayList<>();
    }

    /**
     * Gets the liste erreurs fatales data.
     *
     * @return List error
     */
    public ArrayList<FatalErrorIntegration<?>> getErreursFatalDonnees() {
        return erreursFatalDonnees;
    }

    /**
     * Gets the liste erreurs data.
     *
     * @return List error
     */
    public ArrayList<ErrorIntegration<?>> getErreursDonnes() {
        return erreursDonnees;
    }

    /**
     * Ajout une erreur de donnees.
     *
     * @param error      the error
     */
    public void ajouterErreurDonnees(final ErrorIntegration<?> error) {
        erreursDonnees.add(error);
    }

    /**
     * Ajout une erreur fatale de donnees.
     *
     * @param error      the error
     */
    public void ajouterErreurFatalDonnees(final FatalErrorIntegration<?> error) {
        erreursFatalDonnees.add(error);
    }

    /**
     * Fonction pour ajouter les erreurs dans la collection.
     *
     * @param echoue      the echoue
     */
    public void addAll(final ManagerLogErrorImportData echoue) {

        // Empty or null lists are skipped; the target lists here must be non-null, so this must
        // not be called after clean().
        if (echoue.getErreursFatalMapping() != null && echoue.getErreursFatalMapping().size() > 0) {
            this.erreursFatalMapping.addAll(echoue.getErreursFatalMapping());
        }

        if (echoue.getErreursMapping() != null && echoue.getErreursMapping().size() > 0) {
            this.erreursMapping.addAll(echoue.getErreursMapping());
        }
        if (echoue.getErreursFatalDonnees() != null && echoue.getErreursFatalDonnees().size() > 0) {
            this.erreursFatalDonnees.addAll(echoue.getErreursFatalDonnees());
        }
        if (echoue.getErreursDonnes() != null && echoue.getErreursDonnes().size() > 0) {
            this.erreursDonnees.addAll(echoue.getErreursDonnes());
        }
    }

    /**
     * Fonction pour ajouter les erreurs dans la collection.
     *
     * @param echoue      the echoue
     */
    @SuppressWarnings("unchecked")
    @Override
    public void addAll(final ManagerLogError echoue) {

        if (echoue.getErreursFatalMapping() != null && echoue.getErreursFatalMapping().size() > 0) {
            this.erreursFatalMapping.addAll(echoue.getErreursFatalMapping());
        }

        if (echoue.getErreursMapping() != null && echoue.getErreursMapping().size() > 0) {
            this.erreursMapping.addAll(echoue.getErreursMapping());
        }

        // Only an exact ManagerLogErrorImportData passes this check; a subclass instance
        // contributes its mapping errors but not its data errors.
        if (echoue.getClass() == ManagerLogErrorImportData.class) {
            if (((ManagerLogErrorImportData) echoue).getErreursFatalDonnees() != null && ((ManagerLogErrorImportData) echoue).getErreursFatalDonnees().size() > 0) {
                this.erreursFatalDonnees.addAll(((ManagerLogErrorImportData) echoue).getErreursFatalDonnees());
            }
            if (((ManagerLogErrorImportData) echoue).getErreursDonnes()!= null && ((ManagerLogErrorImportData) echoue).getErreursDonnes().size() > 0) {
                this.erreursDonnees.addAll(((ManagerLogErrorImportData) echoue).getErreursDonnes());
            }
        }
    }

    /** Vide les listes d'erreur. */
    @Override
    public void viderListeErreurs() {

        super.viderListeErreurs();
        // New lists are created rather than cleared, so lists returned earlier by the getters keep
        // their old content.
        erreursFatalDonnees = new ArrayList<>();
        erreursDonnees = new ArrayList<>();
    }

    /** Fonction pour lister les erreurs fatales dans le log de l'import du fichier de donnees. */
    public void listeErreursFatalData() {

        String content = "";

        //Si on a des erreurs fatales dans le fichier de données
        if (erreursFatalDonnees.size() != 0) {

            logger.fatal("Liste des erreurs fatales  :");
            logger.fatal("");

            //On ecrit tout les logs d'erreurs
            for (int i = 0; i < erreursFatalDonnees.size(); i++) {

                // The position g is one-based, so the first error is numbered 1 in its printed
                // form.
                int g = i + 1;
                // On recupere le LOG d'erreur.
                content = erreursFatalDonnees.get(i).printLog(2, g);
                logger.fatal(content);
                dispatchEventLogToObservers(4,content);
            }
        }
    }

    /** Fonction pour lister les erreurs dans le log de l'import du fichier de donnees. */
    public void listeErreursData() {

        String content = "";

        //Si on a des erreurs dans le fichier de données
        if (erreursDonnees.size() != 0) {

            //On ecrit tout les logs d'erreurs
            logger.error("Liste des erreurs :");
            logger.error("");

            for (int i = 0; i < erreursDonnees.size(); i++) {

                int g = i + 1;

                content = erreursDonnees.get(i).printLog(2, g);
                logger.error(content);
                dispatchEventLogToObservers(3,content);
            }
        }
    }
    
    /**
     * Gets the nb error.
     *
     * @return le nombre d'erreurs
     */
    @Override
    public int getNbError() {
        // Total over all four lists, mapping and data, fatal and plain; getNbErrordata counts only
        // the data lists.
        return erreursMapping.size() + erreursDonnees.size() + erreursFatalDonnees.size() + erreursFatalMapping.size();
    }
    
    /**
     * Gets the nb error integration data (fatal erreurs + errors). Utiliser seulement par les imports de donnees.
     *
     * @return le nombre d'erreurs
     */
    public int getNbErrordata() {
        return erreursDonnees.size() + erreursFatalDonnees.size();
    }

    /**
     * Ecriture du log des objets non integres.
     *
     * @param listNodeNoeudNoIntegre      La liste des objets non integres.
     */
    public <T> void printListNodeNotManaged(List<INodeDataImport<T>> listNodeNoeudNoIntegre) {

        String msg;

        // Si il y a des objets non intégrés dans le fichier de données.
        if (listNodeNoeudNoIntegre.size() > 0) {

            //On ecrit tout les logs d'erreurs.
            logger.error("Liste des objets non-intégrés  :");
            logger.error("");

            //On envoi tout les logs.
            for (INodeDataImport<T> node : listNodeNoeudNoIntegre) {

                //Trace la localisation du noeud non intégré.
                msg = node.makeLocation();
                logger.error("  " + msg);
                dispatchEventLogToObservers(4,"  " + msg);
            }
        }
    }
    
    /**
     * Supprime les fatalErreurs, les erreurs du mapping et les infos et supprime le logger.
     */
    @Override
    public void clean(){
    	super.clean();

    	// Each error is cleaned before the list is dropped; after this the getters return null and
    	// adding or listing throws NullPointerException.
    	for (ErrorIntegration err : this.erreursDonnees){
    		err.clean();
    		err = null;
    	}
    	this.erreursDonnees = null;
    	
    	for (FatalErrorIntegration err : this.erreursFatalDonnees){
    		err.clean();
    		err = null;
    	}
    	this.erreursFatalDonnees = null;
    	
    }
    
}
