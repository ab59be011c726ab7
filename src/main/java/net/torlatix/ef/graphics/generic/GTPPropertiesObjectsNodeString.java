/*
 * Node for any unrecognised element, wrapping the element name as a String object with no actions,
 * cardinality or flags.
 */
package net.torlatix.ef.graphics.generic;

public class GTPPropertiesObjectsNodeString extends GTPPropertiesObjectsNode
{

	protected GTPPropertiesObjectsNodeString(String attNameValue, GTPPropertiesObjects gtpPropertiesObjects, String sObj)
	{
		super(attNameValue, gtpPropertiesObjects, null);
		setObject(sObj);
	}

	@Override
	public String getObject()
	{
		return (String) object;
	}
}
