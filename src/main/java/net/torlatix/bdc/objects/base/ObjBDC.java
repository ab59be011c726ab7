/*
 * Abstract base for the action, element and context objects that share one set of XML tag,
 * attribute and update-code constants and a transient link to an IA3DCoreObject. Subclasses
 * forward change requests to that knowledge object through updateSelfContent. It also decides the
 * drag flag of each child node. getObjectHierarchyTransform renders the object's first stored node
 * through an XSLT Transformer. The two protected DOM methods rebuild a child container: they empty
 * it, then add one node per child object with name, genId and drag attributes. Both rebuild
 * methods leave the tree unchanged while no knowledge object is set.
 */
package net.torlatix.bdc.objects.base;

import java.io.StringWriter;
import java.util.Collection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.torlatix.bdc.interfaces.core.IA3DCoreObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents an object from the BDC, used to centralise the common constants to
 * these objects
 */
public abstract class ObjBDC extends ObjGenericItem {

    private static final long serialVersionUID = -5421972433456080556L;

    // **************************************************************
    // Generic constants
    public static final String BDC_SPECIAL_KEYS = "BDC_SPECIAL_KEYS"; //$NON-NLS-1$
    public static final String CST_BDC_GEN = "GEN"; //$NON-NLS-1$
    /**
     * ALLGEN and NOGEN are per-section flags: ObjAction.updateSelfContent passes five of them to
     * onActionSelfUpdateRequest and sets only the section picked by the mode to ALLGEN.
     * CODE_BDC_ALLGEN (1) is itself a case label in that switch, so no CODE_ACT_* value may equal
     * 1.
     */
    public static final int CODE_BDC_ALLGEN = 1;
    public static final int CODE_BDC_NOGEN = 0;

    // **************************************************************
    // Tree editor constants, for keeping in mind there are within the XML
    // BDC Action subpart constant
    public static final String CST_ROOT_ACT = "actions"; //$NON-NLS-1$
    public static final String CST_ACT = "action"; //$NON-NLS-1$
    public static final String CST_ACT_ID = "ACT_NUM_ID"; //$NON-NLS-1$
    public static final String CST_ACT_NAME = "ACT_NAME"; //$NON-NLS-1$
    public static final String CST_ACT_DESC = "ACT_DESC"; //$NON-NLS-1$
    public static final String CST_ACT_ASSOCELT = "associe"; //$NON-NLS-1$
    public static final String CST_ACT_POSELT = "positif"; //$NON-NLS-1$
    public static final String CST_ACT_NEGELT = "negatif"; //$NON-NLS-1$
    /**
     * These values are case labels in ObjAction.updateSelfContent and must stay distinct from each
     * other and from CODE_BDC_ALLGEN. The numbers repeat across subparts (2 is CODE_ACT_POSELT,
     * CODE_ELT_CHILDREN and CODE_CTX_ELT), so a code is only unique within its own group.
     */
    public static final int CODE_ACT_CHILDREN = 0x000004;
    public static final int CODE_ACT_POSELT = 0x000002;
    public static final int CODE_ACT_NEGELT = 0x000003;
    public static final int CODE_ACT_LNKOBJ = 0x000005;

    // BDC Element subpart constant
    public static final String CST_ROOT_ELT = "elements"; //$NON-NLS-1$
    public static final String CST_ELT = "element"; //$NON-NLS-1$
    public static final String CST_ELT_ID = "ELT_CTX_NUM_ID"; //$NON-NLS-1$
    public static final String CST_ELT_NAME = "ELT_CTX_NAME"; //$NON-NLS-1$
    public static final String CST_ELT_DESC = "ELT_CTX_DESC"; //$NON-NLS-1$
    public static final String CST_ELT_ASSOCOBJID = "OBJ_NUM_ID"; //$NON-NLS-1$
    public static final int CODE_ELT_CHILDREN = 0x000002;
    public static final int CODE_ELT_LNKOBJ = 0x000003;

    // BDC Context subpart constant
    public static final String CST_CTX = "contexte"; //$NON-NLS-1$
    public static final String CST_CTX_ID = "CTX_ACT_NUM_ID"; //$NON-NLS-1$
    public static final String CST_CTX_NAME = "CTX_ACT_NAME"; //$NON-NLS-1$
    public static final String CST_CTX_DESC = "CTX_ACT_DESC"; //$NON-NLS-1$
    /**
     * These hold the same strings as CST_ACT_NEGELT and CST_ACT_POSELT, and CST_CTX_ELTS equals
     * CST_ROOT_ELT, so a lookup by value alone cannot tell these subparts apart.
     */
    public static final String CST_CTX_NEGACT = "negatif"; //$NON-NLS-1$
    public static final String CST_CTX_POSACT = "positif"; //$NON-NLS-1$
    public static final String CST_CTX_ELTS = "elements"; //$NON-NLS-1$
    public static final int CODE_CTX_ELT = 0x000002;
    public static final int CODE_CTX_POSACT = 0x000003;
    public static final int CODE_CTX_NEGACT = 0x000004;

