package net.torlatix.client.datamanager;

import java.util.Collection;

import nanoxml.XMLElement;

import net.torlatix.bdc.objects.derived.BDCProfil;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.facade.AuthFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.utils.emulate.A3DCollectionUtils;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * 
 * <b>Titre :</b> DataManager for authentification<br>
 * <b>Description :</b> Class meant to stand as core for all authentification related data exchanges
 * and request on the local system.<br>
 */
public class AuthDataManager extends DataManager {

	/**
	 * Fetched once when the class loads, so the facade factory must be ready before the first
	 * call, and every method shares this instance. Results come back as nanoxml XMLElement, DOM
	 * NodeList or, once, a DOM Document, matching the facade method, so callers must use the type
	 * of each method.
	 */
	private static AuthFacade authFacade = Factory.getFacadeFactory().getAuthFacade();

	/**
	 * Ancienne validation du login de l'utilisateur, ne fait plus rien et renvoie toujours null
	 * 
	 * @param login :
	 * @param password :
	 * @param a3dSoftware :
	 * @param userIp :
	 * @return
	 * @deprecated use getUserInformations()
	 */
	@Deprecated
	public static XMLElement login(String login, String password, String a3dSoftware, String userIp) {
		// Always returns null, while start() and stop() still run as a pair.
		XMLElement elt = null;
		start();
		stop();
		return elt;
	}

	/**
	 * R√©cup√©ration d'un contact (avec mail, date de cr√©ation, ...) 1
	 * 
	 * @param idUser
	 * @return Toutes les informations relatives √† un contact ou NULL si le contact n'existe pas
	 */
	public static XMLElement loadContactComplet(String idUser) {
		start();
		XMLElement elt = authFacade.loadContactComplet(idUser);
		stop();
		return elt;
	}

	/**
	 * R√©cup√©ration d'une cie
	 * 
	 * @param idUser
	 * @return Toutes les informations relatives √† une cie (adresse, business, ...) ainsi que le
	 *         creator de la cie
	 */
	public static XMLElement loadCompany(Integer idUser) {
		// idUser is an Integer and is handed over as is, null included.
		start();
		XMLElement elt = authFacade.loadCompany(idUser);
		stop();
		return elt;
	}

	/**
	 * Permet de retourner un contact rattach√© √† une entreprise
	 * 
	 * @param idCompany identifiant de l'entreprise
	 * @param idUser identifiant de l'utilisateur
	 * @return
	 */
	public static XMLElement loadContactFromComp(Integer idCompany, Integer idUser) {
		// Both ids are Integers passed as is; nothing is checked here.
		start();
		XMLElement elt = authFacade.loadContactFromComp(idCompany, idUser);
		stop();

		return elt;
	}

	/**
	 * Permet de retourner une liste de soci√©tes
	 * 
	 * @param nameCompany
	 * @param idUser
	 * 
	 * @return
	 */
	public static XMLElement searchCompany(String nameCompany, Integer idUser) {
		start();
		XMLElement elt = authFacade.searchCompany(nameCompany, idUser);
		stop();
		return elt;
	}

	/**
	 * Permet de retourner une liste d'utilisateur
	 * 
	 * @param nameUser
	 * 
	 * @return
	 */
	public static XMLElement searchUser(String nameUser) {
		start();
		XMLElement elt = authFacade.searchUser(nameUser);
		stop();
		return elt;
	}

	/**
	 * Permet de retourner les informations des intervenants
	 * 
	 * @param listUser
	 * 
	 * @return
	 */
	public static XMLElement loadInfoIntervenants(String listUser) {
		start();
		XMLElement elt = authFacade.loadInfoIntervenants(listUser);
		stop();
		return elt;
	}

	/**
	 * Permet de cr√©er une relation entre un admin g√©n√©ral et un admin de cie
	 * 
	 * @param idUser idAdm√†mininstrateurG√©n√©ral
	 * @param idUserCompAdm idUser √† rattacher
	 * @return Une confirmation si la relation ce cr√©e ou non
	 */
	public static XMLElement setRelUser(String idUser, String idUserCompAdm) {
		start();
		// The first id is the general administrator and the second the one being attached. Both
		// are Strings, so a swap still compiles.
		XMLElement elt = authFacade.setRelUser(idUser, idUserCompAdm);
		stop();
		return elt;
	}

	/**
	 * All five values are Strings, so a swapped argument still compiles; the order must match the
	 * facade's.
	 */
	public static XMLElement addContact(
			String nameContact, String firstNameContact, String mailContact, String mobileContact, String idUserCreator) {
		start();
		XMLElement elt = authFacade.addContact(nameContact, firstNameContact, mailContact, mobileContact, idUserCreator);
		stop();
		return elt;
	}

	public static XMLElement searchComp(String nameComp) {
		start();
		XMLElement elt = authFacade.searchComp(nameComp);
		stop();
		return elt;
	}

	public static XMLElement addComp(String mailComp, String nameComp, String activityCompany, String idUserCompany) {
		start();
		XMLElement elt = authFacade.addComp(mailComp, nameComp, activityCompany, idUserCompany);
		stop();
		return elt;
	}

	public static XMLElement delRelUser(String idUser, String idUserCompAdm) {
		start();
		XMLElement elt = authFacade.delRelUser(idUser, idUserCompAdm);
		stop();
		return elt;
	}

	public static XMLElement loadCompanyInfo(int idCompany) {
		start();
		XMLElement elt = authFacade.loadCompanyInfo(idCompany);
		stop();
		return elt;
	}

	public static XMLElement loadContact(int idUser) {
		start();
		XMLElement elt = authFacade.loadContact(idUser);
		stop();
		return elt;
	}

	/**
	 * Returns a NodeList, unlike most loaders of this class.
	 */
	public static NodeList updatePasswordUser(String idUser, String newPwd) {
		start();
		NodeList elt = authFacade.updatePasswordUser(idUser, newPwd);
		stop();
		return elt;
	}

	/**
	 * Called without start() and stop(), unlike most methods here.
	 */
	public static XMLElement getContactsCompany(String idCompany) {
		return authFacade.getContactsCompany(idCompany);
	}

	/**
	 * Also called without start() and stop(). All twelve values are Strings passed in the facade's
	 * order.
	 */
	public static XMLElement updateUser(
			String idUserContact, String code_civility, String user_name, String user_firstname, String user_mail, String user_address,
			String user_postal_code, String user_city, String user_country, String user_phone, String user_mobile, String user_fax) {
		XMLElement elt = authFacade.updateUser(
				idUserContact, code_civility, user_name, user_firstname, user_mail, user_address, user_postal_code,
				user_city, user_country, user_phone, user_mobile, user_fax);
		return elt;
	}

