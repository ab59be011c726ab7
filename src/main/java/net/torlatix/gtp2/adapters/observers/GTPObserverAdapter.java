package net.torlatix.gtp2.adapters.observers;

import java.util.UUID;

/**
 * Définition d'un adapteur de base pour les observer. Un adaptateur permet de
 * ne définir que les méthodes nécessaires à l'application sans obliger la
 * définition de l'ensemble des méthodes de l'interface correspondante.<BR>
 * Chaque instance reçoit un identifiant unique.
 */
public class GTPObserverAdapter {
	
	/**
	 * Fixed once at construction and never reassigned, so each instance keeps one identifier for
	 * its whole life.
	 */
	private UUID guid;
	
	public GTPObserverAdapter(){
		super();
		// A random UUID gives each adapter instance a distinct identifier without any shared
		// counter.
		this.guid = UUID.randomUUID();
	}

	/**
	 * @return Retourne l'identifiant de l'observer.
	 */
	public String getGuid() {
		// The same string comes back on every call for a given instance.
		return this.guid.toString();
	}
}