    // *********************************************************************************************
    // Database constant
    public static final String DB_POS_CHILD = "1"; //$NON-NLS-1$

    // *********************************************************************************************
    // XML parser constants
    public static final String ROOT_ACTION = "root_action"; //$NON-NLS-1$
    public static final String ROOT_CONTEXT = "root_context"; //$NON-NLS-1$
    public static final String ROOT_ELEMENT = "root_element"; //$NON-NLS-1$
    public static final String ACTION_OBJ_TYPE = "action"; //$NON-NLS-1$
    public static final String ACTION_BALISE_CHILDREN = "actionchildren"; //$NON-NLS-1$
    public static final String ACTION_BALISE_CHILD = "actionchild"; //$NON-NLS-1$
    public static final String ACTION_BALISE_ASSOCOBJ = "associatedElt"; //$NON-NLS-1$
    public static final String ELEMENT_OBJ_TYPE = "contextelement"; //$NON-NLS-1$
    public static final String ELEMENT_BALISE_CHILDREN = "elementchildren"; //$NON-NLS-1$
    public static final String ELEMENT_BALISE_CHILD = "elementchild"; //$NON-NLS-1$
    public static final String CONTEXT_OBJ_TYPE = "context"; //$NON-NLS-1$
    public static final String CONTEXT_BALISE_CHILD = "contextchild"; //$NON-NLS-1$
    public static final String BALISE_CHILDREN_POSACT = "positiveactions"; //$NON-NLS-1$
    public static final String BALISE_CHILDREN_NEGACT = "negativeactions"; //$NON-NLS-1$
    public static final String BALISE_CHILDREN_ELTCONT = "contextelements"; //$NON-NLS-1$
    public static final String BALISE_CHILDREN_POSELT = "positivecontextelement"; //$NON-NLS-1$
    public static final String BALISE_CHILDREN_NEGELT = "negativecontextelement"; //$NON-NLS-1$
    public static final String BALISE_LINKED_OBJECT = "linkedobject"; //$NON-NLS-1$

    /**
     * This allows the communication with an IA3D Knowledge class, which contains
     * minimal information on this object
     */
    protected transient IA3DCoreObject ia3dKnowledgeObject;

    /**
     * Uses the placeholder name "N.A" until a parser or setter supplies the real one.
     */
    public ObjBDC(String typeOfObj) {
        super("N.A", typeOfObj); //$NON-NLS-1$
    }

    public ObjBDC(String objectName, String typeOfObj) {
        super(objectName, typeOfObj);
    }

    /**
     * Copies only the name, description and id; the knowledge object is not carried over, so call
     * setIa3dKnowledgeObject or copyData before any code that needs it.
     */
    public ObjBDC(ObjBDC source, String typeOfObj) {
        super(source.getGenericItemName(), typeOfObj);
        setGenericItemDesc(source.getGenericItemDesc());
        setGenericItemId(source.getGenericItemId());
    }

    /**
     * The knowledge object is shared by reference with the source, so both objects report to the
     * same instance.
     */
    protected void copyData(ObjBDC source, boolean nameCopied) {
        super.copyData(source, nameCopied);
        ia3dKnowledgeObject = source.ia3dKnowledgeObject;
    }

    @Override
    protected void finalize() throws Throwable {
        ia3dKnowledgeObject = null;
        super.finalize();
    }

    /**
     * Implementations return true when a request was forwarded and false when it was skipped.
     * ObjAction, for example, skips while data is loading or when no knowledge object is set.
     */
    public abstract boolean updateSelfContent(final int mode);

    /**
     * @return the ia3dKnowledgeObject
     */
    protected final IA3DCoreObject getIa3dKnowledgeObject() {
        return ia3dKnowledgeObject;
    }

    /**
     * @param ia3dKnowledgeObject
     *            the ia3dKnowledgeObject to set
     */
    public void setIa3dKnowledgeObject(IA3DCoreObject ia3dKnowledgeObject) {
        // Must be called before getActionChildrenDOMTree or getElementChildrenDOMTree can change
        // anything, and before updateSelfContent can forward requests.
        this.ia3dKnowledgeObject = ia3dKnowledgeObject;
    }

    /**
     * <b>AUCUNE action particulière.</b> La variable ia3dKnowledgeObject est
     * juste positionnee a null
     */
    public void removeIa3dKnowledgeObject() {
        // Only drops the reference; the knowledge object itself is not told that this object left
        // it.
        ia3dKnowledgeObject = null;
    }

