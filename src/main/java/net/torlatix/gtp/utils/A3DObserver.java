package net.torlatix.gtp.utils;

/**
 * Cette interface permet de mettre en place le patron de conception Observer/Observable.
 */
public interface A3DObserver {

	/**
	 * Actualisation de l'observateur.
	 */
	public void update();
}
