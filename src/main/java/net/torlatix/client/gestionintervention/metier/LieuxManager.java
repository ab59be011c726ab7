package net.torlatix.client.gestionintervention.metier;

import java.util.ArrayList;

import net.torlatix.client.gestionintervention.objets.LieuIntervention;

/**
 * 
 * Gestion of Intervention Site.
 *
 */
public class LieuxManager {

	
	private static LieuxManager thisInstance = null;
	private ArrayList<LieuIntervention> lieuxList = new ArrayList<LieuIntervention>();
	
	/**
	 * Set true by retrieves and setLieuxList; after setOutDated, the next getInstance clears the
	 * list again.
	 */
	private boolean upToDate;
	
	/**
	 * Constructor for the singleton pattern.
	 */
	private LieuxManager() {
		retrieves();
	}

	/**
	 * Get or create an instance of this class.
	 * @return the current instance of this class
	 */
	public static LieuxManager getInstance() {
		if (thisInstance==null) {
			thisInstance = new LieuxManager();
		} else {
			if (!thisInstance.upToDate) {
				thisInstance.retrieves();
			}
		}
		return thisInstance;
	}
	
	/**
	 * Reset the list of intervention sites.
	 */
	public void retrieves() {
		// Only empties the list; it loads nothing and removes whatever was set before.
		lieuxList.clear();
		upToDate = true;
	}
	
	public ArrayList<LieuIntervention> getLieuxList() {
		return lieuxList;
	}
	
	/**
	 * After this, getInstance keeps the new list until setOutDated is called.
	 */
	public void setLieuxList(ArrayList<LieuIntervention> lieuxList) {
		this.lieuxList = lieuxList;
		upToDate = true;
	}

	public void setOutDated() {
		upToDate = false;
	}
	
	
	
}
