/*
 * Keeps one shared set of block names to leave out: isEnabled answers true for any name not in the
 * set, while addFilter and removeFilter edit it. The set is built lazily by getFltNames with five
 * default names, so each public method passes through it first.
 */
package net.torlatix.dwgdxf.datautils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import org.apache.log4j.Logger;

public class A3D_FilteredBlockFactory {

    private static final Logger logger = Logger.getLogger(A3D_FilteredBlockFactory.class);
    private static A3D_FilteredBlockFactory pInstance;
    private Collection<String> fltNames = null;

    private A3D_FilteredBlockFactory() {
    }

    /**
     * Creates the single instance on the first call; later calls get the same object, so a filter
     * added anywhere applies to every caller.
     */
    public static A3D_FilteredBlockFactory getInstance() {
        if (pInstance == null) {
            pInstance = new A3D_FilteredBlockFactory();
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


    public boolean isEnabled(String name) {
        boolean res = !getFltNames().contains(name);
        return res;
    }


    private Collection<String> getFltNames(){
        if (fltNames == null){
            fltNames = Collections.synchronizedSet(new HashSet<String>());

            fltNames.add("_ArchTick");
            fltNames.add("_Origin");
            fltNames.add("_ClosedBlank");
            fltNames.add("Anno_Bulle-Trame_01");
            fltNames.add("Etiquette espace");
            
        }
        return fltNames;
    }
}
