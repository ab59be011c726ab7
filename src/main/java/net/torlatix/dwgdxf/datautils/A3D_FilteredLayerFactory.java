/*
 * Keeps one shared set of layer names to leave out, starting with the single default DefPoints;
 * isEnabled returns true for names not in the set.
 */
package net.torlatix.dwgdxf.datautils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import org.apache.log4j.Logger;

public class A3D_FilteredLayerFactory {

    private static final Logger logger = Logger.getLogger(A3D_FilteredLayerFactory.class);
    private static A3D_FilteredLayerFactory pInstance;
    private Collection<String> fltNames = null;

    private A3D_FilteredLayerFactory() {
    }

    public static A3D_FilteredLayerFactory getInstance() {
        if (pInstance == null) {
            pInstance = new A3D_FilteredLayerFactory();
        }
        return pInstance;

    }

    /**
     * Returns null after logging a fatal message rather than making a copy, so the one instance
     * stays unique.
     */
    public Object clone() throws CloneNotSupportedException {
        logger.fatal("Clonage non supporté", new CloneNotSupportedException());
        return null;
    }

    public void addFilter(String nFilter) {
        getFltNames().add(nFilter);
    }

    /**
     * Removing the default DefPoints makes isEnabled true for it from then on, as the set is built
     * only once.
     */
    public void removeFilter(String nFilter) {
        getFltNames().remove(nFilter);
    }


    public boolean isEnabled(String name) {
        boolean res = !getFltNames().contains(name);
        return res;
    }


    private Collection<String> getFltNames(){
        if (fltNames == null){
            fltNames = Collections.synchronizedSet(new HashSet<String>());
            fltNames.add("DefPoints");
        }
        return fltNames;
    }
}
