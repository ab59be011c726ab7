package net.torlatix.viewer3d.engine.tool;

/**
 * The interface Manager.
 * <p>
 * A manager is used to update any process (example :
 * renderer, animation) depending on the elapsed time between the loop
 * iterations.
 * </p>
 * <p>
 * A user of the engine must implement this interface in order to provide a 
 * designated behavior for updating the various processes.
 * </p>
 */
public interface IManager
{

    /**
     * Updates the handled processes.
     * 
     * @param elapsedTime the time elapsed since the last update
     */
    public void updateProcess( long elapsedTime );


    /**
     * Stop all the process handled by the manager.
     */
    void cleanManager();
}
