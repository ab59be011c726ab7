package net.torlatix.facade;

import nanoxml.XMLElement;

import net.torlatix.shared.communication.thread.DownloadThread;

import org.w3c.dom.NodeList;

/**
 * Business layer facade interface.
 *
 */
public interface GestionInterventionsFacade
{
	/* test */
	public void test();
	
	//REcuperations diverses en "LOAD"
	//Recupere la liste des Natures
	public NodeList getListeNature();
	
	//recupere la liste des domaines
	public NodeList getListeDomaine();
	
	// recupere la liste des Activites dans un domaine
	public NodeList getListeActiviteDomaine(int id_domaine);
	
	//recuperer la liste des Domaines/activités
	public NodeList getListeDomainesActivites();
	
	
	/**
	 * Demande d'intervention
	 */
	public NodeList addDemandeIntervention(int idDemande,int idBlocage,int idNature,int idUrgence,int idDomaine,int idDanger,int idUser,
			int idLieu,String commentaire,String libelle,int idDelais,XMLElement activites,XMLElement referents,
			XMLElement dispo, boolean canModifiedStatut, int idStatut);
	
	/**
	 * Same parameters as addDemandeIntervention, the request id first, so a request is updated
	 * with the same fields it was created with.
	 */
	public NodeList updDemandeIntervention(int id_demande,int idBlocage,int id_nature,int idUrgence,int idDomaine,int idDanger,int idUser,int idLieu,
			String commentaire,String libelle,int idDelais,XMLElement activites,XMLElement referents,
			XMLElement dispo, boolean canModifiedStatut, int idStatut);
	
	/**
	 * Links a single activity to an existing request; addDemandeIntervention also takes its
	 * activities as an XMLElement.
	 */
	public NodeList addActiviteDemande(int id_demande,int id_activite);
	
	
	
	
	/**
	 * Results here are DOM NodeLists, not nanoxml elements as in the other facades, so callers
	 * iterate items rather than children.
	 */
	public NodeList getListeLieuInterventionUser(int idUtilisateur);
	
	// methode d'ajout d'un lieu d'intervention
	public NodeList addLieuIntervention(String idObject,String nameObject,int defaut,int id_user);
	
	
	//fonction de suppression du lieu d'intervention selon son id
	public NodeList delLieuInterventionUser(int id_lieu);
	
	
	//fonction de modification du lieu d'intervention selon son id
	public NodeList updLieuIntervention(int idUser,int idLieu,String nomLieu,String adresse1Lieu,String adresse2Lieu,String adresse3Lieu,String cpLieu,String villeLieu,int defaut);
	
	
	
	/**
	 * Gestion admin
	 */
	
	//ajout type de nature
	public NodeList addNature(String libelle);
	
	//suppression nature
	public NodeList delNature(int id_nature);
	
	//modif nature
	public NodeList updNature(int id_nature, String libelle);
	
	
	
	
//	 recuperer la liste des villes 
	public NodeList getVillesListing(String debut);
	
	// recuperer le referent un utilisateur
	public NodeList getListeReferentUser(int idUser);
	
	
	//ajout domaine
	public NodeList addDomaine(String libelle, int defaut);
	
	//suppression domaine
	public NodeList delDomaine(int id_domaine);
	
	//modif domaine
	public NodeList updDomaine(int id_domaine, String libelle, int defaut);
	
	//ajout activite a un domaine
	public NodeList addActivite(int id_domaine, String libelle);
	
	//supp activite
	public NodeList delActivite(int id_activite);
		
	//modif activite
	public NodeList updActivite(int id_activite,int id_domaine,String libelle);
	
	
	//ajout contact
	public NodeList addReferentUser(int idUser,int defaut,String civilite,String nom,String prenom,String adresse1,String adresse2,String adresse3,String cp,String ville,String tel1,String tel2,String fax,String mail);
	
	//supprimer un referent
	public NodeList delReferent(int id_referent);
	
	//ajout referent a une demande
	public NodeList addReferentDemande(int id_referent,int id_demande,int niveau);
	
	//modif contact
	public NodeList updReferentUser(int idReferent,int idUser,int defaut,String civilite,String nom, String prenom, String adresse1,String adresse2,String adresse3,String cp,String ville,String tel1,String tel2,String fax,String mail);
	
//	recuperer liste mail de contact
	public NodeList getListeMailContact(int idDemande);
	/**
	 * Gestion Utilisateurs
	 */
	
	//	recuperer le nombre de demandes d'un referent
	public NodeList getNbDemandeForReferent(int idReferent);
	
//	recuperer les referents par defaut d'un utilisateur
	public NodeList getDefaultReferentsForUser(int idUser);
	
	//	recuperer le lieu par defaut pour l'utilisateur
	public NodeList getDefaultLieuForUser(int idUser);
	
	//	recuperer le dernier id demande generer
	public NodeList getLastDemandeIntervention(int idUser);
	
	//	recuperer les referents d'une demande
	public NodeList getListeReferentsForDemande(int id_demande);
	
	//recuper liste des activites pour une demande
	public NodeList getListeActiviteForDemande(int id_demande);
	
	
	
	/**
	 *  Fin demande d'intervention
	 */
	
	
	
	
	
	//recupere la liste des urgences
	public NodeList getListeUrgence();
	
	//recupere la liste des dangerosités
	public NodeList getListeDangerosite();
	
	// recupere la liste de blocage
	public NodeList getListeBlocage();
		
	//recupere la liste de delais d'intervention
	public NodeList getListeDelais();	

	//ajout d'un delais
	public NodeList addDelais(String delais, int defaut);
	
