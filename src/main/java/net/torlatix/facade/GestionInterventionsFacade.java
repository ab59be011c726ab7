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
	public NodeList addDemandeIntervention(int id_users,int id_nature,int id_dom,int id_acti,int id_lieu_interv,int id_urgence,int id_dangerosite,
			int id_blocage,String ordrenumber,String commentaire,int id_delais_inter,XMLElement referent,XMLElement activite,
			XMLElement plagehoraire, boolean mailCoordi, int idStatut);
	
	/**
	 * Same parameters as addDemandeIntervention with the request id first, but without id_blocage;
	 * blocking therefore cannot be changed through this method.
	 */
	public NodeList updDemandeIntervention(int id_demande,int id_users,int id_nature,int id_dom,int id_acti,int id_lieu_interv,int id_urgence,int id_dangerosite,
			String ordrenumber,String commentaire,int id_delais_inter,XMLElement referent,XMLElement activites,
			XMLElement plagehoraire, boolean mailCoordi, int idStatut);
	
	/**
	 * Links a single activity to an existing request; addDemandeIntervention also takes its
	 * activities as an XMLElement.
	 */
	public NodeList addActiviteDemande(int id_demande,int id_activite);
	
	
	
	
	/**
	 * Results here are DOM NodeLists, not nanoxml elements as in the other facades, so callers
	 * iterate items rather than children.
	 */
	public NodeList getListeLieuInterventionUser(int id_users);
	
	// methode d'ajout d'un lieu d'intervention
	public NodeList addLieuIntervention(String nom_lieu,String adresse,int id_ville,int id_user);
	
	
	//fonction de suppression du lieu d'intervention selon son id
	public NodeList delLieuInterventionUser(int id_lieu);
	
	
	//fonction de modification du lieu d'intervention selon son id
	public NodeList updLieuIntervention(int id_lieu_inter,int id_ville,String nom,String adresse,String email,String info_contact,String mobile,String telephone,int id_user);
	
	
	
	/**
	 * Gestion admin
	 */
	
	//ajout type de nature
	public NodeList addNature(String label_nature);
	
	//suppression nature
	public NodeList delNature(int id_nature);
	
	//modif nature
	public NodeList updNature(int id_nature, String label);
	
	
	
	
//	 recuperer la liste des villes 
	public NodeList getVillesListing(String cp_ville);
	
	// recuperer le referent un utilisateur
	public NodeList getListeReferentUser(int id_users);
	
	
	//ajout domaine
	public NodeList addDomaine(String nom_domaine, int id_nature);
	
	//suppression domaine
	public NodeList delDomaine(int id_domaine);
	
	//modif domaine
	public NodeList updDomaine(int id_domaine, String nom_domaine, int id_nature);
	
	//ajout activite a un domaine
	public NodeList addActivite(int id_domaine, String nom_activite);
	
	//supp activite
	public NodeList delActivite(int id_activite);
		
	//modif activite
	public NodeList updActivite(int id_activite,int id_domaine,String nom_activite);
	
	
	//ajout contact
	public NodeList addReferentUser(int id_users,int id_referent,String nom,String prenom,String tel,String fax,String mobile,String mail,String adresse,String cp,String ville,String info_supp,String conStype,String mailContact);
	
	//supprimer un referent
	public NodeList delReferent(int id_referent);
	
	//ajout referent a une demande
	public NodeList addReferentDemande(int id_referent,int id_demande,int id_users);
	
	//modif contact
	public NodeList updReferentUser(int id_ref,int id_users,int id_type,String nom,String prenom, String telephone, String mobile,String fax,String email,String adresse,String cp,String ville,String infocomp,String CoStype,String mailContact);
	
//	recuperer liste mail de contact
	public NodeList getListeMailContact(int id_users);
	/**
	 * Gestion Utilisateurs
	 */
	
	//	recuperer le nombre de demandes d'un referent
	public NodeList getNbDemandeForReferent(int id_ref);
	
