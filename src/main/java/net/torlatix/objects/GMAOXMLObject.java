package net.torlatix.objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.observers.IGMAOXMLObjectObserver;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Objet GMAO représenté sous format XML : un élément par noeud parent sous lequel l'objet est
 * affiché (arbres des vues). Les éléments sont mis à jour avec l'objet et retirés quand il est
 * effacé ; les observers XML en sont notifiés.
 */
public abstract class GMAOXMLObject {

	/** Element de l'objet nommé par son noeud parent */
	protected Map<Node, Element> mapNodes;

	/** Icones de l'objet nommées par leur clé */
	protected Map<String, String> setIcons;

	/** Observers XML nommés par leur guid */
	protected Map<String, IGMAOXMLObjectObserver> mapXMLObservers;

	/**
	 * Each map starts empty, and mapNodes holds at most one element per parent node because it is
	 * keyed by the parent.
	 */
	public GMAOXMLObject() {
		super();
		mapNodes = new HashMap<Node, Element>();
		setIcons = new HashMap<String, String>();
		mapXMLObservers = new HashMap<String, IGMAOXMLObjectObserver>();
	}

	protected abstract String getId();

	protected abstract String getIcon();

	public abstract String getName();

	public abstract String getGuid();

	/**
	 * @return la balise des éléments XML de l'objet
	 */
	public abstract String getXMLTag();

	public Map<Node, Element> getMapNodes() {
		return mapNodes;
	}

	public Map<String, String> getSetIcons() {
		return setIcons;
	}

	public void addObserver(IGMAOXMLObjectObserver obs) {
		// Observers are keyed by guid, so null is ignored and a second observer with an already
		// known guid is dropped, keeping the first one.
		if (obs != null && !mapXMLObservers.containsKey(obs.getGuid()))
			mapXMLObservers.put(obs.getGuid(), obs);
	}

	public void removeObserver(IGMAOXMLObjectObserver obs) {
		// Removal goes by guid, so it also drops a different instance registered under the same
		// guid.
		if (obs != null)
			mapXMLObservers.remove(obs.getGuid());
	}

	/**
	 * Retourne l'élément de l'objet sous le noeud parent, créé s'il n'existe pas encore.
	 * @param parent noeud parent (élément ou document)
	 * @return l'élément de l'objet, nul si le parent est nul
	 */
	public Element buildRootNode(Node parent) {
		Element res = null;
		if (parent != null) {
			res = mapNodes.get(parent);
			if (res == null) {
				// A Document has no owner document, so it must be used directly to create the
				// element.
				Document doc = (parent.getNodeType() == Node.DOCUMENT_NODE) ? (Document) parent : parent.getOwnerDocument();
				res = doc.createElement(getXMLTag());
				// The element is appended only when first created; later calls return the mapped
				// element without attaching it again.
				parent.appendChild(res);
				mapNodes.put(parent, res);
			}
			// Attributes are refreshed on every call, for a new or an existing element.
			fillRootNode(res);
		}
		return res;
	}

	/**
	 * Reporte l'identifiant, le guid, le nom et l'icone de l'objet sur un de ses éléments.
	 */
	protected void fillRootNode(Element elem) {
		elem.setAttribute("id", getId());
		elem.setAttribute("uuid", getGuid());
		// A null name is written as an empty string, so the attribute is always present.
		elem.setAttribute("name", getName() != null ? getName() : "");
		String icon = getIcon();
		// A null icon leaves any earlier icon_url value in place.
		if (icon != null)
			elem.setAttribute("icon_url", icon);
	}

	/**
	 * Met à jour les éléments de l'objet et notifie les observers XML.
	 */
	protected void updateXMLObject() {
		for (Element current : mapNodes.values())
			fillRootNode(current);
		// Observers are iterated over a copy so they can add or remove observers while being
		// notified.
		for (IGMAOXMLObjectObserver current : new ArrayList<IGMAOXMLObjectObserver>(mapXMLObservers.values()))
			current.onGMAOXMLObjectUpdated(this);
	}

	/**
	 * Reporte le nom de l'objet sur ses éléments (après sa sauvegarde) et notifie les observers XML.
	 */
	public void updateXMLNameAttribute() {
		for (Element current : mapNodes.values())
			current.setAttribute("name", getName() != null ? getName() : "");
		for (IGMAOXMLObjectObserver current : new ArrayList<IGMAOXMLObjectObserver>(mapXMLObservers.values()))
			current.onGMAOXMLObjectUpdated(this);
	}

	/**
	 * Retire l'élément de l'objet placé sous un seul parent et notifie les observers XML pour ce
	 * parent.
	 * @param parent noeud parent de l'élément à retirer
	 */
	public void clean(Node parent) {
		Element elem = mapNodes.remove(parent);
		if (elem != null) {
			// The element is removed only while it is still a child of that parent, since removing
			// a non-child throws a DOMException.
			if (elem.getParentNode() == parent)
				parent.removeChild(elem);
			fireXMLObjectCleaned(parent);
		}
	}

	/**
	 * Retire les éléments de l'objet de leurs parents et notifie les observers XML pour chaque
	 * parent.
	 * @param objId identifiant de l'objet effacé
	 */
	public void clean(String objId) {
		// Keys are copied because entries are removed from the map inside the loop.
		List<Node> parents = new ArrayList<Node>(mapNodes.keySet());
		for (Node parent : parents) {
			Element elem = mapNodes.remove(parent);
			if (elem != null && elem.getParentNode() == parent)
				parent.removeChild(elem);
			// Observers are notified for every mapped parent, even when its element had already
			// been detached.
			fireXMLObjectCleaned(parent);
		}
	}

	/**
	 * Retire les éléments d'un fils placés sous les éléments de l'objet et notifie les observers XML
	 * du fils.
	 */
	protected void cleanSon(GMAOXMLObject son) {
		// Only the son's elements placed under this object's elements are removed; the son's
		// elements under other parents stay, and the son notifies its own observers.
		for (Element parent : new ArrayList<Element>(mapNodes.values())) {
			Element elem = son.mapNodes.remove(parent);
			if (elem != null) {
				if (elem.getParentNode() == parent)
					parent.removeChild(elem);
				son.fireXMLObjectCleaned(parent);
			}
		}
	}

	protected void fireXMLObjectCleaned(Node parent) {
		for (IGMAOXMLObjectObserver current : new ArrayList<IGMAOXMLObjectObserver>(mapXMLObservers.values()))
			current.onGMAOXMLObjectCleaned(this, parent);
	}
}
