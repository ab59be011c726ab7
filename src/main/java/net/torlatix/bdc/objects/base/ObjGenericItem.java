package net.torlatix.bdc.objects.base;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;
import net.torlatix.shared.domutils.A3DDOMUtil;

import org.apache.log4j.Logger;
import org.apache.xerces.util.DOMUtil;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Objet d'action basique ayant pour action un doc template
 */
public abstract class ObjGenericItem extends ObjGenericItemObservable implements Comparable<ObjGenericItem>
{
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -596826219440454659L;

    /**
     * La balise de creation de document
     */
    public static final String ROOT = "root";

    public static final String DEFAULT_NAME = "N.A";

    public static final String BALISE_PROPS = "properties";

    public static final String BALISE_DESC = "description";

    public static final String BALISE_NAME = "name";

    public static final String BALISE_ID = "id";

    public static final String BALISE_USERID = "userid";

    public static final String BALISE_COMPID = "compid";

    public static final String BALISE_UUID = "uuid";

    public static final String BALISE_GENID = "genId";

    public static final String BALISE_DRAG = "drag";

    public static final String BALISE_DRAG_ENABLED = "1";

    public static final String BALISE_DRAG_DISABLED = "0";

    public static final String BALISE_HTML = "html";

    public static final String BALISE_TOOLTIP = "tooltip";

    public static final String ICONSET = "iconset";

    public static final String STATE = "activated";

    public static final String IS_ACTIVATED = "1";

    public static final String IS_DEACTIVATED = "0";

    public static final String FORBIDDEN = "forbidden";

    public static final String IS_FORBIDDEN = "0";

    public static final String IS_AUTHORIZED = "1";

    public static final String FIXED = "fixed";

    public static final String IS_FIXED = "1";

    public static final String IS_NOT_FIXED = "0";

    public static final String UNIQUE_ID = "uniqueid";

    /**
     * Nom de l'action basique
     */
    private String genericItemName;

    /**
     * Le type de tag utilisé
     */
    private String genericItemType;

    private String genericItemId;

    /**
     * Une breve description de l'objet
     */
    private String genericItemDesc;

    private UUID genericItemSerialUID;

    /**
     * Liste des noeuds associé à cette action, avec touours le document et l'element correspondant
     */
    protected Map<Document, Element> mapNodes;

    /**
     * Liste des icones binaires associés aux objets representés
     */
    protected Map<String, String> setIcons;

    /**
     * boolean permettant de déterminer si les actions doivent être importé en profondeur (Clonées en profondeur)
     */
    protected boolean deepNodeImport;

    /**
     * Indique si les fils de cet objet doivent être triés par odre alaphabetique lors de son chargement
     */
    protected boolean alphaSort;

    /**
     * Indiquateur de chargement de données
     */
    protected boolean loadingData;

    protected boolean isCopy;

    /**
     * Constructor de base
     */
    public ObjGenericItem()
    {
        // The type "object" becomes the element tag name when a root node is created for this
        // item.
        this(DEFAULT_NAME, "object");
    }

    /**
     * Constructor par le texte du document
     * 
     * @param objectName L'objet de l'action
     */
    public ObjGenericItem(final String objectName)
    {
        this(objectName, "object");
    }

    public ObjGenericItem(final ObjGenericItem source)
    {
        // The copy constructor never calls initiateVariables, so deepNodeImport, alphaSort and
        // loadingData come only from the source and the UUID is shared with it, which makes the
        // copy equal to the source and gives it the same hash code.
        copyData(source, false);
        // The copy starts with no mapped nodes, so this runs over an empty map and writes nothing
        // until a root node is set.
        initiateXmlData();
    }

    /**
     * Constructor de base
     * 
     * @param objectName L'objet de l'action
     * @param objectType Le type de l'objet utilisé
     */
    public ObjGenericItem(final String objectName, final String objectType)
    {
        setGenericItemName(objectName);
        setGenericItemType(objectType);
        initiateVariables();

        // Runs after initiateVariables so that the UUID exists. With no root node mapped yet it
        // writes nothing.
        initiateXmlData();
    }

