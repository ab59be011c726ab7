package net.torlatix.gtp2.graphics.interfaces;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;

/**
 * Lets a properties editor report whether each attribute's entered value is valid.
 */
public interface IGTPObjectPropertiesState {

	/**
	 * Appelée quand la valeur saisie pour ce type d'attribut est valide.
	 */
	public void attributeStateValid(IGTPAttributeType type);

	/**
	 * Appelée quand la valeur saisie pour ce type d'attribut est invalide.
	 */
	public void attributeStateInvalid(IGTPAttributeType type);

}
