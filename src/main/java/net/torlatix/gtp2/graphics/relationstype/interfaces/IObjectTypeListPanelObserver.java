package net.torlatix.gtp2.graphics.relationstype.interfaces;

import javax.swing.event.ListSelectionEvent;

/**
 * This interface is to observe the objectTypeListPanel and to link buttons
 * event to controls
 * 
 */
public interface IObjectTypeListPanelObserver {

    /** Allow to create or edit an object type */
    void onCreateObjectType();

    /** Allow to delete an object type */
    void onDeleteObjectType();

    /** To trigger when a new object type is selected */
    void onSelectedObjectTypeChange(ListSelectionEvent e);

    /** Permet de récupérer le GUID du groupe en cours */
    String getGUID();

}
