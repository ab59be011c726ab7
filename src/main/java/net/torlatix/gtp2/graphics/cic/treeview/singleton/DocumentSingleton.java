package net.torlatix.gtp2.graphics.cic.treeview.singleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import javax.xml.parsers.ParserConfigurationException;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.treeview.CICViewTreePanel;
import net.torlatix.gtp2.graphics.cic.treeview.graphicalnodes.GraphicalNodes;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.GMAOXMLObject;
import net.torlatix.observers.IGMAOXMLObjectObserver;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Classe Singleton qui gère le modèle du document XML contenant la classification
 * 
 */

public class DocumentSingleton implements IGMAOXMLObjectObserver, Observer {
    
    // ***************************************
    // ************  MAIN NODE ***************
    // ***************************************
    /**
     * xml label of Gamme maintenance node
     */
    public static String CST_BALISE_NAME_MAINTENANCE="NODE_MAINTENANCE_GAMME";
    /**
     * id of Gamme de maintenance node for xml label
     */
    public static String CST_BALISE_ID_MAINTENANCE="1";
    /**
     * visual name of Gamme de maintenance node
     */
    public static String CST_NAME_MAINTENANCE="<html><i>Gammes de maintenance</i></html>";

    // ***************************************
    // ************  SPECIALISATION NODE ***********
    // ***************************************
    /**
     * xml label of CIC Equipement specialisation node
     */
    public static String CST_BALISE_NAME_SPECIALISATION="NODE_CIC_SPECIALISATION";
    /**
     * id of CIC Equipement specialisation node
     */
    public static String CST_BALISE_ID_SPECIALISATION="2";
    /**
     * visual name of CIC Equipement specialisation node
     */
    public static String CST_NAME_SPECIALISATION="<html><i>Spécialisations</i></html>";
    
    // ***************************************
    // ***********  Singleton management *****
    // ***************************************
    private static DocumentSingleton instance;

    // le document XML complet de la classification se trouve en permanence dans le singleton
    private Document document;
    
    /**
     * Observateurs notifiés des changements et du nettoyage du document
     */
    private List<IDocumentSingletonObserver> lstObserver;
    /**
     * Observateurs de la structure de l'arbre
     */
    private List<ITreeModelObserver> lstTree;

    protected String guid;
    protected Map<Node, Element> mapGraphicSpecNode =  new HashMap<Node, Element>();
    protected Map<Node, Element> mapGraphicMainNode =  new HashMap<Node, Element>();

    private Collection<A3DXMLTreePanel> treeCollection;

    /**
     * A singleton constructor
     */
    private DocumentSingleton() {
        // The singleton registers for workspace changes only once, when it is first built; each
        // change then calls update(), which empties the document.
        DeskTopFrame.addWorkspaceChangeObserver(this);
    }

    /**
     * Get the singleton
     */
    public static DocumentSingleton getInstance() {

        // On crée une nouvelle instance si l'objet n'a pas été créé.
        if (null == instance) {
            // Double vérification sous verrou pour ne créer qu'une seule instance.
            synchronized (DocumentSingleton.class) {
            // Checked again under the lock so two threads that both saw null create only one
            // instance. The field is not volatile.
            if (null == instance) {
                instance = new DocumentSingleton();
            }
            }
        }
        return instance;

        
    }

    /**
     * Get Singleton XML document !
     * @return CLASSIFICATION DOCUMENT !!
     */
    public Document getDocument() {
        // This is null until setDocument or cleanDocument has run.
        return document;
    }

    protected String getUuid() {
        if(guid==null ) {
            guid = UUID.randomUUID().toString();
        }
        return guid;
    }

    /**
     * Set Singleton XML document ! You need to set the singleton with the XML Classification
     * @param newDocument : NEW Classification XML document !!!
     */
    public void setDocument(Document newDocument) {
        this.document = newDocument;
    }
    
    /**
     * Replace the Singleton XML document with an empty one and notify observers
     */
    public void cleanDocument() {
    	try {
	    // If the builder cannot be configured, the old document stays, and observers are still
	    // notified with it.
	    document = DocumentBuilderFactoryImpl.newInstance().newDocumentBuilder().newDocument();
	} catch (ParserConfigurationException e) {
	    // the previous document is kept
	}
        
        // The cached grouping nodes in the two maps are not cleared here, so they can still point
        // at nodes of the previous document.
        if(A3DUtils.listNotNullOrEmpty(lstObserver)) {
                for(IDocumentSingletonObserver object:lstObserver) {
                        object.onXMLDocumentClean(document);
                }
        }
    }

