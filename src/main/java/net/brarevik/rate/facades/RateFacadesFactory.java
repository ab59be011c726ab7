/*
 * Builds RateFacade instances from an implementation class name read from a properties resource,
 * which is loaded once and then reused. Each getRateFacade call creates a new instance
 * reflectively and records it under the calling thread's id, replacing any earlier entry;
 * removeUnusedFacades drops that thread's entry.
 */
package net.brarevik.rate.facades;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.SimpleLog;

public class RateFacadesFactory {

    private static final Log LOGGER = new SimpleLog("CoreFacadesFactory");

    private static final String PROPERTIES_FILE = "facades.properties";
    private static final String RATE_FACADE_CLASS = "rateFacade";

    private static Properties facadeProp = null;
    /**
     * Keyed by Thread id, so each thread holds at most one recorded facade.
     */
    private static Map<Long, RateFacade> rateFacade = null;

    private static String getImplementation(String _facadeServiceClass) {
        Properties _cfgProp = RateFacadesFactory.getProperties();
        return _cfgProp.getProperty(_facadeServiceClass);
    }

    private static Properties getProperties() {
        if (facadeProp == null) {
            // The name has no leading slash, so it is resolved relative to this class's package; a
            // missing resource is only logged at debug level.
            InputStream in = RateFacadesFactory.class.getResourceAsStream(PROPERTIES_FILE);
            facadeProp = new Properties();
            if (in == null) {
                LOGGER.debug("Impossible d'ouvrir le fichier de proprietes");
            }
            try {
                facadeProp.load(in);
            } catch (IOException e) {
                LOGGER.debug("Echec de chargement du fichier de proprietes");
                e.printStackTrace();
            }
        }
        return facadeProp;
    }

    public static synchronized void removeUnusedFacades() {
        if (rateFacade != null && rateFacade.containsKey(Thread.currentThread().getId())) {
            rateFacade.remove(Thread.currentThread().getId());
        }
    }

    public static synchronized RateFacade getRateFacade() {
        if (rateFacade == null) {
            rateFacade = new HashMap<Long, RateFacade>();
        }
        RateFacade rateFacadeFromFile = null;
        try {
            // A missing property, unknown class or wrong type is caught below, leaving the map
            // untouched and returning null.
            rateFacadeFromFile = (RateFacade) Class.forName(RateFacadesFactory.getImplementation(RATE_FACADE_CLASS)).newInstance();
            rateFacade.put(Thread.currentThread().getId(), rateFacadeFromFile);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rateFacadeFromFile;
    }

}
