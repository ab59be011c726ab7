/*
 * Callbacks for each document button. The actions from GEDDocumentActionFactory call the matching
 * method on every observer in their list when clicked.
 */
package net.torlatix.ged2.graphics.interfaces;

/**
 *
 * Observer d'une action sur un document GED
 *
 */
public interface IGEDDocumentActionObserver {

    public void onViewButtonMouseClicked();

    public void onVersionButtonMouseClicked();

    public void onDownloadButtonMouseClicked();

    public void onDeleteButtonMouseClicked();

    public void onImportButtonMouseClicked();
}