    /**
     * This returns the grouping node only when the parent is a CIC node. Otherwise it returns
     * null, even though the object is still built under the parent.
     */
    public Node buildRootNode(GMAOObject obj, Node parent) {
	Node res = null;
	if(obj!=null&&parent!=null) {
	    // The icon under key "-1" is set before the id check, so objects with no id get it too.
	    obj.getSetIcons().put("-1", obj.isFixed()?ImgResources.I_A3D_ICON:ImgResources.I_ICON_EMPTY);
	    
	    if(A3DStringUtils.stringNotNullOrEmpty(obj.getObject().getId())) {
		Element elem = null;
		// Under a CIC node, only maintenance gammes and specialisations are built; any other
		// object type builds nothing, but the observer is still added.
		if(parent.getNodeName().equals("CIC")) {
		    if(obj.isMaintenanceGamme()) {
			res = getMaintenanceGammeNode(parent);
			elem = obj.buildRootNode(res);
		    } else if(obj.isCICSpecialisation()){
			res = getSpecialisationNode(parent);
			elem = obj.buildRootNode(res);
		    } 
		} else {
		    elem = obj.buildRootNode(parent);
		}
		if(elem!=null)  {
		    elem.setAttribute("OBJECT_TYPE", obj.getObject().getTheObjectType().getId());
		}
		((GMAOXMLObject)obj).addObserver(this);
	    }
	}
	return res;
    }
    
    
    public Map<Node, Element> getGraphicSpecNode() {
        return mapGraphicSpecNode;
    }
    
    public Map<Node, Element> getGraphicMainNode() {
        return mapGraphicMainNode;
    }


    protected Node getSpecialisationNode(Node parentCIC) {
	Element specialisation;
	// There is one grouping element per CIC node, created on first request. Later objects of the
	// same kind reuse it, so the CIC does not get duplicate group nodes.
	if((specialisation = mapGraphicSpecNode.get(parentCIC))==null) {
	    GraphicalNodes gn = new GraphicalNodes(parentCIC, true);
	    specialisation = gn.getElement();
	    mapGraphicSpecNode.put(parentCIC, gn.getElement());
	}
	
	return specialisation;
    }

    /**
     * This works like getSpecialisationNode, but uses the maintenance map with the flag set to
     * false.
     */
    protected Node getMaintenanceGammeNode(Node parentCIC) {
	Element maintenanceGamme;
	if((maintenanceGamme = mapGraphicMainNode.get(parentCIC))==null) {
	    GraphicalNodes gn = new GraphicalNodes(parentCIC, false);
	    maintenanceGamme = gn.getElement();
	    mapGraphicMainNode.put(parentCIC, gn.getElement());
	}
	
	return maintenanceGamme;
    }

    
    
    /**
     * Notify the document observers that the document has changed
     */
    public void updateTreeObserver() {
	if(A3DUtils.listNotNullOrEmpty(lstObserver)) {
            for(IDocumentSingletonObserver object:lstObserver) {
                    object.onXMLDocumentChange();
            }
    }
    }
    
    
    /**
     * Add a tree structure observer
     * @param obs the observer
     */
    public void addTreeObserver(ITreeModelObserver obs) {
        // A null observer is ignored, and an observer already in the list is not added twice.
        if(obs != null) {
            if(lstTree== null) {
                lstTree = new ArrayList<ITreeModelObserver>();
            }
            if(!lstTree.contains(obs)) {
                lstTree.add(obs);
            }
        }
    }
    
    /**
     * Remove a tree structure observer
     * @param obs the observer to remove
     */
    public void removeTreeObserver(ITreeModelObserver obs) {
        if(lstTree!= null && lstTree.contains(obs)) {
            lstTree.remove(obs);
        }
    }
    
