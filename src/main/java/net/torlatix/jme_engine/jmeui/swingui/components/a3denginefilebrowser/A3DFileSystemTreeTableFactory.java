/*
 * Caches one file browser per mode in a lazily created map, behind a lazily created shared
 * factory. Every caller asking for the same mode gets the same panel, with its checks, selection
 * and expanded paths. The two-argument getBrowser replaces the extension filter of an existing
 * browser, which rebuilds its tree only when the filter differs. The one-argument form leaves an
 * existing filter alone, and a browser it creates has an empty filter, which shows every file.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginefilebrowser;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class A3DFileSystemTreeTableFactory {

    private Map<A3DFileSystemTreeTableMode, A3DFileSystemTreeTable> pInstance;
    private static A3DFileSystemTreeTableFactory pRef = null;

    /**
     * Available modes of the browser.
     */
    public enum A3DFileSystemTreeTableMode {

        /** Standalone editor. */
        STANDLONE,
        GTP,
        MAPPING,
    }

    /**
     * @return singleton instance
     */
    public static A3DFileSystemTreeTableFactory getInstance() {

        if (pRef == null) {
            pRef = new A3DFileSystemTreeTableFactory();
        }
        return pRef;
    }

    /**
     * @return browser instance for the given mode
     */
    public A3DFileSystemTreeTable getBrowser(A3DFileSystemTreeTableMode cMode) {

        // The mode is the key; a new browser is created only when that mode has none yet.
        A3DFileSystemTreeTable tmp = getpInstance().get(cMode);

        if (tmp == null) {
            tmp = new A3DFileSystemTreeTable();
            getpInstance().put(cMode, tmp);
        }

        return tmp;
    }

    /**
     * @return browser instance for the given mode
     */
    public A3DFileSystemTreeTable getBrowser(A3DFileSystemTreeTableMode cMode,
            Collection<String> allowedFileExtensions) {

        A3DFileSystemTreeTable tmp = getpInstance().get(cMode);

        if (tmp == null) {
            tmp = new A3DFileSystemTreeTable(allowedFileExtensions);
            getpInstance().put(cMode, tmp);
        } else {
            // The cached browser is reused, and setAllowedFileExtensions decides whether its tree
            // is rebuilt.
            tmp.setAllowedFileExtensions(allowedFileExtensions);
        }

        return tmp;
    }

    private Map<A3DFileSystemTreeTableMode, A3DFileSystemTreeTable> getpInstance() {

        if (pInstance == null) {
            pInstance = new HashMap<A3DFileSystemTreeTableMode, A3DFileSystemTreeTable>();
        }
        return pInstance;
    }
}
