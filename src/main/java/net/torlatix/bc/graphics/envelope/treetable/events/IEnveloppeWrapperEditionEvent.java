package net.torlatix.bc.graphics.envelope.treetable.events;

import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;

/**
 * BC - Interface de gestion du comportement lors de l'ï¿½dition du wrapper
 * d'enveloppe.
 * 
 */
public interface IEnveloppeWrapperEditionEvent {
    /**
     * Appelï¿½ lorsque le wrapper de l'enveloppe est edite.
     * 
     * @param wrapper
     *            le wrapper ï¿½ditï¿½.
     */
    void onEnveloppeWrapperEdited(IObjectWrapper wrapper);

    /**
     * Appelï¿½ lorsque l'on supprime le wrapper de l'enveloppe en cours
     * d'edition.
     * 
     * @param wrapper
     *            le wrapper ï¿½ supprimer.
     */
    void onEnveloppeWrapperEditionRemove(IObjectWrapper wrapper);

    /**
     * Mï¿½thode appelï¿½e pour mettre ï¿½ jour les flags d'ï¿½dition du wrapper
     * d'enveloppe.
     * 
     * @param iTreeTableWrapper
     *            le wrapper
     * @param columnIndex
     *            l'index de la colonne
     * @param flagEditable
     *            le flag sur l'ï¿½dition de la colonne
     * @param removable
     *            flag sur la suppression
     * @param isSavable
     *            flag sur le save
     * 
     * @return le flag d'ï¿½dition
     */
    boolean onEnveloppeWrapperCheckEdition(ITreeTableObjectWrapper iTreeTableWrapper,
            Object columnIndex, boolean flagEditable, boolean removable, boolean isSavable);
}
