/*
 * Declares one callback that passes a modified value together with a strategy string to its
 * observer.
 */
package net.torlatix.gtp2.graphics.objects.attributs.custom.interfaces;

public interface IA3DObjectValueGammeLibelleFieldObserver {
	public abstract void onValueModified(String value, String strategy);

}
