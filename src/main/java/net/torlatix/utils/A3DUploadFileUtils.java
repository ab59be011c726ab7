/*
 * Decides whether a file upload can go ahead by checking two configuration preconditions. The
 * attachment directory property must be non-empty. Unless nomade mode is on, the "MYDIR" paths
 * returned by the GTP2 and GED2 facades must both be non-empty and identical. canUploadAFile
 * collects one message per failed check, then stays silent, shows a warning, or asks a yes/no
 * question whose answer becomes the result.
 */
package net.torlatix.utils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

import org.w3c.dom.NodeList;

public class A3DUploadFileUtils {

    /**
     * <p>
     * Teste si un client peut déposer des fichiers.<br>
     * Vérifie si les directory d'upload et de stockage sont correctement
     * configurés.
     * </p>
     *
     * @return
     *  - TRUE : si un client peut déposer des fichiers, FALSE si les
     * directory d'upload et de stockage sont mal configurés.
     */
    public static boolean canUploadAFile(boolean showMessage, boolean askConfirmation) {

        // Each failed check adds one message, so an empty list means both checks passed.
        List<String> errors = new ArrayList<String>();

        // Check if the "attachmentDirectory" is correctly configured
        if (!checkAttachmentDirectory()) {
            errors.add("La variable \"attachmentDirectory\" n'est pas configurée correctement dans le fichier \"a3d.properties\".");
        }

        // Check if the "MYDIR" is correctly configured
        // In the 'mode nomade', we do not check the MYDIR
        if (!checkMYDIR()) {
            errors.add("La variable \"MYDIR\" n'est pas configurée correctement dans la base de donnée,\nou les droits d'accès à cette variable ne sont pas donnés.");
        }

        if (!errors.isEmpty()) {
            if (showMessage) {
                String errorMessage = "Le dépôt de fichier est susceptible d'échouer pour les raisons suivantes :";
                for (String error : errors) {
                    errorMessage += "\n\n" + error;
                }
                // With confirmation, answering Yes returns true despite the failures; No or
                // closing the dialog returns false.
                if (askConfirmation) {
                    return JOptionPane.showConfirmDialog(
                            null,
                            errorMessage + "\n\nVoulez-vous continuer ?",
                            "Problème potentiel du dépôt de fichier",
                            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
                } else {
                    JOptionPane.showMessageDialog(
                            null,
                            errorMessage,
                            "Problème potentiel du dépôt de fichier",
                            JOptionPane.WARNING_MESSAGE);
                }
            }
            // Reached when checks failed and no confirmation was asked, whether or not a warning
            // was shown.
            return false;
        }

        return true;
    }

    /**
     * True only when the configured attachment directory string is non-null and non-empty, as
     * judged by A3DStringUtils.
     */
    private static boolean checkAttachmentDirectory() {
        if (A3DStringUtils.stringNotNullOrEmpty(A3DProperties.getAttachementDirectory())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Nomade mode skips both facade lookups. Otherwise the comparison is exact, so "/data/x" and
     * "/data/x/" count as different and the check fails.
     */
    private static boolean checkMYDIR() {
        if (A3DUtils.isModeNomade()) {
            return true;
        }

        String gtpMYDIR = getGTPMYDIR();
        String gedMYDIR = getGEDMYDIR();

        return A3DStringUtils.stringNotNullOrEmpty(gtpMYDIR)
                && A3DStringUtils.stringNotNullOrEmpty(gedMYDIR)
                && gtpMYDIR.equals(gedMYDIR);
    }

    /**
     * Takes the first node, then its first child, then that child's first child, and returns the
     * text of the last one. Returns null if the list is null or any of the three levels is empty.
     */
    private static String getGTPMYDIR() {
       NodeList nl = Factory.getFacadeFactory().getGTP2Facade().getDirectoryPath("MYDIR");
        if (nl != null && nl.getLength() > 0) {
            NodeList children = nl.item(0).getChildNodes();
            if (children.getLength() > 0) {
                NodeList child = children.item(0).getChildNodes();
                if (child.getLength() > 0) {
                    return child.item(0).getTextContent();
                }
            }
        }
        return null;
    }

    /**
     * Same walk as getGTPMYDIR but on the GED2 facade, so checkMYDIR compares values extracted the
     * same way.
     */
    private static String getGEDMYDIR() {
       NodeList nl = Factory.getFacadeFactory().getGED2Facade().getDirectoryPath("MYDIR");
        if (nl != null && nl.getLength() > 0) {
            NodeList children = nl.item(0).getChildNodes();
            if (children.getLength() > 0) {
                NodeList child = children.item(0).getChildNodes();
                if (child.getLength() > 0) {
                    return child.item(0).getTextContent();
                }
            }
        }
        return null;
    }
}
