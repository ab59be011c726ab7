package net.torlatix.gtp2.objects.gtpnode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.observers.IGTPCategoryNodeObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPObjGTPCoreNodeObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Class permettant de créer un noeud d'un treeView dont l'objet est de type ObjGTPCore
 */
public abstract class GTPObjGTPCoreNode extends ObjGTPCore implements IGTPObjGTPCoreNode, IGTPObjGTPCoreNodeObserver {
	
	private static final long serialVersionUID = 204976694070451022L;
	
	/**
	 * Object relatif au noeud. Ex. : GTPObjectType, GTPObjectAttribute ...
	 */
	protected ObjGTPCore contenu;

	/**
	 * List of sons
	 */
	protected List<IGTPObjGTPCoreNode> lstObjSon;
	
	/**
	 * Map of observers 
	 */
	protected Map<String, IGTPObjGTPCoreNodeObserver> mapObservers;
	
	/**
	 * Constructor
	 */
	public GTPObjGTPCoreNode() {
		// Fields start null; lists and maps are created lazily on first add.
		init();
	}
	
	/**
	 * init members
	 */
	protected void init() {
		lstObjSon = null;
		mapObservers = null;
		contenu = null;
	}

	/**
	 * Retourne le noeud correspondant à l'objet passé en paramètre
	 * @param obj ObjGTPCore
	 * @return IGTPObjGTPCoreNode
	 */
	protected abstract IGTPObjGTPCoreNode getObjGTPCoreNode(final ObjGTPCore obj);

	/**
	 * Retourne l'id du contenu
	 */
	public String getId() {
		return contenu != null ? contenu.getId() : null;
	}

	/**
	 * Retourne le nom du contenu
	 */
	public String getName() {
		return contenu != null ? contenu.getName() : null;
	}

	@Override
	public String getA3DId() {
		return contenu != null ? contenu.getA3DId() : null;
	}
	
	public String getTag() {
		return "NO_TAG";
	}

	/**
	 * Retourne l'objet contenu
	 * @return ObjGTPCore
	 */
	public ObjGTPCore getContenu() {
		return contenu;
	}

	/**
	 * Retourne la liste des fils du noeud
	 * @return List
	 */
	public List<IGTPObjGTPCoreNode> getLstObjSon() {
		return lstObjSon;
	}

	/**
	 * To know if the link at this score is fixed or not
	 * @param node
	 * @return boolean
	 */
	protected boolean isLinkFixed(final IGTPObjGTPCoreNode node) {
		return false;
	}
	
	/**
	 * Retourne le Document et les balises liées au noeud 
	 * @param document Document
	 * @param parentNode Node
	 * @return Document
	 */
	public Document getRootNode(final Document document, final Node parentNode) {
		// Icon key "1" holds the node icon; "-1" holds the A3D marker or an empty icon that keeps
		// the indentation.
		getSetIcons().put("1" , getUrlIcon());
		//Set à vide pour laisser un icône vide (taille) et donner coté à noeud principal
		getSetIcons().put("-1" , (isA3DObject()) ? ImgResources.I_A3D_ICON : ImgResources.I_ICON_EMPTY);
		
		super.getRootNode(document, parentNode);
		if (getUrlIcon() != null) {			
			getMapNodes().get(document).setAttribute("icon_url", getUrlIcon());
		}
		if (lstObjSon != null) {
			Element elt = null;
			for (final IGTPObjGTPCoreNode current : lstObjSon) {
				// Each son is attached under this node's root element in the same document.
				current.getRootNode(document, getRootNode(document));
				// Sons with fixed links are tagged fixed="1" on their own element.
				if (isLinkFixed(current)) {
					elt = current.getRootNode(document);
					elt.setAttribute("fixed", "1");	
				}
			}
		}
		return document;
	}
	
	protected Element createRootNodeElement(final Document document) {
		final Element elt = super.createRootNodeElement(document);
		if (A3DStringUtils.stringNotNullOrEmpty(contenu.getGenericItemId())) {
			elt.setAttribute("genId", contenu.getGenericItemId());
		}
		return elt;
	}
	
	 /**
		* to set user data on node elt
		 */
	protected void setNodeUserData() {
		for (final Map.Entry<Document, Element> ensNodes : getMapNodes().entrySet()) {
        ensNodes.getValue().setUserData("id", new ObjGenericItemObsCont(ensNodes.getValue(), getObjectInterface(), this, contenu), null);
       }
	}
	
	/**
	 * Ajoute un fils du type ObjGTPCore (le contenu est transformé dans le bon type de noeud ensuite ajouté au fils).
	 * @param obj ObjGTPCore
	 * @return IGTPObjGTPCoreNode
	 */
	public IGTPObjGTPCoreNode addSon(final ObjGTPCore obj) {
		IGTPObjGTPCoreNode res = null;
		if (obj != null) {
			res = addSon(getObjGTPCoreNode(obj));
		}
		return res;
	}
	

