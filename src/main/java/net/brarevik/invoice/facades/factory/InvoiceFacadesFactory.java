package net.brarevik.invoice.facades.factory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import net.brarevik.invoice.facades.InvoiceFacade;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.SimpleLog;

/**
 * Factory for  invoice facades 
 * TODO Factories manager
 *
 */
public class InvoiceFacadesFactory {

	/**
	 * Logger for this class
	 */
	private static final Log logger = new SimpleLog("InvoiceFacadesFactory");
	
	/**
	 *  Invoice facades by thread id
	 */
	private static Map<Long, InvoiceFacade> invoiceFacade=null;
	/** 
	 * Property file
	 */
	private static final String PROPERTIES_FILE = "facades.properties";
	/**
	 * Key for the invoice facade implementation class
	 */
	private static final String INVOICE_FACADE_CLASS = "invoiceFacade";
	
	private static Properties facadeProp=null;

	/**
	 * @return a new invoice facade instance, or null if it could not be created
	 */
	public static synchronized InvoiceFacade getInvoiceFacade() {
    	if(invoiceFacade==null){
    		invoiceFacade = new HashMap<Long, InvoiceFacade>();
    	}
    	InvoiceFacade invoiceFacadeFromFile=null;
    	try {
			// A new instance is built on every call; the one already held for this thread is
			// replaced, never reused.
			invoiceFacadeFromFile = (InvoiceFacade)Class.forName(getImplementation(INVOICE_FACADE_CLASS)).newInstance();
			invoiceFacade.put(Thread.currentThread().getId(), invoiceFacadeFromFile);
		} catch (Exception e) {
			// Any failure (missing key, unknown class, wrong type) is only printed, and null is
			// returned.
			e.printStackTrace();
		}
        return invoiceFacadeFromFile;
    }
	
	/**
	 * @param className the property key
	 * @return the implementation class name
	 */
	private static String getImplementation(String className) {
		return getProperties().getProperty(className);
	}
	
    /**
     * @return the facade properties, loaded once
     */
    private static Properties getProperties() {
    	if(facadeProp==null){
	    	// The name has no leading slash, so it resolves relative to this class's package.
	    	InputStream in = InvoiceFacadesFactory.class.getResourceAsStream(PROPERTIES_FILE);
			facadeProp = new Properties();
			// Loading still goes ahead when the stream is null, so a missing file ends up in the
			// catch below.
			if(in==null){
				logger.debug("Impossible d'ouvrir le fichier de proprietes");
			}
			try {
				facadeProp.load(in);
			} catch (IOException e) {
				logger.debug("Echec de chargement du fichier de proprietes");
				e.printStackTrace();
		    }
    	}
    	// Once created, the properties are cached even if loading failed, and never reloaded.
    	return facadeProp;
    }
	
    /**
     * Removes the facade registered for the current thread
     */
    public static synchronized void removeUnusedFacades(){
    	// Only the current thread's entry is removed, so a facade created on another thread stays
    	// until that thread calls this.
    	if(invoiceFacade!=null && invoiceFacade.containsKey(Thread.currentThread().getId())){
            invoiceFacade.remove(Thread.currentThread().getId());
    	}
    }
}