    /**
     * The node is imported as a deep copy into a fresh document, so the object's own DOM tree is
     * not moved or changed by the transform. When the map holds several nodes, only the first one
     * returned by its values iterator is used.
     */
    public String getObjectHierarchyTransform(Transformer transformer, final String level) {
        try {
            // With no stored node, it returns an empty string and never touches the transformer.
            if (getMapNodes().isEmpty()) { return ""; } //$NON-NLS-1$
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.newDocument();

            // Adding to document the Nodes
            doc.appendChild(doc.importNode((Node) getMapNodes().values().iterator().next(), true));
            Source source = new DOMSource(doc);

            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            // The level value reaches the stylesheet as its "level" parameter and stays set on
            // this transformer after the call.
            transformer.setParameter("level", level); //$NON-NLS-1$
            transformer.transform(source, result);

            return writer.toString();
        } catch (final Exception e) {
            // Any failure while building or transforming is turned into a fixed French error
            // message instead of an exception, so callers cannot tell an error from real output by
            // type.
            return "Une erreur est intervenue dans la g\u00E9n\u00E9ration des propri\u00E9t\u00E9s de l'objet."; //$NON-NLS-1$
        }
    }

    private Node deleteNodeChildren(Node node) {
        // It always removes the current first child, which avoids the index shifts that removing
        // by position would cause on the live child list.
        while (node.hasChildNodes()) {
            node.removeChild(node.getFirstChild());
        }
        return node;
    }

    /**
     * The node is created through the child object's setRootNodeAlternative, so that object builds
     * its own node under parentNode. Each attributes row is a {name, value} pair, and null adds no
     * attributes.
     */
    private void handleDocumentObjectNode(ObjBDC currentObject, Document currentDoc, Node parentNode, String nodeName, String[][] attributes) {
        Element res = currentObject.setRootNodeAlternative(currentDoc, parentNode, nodeName);

        if (attributes != null) {
            for (int i = 0; i < attributes.length; i++) {
                res.setAttribute(attributes[i][0], attributes[i][1]);
            }
        }
    }

    protected Document getActionChildrenDOMTree(Document currentDoc, Node parentNode, String attachNodeName, Collection<ObjAction> childList) {
        // getElementsByTagName matches every descendant with that tag, not just direct children,
        // so each nested container with the same name is emptied and refilled with this object's
        // list.
        NodeList taggedNodes = ((Element) parentNode).getElementsByTagName(attachNodeName);
        if (taggedNodes != null && taggedNodes.getLength() > 0) {
            for (int i = 0; i < taggedNodes.getLength(); i++) {
                Node currentNode = taggedNodes.item(i);
                // If the current node is an element, we delete all the children
                // data it contains then recreates the good list of children
                if (currentNode.getNodeType() == Node.ELEMENT_NODE && getIa3dKnowledgeObject() != null) {
                    deleteNodeChildren(currentNode);
                    for (ObjAction tmp : childList) {
                        // A child that has children of its own becomes an "action" node, and a
                        // leaf becomes "actionchild". With ObjAction, calling getChildrenList here
                        // also calls cleanAction on the knowledge object for that child.
                        String objType = tmp.getChildrenList().size() > 0 ? ACTION_OBJ_TYPE : ACTION_BALISE_CHILD;
                        // The drag attribute is "0" for an action the knowledge object reports as
                        // a root and "1" otherwise.
                        String dropTag = getIa3dKnowledgeObject().isActionRoot(tmp.getGenericItemId()) ? "0" : "1"; //$NON-NLS-1$ //$NON-NLS-2$
                        // Each child is given this object's observers before its node is created.
                        tmp.copyListOfObservers(getListOfObservers());
                        handleDocumentObjectNode(tmp, currentDoc, currentNode, objType, new String[][]{{"name", tmp.getGenericItemName()}, {"genId", tmp.getGenericItemId()}, {"drag", dropTag}}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                    }
                }
            }
        }
        return currentDoc;
    }

    /**
     * Mirrors getActionChildrenDOMTree for context elements, but uses element tags and
     * isElementRoot for the drag flag.
     */
    protected Document getElementChildrenDOMTree(Document currentDoc, Node parentNode, String attachNodeName, Collection<ObjElementContextuel> eltList) {
        NodeList taggedNodes = ((Element) parentNode).getElementsByTagName(attachNodeName);
        if (taggedNodes != null && taggedNodes.getLength() > 0) {
            for (int i = 0; i < taggedNodes.getLength(); i++) {
                Node currentNode = taggedNodes.item(i);
                // If the current node is an element, we delete all the children
                // data it contains then recreates the good list of children
                if (currentNode.getNodeType() == Node.ELEMENT_NODE && getIa3dKnowledgeObject() != null) {
                    deleteNodeChildren(currentNode);
                    for (ObjElementContextuel tmp : eltList) {
                        // Elements with children become "contextelement" nodes, and leaves become
                        // "elementchild".
                        String objType = tmp.getChildrenList().size() > 0 ? ELEMENT_OBJ_TYPE : ELEMENT_BALISE_CHILD;
                        String dropTag = getIa3dKnowledgeObject().isElementRoot(tmp.getGenericItemId()) ? "0" : "1"; //$NON-NLS-1$ //$NON-NLS-2$
                        tmp.copyListOfObservers(getListOfObservers());
                        handleDocumentObjectNode(tmp, currentDoc, currentNode, objType, new String[][]{{"name", tmp.getGenericItemName()}, {"genId", tmp.getGenericItemId()}, {"drag", dropTag}}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                    }
                }
            }
        }
        return currentDoc;
    }
}