	/**
	 * Retourne la totalit√© des modules mais sans leurs th√®mes et fonctionnalit√©s associ√©es
	 * 
	 * @return
	 */
	public static XMLElement loadModulesThemesFonct() {
		start();
		XMLElement elt = authFacade.loadModulesThemesFonct();
		stop();
		return elt;
	}

	/**
	 * R√©cup√®re les informations utiles sur les parties de module, incluant √©galement leurs ID
	 * respectifs. Pas de gestion d'erreur pour le moment.
	 * 
	 * @return Le r√©sultat de l'appel de la m√©thode "loadModulesThemesFonctModules" de la couche
	 *         auth
	 */
	public static XMLElement loadModulesThemesFonctModules() {
		start();
		XMLElement elt = authFacade.loadModulesThemesFonctModules();
		stop();
		return elt;
	}

	/**
	 * Permet de tester l'existence d'une fonctionnalit√© dans la bdd_
	 * 
	 * @param cleF
	 * @return 1 si la fonctionnalit√© existe d√©j√† dans la bd
	 * @deprecated use isFunctionalityKeyValid(cleF)
	 */
	@Deprecated
	public static XMLElement testerCodeFonct(String cleF) {
		start();
		XMLElement elt = authFacade.testerCodeFonct(cleF);
		stop();
		return elt;
	}

	/**
	 * Mise √† jour d'une fonctionnalit√©
	 *
	 * @return
	 * @deprecated
	 */
	@Deprecated
	public static XMLElement updateFonc(String functionalityKey, String functionalityName, String functionalityLink,
			String functionalityPicture, int functionalityPosition) {
		// The position is an int here, but a String in insererNouvFonc and setAppFunctionality.
		start();
		XMLElement elt = authFacade.updateFonc(functionalityKey, functionalityName, functionalityLink, functionalityPicture,
				functionalityPosition);
		stop();
		return elt;
	}

	/**
	 * Permet d'inserer une nouvelle fonctionnalit√©
	 * 
	 * @param functionalityKey code de la fonctionnalit√©
	 * @param functionalityName nom de la fonctionnalit√©
	 * @param functionalityLink url d'appel de la fonctionnalit√© (a.e:classname)
	 * @param functionalityPicture image associ√©e √† la fonctionnalit√©
	 * @param functionalityPosition Position dans le theme
	 * @param moduleKey Module d'apparetenance
	 * @param topicKey Theme d'appartenance
	 * @return Confirmation ou non de l'ajout
	 * @deprecated use setAppFunctionality(...)
	 */
	@Deprecated
	public static XMLElement insererNouvFonc(String functionalityKey, String functionalityName, String functionalityLink,
			String functionalityPicture, String functionalityPosition, String moduleKey, String topicKey) {
		start();
		XMLElement elt = authFacade.insererNouvFonc(
				functionalityKey, functionalityName, functionalityLink, functionalityPicture, functionalityPosition, moduleKey, topicKey);
		stop();

		return elt;
	}

	/**
	 * Supprime un groupe √† partir de son code
	 * 
	 * @param TabAct code des groupes √† effacer
	 * @return
	 */
	public static XMLElement deleteGroupAct(String TabAct) {
		start();
		XMLElement elt = authFacade.deleteGroupAct(TabAct);
		stop();
		return elt;
	}

	/**
	 * Suppression d'une ou plusieurs familles
	 * 
	 * @param TabFam : id des familles √† supprimer
	 * @return
	 */
	public static XMLElement deleteGroupFam(String TabFam) {
		start();
		XMLElement elt = authFacade.deleteGroupFam(TabFam);
		stop();
		return elt;
	}

	/**
	 * Suppression de groupe des fonctionnalit√©s
	 * 
	 * @param TCode : id des fonctis √† supprimer
	 * @return NULL
	 */
	public static XMLElement deleteGroupFonc(String TCode) {
		start();
		XMLElement elt = authFacade.deleteGroupFonc(TCode);
		stop();
		return elt;
	}

	/**
	 * Suppression en masses de modules
	 * 
	 * @param TCode : id des modules √† supprimer
	 * @return
	 */
	public static XMLElement deleteGroupModule(String TCode) {
		start();
		XMLElement elt = authFacade.deleteGroupModule(TCode);
		stop();
		return elt;
	}

	/**
	 * Permet de supprimer plusieurs groupes d'utilisateurs.
	 * 
	 * @param TabSoc le code des groupes √† supprimer.
	 * @return
	 */
	public static NodeList removeGroups(String TabSoc) {
		start();
		// Maps onto the facade's deleteGroupSociete; the names differ.
		NodeList elt = authFacade.deleteGroupSociete(TabSoc);
		stop();
		return elt;
	}

	/**
	 * Suppression de groupe de th√®mes
	 * 
	 * @param TCode les th√®mes √† supprimer
	 * @return [!IdF] name_topic delete
	 */
	public static XMLElement deleteGroupTopic(String TCode) {
		start();
		XMLElement elt = authFacade.deleteGroupTopic(TCode);
		stop();
		return elt;
	}

	/**
	 * Permet de supprimer plusieurs profils en un seul appel. Le texte passer en param√®tres doit
	 * √™tre de la forme "XXX,YYY" o√π XXX et YYY sont deux IDs de profils par exemple.
	 * 
	 * @param listeProfils les IDs de profils s√©par√©s par une virgule.
	 * @return string 'OK' si tous les profils ont √©t√© supprim√©s.
	 */
	public static NodeList deleteSomeProfils(String listeProfils) {
		start();
		NodeList elt = authFacade.deleteSomeProfils(listeProfils);
		stop();
		return elt;
	}

	/**
	 * Deletes several users.
	 * 
	 * @param listeUsers a list containing the IDs of the users to delete.
	 * @return the result of the deletion.
	 */
	public static NodeList removeUsers(String listeUsers) {
		start();
		// Maps onto the facade's deleteUserFromList; the names differ.
		NodeList elt = authFacade.deleteUserFromList(listeUsers);
		stop();
		return elt;
	}

	/**
	 * Permet de dupliquer une soci√©t√© accompagn√©e de ses utilisateurs.
	 * 
	 * @param Cible l'identifiant de la soci√©t√© en destination.
	 * @param Source l'identifiant de la soci√©t√© dont les droits doivent √™tre copi√©s.
	 * @return OK si l'op√©ration c'est bien pass√©e.
	 */
	public static XMLElement dupliquerDroits(String Cible, String Source) {
		start();
		// The destination comes first and the source second. Both are Strings, so swapping them
		// compiles and copies the wrong way.
		XMLElement elt = authFacade.dupliquerDroits(Cible, Source);
		stop();
		return elt;
	}

