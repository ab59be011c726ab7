/*
 * Enumeration list attribute type; all behaviour comes from AttributeTypeListeChoix.
 */
package net.torlatix.gtp.model.attributetype;

public class AttributeTypeEnumeration extends AttributeTypeListeChoix
{
 	public AttributeTypeEnumeration(String type){
		super(type);
	}
}
