/*
 * Builds a lookup of Unite objects keyed by type from the Unite children of a node, ignoring any
 * other children.
 */
package net.torlatix.viewer3d.ifc3d.ressource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import net.torlatix.ifc.client.GenericNode;

public class Unites {
	private HashMap<String, Unite> unitesMap;

  public Unites(GenericNode unites) {
  	unitesMap = new HashMap<String, Unite>();
  	
  	Vector<?> listUnite = unites.getChilds();
  	for (int i=0; i<listUnite.size(); i++) {
  		GenericNode gn = (GenericNode)listUnite.get(i);
  		if (gn.getName().equals("Unite")) {
  			Unite unite = new Unite(gn.getAttribute(0).getValue().toString(),
  					                    gn.getAttribute(1).getValue().toString(),
  					                    gn.getAttribute(2).getValue().toString());
  			
  		  // Because the map is keyed by type, a later unit of the same type replaces an earlier
  		  // one, and getUnite returns null for an absent type.
  		  unitesMap.put(unite.getType(), unite);
  		}
  	}
  }
  
  public Unite getUnite(String type) { return unitesMap.get(type); }
  
  @Override
  public String toString() {
  	String s = "";
  	Iterator<Unite> it = unitesMap.values().iterator();
  	while (it.hasNext()) s += it.next().toString() + "\n";
  	return s;
  }
}
