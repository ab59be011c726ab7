/*
 * Lazily created single instance that turns a plain object into an RElement. String, File, RList
 * and DOM Document values are supported. Any other non-null type is logged as an error and gives
 * null, and a null value gives null without logging.
 */
package net.torlatix.shared.communication.request;

import java.io.File;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class RElementFactory {
	private static final Logger logger = Logger.getLogger(RElementFactory.class);
	private static RElementFactory factory;

	private RElementFactory() {
	    super();
	}

	public static RElementFactory getFactory() {
		if (factory == null) {
			factory = new RElementFactory();
		}
		return factory;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
	    // Exception levée pour empêcher le clonage du singleton.
		logger.fatal("Clônage impossible, classe singleton");
		throw new CloneNotSupportedException();
	}
	
	public RElement createRElement(String name, Object value) {
		RElement res = null;
		
		if (value != null) {
		    if (value instanceof String) {
		    	 res = new RElement(name, (String) value);
		    }
		    // A File is wrapped in a new RFile, which records the absolute path and the file's
		    // length at this moment.
		    if (value instanceof File) {
		    	res = new RElement(name, new RFile((File) value));
		    }
		    if (value instanceof RList) {
		    	res = new RElement(name, (RList) value);
		    }
		    if (value instanceof Document) {
		    	res = new RElement(name, (Document) value);
		    } 
			if (res==null) {
				logger.error("Ce type d'objet n'est pas encore géré par la Factory");
			}
		}

		return res;
	}

}