    /**
     * Constructor par le texte du document
     * 
     * @param xmlMetaData Les donnees XML associes
     */
    public ObjGenericItem(final Element xmlMetaData)
    {
        setGenericItemName(DEFAULT_NAME);
        setGenericItemType("object");
        initiateVariables();

        // The element is mapped under its owner document and gets a user-data link back to this
        // object before the XML attributes are synchronised.
        setRootNode(xmlMetaData);
        initiateXmlData();
    }

    /**
     * Constructor de base
     * 
     * @param objectName L'objet de l'action
     * @param objectType Le type de l'objet utilisé
     * @param xmlMetaData Les donnees XML associes
     */
    public ObjGenericItem(final String objectName, final String objectType, final Element xmlMetaData)
    {
        setGenericItemName(objectName);
        setGenericItemType(objectType);
        initiateVariables();

        setRootNode(xmlMetaData);
        initiateXmlData();
    }

    /**
     * Méthode de destruction de l'objet
     */
    @Override
    protected void finalize() throws Throwable
    {
        // Clearing these fields frees nothing the collector would not already free. The maps are
        // cleared, so anyone still holding a map returned by a getter sees it emptied.
        genericItemName = null;
        genericItemType = null;
        genericItemId = null;
        genericItemDesc = null;
        genericItemSerialUID = null;

        if(mapNodes != null)
        {
            mapNodes.clear();
        }
        mapNodes = null;
        if(setIcons != null)
        {
            setIcons.clear();
        }
        setIcons = null;

        super.finalize();
    }

    /**
     * Initialise les informations contenues au sein des variables
     */
    protected void initiateVariables()
    {
        deepNodeImport = true;
        alphaSort = false;
        loadingData = false;
        // A fresh random UUID gives each new item its identity for equals, hashCode and compareTo.
        setGenericItemSerialUID(UUID.randomUUID());
    }

    /**
     * Initialise les informations contenues au sein du document
     */
    protected void initiateXmlData()
    {
        updateObjectProperties(BALISE_NAME, getGenericItemName());
        updateObjectProperties(BALISE_GENID, getGenericItemId());
        updateObjectProperties(BALISE_UUID, getGenericItemSerialUID().toString());
    }

    /**
     * Methode de copie de parametres vers la copie d'un objet
     * 
     * @param source La source depuis laquelle les donnees vont etre prises
     * @param nameCopied Definit si la copie concerne le nom ou non
     */
    protected void copyData(final ObjGenericItem source, final boolean nameCopied)
    {
        deepNodeImport = source.deepNodeImport;
        alphaSort = source.alphaSort;
        loadingData = source.loadingData;
        // Only copies are flagged here. No constructor shown resets the flag.
        setCopy(true);

        setGenericItemDesc(source.getGenericItemDesc());
        setGenericItemType(source.getGenericItemType());
        setGenericItemId(source.getGenericItemId());
        setGenericItemName(source.getGenericItemName());
        setGenericItemSerialUID(source.getGenericItemSerialUID());

        // The UUID attribute is always rewritten, but the name attribute is rewritten only when
        // nameCopied is true, even though the name field is always copied.
        updateObjectProperties(BALISE_UUID, getGenericItemSerialUID().toString());
        // Si la copie de nom est activee
        if(nameCopied)
        {
            updateObjectProperties(BALISE_NAME, getGenericItemName());
        }

    }

    /**
     * Methode permettant de creer un objet via un arbre
     * 
     * @param currentNode Le noeud courant permettant la creation de l'objet
     * @return
     */
    public synchronized boolean initiateNodeParser(final Node currentNode)
    {
        initiateXmlData();
        return true;
    }

    /**
     * Comparaison basee sur le GenericUID de l'objet
     * 
     * @param o la definition a comparer
     * @return
     */
    @Override
    public int compareTo(final ObjGenericItem o)
    {
        // Ordering follows UUID order, not name, so sorted collections of items are not
        // alphabetical. A null UUID on either side throws NullPointerException.
        return getGenericItemSerialUID().compareTo(o.getGenericItemSerialUID());
    }

