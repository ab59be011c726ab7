package net.torlatix.gtp2.graphics.relationstype.interfaces;

import javax.swing.event.ListSelectionEvent;

/**
 * This interface is to observe the objectTypeContainerContentPanel and to link
 * buttons event to controls
 * 
 */
public interface IObjectTypeContainerContentPanelObserver {

    /** Allow to create or edit a CONTAINER type of objects */
    void onCreateContainersObjectType();

    /** Allow to delete a CONTAINER type of objects */
    void onDeleteContainersObjectType();

    /** To trigger when a new CONTAINER type of object is selected */
    void onSelectedContainersObjectTypeChange(ListSelectionEvent e);

    /** Allow to create or edit a CONTENU type of objects */
    void onCreateContentsObjectType(boolean isRightParentType);

    /** Allow to delete a CONTENU type of objects */
    void onDeleteContentsObjectType();

    /** To trigger when a new CONTENT type of object is selected */
    void onSelectedContentsObjectTypeChange(ListSelectionEvent e);

    /** Permet de recuperer le GUID du groupe en cours */
    String getGUID();

}
