package net.torlatix.gtp2.interfaces.observers.workspace;

/**
 * 	Interface de l'observeur associé à la carte associé au regroupement de catégories des attributs types
 */
public interface IGTPWorkspaceAttributeTypeCategoryMapObserver extends
		IGTPWorkspaceMapObserver {

}
