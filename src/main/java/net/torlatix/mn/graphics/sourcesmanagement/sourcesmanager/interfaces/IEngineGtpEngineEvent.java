package net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces;

/**
 * Callbacks fired when an engine is docked or undocked.
 */
public interface IEngineGtpEngineEvent {

    /**
     * Method to fire specification to docked engine
     */
    void fireEngineDocked(String returnCode);

    /**
     * Method to fire specification to docked engine
     */
    void fireEngineDocked();

    /**
     * Method to fire specification to Undocked engine
     */
    void fireEngineUndocked();
}
