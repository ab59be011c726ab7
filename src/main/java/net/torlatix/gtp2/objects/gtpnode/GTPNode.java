package net.torlatix.gtp2.objects.gtpnode;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.A3DStringUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An generic GTPNode
 */
public abstract class GTPNode extends ObjGTPCore {
	
	private static final long serialVersionUID = 1924507044915058029L;

	/**
	 * Logger 
	 */
	private static final Logger logger = Logger.getLogger(GTPNode.class);

	/**
	 * GTPDataFactory
	 */
	protected GTPDataFactory dataFactory;
	
	/**
	 * Object relatif au noeud. Ex. : GTPObjectType, GTPObjectAttribute ...
	 */
	protected ObjGTPCore contenu = null;

	/**
	 * Constructor
	 */
	protected GTPNode() {
		dataFactory = GTPDataFactory.getGTPDataFactory();
	}
	
	@Override
	public String getWorkspaceId() {
		// Takes the workspace from the content, so this throws if no content is set.
		return getContenu().getWorkspaceId();
	}

	/**
	 * Retourne l'Objet relatif au noeud. Ex. : GTPObjectType, GTPObjectAttribute ...
	 * @return ObjGTPCore
	 */
	public ObjGTPCore getContenu() {
		return contenu;
	}

	/**
	 * Unlike getName, this does not check content for null.
	 */
	public String getUrlIcon() {
		return contenu.getUrlIcon();
	}

	/**
	 * Retourne le nom du contenu
	 */
	public String getName() {
		String res = null;
		if (contenu != null) {
			res = contenu.getName();
		}
		return res;
	}

	/**
	 * Retourne l'objet adapter (ObjGTPAdapter, ObjGTPTypedAdapter ...)
	 * @param node Node
	 * @return ObjGTPCore
	 */
	abstract protected ObjGTPCore getObjGTPCore(Node node);

	/**
	 * Renames the root element to the content's name after the base builds it, then appends the
	 * son nodes.
	 */
	public Document getRootNode(final Document document, final Node parentNode) {
		super.getRootNode(document, parentNode);
		changeRootNodeAttributeName(document, contenu.getName());
		return getLstSonRootNode(document);
	}
	
	protected Element createRootNodeElement(final Document document) {
		final Element elt = super.createRootNodeElement(document);
		// The genId attribute is written only when the content has a non-empty generic item id.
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
			// Each document's element carries a container linking the element, this node and its
			// content under the key "id".
			ensNodes.getValue().setUserData("id", new ObjGenericItemObsCont(ensNodes.getValue(), getObjectInterface(), this, getContenu()), null);
		}
	}
	
	/**
	 * Retourne la chaine à afficher (nom de l'objet)
	 */
	public String toString() {
		return getName();
	} 

	protected abstract Document getLstSonRootNode(final Document document);
	
	/**
	 * Set l'objet contenu (définit les attributs, noeud sons)
	 * @param contenu 
	 */
	public void setContenu(final ObjGTPCore contenu) {
		this.contenu = contenu;
		// Setting null clears the content without registering an observer.
		if (contenu != null) {
			addOwnObserver(contenu);
		}
	}

	/**
	 * Enregistre l'objet (ObjGTPAdapter, ObjGTPTypedAdapter ...) 
	 * @param obj ObjGTPCore 
	 */
	abstract protected void registerObjGTPCore(ObjGTPCore obj);

	/**
	 * Spécifique à la classe contenant le traitement spécifique à l'objet renseigné 
	 * @param node Node
	 */
	abstract protected void ownInitiateNodeParser(Node node);

	/**
	 * Ajoute l'observateur
	 * @param obj ObjGTPCore
	 */
	abstract protected void addOwnObserver(ObjGTPCore obj);
	
	/**
	 * Charge les sons
	 * @param node Node
	 */
	abstract protected void loadSons(final Node node);
	
	/**
	 * Traitement effectué pour initialiser le contenu du Node
	 * @param node Node
	 * @return boolean
	 */
	public boolean initiateNodeParser(final Node node) {
		// Order matters: the content is built from the node, registered, then subclass parsing
		// runs and sons load last, since they may rely on the registered content.
		super.initiateNodeParser(node);
		setContenu(getObjGTPCore(node));

		if (contenu != null) {
			registerObjGTPCore(contenu);
		} 

		ownInitiateNodeParser(node);
		
		loadSons(node);

		return true;
	}
	
	public abstract void expandAll();
	
	/**
	 * Recopie la liste d'action sur le sons correspondant (GTPObjGTPCoreNode recopie elle même sur ces fils)
	 * @param hmActions Set
	 * @param gtpTable String
	 */
	public void copyListOfObjAction(final Set<ObjActionRealIdsCont> hmActions, final String gtpTable) {
		Iterator<ObjActionRealIdsCont> itRealCtn = hmActions.iterator();
		boolean trouve = false;
		ObjActionRealIdsCont currCtn=null;
		
		// Stops at the first container matching the table and content id; later matches are
		// ignored.
		while (!trouve && itRealCtn.hasNext()) {
			currCtn = itRealCtn.next();
			trouve = currCtn.isMatching(gtpTable, getContenu().getId());
		}
		
		if (trouve) {
			this.copyData(currCtn.getAction(), false);
		}
		else {
			logger.debug("Impossible de copier l'objet action car introuvable pour l'objet chargé ("+getName()+").");
		}
		
		// Sons are always visited, whether or not a match was found here.
		copyListOfObjActionOnSon(hmActions, gtpTable);
	}
	
	/**
	 * Méthode spécifique à la classe fille pour appeler la méthode copyListOfObjAction sur ses fils.
	 * Si la classe fille n'est pas fille de ObjGTPCore il faut implémenter la méthode copyListOfObjAction dans celle-ci
	 * 
	 * @param hmActions Set
	 * @param gtpTable String
	 */
	protected abstract void copyListOfObjActionOnSon(Set<ObjActionRealIdsCont> hmActions, String gtpTable);
	
	/**
	 * Copie les champs de la source vers le contenu de l'adapter
	 * @param source ObjAction
	 * @param nameCopied boolean
	 */
	public void copyData(ObjAction source, boolean nameCopied) {
		// Copying with no content is a silent no-op.
		if ( contenu != null) {
			contenu.copyData(source, nameCopied);
		}
	}
	
}
