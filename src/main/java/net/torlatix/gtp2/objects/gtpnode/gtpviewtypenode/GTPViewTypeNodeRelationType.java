/*
 * Represents one relation type in one direction inside a view type, between an object-type parent
 * and object-type or link sons. Its content is the first relation type read from the
 * RELATIONS_TYPE rows. REL_SENS equal to "1" makes it descending, and the direction picks the XML
 * tag and the icon. addSon and addLink create, initialise and save a new son only when no existing
 * son already has that object type or link target. The new son is attached only if its save
 * reports no errors. When a son is deleted and none remain, the node deletes itself, and renaming
 * the relation type refreshes the XML name attribute through a lazily created observer adapter.
 */
package net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.gtp2.adapters.observers.GTPRelationTypeObserverAdapter;
import net.torlatix.gtp2.core.GTPCoreDataTransformer;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.observers.IGTPRelationTypeObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtprelationtype.GTPRelationType;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;

import org.w3c.dom.Node;

public class GTPViewTypeNodeRelationType
    extends GTPViewTypeNode
{
    
    private static final long serialVersionUID = -7893629183146407816L;
    /**
     * True for a descending relation. It is set by setIsDesc or parsed from REL_SENS.
     */
    protected boolean desc;
    /**
     * Created once, so the same observer instance is registered and kept for the node's life.
     */
    protected GTPRelationTypeObserverAdapter relTypeAdapter = null;
	
	@Override
	protected ObjGTPCore getObjGTPCore(Node node)
	{
		ObjGTPCore res = null;
		List<Node> lstNodes = A3DXMLUtils.getNodeList(node, "RELATIONS_TYPE", "RELATIONS_TYPE_ROW");
		Map<String, IGTPRelationType> lst = GTPCoreDataTransformer.getGtpCoreDataTransformer().nodeListToIGTPRelationTypeMap(lstNodes);
		// With no rows the content stays null. With several, only the first value the map's
		// iterator yields is used.
		if(A3DUtils.mapNotNullOrEmpty(lst))
		{
			res = (ObjGTPCore) ((lst.values().iterator())).next();
		}
		return res;
	}
	
	@Override
	protected String getTag()
	{
	    // For example, a descending node is written as GTP_REL_TEMPLATE_DESC and an ascending one
	    // as GTP_REL_TEMPLATE_ASC.
	    return (desc) ? "GTP_REL_TEMPLATE_DESC" : "GTP_REL_TEMPLATE_ASC";
	}
	
	@Override
	public boolean isRelationNode()
	{
	    return true;
	}
	
	/**
	 * @see net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode#isDesc()
	 */
	@Override
	public boolean isDesc()
	{
	    return desc;
	}
	
	@Override
	public String getUrlIcon()
	{
		return isDesc() ? ImgResources.I_REL_DOWN_16x16 : ImgResources.I_REL_UP_16x16;
	}
	
	protected IGTPRelationTypeObserver getRelTypeAdapter()
	{
	    if(relTypeAdapter == null)
	    {
	        relTypeAdapter = new GTPRelationTypeObserverAdapter()
		    {
	        	@Override
				public boolean onRelationTypeNameUpdated(IGTPRelationType relType)
				{
	        		// A rename of the observed relation type is turned into an update of this
	        		// node's XML name attribute.
	        		manageRelationTypeNameChanged();
					return true;
				}
	        };
	    }
	    return relTypeAdapter;
	} 
	
	@Override
	protected void addOwnObserver(ObjGTPCore obj)
	{
	    ((IGTPRelationType) obj).addObserver(getRelTypeAdapter());
	}
	
    public void setIsDesc(boolean desc)
    {
        this.desc = desc;
    }
    
    @Override
    protected void registerObjGTPCore(ObjGTPCore obj)
    {
        // Registers the relation type with the shared data factory inherited from the superclass.
        dataFactory.registerGTPRelationType((GTPRelationType) obj);
    }
    
    @Override
    public String getType()
    {
        return "RUL";
    }
    
    @Override
    protected String getLinkedTableConstant()
    {
        return "REL_TEMPLATE_NUM_ID";
    }       
    
    // ***************************************
    // *           UTIL								 *
    // ***************************************
    
    @Override
    public Map<String, Collection<String>> addSon(IGTPObjectType objType)
    {
        Map<String, Collection<String>> res = null;
        // A son counts as a duplicate only if its content is the very same object (identity, not
        // equals). A duplicate returns null, meaning no error, and nothing is created.
        if(sonMap != null)
        {
            for(IGTPViewTypeNode current : sonMap.values())
            {
                if(current.getContenu() == objType)
                {
                    return res;
                }
            }
        }
        // On cree le fils de type GTP_OBJ_TEMPLATE 
        IGTPViewTypeNode nodeObjType = new GTPViewTypeNodeObjectType();
        // The position is the current son count as text, or "1" when there is no son map yet; with
        // two sons it is "2".
        String position = (sonMap != null ? sonMap.size() + "" : "1");
        ((GTPViewTypeNode) nodeObjType).init(viewTypeId, (ObjGTPCore) objType, position, this);       
        return saveSon(nodeObjType);
    }
    
    /**
     * On sauvegarde le nouveau son
     * @param son le fils en question
     * @return Un code erreur
     */
    protected Map<String, Collection<String>> saveSon(IGTPViewTypeNode son)
    {
        // A null or empty error map means success, and only then is the son attached. On failure,
        // the errors go back to the caller and the son stays detached.
        Map<String, Collection<String>> res = son.save();
        if(!A3DUtils.mapNotNullOrEmpty(res))
        {
            addSon(son);
        }
        return res;
    }
    
    /**
     * Si il n'existe pas un lien et que le le noeud LNK passé en parametre n'est pas un contenu
     * d'un des fils alors on cree un nouveau noeud LNK.
     * @param  node    Le noeud a lier
     * @return le code erreur
     */
    @Override
    public Map<String, Collection<String>> addLink(IGTPViewTypeNode node)
    {
        Map<String, Collection<String>> res = null;
        if(sonMap != null)
        {
            for(IGTPViewTypeNode current : sonMap.values())
            {
                // Objects.equals lets a son with no link id be compared without a null check. A
                // match means the target is already linked, so null is returned and nothing is
                // created.
                if(Objects.equals(current.getLinkId(), node.getId()))
                {
                    return res;
                }
            }
        }
        // On cree le fils de type LNK
        IGTPViewTypeNode nodeLink = new GTPViewTypeNodeLink();    
        String position = (sonMap != null ? sonMap.size() + "" : "1");    
        ((GTPViewTypeNode) nodeLink).init(viewTypeId, null, position, this);
        nodeLink.setLinkedNode(node); 
        return saveSon(nodeLink);
    }    
    
    /**
     * On ne fait rien de plus, il s'agit de noeud relation d'objet type...
     * pas d'objet a copier.
     */
    @Override
    public void copyData(ObjAction source, boolean nameCopied)
    {

    }
    
    /**
     * @see net.torlatix.gtp2.interfaces.observers.IGTPViewTypeNodeObserver#onDeleteGTPViewTypeNode(java.lang.String, net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode)
     */
    @Override
    public boolean onDeleteGTPViewTypeNode(String userId, IGTPViewTypeNode node)
    {
        // The superclass handles the son's deletion first. If that succeeded and no sons remain,
        // this node deletes itself and reports true only when delete returns null.
        boolean res = super.onDeleteGTPViewTypeNode(userId, node);
        if(res
                && sonMap.isEmpty())
        {
            // Si aucun fils, alors je me supprime
            res = (delete(userId) == null) ? true : false;
        }
        return res;
    }
    
    /**
     * @see net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.GTPViewTypeNode#ownInitiateNodeParser(org.w3c.dom.Node)
     */
    @Override
    protected void ownInitiateNodeParser(Node node)
    {
        super.ownInitiateNodeParser(node);
        // Any value other than "1", including a missing REL_SENS, makes the node ascending.
        String sens = A3DXMLUtils.tryToGetValue(node, "REL_SENS");
        setIsDesc("1".equals(sens));
    }
    
    @Override
    public void getLstRelNodeInAscHierarchy(List<IGTPViewTypeNode> res)
    {
        super.getLstRelNodeInAscHierarchy(res);
        // Appends this node after whatever the superclass collects, in both the ascending and the
        // descending walk.
        res.add(this);
    }
    
    @Override
    public void getLstRelNodeInDescHierarchy(List<IGTPViewTypeNode> res)
    {
        super.getLstRelNodeInDescHierarchy(res);
        res.add(this);
    }     
    
    /**
     * Quand le nom d'une relation type est modifié je passe par la.
     */
    protected void manageRelationTypeNameChanged()
    {
        updateXmlNameAttribute();
    }
}
