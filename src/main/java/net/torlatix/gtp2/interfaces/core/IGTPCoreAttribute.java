package net.torlatix.gtp2.interfaces.core;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;

/**
 * Core access to attribute types by id. Callers must handle a null result.
 */
public interface IGTPCoreAttribute {
	
	/** Get attributeType from the core
	 * WARNING a call to this method may return null
	 * 
	 * @param attributeTypeId
	 * @return
	 */
	public IGTPAttributeType getAttributeType(String attributeTypeId);	
}
