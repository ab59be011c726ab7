package net.torlatix.gtp2.interfaces.core;

import java.util.List;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

import org.w3c.dom.NodeList;

/**
 * Interface de la couche métier pour les relations types
 */
public interface IGTPCoreRelationType {
	public IGTPRelationTypeGroup getRelationTypeGroup(String relationtypegroupId);
	public NodeList getContentList(String relationtypeId);
	
	/**
	 * Run isDeletable before delete; both return a NodeList of messages rather than a boolean.
	 */
	public NodeList isDeletable(String relationtypeId);
    public NodeList delete(String relationtypeId);
	public IGTPObjectType getConteneur(String relationtypeId);
	public NodeList isSavable(IGTPRelationType newRT);
	/**
	 * The user id is passed separately from the relation type being saved.
	 */
	public NodeList save(IGTPRelationType newRelationType, String userId);
	/**
	 * Check areContenusDeletable on the same list before deleteContenus removes those contents.
	 */
	public NodeList areContenusDeletable(IGTPRelationType newRelationType , List<IGTPObjectType> contenusDelete);
    public NodeList deleteContenus(IGTPRelationType relationType, List<IGTPObjectType> contenusDelete);
}
