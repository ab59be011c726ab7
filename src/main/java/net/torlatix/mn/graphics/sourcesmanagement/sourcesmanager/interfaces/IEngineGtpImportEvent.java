/*
 * A callback that reports a finished import by its file name and integer return code.
 */
package net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces;

public interface IEngineGtpImportEvent {

    /**
     * 
     * @param fileName
     * @param retcode
     */
    void fireGtpImportCompleted(String fileName, int retcode);
}
