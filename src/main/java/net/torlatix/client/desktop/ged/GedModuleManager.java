package net.torlatix.client.desktop.ged;

/**
 * Holds no state or behaviour beyond the default constructor.
 */
public class GedModuleManager {
    
    /** Creates a new instance of GedModuleManager */
    public GedModuleManager() {
    }
    
}
