/*
 * Holds one object type read from an energy synchronisation mapping, with the category and
 * attribute pairs that give its surface and its headcount. The parser calls each setter only when
 * the file gives both ids of the pair, so a pair the file leaves out stays null on both sides.
 */
package net.torlatix.supervision.mapping.synchroef.parser;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

/**
 * An object type of a read energy synchronisation mapping, with the attributes holding its surface
 * and its headcount (null when not set).
 */
public class MappingSynchroEFObjectType {

	/**
	 * Fixed at construction; Composition.getObject matches on this type's id and skips entries
	 * where it is null.
	 */
	private final IGTPObjectType objectType;
	private IGTPAttributeTypeCategory surfaceCategory;
	private IGTPAttributeType surfaceAttribute;
	private IGTPAttributeTypeCategory effectifCategory;
	private IGTPAttributeType effectifAttribute;

	public MappingSynchroEFObjectType(IGTPObjectType objectType) {
		this.objectType = objectType;
	}

	public IGTPObjectType getObjectType() {
		return objectType;
	}

	public IGTPAttributeTypeCategory getSurfaceCategory() {
		return surfaceCategory;
	}

	public IGTPAttributeType getSurfaceAttribute() {
		return surfaceAttribute;
	}

	/**
	 * Category and attribute are set together so the two always describe the same pair; passing
	 * two nulls clears the surface.
	 */
	public void setSurface(IGTPAttributeTypeCategory category, IGTPAttributeType attribute) {
		this.surfaceCategory = category;
		this.surfaceAttribute = attribute;
	}

	public IGTPAttributeTypeCategory getEffectifCategory() {
		return effectifCategory;
	}

	public IGTPAttributeType getEffectifAttribute() {
		return effectifAttribute;
	}

	public void setEffectif(IGTPAttributeTypeCategory category, IGTPAttributeType attribute) {
		this.effectifCategory = category;
		this.effectifAttribute = attribute;
	}
}
