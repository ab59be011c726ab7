package net.torlatix.facade;

import java.util.Collection;
import java.util.Observer;

import org.w3c.dom.NodeList;

/**
 * Results come back as DOM NodeLists; callers read the XML layout directly.
 */
public interface RightsManagementFacade
{


	/**
	 * The observer is handed in to be called once the knowledge load finishes, so the call may
	 * return before the data is complete.
	 */
	public abstract org.w3c.dom.NodeList getUserCompressedKnowledge(boolean loginStep, String xml, String destinationPath, Observer thObserver);

	public abstract org.w3c.dom.NodeList getUserCompressKnowledgeForFullWeb(String xml, String destinationPath, Observer thObserver);

	public abstract org.w3c.dom.NodeList getEltCtxFromDataIdsWithAssociatedElts(String dataIds);

	public abstract org.w3c.dom.NodeList getRealObjIdFromActions(String dataIds);

	public abstract org.w3c.dom.NodeList getRealObjIdFromActionsGroup(String groupeTable);

	public abstract org.w3c.dom.NodeList getAllowedObjectsIds(String xml);

	/**
	 * Two overloads: one by context element id, one by that id and a table filter; the element count
	 * is an Integer, so it can be null.
	 */
	public abstract org.w3c.dom.NodeList actionsDuContexteCourant(String id, Integer numberElmt);

	public abstract org.w3c.dom.NodeList actionsDuContexteCourant(String id, String filter, Integer numberElmt);

	public abstract org.w3c.dom.NodeList searchSeveralTypeOfWideCtxForUserWithFilter(String xml);

	public abstract org.w3c.dom.NodeList searchSeveralTypeOfStrictCtxForUserWithFilter(String xml);

	public abstract org.w3c.dom.NodeList searchCtxForUserWithFilter(String eltId, String filter);

	public abstract org.w3c.dom.NodeList searchWideCtxForUserWithFilter(String eltId, String filter);



	/**
	 * The rules are sent as one XML String.
	 */
	public abstract org.w3c.dom.NodeList createLegacyRules(String xml);

	public abstract org.w3c.dom.NodeList getDataFromObjectsTables(String objType, String minRows, String maxRows);



	public abstract org.w3c.dom.NodeList ajouterUneAction(String grpId, String name, String description, String filsAction,
			String eltCtxPos, String eltCtxNeg, String eltCtxAssoc);

	public abstract org.w3c.dom.NodeList ajouterUnElementContextuel(String grpId, String name, String description, String filsEltCtx,
			String objectLinked);

	public abstract org.w3c.dom.NodeList ajouterUneActionElement(String actGrpId, String actName, String actDescription, String filsAction, String eltCtxPos, String eltCtxNeg, String eltGrpId,
			String eltName, String eltDescription, String filsEltCtx, String objectLinked);

	public abstract org.w3c.dom.NodeList ajouterUnContexteAction(String name, String description, String filsEltCtx, String actionsPos, String actionsNeg);

	public abstract org.w3c.dom.NodeList supprimerUneAction(String id);

	public abstract org.w3c.dom.NodeList supprimerDesActions(String ids);

	public abstract org.w3c.dom.NodeList supprimerUnElementContextuel(String id);

	public abstract org.w3c.dom.NodeList supprimerDesElementsContextuels(String ids);

	public abstract org.w3c.dom.NodeList supprimerUnContexteAction(String id);

	/**
	 * This call takes a long chain of positional Strings; the argument order is
	 * the only contract, so check every caller when changing it.
	 */
	public abstract org.w3c.dom.NodeList moveActionElementIntoGroups(String actnumid, String grpsActions, String eltnumid, String grpsElements, String userId,
			String nUserGroupId, String userLogin, String userPass, String userName, String userFirstName, String userMail, String userPhone,
			String userCellphone, String userCity, String userCivility, String userCountry, String userFax, String userAddress, String userPostCode, String userBoK, String userAuthentication);

	/**
	 * int and String parameters are mixed here; their positions matter more than their names.
	 */
	public abstract org.w3c.dom.NodeList updateUneAction(String id, String name, String description, int genFathers, String grpsActions,
			int genSons, String filsAction, int genEltPos, String eltCtxPos, int genEltNeg, String eltCtxNeg, String eltCtxAssoc);

	public abstract org.w3c.dom.NodeList updateUnElementContextuel(String id, String name, String description, int genFathers, String grpsElements,
			int genSons, String filsEltCtx, String objectLinked);

	/**
	 * String and int parameters are mixed, following the order written in the
	 * signature.
	 */
	public abstract org.w3c.dom.NodeList updateUnContexteAction(String id, String name, String description, int genElts, String filsEltCtx, int genPos, String actionsPos, int genNeg, String actionsNeg);

	public abstract org.w3c.dom.NodeList updateBdcSegments();


	/**
	 * Every company field is passed as a String in a fixed order, starting with the BDC entity and
	 * the company id.
	 */
	public abstract NodeList insertNewCompany(String bdcEntity, String compNumId, String compOk, String compActivityCode, String companyUserCreator,
			String companyName, String companyDescription, String companyAdress, String companyMail, String companyPostalCode, String companyCity, String companyCountry,
			String companyPhone, String companyFax, String companyWebsite);

	/**
	 * Every user field is passed as a String in a fixed order, starting with the BDC entity and
	 * the user id.
	 */
	public abstract NodeList insertNewUser(String bdcEntity, String userNumId, String userLogin, String userPass, String userName, String userFirstName,
			String userMail, String userCompany, String userIDCreate, String userPhone, String userCellphone,
			String userCity, String userCivility, String userCountry, String userFax,
			String userAddress, String userPostCode, String userBoK, String userFirstConnection, String userAuthentication);

	public abstract NodeList insertNewProfile(String bdcEntity, String profNumId, String profName, String profDesc, String profCreator,
			String profLastAdm);

	/**
	 * The three delete calls take a Collection of candidates and remove each one along with its
	 * linked entities.
	 */
	public abstract org.w3c.dom.NodeList deleteUsersWithBdcEntities(Collection<String> bdcIds);

	public abstract org.w3c.dom.NodeList deleteGroupsWithBdcEntities(Collection<String> bdcIds);

	public abstract org.w3c.dom.NodeList deleteProfilsWithBdcEntities(Collection<String> bdcIds);

	/**
	 * Two overloads share this name: one checks a new login, the other a user's login together
	 * with the user's id.
	 */
	public abstract org.w3c.dom.NodeList checkUserLoginAvaibility(String nLogin, String checkBadUser);

	public abstract org.w3c.dom.NodeList checkUserLoginAvaibility(String userLogin, String userNumId, String checkBadUser);

	/**
	 * The one-argument forms of these availability checks drop the edit or update context that the
	 * two-argument forms pass.
	 */
	public abstract org.w3c.dom.NodeList checkGroupNameAvaibility(String nName, String grpId);

	public abstract org.w3c.dom.NodeList checkGroupNameAvaibility(String nName);

	public abstract org.w3c.dom.NodeList checkProfileAvaibility(String nProfile, String profileId);

	public abstract org.w3c.dom.NodeList checkProfileAvaibility(String nProfile);

	public abstract org.w3c.dom.NodeList checkBdcVersions(String eltIds);

	/**
	 * These calls start jobs and return a NodeList.
	 */
	public abstract org.w3c.dom.NodeList launchJobAnalyzeSchema();

	public abstract org.w3c.dom.NodeList launchJobBDCCleanUp();

	public abstract NodeList getAllActionKeys();



}
