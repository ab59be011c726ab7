/*
 * Multiple-choice list attribute type; all behaviour comes from AttributeTypeListeChoix.
 */
package net.torlatix.gtp.model.attributetype;

public class AttributeTypeChoixMultiple extends AttributeTypeListeChoix
{
	public AttributeTypeChoixMultiple(String type){
		super(type);
	}
}