    /**
     * Egalite basee sur le GenericUID, ou sur celle de la super classe si celui ci est absent
     * 
     * @param obj l'objet a comparer
     * @return
     */
    @Override
    public boolean equals(final Object obj)
    {
        try
        {
            // Any exception here, such as a ClassCastException for a foreign type, a null argument
            // or a null UUID on the other item, yields false. Equality is therefore by UUID only,
            // so copies that share a UUID compare equal.
            return (getGenericItemSerialUID() != null) ? ((ObjGenericItem) obj).getGenericItemSerialUID().equals(getGenericItemSerialUID()) : super.equals(obj);
        }
        catch(final Exception e)
        {
            return false;
        }
    }

    /**
     * Le hashcode se bede sur l'UUID de la classe ou sur celui de la super classe
     * 
     * @return l'id unique de la classe
     */
    @Override
    public int hashCode()
    {
        // Stays consistent with equals: items that share a UUID hash the same.
        return (getGenericItemSerialUID() != null) ? getGenericItemSerialUID().hashCode() : super.hashCode();
    }

    /**
     * Nettoie le document de l'objet
     */
    public synchronized void cleanDocument()
    {
        // Iterates over a snapshot because cleanDocument(Document) removes entries from the live
        // map.
        final Map<Document, Element> copy = new HashMap<Document, Element>(getMapNodes());
        for(final Document cDoc : copy.keySet())
        {
            cleanDocument(cDoc);
        }
        copy.clear();
    }

    /**
     * Nettoie un document XML particulier
     * 
     * @param doc
     */
    public synchronized void cleanDocument(final Document doc)
    {
        if(doc != null)
        {
            final Element root = getRootNode(doc);
            if(root != null)
            {
                final Node parentNode = root.getParentNode();
                if(parentNode != null)
                {
                    // Detaches the element from its tree. The map entry and the user-data link are
                    // removed just after, whether or not the element had a parent.
                    root.getParentNode().removeChild(root);
                }
                else
                {
                    getLogger().debug("XML Node de " + root.getNodeName() + " - " + getGenericItemName() + " n'a pas de parents !");
                }
                getMapNodes().remove(doc);
                final Object userData = root.getUserData(BALISE_ID);
                if(userData != null)
                {
                    ((ObjGenericItemObsCont) userData).clear();
                }
                root.setUserData(BALISE_ID, null, null);
            }
        }
    }

    /**
     * Methode permettant de recuperer le noeud XML dans le document donné
     * 
     * @param document le Document
     * @return l'element XML correspondant au document
     */
    public synchronized Element getRootNode(final Document document)
    {
        // The lookup is keyed by Document identity and equality. Returns null when nothing is
        // mapped for that document.
        return getMapNodes().get(document);
    }

    /**
     * Modifie le status du noeud racine de toutes les groupes
     * 
     * @param newStatus permet de decider si les Noeuds disparaissent ou pas
     */
    protected void changeRootNodeStatus(final String newStatus)
    {
        if(mapNodes != null)
        {
            for(final Map.Entry<Document, Element> current : mapNodes.entrySet())
            {
                current.getValue().setAttribute(STATE, newStatus);
            }
        }
    }

    /**
     * Renvoie la liste des CNode associés à l'objet
     * 
     * @return la liste des CNode associés
     */
    protected Map<Document, Element> getMapNodes()
    {
        if(mapNodes == null)
        {
            // The map is created lazily as a ConcurrentHashMap. It rejects null keys and values,
            // so elements with a null owner document cannot be stored.
            mapNodes = new ConcurrentHashMap<Document, Element>();
        }
        return mapNodes;
    }

    public Document getFirstDocumentMapped()
    {
        if(getMapNodes().isEmpty())
        {
            return null;
        }
        // "First" is whichever key the hash map yields first, which is not insertion order.
        return getMapNodes().keySet().iterator().next();
    }

