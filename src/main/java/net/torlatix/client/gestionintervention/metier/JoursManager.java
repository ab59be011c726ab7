package net.torlatix.client.gestionintervention.metier;

import java.util.ArrayList;

import net.torlatix.client.datamanager.InterventionsDataManager;
import net.torlatix.client.gestionintervention.objets.Jour;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * Gestion of Day.
 *
 */
public class JoursManager {

	
	private static JoursManager thisInstance = null;
	private ArrayList<Jour> dayList = new ArrayList<Jour>();

	/**
	 * Constructor for the singleton pattern.
	 */
	private JoursManager() {
		retrieves();
	}

	/**
	 * Get or create an instance of this class.
	 * @return the current instance of this class
	 */
	public static JoursManager getInstance() {
		if (thisInstance==null) {
			thisInstance = new JoursManager();
		} 
		return thisInstance;
	}
	
	
	/**
	 * Perform retrieves.
	 */
	public void retrieves() {
		
		NodeList maListe = InterventionsDataManager.getListeJours();
		if (maListe!=null && maListe.getLength()>0) {
			Node n = maListe.item(0);
			int id;
			String libelle;
			while(n !=null) {
				// An empty or non-numeric ID_JOUR throws NumberFormatException.
				id = Integer.parseInt(A3DXMLUtils.tryToGetValue(n, "ID_JOUR"));
				libelle = A3DXMLUtils.tryToGetValue(n, "LIBELLE_JOUR");


				// Days are kept in the order the rows are returned.
				dayList.add(new Jour(id, libelle));
				n = n.getNextSibling();

			}
		}
	}
	
	public ArrayList<Jour> getListeJours() {		
		return dayList;
	}
	
	
	
	
	
	
}
