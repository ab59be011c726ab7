package net.torlatix.sr.graphics.or.edition.interfaces;

/**
 * Told when a condition of the edited regulation is added, modified or removed.
 */
public interface IConditionObserver {

	/**
	 * Callbacks carry no argument; observers read the regulation's conditions themselves.
	 */
	public void onAddCondition();

	public void onModifyCondition();

	public void onRemoveCondition();
}
