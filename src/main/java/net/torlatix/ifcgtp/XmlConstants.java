/*
 * Attribute and element names of the node XML written by IfcModelToXml and read by XmlToIfcModel.
 */
package net.torlatix.ifcgtp;

public interface XmlConstants {
    public static final String IFC_NAME        = "i";
    public static final String NODE_TYPE       = "tn";
    public static final String ATTRIBUTE       = "a";
    public static final String ATTRIBUTE_TYPE  = "t";
    public static final String ATTRIBUTE_VALUE = "v";
}
