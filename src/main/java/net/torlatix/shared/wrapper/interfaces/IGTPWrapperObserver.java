/*
 * Callback receiving the key of a relation or object being cleaned.
 */
package net.torlatix.shared.wrapper.interfaces;

public interface IGTPWrapperObserver {
	void onCleanRelation(final String relKey);
	void onCleanObject(final String objKey);
}
