package net.torlatix.inout.formats.autocad.importdgn.mapping;

import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.mapping.AttributeMapping;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

/**
 * 
 * Classe regroupant les informations d'un attribut de mappage pour DGN
 * 
 * 
 */
public class AttributeMappingDgn extends AttributeMapping {
	/** le mappage Dgn */
	protected MappingDgn map;
	
	/** Le calque de filtrage */
	protected String level;

	/** La méthode de filtrage */
	protected String matchMethod;

	/**
	 * Constructeur.
	 * 
	 * @param log le gestionnaire de log
	 */
	public AttributeMappingDgn(ManagerLog log) {
		super(log);
	}

	/**
	 * Retourne le calque de filtrage.
	 * 
	 * @return le calque de filtrage
	 */
	public String getLevel() {
		return level;
	}

	/**
	 * Retourne la méthode de filtrage.
	 * 
	 * @return la méthode de filtrage
	 */
	public String getMatchMethod() {
		return matchMethod;
	}

	/**
	 * Getter.
	 * 
	 * @return le mappage Dgn
	 */
	MappingDgn getMappingDgn() {
		return map;
	}

	/**
	 * Constructeur.
	 * 
	 * @param log le gestionnaire de log
	 * @param map le mappage DGN
	 * 
	 */
	public AttributeMappingDgn(ManagerLog log, MappingDgn map) {
		super(log);
		// The attribute loader dereferences this map, so only this constructor yields an instance
		// whose loadAttribute can collect level names.
		this.map = map;
	}

	/**
	 * Charge les données d'un attribut dans un mappage.
	 * 
	 * @param noeud le noeud XML contenant les données de l'attribut
	 * @param localisationPere le noeud XML parent du noeud a charger
	 * 
	 * @return un booléen
	 */
	@Override
	public boolean loadAttribute(Node noeud, String localisationPere) {

		// Charge la référence du calque
		this.level = A3DXMLUtils.tryToGetAttributeValue(noeud, "calque").trim();
		// The value is trimmed before this test, so an all-blank "calque" attribute is not
		// collected. Unlike the object-level load, no contains() check is made, so the same level
		// can be added several times.
		if (!level.isEmpty()) {
			getMappingDgn().getParamList().add(this.level);
		}

		// Charge la méthode de choix du node
		this.matchMethod = A3DXMLUtils.tryToGetAttributeValue(noeud, "matchMethod").trim();

		// Charge les autres données de l'attribut
		boolean res = super.loadAttribute(noeud, localisationPere);
		// The return value is the base class's answer, which ObjectMappingDgn.loadAttributes reads
		// as "this attribute is the identifier".
		return res;
	}

}
