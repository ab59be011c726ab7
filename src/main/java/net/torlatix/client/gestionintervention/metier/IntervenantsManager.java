/*
 * Loads the intervenants, on the first getInstance call, from the rows of
 * InterventionsDataManager.getListeIntervenants into Intervenant objects kept in row order.
 * retrieves is public and appends without clearing, so calling it again adds every row a second
 * time.
 */
package net.torlatix.client.gestionintervention.metier;

import java.util.ArrayList;

import net.torlatix.client.datamanager.InterventionsDataManager;
import net.torlatix.client.gestionintervention.objets.Intervenant;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * Gestion of intervenaants.
 *
 */
public class IntervenantsManager {

	
	
	private static IntervenantsManager thisInstance = null;
	
	private ArrayList<Intervenant> intervenantList = new ArrayList<Intervenant>();

	/**
	 * Constructor for the singleton pattern.
	 */
	private IntervenantsManager() {
		retrieves();
	}

	/**
	 * Get or create an instance of this class.
	 * @return the current instance of this class
	 */
	public static IntervenantsManager getInstance() {
		if (thisInstance==null) {
			thisInstance = new IntervenantsManager();
		}
		return thisInstance;
	}

	
	/**
	 * Retrieves the intervenants from database.
	 */
	public void retrieves() {
		NodeList res = InterventionsDataManager.getListeIntervenants();
		// A null or empty answer leaves the list as it was.
		if (res!=null && res.getLength()>0) {
			// Rows are the first item and its following siblings, not the NodeList indexes.
			Node n = res.item(0);
			while(n != null) {
				Intervenant intervenant = new Intervenant();
				// Integer.parseInt throws NumberFormatException when ID_INTERVENANT is empty or
				// not a number, which stops the loading at that row.
				intervenant.setIdIntervenant(Integer.parseInt(A3DXMLUtils.tryToGetValue(n, "ID_INTERVENANT")));
				intervenant.setNom(A3DXMLUtils.tryToGetValue(n, "NOM_INTERVENANT"));
				intervenant.setPrenom(A3DXMLUtils.tryToGetValue(n, "PRENOM_INTERVENANT"));
				intervenant.setTelephone1(A3DXMLUtils.tryToGetValue(n, "TEL_INTERVENANT"));
				intervenant.setMail(A3DXMLUtils.tryToGetValue(n, "MAIL_INTERVENANT"));
	
					
				//tryToGet USER_NUM_ID
				String idUser = A3DXMLUtils.tryToGetValue(n, "USER_NUM_ID");
				// USER_NUM_ID is optional: when it is empty the user id is left unset.
				if (idUser.length()>0) { // if found...
					intervenant.setIdUtilisateur(Integer.parseInt(idUser));
				}
				
				
				intervenantList.add(intervenant);
				n = n.getNextSibling();
			}
		}
	}
	
	public ArrayList<Intervenant> getIntervenantList() {
		return intervenantList;
	}
}
