/*
 * A Swing menu item that carries up to two arbitrary payload objects, a leaf and a parent, so a
 * click handler can recover from the event source what the item acts on. Both default to null, and
 * the popups shown here set only the leaf.
 */
package net.torlatix.gtp2.graphics.views.popupfactory.popupitems;

import javax.swing.JMenuItem;

public class A3DGtpMenuItem extends JMenuItem {

	private static final long serialVersionUID = 573314622261677072L;
	
	private Object leafObject = null;
	private Object parentObject = null;
	
	public A3DGtpMenuItem() {
		super();
	}

    public A3DGtpMenuItem(String name) {
        super(name);
    }

    public A3DGtpMenuItem(Object leafObject) {
        super();
        this.leafObject = leafObject;
    }
    
    public A3DGtpMenuItem(Object parentObject, Object leafObject) {
    	super();
    	this.leafObject = leafObject;
    	this.parentObject = parentObject;
    }

	public Object getLeafObject() {
		return leafObject;
	}

	public void setLeafObject(Object leafObject) {
		this.leafObject = leafObject;
	}

	public Object getParentObject() {
		return parentObject;
	}

	public void setParentObject(Object parentObject) {
		this.parentObject = parentObject;
	}
    
}
