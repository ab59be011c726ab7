/*
 * Opens a file with the operating system's default handler through java.awt.Desktop and, when that
 * fails, shows a French error dialog listing likely causes. veiwA3DFile turns the path into a File
 * and calls launchFile(File), which tries Desktop.open and falls back to launchFile(String). That
 * overload asks Desktop.browse to open a URI from getFileURI. getFileURI maps plain paths through
 * File.toURI, and maps http or backslash-prefixed network paths through URL. Both launch methods
 * report success as a boolean instead of throwing.
 */
package net.torlatix.utils.fileutils;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.JOptionPane;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesDialog;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpEngineEvent;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.constants.system.A3DSystemConstants;

import org.apache.log4j.Logger;

public class A3DSimpleFileUtils extends A3DFileUtils {
    //------------------------------------------
    //              CONSTANTS ZONE
    //------------------------------------------
    private static final long serialVersionUID = -15487213560L;
    private static final Logger logger = Logger.getLogger(A3DObjectPropertiesDialog.class);

    @Override
    public void veiwA3DFile(IEngineGtpEngineEvent gtpDockEvent,
            String filePath) {
        File fOp = new File(filePath);
        // launchFile returns false when the desktop API is unsupported or when both open and
        // browse fail, and only then is the message built.
        boolean res = A3DSimpleFileUtils.launchFile(fOp);
        if (!res) {
            StringBuilder stgBld = new StringBuilder(
                    "Une erreur est survenue pendant l'ouverture du fichier par le système. Merci de"
                    + " vérifier les points suivants\n");
            // A null or empty path gets the file-not-found hint pointing at DIRRECUPDOC; any other
            // path gets the three checklist items below.
            if (!A3DStringUtils.stringNotNullOrEmpty(filePath)) {
                stgBld.append(
                        "Le fichier est introuvable sur le disque. S'il"
                        + " provient d'une fiche objet merci de vérifier le"
                        + " répertoire\n"
                        + A3DSystemConstants.DIRRECUPDOC
                        + "\n");
            } else {
                // toUpperCase is called directly on the result of getExtension, so that result
                // must not be null here.
                stgBld.append(
                        "- Il y a une application système par défaut pour"
                        + " ouvrir les extensions "
                        + getExtension(fOp).toUpperCase()
                        + "\n");
                stgBld.append(
                        "- L'ouverture du fichier dans le répertoire\n       "
                        + filePath + "\n est possible"
                        + "\n");
                stgBld.append(
                        "- Une politique de sécurité concernant l'exécution du"
                        + " programme par défaut n'a pas été mise en place\n");
            }
            // The dialog is parented on the DeskTopFrame singleton, not on a caller component.
            JOptionPane.showMessageDialog(
                    DeskTopFrame.getInstance(),
                    stgBld.toString(),
                    "Ouverture du fichier par le système",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Tries Desktop.open first and falls back to browsing a URI built from the path when open
     * throws IOException or IllegalArgumentException.
     */
    public static boolean launchFile(File file) {
        // Check if we are able to do desktop actions
        if (!Desktop.isDesktopSupported()) {
            // Without desktop support neither open nor browse can run, so the fallback is skipped
            // too.
            return false;
        }
        // Creates the desktop interfaces
        Desktop dt = Desktop.getDesktop();
        try {
            dt.open(file);
            return true;
        } catch (IOException ex) {
            // The fallback goes through browse, so the same path is handed to the system as a URI
            // instead of as a file.
            return launchFile(file.getPath());
        } catch (IllegalArgumentException ex) {
            return launchFile(file.getPath());
        }
    }

    public static boolean launchFile(String filePath) {
        // Null or blank paths fail before Desktop is touched.
        if ((filePath == null) || (filePath.trim().length() == 0)) {
            return false;
        }
        // Check if we are able to do desktop actions
        if (!Desktop.isDesktopSupported()) {
            return false;
        }
        // Creates the desktop interfaces
        Desktop dt = Desktop.getDesktop();
        try {
            // getFileURI returns null when the URL cannot be parsed; browse then throws, which
            // lands in the catch below and yields false.
            dt.browse(A3DSimpleFileUtils.getFileURI(filePath));
            return true;
        } catch (Exception ex) {
            logger.error("Erreur pendant l'ouverture du fichier", ex);
            return false;
        }
    }

    private static URI getFileURI(String filePath) {
        URI uri = null;
        filePath = filePath.trim();
        // Paths starting neither with "http" (which also covers https) nor with a backslash are
        // local paths, e.g. C:\docs\plan.pdf becomes a file: URI through File.toURI, which escapes
        // spaces itself.
        if ((filePath.indexOf("http") != 0) && (filePath.indexOf("\\") != 0)) {
            File file = new File(filePath);
            uri = file.toURI();
        } else {
            if (filePath.indexOf("\\") == 0) {
                // Setting elements for opening the file on the local network
                filePath = "file:" + filePath;
                filePath = filePath.replaceAll("#", "%23");
            }
            try {
                // Spaces are the only other characters escaped before parsing; any other character
                // invalid in a URI makes parsing throw, which is logged and leaves the result
                // null.
                filePath = filePath.replaceAll(" ", "%20");
                URL url = new URL(filePath);
                uri = url.toURI();
            } catch (MalformedURLException ex) {
                logger.error("Erreur MalformedURLException", ex);
            } catch (URISyntaxException ex) {
                logger.error("Erreur URISyntaxException", ex);
            }
        }
        return uri;
    }
}
