/*
 * Builds a composite curve from a GenericNode: an Intersect flag and, in child order, one
 * CompositeCurveSegment for each child named "CompositeCurveSegment" under the Segments node. The
 * list is handed out and replaced as is, and toString prints one line per segment.
 */
package net.torlatix.viewer3d.ifc3d.ressource.util;

import java.util.ArrayList;
import java.util.Vector;

import net.torlatix.ifc.client.GenericNode;

public class CompositeCurve {
	private ArrayList<CompositeCurveSegment> composedCurvedSegment;
	private boolean intersect;
	
	public CompositeCurve(GenericNode gn){
		
		String inter = gn.searchAttributeValue("Intersect");
		// Only the exact text "T" sets the flag, so "F", a lowercase "t" or any other value leaves
		// it false.
		if(inter.equals("T")){
			intersect = true;
		} else {
			intersect = false;
		}
		
		gn = gn.searchChild("Segments");
		Vector<?> v = gn.getChilds();
		composedCurvedSegment = new ArrayList<CompositeCurveSegment>();
		for(int i=0;i<v.size();i++){
			GenericNode gntemp = gn.getChild(i);
			
			// Children with other names are skipped. A Segments node with three children, one of
			// them differently named, yields two segments.
			if(gntemp.getName().equals("CompositeCurveSegment")){
				composedCurvedSegment.add(new CompositeCurveSegment(gntemp));
			}
		}
		
	}

	public ArrayList<CompositeCurveSegment> getComposedCurvedSegment() {
		return composedCurvedSegment;
	}

	public boolean isIntersect() {
		return intersect;
	}

	public void setComposedCurvedSegment(
			ArrayList<CompositeCurveSegment> composedCurvedSegment) {
		this.composedCurvedSegment = composedCurvedSegment;
	}

	public void setIntersect(final boolean intersect) {
		this.intersect = intersect;
	}
	
	public String toString(){
		String st = "intersection: "+ intersect +" \nlistCompoCurvedSeg: ";
		for (int i=0;i<composedCurvedSegment.size();i++){
			st = st + "\n       --> " + composedCurvedSegment.get(i).toString();
		}
		return st+"\n";
	}
	
	
	
}
