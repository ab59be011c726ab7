package net.torlatix.client.gestionintervention.metier;

import java.util.List;
import java.util.function.ToIntFunction;

import net.torlatix.client.datamanager.InterventionsDataManager;
import net.torlatix.client.gestionintervention.objets.Dangerosite;
import net.torlatix.client.gestionintervention.objets.Delais;
import net.torlatix.client.gestionintervention.objets.Disponibilite;
import net.torlatix.client.gestionintervention.objets.Domaine;
import net.torlatix.client.gestionintervention.objets.LieuIntervention;
import net.torlatix.client.gestionintervention.objets.NiveauBlocage;
import net.torlatix.client.gestionintervention.objets.Urgence;
import net.torlatix.client.gestionintervention.objets.Utilisateur;

import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * Loading and access to default value data management.
 *
 */
public class DefaultValuesDemande {

	private static DefaultValuesDemande thisInstance = null;

	private LieuIntervention lieu = null;
	private Utilisateur referent = null;
	private NiveauBlocage blocage = null;
	private Dangerosite danger = null;
	private Urgence urgence = null;
	private Domaine domaine = null; 
	private Delais delais = null;
	/**
	 * dispo starts as an empty object while the other defaults start null.
	 */
	private Disponibilite dispo = new Disponibilite();

	/**
	 * Set by retrieves; while false (see setOutDated), the next getInstance calls retrieves again.
	 */
	private boolean upToDate;


	/**
	 * Singleton pattern constructor.
	 */
	private DefaultValuesDemande() {
		retrieves();
	}

	/**
	 * Get or create an instance of this class.
	 * @return the current instance of this class
	 */
	public static DefaultValuesDemande getInstance() {
		// The first call builds the instance; later calls reload only when upToDate is false.
		if (thisInstance==null) {
			thisInstance = new DefaultValuesDemande();

		} else {
			if (!thisInstance.upToDate) {
				thisInstance.retrieves();
			}
		}
		
		return thisInstance;
		
	}


	/**
	 * Retrieving of default values of the current user: the urgency, dangerosity, blocking level,
	 * domain and delay whose ids the server answers (ID_URGENCE, ID_DANGER, ID_BLOCAGE, ID_DOMAINE,
	 * ID_DELAI), taken from their managers' lists; one not answered or not listed is left
	 * "Non renseigné" (an empty object, as the default values screen sets it).
	 */
	public void retrieves() {
		urgence = new Urgence();
		danger = new Dangerosite();
		blocage = new NiveauBlocage();
		domaine = new Domaine();
		delais = new Delais();

		NodeList nl = InterventionsDataManager.getDefaultValues(UtilisateurCourant.getInstance().getIdUtilisateur());
		if (nl!=null && nl.getLength()>0) {
			Node n = nl.item(0);
			urgence = byId(UrgenceManager.getInstance().getUrgencesList(), Urgence::getIdUrgence, A3DXMLUtils.tryToGetValue(n, "ID_URGENCE"), urgence);
			danger = byId(DangerositeManager.getInstance().getDangerositesList(), Dangerosite::getIdDangerosite, A3DXMLUtils.tryToGetValue(n, "ID_DANGER"), danger);
			blocage = byId(NiveauBlocageManager.getInstance().getNiveauxBlocageList(), NiveauBlocage::getIdNiveauBlocage, A3DXMLUtils.tryToGetValue(n, "ID_BLOCAGE"), blocage);
			domaine = byId(DomainesActivitesManager.getInstance().getDomainesList(), Domaine::getIdDomaine, A3DXMLUtils.tryToGetValue(n, "ID_DOMAINE"), domaine);
			delais = byId(DelaisManager.getInstance().getDelaisList(), Delais::getIdDelais, A3DXMLUtils.tryToGetValue(n, "ID_DELAI"), delais);
		}
		upToDate = true;
	}

	/** The element of the list whose id is the given one, else the one given as none. */
	private static <T> T byId(List<T> list, ToIntFunction<T> id, String wanted, T none) {
		for (T current : list) {
			if (String.valueOf(id.applyAsInt(current)).equals(wanted)) {
				none = current;
			}
		}
		return none;
	}
	
	/**
	 * Saves the default values in database
	 * @return true if operation has been successfully processed
	 */
	public boolean updateDatabase() {
		boolean res = false;

		// urgence, blocage and danger must all be set first, or this throws NullPointerException.
		NodeList nl = InterventionsDataManager.updDefaultValues(1, urgence.getIdUrgence(),
																	1, blocage.getIdNiveauBlocage(),
																	1, danger.getIdDangerosite());
		// Success means the call returned at least one node; a null or empty result counts as
		// failure.
		if (nl!=null && nl.getLength()>0) {
			res = true;
		}

		return res;
	}



	public LieuIntervention getLieu() {
		return lieu;
	}



	public void setLieu(LieuIntervention lieu) {
		this.lieu = lieu;
	}



	public Utilisateur getReferent() {
		return referent;
	}



	public void setReferent(Utilisateur referent) {
		this.referent = referent;
	}



	public NiveauBlocage getBlocage() {
		return blocage;
	}



	public void setBlocage(NiveauBlocage blocage) {
		this.blocage = blocage;
	}



	public Dangerosite getDanger() {
		return danger;
	}



	public void setDanger(Dangerosite danger) {
		this.danger = danger;
	}



	public Urgence getUrgence() {
		return urgence;
	}



	public void setUrgence(Urgence urgence) {
		this.urgence = urgence;
	}



	public Domaine getDomaine() {
		return domaine;
	}



	public void setDomaine(Domaine domaine) {
		this.domaine = domaine;
	}



	public Delais getDelais() {
		return delais;
	}



	public void setDelais(Delais delais) {
		this.delais = delais;
	}



	public Disponibilite getDispo() {
		return dispo;
	}



	public void setDispo(Disponibilite dispo) {
		this.dispo = dispo;
	}

	/**
	 * indicates that current instance if finally not up to date anymore.
	 */
	public void setOutDated() {
		// Makes the next getInstance call run retrieves again.
		upToDate = false;
	}
}
