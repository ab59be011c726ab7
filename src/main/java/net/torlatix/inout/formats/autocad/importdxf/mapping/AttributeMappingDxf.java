/*
 * Attribute mapping that also reads a "calque" value from its XML node before the common attribute
 * loading runs.
 */
package net.torlatix.inout.formats.autocad.importdxf.mapping;

import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.mapping.AttributeMapping;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

public class AttributeMappingDxf extends AttributeMapping
{
	protected String calque;

	public AttributeMappingDxf(ManagerLog log)
	{
		super(log);
	}

	public String getCalque()
	{
		return this.calque;
	}


	@Override
	public boolean loadAttribute(Node node, String localisationPere)
	{
		// Read before delegating; the result of super, which ObjectMappingDxf treats as the is-ID
		// flag, is returned unchanged.
		calque = A3DXMLUtils.tryToGetAttributeValue(node, "calque").trim();

		boolean res = super.loadAttribute(node, localisationPere);

		return res;
	}
}
