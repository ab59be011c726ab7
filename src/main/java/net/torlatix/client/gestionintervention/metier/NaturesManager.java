package net.torlatix.client.gestionintervention.metier;

import java.util.ArrayList;

import net.torlatix.client.gestionintervention.objets.NatureDemande;

/**
 * 
 * Gestion of Nature possible values for a demande.
 *
 */
public class NaturesManager {

	private static NaturesManager thisInstance;
	private ArrayList<NatureDemande> naturesList = new ArrayList<NatureDemande>();

	/**
	 * Constructor for the singleton pattern.
	 */
	private NaturesManager() {
		// retrieves does nothing, so the list stays empty until setNaturesList is called.
		retrieves();
	}

	/**
	 * Get or create an instance of this class.
	 * @return the current instance of this class
	 */
	public static NaturesManager getInstance() {
		if (thisInstance==null) {
			thisInstance = new NaturesManager();
		}
		return thisInstance;
	}
	
	
	/**
	 * Retrieving of nature values; currently does nothing.
	 */
	public void retrieves() {
	}

	
	public ArrayList<NatureDemande> getNaturesList() {
		
		return naturesList;
	}

	public void setNaturesList(ArrayList<NatureDemande> naturesList) {
		this.naturesList = naturesList;
	}
}
