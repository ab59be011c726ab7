package net.torlatix.observers;

/**
 * Classe ICoordinatorPerimeterObserver
 * 
 *
 */
public interface ICoordinatorPerimeterObserver {

	/**
	 * @return guid de l'observer
	 */
	public String getGuid();
	
    /**
     * Event sur recherche Coordonnées
     */
    void onGetAllCoordinateObjectsPerimeterSearch();
    
    /**
     * Event sur Validation Coordonnées
     */
    void onGetAllCoordinateObjectsPerimeterValidate();
}
