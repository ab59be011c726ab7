package net.torlatix.sr.graphics.or.edition.interfaces;

/**
 * Told when a regulatory intervention (IR) of the edited regulation is added, modified or removed.
 */
public interface IIRObserver {

	/**
	 * Callbacks carry no argument; observers read the regulation's interventions themselves.
	 */
	public void onAddIR();

	public void onModifyIR();

	public void onRemoveIR();
}
