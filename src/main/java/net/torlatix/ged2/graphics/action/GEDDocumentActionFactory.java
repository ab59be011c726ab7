/*
 * Builds the Swing actions behind the GED document buttons, each with a French label and a 16x16
 * or Excel icon. Activating an action calls the matching IGEDDocumentActionObserver callback on
 * every observer in the list it was given. The list is read on each activation rather than copied,
 * so observers added to it later are notified too. An empty list makes an action do nothing.
 */
package net.torlatix.ged2.graphics.action;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

import net.torlatix.ged2.graphics.interfaces.IGEDDocumentActionObserver;
import net.torlatix.shared.ImgResources;

/**
 * Factory pour afficher les boutons des document GED d'un répertoire
 *
 */
public class GEDDocumentActionFactory {

    /**
     * Creates the view action, which fires onViewButtonMouseClicked on each observer in list
     * order.
     */
    public static AbstractAction createViewAction(final List<IGEDDocumentActionObserver> lstObservers) {

        final AbstractAction action = new AbstractAction(
                "Visualiser",
                ImgResources.getImageIcon(ImgResources.F_VIEW_16x16)) {

            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                for (IGEDDocumentActionObserver obs : lstObservers) {
                    obs.onViewButtonMouseClicked();
                }
            }
        };

        return action;
    }

    /**
     * Creates the version action, which fires onVersionButtonMouseClicked so observers can show a
     * document's versions.
     */
    public static AbstractAction createVersionAction(final List<IGEDDocumentActionObserver> lstObservers) {
        final AbstractAction action = new AbstractAction(
                "Visualiser les différentes versions",
                ImgResources.getImageIcon(ImgResources.F_VERSION_16x16)) {

            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                for (IGEDDocumentActionObserver obs : lstObservers) {
                    obs.onVersionButtonMouseClicked();
                }
            }
        };

        return action;
    }

    /**
     * Creates the download action, which fires onDownloadButtonMouseClicked on each observer.
     */
    public static AbstractAction createDownloadAction(final List<IGEDDocumentActionObserver> lstObservers) {
        return new AbstractAction(
                "Télécharger",
                ImgResources.getImageIcon(ImgResources.F_DOWNLOAD_16x16)) {

            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                for (IGEDDocumentActionObserver obs : lstObservers) {
                    obs.onDownloadButtonMouseClicked();
                }
            }
        };
    }

    /**
     * Creates the delete action, which fires onDeleteButtonMouseClicked. No confirmation is asked
     * here, so any confirmation is up to the observers.
     */
    public static AbstractAction createDeleteAction(final List<IGEDDocumentActionObserver> lstObservers) {
        return new AbstractAction(
                "Supprimer",
                ImgResources.getImageIcon(ImgResources.F_DELETE_16x16)) {

            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                for (IGEDDocumentActionObserver obs : lstObservers) {
                    obs.onDeleteButtonMouseClicked();
                }
            }
        };
    }

    /**
     * Creates the import action, labelled for a diagnostic import with the Excel import icon,
     * which fires onImportButtonMouseClicked.
     */
    public static AbstractAction createImportAction(final List<IGEDDocumentActionObserver> lstObservers) {
        return new AbstractAction(
                "Importer le diagnostic",
                ImgResources.getImageIcon(ImgResources.F_IMPORT_EXCEL)) {

            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                for (IGEDDocumentActionObserver obs : lstObservers) {
                    obs.onImportButtonMouseClicked();
                }
            }
        };
    }

}
