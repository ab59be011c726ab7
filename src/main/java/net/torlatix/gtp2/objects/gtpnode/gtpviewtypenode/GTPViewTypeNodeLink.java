/*
 * Represents a view-type node that stands in for another, non-link view-type node. Its name,
 * content, content id, relation types, view-type path and hierarchy entries are all read from that
 * target. setLinkedNode stores the target, registers this node as its observer and records the
 * target's id as linkId. getNodeId returns linkId, toXML writes it under LNK_TEMPLATE_NUM_ID, and
 * initiateNodeParser reads it back from that element. When the target is deleted, the observer
 * callback deletes this link too. Most delegating methods dereference linkedNode without a check,
 * so setLinkedNode must have succeeded before they are called.
 */
package net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode;

import java.util.List;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Noeud de vue type faisant lien vers un autre noeud de vue type.
 * Le contenu, le nom et les relations sont ceux du noeud lie.
 */
public class GTPViewTypeNodeLink
    extends GTPViewTypeNode
{
    private static final long serialVersionUID = 8364215302119884393L;
    protected static final Logger logger = Logger.getLogger(GTPViewTypeNodeLink.class);
    /**
     * Names the XML element that holds the target id. toXML writes the same literal, so a saved
     * link parses back with its id.
     */
    public static final String CST_LINK_ID = "LNK_TEMPLATE_NUM_ID";
    public static final String GTP_VIEW_TYPE_NODE_LINK = "VIEW_TYPE_NODE_LINK";
    /**
     * Holds the target's id. It can be set from XML before any target object is attached, or
     * filled lazily by getLinkId.
     */
    protected String linkId = null;
    /**
     * Never holds another link node, because setLinkedNode refuses those.
     */
    private IGTPViewTypeNode linkedNode = null;

    
    @Override
    public String getNodeId()
    {
        // Gives the target's id rather than an id of the link itself, so query parameters built
        // from sons point at the real node.
        return getLinkId();
    }
    
    @Override
    public String getLinkId()
    {
        // Covers a target whose id was still empty when it was linked, which setLinkdId ignored.
        // Once the target has an id, the first call here stores it.
        if(linkId == null 
                && linkedNode != null)
        {
            setLinkdId(linkedNode.getId());            
        }
        return linkId;
    }
    
    @Override
    public IGTPViewTypeNode getLinkedNode()
    {
        return linkedNode;
    }    

    @Override
    public String getContenuId()
    {
        return linkedNode.getContenu().getId();
    }  

    @Override
    public ObjGTPCore getContenu()
    {
        return linkedNode.getContenu();
    } 
    
    /**
     * @see net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode#isLinkNode()
     */
    @Override
    public boolean isLinkNode()
    {
        return true;
    }

    /**
     * @see net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode#setLinkedNode(net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode)
     */
    @Override
    public void setLinkedNode(IGTPViewTypeNode node)
    {
        // Un noeud lien ne peut pas pointer sur un autre noeud lien.
        if(node != null)
        {
            // Linking to a link is refused, so any content lookup is at most one hop. In that
            // case, and for null, the node stays unlinked and only an error is logged.
            if(node.isLinkNode())
            {
                logger.error("Probleme, on essaie de mettre un noeud lien dans le noeud lien");
            }
            else
            {
                linkedNode = node;
                // Registers this link as an observer of the target, so that the target's deletion
                // reaches onDeleteGTPViewTypeNode below.
                linkedNode.addObserver(this);
                setLinkdId(node.getId());            
            }
        }
        else
        {
            logger.error("On essaie de mettre un noeud null comme lien");            
        }
    }
    
    @Override
    protected ObjGTPCore getObjGTPCore(Node node)
    {
        // A link owns no content object of its own; getContenu reads it from the target instead.
        return null;
    }
    
    @Override
    protected void addOwnObserver(ObjGTPCore obj)
    {
        // Rien a faire.
    }
    
    @Override
    protected String getTag()
    {
        return GTP_VIEW_TYPE_NODE_LINK;
    }

    
    @Override
    public void setLinkdId(String id)
    {
        // Null or empty ids are ignored, so an absent XML value cannot erase an id already held.
        if(A3DStringUtils.stringNotNullOrEmpty(id))
        {
            linkId = id;            
        }
    }

    /**
     * @see net.torlatix.gtp2.interfaces.observers.IGTPViewTypeNodeObserver#onDeleteGTPViewTypeNode(java.lang.String, net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode)
     */
    @Override
    public boolean onDeleteGTPViewTypeNode(String userId, IGTPViewTypeNode node)
    {
        // Deleting the target deletes this link as well, and the call always reports true.
        delete(userId);
        return true;
    }
    
    @Override
    public void clean()
    {
        // Unregisters from the target before the superclass cleanup, so the target keeps no
        // reference to the cleaned link.
        linkedNode.removeObserver(this);
        super.clean();        
    }
    
    @Override
    protected void registerObjGTPCore(ObjGTPCore obj)
    {
        // RIEN
    }
    
    @Override
    public boolean initiateNodeParser(Node node)
    {
        // The id comes from the LNK_TEMPLATE_NUM_ID child; a missing value leaves linkId
        // unchanged. The method returns true whatever the superclass parsing does.
        setLinkdId(A3DXMLUtils.tryToGetValue(node, CST_LINK_ID));
        super.initiateNodeParser(node);
        return true;
    }

    @Override
    public String getName()
    {
        // The fixed text is used when there is no target or the target has no content.
        return linkedNode != null
                    && linkedNode.getContenu() != null ?
                            linkedNode.getContenu().getName() : "Pas de lien pour ce noeud de vue type";
    }
    
    @Override
    public String getUrlIcon()
    {
        return ImgResources.I_LINK_OBJECT_16x16;
    }    
    
    @Override
    public Document getRootNode(Document document, Node parentNode)
    {
        // Without a parent, nothing is built and the document comes back unchanged. Otherwise the
        // superclass builds the element, and its name and id are then replaced with those of the
        // target's content.
        if(parentNode != null)
        {
            super.getRootNode(document, parentNode);
            changeRootNodeAttributeName(document, linkedNode.getContenu().getName());
            getMapNodes().get(document).setAttribute("id", linkedNode.getContenu().getId());            
        }
        return document;
    }

    /**
     * @see net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode#getLstRelationType()
     */
    @Override
    public List<IGTPRelationTypeNode> getLstRelationType()
    {
        return linkedNode.getLstRelationType();
    }
    
    @Override
    public String getType()
    {
        return "LNK";
    }
    
    @Override
    protected String getLinkedTableConstant()
    {
        return "LNK";
    }    
    
    // ***************************************
    // *           UTIL								 *
    // ***************************************

    @Override
    public XMLElement toXML()
    {
        XMLElement res = super.toXML();
        // Uses getLinkId rather than the field, so an id that only became available through the
        // target is still written.
        res.addChild(A3DXMLUtils.createXMLElement("LNK_TEMPLATE_NUM_ID", getLinkId()));
        return res;
    }
    
    /**
     * On doit construire le chemin liant la racine au noeud actuel ainsi que la liste des noeuds de vue type
     * apparaissant dans le chemin.
     * @param pathNodeList
     * @param res
     * @param pos
     */
    @Override
    public List<IGTPViewTypeNode> getViewTypePath(List<IGTPQuickSearchPathNode> pathNodeList, List<IGTPViewTypeNode> res, int pos)
    {
        // The link adds no step of its own; the target builds the path from the same list and
        // position.
        return linkedNode.getViewTypePath(pathNodeList, res, pos);
    }
    
    /**
     * On rajoute dans la hiérarchie (map passe en parametre)
     * les noeuds du noeud lie.
     * Rien n'est fait si la map est nulle ou vide.
     * @param hierarchy
     */
    @Override
    public void completeHierarchyMap(Map<String, IGTPViewTypeNode> hierarchy)
    {
        // Nothing is added when the map is null or empty or when no target is set.
        if(A3DUtils.mapNotNullOrEmpty(hierarchy)
                && linkedNode != null)
        {
            linkedNode.completeHierarchyMap(hierarchy);
        }
    }    
}