	/**
	 * Rempli le tableau avec les informations utilisateurs
	 * 
	 * @param MaxRes : Nombre de rï¿½sultat maximum voulu
	 * @param Page : Page sur laquelle on souhaite se placer
	 * @param Type : Critï¿½re de triage
	 * @param rech : Rechercher un utilisateur en particulier
	 * @return
	 */
	public static XMLElement fillUsers(int MaxRes, int Page, int Type, String rech) {
		// Page size, page and sort type are passed as given, with no range check.
		start();
		XMLElement elt = authFacade.fillUsers(MaxRes, Page, Type, rech);
		stop();
		return elt;
	}

	/**
	 * Permet de renvoyer toutes les activit√©s
	 * 
	 * @return
	 */
	public static XMLElement getAllActivity() {
		start();
		XMLElement elt = authFacade.getAllActivity();
		stop();
		return elt;
	}

	/**
	 * Permet de renvoyer toutes les familles
	 * 
	 * @return
	 */
	public static XMLElement getAllFamilly() {
		start();
		XMLElement elt = authFacade.getAllFamilly();
		stop();
		return elt;
	}

	/**
	 * Permet de remplir la page des users
	 * 
	 * @param rech : S√©lectionner un utilisateur en particulier (" "=tous)
	 * @return
	 */
	public static XMLElement getCountUsers(String rech) {
		start();
		XMLElement elt = authFacade.getCountUsers(rech);
		stop();
		return elt;
	}

	/**
	 * Permet de r√©cup√©rer les informations relatives au log de connexion des utilisateurs
	 * 
	 * @param Max le nombre de r√©sultats maximum que l'on souhaite
	 * @param page la page sur laquelle on souhaite se rendre
	 * @param type les crit√®res de tri
	 * @return XMLElement les informations
	 */
	public static XMLElement getLog(int Max, int page, int type) {
		start();
		XMLElement elt = authFacade.getLog(Max, page, type);
		stop();
		return elt;
	}

	/**
	 * Permet de r√©cup√©rer le password d'un utilisateur
	 * 
	 * @param login login de l'utilisateur voulu
	 * @return XMLElement le password
	 */
	public static XMLElement getPass(String login) {
		start();
		XMLElement elt = authFacade.getPass(login);
		stop();
		return elt;
	}

	/**
	 * Permet de r√©cup√©rer l'ensemble des profils. Les r√©sulatats sont affich√©s dans un tableau
	 * 
	 * @return XML avec les infos (*)
	 */
	public static NodeList getProfils() {
		start();
		NodeList elt = authFacade.getProfils();
		stop();
		return elt;
	}

	/**
	 * Permet de r√©cup√©rer les profils gardes les vides Affichages dans une checkbox
	 * 
	 * @return XML avec les infos
	 */
	public static NodeList getProfils_vides() {
		start();
		NodeList elt = authFacade.getProfils_vides();
		stop();
		return elt;
	}

	/**
	 * Permet de r√©cup√©rer la liste des profils avec les personales
	 * 
	 * @return XML avec les infos (*)
	 */
	public static NodeList getProfilsForFunc() {
		start();
		NodeList elt = authFacade.getProfilsForFunc();
		stop();
		return elt;
	}

	/**
	 * Permet de r√©cup√©rer les profils d'un user
	 * 
	 * @param userNumId l'id de l'user
	 * @return XML avec les infos (*)
	 */
	public static XMLElement getUserProfils(String userNumId) {
		start();
		XMLElement elt = authFacade.getUserProfils(userNumId);
		stop();
		return elt;
	}

	/**
	 * Permet d'inserer un nouveau Module
	 * 
	 * @param CodeM code du module
	 * @param NameM nom du module
	 * @param DescM description du module
	 * @param PosM position du module
	 * @param LinkM url d'appel du module (a.e: classname)
	 * @param img image associ√©e au module
	 * @return NULL
	 * @deprecated use setAppModule(...)
	 */
	@Deprecated
	public static XMLElement insererNouvModule(String CodeM, String NameM, String DescM, String PosM, String LinkM, String img) {
		// The position is a String here, while updateModule takes an int.
		start();
		XMLElement elt = authFacade.insererNouvModule(CodeM, NameM, DescM, PosM, LinkM, img);
		stop();
		return elt;
	}

	/**
	 * Insertion d'un nouveau th√®me
	 *
	 * @return NULL
	 * @deprecated use setAppTheme(...)
	 */
	@Deprecated
	public static XMLElement insererNouvTheme(String CodeT, String NameT, String DescT, String PosT) {
		start();
		XMLElement elt = authFacade.insererNouvTheme(CodeT, NameT, DescT, PosT);
		stop();
		return elt;
	}

	/**
	 * Permet d'inserer une nouvelle activite
	 * 
	 * @param CodeAct code de l'activit√©
	 * @param Name nom de l'activit√©
	 * @param Desc description de l'activitÈ
	 * @param Famill code de la famille
	 * @return message status du changement
	 */
	public static XMLElement insertActivite(String CodeAct, String Name, String Desc, String Famill) {
		start();
		XMLElement elt = authFacade.insertActivite(CodeAct, Name, Desc, Famill);
		stop();
		return elt;
	}

	/**
	 * Permet d'ajouter une nouvelle cie
	 * 
	 * @param S_ACT_CODE code de l'activite
	 * @param S_USER_ID id utilisateur qui cr√©e la cie
	 * @param S_COMP_NAME nom de la cie
	 * @param S_COMP_DESC description de la cie
	 * @param S_COMP_ADR adresse de la cie
	 * @param S_COMP_MAIL mail de la cie
	 * @param S_COMP_PC code postal
	 * @param S_COMP_CITY ville de la cie
	 * @param S_COMP_COUNTRY Pays de la cie
	 * @param S_COMP_PHONE phone de la cie
	 * @param S_COMP_FAX fax de la cie
	 * @param S_COMP_WEBSITE site web de la cie
	 * @return XML avec les infos (*)
	 * @deprecated use insertNewCompany()
	 */
	@Deprecated
	public static NodeList insertCompany(
			String S_ACT_CODE, String S_USER_ID, String S_COMP_NAME, String S_COMP_DESC, String S_COMP_ADR, String S_COMP_MAIL,
			String S_COMP_PC, String S_COMP_CITY, String S_COMP_COUNTRY, String S_COMP_PHONE, String S_COMP_FAX, String S_COMP_WEBSITE) {
		start();
		// The twelve Strings keep the same order as insertNewCompany, which replaces this method.
		NodeList elt = authFacade.insertCompany(
				S_ACT_CODE, S_USER_ID, S_COMP_NAME, S_COMP_DESC, S_COMP_ADR, S_COMP_MAIL, S_COMP_PC, S_COMP_CITY, S_COMP_COUNTRY,
				S_COMP_PHONE, S_COMP_FAX, S_COMP_WEBSITE);
		stop();
		return elt;
	}

