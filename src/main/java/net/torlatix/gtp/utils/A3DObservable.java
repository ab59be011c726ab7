package net.torlatix.gtp.utils;

import java.util.ArrayList;

/**
 * Cette classe permet de mettre en place le patron de conception Observer/Observable.
 */
public abstract class A3DObservable {

	/**
	 * Les observateurs.
	 */
	private static ArrayList<A3DObserver> observers;
	
	/**
	 * Ajout d'un observateur.
	 * @param obs L'observateur.
	 */
	public static void addObserver(A3DObserver obs){
		// The observer list is static, so every observer is shared across all subclasses and is
		// created on the first registration.
		if (observers == null) observers = new ArrayList<A3DObserver>();
		observers.add(obs);
	}
	
	/**
	 * Retourne le nombre d'observateurs.
	 * @return le nombre d'observateurs, 0 si aucun n'a été ajouté.
	 */
	public static int countObservers(){
		return (observers == null) ? 0 : observers.size(); 
	}
	
	/**
	 * Notifie les observateurs.
	 */
	public static void notifyObservers(){
		// The bound is re-read each pass, so an observer added during update() is also notified in
		// the same round.
		for (int i=0; i<countObservers(); i++){
			A3DObserver obs = observers.get(i);
			obs.update();
		}
	}
}
