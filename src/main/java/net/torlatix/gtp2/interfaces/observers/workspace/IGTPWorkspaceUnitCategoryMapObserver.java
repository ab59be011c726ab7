package net.torlatix.gtp2.interfaces.observers.workspace;

/**
 * 	Interface de l'observeur associé à la carte associé au regroupement de catégories des unités
 */
public interface IGTPWorkspaceUnitCategoryMapObserver extends
		IGTPWorkspaceMapObserver {


}
