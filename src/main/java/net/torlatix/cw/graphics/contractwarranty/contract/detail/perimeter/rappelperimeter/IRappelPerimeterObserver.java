package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter;

/**
 * Interface à implementer pour recevoir les notifications d'état modification 
 * sur les rappels.
 *
 */
public interface IRappelPerimeterObserver {
	/**
	 * Méthode appelée lorsqu'un rappel a été enregistré
	 */
	public void onPerimeterSaved();
}
