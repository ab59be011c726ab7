package net.torlatix.shared.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Stockage des objets GTP <i>relation template</i> lorsqu'on interroge
 * la source de données.
 * 
 */
public class GtpRelTemplateDatas {
	

	private Map<String, GtpRelTemplate> gtpRelTemplateMap;
	
	/**
	 * Built eagerly here, yet clear() can still set the map back to null, hence the check in the
	 * getter.
	 */
	protected GtpRelTemplateDatas() {
		this.gtpRelTemplateMap = new HashMap<String, GtpRelTemplate>();
	}
	
	@Override
	protected void finalize() throws Throwable {
		this.clear();
		super.finalize();
	}


	/**
	 * Renvoi (et met en cache si non présent préalable) l'objet GTP <i>relation template</i>
	 * correspondant {@code relTemplateNumId}.
	 * @param relTemplateNumId
	 * @return
	 */
	public GtpRelTemplate getGtpRelTemplate(String relTemplateNumId) {
		// le cache a pu être vidé par clear()
		if (this.gtpRelTemplateMap == null) {
			this.gtpRelTemplateMap = new HashMap<String, GtpRelTemplate>();
		}
		// Get-or-create: each id maps to a single shared instance until clear().
		GtpRelTemplate gtpRelTemplate = this.gtpRelTemplateMap.get(relTemplateNumId);
		if (gtpRelTemplate == null) {
			gtpRelTemplate = new GtpRelTemplate(relTemplateNumId);
			this.gtpRelTemplateMap.put(relTemplateNumId, gtpRelTemplate);
		}
		
		return gtpRelTemplate;
	}
	
	/**
	 * Efface toutes les informations de la mémoire cache.
	 */
	public void clear() {
		// After clear(), previously returned templates stay valid but are no longer cached, so a
		// later lookup creates a new instance.
		if (this.gtpRelTemplateMap != null) {
			this.gtpRelTemplateMap.clear();
			this.gtpRelTemplateMap = null;
		}
	}


}