	/**
	 * Ajoute un fils du type IGTPObjGTPCoreNode
	 * @param son IGTPObjGTPCoreNode
	 * @return IGTPObjGTPCoreNode
	 */
	public IGTPObjGTPCoreNode addSon(final IGTPObjGTPCoreNode son) {
		IGTPObjGTPCoreNode res = son;
		if (son != null) {
			if (lstObjSon == null) {
				lstObjSon = new ArrayList<IGTPObjGTPCoreNode>();
			}
			//On regarde si le fils est déjà présent
			for (final IGTPObjGTPCoreNode current : lstObjSon) {
				// Duplicates are detected by identical content reference, not equals; the existing
				// son is returned and no event fires.
				if (current.getContenu() == son.getContenu()) {
					return current;
				}
			}
			
			lstObjSon.add(res);
			if (mapObservers != null) {
				for (final IGTPObjGTPCoreNodeObserver obs : mapObservers.values()) {
					// Only category-node observers are told about a new son.
					if (obs instanceof IGTPCategoryNodeObserver) {
						((IGTPCategoryNodeObserver)obs).onNewSonAdded(this);
					}
				}
			}
			// The parent observes the son so that a son being cleaned removes itself through
			// onCleanOjGTPCoreNode.
			res.addObserver(this);
		}
		return res;
	}

	/**
	 * Enlève un fils passé en paramètre
	 * @param son IGTPObjGTPCoreNode
	 * @return boolean
	 */
	public boolean removeSon(final IGTPObjGTPCoreNode son) {
		// Always returns false, even when the son was removed.
		boolean res = false;
		if (son != null) {
			if (lstObjSon != null) {
				lstObjSon.remove(son);
			}
		}
		return res;
	}
	
	/**
	 * Add an observer of IGTPCategoryNod
	 * @param obs IGTPObjGTPCoreNodeObserver
	 * @return boolean
	 */
	public boolean addObserver(final IGTPObjGTPCoreNodeObserver obs) {
		boolean res = false;
		if (mapObservers == null) {
			mapObservers = new HashMap<String, IGTPObjGTPCoreNodeObserver>();
		}
		// Observers are keyed by guid, so a second observer with the same guid is refused and
		// false is returned.
		if (!mapObservers.containsKey(obs.getGuid())) {
			mapObservers.put(obs.getGuid(), obs);
			res = true;
		}
		return res;
	}
	
	/**
	 * Remove an observer of IGTPCategoryNod
	 * @param obs IGTPObjGTPCoreNodeObserver
	 * @return boolean
	 */
	public boolean removeObserver(final IGTPObjGTPCoreNodeObserver obs) {
		boolean res = false;
		// Returns true whenever a map exists, whether or not the guid was present.
		if (mapObservers != null) {
			mapObservers.remove(obs.getGuid());
			res = true;
		}
		return res;
	}
	
	/**
	 * Set l'objet contenu (définit les attributs, noeud sons)
	 * @param obj 
	 */
	public void setContenu(final ObjGTPCore obj) {
		// A null object leaves the current content and observers unchanged.
		if (obj != null) {
			this.contenu = obj;
			addContenuObserver();
		}
	}
	
	/**
	 * Fonction à redéfinir par les classes enfants
	 */
	protected abstract void addContenuObserver();

	/**
	 * Fonction à redéfinir par les classes enfants
	 */
	protected abstract void removeContenuObserver();
	
	@Override
	public boolean onCleanOjGTPCoreNode(final IGTPObjGTPCoreNode node) {
		return removeSon(node);
	}

	@Override
	public void onObjGTPCoreNodeChange(final IGTPObjGTPCoreNode node) {		
	}
	
	@Override
	public String toString() {
		return getName();
	}
	
	protected void launchOnCategoryNodeChangeEvent() {
		if (mapObservers != null) {
			for (final IGTPObjGTPCoreNodeObserver current : mapObservers.values()) {
				current.onObjGTPCoreNodeChange(this);
			}
		}
	}

	@Override
	public void clean(final boolean reinitData, final boolean deepClean) {
		//première passe, on se clean
		if (!cleaned) {
			//On clean les sons ainsi que leur référence à celui ci
			if (lstObjSon != null) {
				//copie : le fils se retire de la liste via onCleanOjGTPCoreNode
				for (final IGTPObjGTPCoreNode current : new ArrayList<IGTPObjGTPCoreNode>(lstObjSon)) {
					// Iterates over a copy because each son's clean calls back into removeSon and
					// alters lstObjSon.
					current.clean(reinitData, deepClean);
				}
				lstObjSon.clear();
			}
			//On enlève l'observeur du contenu
			removeContenuObserver();
			//On clean les observers
			if (mapObservers != null) {
				for (final IGTPObjGTPCoreNodeObserver obs : mapObservers.values()) {
					// Notifies observers, such as a parent, so they drop this node before the map
					// is cleared.
					obs.onCleanOjGTPCoreNode(this);
				}
				mapObservers.clear();
			}			
			//On clean le document
			cleanDocument();
			//members
			lstObjSon = null;
			mapObservers = null;
			contenu = null;

			// With reinitData the fields are reset through init; the cleaned flag is not reset
			// here.
			if (reinitData) {
				init();
			}
		}
		// The base clean runs even when this node was already cleaned.
		super.clean(reinitData, deepClean);
	}
}
