package net.torlatix.sr.graphics.or.edition.interfaces;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

/**
 * Told when the parents of the regulation's targets change; asked before parents are removed.
 */
public interface IParentObserver {

	/**
	 * Keys are the targets, and each inner map holds that target's parents under String keys.
	 */
	public void onUpdateParents(Map<IGTPObjectType, Map<String, IGTPObjectType>> parentsByTarget);

	/**
	 * The boolean answer goes back to the caller asking for the removal.
	 */
	public boolean onRemoveParents();

	/**
	 * @return false to forbid the removal of the selected parents
	 */
	public boolean checkIfParentsDeletable();
}
