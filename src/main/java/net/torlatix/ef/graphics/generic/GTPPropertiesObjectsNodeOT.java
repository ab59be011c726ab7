/*
 * Node for an ObjectType element, holding the looked-up object type and flags for whether it is
 * content and whether it may have several parents. The superclass constructor stores the
 * configuration before setObject runs, so a null type is logged with the file name.
 */
package net.torlatix.ef.graphics.generic;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

public class GTPPropertiesObjectsNodeOT extends GTPPropertiesObjectsNode
{
	private boolean isContent;
	private boolean multipleParent;

	protected GTPPropertiesObjectsNodeOT(String attNameValue, GTPPropertiesObjects gtpPropertiesObjects, IGTPObjectType gtpObjectType,
			String actions, String cardinality, boolean isContent, boolean multipleParent)
	{
		super(attNameValue, gtpPropertiesObjects, actions);
		setObject(gtpObjectType);
		setCardinality(cardinality);
		setContent(isContent);
		setMultipleParent(multipleParent);
	}

	/**
	 * Narrows the return type to the object type stored by the constructor, which may be null.
	 */
	@Override
	public IGTPObjectType getObject()
	{
		return (IGTPObjectType) object;
	}

	public boolean isContent()
	{
		return isContent;
	}

	public boolean isMultipleParent()
	{
		return multipleParent;
	}

	protected void setContent(boolean isContent)
	{
		this.isContent = isContent;
	}

	protected void setMultipleParent(boolean multipleParent)
	{
		this.multipleParent = multipleParent;
	}
}
