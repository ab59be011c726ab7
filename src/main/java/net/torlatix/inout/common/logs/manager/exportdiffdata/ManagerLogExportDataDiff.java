package net.torlatix.inout.common.logs.manager.exportdiffdata;

import net.torlatix.inout.common.logs.manager.exportdata.ManagerLogExportData;

/**
 * The class ManagerLogExportDataDiff.
 *
 *
 */

public class ManagerLogExportDataDiff extends ManagerLogExportData {

    /** The log complet du fichier du jour. */
    private String J;

    /** The log complet du fichier de la veille. */
    private String JMoins1;

    /**
     * Ajout des informations supplementaires de l'en-tete.
     */
    @Override
    public void printadditionalEnTeteInfo() {

        // Informations sur les diffs
        addLog("Fichiers du jour : " + J, "log");
        addLog("Fichiers de la veille  : " + JMoins1, "log");
    }

    /**
     * On positionne le log complet du J.
     *
     * @param file      le fichier
     */
    public void setJ(String file) {
        // The value is only stored here and printed in the header; null prints as "null".
        J = file;
    }

    /**
     * On positionne le log complet du J-1.
     *
     * @param file      le fichier
     */
    public void setJMoins1(String file) {
        JMoins1 = file;
    }

}
