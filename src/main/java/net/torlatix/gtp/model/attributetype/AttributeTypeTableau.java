/*
 * Table attribute type; it differs from its parent only in that isTableau returns true.
 */
package net.torlatix.gtp.model.attributetype;

public class AttributeTypeTableau extends AttributeType
{
 	public AttributeTypeTableau(String id, String type){
		super(id, null, type);
	}

 	public AttributeTypeTableau(String type){
		super(null, type);
	}

	public boolean isTableau(){
		return true;
	}
}
