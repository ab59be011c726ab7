package net.torlatix.client.gestionintervention.metier;

import java.util.ArrayList;
import java.util.Iterator;

import net.torlatix.client.gestionintervention.objets.Dangerosite;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.shared.constants.A3DFixedConstants;

/**
 * 
 * Management of the dangerosity.
 *
 */
public class DangerositeManager {

	private static DangerositeManager thisInstance = null;
	/**
	 * Filled once in the constructor; nothing here reloads it, so changes in the workspace are not
	 * seen until a restart.
	 */
	private ArrayList<Dangerosite> dangers = new ArrayList<Dangerosite>();

	/**
	 * Constructor for the singleton pattern.
	 */
	private DangerositeManager() {
		retrieves();
	}

	/**
	 * Get or create an instance of this class.
	 * @return the current instance of this class
	 */
	public static DangerositeManager getInstance() {
		if (thisInstance==null) {
			thisInstance = new DangerositeManager();
		} 
		return thisInstance;
	}

	/**
	 * Check if a dangerosity exists with this label in the loaded list.
	 * @param libelle : string to query
	 * @return true if it exists
	 */
	public boolean exists(String libelle) {
		boolean found = false;

		Iterator<Dangerosite> it = dangers.iterator();
		while (!found && it.hasNext()) {
			Dangerosite danger = it.next();
			// Matching is exact and case sensitive, and a null libelle argument never matches.
			if (danger.getLibelle().equals(libelle)) {
				found = true;
			}
		}

		return found;
	}

	/**
	 * Check if a dangerosity exists with this identifier in the loaded list.
	 * @param id : id to query
	 * @return true if it exists
	 */
	public boolean exists(int id) {
		boolean found = false;

		Iterator<Dangerosite> it = dangers.iterator();
		while (!found && it.hasNext()) {
			Dangerosite danger = it.next();
			// Linear search; the list is small and comes from an enumeration.
			if (danger.getIdDangerosite() == id) {
				found = true;
			}
		}

		return found;
	}

	/**
	 * Actually query the database to retrieves data.
	 */
	private void retrieves() {

		//get attributeType
		IGTPAttributeType att = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(DeskTopFrame.getCurrentWorkspace().getId(), A3DFixedConstants.A3D_ATT_DI_DANGEROUSNESS);

		//get dangerosite
		for (IGTPEnumValue val : att.getConstraint().getLstEnumValue()) {
			Dangerosite danger = new Dangerosite();
			// The enum value id must be a numeric string, or Integer.valueOf throws
			// NumberFormatException.
			danger.setIdDangerosite(Integer.valueOf(val.getId()));
			danger.setLibelle(val.getValue());
			dangers.add(danger);
		}

	}

	/**
	 * Get the list of dangerosite objects.
	 * @return The list of all dangerosite
	 */
	public ArrayList<Dangerosite> getDangerositesList() {
		// Returns the live list, so callers that modify it change the shared singleton state.
		return dangers;
	}
	
	
	/**
	 * Get the index in dangerosite list according to provided object 
	 *
	 * @param niv : the query for
	 * @return the position into the dangerosite list
	 */
	public int getDangerositeIndex(final Dangerosite niv) {
		int i = 0;
		for (Dangerosite dang : dangers) {
			// Compares by identity, so niv must be one of the objects from this list; an equal
			// copy is not found.
			if (niv == dang) {
				return i;
			} 
			i++;
		}
		// When not found, returns dangers.size(), one past the last index; with 3 entries it
		// returns 3.
		return i;
	}

}
