package net.torlatix.ifc.guiclient;

import net.torlatix.ifc.IfcConstants;
import net.torlatix.shared.lang.Resources;

/** Grouping node displayed in the IFC tree<p>
 * Its type selects which shared information it stands for
 */
public class DisplayNode implements IfcConstants{

	/**
	 * Stays -1 only until the constructor runs; the constructor always overwrites it.
	 */
	private int type = -1;
	
	public DisplayNode(int type){
		this.type = type;
	}
	
	public int getType(){
		return this.type;
	}

	/**
	 * Only types 4 to 9 have a label; any other type gives null.
	 */
	public String toString(){
		switch(type){
		case 4: return Resources.getString("DisplayNode.Properties");
		case 5: return Resources.getString("DisplayNode.SharedInformation");
		case 6: return Resources.getString("DisplayNode.Boundary");
		case 7: return Resources.getString("DisplayNode.Connections");
		case 8: return Resources.getString("DisplayNode.Assigns");
		case 9: return Resources.getString("DisplayNode.Associates");
		}
		return null;
	}
}
