/*
 * A drag-and-drop container that gathers distinct objects in a list and offers them under one
 * custom DataFlavor. Every flavor is reported as supported, and getTransferData returns the list
 * for any flavor asked. The static getObjects reads the other way. It takes the first flavor of
 * any Transferable and casts that data to an ArrayList. It returns null when there are no flavors
 * or the read fails with UnsupportedFlavorException or IOException.
 */
package net.torlatix.component;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class A3DTransferable implements Transferable {
	
	private static final Logger logger = Logger.getLogger(A3DTransferable.class);
	
	public static final ArrayList<?> getObjects(Transferable t) {
		ArrayList<?> objects = null;

        // Get flavors
        DataFlavor[] flavors = t.getTransferDataFlavors();
        
        // Check flavors
        if ((flavors == null) || (flavors.length == 0))
        	return objects;
        
            try {
                objects = (ArrayList<?>)t.getTransferData(flavors[0]);
            } catch (UnsupportedFlavorException e) {
            	logger.error("A3DTree.drop >>> Wrong Flavor");
            } catch (IOException ex) {
    	    	logger.error("A3DTree.drop >>> I/O Exception");                	    	
                logger.error(ex);
            } 
		flavors = null;
		return objects;
	}

	//Internal
	ArrayList<Object> items = new ArrayList<Object>();
	
	public A3DTransferable() {
		super();
	}

	public void add(Object o) {
		// Duplicates, compared with equals, are skipped, so each item appears once.
		if (!items.contains(o)) {
			items.add(o);
		}
	}
	
	public boolean containsDatas() {
		return (items.size()!=0);
	}
	/** (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
	 */
	public Object getTransferData(DataFlavor arg0) throws UnsupportedFlavorException, IOException {
		// Returns the list itself, not a copy, so later add or remove calls change it.
		return items;
	}

	/** (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
	 */
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[]
			{new DataFlavor(A3DTransferable.class, "A3D Transferable container")};
	}

	/** (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
	 */
	public boolean isDataFlavorSupported(DataFlavor arg0) {
		return true;
	}
	
	public boolean remove(Object o) {
		return items.remove(o);
	}

}
