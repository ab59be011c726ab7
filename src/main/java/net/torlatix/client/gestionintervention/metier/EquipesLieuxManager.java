/*
 * Builds, on the first getInstance call, the team list from the rows of
 * InterventionsDataManager.getListeEquipes and links each team to intervention sites taken from
 * LieuxManager's list. Consecutive rows sharing an ID_EQUIPE make one team, one row per site. Each
 * link goes both ways: the site gets a clone of the team, and the team gets the site object
 * itself. getEquipesForLieux then filters the teams by a site id.
 */
package net.torlatix.client.gestionintervention.metier;

import java.util.ArrayList;
import java.util.Iterator;

import net.torlatix.client.datamanager.InterventionsDataManager;
import net.torlatix.client.gestionintervention.objets.Equipe;
import net.torlatix.client.gestionintervention.objets.LieuIntervention;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * Gestion of teams and their intervention sites.
 *
 */
public class EquipesLieuxManager {
	
	
	private static EquipesLieuxManager thisInstance = null;
	
	private final ArrayList<Equipe> equipeList = new ArrayList<Equipe>();
	private ArrayList<LieuIntervention> lieuxList = new ArrayList<LieuIntervention>();

	/**
	 * Constructor for the singleton pattern.
	 */
	private EquipesLieuxManager() {
		retrieves();
	}
	
	/**
	 * Get or create an instance of this class.
	 * @return the current instance of this class
	 */
	public static EquipesLieuxManager getInstance() {
		if (thisInstance==null) {
			thisInstance = new EquipesLieuxManager();
		} 
		return thisInstance;
	}

	private void retrieves() {

		// Keeps the very list object LieuxManager returns now, so the sites linked below are
		// shared with it; a later LieuxManager.setLieuxList swaps that manager's reference but not
		// this one.
		lieuxList = LieuxManager.getInstance().getLieuxList();
		
		NodeList equipesNodeList;
		equipesNodeList = InterventionsDataManager.getListeEquipes();
		if (equipesNodeList!=null && equipesNodeList.getLength()>0) {
			Node n = equipesNodeList.item(0);
			// -1 forces a new team on the first row. Grouping only compares with the previous row,
			// so ids 5,5,7 give two teams while 5,7,5 give three.
			int lastId = -1;
			Equipe lastEquipe = null;
			while(n != null) {
				int currentId = Integer.parseInt(A3DXMLUtils.tryToGetValue(n, "ID_EQUIPE"));
				if (currentId!=lastId) {
					Equipe equipe = new Equipe();
					equipe.setIdEquipe(currentId);
					equipe.setNom(A3DXMLUtils.tryToGetValue(n, "LIBELLE_EQUIPE"));
					equipe.setMail(A3DXMLUtils.tryToGetValue(n, "MAIL_EQUIPE"));
					equipe.setTelephone(A3DXMLUtils.tryToGetValue(n, "TEL_EQUIPE"));
					equipe.setFax(A3DXMLUtils.tryToGetValue(n, "FAX_EQUIPE"));

					lastId = currentId;
					lastEquipe = equipe;
					
					//tryToGet LIEU
					String idLieu = A3DXMLUtils.tryToGetValue(n, "ID_LIEU");
					// An empty ID_LIEU means a team row with no site; the team is still added to
					// the list.
					if (idLieu.length()>0) { // if found...
						LieuIntervention registered = getLieuWithID(Integer.parseInt(idLieu));
						registered.getEquipeList().add(equipe.clone());
						equipe.getLieuxList().add(registered);
					}

					equipeList.add(equipe);
				} else {
					//tryToGet LIEU
					String idLieu = A3DXMLUtils.tryToGetValue(n, "ID_LIEU");
					LieuIntervention registered = getLieuWithID(Integer.parseInt(idLieu));
					registered.getEquipeList().add(lastEquipe.clone());
					lastEquipe.getLieuxList().add(registered);
				}

				n = n.getNextSibling();
			}
		}
	}

	/**
	 * get the registered Lieu with provided id.
	 * @param id : the id to looking for.
	 * @return the Lieu registered, null if not found.
	 */
	private LieuIntervention getLieuWithID(final int id) {
		LieuIntervention res = null;
		Iterator<LieuIntervention> it = lieuxList.iterator();
		// Stops at the first site with that id; stays null when none matches.
		while (res==null && it.hasNext()) {
			LieuIntervention lieu = it.next();
			if (lieu.getIdLieuIntervention() ==  id) {
				res = lieu;
			}
		}
		return res;
	}
	
	public ArrayList<Equipe> getListeEquipes() {		
		return equipeList;
	}
	
	public ArrayList<LieuIntervention> getListeLieux() {	
		return lieuxList;
	}
	
	/**
	 * Returns each team having a site with this id, in list order; the inner loop stops at the
	 * first match, so a team appears once even if linked to that site twice. Empty when none
	 * matches.
	 */
	public ArrayList<Equipe> getEquipesForLieux(final int idLieu) {
		ArrayList<Equipe> result = new ArrayList<Equipe>();
		
		Iterator<Equipe> it = equipeList.iterator();
		while (it.hasNext()) {
			Equipe equipe = it.next();
			//lieu...
			boolean bContinue = true;
			Iterator<LieuIntervention> it2 = equipe.getLieuxList().iterator();
			while (bContinue && it2.hasNext()) {
				LieuIntervention lieu = it2.next();
				if (lieu.getIdLieuIntervention() == idLieu) {
					result.add(equipe);
					bContinue = false;
				}
			}
		}
		return result;
	}
	
}
