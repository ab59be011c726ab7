/*
 * Shared lowercase file-extension strings, without a leading dot, for the controller package.
 */
package net.torlatix.jme_engine.jmecontroller;

public class A3DFileExtension {
    public static final String XML = "xml";
    public static final String IFC = "ifc";
    public static final String DWG = "dwg";
    public static final String DGN = "dgn";
    public static final String DXF = "dxf";
}
