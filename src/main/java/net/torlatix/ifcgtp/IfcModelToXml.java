/*
 * Serializes a GenericNode tree depth first into one XML string. Each node becomes an element
 * named after the node, with its IFC name in "i" and its type in "tn", then an optional "a" block
 * holding one element per attribute, then its children's elements. XmlToIfcModel reads this same
 * layout back, using the names kept in XmlConstants.
 */
package net.torlatix.ifcgtp;

import java.util.Vector;

import net.torlatix.ifc.client.Attribute;
import net.torlatix.ifc.client.GenericNode;

public class IfcModelToXml implements XmlConstants {
    public static String objectToXml(GenericNode gn){
        String        value = null;
        StringBuffer  sb = null;

        if( gn == null )
            return null;

        sb = new StringBuffer(100);

        sb.append("<");
        sb.append(gn.getName());
        sb.append(" i=\"");
        sb.append(gn.getNameIfc());
        sb.append('"');
        sb.append(" tn=\"");
        sb.append(gn.getType());
        sb.append("\">");

        Vector<?> v = gn.getAttributes();

        if( v != null ){
            sb.append("<a>");
            int size = v.size();

            for ( int i = 0; i < size; i++ ){
                Attribute att = (Attribute)v.get(i);

                sb.append('<');
                sb.append(att.getName());
                sb.append(" t=\"");
                sb.append(att.getType());
                sb.append("\" v=\"");


                value = (String)(att.getValue());
                // & is replaced first so the entities added by the next two replacements are not
                // escaped again. For example, A&B becomes A&amp;B. The value must be a non-null
                // String, since it is cast and then used.
                value = value.replaceAll("&", "&amp;");
                value = value.replaceAll("<", "&lt;");
                value = value.replaceAll("\"", "&quot;");

                sb.append(value);
                sb.append("\"/>");
            }

            sb.append("</a>");
        }

        v = gn.getChilds();

        if( v != null ){
            int size = v.size();

            for ( int i = 0; i < size; i++ ){
                GenericNode gnTmp = (GenericNode)v.get(i);
                if( gnTmp != null )
                    sb.append(objectToXml(gnTmp));
            }
        }

        sb.append("</");
        sb.append(gn.getName());
        sb.append('>');

        return sb.toString();
    }

}
