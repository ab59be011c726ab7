/*
 * Describes a relation template: its id, an alternate id and a French name, the object template on
 * the containing side and the list of object templates on the contained side.
 * GtpRelTemplateDatas.getGtpRelTemplate creates one instance per id, and GtpRel uses that id as
 * the first part of the keys it builds to index relations.
 */
package net.torlatix.shared.data;

import java.util.ArrayList;
import java.util.List;

public class GtpRelTemplate {
	
	private String relTemplateNumId;
	private String relTemplateA3dNumId;
	private String relTemplateNameFr;
	private GtpObjTemplate conteneur;
	/**
	 * This is a list, not a set, so adding the same object template twice keeps both entries.
	 */
	private List<GtpObjTemplate> contenus;

	/**
	 * Only the id and an empty contained list are set here; the other fields stay null until their
	 * setters run.
	 */
	public GtpRelTemplate(String relTemplateNumId) {
		this.relTemplateNumId = relTemplateNumId;
		this.contenus = new ArrayList<>();
	}
		

	@Override
	protected void finalize() throws Throwable {
		this.relTemplateNumId = null;
		this.relTemplateA3dNumId = null;
		this.relTemplateNameFr = null;
		this.conteneur = null;
		
		if (this.contenus != null) {
			this.contenus.clear();
		}
		this.contenus = null;
		super.finalize();
	}



	public String getRelTemplateA3dNumId() {
		return relTemplateA3dNumId;
	}


	public void setRelTemplateA3dNumId(String relTemplateA3dNumId) {
		this.relTemplateA3dNumId = relTemplateA3dNumId;
	}


	public GtpObjTemplate getConteneur() {
		return conteneur;
	}


	public void setConteneur(GtpObjTemplate conteneur) {
		this.conteneur = conteneur;
	}


	public String getRelTemplateNumId() {
		return relTemplateNumId;
	}


	/**
	 * Returns the live list, so callers can read or change the contained templates directly.
	 */
	public List<GtpObjTemplate> getContenus() {
		return contenus;
	}

	public void addContenu(GtpObjTemplate contenu) {
		this.contenus.add(contenu);
	}


	public String getRelTemplateNameFr() {
		return relTemplateNameFr;
	}


	public void setRelTemplateNameFr(String relTemplateNameFr) {
		this.relTemplateNameFr = relTemplateNameFr;
	}
	
}
