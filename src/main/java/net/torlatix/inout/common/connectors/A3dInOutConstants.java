/*
 * Shared constants: the reflective factory method name and the format type keys used as the type
 * of the supported import and export format enums.
 */
package net.torlatix.inout.common.connectors;

import java.io.File;

public class A3dInOutConstants {

    public static final String GETINSTANCE = "getInstance";

    // Used for import and export
    public static final String FILE_FORMAT = "fileformat";
    public static final String IFC = "ifc";
    public static final String LDAP = "ldap";
    public static final String XML = "xml";
    public static final String ENUM_XML = "enum_xml";
    public static final String NOMENCLATURE = "nom";
    public static final String DWG = "dwg";
    public static final String DWGLIB = "dwglib";
    public static final String DXF = "dxf";
	public static final String DGN ="dgn";
	/**
	 * Relative path built with the platform separator, for example conf/log4j.xml on Unix.
	 */
	public static final String DEFAULT_LOG4J ="conf"+File.separator+"log4j.xml";

}
