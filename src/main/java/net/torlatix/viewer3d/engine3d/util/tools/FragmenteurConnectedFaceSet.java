/*
 * Declares a class in this package that has no members at all.
 */
package net.torlatix.viewer3d.engine3d.util.tools;

public class FragmenteurConnectedFaceSet 
{
 
}
