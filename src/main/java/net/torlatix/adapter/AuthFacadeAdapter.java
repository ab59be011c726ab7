/*
 * Translates each user, company, profile, menu and login operation of AuthFacade into a remote
 * call: every method puts its arguments into a parameter map under the backend's key names and
 * passes it to the inherited executionImpl. The call is either a stored request chosen by an id
 * string (plain numbers or "AUTHBDC." ids) or a named AuthService operation. Results come back in
 * the shapes the execution layer offers: nanoxml XMLElement trees, W3C NodeLists picked out by a
 * container tag and a row tag, or a Response that login and getTitle unpack themselves. The class
 * holds no state beyond its serial id, so calls need no particular order; getClientLogo alone goes
 * through the transfer-file facade from Factory to download into a local directory.
 */
package net.torlatix.adapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import nanoxml.XMLElement;

import net.torlatix.facade.AuthFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.communication.request.RElement;
import net.torlatix.shared.communication.request.Request;
import net.torlatix.shared.communication.request.Response;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Needed for the raw HashMap that getCompanyActivity passes to executeRequest; without it that
 * call raises an unchecked warning.
 */
@SuppressWarnings("unchecked")
public abstract class AuthFacadeAdapter extends FacadeAdapter implements AuthFacade {

	/**
	 * A fixed serial id keeps serialized instances readable as long as the class's fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -5116323019015458386L;

	/**
	 * Sends the credentials to AuthService.login and builds one new UserMenu element that holds
	 * the returned User element, followed by the Menu element when the response has one.
	 */
	public XMLElement login(String login, String password, String software, String userIp) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("LOGIN", login);
        param.put("PASSWORD", password);
        // A null software code becomes "A3D_B", the same default getUserInformations applies and
        // the value addLog always sends.
        param.put("A3D_SOFTWARE", software == null ? "A3D_B" : software);
        param.put("USER_IP", userIp);
        Response rep = executionImpl.executeService("AuthService.login", param);
        // The response must carry a User element: it is read with no null check, while Menu below
        // is optional.
        XMLElement xmlUser = rep.getElement("User").getXMLElementValue();
        XMLElement xmlMenu = null;
        // When Menu is absent, xmlMenu stays null and the UserMenu wrapper ends up with the user
        // as its only child.
        if (rep.getElement("Menu") != null)
            xmlMenu = rep.getElement("Menu").getXMLElementValue();
        // A fresh root is needed because the user and menu come back as two separate elements and
        // the caller receives one tree.
        XMLElement xml = new XMLElement();
        xml.setName("UserMenu");
        xml.addChild(xmlUser);
        if (xmlMenu != null)
            xml.addChild(xmlMenu);
        return xml;
    }

	@Override
	public XMLElement loadContactComplet(java.lang.String idUser) {

		// Numbered-request pattern used by most methods below: the id string picks the stored
		// request and the map supplies its named parameters, all as strings.
		Map<String, String> param = new HashMap<String, String>();
		param.put("S_USER_ID", idUser);
		return executionImpl.executeRequest("54", param);
	}

	@Override
	public XMLElement loadCompany(java.lang.Integer idUser) {

		Map<String, String> param = new HashMap<String, String>();
		// Appending "" turns the Integer into text: 42 becomes "42", and a null idUser becomes the
		// four-letter text "null" instead of throwing.
		param.put("S_ADMIN_ID", idUser+"" );
		return executionImpl.executeRequest("37", param);
	}

	@Override
	public XMLElement loadContactFromComp(Integer idCompany, Integer idUser) {

		Map<String, String> param = new HashMap<String, String>();
		// Both ids are turned into text the same way, so a null Integer for either one is sent as
		// "null".
		param.put("S_COMPANY_ID", idCompany+"");
		param.put("S_USER_ID", idUser+"" );
		return executionImpl.executeRequest("58", param);
	}

	@Override
	public XMLElement searchCompany(java.lang.String nameCompany, java.lang.Integer idUser) {

		Map<String, String> param = new HashMap<String, String>();
		param.put("S_NAME", nameCompany);
		param.put("S_USER_ID", idUser+"" );
		return executionImpl.executeRequest("55", param);
	}

	@Override
	public XMLElement searchUser(String nameUser){

		Map<String, String> param = new HashMap<String, String>();
		// On a String, appending "" changes nothing except that null is sent as the text "null".
		param.put("S_NAME", nameUser+"" );
		return executionImpl.executeRequest("57", param);
	}

	@Override
	public XMLElement loadInfoIntervenants(String listUser){

		Map<String, String> param = new HashMap<String, String>();
		param.put("S_LIST_USER", listUser+"" );
		return executionImpl.executeRequest("20", param);
	}

	/**
	 * Sends the same NUMADM and S_USERID keys as delRelUser; the two differ only in the request
	 * id.
	 */
	@Override
	public XMLElement setRelUser(String idAdm, String idUser){

		Map<String, String> param = new HashMap<String, String>();
		param.put("NUMADM", idAdm+"" );
		param.put("S_USERID", idUser+"" );
		return executionImpl.executeRequest("59", param);
	}

	/**
	 * Goes through the AuthService.addContact operation rather than a numbered request, and so
	 * takes an Object-valued map.
	 */
	@Override
	public XMLElement addContact(String nameContact, String firstNameContact, String mailContact, String idCompany, String idUser){

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("NAME", nameContact );
		// When the helper rejects the first name, a single space is sent in its place instead of
		// the given value; the other four values pass through unchanged.
		param.put("FIRSTNAME", (A3DStringUtils.stringNotNullOrEmpty(firstNameContact))?firstNameContact:" " );
		param.put("MAIL", mailContact );
		param.put("COMP_ID", idCompany);
		param.put("USER_NUM_ID_CREATOR", idUser);
		// The "xml" argument matches the response element name that getClientLogo reads directly,
		// and it is used by every executeServiceWithoutTag call in this class.
		return executionImpl.executeServiceWithoutTag("AuthService.addContact", param, "xml");
	}

	@Override
	public XMLElement searchComp(String nameCompany){

		Map<String, String> param = new HashMap<String, String>();
		param.put("S_NAME", nameCompany+"" );
		return executionImpl.executeRequest("56", param);
	}

	/**
	 * Unlike createCompany, which calls AuthService.createCompany with Mail, Nom and Activite,
	 * this sends S_-prefixed keys to a numbered request.
	 */
	@Override
	public XMLElement addComp(String mailCompany, String nomCompany, String activiteCompany, String idUserCreator){

		Map<String, String> param = new HashMap<String, String>();
		param.put("S_NAME", nomCompany );
		param.put("S_TYPE_CODE", activiteCompany );
		param.put("S_CREATOR", idUserCreator );
		return executionImpl.executeRequest("41", param);
	}

	@Override
	public XMLElement delRelUser(String idAdm, String idUser){

		Map<String, String> param = new HashMap<String, String>();
		param.put("NUMADM", idAdm+"" );
		param.put("S_USERID", idUser+""  );
		return executionImpl.executeRequest("60", param);
	}

	/**
	 * An int cannot be null, so the text is always digits, for example 7 becomes "7".
	 */
	@Override
	public XMLElement loadCompanyInfo(int idCompany) {

		Map<String, String> param = new HashMap<String, String>();
		param.put("S_COMPANY_ID", idCompany+"" );
		return executionImpl.executeRequest("48", param);
	}

	@Override
	public XMLElement loadContact(int idUser) {

		Map<String, String> param = new HashMap<String, String>();
		param.put("S_ADMIN_ID", idUser+"" );
		return executionImpl.executeRequest("47", param);
	}

	/**
	 * executeRequestWithoutTag takes no container or row tag and returns a NodeList, unlike the
	 * XMLElement returned by the two-argument executeRequest.
	 */
	@Override
	public NodeList updatePasswordUser(String idUser, String newPassword){

		Map<String, String> param = new HashMap<String, String>();
		param.put("S_USER_NUM_ID", idUser+"");
		// A null new password is sent as the text "null", the same as a null user id.
		param.put("S_USER_PASSWORD", newPassword+"");
		return executionImpl.executeRequestWithoutTag("31", param);
	}

	@Override
	public XMLElement getContactsCompany(String idCompany){

		Map<String, String> param = new HashMap<String, String>();
		param.put("S_COMPANY_ID", idCompany+"" );
		return executionImpl.executeRequest("25", param);
	}

	@Override
	public XMLElement updateUser(String idUser, String civilityUser, String nameUser, String firstnameUser, String mailUser, String adressUser,
			String cpUser, String cityUser, String countryUser, String phoneUser, String celularUser, String faxUser){

		// All twelve values are put in as given, nulls included; nothing is defaulted here.
		Map<String, String> param = new HashMap<String, String>();
		param.put("S_USER_NUM_ID", idUser);
		param.put("S_USER_CIVILITY", civilityUser);
		param.put("S_USER_NAME", nameUser);
		param.put("S_USER_FIRSTNAME", firstnameUser);
		param.put("S_USER_MAIL", mailUser);
		param.put("S_USER_ADDRESS", adressUser);
		param.put("S_USER_POSTAL_CODE", cpUser);
		param.put("S_USER_CITY", cityUser);
		param.put("S_USER_COUNTRY", countryUser);
		param.put("S_USER_PHONE", phoneUser);
		param.put("S_USER_CELULAR", celularUser);
		param.put("S_USER_FAX", faxUser);
		// Any exception from the request is caught and turned into null, so a null return means
		// failure; getClientLogo is the only other method here that catches.
		try {
			return executionImpl.executeRequest("30", param);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public XMLElement loadModulesThemesFonct() {
		// Passes null instead of a map because this request takes no parameters, whereas
		// getAllActivity and others pass an empty map.
		return executionImpl.executeRequest("584", null);
	}
	@Override
	public XMLElement loadModulesThemesFonctModules() {
		return executionImpl.executeRequest("503", null);
	}
	/**
	 * isFunctionalityKeyValid sends the same S_FUNCTIONALITY_CODE key to AUTHBDC.10 and returns
	 * ROW nodes rather than an XMLElement.
	 */
	@Override
	@Deprecated
	public XMLElement testerCodeFonct(String cleF) {
		Map<String, String> param = new HashMap<String, String>();
			param.put("S_FUNCTIONALITY_CODE", cleF);
		return executionImpl.executeRequest("505", param);
	}
	/**
	 * The int position is turned into text, for example 3 becomes "3"; setAppFunctionality covers
	 * the same fields with lowercase keys and null-to-empty defaults.
	 */
	@Override
	@Deprecated
	public XMLElement updateFonc(String functionalityCode,
			String functionalityName, String functionalityLink,
			String functionalityPic, int functionalityPos){
		Map<String, String> param = new HashMap<String, String>();
		param.put("S_FUNCTIONALITY_CODE",functionalityCode);
		param.put("S_FUNCTIONALITY_NAME",functionalityName);
		param.put("S_FUNCTIONALITY_LINK",functionalityLink);
		param.put("S_FUNCTIONALITY_PIC",functionalityPic);
		param.put("S_FUNCTIONALITY_POS",functionalityPos+"");
		return executionImpl.executeRequest("504", param);
	}
	/**
	 * Here the position already arrives as a String and is sent unchanged, unlike updateFonc,
	 * which takes an int.
	 */
	@Override
	@Deprecated
	public XMLElement insererNouvFonc(String functionalityCode,
			String functionalityName, String functionalityLink, String functionalityPic,
			String functionalityPos, String moduleCode, String topicCode)
			{
		Map<String, String> param = new HashMap<String, String>();
		param.put("S_FUNCTIONALITY_CODE",functionalityCode);
		param.put("S_FUNCTIONALITY_NAME",functionalityName);
		param.put("S_FUNCTIONALITY_LINK",functionalityLink);
		param.put("S_FUNCTIONALITY_PIC",functionalityPic);
		param.put("S_FUNCTIONALITY_POS",functionalityPos);
		param.put("S_MODULE_CODE",moduleCode);
		param.put("S_TOPIC_CODE",topicCode);
		return executionImpl.executeRequest("506", param);
	}
	/**
	 * The whole selection travels as one S_TAB_DEL string; its separator format is shared between
	 * caller and request, not built here.
	 */
	@Override
	public XMLElement deleteGroupAct(String TabAct)
			{
		Map<String, String> param = new HashMap<String, String>();
		param.put("S_TAB_DEL",TabAct);
		return executionImpl.executeRequest("575", param);
	}
	@Override
	public XMLElement deleteGroupFam(String TabFam)
			{
		Map<String, String> param = new HashMap<String, String>();
		param.put("S_TAB_DEL",TabFam);
		return executionImpl.executeRequest("574", param);
	}
	/**
	 * deleteGroupFonc, deleteGroupModule and deleteGroupTopic share the S_TAB_DEL key and differ
	 * only in the request id.
	 */
	@Override
	public XMLElement deleteGroupFonc(String TCode) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("S_TAB_DEL",TCode);
		return executionImpl.executeRequest("565", param);
	}
	@Override
	public XMLElement deleteGroupModule(String TCode){
		Map<String, String> param = new HashMap<String, String>();
		param.put("S_TAB_DEL",TCode);
		return executionImpl.executeRequest("563", param);
	}
	/**
	 * The same S_TAB_DEL key as the other group deletes, but the result comes back as an untagged
	 * NodeList.
	 */
	@Override
	public NodeList deleteGroupSociete(String TabSoc){
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_TAB_DEL",TabSoc);
		return executionImpl.executeRequestWithoutTag("573", param);
	}
	@Override
	public XMLElement deleteGroupTopic(String TCode){
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_TAB_DEL",TCode);
		return executionImpl.executeRequest("564", param);
	}
	/**
	 * The four-argument executeRequest returns the ROW nodes found under a MESSAGE container;
	 * insertProfil, updateProfil and the rights updates read their results the same way.
	 */
	@Override
	public NodeList deleteSomeProfils(String listeProfils){
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_PROFILES_CODES",listeProfils);
		return executionImpl.executeRequest("585", param, "MESSAGE", "ROW");
	}
	@Override
	public NodeList deleteUserFromList(String listeUsers){
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_USERS_IDS",listeUsers);
		return executionImpl.executeRequestWithoutTag("583",param);
	}
	/**
	 * Argument order matters: the first value is the target functionality code and the second is
	 * the source code.
	 */
	@Override
	public XMLElement dupliquerDroits(String Cible,String Source){
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_CIBLE_FCT_CODE",Cible);
		param.put("S_SOURCE_FCT_CODE",Source);
		return executionImpl.executeRequest("524",param);
	}
	/**
	 * Paging values are turned into text, for example MaxRes 20, Page 3, Type 1 become "20", "3"
	 * and "1", and a null search word is sent as "null".
	 */
	@Override
	public XMLElement fillUsers(int MaxRes, int Page, int Type,String rech){
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_RES_MAX",MaxRes+"");
		param.put("S_PAGE_NO",Page+"");
		param.put("S_SORT_TYPE",Type+"");
		param.put("S_SEARCH_WORD",rech+"");
		return executionImpl.executeRequest("535",param);
	}
	@Override
	public XMLElement getAllActivity(){
		HashMap<String,String> param = new HashMap<String,String>();
		return executionImpl.executeRequest("551", param);
	 }
	@Override
	public XMLElement getAllFamilly(){
		HashMap<String,String> param = new HashMap<String,String>();
		return executionImpl.executeRequest("550", param);
	}
	/**
	 * Uses the same S_SEARCH_WORD key as fillUsers, but rech goes in raw here, so a null search
	 * word stays null instead of becoming "null".
	 */
	@Override
	public XMLElement getCountUsers(String rech){
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_SEARCH_WORD",rech);
		return executionImpl.executeRequest("536", param);
	}

	@Override
	public XMLElement getLog(int Max, int page, int type){
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_RES_MAX",""+Max);
		param.put("S_PAGE_NO",""+page);
		// Gives the same text as the two lines above it, for example 5 becomes "5".
		param.put("S_SORT_TYPE",(new Integer(type)).toString());
		return executionImpl.executeRequest("545", param);
	}
	/**
	 * The login value is sent under the MAIL key; getPasswd sends its login under LOGIN to a
	 * different request.
	 */
	@Override
	public XMLElement getPass(String login){
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("MAIL",login);
		return executionImpl.executeRequest("35", param);
	}
	/**
	 * Takes no parameters and passes an empty map; the two profile lists below are built the same
	 * way.
	 */
	@Override
	public NodeList getProfils(){
		HashMap<String,String> param = new HashMap<String,String>();
		return executionImpl.executeRequestWithoutTag("526", param);
	}
	@Override
	public NodeList getProfils_vides(){
		HashMap<String,String> param = new HashMap<String,String>();
		return executionImpl.executeRequestWithoutTag("527", param);
	}
	@Override
	public NodeList getProfilsForFunc(){
		HashMap<String,String> param = new HashMap<String,String>();
		return executionImpl.executeRequestWithoutTag("533", param);
	}
	/**
	 * The returned XMLElement is the counterpart of what updateUserProfils writes for the same
	 * user.
	 */
	@Override
	public XMLElement getUserProfils(String userNumId){

		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_USER_NUM_ID",userNumId);
		return executionImpl.executeRequest("576",param);
	}
	/**
	 * The position arrives as a String here, while updateModule takes an int and converts it.
	 */
	@Override
	@Deprecated
	public XMLElement insererNouvModule(String CodeM,String NameM,String DescM,String PosM,String LinkM,String img){
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_MODULE_CODE",CodeM);
		param.put("S_MODULE_NAME",NameM);
		param.put("S_MODULE_DESC",DescM);
		param.put("S_MODULE_POS",PosM);
		param.put("S_MODULE_LINK",LinkM);
		param.put("S_MODULE_PIC",img);
		return executionImpl.executeRequest("511", param);
	}
	@Override
	@Deprecated
	public XMLElement insererNouvTheme(String CodeT,String NameT,String DescT,String PosT){
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_TOPIC_CODE",CodeT);
		param.put("S_TOPIC_NAME",NameT);
		param.put("S_TOPIC_DESC",DescT);
		param.put("S_TOPIC_POS",PosT);
		return executionImpl.executeRequest("509", param);
	}
	/**
	 * insertActivite and updateActivite send the same four keys and differ only in the request id.
	 */
	@Override
	public XMLElement insertActivite(String CodeAct,String Name,String Desc,String Famill){
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_ACTIVITY_CODE",CodeAct);
		param.put("S_ACTIVITY_NAME",Name);
		param.put("S_ACTIVITY_DESC",Desc);
		param.put("S_FAMILY_CODE",Famill);
		return executionImpl.executeRequest("557", param);
	}
	/**
	 * Ten of the twelve fields are optional and defaulted below; the user id and company name are
	 * required by the call as it stands.
	 */
	@Override
	@Deprecated
	public NodeList insertCompany(String S_ACT_CODE,String S_USER_ID,
		String S_COMP_NAME,String S_COMP_DESC,String S_COMP_ADR,
		String S_COMP_MAIL,String S_COMP_PC,String S_COMP_CITY,
		String S_COMP_COUNTRY,String S_COMP_PHONE,String S_COMP_FAX,String S_COMP_WEBSITE)
		{
		HashMap<String,String> param = new HashMap<String,String>();
		// Each optional field that is null becomes an empty String, so the request receives ""
		// rather than null; S_USER_ID and S_COMP_NAME are passed through unchanged, null included.
		if (S_ACT_CODE==null)S_ACT_CODE=new String();
		if (S_COMP_DESC==null)S_COMP_DESC=new String();
		if (S_COMP_ADR==null)S_COMP_ADR=new String();
		if (S_COMP_MAIL==null)S_COMP_MAIL=new String();
		if (S_COMP_PC==null)S_COMP_PC=new String();
		if (S_COMP_CITY==null)S_COMP_CITY=new String();
		if (S_COMP_COUNTRY==null)S_COMP_COUNTRY=new String();
		if (S_COMP_PHONE==null)S_COMP_PHONE=new String();
		if (S_COMP_FAX==null)S_COMP_FAX=new String();
		if (S_COMP_WEBSITE==null)S_COMP_WEBSITE=new String();

		param.put("S_ACT_CODE",S_ACT_CODE);
		param.put("S_USER_ID",S_USER_ID);
		param.put("S_COMP_NAME",S_COMP_NAME);
		param.put("S_COMP_DESC",S_COMP_DESC);
		param.put("S_COMP_ADR",S_COMP_ADR);
		param.put("S_COMP_MAIL",S_COMP_MAIL);
		param.put("S_COMP_PC",S_COMP_PC);
		param.put("S_COMP_CITY",S_COMP_CITY);
		param.put("S_COMP_COUNTRY",S_COMP_COUNTRY);
		param.put("S_COMP_PHONE",S_COMP_PHONE);
		param.put("S_COMP_FAX",S_COMP_FAX);
		param.put("S_COMP_WEBSITE",S_COMP_WEBSITE);
		return executionImpl.executeRequestWithoutTag("581", param);
	}
	@Override
	public XMLElement insertFamille(String CodeFam,String Name,String Desc){
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_FAMILY_CODE",CodeFam);
		param.put("S_FAMILY_NAME",Name);
		param.put("S_FAMILY_DESC",Desc);
		return executionImpl.executeRequest("561", param);
	}
	/**
	 * insertProfil and updateProfil send the same three keys and both read their result rows under
	 * MESSAGE.
	 */
	@Override
	public NodeList insertProfil(String CodeP,String DescP,String LibP){
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_PROFILE_CODE",CodeP);
		param.put("S_PROFILE_DESC",DescP);
		param.put("S_PROFILE_LIB",LibP);
		return executionImpl.executeRequest("530", param, "MESSAGE", "ROW");
	}
	/**
	 * All eighteen values are put into the map as given, with no null defaults, unlike
	 * insertNewUser.
	 */
	@Override
	@Deprecated
	public NodeList insertUser(String Login, String Name, String First, String Mail, String Profil, String Company, String IDCreate, String Phone, String Cel, String City, String Civil, String Country, String Fax, String Address, String PostCode, String UserBoK, String UserBoS, String FirstConnec) {
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_LOGIN",Login);
		param.put("S_NAME",Name);
		param.put("S_FIRST",First);
		param.put("S_MAIL",Mail);
		param.put("S_PROFIL",Profil);
		param.put("S_COMPANY",Company);
		param.put("S_IDCREATE",IDCreate);
		param.put("S_PHONE",Phone);
		param.put("S_CEL",Cel);
		param.put("S_CITY",City);
		param.put("S_CIVIL",Civil);
		param.put("S_COUNTRY",Country);
		param.put("S_FAX",Fax);
		param.put("S_ADDRESS",Address);
		param.put("S_POSTCODE",PostCode);
		param.put("S_USERBOK",UserBoK);
		param.put("S_USERBOS",UserBoS);
		param.put("S_FIRSTCONNECT",FirstConnec);
		return executionImpl.executeRequestWithoutTag("582", param);
	}
	/**
	 * The codes and positions travel as two parallel strings; pairing each code with its position
	 * is up to the caller and the request.
	 */
	@Override
	public XMLElement reorganiserFonc(String FCode,String FPos){
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_TAB_FONC",FCode);
		param.put("S_TAB_POS",FPos);
		return executionImpl.executeRequest("566", param);
	}
	@Override
	public XMLElement reorganiserMod(String MCode,String MPos){
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_TAB_MOD",MCode);
		param.put("S_TAB_POS",MPos);
		return executionImpl.executeRequest("567", param);
	}
	@Override
	public XMLElement reorganiserThe(String TCode,String TPos){
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_TAB_THE",TCode);
		param.put("S_TAB_POS",TPos);
		return executionImpl.executeRequest("568", param);
	}
	/**
	 * Returns untagged nodes; testerCodeFamille does the same for family codes.
	 */
	@Override
	public NodeList testerCodeActivite(String CodeElt)
	{
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_ACTIVITY_CODE",CodeElt);
		return executionImpl.executeRequestWithoutTag("555", param);
	}
	@Override
	public NodeList testerCodeFamille(String CodeElt)
	{
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_FAMILY_CODE",CodeElt);
		return executionImpl.executeRequestWithoutTag("562", param);
	}
	@Override
	@Deprecated
	public XMLElement testerCodeModule(String CodeModule){
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_MODULE_CODE",CodeModule);
		return executionImpl.executeRequest("512", param);
	}
	@Override
	@Deprecated
	public XMLElement testerCodeTheme(String CodeElt)
	{
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_TOPIC_CODE",CodeElt);
		return executionImpl.executeRequest("507", param);
	}
	/**
	 * Checks credentials through AuthService.testerLogin without a software code or client
	 * address, unlike login.
	 */
	@Override
	public XMLElement testerLogin(String login,String mdp){
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("LOGIN", login);
		param.put("PASSWORD",mdp);
		return executionImpl.executeServiceWithoutTag("AuthService.testerLogin", param, "xml");
	}
	@Override
	public XMLElement updateActivite(String CodeAct,String Name,String Desc,String Famill){
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_ACTIVITY_CODE",CodeAct);
		param.put("S_ACTIVITY_NAME",Name);
		param.put("S_ACTIVITY_DESC",Desc);
		param.put("S_FAMILY_CODE",Famill);
		return executionImpl.executeRequest("558", param);
	}
	/**
	 * Every value, null included, goes into the map as given; unlike insertCompany, nothing is
	 * replaced with an empty String.
	 */
	@Override
	public NodeList updateCompany(String S_COMP_ID,String S_COMP_ACTIV,String S_ACT_CODE,String S_COMP_NAME,String S_COMP_DESC,String S_COMP_ADR,String S_COMP_MAIL,
				     String S_COMP_PC,String S_COMP_CITY,String S_COMP_COUNTRY,String S_COMP_PHONE,String S_COMP_FAX,String S_COMP_WEBSITE)
	{
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_COMP_ID",S_COMP_ID);
		param.put("S_COMP_ACTIV",S_COMP_ACTIV);
		param.put("S_ACT_CODE",S_ACT_CODE);
		param.put("S_COMP_NAME",S_COMP_NAME);
		param.put("S_COMP_DESC",S_COMP_DESC);
		param.put("S_COMP_ADR",S_COMP_ADR);
		param.put("S_COMP_MAIL",S_COMP_MAIL);
		param.put("S_COMP_PC",S_COMP_PC);
		param.put("S_COMP_CITY",S_COMP_CITY);
		param.put("S_COMP_COUNTRY",S_COMP_COUNTRY);
		param.put("S_COMP_PHONE",S_COMP_PHONE);
		param.put("S_COMP_FAX",S_COMP_FAX);
		param.put("S_COMP_WEBSITE",S_COMP_WEBSITE);
		return executionImpl.executeRequestWithoutTag("554", param);
	}
	@Override
	public XMLElement updateFamille(String CodeFam, String Name,String Desc)
			{
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_FAMILY_CODE",CodeFam);
		param.put("S_FAMILY_NAME",Name);
		param.put("S_FAMILY_DESC",Desc);
		return executionImpl.executeRequest("560", param);
	 }
	@Override
	@Deprecated
	public XMLElement updateModule(String Code, String Nom,String Desc, int Position, String Link, String img){
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_MODULE_CODE",Code);
		param.put("S_MODULE_NAME",Nom);
		param.put("S_MODULE_DESC",Desc);
		param.put("S_MODULE_POS",Position+"");
		param.put("S_MODULE_LINK",Link);
		param.put("S_MODULE_PIC",img);
		return executionImpl.executeRequest("510", param);
	}
	@Override
	public NodeList updateProfil(String CodeP,String DescP,String LibP){
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_PROFILE_CODE",CodeP);
		param.put("S_PROFILE_DESC",DescP);
		param.put("S_PROFILE_LIB",LibP);
		return executionImpl.executeRequest("529", param, "MESSAGE", "ROW");
	}
	/**
	 * Sets the rights list of one profile; updateFuncProfilsFromListe does the reverse, setting
	 * the profile list of one functionality.
	 */
	@Override
	public NodeList updateProfilRightsFromListe(String ProCode, String Rights){
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_PROFILE_CODE",ProCode);
		param.put("S_FUNC_RIGHTS",Rights);
		return executionImpl.executeRequest("586", param, "MESSAGE", "ROW");
	}
	@Override
	public NodeList updateFuncProfilsFromListe(String FuncCode, String ProListe){
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_FUNC_CODE",FuncCode);
		param.put("S_PROF_RIGHTS",ProListe);
		return executionImpl.executeRequest("587", param, "MESSAGE", "ROW");
	}

	@Override
	@Deprecated
	public XMLElement updateTheme(String Code, String Nom,String Desc, int Position){
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_TOPIC_CODE",Code);
		param.put("S_TOPIC_NAME",Nom);
		param.put("S_TOPIC_DESC",Desc);
		param.put("S_TOPIC_POS",Position+"");
		return executionImpl.executeRequest("508", param);
	}

	/**
	 * Every null argument is replaced before sending, so the service never receives a null value.
	 */
	@Override
	public NodeList updateUserInfos(String userId,String userLogin,String userPass,String userName,String userFirstName,String userMail,
	String userCompany,String userIDCreate,String userPhone,String userCellphone,String userCity,String userCivility,String userCountry,
	String userFax,String userAddress,String userPostCode,String userBoK, String userBos, String userFirstConnection, String userAuthentication){
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userId", (userId != null) ? userId : "");
		param.put("userLogin", (userLogin != null) ? userLogin : "");
		param.put("userPass", (userPass != null) ? userPass : "");
		param.put("userName", (userName != null) ? userName : "");
		param.put("userFirstName", (userFirstName != null) ? userFirstName : "");
		param.put("userMail", (userMail != null) ? userMail : "");
		param.put("userCompany", (userCompany != null) ? userCompany : "");
		param.put("userIDCreate", (userIDCreate != null) ? userIDCreate : "");
		param.put("userPhone", (userPhone != null) ? userPhone : "");
		param.put("userCellphone", (userCellphone != null) ? userCellphone : "");
		param.put("userCity", (userCity != null) ? userCity : "");
		param.put("userCivility", (userCivility != null) ? userCivility : "");
		param.put("userCountry", (userCountry != null) ? userCountry : "");
		param.put("userFax", (userFax != null) ? userFax : "");
		param.put("userAddress", (userAddress != null) ? userAddress : "");
		param.put("userPostCode", (userPostCode != null) ? userPostCode : "");
		// userBoK, userBos and userFirstConnection default to "1" instead of "", for example a
		// null userBoK is sent as "1" while a null userFax is sent as "".
		param.put("userBoK", (userBoK != null) ? userBoK : "1");
		param.put("userBos", (userBos != null) ? userBos : "1");
		param.put("userFirstConnection", (userFirstConnection != null) ? userFirstConnection : "1");
		param.put("userAuthentication", (userAuthentication != null) ? userAuthentication : "");
		// The three-argument executeService returns a NodeList here, while the two-argument form
		// used by login and getTitle returns a Response.
		return executionImpl.executeService("AuthService.updateUser", param,"xml");
	}

	/**
	 * The value passed as userLogin is sent under N_USER_ID; updateUserContacts below uses the
	 * same key.
	 */
	@Override
	public XMLElement updateUserProfils(String userLogin,String Profil){
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_PROFILS",Profil);
		param.put("N_USER_ID",userLogin);
		return executionImpl.executeRequest("577", param);
	}
	@Override
	public XMLElement updateUserContacts(String userLogin,String Contacts){
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("S_CONTACTS",Contacts);
		param.put("N_USER_ID",userLogin);
		return executionImpl.executeRequest("579", param);
	}

	@Override
	public XMLElement loadAllCompany() {

		HashMap<String, String> param = new HashMap<String, String>();
		return executionImpl.executeRequest("52", param);
	}
	/**
	 * The no-argument getCompany and the overload that takes an activity code call different
	 * requests.
	 */
	@Override
	public XMLElement getCompany() {

		HashMap<String, String> param = new HashMap<String, String>();
		return executionImpl.executeRequest("15", param);
	}
	@Override
	public XMLElement getUsers(String idUserCreateur) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_ADMIN_ID", idUserCreateur);
		return executionImpl.executeRequest("43", param);
	}
	@Override
	public XMLElement getCompany(String codeActivite) {

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_COMPANY_TYPE_CODE", codeActivite);
		return executionImpl.executeRequest("19", param);
	}
	/**
	 * The family code is sent under the S_COMPANY_TYPE_CODE key, the same key getCompany(String)
	 * uses for an activity code.
	 */
	@Override
	public XMLElement getCompanyType(String codeFamily) {

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_COMPANY_TYPE_CODE", codeFamily);
		return executionImpl.executeRequest("17", param);
	}
	/**
	 * getCompanyAdmin, getActivityAdmin and getFamilyAdmin each scope their read with S_ADMIN_ID;
	 * the first two also filter by an activity or family code.
	 */
	@Override
	public XMLElement getCompanyAdmin(String codeActivite, String idUser) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_COMPANY_TYPE_CODE", codeActivite);
		param.put("S_ADMIN_ID", idUser);
		return executionImpl.executeRequest("44", param);
	}
	@Override
	public XMLElement getActivityAdmin(String codeFamily, String idUser) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_COMPANY_FAMILY_CODE", codeFamily);
		param.put("S_ADMIN_ID", idUser);
		return executionImpl.executeRequest("45", param);
	}
	@Override
	public XMLElement getFamilyAdmin(String idUser) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_ADMIN_ID", idUser);
		return executionImpl.executeRequest("46", param);
	}
	@Override
	public XMLElement searchCompanyUser(String name, String idUser) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_NAME", name);
		param.put("S_ADMIN_ID", idUser);
		return executionImpl.executeRequest("42", param);
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see net.torlatix.facade.AuthFacade#createCompany(java.lang.String,
	 *      java.lang.String, java.lang.String, int)
	 */
	@Override
	public XMLElement createCompany(String mail, String name, String activity,
			int creator) {
		// Keys here are mixed-case (Mail, Nom, Activite), unlike the S_ keys of the numbered
		// requests, and the int creator becomes text, for example 12 becomes "12".
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("Mail", mail);
		param.put("Nom", name);
		param.put("Activite", activity);
		param.put("S_CREATOR", "" + creator);
		return executionImpl.executeServiceWithoutTag("AuthService.createCompany", param,"xml");

	}

	@Override
	public XMLElement getCompanyActivity() {

		// A raw HashMap with no entries; this is the unchecked use that the class-level annotation
		// covers.
		return executionImpl.executeRequest(
				"18", new HashMap());
	}

	/**
	 * Same keys as addContact but through AuthService.createContact; the first name is not
	 * replaced when empty, and a null idCompany becomes the text "null".
	 */
	@Override
	public XMLElement createContact(String nom, String prenom, String mail,
			String idCompany, String idUser) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("NAME", nom);
		param.put("FIRSTNAME", prenom);
		param.put("MAIL", mail);
		param.put("COMP_ID", "" + idCompany);
		param.put("USER_NUM_ID_CREATOR", idUser);
		return executionImpl.executeServiceWithoutTag("AuthService.createContact",
				param,"xml");

	}

	@Override
	public XMLElement getContact2(String listId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("S_LIST_ID", listId);
		return executionImpl
				.executeRequest("24", param);
	}

	/**
	 * The six values are put in as given, nulls included, and the menu content returned depends on
	 * them.
	 */
	@Override
	public XMLElement recupMenuDqe(String adminT, String adminBE, String modifBE, String adminAff, String creatChaff, String respLotAff) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("ADMINT", adminT);
		param.put("ADMINBE", adminBE);
		param.put("MODIFBE", modifBE);
		param.put("ADMINAFF", adminAff);
		param.put("CREATCHAFF", creatChaff);
		param.put("RESPLOTAFF", respLotAff);
		return this.executionImpl.executeRequest("53",	param);
	}

    /**
     * Sends the same four parameters and the same "A3D_B" default as login, but asks for User
     * nodes rather than a merged tree.
     */
    @Override
    public NodeList getUserInformations(String login, String password, String software, String userIp) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("LOGIN", login);
        param.put("PASSWORD", password);
        param.put("A3D_SOFTWARE", software == null ? "A3D_B" : software);
        param.put("USER_IP", userIp);
        NodeList returnList = executionImpl.executeService("AuthService.getUserInformations",param,"User");
        // An empty result is turned into null, so callers only need to test for null; a list with
        // one or more nodes is returned as is.
        return returnList.getLength()<=0?null:returnList;
    }

    /**
     * AUTHBDC.1 and the other AUTHBDC read requests below return the ROW nodes found under ROWSET.
     */
    @Override
    public NodeList getButtonsModulesItems(String idItems) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("M_MODULE_CODE", idItems);
        return executionImpl.executeRequest("AUTHBDC.1", parameters, "ROWSET", "ROW");
    }

    @Override
    public NodeList getMenuItems(String idModule, String idItems) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("M_MODULE_CODE", idModule);
        parameters.put("M_FUNCT_CODE", idItems);
        return executionImpl.executeRequest("AUTHBDC.2", parameters, "ROWSET", "ROW");
    }

    @Override
    public NodeList getApplicationMenus(String dataType) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("DATA_TYPE", dataType);
        return executionImpl.executeRequest("AUTHBDC.7", parameters, "ROWSET", "ROW");
    }

    @Override
    public NodeList isFunctionalityKeyValid(String rdKey) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("S_FUNCTIONALITY_CODE", rdKey);
        return executionImpl.executeRequest("AUTHBDC.10", parameters, "ROWSET", "ROW");
    }

    @Override
    public NodeList isModuleKeyValid(String rdKey) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("S_MODULE_CODE", rdKey);
        return executionImpl.executeRequest("AUTHBDC.8", parameters, "ROWSET", "ROW");
    }

    @Override
    public NodeList isThemeKeyValid(String rdKey) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("S_TOPIC_CODE", rdKey);
        return executionImpl.executeRequest("AUTHBDC.9", parameters, "ROWSET", "ROW");
    }

    @Override
    public NodeList setAppFunctionality(String dataType, String mftKey, String mftName, String mftPosition,
            String mftLink, String mftPicture, String mftToken, String moduleKey, String topicKey) {
        // Name, link, picture and position default to "" when null; type, code, token, module and
        // topic are passed unchanged, null included.
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("s_functionality_type", dataType);
        parameters.put("s_functionality_code", mftKey);
        parameters.put("s_functionality_name", (mftName != null) ? mftName : "");
        parameters.put("s_functionality_link", (mftLink != null) ? mftLink : "");
        parameters.put("s_functionality_pic", (mftPicture != null) ? mftPicture : "");
        parameters.put("s_functionality_pos", (mftPosition != null) ? mftPosition : "");
        parameters.put("s_functionality_token", mftToken);
        parameters.put("s_module_code", moduleKey);
        parameters.put("s_topic_code", topicKey);
        return executionImpl.executeRequest("AUTHBDC.13", parameters, "MESSAGE", "ROW");
    }

    @Override
    public NodeList setAppModule(String dataType, String mftKey, String mftName, String mftDescription,
            String mftPosition, String mftLink, String mftPicture, String mftToken) {
        // Follows the same rule as setAppFunctionality: descriptive fields become "" when null,
        // while type, code and token are sent as given.
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("s_module_type", dataType);
        parameters.put("s_module_code", mftKey);
        parameters.put("s_module_name", (mftName != null) ? mftName : "");
        parameters.put("s_module_desc", (mftDescription != null) ? mftDescription : "");
        parameters.put("s_module_pos", (mftPosition != null) ? mftPosition : "");
        parameters.put("s_module_link", (mftLink != null) ? mftLink : "");
        parameters.put("s_module_pic", (mftPicture != null) ? mftPicture : "");
        parameters.put("s_module_token", mftToken);
        return executionImpl.executeRequest("AUTHBDC.11", parameters, "MESSAGE", "ROW");
    }

    @Override
    public NodeList setAppTheme(String dataType, String mftKey, String mftName, String mftDescription,
            String mftPosition, String mftToken, String moduleKey) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("s_topic_type", dataType);
        parameters.put("s_topic_code", mftKey);
        parameters.put("s_topic_name", (mftName != null) ? mftName : "");
        parameters.put("s_topic_desc", (mftDescription != null) ? mftDescription : "");
        parameters.put("s_topic_pos", (mftPosition != null) ? mftPosition : "");
        parameters.put("s_topic_token", mftToken);
        parameters.put("s_module_code", moduleKey);
        return executionImpl.executeRequest("AUTHBDC.12", parameters, "MESSAGE", "ROW");
    }

    /**
     * The ids travel as one string; removeAppThemes and removeAppModules use the same key with
     * different request ids.
     */
    @Override
    public NodeList removeAppFunctionalities(String ids) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("ids", ids);
        return executionImpl.executeRequest("AUTHBDC.16", parameters, "MESSAGE", "ROW");
    }

    @Override
    public NodeList removeAppThemes(String ids) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("ids", ids);
        return executionImpl.executeRequest("AUTHBDC.15", parameters, "MESSAGE", "ROW");
    }

    @Override
    public NodeList removeAppModules(String ids) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("ids", ids);
        return executionImpl.executeRequest("AUTHBDC.14", parameters, "MESSAGE", "ROW");
    }

    @Override
    public NodeList getCompaniesInformations(String listeIds) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("c_id", listeIds);
        return executionImpl.executeRequest("AUTHBDC.3", parameters, "ROWSET", "ROW");
    }

    /**
     * The ids come as one ready-made string; the Collection overload below joins its ids with
     * A3DUtils.collectionToString and calls AUTHBDC.23, and both read user elements under RESULT.
     */
    @Override
    public NodeList getUsersInformations(String listeIds, String compId) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("u_id", listeIds);
        parameters.put("c_id", compId);
        return executionImpl.executeRequest("AUTHBDC.4", parameters, "RESULT", "user");
    }

    @Override
    public NodeList getUsersInformations(Collection<String> listeIds, String compId) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("u_id", A3DUtils.collectionToString(listeIds));
        parameters.put("c_id", compId);
        return executionImpl.executeRequest("AUTHBDC.23", parameters, "RESULT", "user");
    }

    @Override
    public NodeList insertNewCompany(String compActivityCode, String companyUserCreator, String companyName,
            String companyDescription, String companyAdress, String companyMail, String companyPostalCode,
            String companyCity, String companyCountry, String companyPhone, String companyFax, String companyWebsite) {
        // Every null argument is replaced by "", so the request never receives a null value.
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("compActivityCode", (compActivityCode != null) ? compActivityCode : "");
        parameters.put("companyUserCreator", (companyUserCreator != null) ? companyUserCreator
                : "");
        parameters.put("companyName", (companyName != null) ? companyName : "");
        parameters.put("companyDescription", (companyDescription != null) ? companyDescription
                : "");
        parameters.put("companyAdress", (companyAdress != null) ? companyAdress : "");
        parameters.put("companyMail", (companyMail != null) ? companyMail : "");
        parameters.put("companyPostalCode", (companyPostalCode != null) ? companyPostalCode : "");
        parameters.put("companyCity", (companyCity != null) ? companyCity : "");
        parameters.put("companyCountry", (companyCountry != null) ? companyCountry : "");
        parameters.put("companyPhone", (companyPhone != null) ? companyPhone : "");
        parameters.put("companyFax", (companyFax != null) ? companyFax : "");
        parameters.put("companyWebsite", (companyWebsite != null) ? companyWebsite : "");
        return executionImpl.executeRequest("AUTHBDC.5", parameters, "ROWSET", "ROW");
    }

    @Override
    public NodeList insertNewUser(String userLogin, String userPass, String userName, String userFirstName,
            String userMail, String userCompany, String userIDCreate, String userPhone, String userCellphone,
            String userCity, String userCivility, String userCountry, String userFax, String userAddress,
            String userPostCode, String userBoK, String userFirstConnection, String userAuthentication) {
        // Defaults match updateUserInfos: nulls become "" except userBoK and userFirstConnection,
        // which become "1"; no user id or userBos is sent on insert.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userLogin", (userLogin != null) ? userLogin : "");
        param.put("userPass", (userPass != null) ? userPass : "");
        param.put("userName", (userName != null) ? userName : "");
        param.put("userFirstName", (userFirstName != null) ? userFirstName : "");
        param.put("userMail", (userMail != null) ? userMail : "");
        param.put("userCompany", (userCompany != null) ? userCompany : "");
        param.put("userIDCreate", (userIDCreate != null) ? userIDCreate : "");
        param.put("userPhone", (userPhone != null) ? userPhone : "");
        param.put("userCellphone", (userCellphone != null) ? userCellphone : "");
        param.put("userCity", (userCity != null) ? userCity : "");
        param.put("userCivility", (userCivility != null) ? userCivility : "");
        param.put("userCountry", (userCountry != null) ? userCountry : "");
        param.put("userFax", (userFax != null) ? userFax : "");
        param.put("userAddress", (userAddress != null) ? userAddress : "");
        param.put("userPostCode", (userPostCode != null) ? userPostCode : "");
        param.put("userBoK", (userBoK != null) ? userBoK : "1");
        param.put("userFirstConnection", (userFirstConnection != null) ? userFirstConnection : "1");
        param.put("userAuthentication", (userAuthentication != null) ? userAuthentication : "");
        return executionImpl.executeService("AuthService.insertNewUser", param, "xml");
    }

    /**
     * The state value is sent as given; toggleUserActivation uses the same S_STATE key for a
     * single user.
     */
    @Override
    public NodeList toggleGroupActivation(String groupNumId, String state) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("S_COMP_ID", groupNumId);
        param.put("S_STATE", state);
        return executionImpl.executeRequestWithoutTag("AUTHBDC.17", param);
    }

    @Override
    public NodeList isGroupDeletionAllowed(String cmpId, String listeUsers) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("S_COMP_ID", cmpId);
        param.put("S_USERS_ID", listeUsers);
        return executionImpl.executeRequestWithoutTag("AUTHBDC.18", param);
    }

    @Override
    public XMLElement getAllCompaniesAndUsers() {
        return null;
    }

    @Override
    public XMLElement getLogin(String login) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("LOGIN", login);
        return executionImpl.executeRequest("63", param);
    }

    @Override
    public NodeList testUpdateUserLogin(String login, String userId) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("USER_LOGIN", login);
        param.put("USER_NUM_ID", userId);
        return executionImpl.executeRequestWithoutTag("AUTHBDC.19", param);
    }

    /**
     * Returns the DOM Document that owns the first A3D_PROFILE node rather than the node list, so
     * the caller gets the whole parsed result.
     */
    @Override
    public Document getBdcProfiles(String sProfileNumId) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("S_PROFILE_NUM_ID", sProfileNumId);
        NodeList res = executionImpl.executeRequest("AUTHBDC.203", param, "PROFILES", "A3D_PROFILE");
        // Yields null when the list is null or has no first item, because NodeList.item returns
        // null for an index out of range.
        return res != null && res.item(0) != null?res.item(0).getOwnerDocument():null;
    }

    @Override
    public NodeList insertBdcProfile(String sProfileName, String sProfileDescription, String sProfileCreator,
            String sProfileLastAdm) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("S_PROFILE_NAME", sProfileName);
        param.put("S_PROFILE_DESCRIPTION", sProfileDescription);
        param.put("S_PROFILE_CREATOR", sProfileCreator);
        param.put("S_PROFILE_LAST_ADM", sProfileLastAdm);
        return executionImpl.executeRequestWithoutTag("AUTHBDC.200", param);
    }

    @Override
    public NodeList removeBdcProfiles(String sProfileNumId) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("S_PROFILE_NUM_ID", sProfileNumId);
        return executionImpl.executeRequestWithoutTag("AUTHBDC.202", param);
    }

    @Override
    public NodeList updateBdcProfile(String sProfileNumId, String sProfileName, String sProfileDescription,
            String sProfileLastAdm) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("S_PROFILE_NUM_ID", sProfileNumId);
        param.put("S_PROFILE_NAME", sProfileName);
        param.put("S_PROFILE_DESCRIPTION", sProfileDescription);
        param.put("S_PROFILE_LAST_ADM", sProfileLastAdm);
        return executionImpl.executeRequestWithoutTag("AUTHBDC.201", param);

    }

    @Override
    public XMLElement getPasswd(String login) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("LOGIN", login);
        return executionImpl.executeRequest("64", param);
    }

    @Override
    public NodeList isValidAccount(String userLogin) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("LOGIN", userLogin);
        return executionImpl.executeRequestWithoutTag("6", parameters);
    }

    /**
     * SOFT_CODE is always "A3D_B" here, whatever software the user logged in with through login.
     */
    @Override
    public NodeList addLog(String userLogin, String logCode, String logDesc, String logReturnCode, String logUserIp) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("LOGIN", userLogin);
        parameters.put("SOFT_CODE", "A3D_B");
        parameters.put("LOG_CODE", logCode);
        parameters.put("LOG_DESC", logDesc);
        parameters.put("LOG_RETURN_CODE", logReturnCode);
        parameters.put("LOG_USER_IP", logUserIp);
        return executionImpl.executeRequestWithoutTag("7", parameters);
    }

    @Override
    public NodeList getUserAuthentication(String login) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("LOGIN", login);
        return executionImpl.executeRequestWithoutTag("11", parameters);
    }

    @Override
    public NodeList getUserAuthentification_AUTHDBC103(String login, String pwd) {
        // A Hashtable rejects null keys and values, so a null login throws NullPointerException at
        // put instead of being sent.
        Hashtable<String, String> parameters = new Hashtable<String, String>();
        parameters.put("U_LOGIN", login);
        return executionImpl.executeRequestWithoutTag("AUTHBDC.103", parameters);
    }

    @Override
    public Node getUserId(String login) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("USER_LOGIN", login);
        // Only the first returned node is used; on an empty list item(0) returns null, which
        // becomes the result.
        return executionImpl.executeRequestWithoutTag("AUTHBDC.204", param).item(0);
    }


    /**
     * Downloads the logo data into destinationPath through the transfer-file facade and returns
     * its ROW nodes; any failure along the way is logged and returns null.
     */
    @Override
    public NodeList getClientLogo(String destinationPath) {
        try {
            File temp = new File(destinationPath);
            // The target directory, with any missing parents, is created before the download so
            // the file has somewhere to land.
            if (!temp.exists()) {
                temp.mkdirs();
            }
            // An empty observer list is passed, so no progress listener is notified during the
            // download.
            List<Observer> lstObs = new ArrayList<Observer>();
            Response response = null;
            // transfert du fichier
            Request reqAuth = new Request("", "AuthService.getClientLogo");
            // The destination path is sent with the request under DOC_DEST_PATH as well as being
            // prepared locally above.
            reqAuth.addElement(new RElement("DOC_DEST_PATH", destinationPath));
            response = Factory.getFacadeFactory().getTransferFileFacade()
                    .downloadRawFile(reqAuth, lstObs);
            // A null response means nothing was downloaded, so null is returned before any element
            // is read.
            if(response == null) {
                return null;
            }
            RElement xmlRElt = response.getElement("xml");
          // The document under the "xml" element is converted into the ROW nodes found under
          // ROWSET; without that element the result is null.
          return xmlRElt != null ? A3DXMLUtils.convertNodeToNodeList(response
                    .getElement("xml")
                    .getDocumentValue(), "ROWSET", "ROW"):null;

        } catch (Exception e) {
            // The exception is both logged and printed, and control falls through to the final
            // null return.
            logger.error(e);
            e.printStackTrace();
        }

        return null;
    }


	/**
	 * Reads the title element from AuthService.getTitle and returns null when it is absent or
	 * empty.
	 */
	@Override
	public String getTitle() {
		Map<String, Object> param = new HashMap<String, Object>();
		Response rep = executionImpl.executeService("AuthService.getTitle", param);
		if (rep.getElement("title")!=null) {
		    String result = rep.getElement("title").getStringValue();
			// An empty title is turned into null, so "" and a missing element look the same to the
			// caller, while a non-empty title is returned as is.
			if (result != null && result.equals("")) {
				return null;
			}
			return result;
		}
		return null;
	}


    /**
     * The select, from and where text go to the request as three separate parameters, exactly as
     * the caller supplies them.
     */
    @Override
    public NodeList getTableLines(String sqlSelect, String sqlFrom, String sqlWhere) {
        Map<String,String> parameters = new HashMap<String, String>();
        parameters.put("SQL_SELECT", sqlSelect);
        parameters.put("SQL_FROM", sqlFrom);
        parameters.put("SQL_WHERE", sqlWhere);
        return executionImpl.executeRequestWithoutTag("AUTHBDC.205", parameters);

    }

    /**
     * Both dates are sent as strings; their format is fixed by the caller and the request, not
     * checked here.
     */
    @Override
    public NodeList getConnexionList(String beginDate, String endDate) {
        Map<String,String> param = new HashMap<String, String>();
        param.put("BEGIN_DATE", beginDate);
        param.put("END_DATE", endDate);
        return executionImpl.executeRequestWithoutTag("AUTHBDC.206", param);
    }

    /**
     * Returns true only when the content is exactly "1"; "0", " 1" or any other text gives false.
     */
    @Override
    public boolean checkSuperAdminPassword(String encryptedPassword) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("ENCRYPTED_PASSWORD", encryptedPassword);
        XMLElement res = executionImpl.executeRequest("AUTHBDC.207", parameters);
        return res.getContent().equals("1");
    }

    @Override
    public NodeList getAllCompaniesInformations() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        return executionImpl.executeRequest("AUTHBDC.20", parameters, "ROWSET", "ROW");
    }

    @Override
    public NodeList getAllUsersInformations() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        return executionImpl.executeRequest("AUTHBDC.21", parameters, "RESULT", "user");
    }

    @Override
    public NodeList toggleUserActivation(String userLogin, String state) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("S_LOGIN_ID", userLogin);
        parameters.put("S_STATE", state);
        return executionImpl.executeRequestWithoutTag("AUTHBDC.22", parameters);
    }


    /**
     * The flag becomes "1" or "0", for example exactSearch true sends EXACT_SEARCH "1".
     */
    @Override
    public NodeList getUserIdFromLogin(String search, boolean exactSearch) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("SEARCH", search);
        parameters.put("EXACT_SEARCH", exactSearch?"1":"0");
        return executionImpl.executeRequestWithoutTag("AUTHBDC.208", parameters);
    }


    /**
     * The request takes no parameters, so an empty map is sent and its untagged result returned.
     */
    @Override
    public NodeList launchJobAnalyzeSchema() {
        Map<String,String> param = new HashMap<String, String>();
        return executionImpl.executeRequestWithoutTag("AUTHBDC.209", param);
    }
}
