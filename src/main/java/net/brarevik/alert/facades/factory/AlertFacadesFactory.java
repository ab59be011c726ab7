/*
 * Creates facade implementations by reflection, taking each class name from a properties resource
 * that is loaded on first use and then kept in a static field. Each getter creates a fresh
 * instance through the no-argument constructor, records it in a static map keyed by the calling
 * thread's id, and returns it. A later call from the same thread replaces that thread's entry. On
 * any failure the getter prints the stack trace and returns null. removeUnusedFacades removes the
 * calling thread's entry from the alert facade map.
 */
package net.brarevik.alert.facades.factory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import net.brarevik.alert.facades.AlertFacade;
import net.brarevik.alert.facades.AlertUtilsFacade;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.SimpleLog;

public class AlertFacadesFactory {

	private static final Log logger = new SimpleLog("AlertFacadesFactory");
	
	
	/**
	 * Map holding alert facades for each thread
	 */
	private static Map<Long, AlertFacade> alertFacade = null;
	
	/**
	 * Map holding alert utilities facades for each thread
	 */
	private static Map<Long, AlertUtilsFacade> alertUtilsFacade = null;
	
	
	/* Properties file name */
	private static final String PROPERTIES_FILE = "facades.properties";
	/* Clés pour la récupération des classe */
	private static final String ALERT_FACADE_CLASS = "alertFacade";
	private static final String ALERT_UTILS_FACADE_CLASS = "alertUtilsFacade";
	
	
	/**
	 * Filled once by getProperties and reused by every later lookup.
	 */
	private static Properties facadeProp = null;
	
	public static synchronized AlertFacade getAlertFacade() {
		if (alertFacade == null) {
			alertFacade = new HashMap<Long, AlertFacade>();
		}
		
		AlertFacade alertFacadeFromFile = null;
		try {
			// A key absent from the properties gives a null class name, which makes Class.forName
			// throw, so the catch runs and null is returned.
			alertFacadeFromFile = (AlertFacade) Class.forName(getImplementation(ALERT_FACADE_CLASS)).newInstance();
			
			//Add the instance to the map cache
			alertFacade.put(Thread.currentThread().getId(), alertFacadeFromFile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return alertFacadeFromFile;
	}
	
	public static synchronized AlertUtilsFacade getAlertUtilsFacade() {
		if (alertUtilsFacade == null) {
			alertUtilsFacade = new HashMap<Long, AlertUtilsFacade>();
		}
		
		AlertUtilsFacade alertUtilsFacadeFromFile = null;
		try {
			alertUtilsFacadeFromFile = (AlertUtilsFacade) Class.forName(getImplementation(ALERT_UTILS_FACADE_CLASS)).newInstance();
			
			//Add the instance to the map cache
			alertUtilsFacade.put(Thread.currentThread().getId(), alertUtilsFacadeFromFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return alertUtilsFacadeFromFile;
	}
	
	private static String getImplementation(String className) {
		return getProperties().getProperty(className);
	}
	
	private static Properties getProperties() {
		// Only reached from the synchronized getters, so this check and the load run under the
		// class lock.
		if (facadeProp == null) {
			// A relative resource name resolves against this class's package, so the file is
			// looked up beside AlertFacadesFactory.
			InputStream in = AlertFacadesFactory.class.getResourceAsStream(PROPERTIES_FILE);
			facadeProp = new Properties();
			
			if (in == null) {
				logger.debug("Impossible d'ouvrir le fichier de proprietes");
			}
			try {
				facadeProp.load(in);
			} catch(IOException e) {
				logger.debug("Echec de chargement du fichier de proprietes");
				e.printStackTrace();
			}
		}
		return facadeProp;
	}
	
	public static synchronized void removeUnusedFacades() {
		// Touches only the alert facade map, so any entry this thread has in the utilities map
		// stays.
		if ((alertFacade != null) && (alertFacade.containsKey(Thread.currentThread().getId()))) {
			alertFacade.remove(Thread.currentThread().getId());
		}
	}
}
