package net.torlatix.gtp2.interfaces.observers;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

/**
 * Relation type observer; every callback returns a boolean to the notifier.
 */
public interface IGTPRelationTypeObserver extends IObjGTPCoreObserver {

	/**
	 * Appelé quand un relationType est nettoyé
	 * 
	 * @param relationType
	 */
	public boolean onCleanRelationType(IGTPRelationType relationType);

	/**
	 * Appelé quand un contenu a été supprimé
	 * 
	 * @param relationType
	 * @param content
	 */
	public boolean onRelationTypeContenuDeleted(IGTPRelationType relationType, IGTPObjectType content);

	/**
	 * Appelé quand l'ID a été modifié
	 * 
	 * @param relationType
	 */
	public boolean onUpdateRelationId(IGTPRelationType relationType);

	/**
	 * Appelé quand le nom du relation type change
	 * 
	 * @param relType
	 */
	boolean onRelationTypeNameUpdated(IGTPRelationType relType);

}
