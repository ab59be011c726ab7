/*
 * Pairs a display name with a target object. The GenericNode constructor takes that node's
 * toString as the name, and toString returns the name.
 */
package net.torlatix.ifc.guiclient;

import net.torlatix.ifc.client.GenericNode;

public class LinkNode {
	private Object o;
	private String n;

	/** Link node class
	 */
	public LinkNode(GenericNode gn){
		this(gn.toString(), gn);
	}
	
	public LinkNode(String name, Object obj) {
		this.n = name;
		this.o = obj;
	}

	public String getLinkName(){
		return n;
	}
	
	public Object getTargetObject(){
		return o;
	}
	
	public String toString(){
		return getLinkName();
	}
}