    /**
     * Methode permettant de créer manuellement un noeud
     * 
     * @param document le document dans lequel créer le noeud
     * @return le Noeud créé
     */
    protected Element createRootNodeElement(final Document document)
    {
        // The tag name is the item type, and the name, genId and UUID are mirrored as attributes.
        // A null UUID here throws NullPointerException.
        final Element tmpNode = document.createElement(getGenericItemType());
        tmpNode.setAttribute(BALISE_NAME, getGenericItemName());
        tmpNode.setAttribute(BALISE_GENID, getGenericItemId());
        tmpNode.setAttribute(BALISE_UUID, getGenericItemSerialUID().toString());
        return tmpNode;
    }

    protected Element createRootNodeElementGenericType(final Document document)
    {
        final Element tmpNode = document.createElement(getGenericItemType());
        tmpNode.setAttribute(BALISE_NAME, getGenericItemName());
        tmpNode.setAttribute(BALISE_GENID, getGenericItemId());
        tmpNode.setAttribute(BALISE_UUID, getGenericItemSerialUID().toString());
        return tmpNode;
    }

    /**
     * Mofifie le noeud racine uniquement
     * 
     * @param rootNode le noeud racine
     */
    public void setRootNode(final Element rootNode)
    {
        if(rootNode != null)
        {
            // One element per document: a second element from the same document replaces the
            // first.
            getMapNodes().put(rootNode.getOwnerDocument(), rootNode);
        }
        else
        {
            // A null argument unmaps every document, not just one.
            getMapNodes().clear();
        }
        // Every mapped element gets a new container, including elements that were mapped before.
        setNodeUserData();
    }

    /**
     * Methode permettant de definir un noeud également au sein du document principal Retourne le noeud modifié (ou nouveau si non renseigné pour le document
     * concerné)
     * 
     * @param currentDoc le document courant
     * @param parentNode le noeud père
     * @return le noeud parent modifié, ou crée au sein du noeud parent
     */
    public Element setRootNode(final Document currentDoc, final Node parentNode)
    {
        final Element testNode = getMapNodes().get(currentDoc);

        if((testNode == null))
        {
            // First use in this document: a new element is created, appended under parentNode and
            // mapped.
            setRootNode((Element) parentNode.appendChild(createRootNodeElement(currentDoc)));
        }
        else if((testNode != null) && (!currentDoc.equals(testNode.getOwnerDocument())))
        {
            // Because the map is keyed by document, a mapped element whose owner is a different
            // document means the key and owner disagree; its data is then copied into currentDoc.
            setRootNode(copyRootNodeDataIntoDocument(currentDoc, parentNode));
        }
        else if((testNode != null) && currentDoc.equals(testNode.getOwnerDocument()))
        {
            // Reattaches the existing element only if it is not already under parentNode, which
            // avoids moving it or appending it twice.
            if(!isChildLoaded(parentNode, testNode))
                parentNode.appendChild(testNode);
        }

        if(isAlphaSort())
        {
            // Re-sorts all element children of the parent by their name attribute after each call,
            // so sibling order can change.
            A3DDOMUtil.sortChildNodes(parentNode, Node.ELEMENT_NODE, new A3DAttributeNodeComparator(BALISE_NAME, true));
        }
        return getRootNode(currentDoc);

    }

    public Element setRootNodeAlternative(final Document currentDoc, final Node parentNode)
    {
        final Element testNode = getMapNodes().get(currentDoc);

        if((testNode == null))
        {
            setRootNode((Element) parentNode.appendChild(createRootNodeElementGenericType(currentDoc)));
        }
        else if((testNode != null) && (!currentDoc.equals(testNode.getOwnerDocument())))
        {
            setRootNode(copyRootNodeDataIntoDocument(currentDoc, parentNode));
        }
        else if((testNode != null) && currentDoc.equals(testNode.getOwnerDocument()))
        {
            if(!isChildLoaded(parentNode, testNode))
                parentNode.appendChild(cloneNodeData(currentDoc, testNode, true));

        }

        if(isAlphaSort())
        {
            A3DDOMUtil.sortChildNodes(parentNode, Node.ELEMENT_NODE, new A3DAttributeNodeComparator(BALISE_NAME, true));
        }

        return getMapNodes().get(currentDoc);

    }

