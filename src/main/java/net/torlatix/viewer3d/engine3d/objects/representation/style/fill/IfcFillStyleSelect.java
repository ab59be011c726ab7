package net.torlatix.viewer3d.engine3d.objects.representation.style.fill;

/**
 * This interface regroups the fill style classes, such as:  <br>
 * - IfcFillAreaStyleHatching, IfcColourRgb<br>
 */

public interface IfcFillStyleSelect
{
}