//	recuperer les referents par defaut d'un utilisateur
	public NodeList getDefaultReferentsForUser(int id_users);
	
	//	recuperer le lieu par defaut pour l'utilisateur
	public NodeList getDefaultLieuForUser(int id_users);
	
	//	recuperer le dernier id demande generer
	public NodeList getLastDemandeIntervention(int id_users);
	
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
	public NodeList addDelais(String nomDelai, int duree);
	
	//suppression du delais d'intervention
	public NodeList delDelais(int id_delais);
	
	//modification du delais d'intervention
	public NodeList updDelais(int id_d, String nomDelai, int duree);
	
	/**
	 * Rendu
	 */
	//recuperer la liste des demandes d'une personne
	public NodeList getListeDemande(int uid);
	/**
	 * Fin rendu
	 */

	//ajout plage horaire a un utilisateur
	public NodeList addPlagesHoraireUser(int id_users, XMLElement plages);
	
	//ajout PlageHoraireDemande
	public NodeList addPlageHoraireDemande(int id_demande, int jour, String debut, String fin);
	
	//suppression des plages horaires d'un utilisateur
	public NodeList delPlageHoraireUser(int id_users);
	
	//suppression des plages horaires d'une demande
	public NodeList delPlageHoraireDemande(int id_demande);
	
	//recuperer les plages horaires pour un utilisateur
	public NodeList getListePlagesHorairesUser(int id_users);
	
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
	public NodeList getInfosRespEquipe(int id_users);

	
	//recuperation de la liste des demandes pour le Coordinateur
	public NodeList getListeDemandeCoordinateur(int id_users);
	
	
	
	//recuperation d'une demande pour le coordinateur
	public NodeList getInfosDemande(int id, int id_users);
	
	//recupere les valeurs par defaut d'un utilisateur
	public NodeList getDefaultValues(int id_users);
	
	// mettre a jour les valeurs par defaut d'un utilisateur
	public NodeList updDefaultValues(int id_users,int id_nature, int id_dom,int id_urg,int id_delai,int id_lieu);
	
	//recuperer liste des lieux d'un membre coordinateur
	public NodeList getLieuxCoord(int id_users);
	
	//ajout d'un lieu pour un utilisateur
	public NodeList addLieuCoordinateur(int id_users,int id_lieu_inter,String label_lieu);
	
	
	//recuperer l'id de coordinateur 
	public NodeList getIdCoord(int id_users);
	
	// supprimer un lieu a un coordinateur
	public NodeList delLieuCoord(int id_coordinateur,int id_lieu);
	
	
	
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
	public NodeList addEquipe(String nom_equipe, String tech_resp, String tel, String mail,
			XMLElement intervenants, XMLElement domaines);
	
	
	//modif d'une equipe
	public NodeList updEquipe(int id_equipe,String nom_equipe, String tech_resp, String tel, String mail,
			XMLElement intervenants, XMLElement domaines);
	
	
	//ajout d'un intervenant
	public NodeList addIntervenant(String nom_users,String prenom,String login,String mail);

	//modif d'un intervenant
	public NodeList updIntervenant(int id_users, String nom, String prenom,String login,String mail);
	
	
	//suppression d'un intervenant
	public NodeList delIntervenant(int id_users);
	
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
	public XMLElement envoiMail(String to, String from, String object,String msgBody);
	
	//generer PDF
	public String genererPDF(int id_demande,String typeDemande,
			String numeroDemande, String dateActuelle, String affaire, String adresseAffaire,
			String cp_ville, String Email, String info_contact, 
			String telephone, String portable, String nomPrenExpl,
			String telExpl, String portableExpl, String nomPrenPers, String telPers,
			String portablePers, String description,
			String[] CorpsEtat, String nomEntreprise, String coordsEntre);
	
	/**
	 * Returns nothing; the file goes to pathToSave and the supplied DownloadThread carries the
	 * transfer, so the caller watches that thread for completion.
	 */
	public void recupererPDF(int id_demande,String pathToSave,DownloadThread operation);
	//supprimer PDF
	public void supprimerPDF(int id_demande);
	
	
	/**
	 * One method covers both reading and saving for the user, going by its name; the signature
	 * gives no separate mode flag.
	 */
	public NodeList getOrSaveUserInt(int id_users);
	/**
	 * Takes only the request id, whereas getInfosDemande also needs the user id.
	 */
	public NodeList getInfosOneDemande(int id_demande);
	
	
}
