/*
 * Single callback that receives an integer code through manageSetCode.
 */
package net.torlatix.supervision.nightlytasks.ef.interfaces;

public interface IConsolidationEFRateObserver {

	void manageSetCode(int i);

}
