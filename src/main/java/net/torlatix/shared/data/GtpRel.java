package net.torlatix.shared.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Représente une relation GTP en mémoire
 * 
 */
public class GtpRel {

	
	/**
	 * Relations are indexed by the template id plus the object id, so the template must be set
	 * before setConteneur or addContenu.
	 */
	private String relNumId;
	private GtpRelTemplate gtpRelTemplate;
	private GtpObj conteneur;
	private List<GtpObj> contenus;
	private GtpRelDatas gtpRelDatas;
	
	public GtpRel(String relNumId, GtpRelDatas gtpRelDatas) {		
		this.relNumId = relNumId;
		this.contenus = new ArrayList<>();
		this.gtpRelDatas = gtpRelDatas;
	}
		
	@Override
	protected void finalize() throws Throwable {
		this.relNumId=null;
		this.gtpRelTemplate=null;
		this.conteneur=null;
		this.gtpRelDatas=null;
		if (this.contenus != null) {
			this.contenus.clear();
		}
		this.contenus=null;
		super.finalize();
	}

	public GtpRelTemplate getGtpRelTemplate() {
		return gtpRelTemplate;
	}

	public void setGtpRelTemplate(GtpRelTemplate gtpRelTemplate) {
		this.gtpRelTemplate = gtpRelTemplate;
	}

	public GtpObj getConteneur() {
		return conteneur;
	}

	/**
	 * Définit l'objet GTP conteneur de la relation tout en indexant 
	 * l'objet GTP conteneur dans le registre {@code gtpRelDatas}.
	 * @param conteneur
	 */
	public void setConteneur(GtpObj conteneur) {
		// If the template is not yet set, buildIdRtAndObj returns null and the relation is stored
		// under a null key in the HashMap.
		this.conteneur = conteneur;
		// One relation per template and container: a second relation with the same key replaces
		// the first in the index.
		this.gtpRelDatas.getGtpRelByRtAndConteneurMap().put(this.buildIdRtAndObj(conteneur), this);

	}

	public String getRelNumId() {
		return relNumId;
	}

	public List<GtpObj> getContenus() {
		return contenus;
	}

	/**
	 * Ajoute l'objet GTP {@code contenu} à la liste des 
	 * contenus de la relation tout en indexant {@code this}
	 * dans le registre {@code gtpRelDatas} de la source de 
	 * données.
	 * @param contenu
	 */
	public void addContenu(GtpObj contenu) {
		// The same object added twice is listed twice here and indexed twice under its key.
		this.contenus.add(contenu);
		
		// identifiant rt_id + contenu_id
		String idRtAndContenu = this.buildIdRtAndObj(contenu);
		
		// Unlike the container index, several relations can share a template and content, so each
		// key holds a list.
		List<GtpRel> gtpRelList = this.gtpRelDatas.getGtpRelListByRtAndContenuMap().get(idRtAndContenu);
		if (gtpRelList == null) {
			gtpRelList = new ArrayList<>();
			this.gtpRelDatas.getGtpRelListByRtAndContenuMap().put(idRtAndContenu, gtpRelList);
		}
		
		gtpRelList.add(this);
	}

	private String buildIdRtAndObj(GtpObj gtpObj) {
		// With no template there is no key to build; callers then index under null.
		if (this.gtpRelTemplate == null) {
			return null;
		} 
		
		// The ids are joined with a separator, so template "1" with object "23" ("1_23") and
		// template "12" with object "3" ("12_3") give distinct keys.
		StringBuilder idRtAndConteneur = new StringBuilder();
		idRtAndConteneur.append(this.gtpRelTemplate.getRelTemplateNumId());
		idRtAndConteneur.append('_');
		idRtAndConteneur.append(gtpObj.getObjNumId());
		return idRtAndConteneur.toString();
	}
	
	

}