	/**
	 * Permet d'inserer une nouvelle famille
	 * 
	 * @param CodeFam code de la famille
	 * @param Name nom de la famille
	 * @param Desc description de la famille
	 * @return L'id de la ligne qui a √©t√© ajout√©e dans la table FAMILIES
	 */
	public static XMLElement insertFamille(String CodeFam, String Name, String Desc) {
		start();
		XMLElement elt = authFacade.insertFamille(CodeFam, Name, Desc);
		stop();
		return elt;
	}

	/**
	 * Permet d'inserer un nouveau profil
	 * 
	 * @param CodeP code du profil
	 * @param DescP description du profil
	 * @param LibP libell√© du profil
	 * @return OK ou Erreur d'ins Profil
	 */
	public static NodeList insertProfil(String CodeP, String DescP, String LibP) {
		start();
		NodeList elt = authFacade.insertProfil(CodeP, DescP, LibP);
		stop();
		return elt;
	}

	/**
	 * Permet d'inserer un Utilisateurs
	 *
	 * @param Name nom de famille
	 * @param First pr√©nom
	 * @param Mail email
	 * @param Login login
	 * @param Profil profil de l'utilisateur
	 * @param Company entreprise
	 * @param IDCreate id du cr√©ateur du compte
	 * @param Phone T√©l√©phone
	 * @param Cel t√©l√©phone portable (mobile phone)
	 * @param City ville de r√©sidence
	 * @param Civil civilit√©
	 * @param Country pay de r√©sidence
	 * @param Fax
	 * @param Address adresse
	 * @param PostCode code postal
	 * @param UserBoK
	 * @param UserBoS
	 * @param FirstConnec Premi√®re connexion
	 * @return
	 * @deprecated use insertNewUser
	 */
	@Deprecated
	public static NodeList insertUser(
			String Login, String Name, String First, String Mail, String Profil, String Company, String IDCreate, String Phone,
			String Cel, String City, String Civil, String Country, String Fax, String Address, String PostCode, String UserBoK, String UserBoS,
			String FirstConnec) {
		start();
		// Eighteen positional Strings, with the profile fifth. insertNewUser instead takes the
		// password second and has no profile, so the two lists cannot be swapped one for one.
		NodeList elt = authFacade.insertUser(Login, Name, First, Mail, Profil, Company, IDCreate, Phone, Cel, City, Civil, Country, Fax, Address, PostCode, UserBoK, UserBoS, FirstConnec);
		stop();
		return elt;
	}

	/**
	 * Permet de r√©organiser les fonctionnalit√©s de la base de donn√©es apr√®s une modification de la position
	 * des fonctionnalit√©s
	 * 
	 * @param FCode id de la fonctionnalit√© qui va subir une nouvelle position
	 * @param FPos position vis√©e
	 * @return Message de OK ou Not OK si la r√©organisation a fonctionn√©e
	 */
	public static XMLElement reorganiserFonc(String FCode, String FPos) {
		start();
		XMLElement elt = authFacade.reorganiserFonc(FCode, FPos);
		stop();
		return elt;
	}

	/**
	 * Permet de r√©organiser les modules de la base de donn√©es apr√®s une modification de la position
	 * des modules
	 * 
	 * @param MCode id du module qui va subir une nouvelle position
	 * @param MPos position vis√©e
	 * @return aucun
	 */
	public static XMLElement reorganiserMod(String MCode, String MPos) {
		start();
		XMLElement elt = authFacade.reorganiserMod(MCode, MPos);
		stop();
		return elt;
	}

	/**
	 * Permet de r√©organiser les th√®mes de la base de donn√©es apr√®s une modification de la position des
	 * th√®mes
	 * 
	 * @param TCode id du th√®me qui va subir une nouvelle position
	 * @param TPos position vis√©e
	 * @return Message de OK ou Not OK si la r√©organisation a fonctionn√©e
	 */
	public static XMLElement reorganiserThe(String TCode, String TPos) {
		start();
		XMLElement elt = authFacade.reorganiserThe(TCode, TPos);
		stop();
		return elt;
	}

	/**
	 * Permet de tester l'existence d'une activit√© dans la base de donn√©es
	 * 
	 * @param CodeElt
	 * @return 1 si la cl√© existe d√©j√†
	 */
	public static NodeList testerCodeActivite(String CodeElt) {
		start();
		NodeList elt = authFacade.testerCodeActivite(CodeElt);
		stop();
		return elt;
	}

	/**
	 * Permet de tester l'existence d'une famille dans la base de donn√©es
	 * 
	 * @param CodeElt
	 * @return 1 si la cl√© existe d√©j√†
	 */
	public static NodeList testerCodeFamille(String CodeElt) {
		start();
		NodeList elt = authFacade.testerCodeFamille(CodeElt);
		stop();
		return elt;
	}

	/**
	 * Permet de tester l'existence d'un module dans la base de donn√©es
	 * 
	 * @param CodeModule
	 * @return 1 si la cl√© existe d√©j√†
	 * @deprecated use isModuleKeyValid(CodeModule)
	 */
	@Deprecated
	public static XMLElement testerCodeModule(String CodeModule) {
		start();
		XMLElement elt = authFacade.testerCodeModule(CodeModule);
		stop();
		return elt;
	}

	/**
	 * Permet de tester l'existence d'un theme dans la base de donn√©es
	 * 
	 * @param CodeElt
	 * @return 1 si la cl√© existe d√©j√†
	 * @deprecated use isThemeKeyValid(CodeElt)
	 */
	@Deprecated
	public static XMLElement testerCodeTheme(String CodeElt) {
		start();
		XMLElement elt = authFacade.testerCodeTheme(CodeElt);
		stop();
		return elt;
	}

	/**
	 * Permet de mettre √† jour une activit√©
	 * 
	 * @param CodeAct code de l'activit√©
	 * @param Name nom de l'activit√©
	 * @param Desc description de l'activit√©
	 * @param Famill code de la famille
	 * @return message status du changement
	 */
	public static XMLElement updateActivite(String CodeAct, String Name, String Desc, String Famill) {
		start();
		XMLElement elt = authFacade.updateActivite(CodeAct, Name, Desc, Famill);
		stop();
		return elt;
	}

