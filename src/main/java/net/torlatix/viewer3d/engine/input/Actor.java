package net.torlatix.viewer3d.engine.input;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Source d'événements notifiant une liste d'objets écouteurs
 */
public abstract class Actor<ListenerType>
{
	/** Liste des objets écouteurs */
	protected ConcurrentLinkedQueue<ListenerType> listenerObjectsList;
	
	/**
	 * Constructeur
	 */
	public Actor()
	{
		// instanciation de la liste permettant de contenir les objets écouteurs
		listenerObjectsList =  new ConcurrentLinkedQueue<ListenerType>();
	}
	
	/**
	 * Ajout d'un objet écouteur 
	 * 
	 * @param listener	listener to add	
	 */
	public void addListener( ListenerType listener )
	{
		// The queue allows duplicates, so a listener added twice is notified twice per event.
		listenerObjectsList.add( listener );
	}
	
	/**
	 * Suppression d'un objet écouteur 
	 * 
	 * @param listener	listener to remove
	 */
	public void removeListener( ListenerType listener )
	{
		// Removes only one occurrence; a listener registered twice stays registered once.
		listenerObjectsList.remove( listener );
	}
	
	/**
	 * Suppression de tous les objets écouteur
	 */
	public void removeAllListener( )
	{
		listenerObjectsList.clear( );
	}
	
	/**
	 * Called once per engine update with the elapsed time, so listeners can poll the current input
	 * state.
	 */
	public abstract void processActor( long timeSinceLastUpdate ); 
}
