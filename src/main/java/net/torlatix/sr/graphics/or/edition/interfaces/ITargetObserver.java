package net.torlatix.sr.graphics.or.edition.interfaces;

import java.util.Collection;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;

/**
 * Told when targets of the regulation are added or removed; asked before targets are removed.
 */
public interface ITargetObserver {

	/**
	 * The added targets come as one typed collection; the removal method below takes plain
	 * Objects, so observers cast them.
	 */
	public void onAddTargets(Collection<IGTPObjectType> targetList);

	/**
	 * @return false to keep the targets in the tree
	 */
	public boolean onRemoveTarget(Collection<Object> lstTarget);

	/**
	 * @return false to forbid the removal of the selected targets
	 */
	public boolean checkIfTargetsDeletable();
}
