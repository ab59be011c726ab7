package net.torlatix.gtp2.interfaces.observers.workspace;

import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.observers.IObjGTPCoreObserver;

/**
 * 	Interface de l'observeur associé à l'espace de travail des GTP
 */
public interface IGTPWorkspaceObserver extends
		IObjGTPCoreObserver {

	
	/**
	 * 	Appelée lors du nettoyage de l'espace de travail
	 *  @param wks Workspaces GTP 
	 */
	public boolean onCleanWorkspace(IGTPWorkspace wks);
	
	/**
	 * 	Appelée lorsqu'un type d'attribut est ajouté
	 *  @param attributeType Type d'attribut
	 */
	public void onAttributeTypeAdded(IGTPAttributeType attributeType);
	
	/**
	 * 	Appelée lorsqu'un type d'attribut est supprimé
	 *  @param attributeType Type d'attribut
	 */
	public void onAttributeTypeRemoved(IGTPAttributeType attributeType);
	
	/**
	 * 	Appelée lorsqu'un type d'objet est ajouté
	 *  @param objectType Type d'objet
	 */
	public void onObjectTypeAdded(IGTPObjectType objectType);
	
}
