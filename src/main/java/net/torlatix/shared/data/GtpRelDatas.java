package net.torlatix.shared.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stockage des objets GTP <i>relation</i> lorsqu'on interroge
 * la source de données.
 * 
 */
public class GtpRelDatas {

	/**
	 * Each map is created on first use by its getter and dropped by clear(); access them through
	 * the getters only.
	 */
	private Map<String, GtpRel> gtpRelMap;
	
	/**
	 * clé = rt+conteneur<br/>
	 * value = object gtpRel
	 */
	private Map<String, GtpRel> gtpRelByRtAndConteneurMap;
	
	/**
	 * clé = rt+contenu<br/>
	 * value = List des gtpRel
	 */
	private Map<String, List<GtpRel>> gtpRelListByRtAndContenuMap;
	
	protected GtpRelDatas() {}
	
	@Override
	protected void finalize() throws Throwable {
		this.clear();
		super.finalize();
	}

	public Map<String, GtpRel> getGtpRelMap() {
		if (this.gtpRelMap == null) {
			this.gtpRelMap = new HashMap<>();
		}
		return this.gtpRelMap;
	}
	
	public Map<String, GtpRel> getGtpRelByRtAndConteneurMap() {		
		if (this.gtpRelByRtAndConteneurMap == null) {
			this.gtpRelByRtAndConteneurMap = new HashMap<>();
		}
		return this.gtpRelByRtAndConteneurMap;
	}
	
	public Map<String, List<GtpRel>> getGtpRelListByRtAndContenuMap() {
		if (this.gtpRelListByRtAndContenuMap == null) {
			this.gtpRelListByRtAndContenuMap = new HashMap<>();
		}
		return this.gtpRelListByRtAndContenuMap;
	}
	
	/**
	 * Get-or-create by id; the new relation keeps this registry so that its setters can fill the
	 * two indexes.
	 */
	public GtpRel getGtpRel(String relNumId) {
		GtpRel gtpRel =  this.getGtpRelMap().get(relNumId);
		
		if (gtpRel == null) {
			gtpRel = new GtpRel(relNumId, this);
			this.getGtpRelMap().put(relNumId, gtpRel);
		}
		
		return gtpRel;
	}

	/**
	 * Renvoi la (ou les) relations templates {@code rtId} par rapport à l'objet GTP {@code gtpObj}.
	 * Le sens "0" va parent => enfant, sinon enfant => parent.
	 * @param rtId
	 * @param sens
	 * @param gtpObj
	 * @return
	 */
	public List<GtpRel> getGtpRel(String rtId, String sens, GtpObj gtpObj) {
		
		List<GtpRel> gtpRelList = null;
		
		// sens must not be null, or equals throws; any value other than "0" is read as child to
		// parent.
		if (sens.equals("0")) {
			// Returns null, not an empty list, when nothing matches; callers must check for null.
			GtpRel gtpRel = this.getGtpRelByRtAndConteneurMap().get(this.buildIdRtAndObj(rtId, gtpObj));
			
			if (gtpRel != null)  {
				gtpRelList = new ArrayList<>();
				gtpRelList.add(gtpRel);
			}
			return gtpRelList;
		} 
			
		// sens 1 (enfant => parent)
		return this.getGtpRelListByRtAndContenuMap().get(this.buildIdRtAndObj(rtId, gtpObj));
	}
	
	public void clear() {
		if (this.gtpRelMap != null) {
			this.gtpRelMap.clear();
			this.gtpRelMap = null;
		}
		
		if (this.gtpRelByRtAndConteneurMap != null) {
			this.gtpRelByRtAndConteneurMap.clear();
			this.gtpRelByRtAndConteneurMap = null;
		}
		
		if (this.gtpRelListByRtAndContenuMap != null) {
			this.gtpRelListByRtAndContenuMap.clear();
			this.gtpRelListByRtAndContenuMap = null;
		}
		
	}

	/**
	 * This must build the same key as GtpRel.buildIdRtAndObj, or lookups miss: the template id
	 * followed by the object id, joined with '_'.
	 */
	public String buildIdRtAndObj(String rtId, GtpObj gtpObj) {		
		StringBuilder idRtAndConteneur = new StringBuilder();
		idRtAndConteneur.append(rtId);
		idRtAndConteneur.append('_');
		idRtAndConteneur.append(gtpObj.getObjNumId());
		return idRtAndConteneur.toString();
	}
	
}
