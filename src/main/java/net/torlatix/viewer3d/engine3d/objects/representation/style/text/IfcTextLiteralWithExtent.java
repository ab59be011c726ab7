package net.torlatix.viewer3d.engine3d.objects.representation.style.text;

import net.torlatix.ifc.client.GenericNode;

/**
 * Texte d'annotation pose dans une zone ; il se comporte comme IfcTextLiteral.
 */
public class IfcTextLiteralWithExtent extends IfcTextLiteral
{
	public IfcTextLiteralWithExtent(GenericNode gnText, String name, String gid, Object canv, int id)
	{
		// No extent attribute is read; only the fields of IfcTextLiteral are set.
		super(gnText, name, gid, canv, id);
	}
}
