package net.torlatix.gtp2.graphics.relationstype.interfaces;

import javax.swing.event.ListSelectionEvent;

/**
 * This interface is to observe the relationTypeGroupPanel and to link buttons
 * event to controls
 * 
 */
public interface IRelationTypeGroupPanelObserver {

    /** Permet de récupérer le GUID du groupe en cours */
    String getGUID();

    /** To trigger when a new relationtype is selected */
    void onSelectRelationTypeChange(ListSelectionEvent e);

    /** Permet de créer un nouveau relationtype */
    void onCreateRelationType();

    /** Permet de supprimer un relationtype */
    void onDeleteRelationType();

    /** Permet de renommer un relationtype */
    void onRenameRelationType();

}
