package net.torlatix.no.server.services.purge;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import net.torlatix.no.server.services.AbstractNomadeService;
import net.torlatix.no.utils.A3DNomadeFilesUtils;

import org.apache.log4j.Logger;

/**
 * <b>NomadePurgeService class.</b>
 */
public class NomadePurgeService {

    /**
     * The logger is registered under the AbstractNomadeService category, so purge messages go to
     * that logger's appenders and level.
     */
    protected static Logger logger = Logger.getLogger(AbstractNomadeService.class);
     
    /**
     * Procedure de purge de la database NomadeH2 a
     * partir de l'adresse du fichier zip contenant
     * la nouvelle BDD
     * 
     * @param oldDataBase nom de l'ancienne BDD
     * @param zipPath nom du fichier zip d'update
     * @param newDataBase nom de la nouvelle BDD
     * 
     * @return boolean
     * 
     * @throws IOException IO Exception
     * @throws FileNotFoundException FileNotFoundException
     */
    public boolean purgeNomade(String oldDataBase, String zipPath,
            String newDataBase) throws FileNotFoundException, IOException {
        /* recuperation de l'ancienne bdd */
        File oldFile = new File(oldDataBase);
        // The existence and write checks below only log; deletion is attempted in every case and
        // its result alone decides the outcome.
        boolean isDeleted = false;
        /*
         * si le fichier n'existe pas
         */
        if (!oldFile.exists()) {
            /* fichier existe pas */
            logger.error("Purge Nomade - fichier non existant: " + oldDataBase);
        }
        /*
         * si on ne peut pas ecrire dans ce fichier
         */
        if (!oldFile.canWrite()) {
            /* fichier protege en ecriture */
            logger
                    .error("Purge Nomade - fichier protégé: "
                            + oldDataBase);
        }
        /*
         * procedure de suppression
         */
        isDeleted = oldFile.delete();
        // The zip is unpacked only after the old database file is gone, so a failed delete leaves
        // the old file in place and nothing is extracted.
        if (isDeleted) {
            /* fichier supprime */
            /* recuperation du zip de mise a jour */
            File zipFile = new File(zipPath);
            /* nouveau fichier de bdd */
            File newFile = new File(newDataBase);
            /* remplacement du fichier */
            A3DNomadeFilesUtils.unzipFile(zipFile, newFile);
        }
        // True means the old file was deleted, not that the extraction succeeded; extraction
        // failures surface as IOException instead.
        return isDeleted;
    }
}