    /**
     * Methode permettant de definir un noeud également au sein du document principal Retourne le noeud modifié (ou nouveau si non renseigné pour le document
     * concerné)
     * 
     * @param currentDoc le document courant
     * @param parentNode le noeud père
     * @param nodeName le nom a donner au noeud
     * @return le noeud parent modifié, ou crée au sein du noeud parent
     */
    public Element setRootNode(final Document currentDoc, final Node parentNode, final String nodeName)
    {
        // Changes the tag used for any element created afterwards. Already mapped elements keep
        // their old name.
        setGenericItemType(nodeName);
        return setRootNode(currentDoc, parentNode);
    }

    public Element setRootNodeAlternative(final Document currentDoc, final Node parentNode, final String nodeName)
    {
        setGenericItemType(nodeName);
        return setRootNodeAlternative(currentDoc, parentNode);
    }

    /**
     * Methode permettant de definir un lien à l'objet actuel sur l'element par défaut
     */
    protected void setNodeUserData()
    {
        for(final Map.Entry<Document, Element> ensNodes : getMapNodes().entrySet())
        {
            // The back-link from element to object is stored under the user-data key "id".
            // isChildLoaded, cleanOrphaneNodes and cleanDocument read it back.
            ensNodes.getValue().setUserData(BALISE_ID, new ObjGenericItemObsCont(ensNodes.getValue(), getClass(), this), null);
        }

    }

    protected Element cloneNodeData(final Document currentDoc, final Element srcNode, final boolean generateUserData)
    {
        // The clone copies children only when deepNodeImport is true. Attributes are then imported
        // one by one into currentDoc and replace the cloned ones.
        final Element impNode = (Element) srcNode.cloneNode(isDeepNodeImport());
        final NamedNodeMap attrs = srcNode.getAttributes();
        for(int i = 0; i < attrs.getLength(); i++)
        {
            final Attr attr2 = (Attr) currentDoc.importNode(attrs.item(i), true);
            impNode.getAttributes().setNamedItem(attr2);
        }
        if(generateUserData)
        {
            // Without user data, the clone is invisible to isChildLoaded and will be removed by a
            // later cleanOrphaneNodes on its parent.
            impNode.setUserData(BALISE_ID, new ObjGenericItemObsCont(impNode, getClass(), this), null);
        }
        return impNode;
    }

    /**
     * Methode permettant de copier les données vers un nouveau document, cette méthode ne recopie que le premier noeud ayant été détecté
     * 
     * @param currentDoc le nouveau document vers lequel bouger les données
     * @param parentNode le Noeud racine servant de base à celles ci
     */
    protected Element copyRootNodeDataIntoDocument(final Document currentDoc, final Node parentNode)
    {
        Element impNode;

        // Nettoyage des noeuds orphelins
        cleanOrphaneNodes(parentNode, this);

        // Assumes at least one element is mapped; an empty map throws NoSuchElementException.
        final Element srcNode = getMapNodes().values().iterator().next();

        impNode = cloneNodeData(currentDoc, srcNode, false);
        // When parentNode is the document's first child, the clone is returned without being
        // attached.
        if(!parentNode.equals(currentDoc.getFirstChild()))
        {
            impNode = (Element) parentNode.appendChild(impNode);
        }
        return impNode;
    }

    /**
     * Methode de verification d'un noeud enfant à partir d'un noeud parent et d'un noeud fils
     * 
     * @param parentNode le noeud parent
     * @param childNode le noeud fils
     * @return true, si le noeud fils existe au sein du noeud parent. false dans le cas contraire
     */
    private boolean isChildLoaded(final Node parentNode, final Node childNode)
    {
        boolean trouve = false;

        final ObjGenericItemObsCont filsCont = (ObjGenericItemObsCont) childNode.getUserData(BALISE_ID);
        if((filsCont != null) && (filsCont.getMatchedObject() != null) && (filsCont.getMatchedObject() instanceof ObjGenericItem))
        // par la balise userdata
        {
            final ObjGenericItem filsObj = (ObjGenericItem) filsCont.getMatchedObject();
            final Element elt = filsObj.getMapNodes().get(parentNode.getOwnerDocument());
            // Counts as loaded only when the owning object's element for this document sits
            // directly under parentNode.
            trouve = (elt != null) && (elt.getParentNode() != null) && elt.getParentNode().equals(parentNode);
        }
        else
        // Par parcour d'arbre
        {
            // Fallback for nodes with no link: matches a direct child with the same tag and the
            // same "id" attribute value.
            trouve = (DOMUtil.getFirstChildElement(parentNode, childNode.getNodeName(), BALISE_ID, ((Element) childNode).getAttribute(BALISE_ID)) != null);
        }
        return trouve;
    }