	//suppression du delais d'intervention
	public NodeList delDelais(int id_delais);
	
	//modification du delais d'intervention
	public NodeList updDelais(int idDelais, String libelle, int defaut);
	
	/**
	 * Rendu
	 */
	//recuperer la liste des demandes d'une personne
	public NodeList getListeDemande(int idUser);
	/**
	 * Fin rendu
	 */

	//ajout plage horaire a un utilisateur
	public NodeList addPlagesHoraireUser(int idUser, XMLElement plages);
	
	//ajout PlageHoraireDemande
	public NodeList addPlageHoraireDemande(int id_demande, int idJour, String heureDebut, String heureFin);
	
	//suppression des plages horaires d'un utilisateur
	public NodeList delPlageHoraireUser(int idUser);
	
	//suppression des plages horaires d'une demande
	public NodeList delPlageHoraireDemande(int id_demande);
	
	//recuperer les plages horaires pour un utilisateur
	public NodeList getListePlagesHorairesUser(int idUser);
	
	//recuperer les plages horaires pour une demande
	public NodeList getListePlagesHorairesDemande(int id_demande);
	
	
	//recuperer liste des jours de la semaine
	public NodeList getListeJours();
	
	
	/**
	 * Coordinateur
	 */
	
	//ajout statut demande
	public NodeList addStatutDemande(int id_demande, int id_statut, String commentaire);
	
	


	//suppression demande
	public NodeList delDemande(int id_demande);
	


	//Recuperation des infos de la personne ressource de l'equipe
	public NodeList getInfosRespEquipe(int idEquipe);

	
	//recuperation de la liste des demandes pour le Coordinateur
	public NodeList getListeDemandeCoordinateur(int idUser);
	
	
	
	//recuperation d'une demande pour le coordinateur
	public NodeList getInfosDemande(int idDemande, int idUser);
	
	//recupere les valeurs par defaut d'un utilisateur
	public NodeList getDefaultValues(int idUser);
	
	// mettre a jour les valeurs par defaut d'un utilisateur
	public NodeList updDefaultValues(int defUrgence,int idUrgence, int defBlocage,int idBlocage,int defDanger,int idDanger);
	
	//recuperer liste des lieux d'un membre coordinateur
	public NodeList getLieuxCoord(int idUser);
	
	//ajout d'un lieu pour un utilisateur
	public NodeList addLieuCoordinateur(int idCoordinateur,int idObject,String nameObject);
	
	
	//recuperer l'id de coordinateur 
	public NodeList getIdCoord(int idUser);
	
	// supprimer un lieu a un coordinateur
	public NodeList delLieuCoord(int idLieu,int idCoord);
	
	
	
	/**
	 * GESTION DES EQUIPES
	 */
	
	//recuperer la liste des equipes
	public NodeList getListeEquipes();
	
	//recuperer la liste des intervenants d'une equipe
	public NodeList getListeIntervenantsForEquipe(int id_equipe);
	
	
	//suppression d'une equipe
	public NodeList delEquipe(int id_equipe);
	

	//recuperer la liste des intervenants
	public NodeList getListeIntervenants();


	
	
	//ajout d'une equipe
	public NodeList addEquipe(String nom, String mail, String tel, String fax,
			XMLElement domaines, XMLElement intervenants);
	
	
	//modif d'une equipe
	public NodeList updEquipe(int id_equipe,String nom, String mail, String tel, String fax,
			XMLElement domaines, XMLElement intervenants);
	
	
	//ajout d'un intervenant
	public NodeList addIntervenant(String nom,String prenom,String tel,String mail);

	//modif d'un intervenant
	public NodeList updIntervenant(int idIntervenant, String nom, String prenom,String tel,String mail);
	
	
	//suppression d'un intervenant
	public NodeList delIntervenant(int idIntervenant);
	
	/**
	 * Fin gestion des équipes
	 */
	
	
	//recuperer la liste des statuts lors d'une demande
	public NodeList getListeStatutDemande();
	
	
	/**
	 * fin coordinateur
	 */
	
	
	//recuperer la liste des coordinateurs d'un domaine
	public NodeList getListeCoordinateursForDomaine(int id_domaine);
	/**
	 * Equipes and coordinateurs are passed as XMLElement lists for one domain in a single call,
	 * instead of one call per team or coordinator.
	 */
	public NodeList updEquipesCoordinateursDomaine(int id_domaine, XMLElement equipes, XMLElement coordinateurs);
	
	//envoi email
	public XMLElement envoiMail(String adresse, String sujet, String corps,String pdf);
	
	//generer PDF
	public String genererPDF(int id_demande,String libelle,
			String date, String commentaire, String nomDemandeur, String adresseDemandeur,
			String villeDemandeur, String telDemandeur, String mailDemandeur, 
			String nature, String domaine, String activite1,
			String activite2, String activite3, String urgence, String danger,
			String blocage, String nomLieu,
			String[] referents, String delais, String disponibilites);
	
	/**
	 * Returns nothing; the file goes to destPath and the supplied DownloadThread carries the
	 * transfer, so the caller watches that thread for completion.
	 */
	public void recupererPDF(int id_demande,String destPath,DownloadThread downloadThread);
	//supprimer PDF
	public void supprimerPDF(int id_demande);
	
	
	/**
	 * One method covers both reading and saving for the user, going by its name; the signature
	 * gives no separate mode flag.
	 */
	public NodeList getOrSaveUserInt(int idUser);
	/**
	 * Takes only the request id, whereas getInfosDemande also needs the user id.
	 */
	public NodeList getInfosOneDemande(int id_demande);
	
	
}
