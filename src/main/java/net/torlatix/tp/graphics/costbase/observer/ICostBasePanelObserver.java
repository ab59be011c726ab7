package net.torlatix.tp.graphics.costbase.observer;

/**
 * The Interface CostBasePanelObserver.
 */
public interface ICostBasePanelObserver {

	/**
	 * Called when DTs have been found.
	 *
	 * @param empty :  true if no DT
	 * @param totalPrice the total price
	 * @param meanPrice the mean price
	 * @param isAllQuantityNull : true if no quantity are associated to DT
	 * @param nbDT :  number of DT
	 * @param unit :  unite
	 * @param nbAttrs :  number of costbase attributes
	 * @param nbRowsAttrs :  number of costbase columns
	 */
	public void onDTFind(boolean empty, double totalPrice, double meanPrice, boolean isAllQuantityNull, int nbDT,String unit, int nbAttrs, int nbRowsAttrs);
}
