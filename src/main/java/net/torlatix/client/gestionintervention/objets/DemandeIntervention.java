/*
 * Gathers one intervention request: label, comment, date string, nature, status, domain, place,
 * requester, referents, danger level, blocking level, urgency, activities, delay and availability,
 * plus editable and coordinator-modified flags. Every related object field starts as a fresh
 * instance, so each getter returns a non-null object until a setter passes null. The class only
 * stores and returns values and runs no checks of its own.
 */
package net.torlatix.client.gestionintervention.objets;

import java.util.ArrayList;


public class DemandeIntervention {
	public static final String ID_DEMANDE = "ID_DEMANDE";
	public static final String LIB_DEMANDE = "LIBELLE_DEMANDE";
	public static final String DATE_DEMANDE = "DATE_DEMANDE";
	public static final String COMM_DEMANDE = "COMMENTAIRE_DEMANDE";
	public static final String LIEU_UTIL_DEMANDE = "ID_LIEU_UTIL";
	
	private String commentaire;
	/**
	 * The date is kept as a plain String with no parsing or format check, and is read and written
	 * through getDateDemandeIntervention and setDateDemandeIntervention.
	 */
	private String dateEnregistrement;
	private int idDemandeIntervention;
	/**
	 * Defaults such as NatureDemande, Domaine and Delais carry id -1 and label "Non renseigné"
	 * from their own initializers, so an untouched request shows placeholders rather than null.
	 */
	private NatureDemande myNatureDemande = new NatureDemande();
	private StatutDemande myStatutDemande = new StatutDemande();
	private Domaine myDomaine = new Domaine();
	private LieuIntervention myLieuIntervention = new LieuIntervention();
	private Utilisateur myDemandeur = new Utilisateur();
	/**
	 * Public, so callers can read or replace it directly as well as through getMyListeReferent.
	 */
	public ArrayList<Utilisateur> myListeReferent = new ArrayList<Utilisateur>();
	private Dangerosite myDangerosite = new Dangerosite();
	private NiveauBlocage myNiveauBlocage = new NiveauBlocage();
	private Urgence myUrgence = new Urgence();
	/**
	 * Has no initializer but is created in the constructor, so it is non-null for every instance;
	 * it has no getter or setter and is reached only through the field.
	 */
	public ArrayList<ActiviteDomaine> myActivites;
	private String libelle;
	private Delais myDelais = new Delais();
	private Disponibilite myDisponibilite;
	
	/**
	 * Both flags start false and are only stored here; what they mean is decided by the callers
	 * that set and read them.
	 */
	private boolean isEditable;
	private boolean isModifiedByCoord;
	
	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	
	/**
	 * Creates the activity list and an empty Disponibilite whose default flag is false; the field
	 * initializers have already run before this body.
	 */
	public DemandeIntervention(){
		this.myListeReferent = new ArrayList<Utilisateur>();
		this.myActivites = new ArrayList<ActiviteDomaine>();
		this.myDisponibilite = new Disponibilite();
	}
	
	public ArrayList<Utilisateur> getMyListeReferent() {
		return myListeReferent;
	}
	public void setMyListeReferent(ArrayList<Utilisateur> myListeReferent) {
		this.myListeReferent = myListeReferent;
	}
	
	public void finalize() throws Throwable {
		
	}
	
	public String getCommentaire() {
		return commentaire;
	}

	public void setCommentaire(String commentaire) {
		this.commentaire = commentaire;
	}

	public int getIdDemandeIntervention() {
		return idDemandeIntervention;
	}

	public void setIdDemandeIntervention(int idDemandeIntervention) {
		this.idDemandeIntervention = idDemandeIntervention;
	}

	public NatureDemande getMyNatureDemande() {
		return myNatureDemande;
	}

	public void setMyNatureDemande(NatureDemande myNatureDemande) {
		this.myNatureDemande = myNatureDemande;
	}

	public StatutDemande getMyStatutDemande() {
		return myStatutDemande;
	}

	public void setMyStatutDemande(StatutDemande myStatutDemande) {
		this.myStatutDemande = myStatutDemande;
	}

	public Domaine getMyDomaine() {
		return myDomaine;
	}

	public void setMyDomaine(Domaine myDomaine) {
		this.myDomaine = myDomaine;
	}

	public LieuIntervention getMyLieuIntervention() {
		return myLieuIntervention;
	}

	public void setMyLieuIntervention(LieuIntervention myLieuIntervention) {
		this.myLieuIntervention = myLieuIntervention;
	}

	public Utilisateur getMyDemandeur() {
		return myDemandeur;
	}

	public void setMyDemandeur(Utilisateur myDemandeur) {
		this.myDemandeur = myDemandeur;
	}

	public Dangerosite getMyDangerosite() {
		return myDangerosite;
	}

	public void setMyDangerosite(Dangerosite myDangerosite) {
		this.myDangerosite = myDangerosite;
	}

	public Disponibilite getMyDisponibilite() {
		return myDisponibilite;
	}

	public void setMyDisponibilite(Disponibilite myDisponibilite) {
		this.myDisponibilite = myDisponibilite;
	}

	public NiveauBlocage getMyNiveauBlocage() {
		return myNiveauBlocage;
	}

	public void setMyNiveauBlocage(NiveauBlocage myNiveauBlocage) {
		this.myNiveauBlocage = myNiveauBlocage;
	}

	public Urgence getMyUrgence() {
		return myUrgence;
	}

	public void setMyUrgence(Urgence myUrgence) {
		this.myUrgence = myUrgence;
	}

	public String getDateDemandeIntervention() {
		return dateEnregistrement;
	}

	public void setDateDemandeIntervention(String date) {
		this.dateEnregistrement = date;
	}

	public Delais getMyDelais() {
		return myDelais;
	}

	public void setMyDelais(Delais myDelais) {
		this.myDelais = myDelais;
	}

	public boolean isEditable() {
		return isEditable;
	}

	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	public boolean isModifiedByCoord() {
		return isModifiedByCoord;
	}

	public void setModifiedByCoord(boolean isModifiedByCoord) {
		this.isModifiedByCoord = isModifiedByCoord;
	}

	
}
