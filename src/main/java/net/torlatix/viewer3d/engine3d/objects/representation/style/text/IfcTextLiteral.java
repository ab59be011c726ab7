/*
 * Holds the text of an annotation item. The constructor sets its name, canvas and id, and keeps
 * the Literal attribute as read.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.style.text;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.viewer3d.engine3d.objects.representation.geometric.IfcGeometricRepresentationItem;

/**
 * Texte d'annotation (attribut Literal). Il n'a ni maillage ni trace 2D.
 */
public class IfcTextLiteral extends IfcGeometricRepresentationItem
{
	protected String literal;

	public IfcTextLiteral(GenericNode gnText, String name, String gid, Object canv, int id)
	{
		super(gnText);
		// For example, name "Wall" and gid "12" give "Wall_TextLiteral_12".
		this.name = name+"_"+"TextLiteral"+"_"+gid;
		this.setCanvas(canv);
		this.id = id;
		literal = gnText.searchAttributeValue("Literal");
	}
}
