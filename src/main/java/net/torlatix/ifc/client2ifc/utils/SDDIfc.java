package net.torlatix.ifc.client2ifc.utils;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The objects of the IFC file being exported, by id, in the order they were added.
 */
public class SDDIfc {

	private Map<String, IfcObject> ifcObjects = new LinkedHashMap<String, IfcObject>();

	public void addIfc(String id, IfcObject obj) {
		ifcObjects.put(id, obj);
	}

	public IfcObject getIfc(String id) {
		return ifcObjects.get(id);
	}

	public Enumeration<IfcObject> elements() {
		return Collections.enumeration(ifcObjects.values());
	}

	public int size() {
		return ifcObjects.size();
	}

	public void flush() {
		for (IfcObject o : ifcObjects.values())
			if (o.getAttributes() != null)
				o.getAttributes().flush();
		ifcObjects.clear();
	}
}
