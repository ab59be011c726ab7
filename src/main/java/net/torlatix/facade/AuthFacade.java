package net.torlatix.facade;

import java.util.Collection;

import nanoxml.XMLElement;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Methods here return either nanoxml XMLElement or W3C DOM types (NodeList, Document, Node), so
 * callers must use the tree API that matches each signature. The String, boolean and void results
 * are the exceptions.
 */
public interface AuthFacade
{
	
	XMLElement loadContactComplet(String personKey);
	
	/**
	 * Integer is boxed, so callers can pass null here, unlike the int keys taken by
	 * loadCompanyInfo and loadContact.
	 */
	XMLElement loadCompany(Integer id);

	/**
	 * Both ids are boxed Integer and can therefore be null; the company id comes before the person
	 * id.
	 */
	XMLElement loadContactFromComp(Integer idCompany, Integer idPerson);

	XMLElement searchCompany(String compName, Integer adId);

	XMLElement searchUser(String user);

	XMLElement loadInfoIntervenants(String contact);

	XMLElement setRelUser(String login, String relUser);

	XMLElement addContact(String lastname, String firstname, String tel, String mobile, String fax);

	XMLElement searchComp(String compName);

	XMLElement addComp(String codeEtabli, String compName, String adId, String state);

	XMLElement delRelUser(String contactCompanyRelationsKey, String userKey);

	/**
	 * This takes a primitive int key, while most lookups in this interface take String keys.
	 */
	XMLElement loadCompanyInfo(int compKey);

	XMLElement loadContact(int pers_key);

	/**
	 * This returns a DOM NodeList rather than an XMLElement, unlike the neighbouring user methods.
	 */
	NodeList updatePasswordUser(String login, String newPassword);

	XMLElement getContactsCompany(String companyKey);

	XMLElement updateUser(String code, String name, String last, String email, String tel, String tel2, String tel3, String tel4, String adresse, String zip1, String zip2, String ville);
	//--------------- recup modules et thèmes -----------
	XMLElement loadModulesThemesFonct();

	XMLElement loadModulesThemesFonctModules();

	/**
	 * Deprecated; the compiler warns at every call site.
	 */
	@Deprecated XMLElement testerCodeFonct(String key);

	@Deprecated XMLElement updateFonc(String key, String label, String desc, String order, int familleKey);

	@Deprecated XMLElement insererNouvFonc(String label, String code, String desc, String order, String theme, String module, String famille);

	//--------------------------------------------------
	XMLElement deleteGroupAct(String key);

	XMLElement deleteGroupFam(String key);

	XMLElement deleteGroupFonc(String key);

	XMLElement deleteGroupModule(String key);

	/**
	 * This delete returns a NodeList, while the other deleteGroup methods return XMLElement.
	 */
	NodeList deleteGroupSociete(String key);

	XMLElement deleteGroupTopic(String key);

	NodeList deleteSomeProfils(String key);

	NodeList deleteUserFromList(String List);

	XMLElement dupliquerDroits(String profil_src, String profil_dest);

	/**
	 * min and max are plain ints with no declared order, so an implementation decides what happens
	 * when min exceeds max.
	 */
	XMLElement fillUsers(int company, int min, int max,String user);

	//----------------------activités---------------------
	XMLElement getAllActivity();

	XMLElement getAllFamilly();

	XMLElement getCountUsers(String key);

	//---------------------------------------------------
	XMLElement getLog(int companyKey, int start, int end);

	XMLElement getPass(String secKey);

	NodeList getProfils();

	NodeList getProfils_vides();

	NodeList getProfilsForFunc();

	XMLElement getUserProfils(String userKey);

	/**
	 * Deprecated, along with the other module and theme insert, test and update methods marked
	 * here.
	 */
	@Deprecated XMLElement insererNouvModule(String label, String code, String desc, String icon, String order, String theme);

	@Deprecated XMLElement insererNouvTheme(String label, String code, String desc, String icon);

	XMLElement insertActivite(String label, String desc, String code, String familyKey);

	/**
	 * Deprecated; insertNewCompany declares a separate company-insert signature.
	 */
	@Deprecated NodeList insertCompany(String phone, String fax, String state, String activityKey, String code, String compName, String adId, String zip, String ville, String email, String codeEtabli, String variables);

	XMLElement insertFamille(String label, String desc, String code);

	NodeList insertProfil(String compKey, String pin, String name);

	/**
	 * Deprecated; insertNewUser declares a separate user-insert signature.
	 */
	@Deprecated NodeList insertUser(String key, String fileName, String profilKey, String compKey, String poste,
			String phone, String fax, String email2, String fax2, String phone2, String pseudo, String mobile,
			String identity, String type, String variables, String valeurs, String commentaire, String state);

	XMLElement reorganiserFonc(String couples, String theme);

	XMLElement reorganiserMod(String couples, String theme);

	XMLElement reorganiserThe(String couples, String theme);

	NodeList testerCodeActivite(String key);

	NodeList testerCodeFamille(String key);

	@Deprecated XMLElement testerCodeModule(String key);

	@Deprecated XMLElement testerCodeTheme(String key);

	XMLElement testerLogin(String pseudo, String cle);

	XMLElement updateActivite(String key, String label, String desc, String code);

	NodeList updateCompany(String compKey, String phone, String fax, String state, String actKey, String matrix, String name, String adId, String zip, String ville, String email, String codeEtabli, String variables);

