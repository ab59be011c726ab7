/*
 * Looks up localized strings from a resource bundle that is loaded on first use and cached in a
 * static field. getString goes through getBundle and returns "N.A" when no bundle could be loaded.
 * It returns the key itself when the key is null, missing or not mapped to a String. getBundle
 * first tries the UTF-8 bundle loader, then falls back to the standard loader with a French or US
 * locale.
 */
package net.torlatix.shared.lang;

import java.util.Arrays;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class Resources {
	
	

	private static final Logger logger = Logger.getLogger(Resources.class);
	/**
	 * Cached bundle shared by all callers; it stays null until a load succeeds.
	 */
	private static ResourceBundle bundle;

	/**
	 * Retour de la valeur de la ressource correspondant à une clé
	 * 
	 * @param key  Clef de la ressource
	 * @return  Valeur de la ressource
	 */
	public static String getString(String key) {
			try{
				// getBundle is called twice here; after the first success both calls return the
				// cached bundle.
				return getBundle() != null ? getBundle().getString(key) : "N.A";
			}catch(NullPointerException npe){
				logger.error("La clé est nulle"); 
				return key;
			}catch(MissingResourceException mre){
				logger.debug("Valeur non trouvé pour la ressource '" + key + "'");
				return key;
			}catch(ClassCastException cce){
				logger.error("La ressource '" + key + "' n'est pas de type String");
				return key;
			}
	}				

	public static ResourceBundle getBundle() {
		// When every load fails, bundle stays null, so each later call retries the whole load
		// sequence.
		if (bundle == null) {
			try {				
				bundle = Utf8ResourceBundle.getBundle( "net.torlatix.shared.lang.Lang");
			} catch (Exception e) {
				logger.error("-------- Your LANG Ressource Bundle is not avaible --------", e);
				
				try {
					Locale [] locales = Locale.getAvailableLocales();
					// French is used when the JVM lists it among its available locales, otherwise
					// US English.
					if(Arrays.asList(locales).contains(Locale.FRANCE))
						bundle = ResourceBundle.getBundle("net.torlatix.shared.lang.Lang", Locale.FRANCE);
					else
						bundle = ResourceBundle.getBundle("net.torlatix.shared.lang.Lang", Locale.US);
		
				} catch (Exception e1) {
					logger.error("-------- Default French Ressource Bundle is not avaible --------", e1);
					bundle =  null; 
				}
	
			}
		}
		return bundle;
	}
}
