package net.torlatix.client.gestionintervention.metier;

import net.torlatix.client.datamanager.InterventionsDataManager;
import net.torlatix.client.gestionintervention.objets.Coordinateur;
import net.torlatix.client.gestionintervention.objets.LieuIntervention;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * Coordinateur related to the current user.
 *
 */
public class CoordinateurCourant extends Coordinateur {

	
	private static CoordinateurCourant thisInstance; 

	/**
	 * 
	 * Protected constructor for the singleton pattern.
	 */
	protected CoordinateurCourant() {
		// Loading happens in the constructor, so the first getInstance call queries the database.
		retrievesCoordInfo();
	}

	/**
	 * Get or create an instance of this class.
	 * @return the current instance of this class
	 */
	public static CoordinateurCourant getInstance() {
		// Lazy creation with no synchronization, so it should only be reached from one thread.
		if (thisInstance==null) {
			thisInstance = new CoordinateurCourant();
		}
		return thisInstance;
	}
	
	
	
	
	
	
	/**
	 * Process the effective retrieving of coordinateur info from database
	 */
	public void retrievesCoordInfo() {

		//reinit parameters
		clearLieuxCoordinateur();
		
		// The user id must be set first because the coordinateur lookup is keyed on it.
		setIdUtilisateur(DeskTopFrame.deskTopManager.getA3DUserId());

		NodeList nl = InterventionsDataManager.getIdCoord(getIdUtilisateur());
		// With no row the coordinateur id stays at its previous value, and the lieux query below
		// still runs with it.
		if (nl.getLength()>0) {
			// An empty or non-numeric ID_COORDINATEUR throws NumberFormatException.
			setIdCoordinateur(Integer.parseInt(A3DXMLUtils.tryToGetValue(nl.item(0), "ID_COORDINATEUR")));
		}

		nl = InterventionsDataManager.getLieuxCoord(getIdCoordinateur());
		if (nl.getLength()>0) {
			Node n = nl.item(0);
			// Walks siblings from the first item rather than indexing the NodeList, so every
			// following sibling node is read as a lieu.
			while (n!=null) {
				LieuIntervention li = new LieuIntervention();
				li.setIdLieuIntervention(Integer.parseInt(A3DXMLUtils.tryToGetValue(n, "ID_LIEU")));
				li.setIdObject(A3DXMLUtils.tryToGetValue(n, "OBJ_NUM_ID"));
				li.setNameObject(A3DXMLUtils.tryToGetValue(n, "OBJ_NAME"));
				
				addLieuCoordinateur(li);
			
				n = n.getNextSibling();
			}
		}

	}

	
}
