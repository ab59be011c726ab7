/*
 * Passes each request of the intervention screens to the GestionInterventionsFacade held in a
 * static field. There is one static method per facade call, taking the same arguments in the same
 * order. Every method calls start(), then the facade method, then stop(), and returns the facade's
 * result unchanged. Only envoiMail returns an XMLElement; all the others return a NodeList. No
 * method keeps state between calls.
 */
package net.torlatix.client.datamanager;

import nanoxml.XMLElement;

import net.torlatix.facade.GestionInterventionsFacade;
import net.torlatix.factory.Factory;

import org.w3c.dom.NodeList;

/**
 * Interface entre l'IHM des demandes d'intervention et le serveur: each call goes through the
 * GestionInterventionsFacade.
 */
public class InterventionsDataManager extends DataManager{

	/**
	 * Fetched once, when the class is initialised. Every method below shares this one instance, so
	 * the factory has to be able to supply it by the time the class is first used.
	 */
	private static GestionInterventionsFacade interventionsFacade = Factory.getFacadeFactory().getGestionInterventionsFacade();

	/**
	 * No check is made here on the id or the name; both reach the facade as received.
	 */
	public static NodeList addActivite(int id_domaine, String nom_activite){
		// start() comes before the facade call and stop() after it, on the same thread; every
		// method below keeps this order.
		start();
		NodeList res = interventionsFacade.addActivite(id_domaine, nom_activite);
		stop();
		return res;
	}

	/**
	 * duree is passed as a bare int; nothing here converts it to any unit.
	 */
	public static NodeList addDelais(String nomDelai, int duree){
		start();
		NodeList res = interventionsFacade.addDelais(nomDelai, duree);
		stop();
		return res;
	}

	public static NodeList addDomaine(String nom_domaine, int id_nature){
		start();
		NodeList res = interventionsFacade.addDomaine(nom_domaine, id_nature);
		stop();
		return res;
	}

	/**
	 * intervenants and domaines are XML elements built by the caller and handed to the facade as
	 * they are; this class does not read them.
	 */
	public static NodeList addEquipe(String nom_equipe, String tech_resp, String tel, String mail, XMLElement intervenants, XMLElement domaines){
		start();
		NodeList res = interventionsFacade.addEquipe(nom_equipe, tech_resp, tel, mail, intervenants, domaines);
		stop();
		return res;
	}

	public static NodeList addIntervenant(String nom_users, String prenom, String login, String mail){
		start();
		NodeList res = interventionsFacade.addIntervenant(nom_users, prenom, login, mail);
		stop();
		return res;
	}

	public static NodeList addLieuCoordinateur(int id_users, int id_lieu_inter, String label_lieu){
		start();
		NodeList res = interventionsFacade.addLieuCoordinateur(id_users, id_lieu_inter, label_lieu);
		stop();
		return res;
	}

	public static NodeList addNature(String label_nature){
		start();
		NodeList res = interventionsFacade.addNature(label_nature);
		stop();
		return res;
	}

	/**
	 * The day and the two times are forwarded without being parsed or checked against each other
	 * here.
	 */
	public static NodeList addPlageHoraireDemande(int id_demande, int jour, String debut, String fin){
		start();
		NodeList res = interventionsFacade.addPlageHoraireDemande(id_demande, jour, debut, fin);
		stop();
		return res;
	}

	/**
	 * Fourteen arguments reach the facade in exactly this order. Here tel comes before fax, then
	 * mobile, while updReferentUser takes telephone, then mobile, then fax, so a caller moving
	 * between the two must reorder.
	 */
	public static NodeList addReferentUser(int id_users, int id_referent, String nom, String prenom, String tel, String fax, String mobile, String mail, String adresse, String cp, String ville, String info_supp, String conStype, String mailContact){
		start();
		NodeList res = interventionsFacade.addReferentUser(id_users, id_referent, nom, prenom, tel, fax, mobile, mail, adresse, cp, ville, info_supp, conStype, mailContact);
		stop();
		return res;
	}

	/**
	 * Each del method takes only the id of what it removes and returns the facade's NodeList as it
	 * is.
	 */
	public static NodeList delActivite(int id_activite){
		start();
		NodeList res = interventionsFacade.delActivite(id_activite);
		stop();
		return res;
	}

	public static NodeList delDelais(int id_delais){
		start();
		NodeList res = interventionsFacade.delDelais(id_delais);
		stop();
		return res;
	}

