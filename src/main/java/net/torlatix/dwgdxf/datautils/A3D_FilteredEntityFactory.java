/*
 * Keeps one shared set of entity names to leave out, preset with the single default AcDbViewport;
 * isEnabled is true for any name not in the set, and addFilter and removeFilter change it for
 * every caller of getInstance.
 */
package net.torlatix.dwgdxf.datautils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import org.apache.log4j.Logger;

public class A3D_FilteredEntityFactory {

    private static final Logger logger = Logger.getLogger(A3D_FilteredLayerFactory.class);
    private static A3D_FilteredEntityFactory pInstance;
    private Collection<String> fltNames = null;

    private A3D_FilteredEntityFactory() {
    }

    public static A3D_FilteredEntityFactory getInstance() {
        if (pInstance == null) {
            pInstance = new A3D_FilteredEntityFactory();
        }
        return pInstance;

    }

    public Object clone() throws CloneNotSupportedException {
        logger.fatal("Clonage non supporté", new CloneNotSupportedException());
        return null;
    }

    public void addFilter(String nFilter) {
        getFltNames().add(nFilter);
    }

    public void removeFilter(String nFilter) {
        getFltNames().remove(nFilter);
    }


    /**
     * Example: with only the default present, isEnabled("AcDbViewport") is false and any other
     * name gives true.
     */
    public boolean isEnabled(String name) {
        boolean res = !getFltNames().contains(name);
        return res;
    }


    private Collection<String> getFltNames(){
        if (fltNames == null){
            // Built once; the synchronized wrapper serializes each single add, remove or contains
            // call.
            fltNames = Collections.synchronizedSet(new HashSet<String>());

            fltNames.add("AcDbViewport");
            
        }
        return fltNames;
    }
}
