package net.torlatix.client.gestionintervention.metier;

import net.torlatix.client.datamanager.InterventionsDataManager;
import net.torlatix.client.gestionintervention.objets.Dangerosite;
import net.torlatix.client.gestionintervention.objets.Delais;
import net.torlatix.client.gestionintervention.objets.Disponibilite;
import net.torlatix.client.gestionintervention.objets.Domaine;
import net.torlatix.client.gestionintervention.objets.LieuIntervention;
import net.torlatix.client.gestionintervention.objets.NiveauBlocage;
import net.torlatix.client.gestionintervention.objets.Urgence;
import net.torlatix.client.gestionintervention.objets.Utilisateur;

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
	 * Starts false and nothing here sets it true, so every getInstance after the first calls
	 * retrieves again.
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
	 * Retrieving of default values; currently does nothing.
	 */
	public void retrieves() {
	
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