	public static NodeList delDemande(int id_demande){
		start();
		NodeList res = interventionsFacade.delDemande(id_demande);
		stop();
		return res;
	}

	public static NodeList delDomaine(int id_domaine){
		start();
		NodeList res = interventionsFacade.delDomaine(id_domaine);
		stop();
		return res;
	}

	public static NodeList delEquipe(int id_equipe){
		start();
		NodeList res = interventionsFacade.delEquipe(id_equipe);
		stop();
		return res;
	}

	public static NodeList delIntervenant(int id_users){
		start();
		NodeList res = interventionsFacade.delIntervenant(id_users);
		stop();
		return res;
	}

	/**
	 * Unlike the other deletes, this one needs two ids, id_coordinateur and id_lieu, passed in
	 * that order.
	 */
	public static NodeList delLieuCoord(int id_coordinateur, int id_lieu){
		start();
		NodeList res = interventionsFacade.delLieuCoord(id_coordinateur, id_lieu);
		stop();
		return res;
	}

	public static NodeList delNature(int id_nature){
		start();
		NodeList res = interventionsFacade.delNature(id_nature);
		stop();
		return res;
	}

	/**
	 * Keyed by the request's id, not by an id of its own.
	 */
	public static NodeList delPlageHoraireDemande(int id_demande){
		start();
		NodeList res = interventionsFacade.delPlageHoraireDemande(id_demande);
		stop();
		return res;
	}

	public static NodeList delReferent(int id_referent){
		start();
		NodeList res = interventionsFacade.delReferent(id_referent);
		stop();
		return res;
	}

	/**
	 * to, from, object and msgBody go to the facade unchanged; nothing here checks the addresses.
	 */
	public static XMLElement envoiMail(String to, String from, String object, String msgBody){
		start();
		XMLElement res = interventionsFacade.envoiMail(to, from, object, msgBody);
		stop();
		return res;
	}

	public static NodeList getDefaultValues(int id_users){
		start();
		NodeList res = interventionsFacade.getDefaultValues(id_users);
		stop();
		return res;
	}

	public static NodeList getIdCoord(int id_users){
		start();
		NodeList res = interventionsFacade.getIdCoord(id_users);
		stop();
		return res;
	}

	/**
	 * Two ids are forwarded in this order: id first, then id_users.
	 */
	public static NodeList getInfosDemande(int id, int id_users){
		start();
		NodeList res = interventionsFacade.getInfosDemande(id, id_users);
		stop();
		return res;
	}

	public static NodeList getInfosOneDemande(int id_demande){
		start();
		NodeList res = interventionsFacade.getInfosOneDemande(id_demande);
		stop();
		return res;
	}

	public static NodeList getLastDemandeIntervention(int id_users){
		start();
		NodeList res = interventionsFacade.getLastDemandeIntervention(id_users);
		stop();
		return res;
	}

	public static NodeList getLieuxCoord(int id_users){
		start();
		NodeList res = interventionsFacade.getLieuxCoord(id_users);
		stop();
		return res;
	}

	public static NodeList getListeActiviteForDemande(int id_demande){
		start();
		NodeList res = interventionsFacade.getListeActiviteForDemande(id_demande);
		stop();
		return res;
	}

	/**
	 * The reads with no argument (delays, teams, workers, days) fetch whole lists; the others are
	 * narrowed by a user or request id.
	 */
	public static NodeList getListeDelais(){
		start();
		NodeList res = interventionsFacade.getListeDelais();
		stop();
		return res;
	}

	public static NodeList getListeDemande(int uid){
		start();
		NodeList res = interventionsFacade.getListeDemande(uid);
		stop();
		return res;
	}

	public static NodeList getListeDemandeCoordinateur(int id_users){
		start();
		NodeList res = interventionsFacade.getListeDemandeCoordinateur(id_users);
		stop();
		return res;
	}

	public static NodeList getListeEquipes(){
		start();
		NodeList res = interventionsFacade.getListeEquipes();
		stop();
		return res;
	}

	public static NodeList getListeIntervenants(){
		start();
		NodeList res = interventionsFacade.getListeIntervenants();
		stop();
		return res;
	}

	/**
	 * Named in the plural here but forwarded to the facade's getListeIntervenantsForEquipe; a
	 * search for one name does not find the other.
	 */
	public static NodeList getListeIntervenantsForEquipes(int id_equipe){
		start();
		NodeList res = interventionsFacade.getListeIntervenantsForEquipe(id_equipe);
		stop();
		return res;
	}

