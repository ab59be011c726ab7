package net.torlatix.enginecore.interfaces.objects;

import java.util.Collection;

/**
 * Interface d'un type d'objet engine regroupant ses objets
 */
public interface IEngineObjectType extends IEngineGeneric {
	
	/**
	 * Permet d'obtenir la liste des enfants de l'object engine
	 * @return
	 */
	public Collection<IEngineObject> getLstEngineObject();
	
	/**
	 * Permet de définir la liste des enfants de l'object engine
	 * @param p_EngineObjectList
	 */
	public void setEnsEngineObject(Collection<IEngineObject> p_EngineObjectList);
	
	/**
	 * Permet d'ajouter un object à la liste
	 * @param p_EngineObject
	 */
	public void addEngineObject(IEngineObject p_EngineObject);
	
}
