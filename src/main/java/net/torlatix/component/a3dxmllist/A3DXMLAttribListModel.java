/*
 * A list model that keeps only A3DXMLTreeNode entries. DOM elements passed to addElement or
 * insertElementAt are wrapped in a node built with the configured attribute name. Existing nodes
 * are stored as they are, and any other object is dropped without notice.
 */
package net.torlatix.component.a3dxmllist;

import javax.swing.DefaultListModel;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class A3DXMLAttribListModel extends DefaultListModel{

    private static final long serialVersionUID = 7692243474846871903L;
    
    /**
     * This is the attribute name given to every node the model wraps.
     */
    private String attElmt;
    
    public A3DXMLAttribListModel(){
	this("name");
    }
    
    public A3DXMLAttribListModel(String attElmt){
	this.attElmt = attElmt;
    }

    @Override
    protected void finalize() throws Throwable {
	this.attElmt = null;
	super.finalize();
    }

    public void insertElementAt(Object obj, int index) {
        
        // A Node that is not an Element passes this test but then fails the cast with
        // ClassCastException.
        if (obj instanceof Element || obj instanceof Node){
            
            super.insertElementAt(new A3DXMLTreeNode((Element) obj,this.attElmt), index);
        }else{
            if (obj instanceof A3DXMLTreeNode) {
                
                super.insertElementAt(obj, index);
            }
        } 
    }
    
    public void addElement(Object obj){
	if (obj instanceof Element || obj instanceof Node){
            
            super.addElement(new A3DXMLTreeNode((Element) obj,this.attElmt));
        }else{
            if (obj instanceof A3DXMLTreeNode) {
                
                super.addElement(obj);
            }
        } 
    }
}
