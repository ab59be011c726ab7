/*
 * Rebuilds a GenericNode tree from the XML layout written by IfcModelToXml. Each public method
 * parses a string with NanoXML and hands the root to a recursive xacto. One xacto fills a node the
 * caller supplies, and the other creates the root itself. In both, an "a" child becomes the node's
 * attributes and every other child becomes a child node, built the same way.
 */
package net.torlatix.ifcgtp;

import java.util.Enumeration;
import java.util.Vector;

import nanoxml.XMLElement;

import net.torlatix.ifc.client.Attribute;
import net.torlatix.ifc.client.GenericNode;

public class XmlToIfcModel implements XmlConstants {
    /**
     * Fills gn in place and returns it. Child nodes start as GenericNode(null,null) and are then
     * filled by this same method.
     */
    private static GenericNode xacto(GenericNode gn, XMLElement element){
        gn.setName(element.getName());
        gn.setType(element.getStringAttribute(NODE_TYPE));
        gn.setNameIfc(element.getStringAttribute(IFC_NAME));

        Enumeration<?> e = element.enumerateChildren();
        while( e.hasMoreElements() ){
            // Reusing element does not disturb the walk, because the enumeration was taken before
            // the loop.
            element = (XMLElement)e.nextElement();

            String name = element.getName();
            if( ATTRIBUTE.equals(name) ){
                Vector<?> v = element.getChildren();
      
                for (int i = 0; i < v.size(); ++i){
                    element = (XMLElement)v.get(i);

                    // For example, <Name t="STRING" v="A"/> gives an attribute named Name with
                    // type "STRING" and value "A". A missing t or v passes null.
                    Attribute att = new Attribute(element.getName(),
                                                  element.getStringAttribute(ATTRIBUTE_TYPE),
                                                  element.getStringAttribute(ATTRIBUTE_VALUE));
                    gn.addAttribute(att);
                }
                continue;
            }

            GenericNode gnTmp = xacto( new GenericNode(null,null), element);
            gn.addChild(gnTmp);
        }

        return gn;
    }

    private static GenericNode xacto(XMLElement element){
        GenericNode gn = new GenericNode(element.getName(),
                                         element.getStringAttribute(NODE_TYPE),
                                         element.getStringAttribute(IFC_NAME));

        Enumeration<?> e = element.enumerateChildren();
        while( e.hasMoreElements() ){
            element = (XMLElement)e.nextElement();

            String name = element.getName();
            if( ATTRIBUTE.equals(name) ){
                Vector<?> v = element.getChildren();
      
                for (int i = 0; i < v.size(); ++i){
                    element = (XMLElement)v.get(i);

                    Attribute att = new Attribute(element.getName(),
                                                  element.getStringAttribute(ATTRIBUTE_TYPE),
                                                  element.getStringAttribute(ATTRIBUTE_VALUE));
                    gn.addAttribute(att);
                }
                continue;
            }

            GenericNode gnTmp = xacto(element);
            gn.addChild(gnTmp);
        }

        return gn;
    }

    /**
     * A null gn returns null before any parsing.
     */
    public static GenericNode xmlAttComplexToObject(GenericNode gn, String s){
        if( gn == null )
            return null;

        XMLElement elt = new XMLElement();
        elt.parseString(s);

        gn = xacto(gn,elt);

        return gn;
    }

    public static GenericNode xmlAttComplexToObject(String s){
        XMLElement elt = new XMLElement();
        elt.parseString(s);

        GenericNode gn = xacto(elt);

        return gn;
    }
}
