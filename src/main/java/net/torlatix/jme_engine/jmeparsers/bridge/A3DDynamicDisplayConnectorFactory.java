/*
 * Picks a display connector from a file path by its ending: any path not ending in IFC, in any
 * case, gets an ODA connector.
 */
package net.torlatix.jme_engine.jmeparsers.bridge;

import java.io.File;

public class A3DDynamicDisplayConnectorFactory {
    public static A3DDynamicDisplayConnector createDisplayConnector(File nFile) {
        return A3DDynamicDisplayConnectorFactory.createDisplayConnector(nFile.getAbsolutePath());
    }
    
    public static A3DDynamicDisplayConnector createDisplayConnector(String nFilePath) {
    	A3DDynamicDisplayConnector res = null;

        // The check uppercases the whole path, so "model.ifc" gives null while "plan.dwg" gives an
        // ODA connector.
        if(!nFilePath.toUpperCase().endsWith("IFC")){
        	res = new A3DOdaDynamicDisplayConnector(nFilePath);
        }
        
    	// Null for IFC paths, so callers check before use.
    	return res;
    }
}
