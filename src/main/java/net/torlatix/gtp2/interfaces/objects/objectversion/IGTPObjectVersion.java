/*
 * Read-only view of one recorded version of an object: its number, date, user id and modification
 * type.
 */
package net.torlatix.gtp2.interfaces.objects.objectversion;

import java.util.Date;

public interface IGTPObjectVersion {
    int getVersion();
    
    Date getDateVersion();
    
    String getUserIdVersion();
    
    String getModificationType();
}