    /**
     * Methode permettant de supprimer les noeuds racines qui ne sont pas réellement reliés à un objet trouvé. Pour savoir si un neoud est relie à un objet,
     * il est nécessaire de vérifier le champs de userdata "id" en passant un "id" en paramètre, et de le confronter à ceux existants pour voir si les noeuds y
     * sont rattachés. dans le cas contraire on le supprime
     * 
     * @param parentNode le noeud parent d'ou l'on doit rechercher
     * @param object l'objet a comparer
     * @return le noeud parent nettoyé des valeurs nulles
     */
    private Node cleanOrphaneNodes(final Node parentNode, final Object object)
    {
        final NodeList lstSons = parentNode.getChildNodes();
        final Set<Node> orphNodes = new HashSet<Node>();
        // On détecte les noeuds qui n'ont pas de userData contenant un id
        int i = 0;
        if(lstSons != null)
        {
            while(i < lstSons.getLength())
            {
                final ObjGenericItemObsCont ctn = (ObjGenericItemObsCont) lstSons.item(i).getUserData(BALISE_ID);
                // Text and whitespace nodes have no user data, so they are removed as well.
                if((ctn == null) || ctn.getContentObject().equals(object))
                {
                    orphNodes.add(lstSons.item(i));
                }
                i++;
            }
        }
        // On retire ces noeuds puis on renvoie le noeud réduit
        for(final Node delNode : orphNodes)
        {
            parentNode.removeChild(delNode);
        }
        return parentNode;
    }

    /**
     * Methode d'ajout d'un element doublement relié (donc accessible via le document meme si aucun lien par défaut n'a été placé sur le document
     * 
     * @param document le document d'ajout
     * @param parentNode le noeud parent d'ajout de l'element. Si NULL, la racine par défaut est utilisée
     * @param nodeName le nom de l'element crée
     * @param elemText le texte de l'element crée
     * @return l'element créé
     */
    protected Element addChildNode(final Document document, Node parentNode, final String nodeName, final String elemText)
    {
        final Element childNode = document.createElement(nodeName);
        try
        {
            if(elemText != null)
            {
                childNode.setTextContent(elemText);
            }
            // Calls normalize only on the new element, which has at most one text child.
            childNode.normalize();
            if(parentNode == null)
            {
                parentNode = getMapNodes().get(document);
            }
            return (Element) parentNode.appendChild(childNode);
        }
        catch(final Exception e)
        {
            getLogger().error("Erreur dans l'ajout d'un fils DOM", e);
            // If appending fails, the retry uses the same parentNode, which may still be null.
            return (Element) parentNode.appendChild(childNode.cloneNode(true));
        }
    }

    /**
     * Methode d'ajout d'un element doublement relié (donc accessible via le document meme si aucun lien par défaut n'a été placé sur le document
     * 
     * @param document le document d'ajout
     * @param parentNode le noeud parent d'ajout de l'element. Si NULL, la racine par défaut est utilisée
     * @param nodeName le nom de l'element crée
     * @param nodeAttributes les couples nom / valeur des attributs de l'element crée
     * @return l'element créé
     */
    protected Element addChildNodeWithAttributes(final Document document, Node parentNode, final String nodeName, final String[][] nodeAttributes)
    {
        final Element childNode = document.createElement(nodeName);
        if(nodeAttributes != null)
        {
            for(int i = 0; i < nodeAttributes.length; i++)
            {
                childNode.setAttribute(nodeAttributes[i][0], nodeAttributes[i][1]);
            }
        }
        childNode.normalize();
        if(parentNode == null)
        {
            // A null parent means this item's element in the document, which must already be
            // mapped.
            parentNode = getMapNodes().get(document);
        }
        return (Element) parentNode.appendChild(childNode);
    }

