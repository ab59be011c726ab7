package net.torlatix.supervision.mapping.synchroef.interfaces;

/**
 * Told when the user changes a setting of the energy synchronisation mapping.
 */
public interface IMappingModificationObserver {

	/**
	 * Takes no argument, so it does not say which setting changed.
	 */
	void manageModification();
}
