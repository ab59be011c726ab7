/*
 * Empty subtype of IfcTypeProduct; it inherits every default unchanged.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.type;

public class IfcElementType extends IfcTypeProduct
{

}
