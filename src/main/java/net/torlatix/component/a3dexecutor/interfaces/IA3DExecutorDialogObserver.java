package net.torlatix.component.a3dexecutor.interfaces;

/**
 * Interface pour observer le A3DExecutorDialog pour connaitre l'état du dialog.
 *
 */
public interface IA3DExecutorDialogObserver {

	/**
	 * Permet d'être notifié quand le dialog doit être fermé.
	 */
	void dispose();
}
