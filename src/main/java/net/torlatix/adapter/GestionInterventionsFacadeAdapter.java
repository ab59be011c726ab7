/*
 * Turns each intervention facade call into one server round trip. Every method packs its arguments
 * into a fresh parameter map and passes it to executionImpl with a request or service identifier.
 * The map holds either plain text values keyed by name or one serialized XML document under a
 * single key. Most methods go through executeRequest with an INT.n code and the ROWSET/ROW tag
 * pair and return the NodeList unchanged. The two demand-save calls use executeRequestWithoutTag,
 * and mail, PDF and user calls go through named InterventionsService operations. The class keeps
 * no per-call state of its own, so it imposes no call order.
 */
package net.torlatix.adapter;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.facade.GestionInterventionsFacade;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.thread.DownloadThread;

import org.w3c.dom.NodeList;

/**
 * Abstract, so it is only used through a subclass. Int and boolean arguments are turned into text
 * by concatenation with "", so an id of 42 travels as "42" and a flag as "true" or "false".
 */
public abstract class GestionInterventionsFacadeAdapter extends FacadeAdapter implements GestionInterventionsFacade {


	/**
	 * Serialization version for this class; changing it makes earlier serialized instances of it
	 * unreadable.
	 */
	private static final long serialVersionUID = 4506895682645618891L;

	/**
	 * Does nothing and sends nothing to the server.
	 */
	@Override
	public void test() {

	}
	
	/**
	 * Fixed reference lists like this one send an empty map, because the request code alone
	 * selects the data. Here that code is INT.1.
	 */
	@Override
	public NodeList getListeNature() {
		
		HashMap<String, String> param = new HashMap<String, String>();
		return executionImpl.executeRequest("INT.1", param, "ROWSET", "ROW");
	}
	
	@Override
	public NodeList getListeDomaine() {
		
		HashMap<String, String> param = new HashMap<String, String>();
		return executionImpl.executeRequest("INT.2", param, "ROWSET", "ROW");
	}
	
