package net.torlatix.shared.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Stockage des objets GTP template lorsqu'on interroge
 * la source de données.
 * 
 */
public class GtpObjTemplateDatas {

	
	/**
	 * Created lazily by the getter and set back to null by clear(), so read it only through
	 * getGtpObjTemplateMap().
	 */
	private Map<String, GtpObjTemplate> gtpObjTemplateMap;
	
	protected GtpObjTemplateDatas() {}
	
	public Map<String, GtpObjTemplate> getGtpObjTemplateMap() {
		if (this.gtpObjTemplateMap == null) {
			this.gtpObjTemplateMap = new HashMap<>();
		}
		return this.gtpObjTemplateMap;
	}
	
	
	
	@Override
	protected void finalize() throws Throwable {
		this.clear();
		super.finalize();
	}



	/**
	 * Renvoi l'objet GTP du template d'objet {@code objTemplateNumId}.
	 * Si celui-ci n'existe pas, il est créé, mis dans le cache et renvoyé.
	 * @param objTemplateNumId
	 * @return
	 */
	public GtpObjTemplate getObjTemplate(String objTemplateNumId) {
		// Get-or-create: repeated calls with the same id always return the same instance, so every
		// holder of a template shares its state.
		GtpObjTemplate gtpObjTemplate = this.getGtpObjTemplateMap().get(objTemplateNumId);
		if (gtpObjTemplate == null) {
			gtpObjTemplate = new GtpObjTemplate(objTemplateNumId);
			this.getGtpObjTemplateMap().put(objTemplateNumId, gtpObjTemplate);
		}
		return gtpObjTemplate;
	}
	
	/**
	 * Efface toutes les informations de la mémoire cache.
	 */
	public void clear() {
		// The null check makes clear() safe to call twice; the next getter call rebuilds an empty
		// map.
		if (this.gtpObjTemplateMap != null) {
			this.gtpObjTemplateMap.clear();
			this.gtpObjTemplateMap = null;
		}
	}


}
