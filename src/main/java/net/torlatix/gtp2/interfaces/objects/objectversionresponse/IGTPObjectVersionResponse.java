/*
 * Read-only result of a version request: the object id, a numeric code and the returned DOM nodes.
 */
package net.torlatix.gtp2.interfaces.objects.objectversionresponse;

import org.w3c.dom.NodeList;

public interface IGTPObjectVersionResponse {
    String getObjectId();
    
    int getCode();
    
    NodeList getResponse();
}
