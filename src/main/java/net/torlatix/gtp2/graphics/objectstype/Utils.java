/*
 * Finds the object behind an XML node: every overload ends in the Element version, which reads the
 * "id" user data as a container and returns its matched object, or null when none is set.
 */
package net.torlatix.gtp2.graphics.objectstype;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Utils {
    public Utils() {
        super();
    }
    
    public static Object getUserData(Element node) {
        Object res = null;
        ObjGenericItemObsCont ctn = (ObjGenericItemObsCont)node.getUserData("id");
        if(ctn != null) {
            res = ctn.getMatchedObject();
        }
        return res;
    }
    
    public static Object getUserData(Node node) {
        // A plain cast, so a Node that is not an Element throws ClassCastException.
        return getUserData((Element)node);
    }
    
    public static Object getUserData(A3DXMLTreeNode node) {
        return getUserData(node.getElement());
    }
}
