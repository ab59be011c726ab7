package net.torlatix.gtp2.interfaces.core;

import java.util.List;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.objects.gtpattributetype.GTPAttributeType;
import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPFileExtension;

/**
 * Core access for constraints: it resolves attribute types, units, enum values and file extensions
 * by id, and keeps their cache registrations.
 */
public interface IGTPCoreConstraint {
	
	/** Get attributeType from the core
	 * WARNING a call to this method may return null
	 * 
	 * @param attributeTypeId
	 * @return
	 */
	public IGTPAttributeType getAttributeType(String attributeTypeId);

	/**
	 * @param unitId
	 * @return
	 */
	public IGTPUnit getUnit(String unitId);

	/**
	 * Should only be called for incomplete IGTPAttributeType instead of full attributeType
	 * 
	 * @param attributeType
	 */
	public void registerAttributeType(GTPAttributeType attributeType);
	
	/**
	 * Returns the file extensions known to the core.
	 */
	public List<GTPFileExtension> getLstExtension();

	/**
	 * @param enumValueId
	 * @return
	 */
	public IGTPEnumValue getEnumValueFromCore(String enumValueId);

	/**
	 * Should only be called for deleting enumValue and its attribute type cache references
	 * 
	 * @param enumValue
	 */
	public void unregisterEnumValue(final IGTPEnumValue enumValue);
}
