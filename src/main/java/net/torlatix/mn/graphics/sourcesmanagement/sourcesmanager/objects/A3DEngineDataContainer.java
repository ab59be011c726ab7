/*
 * Holds two maps keyed by DocumentMapFileContainer, one of map names and one of file names, plus a
 * boolean result flag. The constructor stores copies of the given maps, and both getters return
 * fresh copies. Later changes to a passed-in or returned map therefore never reach the stored
 * maps. The copies are shallow, so keys and values stay shared.
 */
package net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.objects;

import java.util.HashMap;
import java.util.Map;

import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.filecontainer.DocumentMapFileContainer;

public class A3DEngineDataContainer {

    private Map<DocumentMapFileContainer, String> lstMapNames;
    private Map<DocumentMapFileContainer, String> lstFileNames;
    private boolean returnRes;

    /**
     * Constructeur
     */
    public A3DEngineDataContainer(Map<DocumentMapFileContainer, String> lstMapNames, Map<DocumentMapFileContainer, String> lstFileNames) {
        // A null argument stays null rather than becoming an empty map.
        setLstFileNames(lstFileNames != null ? new HashMap<>(lstFileNames) : null);
        setLstMapNames(lstMapNames != null ? new HashMap<>(lstMapNames) : null);
    }

    /**
     * Clears both maps while finalizing; they are copies of the caller's maps, so the caller's maps
     * keep their entries.
     */
    @Override
    protected void finalize() throws Throwable {
        if(this.lstFileNames != null)
            this.lstFileNames.clear();
        this.lstFileNames = null;

        if(this.lstMapNames != null)
            this.lstMapNames.clear();
        this.lstMapNames = null;

        super.finalize();
    }

    private void setLstFileNames(Map<DocumentMapFileContainer, String> lstFileNames) {
        this.lstFileNames = lstFileNames;
    }

    private void setLstMapNames(Map<DocumentMapFileContainer, String> lstMapNames) {
        this.lstMapNames = lstMapNames;
    }

    /**
     * @param returnRes
     */
    public void setReturnRes(boolean returnRes) {
        this.returnRes = returnRes;
    }

    /**
     * returnRes is false until setReturnRes is called.
     */
    public boolean isReturnRes() {
        return this.returnRes;
    }

    public Map<DocumentMapFileContainer, String> getCopyLstFileNames() {
        // If a null map was passed to the constructor, this call throws NullPointerException,
        // because HashMap's copy constructor rejects null.
        return new HashMap<>(lstFileNames);
    }

    public Map<DocumentMapFileContainer, String> getCopyLstMapNames() {
        return new HashMap<>(lstMapNames);
    }
    
    
}
