package net.torlatix.gtp2.objects.gtpattributetype.states;

import net.torlatix.gtp2.objects.gtpattributetype.GTPAttributeType;

/**
 * Classe implémentant la fonction full load pour les
 * attributes types.
 */
public class GTPAttributeTypeFullLoaded extends GTPAttributeTypeAbstractState {
	
	/**
	 * Constructeur.
	 * @param attributeType Attribute type lié
	 */
	protected GTPAttributeTypeFullLoaded(GTPAttributeType attributeType) {
		super(attributeType);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public boolean isFullLoaded() {
		// Once in this state, the getter hooks inherited from the base class do nothing.
		return true;
	}

}
