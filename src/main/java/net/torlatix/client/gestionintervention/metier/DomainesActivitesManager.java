package net.torlatix.client.gestionintervention.metier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

import net.torlatix.client.gestionintervention.objets.ActiviteDomaine;
import net.torlatix.client.gestionintervention.objets.Domaine;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.shared.constants.A3DFixedConstants;

/**
 * 
 * Gestion of domains and their activities.
 *
 */
public class DomainesActivitesManager {

	private static DomainesActivitesManager thisInstance = null;
	private ArrayList<Domaine> domainesList = new ArrayList<Domaine>();
	/**
	 * Never filled by retrieves; it only holds content given through setActivitesList.
	 */
	private ArrayList<ActiviteDomaine> activitesList = new ArrayList<ActiviteDomaine>();

	/**
	 * Constructor for the singleton pattern.
	 */
	private DomainesActivitesManager() {
		retrieves();
	}

	/**
	 * Get or create an instance of this class.
	 * @return the current instance of this class
	 */
	public static DomainesActivitesManager getInstance() {
		if (thisInstance==null) {
			thisInstance = new DomainesActivitesManager();
		} 
		return thisInstance;
	}

	/**
	 * Actually query the database to retrieves data.
	 */
	public void retrieves() {

		//get attributeType
		IGTPAttributeType att = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(DeskTopFrame.getCurrentWorkspace().getId(), A3DFixedConstants.A3D_ATT_DI_DOMAIN);

		//get domaines
		for (IGTPEnumValue val : att.getConstraint().getLstEnumValue()) {
			Domaine domaine = new Domaine();
			// Enum value ids must be numeric strings, or Integer.valueOf throws.
			domaine.setIdDomaine(Integer.valueOf(val.getId()));
			domaine.setLibelle(val.getValue());

			domainesList.add(domaine);
		}
	}

	public ArrayList<Domaine> getDomainesList() {
		return domainesList;
	}

	public void setDomainesList(ArrayList<Domaine> domainesList) {
		this.domainesList = domainesList;
	}

	public ArrayList<ActiviteDomaine> getActivitesList() {
		return activitesList;
	}

	/**
	 * Get a list of activity according to a DOmain id.
	 * @param idDomaine : id domain to looking for
	 * @return a list of activity related to a domain
	 */
	public ArrayList<ActiviteDomaine> getActivitesForDomaine(int idDomaine) {

		ArrayList<ActiviteDomaine> result = new ArrayList<ActiviteDomaine>();

		Iterator<ActiviteDomaine> it = activitesList.iterator();
		while (it.hasNext()) {
			ActiviteDomaine current = it.next();
			// Activities with no domain are skipped instead of causing a NullPointerException.
			if (current.getDomaine()!=null && current.getDomaine().getIdDomaine()==idDomaine) {
				result.add(current);
			}
		}

		return result;
	}
	

	public void setActivitesList(ArrayList<ActiviteDomaine> activitesList) {
		this.activitesList = activitesList;
	}





	/**
	 * Update data contained in DomainesList with provided Domaine.
	 * @param domaine : update with
	 */
	public void updateDomainesListing(final Domaine domaine) {
		// Replaces the first domain with the same id in place, keeping its position; if none
		// matches, the domain is added at the end.
		ListIterator<Domaine> it = domainesList.listIterator();
		boolean stop = false;
		while (!stop && it.hasNext()) {
			Domaine current = it.next();
			if (current.getIdDomaine() == domaine.getIdDomaine()) {
				it.set(domaine);
				// Only the first match is replaced; later duplicates with the same id are left
				// unchanged.
				stop = true;
			}
		}
		if (!stop) {
			domainesList.add(domaine);
		}
	}
	
	
	/**
	 * Remove from DomainesList the Domaine having the id of the provided one.
	 * @param domaine : remove with
	 */
	public void removeDomainesFromListing(final Domaine domaine) {
		// Removes only the first domain whose id matches; further duplicates stay in the list.
		Iterator<Domaine> it = domainesList.iterator();
		boolean stop = false;
		while (!stop && it.hasNext()) {
			Domaine current = it.next();
			if (current.getIdDomaine() == domaine.getIdDomaine()) {
				it.remove();
				stop = true;
			}
		}

	}


}
