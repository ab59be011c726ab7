/*
 * Holds shared string constants for three drawing-file extensions and two integer codes named for
 * the polyline and polygon methods.
 */
package net.torlatix.common;

public class OdaConstants
{
	public static final String DWG		= "dwg";
	public static final String DXF		= "dxf";
	public static final String DGN		= "dgn";

	public static final int POLYLINE_METHOD	= 1;
	public static final int POLYGON_METHOD	= 2;
}