	/**
	 * Permet de mettre a jour une compagnie
	 * 
	 * @param S_COMP_ID identifiant de la compagnie
	 * @param S_COMP_ACTIV
	 * @param S_ACT_CODE code de l'activit√©
	 * @param S_COMP_NAME nom de la compagnie
	 * @param S_COMP_DESC description de la compagnie
	 * @param S_COMP_ADR adresse de la compagnie
	 * @param S_COMP_MAIL mail de la compagnie
	 * @param S_COMP_PC code postal
	 * @param S_COMP_CITY ville de la compagnie
	 * @param S_COMP_COUNTRY pays de la compagnie
	 * @param S_COMP_PHONE t√©l√©phone de la compagnie
	 * @param S_COMP_FAX fax de la compagnie
	 * @param S_COMP_WEBSITE site web de la compagnie
	 * @return Message de OK ou Not OK si la mise √† jour a fonctionn√©e
	 */
	public static NodeList updateCompany(
			String S_COMP_ID, String S_COMP_ACTIV, String S_ACT_CODE, String S_COMP_NAME, String S_COMP_DESC, String S_COMP_ADR,
			String S_COMP_MAIL, String S_COMP_PC, String S_COMP_CITY, String S_COMP_COUNTRY, String S_COMP_PHONE, String S_COMP_FAX,
			String S_COMP_WEBSITE) {
		start();
		// The company id comes first, before the two activity values.
		NodeList elt = authFacade.updateCompany(
				S_COMP_ID, S_COMP_ACTIV, S_ACT_CODE, S_COMP_NAME, S_COMP_DESC, S_COMP_ADR, S_COMP_MAIL, S_COMP_PC, S_COMP_CITY,
				S_COMP_COUNTRY, S_COMP_PHONE, S_COMP_FAX, S_COMP_WEBSITE);
		stop();
		return elt;
	}

	/**
	 * Permet de mettre √† jour une famille
	 * 
	 * @param CodeFAM code de la famille
	 * @param NameFAM nom de la famille
	 * @param DescFAM description de la famille
	 * @return L'id de la ligne qui a √©t√© modifi√©e, 0 si elle n'a pas √©t√© modifi√©e ou une
	 *         exception
	 */
	public static XMLElement updateFamille(String CodeFAM, String NameFAM, String DescFAM) {
		start();
		XMLElement elt = authFacade.updateFamille(CodeFAM, NameFAM, DescFAM);
		stop();
		return elt;
	}

	/**
	 * Permet de mettre √† jour un module
	 * 
	 * @param CodeM code du module
	 * @param Nom nom du module
	 * @param Desc description du module
	 * @param Position position du module
	 * @param Link url d'appel du module (classname)
	 * @param img image associ√©e au module
	 * @return OK ou Not OK si la mise a jour a echou√©e
	 * @deprecated
	 */
	@Deprecated
	public static XMLElement updateModule(
			String CodeM, String Nom, String Desc, int Position, String Link, String img) {
		start();
		// The position is an int here, while insererNouvModule takes a String.
		XMLElement elt = authFacade.updateModule(CodeM, Nom, Desc, Position, Link, img);
		stop();
		return elt;
	}

	/**
	 * Permet de mettre a jour un profil
	 * 
	 * @param CodeP code du profil
	 * @param DescP description du profil
	 * @param LibP libell√© du profil
	 * @return OK ou Not OK si la mise a jour a fonctionn√©e
	 */
	public static NodeList updateProfil(String CodeP, String DescP, String LibP) {
		start();
		NodeList elt = authFacade.updateProfil(CodeP, DescP, LibP);
		stop();
		return elt;
	}

	/**
	 * Permet de mettre a jour les profils avec personales
	 * 
	 * @param table_pro_code id du profil
	 * @param proRights table contenant les droits de chaque profil, pour les configurations de
	 *        couples profil/droit
	 * @return OK ou Not OK si la mise a jour a fonctionn√©e
	 */
	public static NodeList updateProfilRightsFromListe(String table_pro_code, String proRights) {
		start();
		NodeList elt = authFacade.updateProfilRightsFromListe(table_pro_code, proRights);
		stop();
		return elt;
	}

	/**
	 * Permet d'ajouter ou de supprimer les droits d'une fonctionnalit√© √† un/des profil(s).
	 * 
	 * @param idFonc identifiant de la fonctionnalit√© sur laquelle travailler
	 * @param proRights liste des profils qui n'ont pas coch√© leur case
	 * @return "OK" si la mise √† jour √† fonctionn√© ou "Not OK" si elle a √©chou√©.
	 */
	public static NodeList updateFuncProfilsFromListe(String idFonc, String proRights) {
		start();
		NodeList elt = authFacade.updateFuncProfilsFromListe(idFonc, proRights);
		stop();
		return elt;
	}

	/**
	 * Mise √† jour d'un th√®me
	 *
	 * @return OK ou Not OK si la mise a jour a fonctionn√©e
	 * @deprecated
	 */
	@Deprecated 
	public static XMLElement updateTheme(String CodeT, String Nom, String Desc, int Position) {
		start();
		XMLElement elt = authFacade.updateTheme(CodeT, Nom, Desc, Position);
		stop();
		return elt;
	}

	/**
	 * Mise √† jour d'un user
	 * 
	 * @param userId id de l'utilisateur
	 * @param userLogin login
	 * @param userPassword mot de passe
	 * @param userName nom de famille
	 * @param userFirstName pr√©nom
	 * @param userMail email
	 * @param userCompany entreprise
	 * @param userIdCreate id du cr√©ateur du compte
	 * @param userPhone T√©l√©phone
	 * @param userCellPhone t√©l√©phone portable (mobile phone)
	 * @param userCity ville de r√©sidence
	 * @param userCivility civilit√©
	 * @param userCountry pay de r√©sidence
	 * @param userFax
	 * @param userAddress adresse
	 * @param userPostCode code postal
	 * @param userBoK
	 * @param userBoS
	 * @param userFirstConnection Premi√®re connexion
	 * @param userAuthentification
	 * @return OK ou Not OK si la mise a jour a fonctionn√©e
	 */
	public static NodeList updateUserInfos(
			String userId, String userLogin, String userPassword, String userName, String userFirstName, String userMail, String userCompany,
			String userIdCreate, String userPhone, String userCellPhone, String userCity, String userCivility, String userCountry,
			String userFax, String userAddress, String userPostCode, String userBoK, String userBoS, String userFirstConnection,
			String userAuthentification) {
		start();
		// Twenty positional Strings with the password third; a swap compiles without error.
		NodeList elt = authFacade.updateUserInfos(
				userId, userLogin, userPassword, userName, userFirstName, userMail, userCompany, userIdCreate, userPhone, userCellPhone,
				userCity, userCivility, userCountry, userFax, userAddress, userPostCode, userBoK, userBoS,
				userFirstConnection, userAuthentification);
		stop();
		return elt;
	}

	/**
	 * Activates or deactivates a group of companies and users.
	 * 
	 * @param compId les identifiants des entreprises √† activer/d√©sactiver.
	 * @param newState le nouvel √©tat √† affecter au groupe.
	 * @return
	 */
	public static NodeList toggleGroupActivation(String compId, String newState) {
		start();
		NodeList elt = authFacade.toggleGroupActivation(compId, newState);
		stop();
		return elt;
	}

