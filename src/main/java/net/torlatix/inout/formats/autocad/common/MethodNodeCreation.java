/*
 * Defines the string keys that name the ways a node can be created. Several constant names differ
 * from their values: FILEPATHGEN holds "FILEPATH" and GEOMMETHOD1 holds "GEOMCONTOUR2D". Any
 * comparison therefore has to use the value, not the field name.
 */
package net.torlatix.inout.formats.autocad.common;

public class MethodNodeCreation
{
	public static final String NIVEAUSURF = "NIVEAUSURF";
	public static final String NIVEAUALONE = "NIVEAUALONE";
	public static final String PIECEBLOCATT = "PIECEBLOCATT";
	public static final String PIECETEXT = "PIECETEXT";
	public static final String PIECEATT = "PIECEATT";
	public static final String PIECEATTDEF = "PIECEATTDEF";
	public static final String PIECETEXT2D = "PIECETEXT2D";
	public static final String PIECETEXT3D = "PIECETEXT3D";
	public static final String PIECETEXTNODE2D = "PIECETEXTNODE2D";
	public static final String PIECETEXTNODE3D = "PIECETEXTNODE3D";
	public static final String FILEPATHGEN = "FILEPATH";
	public static final String GEOMMETHOD1 = "GEOMCONTOUR2D";
	public static final String EQUIP1 = "EQUIP1";

}
