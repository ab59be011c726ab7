/*
 * Empty root of the type hierarchy, declaring no state or behavior.
 */
package net.torlatix.viewer3d.engine3d.objects.representation.type;

public class IfcTypeObject
{


}