	public static NodeList getListeJours(){
		start();
		NodeList res = interventionsFacade.getListeJours();
		stop();
		return res;
	}

	public static NodeList getListeMailContact(int id_users){
		start();
		NodeList res = interventionsFacade.getListeMailContact(id_users);
		stop();
		return res;
	}

	public static NodeList getListePlagesHorairesDemande(int id_demande){
		start();
		NodeList res = interventionsFacade.getListePlagesHorairesDemande(id_demande);
		stop();
		return res;
	}

	public static NodeList getListeReferentUser(int id_users){
		start();
		NodeList res = interventionsFacade.getListeReferentUser(id_users);
		stop();
		return res;
	}

	public static NodeList getListeReferentsForDemande(int id_demande){
		start();
		NodeList res = interventionsFacade.getListeReferentsForDemande(id_demande);
		stop();
		return res;
	}

	/**
	 * Each upd method puts the id of the row it changes first, then its new values, in the order
	 * the facade takes them.
	 */
	public static NodeList updActivite(int id_activite, int id_domaine, String nom_activite){
		start();
		NodeList res = interventionsFacade.updActivite(id_activite, id_domaine, nom_activite);
		stop();
		return res;
	}

	public static NodeList updDefaultValues(int id_users, int id_nature, int id_dom, int id_urg, int id_delai, int id_lieu){
		start();
		NodeList res = interventionsFacade.updDefaultValues(id_users, id_nature, id_dom, id_urg, id_delai, id_lieu);
		stop();
		return res;
	}

	public static NodeList updDelais(int id_d, String nomDelai, int duree){
		start();
		NodeList res = interventionsFacade.updDelais(id_d, nomDelai, duree);
		stop();
		return res;
	}

	/**
	 * The widest call takes sixteen arguments: three XML elements (referent, activites,
	 * plagehoraire), the boolean mailCoordi, and idStatut last. All are forwarded in this order.
	 */
	public static NodeList updDemandeIntervention(int id_demande, int id_users, int id_nature, int id_dom, int id_acti, int id_lieu_interv, int id_urgence, int id_dangerosite, String ordrenumber, String commentaire, int id_delais_inter, XMLElement referent, XMLElement activites, XMLElement plagehoraire, boolean mailCoordi, int idStatut){
		start();
		NodeList res = interventionsFacade.updDemandeIntervention(id_demande, id_users, id_nature, id_dom, id_acti, id_lieu_interv, id_urgence, id_dangerosite, ordrenumber, commentaire, id_delais_inter, referent, activites, plagehoraire, mailCoordi, idStatut);
		stop();
		return res;
	}

	public static NodeList updDomaine(int id_domaine, String nom_domaine, int id_nature){
		start();
		NodeList res = interventionsFacade.updDomaine(id_domaine, nom_domaine, id_nature);
		stop();
		return res;
	}

	/**
	 * Same arguments as addEquipe, with id_equipe in front.
	 */
	public static NodeList updEquipe(int id_equipe, String nom_equipe, String tech_resp, String tel, String mail, XMLElement intervenants, XMLElement domaines){
		start();
		NodeList res = interventionsFacade.updEquipe(id_equipe, nom_equipe, tech_resp, tel, mail, intervenants, domaines);
		stop();
		return res;
	}

	public static NodeList updIntervenant(int id_users, String nom, String prenom, String login, String mail){
		start();
		NodeList res = interventionsFacade.updIntervenant(id_users, nom, prenom, login, mail);
		stop();
		return res;
	}

	public static NodeList updNature(int id_nature, String label){
		start();
		NodeList res = interventionsFacade.updNature(id_nature, label);
		stop();
		return res;
	}

	/**
	 * Fifteen arguments. id_ref comes before id_users, and id_type stands where addReferentUser
	 * has its second id. The order telephone, mobile, fax differs from that method.
	 */
	public static NodeList updReferentUser(int id_ref, int id_users, int id_type, String nom, String prenom, String telephone, String mobile, String fax, String email, String adresse, String cp, String ville, String infocomp, String CoStype, String mailContact){
		start();
		NodeList res = interventionsFacade.updReferentUser(id_ref, id_users, id_type, nom, prenom, telephone, mobile, fax, email, adresse, cp, ville, infocomp, CoStype, mailContact);
		stop();
		return res;
	}
}
