/*
 * Holds a relation group template: its workspace id, its own id and French name, all fixed at
 * construction, plus the relation templates it groups, kept in a map keyed by each template's
 * relation template id.
 */
package net.torlatix.shared.data;

import java.util.HashMap;
import java.util.Map;

public class GtpRelGroupTemplate {
	
	private String workspaceNumId;
	private String relGroupTemplateNumId;
	private String relGroupTemplateNameFr;
	private Map<String, GtpRelTemplate> relTemplateMap;
	
	public GtpRelGroupTemplate(String workspaceNumId, String relGroupTemplateNumId, String relGroupTemplateNameFr) {
		this.workspaceNumId = workspaceNumId;
		this.relGroupTemplateNumId = relGroupTemplateNumId;
		this.relGroupTemplateNameFr = relGroupTemplateNameFr;
		this.relTemplateMap = new HashMap<String, GtpRelTemplate>();
	}
		
	/**
	 * Empties the map and drops every reference once the garbage collector finalizes the object.
	 */
	@Override
	protected void finalize() throws Throwable {
		this.workspaceNumId=null;
		this.relGroupTemplateNumId=null;
		this.relGroupTemplateNameFr=null;

		if (this.relTemplateMap != null) {
			this.relTemplateMap.clear();
		}
		this.relTemplateMap=null;
		
		super.finalize();
	}

	public String getWorkspaceNumId() {
		return workspaceNumId;
	}
	
	public String getRelGroupTemplateNumId() {
		return relGroupTemplateNumId;
	}

	public String getRelGroupTemplateNameFr() {
		return relGroupTemplateNameFr;
	}
	
	/**
	 * Returns the live map rather than a copy, so changes a caller makes show up in this group.
	 */
	public Map<String, GtpRelTemplate> getRelTemplateMap() {
		return relTemplateMap;
	}

	/**
	 * Keys by the template's own id, so adding a second template with the same id replaces the
	 * first; a null argument throws NullPointerException.
	 */
	public void putGtpRelTemplate(GtpRelTemplate gtpRelTemplate) {
		this.relTemplateMap.put(gtpRelTemplate.getRelTemplateNumId(), gtpRelTemplate);		
	}

}