    /**
     * Add a Document observer in order to refresh GUI with modification
     * @param obs the observer
     */
    public void addObserver(IDocumentSingletonObserver obs) {
        if(obs != null) {
            if(lstObserver== null) {
                lstObserver = new ArrayList<IDocumentSingletonObserver>();
            }
            if(!lstObserver.contains(obs)) {
                lstObserver.add(obs);
            }
        }
    }

    
    /**
     * Remove a Document observer
     * @param obs the observer to remove
     */
    public void removeObserver(IDocumentSingletonObserver obs) {
        if(lstObserver!= null && lstObserver.contains(obs)) {
            lstObserver.remove(obs);
        }
    }
    
    /**
     * Clone un document XML, et ses Datas ObjGenericItemObsCont
     * @param source
     * @return XML Document cloné 
     */
    public static Document copyDocument(Document source) {
	Document clone = null;
	try {
	    // If configuration fails, the stack trace is printed and null is returned.
	    clone = DocumentBuilderFactoryImpl.newInstance().newDocumentBuilder().newDocument();
	    if(source.hasChildNodes()) {
		// Only the first child of the source document is copied. The cast fails if that child is
		// not an Element.
		cloneNodeData(clone, (Element)source.getFirstChild(), true);
	    }
	} catch (ParserConfigurationException e) {
	    e.printStackTrace();
	}

	return clone;
    }
    
    
    /**
     * Clone un node XML, et ses Datas ObjGenericItemObsCont
     * @param document
     * @param srcNode
     * @return XML Node cloné 
     */
    private static Element cloneNodeData(final Document document, final Element srcNode, boolean root) {
	// This is a shallow clone. Children are copied one by one below so that each one's user data
	// is cloned too.
	Element clone = (Element) srcNode.cloneNode(false);
	// The clone must belong to the target document before it can be appended there.
	clone = (Element)document.adoptNode(clone);
	if(root) {
	    document.appendChild(clone);
	}
	Object object = srcNode.getUserData("id");
	// The user data is copied through cloneContainer, so the copy does not share the container
	// with the source.
	if(object!=null &&  object instanceof ObjGenericItemObsCont) {
	    clone.setUserData("id", ((ObjGenericItemObsCont)object).cloneContainer(), null);
	}
	if (srcNode.hasChildNodes()) {
	    NodeList lstSons = srcNode.getChildNodes();
	    for (int j = 0; j < lstSons.getLength(); j++) {
		// Every child is cast to Element, so a text or comment child throws a ClassCastException.
		clone.appendChild(cloneNodeData(document, (Element) lstSons.item(j), false));
	    }
	}
	return clone;
    }
    
    // **************************************
    // ****  SURCHARGE DE METHODE       *****
    // **************************************

    /**
     * Implementation de l'observer pour les noeuds du XML GMAO
     */
    public String getGuid() {
        // The uuid is created lazily and then stays fixed for the life of the singleton.
        return getUuid();
    }

    
    /**
     * Notifie les observateurs du document
     */
    public void onGMAOXMLObjectCleaned(GMAOXMLObject obj, Node parentNode) {
        this.updateTreeObserver();
    }

    /**
     * Notifie les observateurs du document
     */
    public void onGMAOXMLObjectUpdated(GMAOXMLObject obj) {
        this.updateTreeObserver();
    }

    /**
     * Message envoyé lors d'un changement de workspace : le document est nettoyé
     */
    public void update(Observable o, Object arg) {
        cleanDocument();
    }


    private Collection<A3DXMLTreePanel> getTreeCollection(){
        if ( treeCollection == null ) {
            treeCollection = new ArrayList<A3DXMLTreePanel>();
        }
        return treeCollection;
    }
    
    public void addSynchronisedTree( A3DXMLTreePanel tree ){
        if (!getTreeCollection().contains(tree)){
            getTreeCollection().add(tree);
        }
    }

    public void removeSynchronisedTree( A3DXMLTreePanel tree ){
        if ( getTreeCollection().contains(tree) ){
            getTreeCollection().remove(tree);
        }
    }

    public void eventNewChild(A3DXMLTreePanel source, GMAOObject newChild, Node parent) {
        for (A3DXMLTreePanel tree : getTreeCollection()){
            // The panel that raised the event is skipped so it does not add its own child twice.
            // Only CICViewTreePanel instances are updated.
            if ( tree != source && (CICViewTreePanel.class).isInstance(tree)) {
                ((CICViewTreePanel)tree).addNode(newChild, parent);
            }
        }
    }
}
