package net.torlatix.gtp.editors.editorrequete.dataType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Keeps one entry per alias name plus per-type lists; repeated adds of the same name only bump
 * that alias's use counter.
 */
public class TabAlias {
	private static final Logger logger = Logger.getLogger(TabAlias.class);
	/** listes des tous les elements de type alias */
	protected TreeMap<String, List<AttributeAlias>> tabAliasByType = new TreeMap<String, List<AttributeAlias>>();
	protected TreeMap<String, AttributeAlias> tabAliasByName = new TreeMap<String, AttributeAlias>();

	/**
	 * Ajoute un un element de type alias a la liste des alias
	 * 
	 * @param alias
	 *            L'element a ajouter
	 */
	public void add(AttributeAlias alias) {
		// Only the first add of a name goes into the maps; later adds with that name increment the
		// stored instance's counter, not the argument's.
		if (tabAliasByName.get(alias.getAliasName()) == null) {
			String aliasName = new String(alias.getAliasName());
			tabAliasByName.put(aliasName, alias);
			String aliasType = new String(alias.getAliasType());
			// Recherche de la liste pour le type
			List<AttributeAlias> tabAttr = tabAliasByType.get(aliasType);
			if (tabAttr != null) {
				if (!tabAttr.contains(alias)) {
					tabAttr.add(alias);
				}
			} else {
				// Creation de la liste pour le type et ajout de cet element
				List<AttributeAlias> listAlias = new ArrayList<AttributeAlias>();
				listAlias.add(alias);
				tabAliasByType.put(aliasType, listAlias);
			}
		} else {
			// The counter lives on the instance already stored, so the duplicate passed in is
			// dropped.
			tabAliasByName.get(alias.getAliasName()).incCptAliasUse();
		}
	}

	/**
	 * Removal is reference counted: the alias leaves both maps only when its counter reaches zero
	 * or below. An unknown name is ignored.
	 */
	public void remove(AttributeAlias alias) {
		AttributeAlias currentAlias = tabAliasByName.get(alias.getAliasName());
		if (currentAlias != null) {
			currentAlias.decCptAliasUse();
			if (currentAlias.getCptAliasUse() <= 0) {
				tabAliasByName.remove(currentAlias.getAliasName());
				// The per-type list is left in the map even when it becomes empty.
				tabAliasByType.get(currentAlias.getAliasType()).remove(currentAlias);
			}
		}
	}

	/**
	 * Retourne la liste des alias d un type donne
	 * 
	 * @param type
	 *            Le type de la liste a retourner
	 * @return La liste des alias pour ce type
	 */
	public List<AttributeAlias> getAliasListForType(String type) {
		// Returns the stored list itself, so changes by the caller alter this table; an unknown
		// type gives a new empty list.
		List<AttributeAlias> result = tabAliasByType
				.get(type);
		if (result == null) {
			result = new ArrayList<AttributeAlias>();
		}
		return result;
	}

	/**
	 * retourne la liste des alias ne correspondant pas au type en parametre
	 * 
	 * @param type
	 *            Le type NON concerne
	 * @return La liste des alias
	 */
	public List<AttributeAlias> getAliasListOutOfType(String type) {
		// Walks types in sorted key order and concatenates every list whose key differs from the
		// given type.
		List<AttributeAlias> result = new ArrayList<AttributeAlias>();
		Iterator<String> iType = tabAliasByType.keySet().iterator();
		String text;
		while (iType.hasNext()) {
			text = iType.next();
			if (text.compareTo(type) != 0) {
				result.addAll(tabAliasByType
						.get(text));
			}
		}
		return result;
	}

	/**
	 * Supprime les alias a partir d'une structure XML : pour chaque noeud
	 * "attribute", l'alias designe par "attAlias" est retire de la liste.
	 * 
	 * @param objectNode Le noeud XML à parcourir
	 */
	public void removeAlias(Node objectNode) {
		XPathFactory fabrique = XPathFactory.newInstance();
		XPath xpath = fabrique.newXPath();
		try {
			// The leading .// searches only the subtree of objectNode.
			NodeList nodeList = (NodeList) xpath.evaluate(".//attribute",objectNode, XPathConstants.NODESET);
			for (int iItem = 0; iItem != nodeList.getLength(); iItem++) {
				Element objElement = (Element) nodeList.item(iItem);
				// Only the name is needed for lookup in remove, so type and counter are
				// placeholders. A missing attAlias gives an empty name.
				AttributeAlias tempAlias = new AttributeAlias(objElement.getAttribute("attAlias"), "", 0);
				remove(tempAlias);
			}
		} catch (XPathExpressionException e) {
			logger.error(e);
		}
	}
}
