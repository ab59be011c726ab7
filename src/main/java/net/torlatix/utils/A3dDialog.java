package net.torlatix.utils;

import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Classe statique permettant d'afficher les boites de dialogue par défaut.
 */
public class A3dDialog {

    /**
     * A specialized dialog for requesting the location and name of a new folder.
     *
     * @param parentComponent
     * @param applicationIcon
     * @param parentDirectory
     * 
     * @return fileName - a new File with the file name, return null if an error is found.
     */
    public static final File showCreateDirectoryDialog(Component parentComponent, Icon applicationIcon, File parentDirectory) {
        // Defines the new directory's name
        File dirFile = null;
        // The first collision tries "(2)", then "(3)" and so on, until a free name in the parent
        // is found.
        int counter = 2;
        String initFolderName = "Nouveau Dossier";
        dirFile = new File(parentDirectory, initFolderName);
        // we check if the file name exists to increation the folder name
        while(dirFile.exists()) {
            initFolderName = "Nouveau Dossier (" + counter + ")";
            dirFile = new File(parentDirectory, initFolderName);
            counter++;
        }
        
        // Defines the directory's name
        while (true) {
            // Reset on every pass so that a cancel returns null and not a File left over from an
            // earlier attempt.
            dirFile = null;
            String newDirName = (String) JOptionPane.showInputDialog(
                    parentComponent,
                    "Nom du nouveau dossier ?",
                    "Créer un nouveau dossier",
                    JOptionPane.QUESTION_MESSAGE,
                    applicationIcon,
                    null,
                    initFolderName);
            
            // A null result means the dialog was cancelled or closed, and nothing is created.
            if (newDirName == null) {
                // Cancelled by the user
                return dirFile;
            } else if (newDirName.length() == 0) {
                JOptionPane.showMessageDialog(
                        parentComponent, 
                        "Veuillez saisir un nom de dossier ou cliquer sur le bouton 'Annuler'.", 
                        "Création de dossier impossible", 
                        JOptionPane.WARNING_MESSAGE);
            } else {
                // The typed name is used as it is, so a name holding path separators can point
                // into a sub-path of the parent.
                dirFile = new File(parentDirectory, newDirName);
                
                // Check if the name is already used
                if (dirFile.exists()) {
                    JOptionPane.showMessageDialog(
                            parentComponent,
                            "Le dossier '" + dirFile.getName() + "' existe déjà, veuillez choisir un autre nom de dossier.", 
                            "Création de dossier impossible", 
                            JOptionPane.WARNING_MESSAGE);
                } else {
                    // The loop ends only on cancel or on a name that does not yet exist.
                    break;
                }
            }
        }
        
        // Creates a new directory
        dirFile = (dirFile.mkdir())
                ? dirFile // returns dirFile
                : null; // returns null
        // mkdir returns false when the directory cannot be created, for example when access is
        // denied or the name was taken after the check.
        if (dirFile == null) {
            JOptionPane.showMessageDialog(
                    parentComponent,
                    "Ce dossier ne permet pas de créer un nouveau répertoire.",
                    "Création de dossier impossible",
                    JOptionPane.ERROR_MESSAGE);
        }
        
        return dirFile;
    }
}
