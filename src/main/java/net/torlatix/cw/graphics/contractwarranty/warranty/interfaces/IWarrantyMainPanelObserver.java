package net.torlatix.cw.graphics.contractwarranty.warranty.interfaces;

/**
 * Interface Observateur pour le panneau principal de gestion d'une garantie
 */
public interface IWarrantyMainPanelObserver {

	/**
	 * Gère la fermeture du panneau pricipal des garanties
	 */
	public void OnCloseWarrantyPanel();
	
}
