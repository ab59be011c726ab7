/*
 * String keys for a property set name and its room area, perimeter and height entries.
 */
package net.torlatix.ifc.report.archicad;

public interface ArchicadConstants {

	final public static String ARCHICAD_PROPERTY = "Graphisoft AC";
	final public static String ROOM_AREA = "ROOM AREA";
	final public static String ROOM_PERIM = "ROOM PERIM";
	final public static String ROOM_HEIGHT = "ROOM HEIGHT";

}