    /**
     * Methode d'ajout d'un attribut à une description d'un éventuel noeud racine, si celui ci est touvé. Au cas contraire Crée une description ajoutée au
     * document
     * 
     * @param document le document d'ajout
     * @param attName le nom de l'attribut ajouté
     * @param elemText la valeur de l'attribut ajouté
     */
    public void addDescriptionChildNode(final Document document, final String attName, final String elemText)
    {

        if((attName != null) && (elemText != null))
        {
            // Throws NullPointerException when no element is mapped for the document. The search
            // covers all descendants, not just direct children.
            final NodeList possibleDescNodes = getMapNodes().get(document).getElementsByTagName(BALISE_PROPS);
            if((possibleDescNodes != null) && (possibleDescNodes.getLength() != 0))
            {
                // Walks the first properties element and its following properties siblings, wiping
                // each one and adding the new entry to it. Earlier entries under properties
                // are lost.
                for(Node currentNode = possibleDescNodes.item(0); currentNode != null; currentNode = currentNode.getNextSibling())
                {
                    if((currentNode.getNodeType() == Node.ELEMENT_NODE) && BALISE_PROPS.equals(currentNode.getNodeName()))
                    {
                        // On vire les fils
                        if(currentNode.hasChildNodes())
                        {
                            while(currentNode.getFirstChild() != null)
                            {
                                currentNode.removeChild(currentNode.getFirstChild());
                            }
                        }
                        addChildNode(document, currentNode, attName, elemText);
                    }
                }
            }
            else
            {
                final Node descNode = addChildNode(document, null, BALISE_PROPS, null);
                addChildNode(document, descNode, attName, elemText);
            }
        }
    }

