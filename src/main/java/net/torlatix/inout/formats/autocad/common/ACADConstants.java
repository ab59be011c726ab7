/*
 * Holds one shared numeric constant, a precision value of 1e-10.
 */
package net.torlatix.inout.formats.autocad.common;

public class ACADConstants
{
	public static final double PRECISION = 0.0000000001;

}
