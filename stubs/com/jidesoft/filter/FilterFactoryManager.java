/* Stand-in for JIDE's commercial component (filters), not served: a small replacement written from this project's callers. */
package com.jidesoft.filter;

/** Registry of filter factories; the stand-in holds none beyond the defaults flag. */
public class FilterFactoryManager {
    private static FilterFactoryManager _default = new FilterFactoryManager();

    public static FilterFactoryManager getDefaultInstance() {
        return _default;
    }

    /**
     * Does nothing in this stub; JIDE's registers its default filter factories.
     */
    public void registerDefaultFilterFactories() {
    }
}
