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
	public abstract org.w3c.dom.NodeList getUserCompressedKnowledge(boolean followLinks, String target, String object, Observer observerAfterFinish);

	public abstract org.w3c.dom.NodeList getUserCompressKnowledgeForFullWeb(String objectId, String profileId, Observer observerAfterFinish);

	public abstract org.w3c.dom.NodeList getEltCtxFromDataIdsWithAssociatedElts(String eltsFromClient);

	public abstract org.w3c.dom.NodeList getRealObjIdFromActions(String action_id_cell);

	public abstract org.w3c.dom.NodeList getRealObjIdFromActionsGroup(String actionGrpId_gridCellId);

	public abstract org.w3c.dom.NodeList getAllowedObjectsIds(String userId);

	/**
	 * Two overloads: one by context, one by mode and action id; the operation is an Integer, so it
	 * can be null.
	 */
	public abstract org.w3c.dom.NodeList actionsDuContexteCourant(String context, Integer operation);

	public abstract org.w3c.dom.NodeList actionsDuContexteCourant(String mode, String actionId, Integer operation);

	public abstract org.w3c.dom.NodeList searchSeveralTypeOfWideCtxForUserWithFilter(String textValue);

	public abstract org.w3c.dom.NodeList searchSeveralTypeOfStrictCtxForUserWithFilter(String textValue);

	public abstract org.w3c.dom.NodeList searchCtxForUserWithFilter(String textValue, String contextName);

	public abstract org.w3c.dom.NodeList searchWideCtxForUserWithFilter(String textValue, String mode_profile);



	/**
	 * The argument name suggests the profile and use id are combined into one String.
	 */
	public abstract org.w3c.dom.NodeList createLegacyRules(String profiles_ParamUseId);

	public abstract org.w3c.dom.NodeList getDataFromObjectsTables(String tableName, String primaryKey, String sqlCriteria);



	public abstract org.w3c.dom.NodeList ajouterUneAction(String actionTypeId, String content, String actionPrefix, String groupId,
			String actionDescription, String autorise, String profileId);

	public abstract org.w3c.dom.NodeList ajouterUnElementContextuel(String entityTypeId, String labelContent, String labelResumeContent, String contextVarKey,
			String levelCode);

	public abstract org.w3c.dom.NodeList ajouterUneActionElement(String nextActionId, String entiteId, String newLabel, String newLabelResume, String newidGroup, String newActionAutorise, String mode_profile,
			String newActionDescription, String contextKey, String contextValue, String labelResume);

	public abstract org.w3c.dom.NodeList ajouterUnContexteAction(String actionLabelValue, String contextValue, String contextLabel, String contextKey, String desc);

	public abstract org.w3c.dom.NodeList supprimerUneAction(String actionId);

	public abstract org.w3c.dom.NodeList supprimerDesActions(String value);

	public abstract org.w3c.dom.NodeList supprimerUnElementContextuel(String entityTypeId);

	public abstract org.w3c.dom.NodeList supprimerDesElementsContextuels(String value);

	public abstract org.w3c.dom.NodeList supprimerUnContexteAction(String elementContextUId);

	/**
	 * This call takes a long chain of positional Strings with generic names; the argument order is
	 * the only contract, so check every caller when changing it.
	 */
	public abstract org.w3c.dom.NodeList moveActionElementIntoGroups(String actionPrefix, String newGroupNb, String stId, String st, String str,
			String strString, String mode_profile, String newActionDescription, String elementId, String elementContextUId, String val_0, String desc,
			String keys, String nextDroppableGroupId, String val_1, String desc_1, String b, String stk, String strg, String nextGrabId, String nextGrabObjectId);

	/**
	 * int and String parameters are mixed here; their positions matter more than their names.
	 */
	public abstract org.w3c.dom.NodeList updateUneAction(String stId, String newStringValue, String pf, int oldEntitString, String mode_profile,
			int newActionDescription, String rg, int val_0, String desc_0, int thirdUpdatableString, String elementContextUId, String valueString);

	public abstract org.w3c.dom.NodeList updateUnElementContextuel(String contextElementTypeKey, String newValue, String newLabel, int oldvalue, String oldLabel,
			int oldDesc, String newDesc, String contextValue);

	/**
	 * Old and new values are split across String and int types, following the order written in the
	 * signature.
	 */
	public abstract org.w3c.dom.NodeList updateUnContexteAction(String val_0, String oldValue, String oldLabel, int newValue, String newLabel, int oldDesc, String newDesc, int val_1, String contextKey);

	public abstract org.w3c.dom.NodeList updateBdcSegments();


	/**
	 * Every company field is passed as a String in a fixed order, including the version and
	 * employee count.
	 */
	public abstract NodeList insertNewCompany(String organizationValue, String firstLineValue, String secondLineValue, String zipValue, String cityValue,
			String countryValue, String officePhoneValue, String faxValue, String userMailValue, String userEntityValue, String adminValue, String administrativeCodeValue,
			String bdcVersion, String employeesNumberValue, String profilesParamEmployeeId);

	/**
	 * The eight profile id slots are positional; a profile that is not used has to be passed in
	 * its own position.
	 */
	public abstract NodeList insertNewUser(String firstLoginValue, String passwordValue, String firstNameValue, String surNameValue, String userMailValue, String userPhoneValue,
			String userCellPhoneValue, String userFaxValue, String userEntityValue, String profilesParamEmployeeId, String profilesParamEmployeeId1,
			String profilesParamEmployeeId2, String profilesParamEmployeeId3, String profilesParamEmployeeId4, String profilesParamEmployeeId5,
			String profilesParamEmployeeId6, String profilesParamEmployeeId7, String adminValue, String administrativeCodeValue, String active_b);

	public abstract NodeList insertNewProfile(String entitValue, String profileParamValue, String valueString, String id_entite, String administrativeCodeValue,
			String bdcVersion);

	/**
	 * The three delete calls take a Collection of candidates and remove each one along with its
	 * linked entities.
	 */
	public abstract org.w3c.dom.NodeList deleteUsersWithBdcEntities(Collection<String> deletionCandidates);

	public abstract org.w3c.dom.NodeList deleteGroupsWithBdcEntities(Collection<String> deletionCandidates);

	public abstract org.w3c.dom.NodeList deleteProfilsWithBdcEntities(Collection<String> deletionCandidates);

	/**
	 * Two overloads share this name, and the meaning of the first argument changes with the
	 * overload, as its name shows.
	 */
	public abstract org.w3c.dom.NodeList checkUserLoginAvaibility(String firstLoginValueOrNewEntName, String useridOrNewObjectId);

	public abstract org.w3c.dom.NodeList checkUserLoginAvaibility(String useridOrNewObjectId, String verifyNomadDomainName, String compName);

	/**
	 * The one-argument forms of these availability checks drop the edit or update context that the
	 * two-argument forms pass.
	 */
	public abstract org.w3c.dom.NodeList checkGroupNameAvaibility(String get, String edit);

	public abstract org.w3c.dom.NodeList checkGroupNameAvaibility(String get);

	public abstract org.w3c.dom.NodeList checkProfileAvaibility(String get, String forUpdate);

	public abstract org.w3c.dom.NodeList checkProfileAvaibility(String get);

	public abstract org.w3c.dom.NodeList checkBdcVersions(String bdcVersion);

	/**
	 * These calls start jobs and return a NodeList.
	 */
	public abstract org.w3c.dom.NodeList launchJobAnalyzeSchema();

	public abstract org.w3c.dom.NodeList launchJobBDCCleanUp();

	public abstract NodeList getAllActionKeys();



}
