/*
 * Reads an implementation.properties resource from the classpath into a Properties set on first
 * use and keeps it. Later lookups use that set to return the value stored under a class name.
 */
package net.torlatix.enginecore.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

public class EngineCoreImplementationLoader {
	private static final transient Logger logger = Logger.getLogger(EngineCoreImplementationLoader.class.getName());
	/**
	 * Cached after the first getProperties() call, including when loading failed.
	 */
	private static Properties prop = null;
	
	protected static Properties getProperties(){
		if(prop==null){
			InputStream in = EngineCoreImplementationLoader.class.getClassLoader().getResourceAsStream("net/torlatix/enginecore/core/conf/filequeryimplementation/implementation.properties");
			prop = new Properties();
			// A missing resource is only logged, leaving an empty Properties so every lookup
			// returns null. An IOException during load keeps whatever entries were read before it.
			if(in == null){
	        	logger.error("Impossible d'ouvrir le fichire de propriete");
			} else {
		        try {
					prop.load(in);
				} catch (IOException e) {
					e.printStackTrace();
					logger.fatal("Exception relevée", e);
				}
			}
		}
		return prop;
	}

	/**
	 * Returns null when the class name has no entry.
	 */
	protected static String getImplementation(String className){
		return getProperties().getProperty(className);
		
	}
}