	XMLElement updateFamille(String key, String label, String desc);

	@Deprecated XMLElement updateModule(String key, String libelle, String code, int famille, String icone, String desc);

	NodeList updateProfil(String key, String compKey, String label);

	NodeList updateProfilRightsFromListe(String profilKey,String codes_role);
	
	NodeList updateFuncProfilsFromListe(String funcKey, String list);
	
	@Deprecated XMLElement updateTheme(String key, String label, String desc, int code);

	NodeList updateUserInfos(String user_key, String file_name, String profil_key, String comp_key, String poste, String phone,
			String fax, String email2, String fax2, String phone2, String pseudo, String mobile, String identity,
			String type, String variables, String valeurs, String commentaire, String cle, String state, String password);

	XMLElement updateUserProfils(String ab_xml_data, String who);

	XMLElement updateUserContacts(String idUser, String ids);

	//---------------- liste company ------------------------------
	XMLElement loadAllCompany();
	/**
	 * Overloaded with getCompany(String login); the overload is chosen at compile time by the
	 * argument list.
	 */
	XMLElement getCompany();
	//-------------------------------------------------------------
	XMLElement getUsers(String login);

	XMLElement getCompany(String login);
	
	XMLElement getCompanyType(String companyType);
	
	XMLElement getCompanyAdmin(String login, String pass);
	
	XMLElement getActivityAdmin(String login, String pass);
	
	XMLElement getFamilyAdmin(String login);
	
	XMLElement searchCompanyUser(String login, String pass);

	XMLElement createCompany(String code, String dest, String challenge, int type);

	XMLElement getCompanyActivity();
	
	XMLElement createContact(String code, String dest, String challenge, String sum, String etabli);

	XMLElement getContact2(String pseudo);
	
	XMLElement recupMenuDqe(String key, String code, String module, String fonction,String pseudo,String pays);
	
	/**
	 * Results from here down are DOM NodeLists, except where a signature says otherwise.
	 */
	NodeList getUserInformations(String userLogin, String password, String application, String version);
	NodeList getButtonsModulesItems(String key);
	NodeList getMenuItems(String userLogin, String application);
	NodeList getApplicationMenus(String application);
	NodeList isModuleKeyValid(String label);
	NodeList isThemeKeyValid(String label);
	NodeList isFunctionalityKeyValid(String label);
	NodeList setAppModule(String code,String label, String desc, String version, String application, String url, String icon, String order);
	NodeList setAppTheme(String code,String label, String desc, String version, String application, String url, String icon);
	NodeList setAppFunctionality(String code,String label, String desc, String version, String application,String url, String icon, String theme, String module);
	NodeList removeAppModules(String code);
	NodeList removeAppThemes(String code);
	NodeList removeAppFunctionalities(String code);
	NodeList getCompaniesInformations(String user_key);
	/**
	 * Overloaded: this version takes a single company string, and the next one takes a Collection
	 * of strings.
	 */
	NodeList getUsersInformations(String company,String user_key);
	NodeList getUsersInformations(Collection<String> file,String user_key);
	NodeList insertNewCompany(String code, String name, String state, String status, String activityKey, String adId, String matrix, String zip, String ville, String email, String phone, String fax);
	NodeList insertNewUser(	String key,
			String pseudo,
			String passe,
			String nom,
			String prenom,
			String email,
			String phone,
			String fax,
			String adresse,
			String zip1,
			String zip2,
			String city,
			String company,
			String profil,
			String identity,
			String type,
			String variables,
			String valeurs);
	NodeList toggleGroupActivation(String login, String moduleUserKey);
	NodeList toggleUserActivation(String login, String userKey);
	NodeList isGroupDeletionAllowed(String login, String groupKey);
	XMLElement getAllCompaniesAndUsers();

	XMLElement getLogin(String key);
	
	XMLElement  getPasswd(String k);
	
	NodeList insertBdcProfile(String userlKey, String cle, String libelle,
			String description);

	NodeList updateBdcProfile(String key, String label, String description, String field);

	NodeList removeBdcProfiles(String profiles);

	/**
	 * This is the only method in the interface that returns a whole DOM Document.
	 */
	Document getBdcProfiles(String companyKey);

	NodeList isValidAccount(String ref);

	NodeList addLog(String key, String company, String user, String type, String date);

    NodeList getUserAuthentication(String ref);

    /**
     * The password argument is named encryptedPassword, as opposed to the plain password taken by
     * getUserInformations.
     */
    NodeList getUserAuthentification_AUTHDBC103(String login, String encryptedPassword);

    /**
     * This returns a single DOM Node rather than a NodeList.
     */
    Node getUserId(String ref);

    NodeList testUpdateUserLogin(String ref, String nvRef);

    NodeList getClientLogo(String refClient);

    String getTitle();

    NodeList getTableLines(String tableName, String tableField, String order);

    NodeList getConnexionList(String login, String application);

	NodeList getAllCompaniesInformations();

	NodeList getAllUsersInformations();

	/**
	 * The boolean result is the only check in this interface that does not return XML.
	 */
	boolean checkSuperAdminPassword(String password);

	NodeList getUserIdFromLogin(String userLogin, boolean isFullDownload);

	/**
	 * GED2Facade declares a method with the same name and signature, so one class can implement
	 * both interfaces with a single method.
	 */
	NodeList launchJobAnalyzeSchema();
}
