/*
 * Groups the quick-search paths that end at one object id, orders objects by that id, and tears
 * down its paths on destroy.
 */
package net.torlatix.shared.utils.quicksearch;

import java.util.Collection;

public class QuickSearchObject extends SimpleProperty implements Comparable<QuickSearchObject> {

	private static final long serialVersionUID = 720609070704889740L;
	
	private String objId;
	private Collection<QuickSearchPath> paths;

	public QuickSearchObject() {
		super();
	}

	public QuickSearchObject(String objId) {
		super();
		this.objId = objId;
	}

	public String getObjId() {
		return objId;
	}

	public Collection<QuickSearchPath> getPaths() {
		return paths;
	}
	
	public void setPaths(Collection<QuickSearchPath> paths) {
		this.paths = paths;
	}

	@Override
	public void destroy() {
		if(paths != null) {
			for(QuickSearchPath p : paths) {
				p.destroy();
			}
			paths.clear();
			paths = null;
		}
		// toString depends on objId being null here to print destroyed object.
		objId = null;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append('[');
		if(objId != null) {
			sb.append("objId=");
			sb.append(objId);
			if(paths != null) {
				sb.append("; paths size=");
				sb.append(paths.size());
			}
		} else {
			sb.append("destroyed object");
		}
		sb.append(']');
		return sb.toString();
	}

	@Override
	public int compareTo(QuickSearchObject o) {
		// A null other sorts before this one; a null objId on either side throws, and destroyed
		// objects have one.
		if(o == null) return 1;
		else return (this.getObjId().compareTo(o.getObjId()));
	}
}