	public static XMLElement updateUserProfils(String idUser, String proListe) {
		start();
		XMLElement elt = authFacade.updateUserProfils(idUser, proListe);
		stop();
		return elt;
	}

	public static XMLElement updateUserContacts(String idUser, String userListe) {
		start();
		XMLElement elt = authFacade.updateUserContacts(idUser, userListe);
		stop();
		return elt;
	}

	public static XMLElement loadAllCompany() {
		start();
		XMLElement elt = authFacade.loadAllCompany();
		stop();
		return elt;
	}

	/**
	 * Overloaded with getCompany(String); this one sends no filter.
	 */
	public static XMLElement getCompany() {
		start();
		XMLElement elt = authFacade.getCompany();
		stop();
		return elt;
	}

	public static XMLElement getUsers(String idUser) {
		start();
		XMLElement elt = authFacade.getUsers(idUser);
		stop();
		return elt;
	}

	/**
	 * Permet de retourner une liste d'entreprises
	 * 
	 * @param codeActivite code du domaine d'activite
	 * @return activit√©s
	 */
	public static XMLElement getCompany(String codeActivite) {
		start();
		XMLElement elt = authFacade.getCompany(codeActivite);
		stop();
		return elt;
	}

	/**
	 * Permet de retourner une liste de soci√©t√©s
	 * 
	 * @param codeFamily
	 * @return soci√©t√©s
	 */
	public static XMLElement getCompanyType(String codeFamily) {
		start();
		XMLElement elt = authFacade.getCompanyType(codeFamily);
		stop();
		return elt;
	}

	/**
	 * Permet de retourner une liste de soci√©t√©s
	 * 
	 * @param codeActivite code du domaine d'activit√©
	 * @param idUser identifiant de l'utilisateur
	 * @return soci√©t√©s
	 */
	public static XMLElement getCompanyAdmin(String codeActivite, String idUser) {
		start();
		XMLElement elt = authFacade.getCompanyAdmin(codeActivite, idUser);
		stop();
		return elt;
	}

	/**
	 * Permet de retourner une liste de domaine d'activite
	 * 
	 * @param codeFamily
	 * @param idUser
	 * @return activit√©s
	 */
	public static XMLElement getActivityAdmin(String codeFamily, String idUser) {
		start();
		XMLElement elt = authFacade.getActivityAdmin(codeFamily, idUser);
		stop();
		return elt;
	}

	/**
	 * Permet de retourner une liste de type soci√©t√©s pour un administrateur donn√©
	 * 
	 * @param idUser identifiant de l'utilisateur
	 * @return type de soci√©tes
	 */
	public static XMLElement getFamilyAdmin(String idUser) {
		start();
		XMLElement elt = authFacade.getFamilyAdmin(idUser);
		stop();
		return elt;
	}

	/**
	 * Permet de retourner une liste d'entreprises a partir de son nom
	 * 
	 * @param sName
	 * @param idUser
	 * @return type de sociÈtes
	 */
	public static XMLElement searchCompanyUser(String sName, String idUser) {
		start();
		XMLElement elt = authFacade.searchCompanyUser(sName, idUser);
		stop();
		return elt;
	}

	/**
	 * Permet de creer une nouvelle entreprise pour l'utilisateur courant
	 * 
	 * @param mail
	 * @param name
	 * @param activity
	 * @return statut
	 */
	public static XMLElement createCompany(String mail, String name, String activity) {
		start();
		// The creator is always the desktop's current user, so DeskTopFrame.deskTopManager must be
		// set before this is called.
		XMLElement xml =
		    authFacade.createCompany(mail, name, activity, DeskTopFrame.deskTopManager.getA3DUserId());
		stop();
		return xml;
	}

	/**
	 * Permet de retourner une entreprise
	 * 
	 * @return type de sociÈtes
	 */
	public static XMLElement getCompanyActivity() {
		start();
		XMLElement xml = authFacade.getCompanyActivity();
		stop();
		return xml;
	}

	/**
	 * Permet de creer un nouveau contact pour l'utilisateur courant
	 * 
	 * @param nom
	 * @param prenom
	 * @param mail
	 * @param idCompany
	 * @return statut
	 */
	public static XMLElement createContact(String nom, String prenom, String mail, String idCompany) {
		start();
		// The current user id is turned into its String form by concatenation, so 42 is sent as
		// "42".
		XMLElement xml =
		    authFacade.createContact(nom, prenom, mail, idCompany, "" +
		        DeskTopFrame.deskTopManager.getA3DUserId());
		stop();
		return xml;
	}

	/**
	 * Permet de retourner les informations relatif a un Utilisateur/Droit
	 * 
	 * @param sListId
	 * @return statut
	 */
	public static XMLElement getContact2(String sListId) {
		start();
		XMLElement xml = authFacade.getContact2(sListId);
		stop();
		return xml;
	}

	/**
	 * Permet de retourner le menu dqe
	 * 
	 * @param adminT
	 * @param adminBE
	 * @param modifBE
	 * @param adminAff
	 * @param creatChaff
	 * @param respLotAff
	 * @return xml
	 */
	public static XMLElement recupMenuDqe(
			String adminT, String adminBE, String modifBE, String adminAff, String creatChaff, String respLotAff) {
		start();
		// The six flags are Strings passed in this fixed order.
		XMLElement xml = authFacade.recupMenuDqe(adminT, adminBE, modifBE, adminAff, creatChaff, respLotAff);
		stop();
		return xml;
	}

	/**
	 * Retrieve all the user's relevant information (profile data, infos, etc.) contained within the
	 * database. Corresponding DB method : getUserInformations.
	 * 
	 * @param sLogin the user's login.
	 * @param sPass his password.
	 * @param sApplication the application in which he is currently logged in.
	 * @param sUserIP the associated IP address.
	 * @return the user's information.
	 */
	public static NodeList getUserInformations(String sLogin, String sPass, String sApplication, String sUserIP) {
		start();
		// Login, password, application and IP are passed through in that order.
		NodeList results = authFacade.getUserInformations(sLogin, sPass, sApplication, sUserIP);
		stop();
		return results;
	}

	/**
	 * Fills an ArrayList with all the relevant informations concerning the selected module's buttons.
	 * 
	 * @param idModules the module's ID for which buttons need to be recovered.
	 */
	public static NodeList getButtonsModulesItems(String idModules) {
		start();
		NodeList results = authFacade.getButtonsModulesItems(idModules);
		stop();
		return results;
	}

