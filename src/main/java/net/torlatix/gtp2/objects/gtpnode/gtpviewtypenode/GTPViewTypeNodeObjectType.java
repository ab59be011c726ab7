package net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.gtp2.core.GTPCoreDataTransformer;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.observers.IGTPObjectTypeObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPViewTypeNodeObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.gtpviewnode.GTPViewNode;
import net.torlatix.gtp2.objects.gtpnode.gtpviewnode.GTPViewNodeRelation;
import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

public class GTPViewTypeNodeObjectType
    extends GTPViewTypeNode
    implements IGTPObjectTypeObserver
{
    
    private static final long serialVersionUID = -7485619955885282792L;
    protected String requestId = null;
    protected Map<String, Map<String, String>> mapRequestParamValue = null;    
     
    /**
     * @see net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode#isObjectTypeNode()
     */
    @Override
    public boolean isObjectTypeNode()
    {
        return true;
    }
    
	@Override
	protected ObjGTPCore getObjGTPCore(Node node)
	{
		ObjGTPCore res = null;
		// Takes the first OBJECTS_TYPE_ROW; an empty list throws IndexOutOfBoundsException.
		Node objNode = A3DXMLUtils.getNodeList(node, "OBJECTS_TYPE", "OBJECTS_TYPE_ROW").get(0);
		res = (ObjGTPCore)GTPCoreDataTransformer.getGtpCoreDataTransformer().getOrCreateIGTPObjectType(objNode);
		return res;
	}
	
	@Override
	protected void addOwnObserver(ObjGTPCore obj)
	{
		((IGTPObjectType) obj).addObserver(this);
	}
	
	/**
	 * @see net.torlatix.gtp2.interfaces.observers.IGTPObjectTypeObserver#onCleanObjectType(net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType)
	 */
	@Override
	public boolean onCleanObjectType(IGTPObjectType obj)
	{
	    // Je ne fais rien de particulier ici.
	    return false;
	}

	/**
	 * @see net.torlatix.gtp2.interfaces.observers.IGTPObjectTypeObserver#onUpdateObjectTypeName(net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType)
	 */
	@Override
	public void onUpdateObjectTypeName(IGTPObjectType obj)
	{
		// tout les noeuds faisant référence à ce objectType doivent être mis à jours.
		updateRootNodes();
	}

	/**
	 * @see net.torlatix.gtp2.interfaces.observers.IGTPObjectTypeObserver#onUpdateObjectTypeComposition(net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType, java.util.Map)
	 */
	@Override
	public void onUpdateObjectTypeComposition(IGTPObjectType obj, Map<String, List<IGTPAttributeType>> composition)
	{
	    // rien a faire.
	}

	/**
	 * @see net.torlatix.gtp2.interfaces.observers.IGTPObjectTypeObserver#onNewObjectSaved(java.lang.String, net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType, net.torlatix.gtp2.interfaces.objects.IGTPObject)
	 */
	@Override
	public void onNewObjectSaved(String userId, IGTPObjectType obj, IGTPObject newObj)
	{
	    // rien a faire ici.
	}

	/**
	 * @see net.torlatix.gtp2.interfaces.observers.IGTPObjectTypeObserver#onUpdateObjectTypeIcon(net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType)
	 */
	@Override
	public void onUpdateObjectTypeIcon(IGTPObjectType obj)
	{
		// tout les noeuds faisant référence à ce objectType doivent être mis à jours.
		updateRootNodes();		
	}	
	
	@Override
	protected String getTag()
	{
	    return "GTP_OBJ_TEMPLATE";
	}    

    /**
     * On ne previent le parent que si l'identifiant de requete change.
     */
    @Override
    public void setRequestId(String id)
    {
        String old = requestId;
        requestId = id;
        // Notifies the parent only on a real change: null to value, value to null, or a different
        // value. When both are null nothing is sent; the null checks before equals keep it from
        // throwing.
        if((old != null || id != null)
                && ((old == null
                        && id != null)
                    || (id == null
                        && old != null)
                    || (!old.equals(id))))
        {
            super.setRequestId(id);
        }
    }
    
	
    @Override
    protected void registerObjGTPCore(ObjGTPCore obj)
    {
        dataFactory.registerGTPObjectType((GTPObjectType) obj);
    }

    /**
     * @see net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode#getLstRelationType()
     */
    @Override
    public ArrayList<IGTPRelationTypeNode> getLstRelationType()
    {
        // Called for its side effect of filling lstRelationType through the current state; its
        // return value is ignored.
        relationTypeListState.getLstRelationType();
        
        return lstRelationType;
    }
	
    @Override
    public String getType()
    {
        return "OBJ";
    }
    
    @Override
    protected String getLinkedTableConstant()
    {
        return "OBJ_TEMPLATE_NUM_ID";
    }    	
	
    // ***************************************
    // *           UTIL								 *
    // ***************************************
    
    @Override
    public XMLElement toXML()
    {
        XMLElement res = super.toXML();
        res.addChild(A3DXMLUtils.createXMLElement("REQUETE_V2_NUM_ID", requestId));
        return res;
    }
    
    /**
     * On recupere le fils relation correspondant au type de relation et au sens,
     * ou on le cree et le sauvegarde s'il n'existe pas.
     */
    protected IGTPViewTypeNode getOrCreateRelationNode(IGTPRelationType relType, boolean isDesc, Map<String, Collection<String>> errorMap)
    {
        IGTPViewTypeNode nodeRel = null;
        if(sonMap != null)
        {
            for(IGTPViewTypeNode current : sonMap.values())
            {
                // Matches by identity of the relation type and by direction, so one relation node
                // exists per type and direction; the last match wins.
                if(current.getContenu() == relType
                        && current.isDesc() == isDesc)
                {
                    nodeRel = current;
                }
            }
        }
        if(nodeRel == null)
        {
            // On cree le fils de type GTP_REL_TEMPLATE 
            nodeRel = new GTPViewTypeNodeRelationType();
            // Position is the current son count, or "1" when there are no sons yet, so the first
            // son created through a null map and through an empty map get different positions.
            String position = (sonMap != null ? sonMap.size() + "" : "1");
            ((GTPViewTypeNode) nodeRel).init(viewTypeId, (ObjGTPCore) relType, position, this);       
            ((GTPViewTypeNodeRelationType) nodeRel).setIsDesc(isDesc);
            // The new relation node is saved immediately; its errors are merged into errorMap when
            // the caller gave one.
            Map<String, Collection<String>> tmp = nodeRel.save();
            if(errorMap != null
                    && A3DUtils.mapNotNullOrEmpty(tmp))
            {
                errorMap.putAll(tmp);
            }
        }
        return nodeRel;
    }
    
    @Override
    public IGTPViewTypeNode addSon(IGTPRelationType relType, IGTPObjectType objType, boolean isDesc, Map<String, Collection<String>> errorMap)
    {
        IGTPViewTypeNode nodeRel = getOrCreateRelationNode(relType, isDesc, errorMap);
            
        // Any error already in errorMap, even from an earlier call, makes this return null without
        // adding the object type.
        if(!A3DUtils.mapNotNullOrEmpty(errorMap))
        {            
            if(nodeRel != null
                    && A3DStringUtils.stringNotNullOrEmpty(nodeRel.getId()))
            {
                // Errors from adding the object type are merged into the caller's map.
                Map<String, Collection<String>> sonErrors = ((GTPViewTypeNode) nodeRel).addSon(objType);
                if(!A3DUtils.mapNotNullOrEmpty(sonErrors))
                {
                    // The relation node is attached and observers notified only when the object
                    // type was added without error.
                    addSon(nodeRel);
                }
                else if(errorMap != null)
                {
                    errorMap.putAll(sonErrors);
                }
            }
        }
        else
        {
            nodeRel = null;
        }
        return nodeRel;
    }
    
    /**
     * On rajoute le fils dans le composant et on envoie tous les observateurs
     * le signal demandant le raffraichissement.
     * @param  son fils à rajouter
     * @return le resultat de l'ajout
     */
    @Override
    public boolean addSon(IGTPViewTypeNode son)
    {
        boolean res = super.addSon(son);       
        
        if(observersCollection != null)
        {
            for(IGTPViewTypeNodeObserver obs : observersCollection)
            {
                obs.onGTPViewTypeNodeAddSon(this, son);
            }
        }
        
        return res;
    }   
    
    /**
     * Si le lien n'existe pas, alors on cree le nouveau noeud relation et on le mets en lien avec le nouveau noeud LNK passé en parametre.
     * @param  relType Le type de relation auquel va etre associé le lien
     * @param  node    Le noeud a lier
     * @param  isDesc  le sens de la relation
     * @return Le code erreur
     */
    @Override
    public Map<String, Collection<String>> addLink(IGTPRelationType relType, IGTPViewTypeNode node, boolean isDesc)
    {
        Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
        IGTPViewTypeNode nodeRel = getOrCreateRelationNode(relType, isDesc, res);
        // Errors from creating the relation node are returned as is and the link is not attempted.
        if(!A3DUtils.mapNotNullOrEmpty(res)
                && nodeRel != null)
        {
            res = ((GTPViewTypeNode) nodeRel).addLink(node);
            if(!A3DUtils.mapNotNullOrEmpty(res))
            {
                addSon(nodeRel);
            }
        }
        return res;
    }   
    
    /**
     * Chez le noeud de vue type de type objet, la methode retourne automatiquement true si la map contient l'ot de ce noeud.   
     * @see net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.GTPViewTypeNode#containsAtLeastOneOt(java.util.Map)
     */
    @Override
    public boolean containsAtLeastOneOt(Map<String, String> mapOtId)
    {
        // Assumes the content is an object type; a non-object content throws ClassCastException.
        return (mapOtId.containsKey(((IGTPObjectType) getContenu()).getId())) ? true : super.containsAtLeastOneOt(mapOtId);
    }       
    
    /**
     * On rammene le niveau suivant des vues de l'arbre des vue pour un noeud donné.
     */
    @Override
    public List<IGTPViewNode> getNextLevel(String from)
    {
        List<IGTPViewNode> res = new ArrayList<IGTPViewNode>();
        if(getSonMap() != null)
        {
            StringBuilder relNodeIdsSb = new StringBuilder();
            StringBuilder nextObjTypeIdsSb = new StringBuilder();
            StringBuilder nextNodeIdsSb = new StringBuilder();
            StringBuilder tabSensSb = new StringBuilder();
            Map<String, IGTPViewTypeNode> mapNodeRel = new HashMap<String, IGTPViewTypeNode>();
            // Counts relation sons that have sons themselves; only those are sent in the request,
            // and cpt also decides when to insert separators.
            int cpt = 0;
            for(IGTPViewTypeNode currentRel : sonMap.values())
            {
                if(A3DUtils.mapNotNullOrEmpty(currentRel.getSonMap()))
                {
                    mapNodeRel.put(currentRel.getId(), currentRel);
                    if(cpt > 0)
                    {
                        relNodeIdsSb.append(",");
                        nextObjTypeIdsSb.append(",");
                        nextNodeIdsSb.append(",");
                        tabSensSb.append(",");
                    }
                    buildParams(currentRel, relNodeIdsSb, nextObjTypeIdsSb, nextNodeIdsSb, tabSensSb);
                    cpt++;                    
                }
            }
            if(cpt > 0)
            {
                // Results come back keyed by relation node id, used below to find the matching
                // view type node.
                Map<String, List<IGTPViewNode>> nextLevel = 
                        state.getNextLevel(getViewTypeId(), from, relNodeIdsSb.toString(), nextObjTypeIdsSb.toString(), nextNodeIdsSb.toString(), tabSensSb.toString());
                List<IGTPViewNode> lstSon = null;
                GTPViewNodeRelation relNode = null;
                for(Map.Entry<String, List<IGTPViewNode>> currentRel : nextLevel.entrySet())
                {
                    lstSon = currentRel.getValue();
                    // On a l'id du GTP_REL_TEMPLATE et la liste des noeuds fils...
                    GTPViewTypeNode vtNode = (GTPViewTypeNode) mapNodeRel.get(currentRel.getKey());
                    if(vtNode != null
                            && A3DUtils.listNotNullOrEmpty(lstSon))
                    {
                        relNode = GTPViewNode.createGTPViewNodeRelation();
                        // lstSon is already known non-empty here, so the facade always comes from
                        // its first element.
                        relNode.setViewNodeCoreFacade((A3DUtils.listNotNullOrEmpty(lstSon)) ? 
                                                        ((GTPViewNode) lstSon.get(0)).getViewNodeCoreFacade() : null);
                        relNode.setContenu(vtNode.getContenu());
                        relNode.setViewTypeNode(vtNode);
                        relNode.setLstSon(lstSon);
                        // The children are already supplied, so the relation view node is marked
                        // fully loaded to avoid another fetch.
                        relNode.changeStateToFullLoaded();
                        res.add(relNode);
                    }
                }                
            }
        }
        return res;
    }
    
    /**
     * On complete les parametres de la requete avec les données du noeud de vue type envoyé.
     * @param relNode
     * @param relNodeIdsSb
     * @param nextObjTypeIdsSb
     * @param nextNodeIdsSb
     * @param tabSensSb
     */
    private void buildParams(IGTPViewTypeNode relNode,
                    StringBuilder relNodeIdsSb,
                    StringBuilder nextObjTypeIdsSb,
                    StringBuilder nextNodeIdsSb,
                    StringBuilder tabSensSb)
    {
        relNodeIdsSb.append(relNode.getId());
        // Direction is encoded as "1" for descending and "0" for ascending.
        tabSensSb.append(relNode.isDesc() ? "1" : "0");
        if(relNode.getSonMap() != null)
        {
            int cpt = 0;
            for(IGTPViewTypeNode current : relNode.getSonMap().values())
            {
                if(cpt > 0)
                {
                    nextObjTypeIdsSb.append("$");
                    nextNodeIdsSb.append("$");
                }            
                nextObjTypeIdsSb.append(((GTPViewTypeNode) current).getContenuId());
                // For a link son getNodeId returns the linked node's id, for other sons their own
                // node id.
                nextNodeIdsSb.append(((GTPViewTypeNode) current).getNodeId());                
                cpt++;
            }            
        }
    }    	
}
