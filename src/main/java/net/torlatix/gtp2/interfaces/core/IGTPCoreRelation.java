package net.torlatix.gtp2.interfaces.core;

import java.util.List;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;

import org.w3c.dom.NodeList;

/**
 * Interface de la couche métier pour les relations
 */
public interface IGTPCoreRelation {

    /**
     * Looks up the contents of the given relation.
     */
    public NodeList getContaintMap(String relId);

    public NodeList delete(IGTPRelation newRelation);        
    /**
     * Removes only the listed content objects from the relation; delete above removes the relation
     * itself.
     */
    public NodeList deleteContents(IGTPRelation newRelation, List<IGTPObject> objectDelete);
    
    public IGTPRelationType getRelationType(String relationtypeId);
}