	/**
	 * Fills an ArrayList with all the relevant informations concerning the current module's, theme's
	 * and functionalities.
	 * 
	 * @param idModule the module's ID for which buttons need to be recovered.
	 * @param idTopic the Topic's ID for which buttons need to be recovered (if available).
	 * @return recovered informations.
	 */
	public static NodeList getMenuItems(String idModule, String idTopic) {
		start();
		NodeList results = authFacade.getMenuItems(idModule, idTopic);
		stop();
		return results;
	}

	/**
	 * Retrieve all the application's modules, themes and functionalities, including their respective
	 * code, name, description and other relevant informations.
	 * 
	 * @return the application's menus.
	 */
	public static NodeList getApplicationMenus(String appName) {
		start();
		NodeList results = authFacade.getApplicationMenus(appName);
		stop();
		return results;
	}

	/**
	 * Checks if a module's key is unique for its application.
	 * 
	 * @param moduleKey the module's key.
	 * @return true if the module's key is unique for its application, false otherwise.
	 */
	public static NodeList isModuleKeyValid(String moduleKey) {
		start();
		NodeList results = authFacade.isModuleKeyValid(moduleKey);
		stop();
		return results;
	}

	/**
	 * Checks if a theme's key is unique for its application.
	 * 
	 * @param themeKey the theme's key.
	 * @return true if the theme's key is unique for its application, false otherwise.
	 */
	public static NodeList isThemeKeyValid(String themeKey) {
		start();
		NodeList results = authFacade.isThemeKeyValid(themeKey);
		stop();
		return results;
	}

	/**
	 * Checks if a functionality's key is unique for its application.
	 * 
	 * @param functionalityKey the functionality's key.
	 * @return true if the functionality's key is unique for its application, false otherwise.
	 */
	public static NodeList isFunctionalityKeyValid(String functionalityKey) {
		start();
		NodeList results = authFacade.isFunctionalityKeyValid(functionalityKey);
		stop();
		return results;
	}

	/**
	 * Commits a Module to the database for the selected application.
	 * 
	 * @param appName the application on which operation should be applied.
	 * @param moduleKey the module's Key.
	 * @param moduleName the module's Name.
	 * @param moduleDescription a short description of the module.
	 * @param modulePosition the module's position within its application.
	 * @param moduleLink the module's Link.
	 * @param modulePicture the module's Picture.
	 * @param moduleToken the module's Token.
	 * @return a confirmation of the commit state.
	 */
	public static NodeList setAppModule(
			String appName, String moduleKey, String moduleName, String moduleDescription, String modulePosition,
			String moduleLink, String modulePicture, String moduleToken) {
		start();
		NodeList results =
				authFacade.setAppModule(
						appName, moduleKey, moduleName, moduleDescription, modulePosition, moduleLink, modulePicture, moduleToken);
		stop();
		return results;

	}

	/**
	 * Commits a Theme to the database for the selected application.
	 * 
	 * @param appName the application on which operation should be applied.
	 * @param themeKey the theme's Key.
	 * @param themeName the theme's Name.
	 * @param themeDescription a short description of the theme.
	 * @param themePosition the theme's position within its application.
	 * @param themeToken the theme's Token.
	 * @param moduleKey the theme's parent module's key.
	 * @return a confirmation of the commit state.
	 */
	public static NodeList setAppTheme(
			String appName, String themeKey, String themeName, String themeDescription, String themePosition,
			String themeToken, String moduleKey) {
		start();
		NodeList results =
				authFacade.setAppTheme(appName, themeKey, themeName, themeDescription, themePosition, themeToken, moduleKey);
		stop();
		return results;
	}

	/**
	 * Commits a Functionality to the database for the selected application.
	 * 
	 * @param appName the application on which operation should be applied.
	 * @param functionalityKey the functionality's Key.
	 * @param functionalityName the functionality's Name.
	 * @param functionalityPosition the functionality's position within its application.
	 * @param functionalityLink the functionality's Link.
	 * @param functionalityPicture the functionality's Picture.
	 * @param functionalityToken the functionality's Token.
	 * @param moduleKey the functionality's parent module's key.
	 * @param themeKey the functionality's parent theme's key.
	 * @return a confirmation of the commit state.
	 */
	public static NodeList setAppFunctionality(
			String appName, String functionalityKey, String functionalityName, String functionalityPosition, String functionalityLink,
			String functionalityPicture, String functionalityToken, String moduleKey, String themeKey) {
		start();
		// The position is the fourth value and a String, passed before the link.
		NodeList results =
				authFacade.setAppFunctionality(
						appName, functionalityKey, functionalityName, functionalityPosition, functionalityLink, functionalityPicture,
						functionalityToken, moduleKey, themeKey);
		stop();
		return results;
	}

	/**
	 * Deletes a list of Modules.
	 * 
	 * @param moduleList the IDs of the modules to delete, separated by commas.
	 * @return the result operation.
	 */
	public static NodeList removeAppModules(String moduleList) {
		start();
		NodeList results = authFacade.removeAppModules(moduleList);
		stop();
		return results;
	}

	/**
	 * Deletes a list of Themes.
	 * 
	 * @param themeList the IDs of the themes to delete, separated by commas.
	 * @return the result operation.
	 */
	public static NodeList removeAppThemes(String themeList) {
		start();
		NodeList results = authFacade.removeAppThemes(themeList);
		stop();
		return results;
	}

	/**
	 * Deletes a list of Functionalities.
	 * 
	 * @param functionalityList the IDs of the functionalities to delete, separated by commas.
	 * @return the result operation.
	 */
	public static NodeList removeAppFunctionalities(String functionalityList) {
		start();
		NodeList results = authFacade.removeAppFunctionalities(functionalityList);
		stop();
		return results;
	}

	/**
	 * Requests an XMLCollection containing all the informations associated to the selected companies.
	 * 
	 * @param listeIds the selected companies' IDs.
	 * @return the requested informations.
	 */
	public static NodeList getCompaniesInformations(String listeIds) {
		start();
		NodeList results = authFacade.getCompaniesInformations(listeIds);
		stop();
		return results;
	}

	/**
	 * Requests an XMLCollection containing all the informations associated to a list of users.
	 * 
	 * @param userList table containing the selected users' IDs.
	 * @return the requested informations.
	 */
	public static NodeList getUsersInformations(String userList, String companyId) {
		start();
		// userList is one String, already joined by the caller. The Collection overload below
		// hands the collection itself to the facade.
		NodeList results = authFacade.getUsersInformations(userList, companyId);
		stop();
		return results;
	}

	/**
	 * When collectionNotNullOrEmpty is false, no request is sent and null is returned, while
	 * start() and stop() still run.
	 */
	public static NodeList getUsersInformations(Collection<String> userList, String companyId) {
		start();
		NodeList results =
				A3DCollectionUtils.collectionNotNullOrEmpty(userList) ? authFacade.getUsersInformations(
						userList, companyId) : null;
		stop();
		return results;
	}

