/*
 * One step of a quick-search path: an object id plus the relation template id that led to it,
 * where a missing template id marks a root node.
 */
package net.torlatix.shared.utils.quicksearch;

public class QuickSearchNode extends SimpleProperty {

	private static final long serialVersionUID = 8420063792992535432L;

	private String objNumId;				// identifiant de l'objet
	private String relTemplateNumId;		// identifiant du relationtemplate

	public QuickSearchNode() {
		super();
	}

	public String getObjNumId() {
		return objNumId;
	}

	public String getRelTemplateNumId() {
		return relTemplateNumId;
	}

	public void setObjNumId(String objNumId) {
		this.objNumId = objNumId;
	}

	public void setRelTemplateNumId(String relTemplateNumId) {
		this.relTemplateNumId = relTemplateNumId;
	}

	public boolean isChild() {
		return !isRoot();
	}

	public boolean isRoot() {
		// Null and empty both count as root, so a node parsed without the '-' separator is a root.
		return relTemplateNumId == null || relTemplateNumId.isEmpty();
	}

	@Override
	public void destroy() {
		objNumId = null;
		relTemplateNumId = null;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		
		// Roots leave out the rt part, which gives [obj=7194] against [rt=6611, obj=1367].
		if(isChild()) {
			sb.append("rt=");
			sb.append(relTemplateNumId);
			sb.append(", ");
		}
		
		sb.append("obj=");
		sb.append(objNumId);
		sb.append("]");
		return sb.toString();
	}

}
