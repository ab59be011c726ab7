package net.torlatix.observers;

/**
 * Classe ICoordinatorObserver
 * 
 *
 */
public interface ICoordinatorObserver {

	/**
	 * @return guid de l'observer
	 */
	public String getGuid();
	
	/**
	 * Event sur début recherche Coordonnées
	 */
	void onGetAllCoordinateObjectsStart();
	
    /**
     * Event sur recherche Coordonnées
     */
    void onGetAllCoordinateObjectsSearch();
    
	/**
	 * Event sur fin recherche Coordonnées
	 */
	void onGetAllCoordinateObjectsEnd();
	
	/**
	 * Event sur start recherche Coordonnées Perimeter
	 * @param nbObject
	 * @param nbNotSynchro
	 */
	void onGetAllCoordinateObjectsPerimeterStart(int nbObject, int nbNotSynchro);
	
	/**
	 * Event sur stop recherche Coordonnées Perimeter
	 * @param nbObject
	 * @param nbNotSynchro
	 */
	void onGetAllCoordinateObjectsPerimeterEnd(int nbObject, int nbNotSynchro);
	
    /**
     * Event sur recherche Coordonnées
     */
    void onGetAllCoordinateObjectsPerimeterSearch();
    
    /**
     * Event sur Validation Coordonnées
     */
    void onGetAllCoordinateObjectsPerimeterValidate();
}