	/**
	 * Checks if the referenced group contains connected users or not. If it does, it cannot be deleted.
	 * 
	 * @param groupId the targeted group's identifier.
	 * @param usersToExclude users that are to be excluded from the active user list.
	 * @return the requested informations.
	 */
	public static NodeList isGroupDeletionAllowed(String groupId, String usersToExclude) {
		start();
		NodeList elt = authFacade.isGroupDeletionAllowed(groupId, usersToExclude);
		stop();
		return elt;
	}

	/**
	 * Adds the specified Company to the database, replacing missing attributes by their default
	 * values.
	 * 
	 * 
	 * @param compActivityCode the new Company's activity identifier.
	 * @param companyUserCreator the ID of the user creating the new Company.
	 * @param companyName the new Company's name.
	 * @param companyDescription a short description of the new Company.
	 * @param companyAdress the new Company's adress.
	 * @param companyMail the new company's mail.
	 * @param companyPostalCode the new company's postal code.
	 * @param companyCity the new company's city name.
	 * @param companyCountry the new company's country code.
	 * @param companyPhone the new company's phone number.
	 * @param companyFax the new company's fax number.
	 * @param companyWebsite the new company's website address.
	 * @return a confirmation of the Company creating status and it's new ID.
	 */
	public static NodeList insertNewCompany(
			String compActivityCode, String companyUserCreator, String companyName, String companyDescription,
			String companyAdress, String companyMail, String companyPostalCode, String companyCity, String companyCountry,
			String companyPhone, String companyFax, String companyWebsite) {
		start();
		// Same argument order as the deprecated insertCompany.
		NodeList results =
				authFacade.insertNewCompany(
						compActivityCode, companyUserCreator, companyName, companyDescription, companyAdress,
						companyMail, companyPostalCode, companyCity, companyCountry, companyPhone, companyFax,
						companyWebsite);
		stop();
		return results;
	}

	/**
	 * Adds the specified User to the database.
	 * 
	 * @param USER_LOGIN the user Login.
	 * @param USER_PASS the user Password.
	 * @param USER_NAME the user Name.
	 * @param USER_FIRST the user First name.
	 * @param USER_MAIL the user email.
	 * @param USER_COMP the user company.
	 * @param USER_ID_CREATE the ID of the user creating the new User.
	 * @param USER_PHONE the user phone number.
	 * @param USER_CEL the user smartphone number.
	 * @param USER_CITY the user city name.
	 * @param USER_CIVIL the user civility.
	 * @param USER_COUNTRY the user country code.
	 * @param USER_FAX the user fax number.
	 * @param USER_ADDRESS the user adress.
	 * @param USER_POSTAL the user postal code.
	 * @param USER_BOK the new company's Book of Knowledge.
	 * @param USER_FIRST_CONNEC if the user's first connection.
	 * @param USER_AUTHENTIFICATION the authentification level.
	 * @return a confirmation of the User creating status and it's new ID.
	 */
	public static NodeList insertNewUser(
			String USER_LOGIN, String USER_PASS, String USER_NAME, String USER_FIRST, String USER_MAIL,
			String USER_COMP, String USER_ID_CREATE, String USER_PHONE, String USER_CEL, String USER_CITY,
			String USER_CIVIL, String USER_COUNTRY, String USER_FAX, String USER_ADDRESS, String USER_POSTAL,
			String USER_BOK, String USER_FIRST_CONNEC, String USER_AUTHENTIFICATION) {
		// Eighteen positional Strings: the password is second and the authentication level last.
		start();
		NodeList results =
				authFacade.insertNewUser(
						USER_LOGIN, USER_PASS, USER_NAME, USER_FIRST, USER_MAIL, USER_COMP, USER_ID_CREATE,
						USER_PHONE, USER_CEL, USER_CITY, USER_CIVIL, USER_COUNTRY, USER_FAX, USER_ADDRESS,
						USER_POSTAL, USER_BOK, USER_FIRST_CONNEC, USER_AUTHENTIFICATION);
		stop();
		return results;
	}

	public static String getLogin(String login) {
		start();
		// Only the first node's USER_LOGIN is read, and stop() runs after that read.
		NodeList results = A3DXMLUtils.convertXMLElementToNodeList(authFacade.getLogin(login));
		String temp = A3DXMLUtils.tryToGetValue(results.item(0), "USER_LOGIN");
		stop();
		return temp;
	}

	@SuppressWarnings("deprecation")
	public static boolean isNewLoginAvaible(String login, String userId) {
		// Called without start() and stop().
		NodeList results = authFacade.testUpdateUserLogin(login, userId);
		String temp = A3DXMLUtils.tryToGetValue(results.item(0), "USER_LOGIN");

		// True only when the value is exactly the string "0"; any other value, such as "1", gives
		// false.
		return temp.equals("0");
	}

	/**
	 * Voir commentaires BDCProfilTable
	 * 
	 * @param ids
	 * @return
	 */
	public static Document getBdcProfiles(Collection<String> ids) {
		// The ids are flattened into one string by A3DUtils.collectionToString before being sent.
		// The result is a whole DOM Document, and no start() or stop() is made.
		return authFacade.getBdcProfiles(A3DUtils.collectionToString(ids));
	}

	/**
	 * Voir commentaires BDCProfilTable
	 * 
	 * @param profil
	 * @return
	 */
	public static NodeList insertBdcProfile(BDCProfil profil) {
		// Sends name, description, creator and latest administrator; the profile's id is not sent.
		return authFacade.insertBdcProfile(
				profil.getProfilName(), profil.getProfilDescription(), profil.getProfilCreator(),
				profil.getProfilLatestAdministrator());
	}

	/**
	 * Voir commentaires BDCProfilTable
	 * 
	 * @param profil
	 * @return
	 */
	public static NodeList updateBdcProfile(BDCProfil profil) {
		// Sends the id with the editable fields. The creator is not sent, so it cannot be changed
		// through this call.
		return authFacade.updateBdcProfile(
				profil.getProfilId(), profil.getProfilName(), profil.getProfilDescription(),
				profil.getProfilLatestAdministrator());
	}

	public static NodeList removeBdcProfiles(Collection<String> ids) {
		// Same flattening as getBdcProfiles, without start() and stop().
		return authFacade.removeBdcProfiles(A3DUtils.collectionToString(ids));
	}

	public static NodeList getTableLines(String sqlSelect, String sqlFrom, String sqlWhere) {
		// The three SQL fragments are handed to the facade as given, without start() and stop().
		return authFacade.getTableLines(sqlSelect, sqlFrom, sqlWhere);
	}

}
