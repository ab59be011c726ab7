package net.torlatix.client.gestionintervention.metier;

import java.util.ArrayList;

import net.torlatix.client.datamanager.InterventionsDataManager;
import net.torlatix.client.gestionintervention.objets.Delais;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * Delays gestion.
 *
 */
public class DelaisManager {
	
	private static DelaisManager thisInstance = null;
	
	private ArrayList<Delais> delaisList = new ArrayList<Delais>();

	/**
	 * Constructor for the singleton pattern.
	 */
	private DelaisManager() {
		retrieves();
	}

	/**
	 * Get or create an instance of this class.
	 * @return the current instance of this class
	 */
	public static DelaisManager getInstance() {
		if (thisInstance==null) {
			thisInstance = new DelaisManager();
		} 
		return thisInstance;
	}
	
	/**
	 * Actually query the database to retrieves data.
	 */
	public void retrieves() {
		
		NodeList maListe = InterventionsDataManager.getListeDelais();
		// A null or empty result leaves the list as it was, with no error.
		if (maListe!=null && maListe.getLength()>0) {
			Node n = maListe.item(0);
			while(n !=null) {
				Delais delais = new Delais();
				// An empty or non-numeric ID_DELAI throws NumberFormatException and stops the
				// loading part way.
				delais.setIdDelais(Integer.parseInt(A3DXMLUtils.tryToGetValue(n, "ID_DELAI")));
				delais.setLibelle(A3DXMLUtils.tryToGetValue(n, "LIBELLE_DELAI"));
				
				// Entries are appended, so calling retrieves again adds duplicates because the
				// list is never cleared.
				delaisList.add(delais);
				n = n.getNextSibling();
			}
		}
	}
	
	public ArrayList<Delais> getDelaisList() {
		return delaisList;
	}

	/**
	 * Replaces the shared list for every user of the singleton.
	 */
	public void setDelaisList(ArrayList<Delais> delaisList) {
		this.delaisList = delaisList;
	}
	
}
