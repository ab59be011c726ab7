/*
 * Declares the calls a client uses to check logins and to manage users, companies, contacts,
 * profiles and rights, application modules, themes and functionalities, activities and logs. No
 * state or implementation is declared here. Results come back in several forms: a nanoxml
 * XMLElement, a DOM NodeList, Node or Document, a String or a boolean, so each caller must read
 * the form its method returns. Ids are passed as String, Integer or int depending on the method,
 * and many calls take long runs of String parameters that are matched only by position.
 */
package net.torlatix.facade;

import java.util.Collection;

import nanoxml.XMLElement;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public interface AuthFacade
{
	
	/**
	 * Takes the user id as a String, while loadContact takes it as an int, so callers convert the
	 * id differently for the two calls.
	 */
	XMLElement loadContactComplet(String idUser);
	
	/**
	 * The boxed Integer parameters here and in loadContactFromComp let a caller pass null, which a
	 * primitive int would not allow.
	 */
	XMLElement loadCompany(Integer idUser);

	XMLElement loadContactFromComp(Integer idCompany, Integer idUser);

	XMLElement searchCompany(String nameCompany, Integer idUser);

	XMLElement searchUser(String nameUser);

	XMLElement loadInfoIntervenants(String listUser);

	XMLElement setRelUser(String idAdm, String idUser);

	XMLElement addContact(String nameContact, String firstNameContact, String mailContact, String idCompany, String idUser);

	XMLElement searchComp(String nameCompany);

	XMLElement addComp(String mailCompany, String nomCompany, String activiteCompany, String idUserCreator);

	XMLElement delRelUser(String idAdm, String idUser);

	XMLElement loadCompanyInfo(int idCompany);

	XMLElement loadContact(int idUser);

	/**
	 * Returns a NodeList, while updateUser returns an XMLElement, so changing a password and
	 * changing the other user fields are read through different APIs.
	 */
	NodeList updatePasswordUser(String idUser, String newPassword);

	XMLElement getContactsCompany(String idCompany);

	/**
	 * All twelve values are Strings, so swapping two arguments still compiles; keep the order
	 * civility, name, firstname, mail, address, postcode, city, country, phone, cellular, fax.
	 */
	XMLElement updateUser(String idUser, String civilityUser, String nameUser, String firstnameUser, String mailUser, String adressUser, String cpUser, String cityUser, String countryUser, String phoneUser, String celularUser, String faxUser);
	//--------------- recup modules et thèmes -----------
	XMLElement loadModulesThemesFonct();

	XMLElement loadModulesThemesFonctModules();

	/**
	 * The key checks isModuleKeyValid, isThemeKeyValid and isFunctionalityKeyValid also take a
	 * single String key, but they return a NodeList rather than an XMLElement.
	 */
	@Deprecated XMLElement testerCodeFonct(String cleF);

	@Deprecated XMLElement updateFonc(String functionalityCode, String functionalityName, String functionalityLink, String functionalityPic, int functionalityPos);

	@Deprecated XMLElement insererNouvFonc(String functionalityCode, String functionalityName, String functionalityLink, String functionalityPic, String functionalityPos, String moduleCode, String topicCode);

	//--------------------------------------------------
	XMLElement deleteGroupAct(String TabAct);

	XMLElement deleteGroupFam(String TabFam);

	XMLElement deleteGroupFonc(String TCode);

	XMLElement deleteGroupModule(String TCode);

	/**
	 * Unlike the XMLElement results of the other deleteGroup methods, this returns a NodeList.
	 */
	NodeList deleteGroupSociete(String TabSoc);

	XMLElement deleteGroupTopic(String TCode);

	NodeList deleteSomeProfils(String listeProfils);

	NodeList deleteUserFromList(String listeUsers);

	/**
	 * The target comes first and the source second, and both are Strings, so reversing them
	 * compiles and copies in the wrong direction.
	 */
	XMLElement dupliquerDroits(String Cible, String Source);

	/**
	 * MaxRes, Page and Type are plain ints, sent to the server as text; rech is the searched
	 * text.
	 */
	XMLElement fillUsers(int MaxRes, int Page, int Type,String rech);

	//----------------------activités---------------------
	XMLElement getAllActivity();

	XMLElement getAllFamilly();

	XMLElement getCountUsers(String rech);

	//---------------------------------------------------
	XMLElement getLog(int Max, int page, int type);

	XMLElement getPass(String login);

	NodeList getProfils();

	NodeList getProfils_vides();

	NodeList getProfilsForFunc();

	XMLElement getUserProfils(String userNumId);

	@Deprecated XMLElement insererNouvModule(String CodeM, String NameM, String DescM, String PosM, String LinkM, String img);

	@Deprecated XMLElement insererNouvTheme(String CodeT, String NameT, String DescT, String PosT);

	XMLElement insertActivite(String CodeAct, String Name, String Desc, String Famill);

	/**
	 * Takes the same twelve values in the same order as insertNewCompany, and both return a
	 * NodeList.
	 */
	@Deprecated NodeList insertCompany(String S_ACT_CODE, String S_USER_ID, String S_COMP_NAME, String S_COMP_DESC, String S_COMP_ADR, String S_COMP_MAIL, String S_COMP_PC, String S_COMP_CITY, String S_COMP_COUNTRY, String S_COMP_PHONE, String S_COMP_FAX, String S_COMP_WEBSITE);

	XMLElement insertFamille(String CodeFam, String Name, String Desc);

	NodeList insertProfil(String CodeP, String DescP, String LibP);

	/**
	 * insertNewUser also takes eighteen Strings, but it adds userPass and userAuthentication and
	 * has no Profil or UserBoS, so the positions of the two lists do not line up.
	 */
	@Deprecated NodeList insertUser(String Login, String Name, String First, String Mail, String Profil,
			String Company, String IDCreate, String Phone, String Cel, String City, String Civil, String Country,
			String Fax, String Address, String PostCode, String UserBoK, String UserBoS, String FirstConnec);

	XMLElement reorganiserFonc(String FCode, String FPos);

	XMLElement reorganiserMod(String MCode, String MPos);

	XMLElement reorganiserThe(String TCode, String TPos);

	NodeList testerCodeActivite(String CodeElt);

	NodeList testerCodeFamille(String CodeElt);

	@Deprecated XMLElement testerCodeModule(String CodeModule);

	@Deprecated XMLElement testerCodeTheme(String CodeElt);

	XMLElement testerLogin(String login, String mdp);

	XMLElement updateActivite(String CodeAct, String Name, String desc, String Famill);

	/**
	 * The order matches insertNewCompany with the creator id dropped and the company id and
	 * S_COMP_ACTIV placed in front.
	 */
	NodeList updateCompany(String S_COMP_ID, String S_COMP_ACTIV, String S_ACT_CODE, String S_COMP_NAME, String S_COMP_DESC, String S_COMP_ADR, String S_COMP_MAIL, String S_COMP_PC, String S_COMP_CITY, String S_COMP_COUNTRY, String S_COMP_PHONE, String S_COMP_FAX, String S_COMP_WEBSITE);

	XMLElement updateFamille(String CodeFam, String Name, String desc);

	@Deprecated XMLElement updateModule(String Code, String Nom, String Desc, int Position, String Link, String img);

	NodeList updateProfil(String CodeP, String DescP, String LibP);

	NodeList updateProfilRightsFromListe(String ProCode,String Rights);
	
	NodeList updateFuncProfilsFromListe(String FuncCode, String ProListe);
	
	@Deprecated XMLElement updateTheme(String Code, String Nom, String desc, int Position);

	/**
	 * Follows the order of insertNewUser with userId prepended and userBos inserted after userBoK,
	 * giving twenty Strings.
	 */
	NodeList updateUserInfos(String userId, String userLogin, String userPass, String userName, String userFirstName, String userMail,
			String userCompany, String userIDCreate, String userPhone, String userCellphone, String userCity, String userCivility, String userCountry,
			String userFax, String userAddress, String userPostCode, String userBoK, String userBos, String userFirstConnection, String userAuthentication);

	XMLElement updateUserProfils(String userLogin, String Profil);

	XMLElement updateUserContacts(String userLogin, String Contacts);

	//---------------- liste company ------------------------------
	XMLElement loadAllCompany();
	/**
	 * Overloaded by getCompany(String) below; the call with no arguments takes no activity code.
	 */
	XMLElement getCompany();
	//-------------------------------------------------------------
	XMLElement getUsers(String idUserCreateur);

	XMLElement getCompany(String codeActivite);
	
	XMLElement getCompanyType(String codeFamily);
	
	XMLElement getCompanyAdmin(String codeActivite, String idUser);
	
	XMLElement getActivityAdmin(String codeFamily, String idUser);
	
	XMLElement getFamilyAdmin(String idUser);
	
	XMLElement searchCompanyUser(String name, String idUser);

	XMLElement createCompany(String mail, String name, String activity, int creator);

	XMLElement getCompanyActivity();
	
	XMLElement createContact(String nom, String prenom, String mail, String idCompany, String idUser);

	XMLElement getContact2(String listId);
	
	XMLElement recupMenuDqe(String adminT, String adminBE, String modifBE, String adminAff,String creatChaff,String respLotAff);
	
	NodeList getUserInformations(String login, String password, String software, String userIp);
	NodeList getButtonsModulesItems(String idItems);
	NodeList getMenuItems(String idModule, String idItems);
	NodeList getApplicationMenus(String dataType);
	NodeList isModuleKeyValid(String rdKey);
	NodeList isThemeKeyValid(String rdKey);
	NodeList isFunctionalityKeyValid(String rdKey);
	/**
	 * setAppModule, setAppTheme and setAppFunctionality share their leading dataType, key and name
	 * parameters. Theme adds moduleKey, and functionality adds moduleKey and topicKey but takes no
	 * description.
	 */
	NodeList setAppModule(String dataType,String mftKey, String mftName, String mftDescription, String mftPosition, String mftLink, String mftPicture, String mftToken);
	NodeList setAppTheme(String dataType,String mftKey, String mftName, String mftDescription, String mftPosition, String mftToken, String moduleKey);
	NodeList setAppFunctionality(String dataType,String mftKey, String mftName, String mftPosition, String mftLink,String mftPicture, String mftToken, String moduleKey, String topicKey);
	/**
	 * Each of the three removeApp calls takes its ids as a single String.
	 */
	NodeList removeAppModules(String ids);
	NodeList removeAppThemes(String ids);
	NodeList removeAppFunctionalities(String ids);
	NodeList getCompaniesInformations(String listeIds);
	/**
	 * Overloaded: this version takes the user ids as a single string, and the next one takes a
	 * Collection of strings.
	 */
	NodeList getUsersInformations(String listeIds,String compId);
	/**
	 * Same result type as the String overload; only the way the ids are passed differs.
	 */
	NodeList getUsersInformations(Collection<String> listeIds,String compId);
	NodeList insertNewCompany(String compActivityCode, String companyUserCreator, String companyName, String companyDescription, String companyAdress, String companyMail, String companyPostalCode, String companyCity, String companyCountry, String companyPhone, String companyFax, String companyWebsite);
	NodeList insertNewUser(	String userLogin,
			String userPass,
			String userName,
			String userFirstName,
			String userMail,
			String userCompany,
			String userIDCreate,
			String userPhone,
			String userCellphone,
			String userCity,
			String userCivility,
			String userCountry,
			String userFax,
			String userAddress,
			String userPostCode,
			String userBoK,
			String userFirstConnection,
			String userAuthentication);
	/**
	 * A group is switched by its numeric id and a user by login, with the state passed as a String
	 * in both calls.
	 */
	NodeList toggleGroupActivation(String groupNumId, String state);
	NodeList toggleUserActivation(String userLogin, String state);
	NodeList isGroupDeletionAllowed(String cmpId, String listeUsers);
	XMLElement getAllCompaniesAndUsers();

	XMLElement getLogin(String login);
	
	XMLElement  getPasswd(String login);
	
	NodeList insertBdcProfile(String sProfileName, String sProfileDescription, String sProfileCreator,
			String sProfileLastAdm);

	NodeList updateBdcProfile(String sProfileNumId, String sProfileName, String sProfileDescription, String sProfileLastAdm);

	NodeList removeBdcProfiles(String sProfileNumId);

	/**
	 * Returns a whole DOM Document, while the other profile calls insertBdcProfile,
	 * updateBdcProfile and removeBdcProfiles return a NodeList.
	 */
	Document getBdcProfiles(String sProfileNumId);

	NodeList isValidAccount(String userLogin);

	NodeList addLog(String userLogin, String logCode, String logDesc, String logReturnCode, String logUserIp);

    NodeList getUserAuthentication(String login);

    /**
     * Takes the password already encrypted, as checkSuperAdminPassword does, while testerLogin and
     * getUserInformations take a password String.
     */
    NodeList getUserAuthentification_AUTHDBC103(String login, String encryptedPassword);

    /**
     * Returns a single DOM Node, not a list, unlike getUserIdFromLogin.
     */
    Node getUserId(String login);

    NodeList testUpdateUserLogin(String login, String userId);

    NodeList getClientLogo(String destinationPath);

    /**
     * Declares no parameters and returns plain text rather than XML.
     */
    String getTitle();

    NodeList getTableLines(String sqlSelect, String sqlFrom, String sqlWhere);

    NodeList getConnexionList(String beginDate, String endDate);

	NodeList getAllCompaniesInformations();

	NodeList getAllUsersInformations();

	boolean checkSuperAdminPassword(String encryptedPassword);

	/**
	 * The boolean is passed next to the search text and chooses between exact and non-exact
	 * matching.
	 */
	NodeList getUserIdFromLogin(String search, boolean exactSearch);

	NodeList launchJobAnalyzeSchema();
}