	/**
	 * The domain id is the only filter. It is sent as text under idDomaine to INT.3.
	 */
	@Override
	public NodeList getListeActiviteDomaine(int idDomaine) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idDomaine", "" + idDomaine);
		return executionImpl.executeRequest("INT.3", param, "ROWSET", "ROW");
	}
	
	/**
	 * Another parameterless list call, this time using code INT.53.
	 */
	@Override
	public NodeList getListeDomainesActivites() {
		
		HashMap<String, String> param = new HashMap<String, String>();
		return executionImpl.executeRequest("INT.53", param, "ROWSET", "ROW");
	}
	
	/**
	 * Serializes the whole demand into one XML document, ROOT holding a single
	 * DEMANDE_INTERVENTION, and sends it as the infoDemande parameter of INT.4. Scalar fields
	 * become text children in a fixed order. After them, the caller-built activites, referents and
	 * dispo elements are nested as they are, so their inner structure must already be what the
	 * server reads.
	 */
	@Override
	public NodeList addDemandeIntervention(
			int idDemande,
			int idBlocage,
			int idNature, 
			int idUrgence,
			int idDomaine,
			int idDanger,
			int idUser,
			int idLieu,
			String commentaire,
			String libelle,
			int idDelais,
			XMLElement activites,
			XMLElement referents,
			XMLElement dispo,
			boolean canModifiedStatut,
			int idStatut ){
		
		// The wrapper and the demand element are created without text values and only carry
		// children.
		XMLElement xml = A3DXMLUtils.createXMLElement("ROOT", null);
		XMLElement intDmd = A3DXMLUtils.createXMLElement("DEMANDE_INTERVENTION", null);
		
		// An idDemande of 0 becomes the text "0" here. The other int fields follow the same
		// conversion.
		intDmd.addChild(A3DXMLUtils.createXMLElement("ID_DEMANDE", "" + idDemande));
		// libelle and commentaire are handed to createXMLElement without the "" + conversion used
		// for the numbers.
		intDmd.addChild(A3DXMLUtils.createXMLElement("LIBELLE_DEMANDE", libelle));
		intDmd.addChild(A3DXMLUtils.createXMLElement("COMMENTAIRE", commentaire));
		intDmd.addChild(A3DXMLUtils.createXMLElement("ID_BLOCAGE", "" + idBlocage));
		intDmd.addChild(A3DXMLUtils.createXMLElement("ID_DANGER", "" + idDanger));
		intDmd.addChild(A3DXMLUtils.createXMLElement("ID_URGENCE", "" + idUrgence));
		intDmd.addChild(A3DXMLUtils.createXMLElement("ID_NATURE", "" + idNature));
		intDmd.addChild(A3DXMLUtils.createXMLElement("ID_DOMAINE", "" + idDomaine));
		intDmd.addChild(A3DXMLUtils.createXMLElement("ID_DELAIS", "" + idDelais));
		intDmd.addChild(A3DXMLUtils.createXMLElement("ID_LIEU", "" + idLieu));
		intDmd.addChild(A3DXMLUtils.createXMLElement("ID_USER", "" + idUser));
		// The boolean is written as the literal text true or false.
		intDmd.addChild(A3DXMLUtils.createXMLElement("MODIF_STATUT", "" + canModifiedStatut));
		intDmd.addChild(A3DXMLUtils.createXMLElement("ID_STATUT", "" + idStatut));
		// The three caller-built elements come last, after ID_STATUT, in the order activites,
		// referents, dispo.
		intDmd.addChild(activites);
		intDmd.addChild(referents);
		intDmd.addChild(dispo);
		
		xml.addChild(intDmd);
		
		
		// The tree is flattened to text with toString before going into the map, because the map
		// only carries strings.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("infoDemande", xml.toString());

		// Uses executeRequestWithoutTag, unlike the ROWSET/ROW form of the list calls.
		return executionImpl.executeRequestWithoutTag("INT.4", param);
	}
	
	/**
	 * Builds the same ROOT/DEMANDE_INTERVENTION document as addDemandeIntervention and sends it to
	 * INT.40. A change to the element layout therefore has to be made in both methods to keep the
	 * two payloads alike.
	 */
	@Override
	public NodeList updDemandeIntervention(
			int idDemande,
			int idBlocage,
			int idNature, 
			int idUrgence,
			int idDomaine,
			int idDanger,
			int idUser,
			int idLieu,
			String commentaire,
			String libelle,
			int idDelais,
			XMLElement activites,
			XMLElement referents,
			XMLElement dispo,
			boolean canModifiedStatut,
			int idStatut ){
		
		XMLElement xml = A3DXMLUtils.createXMLElement("ROOT", null);
		XMLElement intDmd = A3DXMLUtils.createXMLElement("DEMANDE_INTERVENTION", null);
		
		intDmd.addChild(A3DXMLUtils.createXMLElement("ID_DEMANDE", "" + idDemande));
		intDmd.addChild(A3DXMLUtils.createXMLElement("LIBELLE_DEMANDE", libelle));
		intDmd.addChild(A3DXMLUtils.createXMLElement("COMMENTAIRE", commentaire));
		intDmd.addChild(A3DXMLUtils.createXMLElement("ID_BLOCAGE", "" + idBlocage));
		intDmd.addChild(A3DXMLUtils.createXMLElement("ID_DANGER", "" + idDanger));
		intDmd.addChild(A3DXMLUtils.createXMLElement("ID_URGENCE", "" + idUrgence));
		intDmd.addChild(A3DXMLUtils.createXMLElement("ID_NATURE", "" + idNature));
		intDmd.addChild(A3DXMLUtils.createXMLElement("ID_DOMAINE", "" + idDomaine));
		intDmd.addChild(A3DXMLUtils.createXMLElement("ID_DELAIS", "" + idDelais));
		intDmd.addChild(A3DXMLUtils.createXMLElement("ID_LIEU", "" + idLieu));
		intDmd.addChild(A3DXMLUtils.createXMLElement("ID_USER", "" + idUser));
		intDmd.addChild(A3DXMLUtils.createXMLElement("MODIF_STATUT", "" + canModifiedStatut));
		intDmd.addChild(A3DXMLUtils.createXMLElement("ID_STATUT", "" + idStatut));
		intDmd.addChild(activites);
		intDmd.addChild(referents);
		intDmd.addChild(dispo);
		
		xml.addChild(intDmd);
		
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("infoDemande", xml.toString());

		return executionImpl.executeRequestWithoutTag("INT.40", param);
	}
	
	/**
	 * Links one activity to a demand by the two ids through INT.5.
	 */
	@Override
	public NodeList addActiviteDemande(int idDemande, int idActivite) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idDemande", "" + idDemande);
		param.put("idActivite", "" + idActivite);
		return executionImpl.executeRequest("INT.5", param, "ROWSET", "ROW");
	}
	
	/**
	 * The parameter name idUtilisateur is sent under the key idUser.
	 */
	@Override
	public NodeList getListeLieuInterventionUser(int idUtilisateur) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idUser", "" + idUtilisateur);
		return executionImpl.executeRequest("INT.6", param, "ROWSET", "ROW");
	}
	
	/**
	 * idObject and nameObject are strings, so the "" + conversion turns a null reference into the
	 * text null instead of a null map value.
	 */
	@Override
	public NodeList addLieuIntervention(String idObject, String nameObject, int defaut, int idUser) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idObj", "" + idObject);
		param.put("nameObj", "" + nameObject);
		param.put("defaut", "" + defaut);
		param.put("idUser", "" + idUser);
		return executionImpl.executeRequest("INT.7", param, "ROWSET", "ROW");
	}
	
	/**
	 * Sends only the place id to INT.8; no user id goes with it.
	 */
	@Override
	public NodeList delLieuInterventionUser(int idLieu) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idLieu", "" + idLieu);
		return executionImpl.executeRequest("INT.8", param, "ROWSET", "ROW");
	}
	
	/**
	 * Each address part is sent under its own key. A null part arrives as the four-character text
	 * null because of the "" + conversion, not as a missing entry.
	 */
	@Override
	public NodeList updLieuIntervention(int idUser, int idLieu, String nomLieu, String adresse1Lieu, String adresse2Lieu,
			String adresse3Lieu, String cpLieu, String villeLieu, int defaut) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idUser", "" + idUser);
		param.put("idLieu", "" + idLieu);
		param.put("nomLieu", "" + nomLieu);
		param.put("adresse1Lieu", "" + adresse1Lieu);
		param.put("adresse2Lieu", "" + adresse2Lieu);
		param.put("adresse3Lieu", "" + adresse3Lieu);
		param.put("cpLieu", "" + cpLieu);
		param.put("villeLieu", "" + villeLieu);
		param.put("defaut", "" + defaut);
		return executionImpl.executeRequest("INT.9", param, "ROWSET", "ROW");
	}
	
	/**
	 * addNature, delNature and updNature form INT.10 to INT.12; the update sends both the id and
	 * the new libelle.
	 */
	@Override
	public NodeList addNature(String libelle) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("libelle", "" + libelle);
		return executionImpl.executeRequest("INT.10", param, "ROWSET", "ROW");
	}
	
	@Override
	public NodeList delNature(int idNature) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idNature", "" + idNature);
		return executionImpl.executeRequest("INT.11", param, "ROWSET", "ROW");
	}
	
	@Override
	public NodeList updNature(int idNature, String libelle) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idNature", "" + idNature);
		param.put("libelle", "" + libelle);
		return executionImpl.executeRequest("INT.12", param, "ROWSET", "ROW");
	}
	
	/**
	 * The debut string is the single parameter of INT.13 and is passed as given, apart from null
	 * becoming "null".
	 */
	@Override
	public NodeList getVillesListing(String debut) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("debut", "" + debut);
		return executionImpl.executeRequest("INT.13", param, "ROWSET", "ROW");
	}
	
	@Override
	public NodeList getListeReferentUser(int idUser) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idUser", "" + idUser);
		return executionImpl.executeRequest("INT.14", param, "ROWSET", "ROW");
	}
	
	/**
	 * defaut is an int sent as text next to the label; this method does not limit its range.
	 */
	@Override
	public NodeList addDomaine(String libelle, int defaut) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("libelle", "" + libelle);
		param.put("defaut", "" + defaut);
		return executionImpl.executeRequest("INT.15", param, "ROWSET", "ROW");
	}
	
	@Override
	public NodeList delDomaine(int idDomaine) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idDomaine", "" + idDomaine);
		return executionImpl.executeRequest("INT.16", param, "ROWSET", "ROW");
	}
	
	/**
	 * The update repeats the add fields plus the domain id, through INT.17.
	 */
	@Override
	public NodeList updDomaine(int idDomaine, String libelle, int defaut) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idDomaine", "" + idDomaine);
		param.put("libelle", "" + libelle);
		param.put("defaut", "" + defaut);
		return executionImpl.executeRequest("INT.17", param, "ROWSET", "ROW");
	}
	
	/**
	 * Activities are always tied to a domain: the add sends idDomaine with the label, and
	 * updActivite can move an activity by sending a different idDomaine.
	 */
	@Override
	public NodeList addActivite(int idDomaine, String libelle) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idDomaine", "" + idDomaine);
		param.put("libelle", "" + libelle);
		return executionImpl.executeRequest("INT.18", param, "ROWSET", "ROW");
	}
	
	@Override
	public NodeList delActivite(int idActivite) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idActivite", "" + idActivite);
		return executionImpl.executeRequest("INT.19", param, "ROWSET", "ROW");
	}
	
	@Override
	public NodeList updActivite(int idActivite, int idDomaine, String libelle) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idActivite", "" + idActivite);
		param.put("idDomaine", "" + idDomaine);
		param.put("libelle", "" + libelle);
		return executionImpl.executeRequest("INT.20", param, "ROWSET", "ROW");
	}
	
	/**
	 * Unlike updReferentUser, the string fields here go into the map as they are, so a null
	 * argument becomes a null map value rather than the text null. Only idUser and defaut are
	 * converted.
	 */
	@Override
	public NodeList addReferentUser(int idUser, int defaut, String civilite, String nom, String prenom, String adresse1,
			String adresse2, String adresse3, String cp, String ville, String tel1, String tel2, String fax, String mail) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idUser", "" + idUser);
		param.put("defaut", "" + defaut);
		param.put("civilite", civilite);
		param.put("nom", nom);
		param.put("prenom", prenom);
		param.put("adresse1", adresse1);
		param.put("adresse2", adresse2);
		param.put("adresse3", adresse3);
		param.put("cp", cp);
		param.put("ville", ville);
		param.put("tel1", tel1);
		param.put("tel2", tel2);
		param.put("fax", fax);
		param.put("mail", mail);
		return executionImpl.executeRequest("INT.21", param, "ROWSET", "ROW");
	}

	@Override
	public NodeList delReferent(int idReferent) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idReferent", "" + idReferent);
		return executionImpl.executeRequest("INT.22", param, "ROWSET", "ROW");
	}
	
	/**
	 * niveau is sent as text with the referent and demand ids to INT.23, which links the referent
	 * to the demand.
	 */
	@Override
	public NodeList addReferentDemande(int idReferent, int idDemande, int niveau) {

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idReferent", "" + idReferent);
		param.put("idDemande", "" + idDemande);
		param.put("niveau", "" + niveau);
		return executionImpl.executeRequest("INT.23", param, "ROWSET", "ROW");
	}
	
	/**
	 * Same fourteen fields as addReferentUser plus idReferent. Here every string passes through ""
	 * +, so a null nom, for example, is sent as the text null.
	 */
	@Override
	public NodeList updReferentUser(int idReferent, int idUser, int defaut, String civilite, String nom, String prenom,
			String adresse1, String adresse2, String adresse3, String cp, String ville, String tel1, String tel2, String fax, String mail) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idReferent", "" + idReferent);
		param.put("idUser", "" + idUser);
		param.put("defaut", "" + defaut);
		param.put("civilite", "" + civilite);
		param.put("nom", "" + nom);
		param.put("prenom", "" + prenom);
		param.put("adresse1", "" + adresse1);
		param.put("adresse2", "" + adresse2);
		param.put("adresse3", "" + adresse3);
		param.put("cp", "" + cp);
		param.put("ville", "" + ville);
		param.put("tel1", "" + tel1);
		param.put("tel2", "" + tel2);
		param.put("fax", "" + fax);
		param.put("mail", "" + mail);
		return executionImpl.executeRequest("INT.24", param, "ROWSET", "ROW");
	}
	

	/**
	 * Sends the demand id to INT.25 and returns the NodeList as received.
	 */
	@Override
	public NodeList getListeMailContact(int idDemande) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idDemande", "" + idDemande);
		return executionImpl.executeRequest("INT.25", param, "ROWSET", "ROW");
	}

	/**
	 * Calls the named service InterventionsService.envoiMail with a map of Object values instead
	 * of a numbered request. ADRESSE and SUJET are passed as given, while CORPS and CHEMIN_PDF go
	 * through "" +, so a null body or path becomes the text null.
	 */
	@Override
	public XMLElement envoiMail(String adresse, String sujet, String corps, String pdf) {

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("ADRESSE", adresse);
		param.put("SUJET", sujet);
		param.put("CORPS", "" + corps);
		param.put("CHEMIN_PDF", "" + pdf);						
		// Only the element named xml of the service response is read. When it is absent, the
		// method returns null instead of an XMLElement.
		RElement relt = executionImpl.executeService("InterventionsService.envoiMail", param).getElement("xml");						
		return relt!=null?relt.getXMLElementValue():null;
	}

	/**
	 * Uses the request identifier 70028 instead of an INT.n code; otherwise it is the same
	 * single-id call.
	 */
	@Override
	public NodeList getNbDemandeForReferent(int idReferent) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idReferent", "" + idReferent);
		return executionImpl.executeRequest("70028", param, "ROWSET", "ROW");
	}

	/**
	 * The next two calls share the idUser key but use separate codes, INT.26 and INT.27.
	 */
	@Override
	public NodeList getDefaultReferentsForUser(int idUser) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idUser", "" + idUser);
		return executionImpl.executeRequest("INT.26", param, "ROWSET", "ROW");
	}

	@Override
	public NodeList getDefaultLieuForUser(int idUser) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idUser", "" + idUser);
		return executionImpl.executeRequest("INT.27", param, "ROWSET", "ROW");
	}

	/**
	 * Sends the user id to INT.28 and returns the rows unchanged.
	 */
	@Override
	public NodeList getLastDemandeIntervention(int idUser) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idUser", "" + idUser);
		return executionImpl.executeRequest("INT.28", param, "ROWSET", "ROW");

	}
	
	@Override
	public NodeList getListeReferentsForDemande(int idDemande) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idDemande", "" + idDemande);
		return executionImpl.executeRequest("INT.29", param, "ROWSET", "ROW");
	}
	
	@Override
	public NodeList getListeActiviteForDemande(int idDemande) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idDemande", "" + idDemande);
		return executionImpl.executeRequest("INT.30", param, "ROWSET", "ROW");
	}

	/**
	 * The four lookup lists INT.31 to INT.34 take no parameters and differ only by code.
	 */
	@Override
	public NodeList getListeUrgence() {
		
		HashMap<String, String> param = new HashMap<String, String>();
		return executionImpl.executeRequest("INT.31", param, "ROWSET", "ROW");
	}
	
	@Override
	public NodeList getListeDangerosite() {
		
		HashMap<String, String> param = new HashMap<String, String>();
		return executionImpl.executeRequest("INT.32", param, "ROWSET", "ROW");
	}
	
	@Override
	public NodeList getListeBlocage() {
		
		HashMap<String, String> param = new HashMap<String, String>();
		return executionImpl.executeRequest("INT.33", param, "ROWSET", "ROW");
	}

	@Override
	public NodeList getListeDelais() {
		
		HashMap<String, String> param = new HashMap<String, String>();
		return executionImpl.executeRequest("INT.34", param, "ROWSET", "ROW");
	}

	/**
	 * The add sends the text under the key delais, while updDelais sends it under libelle.
	 */
	@Override
	public NodeList addDelais(String delais, int defaut) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("delais", delais);
		param.put("defaut", "" + defaut);
		return executionImpl.executeRequest("INT.35", param, "ROWSET", "ROW");
	}

	@Override
	public NodeList delDelais(int idDelais) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idDelais", "" + idDelais);
		return executionImpl.executeRequest("INT.36", param, "ROWSET", "ROW");
	}

	@Override
	public NodeList updDelais(int idDelais, String libelle, int defaut) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idDelais", "" + idDelais);
		param.put("libelle", "" + libelle);
		param.put("defaut", "" + defaut);
		return executionImpl.executeRequest("INT.37", param, "ROWSET", "ROW");
	}

	@Override
	public NodeList getListeDemande(int idUser) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idUser", "" + idUser);
		return executionImpl.executeRequest("INT.38", param, "ROWSET", "ROW");
	}

	/**
	 * Wraps the caller's plages element with the user id in ROOT/PREFERENCES, ID_USER first. The
	 * serialized text is sent as the disponibilites parameter of INT.39.
	 */
	@Override
	public NodeList addPlagesHoraireUser(int idUser, XMLElement plages) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		XMLElement xml = A3DXMLUtils.createXMLElement("ROOT", null);
		XMLElement pref = A3DXMLUtils.createXMLElement("PREFERENCES", null);
		
		pref.addChild(A3DXMLUtils.createXMLElement("ID_USER", "" + idUser));
		pref.addChild(plages);

		xml.addChild(pref);
		
		param.put("disponibilites", "" + xml.toString());
		return executionImpl.executeRequest("INT.39", param, "ROWSET", "ROW");
	}

	/**
	 * Sends one time slot for a demand: a day id plus start and end strings. The times are passed
	 * as given text and are not checked here.
	 */
	@Override
	public NodeList addPlageHoraireDemande(int idDemande, int idJour, String heureDebut, String heureFin) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idDemande", "" + idDemande);
		param.put("idJour", "" + idJour);
		param.put("heureDebut", "" + heureDebut);
		param.put("heureFin", "" + heureFin);
		return executionImpl.executeRequest("INT.40", param, "ROWSET", "ROW");
	}

	/**
	 * Both delete calls send one id: the demand for INT.41, the user for INT.42.
	 */
	@Override
	public NodeList delPlageHoraireDemande(int idDemande) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idDemande", "" + idDemande);
		return executionImpl.executeRequest("INT.41", param, "ROWSET", "ROW");
	}

	@Override
	public NodeList delPlageHoraireUser(int idUser) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idUser", "" + idUser);
		return executionImpl.executeRequest("INT.42", param, "ROWSET", "ROW");
	}

	@Override
	public NodeList getListePlagesHorairesDemande(int idDemande) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idDemande", "" + idDemande);
		return executionImpl.executeRequest("INT.43", param, "ROWSET", "ROW");
	}

	@Override
	public NodeList getListePlagesHorairesUser(int idUser) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idUser", "" + idUser);
		return executionImpl.executeRequest("INT.44", param, "ROWSET", "ROW");
	}

	@Override
	public NodeList getListeJours() {
		
		HashMap<String, String> param = new HashMap<String, String>();
		return executionImpl.executeRequest("INT.45", param, "ROWSET", "ROW");
	}

	/**
	 * commentaire is put in raw, so a null stays null in the map, while the two ids are converted
	 * to text.
	 */
	@Override
	public NodeList addStatutDemande(int idDemande, int idStatut, String commentaire) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idDemande", "" + idDemande);
		param.put("idStatut", "" + idStatut);
		param.put("commentaire", commentaire);
		return executionImpl.executeRequest("INT.46", param, "ROWSET", "ROW");
	}

	@Override
	public NodeList delDemande(int idDemande) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idDemande", "" + idDemande);
		return executionImpl.executeRequest("INT.47", param, "ROWSET", "ROW");
	}

	@Override
	public NodeList getInfosRespEquipe(int idEquipe) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idEquipe", "" + idEquipe);
		return executionImpl.executeRequest("INT.48", param, "ROWSET", "ROW");
	}

	/**
	 * The caller's idUser is sent under the key idCoordinateur, the name INT.49 receives.
	 */
	@Override
	public NodeList getListeDemandeCoordinateur(int idUser) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idCoordinateur", "" + idUser);
		return executionImpl.executeRequest("INT.49", param, "ROWSET", "ROW");
	}

	/**
	 * Sends both the demand id and the user id to INT.50.
	 */
	@Override
	public NodeList getInfosDemande(int idDemande, int idUser) {

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idDemande", "" + idDemande);
		param.put("idUser", "" + idUser);
		return executionImpl.executeRequest("INT.50", param, "ROWSET", "ROW");
	}

	@Override
	public NodeList getDefaultValues(int idUser) {

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idUser", "" + idUser);
		return executionImpl.executeRequest("INT.51", param, "ROWSET", "ROW");
	}

	/**
	 * Sends three pairs, each def value next to its matching id, all six converted to text. This
	 * method does not check that a pair is consistent.
	 */
	@Override
	public NodeList updDefaultValues(int defUrgence, int idUrgence, int defBlocage, int idBlocage, int defDanger, int idDanger) {

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("defUrgence", "" + defUrgence);
		param.put("idUrgence", "" + idUrgence);
		param.put("defBlocage", "" + defBlocage);
		param.put("idBlocage", "" + idBlocage);
		param.put("defDanger", "" + defDanger);
		param.put("idDanger", "" + idDanger);
		return executionImpl.executeRequest("INT.52", param, "ROWSET", "ROW");
	}

	@Override
	public NodeList getListeEquipes() {

		HashMap<String, String> param = new HashMap<String, String>();
		// This call sends no parameters.
		return executionImpl.executeRequest("INT.65", param, "ROWSET", "ROW");
	}

	/**
	 * Filters the intervenants by team id through INT.54.
	 */
	@Override
	public NodeList getListeIntervenantsForEquipe(int idEquipe) {

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idEquipe", "" + idEquipe);
		return executionImpl.executeRequest("INT.54", param, "ROWSET", "ROW");
	}

	@Override
	public NodeList delEquipe(int idEquipe) {

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idEquipe", "" + idEquipe);
		return executionImpl.executeRequest("INT.55", param, "ROWSET", "ROW");
	}

	@Override
	public NodeList getListeIntervenants() {

		HashMap<String, String> param = new HashMap<String, String>();
		return executionImpl.executeRequest("INT.56", param, "ROWSET", "ROW");
	}

	/**
	 * Builds ROOT/EQUIPES with name, mail, tel and fax as text, followed by the caller's domaines
	 * and intervenants elements. It sends the result as infoEquipe to INT.57. updEquipe builds the
	 * same shape for INT.58.
	 */
	@Override
	public NodeList addEquipe(String nom, String mail, String tel, String fax, XMLElement domaines, XMLElement intervenants) {

		HashMap<String, String> param = new HashMap<String, String>();
		XMLElement xml = A3DXMLUtils.createXMLElement("ROOT", null);
		XMLElement equipe = A3DXMLUtils.createXMLElement("EQUIPES", null);
		
		// The fixed -1 in ID_EQUIPE is what separates this payload from the one updEquipe builds
		// with a real id.
		equipe.addChild(A3DXMLUtils.createXMLElement("ID_EQUIPE", "-1"));
		equipe.addChild(A3DXMLUtils.createXMLElement("NOM_EQUIPE", "" + nom));
		equipe.addChild(A3DXMLUtils.createXMLElement("MAIL_EQUIPE", "" + mail));
		equipe.addChild(A3DXMLUtils.createXMLElement("TEL_EQUIPE", "" + tel));
		equipe.addChild(A3DXMLUtils.createXMLElement("FAX_EQUIPE", "" + fax));
		equipe.addChild(domaines);
		equipe.addChild(intervenants);

		xml.addChild(equipe);
		
		
		// The "" + here adds nothing, since toString already yields a String.
		param.put("infoEquipe", "" + xml.toString());
		return executionImpl.executeRequest("INT.57", param, "ROWSET", "ROW");
	}

	@Override
	public NodeList updEquipe(int idEquipe, String nom, String mail, String tel, String fax, XMLElement domaines, XMLElement intervenants) {

		HashMap<String, String> param = new HashMap<String, String>();
		XMLElement xml = A3DXMLUtils.createXMLElement("ROOT", null);
		XMLElement equipe = A3DXMLUtils.createXMLElement("EQUIPES", null);
		
		// The only difference from addEquipe's payload: the real idEquipe replaces -1.
		equipe.addChild(A3DXMLUtils.createXMLElement("ID_EQUIPE", "" + idEquipe));
		equipe.addChild(A3DXMLUtils.createXMLElement("NOM_EQUIPE", "" + nom));
		equipe.addChild(A3DXMLUtils.createXMLElement("MAIL_EQUIPE", "" + mail));
		equipe.addChild(A3DXMLUtils.createXMLElement("TEL_EQUIPE", "" + tel));
		equipe.addChild(A3DXMLUtils.createXMLElement("FAX_EQUIPE", "" + fax));
		equipe.addChild(domaines);
		equipe.addChild(intervenants);
		
		xml.addChild(equipe);
		
		
		param.put("infoEquipe", "" + xml.toString());
		return executionImpl.executeRequest("INT.58", param, "ROWSET", "ROW");
	}

	/**
	 * The four strings are put in raw, so null arguments reach the map as null values.
	 */
	@Override
	public NodeList addIntervenant(String nom, String prenom, String tel, String mail) {

		HashMap<String, String> param = new HashMap<String, String>();
		
		param.put("nomIntervenant", nom);
		param.put("prenomIntervenant", prenom);
		param.put("telIntervenant", tel);
		param.put("mailIntervenant", mail);
		return executionImpl.executeRequest("INT.59", param, "ROWSET", "ROW");
	}

	/**
	 * Same keys as addIntervenant plus idIntervenant, sent to INT.60.
	 */
	@Override
	public NodeList updIntervenant(int idIntervenant, String nom, String prenom, String tel, String mail) {

		HashMap<String, String> param = new HashMap<String, String>();
		
		param.put("idIntervenant", "" + idIntervenant);
		param.put("nomIntervenant", nom);
		param.put("prenomIntervenant", prenom);
		param.put("telIntervenant", tel);
		param.put("mailIntervenant", mail);
		return executionImpl.executeRequest("INT.60", param, "ROWSET", "ROW");
	}

	@Override
	public NodeList delIntervenant(int idIntervenant) {
		HashMap<String, String> param = new HashMap<String, String>();
		
		param.put("idIntervenant", "" + idIntervenant);
		return executionImpl.executeRequest("INT.61", param, "ROWSET", "ROW");
	}

	@Override
	public NodeList getListeStatutDemande() {
		
		HashMap<String, String> param = new HashMap<String, String>();
		return executionImpl.executeRequest("INT.62", param, "ROWSET", "ROW");
	}

	/**
	 * Sends the domain id to INT.63, the read side of updEquipesCoordinateursDomaine.
	 */
	@Override
	public NodeList getListeCoordinateursForDomaine(int idDomaine) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idDomaine", "" + idDomaine);
		return executionImpl.executeRequest("INT.63", param, "ROWSET", "ROW");
	}

	/**
	 * Puts the domain id and the caller's equipes and coordinateurs elements, in that order, under
	 * ROOT/DOMAINE. It sends the serialized text as infoDomaine to INT.64.
	 */
	@Override
	public NodeList updEquipesCoordinateursDomaine(int idDomaine, XMLElement equipes, XMLElement coordinateurs) {

		HashMap<String, String> param = new HashMap<String, String>();
		
		XMLElement xml = A3DXMLUtils.createXMLElement("ROOT", null);
		XMLElement domaine = A3DXMLUtils.createXMLElement("DOMAINE", null);
		
		domaine.addChild(A3DXMLUtils.createXMLElement("ID_DOMAINE", "" + idDomaine));
		domaine.addChild(equipes);
		domaine.addChild(coordinateurs);
		
		xml.addChild(domaine);
				
		
		param.put("infoDomaine", "" + xml.toString());
		return executionImpl.executeRequest("INT.64", param, "ROWSET", "ROW");
		
	}

	/**
	 * Builds a flat map of URL-encoded text fields and asks InterventionsService.genererPDF for a
	 * result. It returns the FILENAME value from the reply, or null when that element is missing
	 * or anything below throws.
	 */
	@Override
	public String genererPDF(int idDemande, String libelle, String date, String commentaire, String nomDemandeur, String adresseDemandeur, String villeDemandeur, String telDemandeur, String mailDemandeur, String nature, String domaine, String activite1, String activite2, String activite3, String urgence, String danger,
			String blocage, String nomLieu, String[] referents, String delais, String disponibilites) {

		// The checked UnsupportedEncodingException of URLEncoder and any runtime failure end in
		// the same null return. An example of such a failure is a null referents array or a null
		// element inside it.
		try{
			Map<String, Object> param = new HashMap<String, Object>();						
			
			param.put("ID_DEMANDE", "" + idDemande);
			// Most text fields get a trailing space before UTF-8 URL encoding, and URLEncoder
			// turns spaces into +. So "Panne salle" becomes "Panne salle " and is sent as
			// "Panne+salle+". A null libelle is not guarded and is sent as "null+".
			param.put("LIBELLE", URLEncoder.encode(libelle + " ", "utf-8"));
			param.put("DATE", "" + URLEncoder.encode(date + " ", "utf-8"));
			param.put("DEMANDEUR", "" + URLEncoder.encode(nomDemandeur + " ", "utf-8"));
			param.put("ADRESSE_DEMANDEUR", "" + URLEncoder.encode(adresseDemandeur + " ", "utf-8"));
			param.put("VILLE_DEMANDEUR", "" + URLEncoder.encode(villeDemandeur + " ", "utf-8"));
			// TEL_DEMANDEUR and MAIL_DEMANDEUR only get the trailing space and are not URL
			// encoded, so an @ in the mail stays as is.
			param.put("TEL_DEMANDEUR", "" + telDemandeur + " ");
			param.put("MAIL_DEMANDEUR", "" + mailDemandeur + " ");
			// These guarded fields map null to an empty string; non-null values get the trailing
			// space and the encoding.
			param.put("COMMENTAIRE", commentaire != null?URLEncoder.encode(commentaire + " ", "utf-8"):"");
			param.put("NATURE", nature != null ? URLEncoder.encode(nature + " ", "utf-8"): "");
			param.put("DOMAINE", domaine != null ? URLEncoder.encode(domaine + " ", "utf-8"):"");
			// URGENCE, DANGER and BLOCAGE are encoded without the trailing space, so "Haute" is
			// sent as "Haute" rather than "Haute+".
			param.put("URGENCE", urgence != null ? URLEncoder.encode(urgence, "utf-8"):"");
			param.put("DANGER", danger != null ? URLEncoder.encode(danger, "utf-8"):"");
			param.put("BLOCAGE", blocage != null ? URLEncoder.encode(blocage, "utf-8"):"");
			param.put("DELAIS", delais != null ? URLEncoder.encode(delais + " ", "utf-8"):"");
			param.put("ACTIVITE1", "" + URLEncoder.encode(activite1 + " ", "utf-8"));
			param.put("ACTIVITE2", "" + URLEncoder.encode(activite2 + " ", "utf-8"));
			param.put("ACTIVITE3", "" + URLEncoder.encode(activite3 + " ", "utf-8"));
			param.put("NOM_LIEU", "" + URLEncoder.encode(nomLieu + " ", "utf-8"));
			// Five fixed REFERENT slots are filled from the array by index, and a missing index
			// becomes one space, encoded as "+". With two referents, REFERENT1 and REFERENT2 hold
			// them and REFERENT3 to REFERENT5 each hold "+". Entries past index 4 are ignored.
			param.put("REFERENT1", "" + URLEncoder.encode(referents.length>0 ? referents[0]:" ", "utf-8"));
			param.put("REFERENT2", "" + URLEncoder.encode(referents.length>1 ? referents[1]:" ", "utf-8"));
			param.put("REFERENT3", "" + URLEncoder.encode(referents.length>2 ? referents[2]:" ", "utf-8"));
			param.put("REFERENT4", "" + URLEncoder.encode(referents.length>3 ? referents[3]:" ", "utf-8"));
			param.put("REFERENT5", "" + URLEncoder.encode(referents.length>4 ? referents[4]:" ", "utf-8"));
			// disponibilites, unlike the guarded fields, is not checked for null, so a null
			// arrives as "null+".
			param.put("DISPONIBILITES", "" + URLEncoder.encode(disponibilites + " ", "utf-8"));
			
			// Only the FILENAME element of the reply is read; its string value is what the method
			// returns.
			RElement relt = executionImpl.executeService("InterventionsService.genererPDF", param).getElement("FILENAME"); 
			return relt != null ? relt.getStringValue() : null;
		}
		catch(Exception e){
			return null;
		}
	}

	/**
	 * Builds a Request for InterventionsService.recupererPDF carrying the demand id as ID and
	 * destPath as DESTPATH. It queues that request on the supplied downloadThread with the same
	 * destPath, then starts the thread. The method itself returns nothing, so callers learn of the
	 * file only through downloadThread.
	 */
	@Override
	public void recupererPDF(int idDemande, String destPath, DownloadThread downloadThread) {
		
		Request req = new Request("", "InterventionsService.recupererPDF");
		// The demand id is the only key for the file; the same id is used by genererPDF and
		// supprimerPDF.
		req.addElement(new RElement("ID", "" + idDemande));
		req.addElement(new RElement("DESTPATH", destPath));
		// On récupère le fichier
			
		downloadThread.enqueueRequest(req, destPath);
		// Start comes after enqueueRequest, so the request is already queued when the thread
		// begins.
		downloadThread.start();
	}

	/**
	 * Sends the demand id as ID to InterventionsService.suppressionPDF. The service result is not
	 * read, so the caller gets no indication of the outcome.
	 */
	@Override
	public void supprimerPDF(int idDemande) {
		Map<String, Object> param = new HashMap<String, Object>();						
		
		param.put("ID", "" + idDemande);
		executionImpl.executeService("InterventionsService.suppressionPDF", param);
	}

	/**
	 * Uses the executeService form that takes a third argument, reponse, and returns its NodeList
	 * directly. No RElement is unwrapped here.
	 */
	@Override
	public NodeList getOrSaveUserInt(int idUser) {
		
		Map<String, Object> param = new HashMap<String, Object>();						
		param.put("IDUSER", "" + idUser);
		return  executionImpl.executeService("InterventionsService.getOrSaveUserInt", param, "reponse");
	}

	@Override
	public NodeList getLieuxCoord(int idUser) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idUser", "" + idUser);
		return executionImpl.executeRequest("INT.66", param, "ROWSET", "ROW");
	}

	/**
	 * Unlike addLieuIntervention, idObject is an int here and is converted to text. nameObject
	 * still turns null into "null".
	 */
	@Override
	public NodeList addLieuCoordinateur(int idCoordinateur, int idObject, String nameObject) {

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idCoord", "" + idCoordinateur);
		param.put("idObject", "" + idObject);
		param.put("nameObject", "" + nameObject);
		return executionImpl.executeRequest("INT.67", param, "ROWSET", "ROW");
	}

	/**
	 * Sends the user id to INT.68; the rows come back unchanged.
	 */
	@Override
	public NodeList getIdCoord(int idUser) {

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idUser", "" + idUser);
		return executionImpl.executeRequest("INT.68", param, "ROWSET", "ROW");
	}

	/**
	 * Takes only the demand id, unlike getInfosDemande, which also sends idUser.
	 */
	@Override
	public NodeList getInfosOneDemande(int idDemande) {

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idDemande", "" + idDemande);
		return executionImpl.executeRequest("INT.69", param, "ROWSET", "ROW");
	}

	/**
	 * Both ids are needed: the place and the coordinator it is removed from.
	 */
	@Override
	public NodeList delLieuCoord(int idLieu, int idCoord) {
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("idLieu", "" + idLieu);
		param.put("idCoord", "" + idCoord);
		return executionImpl.executeRequest("INT.70", param, "ROWSET", "ROW");
	}
}