    /**
     * Methode permettant de répartir les paramètres les uns après les autres sur les données de l'objet
     * 
     * @param okey le paramètre à répartir
     * @param value la valeur du paramètre
     * @return true si le paramètre a pu être correctement assigné, false dans le cas contraire
     */
    protected boolean dispatchParam(final String okey, final String value)
    {
        if((okey != null) && (value != null))
        {
            if(okey.equalsIgnoreCase(BALISE_NAME))
            {
                setGenericItemName(value);
                updateObjectProperties(BALISE_NAME, value);
            }
            else if(okey.equalsIgnoreCase(BALISE_GENID))
            {
                setGenericItemId(value);
                updateObjectProperties(BALISE_GENID, value);
            }
            else if(okey.equalsIgnoreCase(BALISE_DESC))
            {
            }
            else
            {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Methode permettant de mettre à jour la donnée du paramètre
     * 
     * @param okey le paramètre à modifier
     * @param value la valeur du paramètre à modifier
     * @return true si le paramètre a pu être correctement assigné, false dans le cas contraire
     */
    public boolean updateParser(final String okey, final String value)
    {
        return dispatchParam(okey, value);
    }

    /**
     * Methode permettant de remettre à jour des données vers l'objet via un Map de données
     * 
     * @param ensParams L'ensemble de valeurs à remettre à jour
     * @return true si les paramètres ont pu être correctement assignés, false dans le cas contraire
     */
    public boolean updateParser(final Map<String, String> ensParams)
    {
        boolean returnValue = true;
        for(final Map.Entry<String, String> currEntry : ensParams.entrySet())
        {
            // Only the last entry's result is returned; an earlier failure is overwritten. An
            // empty map returns true.
            returnValue = dispatchParam(currEntry.getKey(), currEntry.getValue());
        }
        return returnValue;
    }

    /**
     * Mise à jour des données des noeuds de l'objet
     * 
     * @param attName le nom du paramètre
     * @param attValue la valeur du paramètre
     */
    public void updateObjectProperties(final String attName, final String attValue)
    {
        if(getMapNodes().entrySet() != null)
        {
            for(final Map.Entry<Document, Element> ensNodes : getMapNodes().entrySet())
            {
                ensNodes.getValue().setAttribute(attName, attValue);
            }
        }

    }

    /**
     * @param deepNodeImport the deepNodeImport to set
     */
    protected synchronized void setDeepNodeImport(final boolean deepNodeImport)
    {
        this.deepNodeImport = deepNodeImport;
    }

    /**
     * @return the deepNodeImport
     */
    protected synchronized boolean isDeepNodeImport()
    {
        return deepNodeImport;
    }

    /**
     * Verifie si les fils doivent être triés par ordre alaphabetique
     * 
     * @return true, si les fils doivent être triés par ordre alaphabetique, au cas contraire false
     */
    protected boolean isAlphaSort()
    {
        return alphaSort;
    }

    /**
     * Indique si l'objet est en cours de chargement de données
     * 
     * @return
     */
    protected synchronized boolean isLoadingData()
    {
        return loadingData;
    }

    protected synchronized void setLoadingData(final boolean loadingData)
    {
        this.loadingData = loadingData;
    }

    /**
     * @param alphaSort the alphaSort to set
     */
    public synchronized void setAlphaSort(final boolean alphaSort)
    {
        this.alphaSort = alphaSort;
    }

    /**
     * Renvoie la description finale d'un objet
     * 
     * @return la description finale de l'objet
     */
    public String getTextDescription()
    {
        return getGenericItemDesc();
    }

    /**
     * Methode intégrée permettant de renvoyer la chaine de caractères contenue au sein de l'objet en cours
     * 
     * @return le nom de l'objet
     */
    @Override
    public synchronized String toString()
    {
        return getGenericItemName();
    }

    /**
     * @return the objectName
     */
    public synchronized String getGenericItemName()
    {
        return genericItemName;
    }

    /**
     * @param objectName the objectName to set
     */
    public synchronized void setGenericItemName(final String objectName)
    {
        // Null or empty names are ignored, so the previous name is kept.
        if(A3DStringUtils.stringNotNullOrEmpty(objectName))
        {
            genericItemName = objectName;
        }
    }

    /**
     * Recupere le logger associe à la classe
     * 
     * @return le logger associe à la classe
     */
    public Logger getLogger()
    {
        return Logger.getLogger(ObjGenericItem.class);
    }

    public synchronized UUID getGenericItemSerialUID()
    {
        return genericItemSerialUID;
    }

    public synchronized String getGenericItemId()
    {
        return genericItemId;
    }

    public synchronized void setGenericItemId(final String dbID)
    {
        // Null or empty ids are ignored, and valid ones are written straight into the mapped
        // elements.
        if(A3DStringUtils.stringNotNullOrEmpty(dbID))
        {
            genericItemId = dbID;
            updateObjectProperties(BALISE_GENID, dbID);
        }
    }

    protected void setGenericItemSerialUID(final UUID genericItemSerialUID)
    {
        this.genericItemSerialUID = genericItemSerialUID;
    }

    /**
     * @return the objectDesc
     */
    public synchronized String getGenericItemDesc()
    {
        return genericItemDesc;
    }

    /**
     * @param objectDesc the objectDesc to set
     */
    public synchronized void setGenericItemDesc(final String objectDesc)
    {
        genericItemDesc = objectDesc;
    }

    /**
     * @param isCopy the isCopy to set
     */
    protected synchronized void setCopy(final boolean isCopy)
    {
        this.isCopy = isCopy;
    }

    /**
     * @return the isCopy
     */
    protected synchronized boolean isCopy()
    {
        return isCopy;
    }

    /**
     * @return the objectType
     */
    public synchronized String getGenericItemType()
    {
        return genericItemType;
    }

    /**
     * @param objectType the objectType to set
     */
    public synchronized void setGenericItemType(final String objectType)
    {
        genericItemType = objectType;
    }

    /**
     * @return the listIcons
     */
    public Map<String, String> getSetIcons()
    {
        if(setIcons == null)
        {
            // Icons are kept sorted by key and wrapped for synchronised single-call access.
            // Iterating over them still needs the caller to lock on the map.
            setIcons = Collections.synchronizedSortedMap(new TreeMap<String, String>());
        }
        return setIcons;
    }

}
