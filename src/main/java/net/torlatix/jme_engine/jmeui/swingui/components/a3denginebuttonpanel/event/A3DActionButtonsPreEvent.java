package net.torlatix.jme_engine.jmeui.swingui.components.a3denginebuttonpanel.event;

import javax.swing.AbstractButton;

/**
 * Evenement appele avant que l'action du bouton ne soit traitee
 * Ceci permet par exemple de remonter une info pour savoir si un button
 * doit etre active ou pas
 *
 *
 */
public interface A3DActionButtonsPreEvent {
    
    /**
     * Gets the Swing button before its action runs; the boolean result reports whether the button
     * should be active.
     */
    boolean onPreButtonEvent(AbstractButton button);

}
