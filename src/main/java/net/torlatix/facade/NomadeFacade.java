/*
 * Declares a facade whose operations are grouped into families that share a base name and differ
 * by a numeric or Bis suffix, each variant taking its own set of String arguments. Most operations
 * return a Response from the shared communication package; the rest return an int, apart from one
 * String result, one void truncate and one Map of Responses. Lists of ids, types or languages
 * reach these calls either as String arrays or as single Strings, depending on the variant, so
 * callers must match the exact signature of the variant they pick.
 */
package net.torlatix.facade;

import java.io.FileInputStream;
import java.util.List;
import java.util.Map;

import net.torlatix.shared.communication.request.Response;

/**
 * Implementations must supply every variant listed here; variants are told apart by suffix rather
 * than by overloading, except for executeQuickSearch_GTP069_4, so adding a parameter set usually
 * means adding a new suffixed method.
 */
public interface NomadeFacade
{
	public Response getViewTypeHierarchy(String viewType);

	/**
	 * _0, _2 and _3 take only a workspace id, _1 takes a user id with String arrays of object
	 * types and excluded statuses, and _4 and _5 add an object type to the workspace id; all
	 * return a Response.
	 */
	public Response getViewRootNodeList_GTP011_0(String workspaceId);

	public Response getViewRootNodeList_GTP011_1(String userId, String[] objectTypeList, String[] excludedStatus);

	public Response getViewRootNodeList_GTP011_2(String workspaceId);

	public Response getViewRootNodeList_GTP011_3(String workspaceId);

	public Response getViewRootNodeList_GTP011_4(String workspaceId, String objectType);

	public Response getViewRootNodeList_GTP011_5(String workspaceId, String objectType);

	/**
	 * All three variants take an object type; _2 adds a workspace link String and _3 a workspace
	 * id.
	 */
	public Response getObjectTypeAllRelationTypeList_GTP024_1(String objectType);

	public Response getObjectTypeAllRelationTypeList_GTP024_2(String objectType, String urlWorkspaceLink);

	public Response getObjectTypeAllRelationTypeList_GTP024_3(String objectType, String workspaceId);

	/**
	 * Eight variants: _1, _2, _4 and _5 take one attribute type id, _3, _6 and _8 take an object
	 * type and attribute category, and _7 adds a space link String to those two; every one returns
	 * a Response.
	 */
	public Response loadAttributeType_GTP025_1(String attributeTypeID);

	public Response loadAttributeType_GTP025_2(String attributeTypeId);

	public Response loadAttributeType_GTP025_3(String objectType, String attributeCategory);

	public Response loadAttributeType_GTP025_4(String attributeTypeId);

	public Response loadAttributeType_GTP025_5(String attributeTypeID);

	public Response loadAttributeType_GTP025_6(String objectType, String attributeCategory);

	public Response loadAttributeType_GTP025_7(String objectType, String attributeCategory, String a3dSpaceLink);

	public Response loadAttributeType_GTP025_8(String objectType, String attributeCategory);

	/**
	 * The return type differs within this family: _1, _2, _5, _7, _9, _10 and _15 return a
	 * Response and all the others an int, so callers cannot assume a common result across
	 * suffixes.
	 */
	public Response setAttributeValue_GTP030_1(String objectId, String attributeName, String value);

	public Response setAttributeValue_GTP030_2(String objectId, String objectType, String value);

	public int setAttributeValue_GTP030_3(String objectId, String objectType, String value);

	public int setAttributeValue_GTP030_4(String objectId, String attributeName, String objectName, String attributeValue);

	public Response setAttributeValue_GTP030_5(String objectId);

	/**
	 * _9, _12, _14 and _15 take a log level, and all but _15 also a log message and error code;
	 * _12 and _14 add an object id, and _12 alone takes an applet name first.
	 */
	public Response setAttributeValue_GTP030_9(String logLevel, String logMessage, String errorCode);

	/**
	 * _10 and _11 take the same object id and group prefix and differ only in returning a Response
	 * or an int.
	 */
	public Response setAttributeValue_GTP030_10(String objectId, String groupPrefix);

	public int setAttributeValue_GTP030_11(String objectId, String groupPrefix);

	public int setAttributeValue_GTP030_12(String appletName, String logLevel, String logMessage, String errorCode, String objectId);

	public int setAttributeValue_GTP030_13(String objectId, String objectName, String value);

	/**
	 * Suffixes are declared out of numeric order from here (_15, _7, _8, _14, _16, _17, _6), so
	 * look a variant up by its full name rather than by its position.
	 */
	public Response setAttributeValue_GTP030_15(String logLevel);

	public Response setAttributeValue_GTP030_7(String objectId, String attributeName, String attributeValue);

	public int setAttributeValue_GTP030_8(String objectId, String attributeName);

	public int setAttributeValue_GTP030_14(String logLevel, String logMessage, String errorCode, String objectId);

	public int setAttributeValue_GTP030_16(String objectId, String attributeName, String value);

	public int setAttributeValue_GTP030_17(String objectId, String attributeName);

	public int setAttributeValue_GTP030_6(String objectId, String attributeName, String attributeValue);

	/**
	 * Takes several object ids as a String array but one target status and one workspace id, and
	 * returns an int rather than a Response.
	 */
	public int changeObjectsStatus_GTP015(String[] objectIds, String targetStatus, String workspaceId);

	/**
	 * _1 takes only a unit type; _2 puts a unit type link before the unit type.
	 */
	public Response getLstUnitCategory_GTP121_1(String unitType);

	public Response getLstUnitCategory_GTP121_2(String unitTypeLink, String unitType);

	/**
	 * _2 and _3 have identical parameter lists, an object id then a workspace id, so only the
	 * suffix tells them apart.
	 */
	public Response getObjectRelationMap_GTP018_1(String objectId);

	public Response getObjectRelationMap_GTP018_2(String objectId, String workspaceId);

	public Response getObjectRelationMap_GTP018_3(String objectId, String workspaceId);

	/**
	 * _1 and _2 share the same five parameters, with the object type list and excluded statuses
	 * passed as String arrays rather than single Strings.
	 */
	public Response getViewNodeNextLevel_GTP041_1(String viewType, String idParent, String workspaceId, String[] objectTypeList, String[] excludedStatus);

	public Response getViewNodeNextLevel_GTP041_2(String viewType, String idParent, String workspaceId, String[] objectTypeList, String[] excludedStatus);

	/**
	 * The GTP019, GTP020 and GTP005 families follow one pattern: _1 takes a workspace id and _2
	 * adds an object type after it.
	 */
	public Response getWorkspaceAllAttributeTypeCategoryList_GTP019_1(String workspaceId);

	public Response getWorkspaceAllAttributeTypeCategoryList_GTP019_2(String workspaceId, String objectType);

	public Response getAllObjectTypeCategory_GTP020_1(String workspaceId);

	public Response getAllObjectTypeCategory_GTP020_2(String workspaceId, String objectType);

	public Response getWorkspaceViewTypeList_GTP005_1(String workspaceId);

	public Response getWorkspaceViewTypeList_GTP005_2(String workspaceId, String objectType);

	/**
	 * _1 and _2 both take a relation type and a workspace id; _3 instead takes a source and a
	 * target object type.
	 */
	public Response loadA3DRelationType_GTP088_1(String relationType, String workspaceId);

	public Response loadA3DRelationType_GTP088_2(String relationType, String workspaceId);

	public Response loadA3DRelationType_GTP088_3(String sourceObjectType, String targetObjectType);

	/**
	 * Returns an int, while nextValSequence below answers a sequence name with a Response.
	 */
	public int createNewObject_GTP077_1(String objectType, String objectName, String a3dSpaceName, String userName);

	public Response nextValSequence(String sequenceName);

	public Response getWorkspaceAllRequestList_GTP036(String workspaceId);

	/**
	 * _1 takes an object type id; _2 and _3 both take a user login and are told apart only by
	 * suffix.
	 */
	public Response getUserConditionList_GTP072_1(String idObjectType);

	public Response getUserConditionList_GTP072_2(String userLogin);

	public Response getUserConditionList_GTP072_3(String userLogin);

	/**
	 * Nine variants: all but _7 take one global object id and _7 takes a String array of ids; _1,
	 * _4 and _9 return a Response and the rest an int.
	 */
	public Response deleteObjects_GTP004_1(String globalObjectId);

	public int deleteObjects_GTP004_2(String globalObjectId);

	public int deleteObjects_GTP004_3(String globalObjectId);

	public Response deleteObjects_GTP004_4(String globalObjectId);

	public int deleteObjects_GTP004_5(String globalObjectId);

	public int deleteObjects_GTP004_6(String globalObjectId);

	public int deleteObjects_GTP004_7(String[] objectIdsList);

	public int deleteObjects_GTP004_8(String globalObjectId);

	public Response deleteObjects_GTP004_9(String globalObjectId);

	/**
	 * _1 and _2 take the same two String parameters; _3 and _6 return an int and receive their
	 * list contents as single Strings, _3 adding a node id list between them; the other variants
	 * return a Response.
	 */
	public Response createOrUpdateRelationDesc_GTP034_1(String targetNodeId, String delteAllCompositions);

	public Response createOrUpdateRelationDesc_GTP034_2(String targetNodeId, String delteAllCompositions);

	public int createOrUpdateRelationDesc_GTP034_3(String objectTypListContent, String nodeIdList, String globalObjectListContent);

	public Response createOrUpdateRelationDesc_GTP034_4(String a3dSourcePermissionManager, String objectType, String a3dTargetContentList);

	public Response createOrUpdateRelationDesc_GTP034_5(String globalObjectId, String nodeId);

	public int createOrUpdateRelationDesc_GTP034_6(String objectTypListContent, String globalObjectListContent);

	public Response createOrUpdateRelationDesc_GTP034_7(String globalSourceObjectId);

	/**
	 * Argument order differs across this family: _1 takes the target id before the source id, _2
	 * the source id before the target id, and _3 only a target id, so swapping variants means
	 * reordering the arguments.
	 */
	public Response unlinkObjects_GTP035_1(String idTargetObject, String idSourceObject);

	public int unlinkObjects_GTP035_2(String sourceObjectId, String targetObjectId);

	public Response unlinkObjects_GTP035_3(String targetObjectId);

	public Response loadViewType(String viewType);

	/**
	 * Takes its query parameters as a List of Object, as do executeQuickSearch_Generique and
	 * executeQuickSearch_GTP069_2Bis, so the types of the individual parameters are not checked
	 * when compiling.
	 */
	public Response executeQuickSearch_GTP069(String searchType, List<Object> qparam);

	/**
	 * The insert_GTP069 methods return an int and the select_GTP069 methods a Response, all keyed
	 * by a search id or an object id; truncate_GTP069 takes a table name and returns nothing.
	 */
	public int insert_GTP069_QuickSearchPathTab(String searchId, String pathId, String pathValue, String workspaceId);

	public int insert_GTP069_QuickSearchObj(String searchId, String objectId);

	public int insert_GTP069_QuickSearchNodeTab(String searchId, String objectId, String pathValue);

	public Response select_GTP069_QuickSearchNodeTab(String searchId, String objectId);

	public Response select_GTP069_QuickSearchPathExist(String objectId, String pathValue, String term);

	public void truncate_GTP069(String tableName);

	/**
	 * The only quick-search variant with an int parameter, the number of returned items, next to
	 * the search key, search type, workspace id and object type.
	 */
	public Response executeQuickSearch_GTP069_1(String searchKey, String searchType, String workspaceId, int numberOfReturnedItems, String objectType);

	public Response executeQuickSearch_Generique(String searchType, List<Object> qparam);

	public Response executeQuickSearch_GTP069_2Bis(String searchType, List<Object> qparam);

	public Response executeQuickSearch_GTP069_3(String objectType, String workspaceId);

	public Response executeQuickSearch_GTP069_4(String relationType, String workspaceId);

	/**
	 * _4Bis takes an object type, while the three-argument _4 overload below takes a relation
	 * type; both add a company id after the workspace id.
	 */
	public Response executeQuickSearch_GTP069_4Bis(String objectType, String workspaceId, String companyId);

	/**
	 * Overloads the two-argument _4 above; since every parameter is a String, Java picks between
	 * the two by argument count alone.
	 */
	public Response executeQuickSearch_GTP069_4(String relationType, String workspaceId, String companyId);

	/**
	 * All three variants take the ids as one String, not as an array.
	 */
	public Response getRelation_GTP_095_1(String listOfId);

	public Response getRelation_GTP_095_2(String listOfId);

	public Response getRelation_GTP_095_3(String listOfId);

	public Response getFirstA3DGTPObject_GTP130_1(String a3dSpaceName, String objectType);

	/**
	 * Takes the object types as a String array, unlike most single-type calls in this facade.
	 */
	public Response getA3DObjectTypeListComposition_GTP146_1(String[] objectTypes);


	/**
	 * _1 takes only a table name; _2 adds an object id.
	 */
	public Response isTableLinedeletable_GTP156_1(String tableName);

	public Response isTableLinedeletable_GTP156_2(String tableName, String objectId);


	/**
	 * The excluded relation types and composed infos each arrive as one String rather than as an
	 * array.
	 */
	public Response getObjectMap_155(String objectId, String a3dSpaceName, String objectType, String excludedRelationTypeList, String composedInfos);


	/**
	 * Every variant returns a Response except _18 and _19, which return an int; _18 alone takes a
	 * List of object ids and a boolean marking the first object.
	 */
	public Response getObjectTypeComposition_GTP165_0(String objectType);

	public Response getObjectTypeComposition_GTP165_0Bis(String objectType);

	public Response getObjectTypeComposition_GTP165_1(String objectType);

	public Response getObjectTypeComposition_GTP165_2(String objectType);

	public Response getObjectTypeComposition_GTP165_3(String objectType, String a3dSpaceName);

	public Response getObjectTypeComposition_GTP165_4(String objectType, String a3dSpaceName, String attributeCat);

	public Response getObjectTypeComposition_GTP165_5(String objectType, String a3dSpaceName, String attributeCat, String selectedAttributeTypeList);

	public Response getObjectTypeComposition_GTP165_6(String objectType, String a3dSpaceName, String attributeTypeId);

	/**
	 * _7 to _10 take the arguments of _3 to _6 plus a user login, placed before the attribute
	 * category in _8 and last in the other three.
	 */
	public Response getObjectTypeComposition_GTP165_7(String objectType, String a3dSpaceName, String userLogin);

	public Response getObjectTypeComposition_GTP165_8(String objectType, String a3dSpaceName, String userLogin, String attributeCat);

	public Response getObjectTypeComposition_GTP165_9(String objectType, String a3dSpaceName, String attributeCat, String selectedAttributeTypeList, String userLogin);

	public Response getObjectTypeComposition_GTP165_10(String objectType, String a3dSpaceName, String attributeTypeId, String userLogin);

	public Response getObjectTypeComposition_GTP165_11(String objectType);

	public Response getObjectTypeComposition_GTP165_12(String objectType, String a3dSpaceName);

	public Response getObjectTypeComposition_GTP165_16(String userLogin);

	public Response getObjectTypeComposition_GTP165_17(String a3dSpaceName);

	public int getObjectTypeComposition_GTP165_18(String objectType, List<String> a3dObjectIdList, String attributeCat, String userLogin, boolean isFirstObject);

	public int getObjectTypeComposition_GTP165_19(String objectType, String attributeCat);

	public Response getObjectTypeComposition_GTP165_20(String objectType);


	/**
	 * All 25 variants take an object type first and return a Response; lists such as selected
	 * languages, designations, attribute types and object ids are each passed as one String.
	 */
	public Response getObjectComposition_GTP166_0(String objectType);

	public Response getObjectComposition_GTP166_1(String objectType);

	public Response getObjectComposition_GTP166_2(String objectType);

	public Response getObjectComposition_GTP166_3(String objectType, String attributeCategory);

	public Response getObjectComposition_GTP166_4(String objectType, String attributeCategory, String selectedAttributeTypeList);

	public Response getObjectComposition_GTP166_5(String objectType, String userLogin, String attributeCategory);

	public Response getObjectComposition_GTP166_6(String objectType, String userLogin, String attributeCategory, String selectedAttributeTypeList);

	/**
	 * Where an object id list is passed, its position varies: second in _7, _17 and _22, third in
	 * _14 and _15, so match arguments against the exact signature.
	 */
	public Response getObjectComposition_GTP166_7(String objectType, String a3dObjectIdList, String attributeCategory, String selectedAttributeTypeList);

	public Response getObjectComposition_GTP166_8(String objectType);

	public Response getObjectComposition_GTP166_9(String objectType, String attributeCategory);

	public Response getObjectComposition_GTP166_10(String objectType, String attributeCategory, String selectedLanguageList);

	public Response getObjectComposition_GTP166_11(String objectType, String userLogin, String attributeCategory, String selectedLanguageList);

	public Response getObjectComposition_GTP166_12(String objectType, String userLogin, String attributeCategory, String selectedLanguageList, String selectedAttributeTypeList);

	public Response getObjectComposition_GTP166_13(String objectType, String attributeCategory, String a3dSpaceName, String selectedLanguageList);

	public Response getObjectComposition_GTP166_14(String objectType, String attributeCategory, String a3dObjectIdList, String a3dSpaceName);

	public Response getObjectComposition_GTP166_15(String objectType, String attributeCategory, String a3dObjectIdList, String selectedLanguageList);

	public Response getObjectComposition_GTP166_16(String objectType, String userLogin, String attributeCategory, String selectedLanguageList, String a3dSpaceName);

	public Response getObjectComposition_GTP166_17(String objectType, String a3dObjectIdList, String attributeCategory, String selectedLanguageList);

	public Response getObjectComposition_GTP166_18(String objectType, String a3dSpaceName);

	public Response getObjectComposition_GTP166_19(String objectType, String attributeCategory, String a3dSpaceName);

	public Response getObjectComposition_GTP166_20(String objectType, String selectedDesignationList, String a3dSpaceName);

	public Response getObjectComposition_GTP166_21(String objectType, String userLogin, String a3dSpaceName, String selectedDesignationList);

	public Response getObjectComposition_GTP166_22(String objectType, String a3dObjectIdList, String a3dSpaceName, String selectedDesignationList);

	public Response getObjectComposition_GTP166_23(String objectType, String attributeCategory);

	public Response getObjectComposition_GTP166_24(String objectType, String attributeCategory);


	/**
	 * _3 to _6 return an int and the other variants a Response; only _4 carries the file content,
	 * as a FileInputStream, and both _3 and _4 take the file size as a String.
	 */
	public Response uploadFile_1089_1(String fileContainerId);

	public Response uploadFile_1089_2(String objectId, String documentId);

	public int uploadFile_1089_3(String fileName, String contentTypeInfo, String contentType, String documentId, String fileSize);

	public int uploadFile_1089_4(String objectId, String documentId, String fileName, String contentTypeInfo, String contentType, String fileContainerId, FileInputStream fileContent, String fileSize);

	public int uploadFile_1089_5(String gedDocType);

	public int uploadFile_1089_6(String objectId, String gedDocType);

	public Response uploadFile_1089_7(String objectId, String workspaceId);

	public Response uploadFile_1089_8(String gedDocType);

	/**
	 * _1 takes one object type; _2 takes a source and a target object type.
	 */
	public Response getWorkspaceRelationTypeList_GTP017_1(String objectType);

	public Response getWorkspaceRelationTypeList_GTP017_2(String sourceObjectType, String targetObjectType);

	/**
	 * Takes object types as a String array paired with a space name, where the GMAO053 variant
	 * pairs the same array with a user login.
	 */
	public Response getObjectListAttributeList(String a3dSpaceName, String[] objectTypeList);

	public Response getObjectListA3DAttributeList_GMAO053(String userLogin, String[] objectTypeList);

	public Response downloadFile(String userLogin);

	/**
	 * _1 and _6 return a Response and _2 to _5 an int; every variant takes one String, even where
	 * it names a list.
	 */
	public Response removeFile_GTP070_1(String objectTypeList);

	public int removeFile_GTP070_2(String selectedSpaceList);

	public int removeFile_GTP070_3(String objectIdList);

	public int removeFile_GTP070_4(String gedDocId);

	public int removeFile_GTP070_5(String userIdList);

	public Response removeFile_GTP070_6(String deletedNodeId);

	public Response getRelationTypeAllContenuList_GTP023(String relationType);

	public Response getRelationContaintMap_GTP131(String objectType);


	/**
	 * _1 takes a String array of object types; the other variants take one object type, with any
	 * further list passed as a single String.
	 */
	public Response getObjectTypeListComposition_GTP167_1(String[] objectTypeList);

	public Response getObjectTypeListComposition_GTP167_2(String objectType);

	public Response getObjectTypeListComposition_GTP167_3(String objectType, String userLogin);

	public Response getObjectTypeListComposition_GTP167_4(String objectType, String userLogin, String selectedLanguageList);

	public Response getObjectTypeListComposition_GTP167_5(String objectType, String a3dObjectIdList, String a3dSpaceName, String selectedLanguageList);

	public Response getObjectTypeListComposition_GTP167_6(String objectType, String a3dObjectIdList, String a3dSpaceName);

	public Response getObjectTypeListComposition_GTP167_7(String objectType, String attributeCategory, String a3dSpaceName);

	public Response getObjectTypeListComposition_GTP167_8(String objectType);

	public Response getObjectTypeListComposition_GTP167_9(String objectType);

	public Response getObjectTypeListComposition_GTP167_10(String objectType);


	public Response loadObjectListComposition_GTP153(String objectType);


	/**
	 * _02 alone returns a Map from String to Response rather than one Response; _03 takes eight
	 * Strings, with the object type list and object id list each as one String.
	 */
	public Response executeFilteredQuickSearch_GTP154_00(String keyword);

	public Response executeFilteredQuickSearch_GTP154_01(String objectType, String attributeCategory, String attributeType, String keyword, String workspaceId);

	public Map<String, Response> executeFilteredQuickSearch_GTP154_02(String objectType, String attributeCategory, String attributeType, String keyword, String objectIdList, String workspaceId);

	public Response executeFilteredQuickSearch_GTP154_03(String attributeCategory, String objectTypeList, String keyword, String workspaceId, String objectType, String attributeType, String objectIdList, String companyId);

	public Response executeGTPRequest_GTP073(String objectType);


	/**
	 * _01 applies one attribute type and value to an array of ids; _02 takes the id array with
	 * attribute, value and type lists each as one String; _03 takes a single object id and returns
	 * an int.
	 */
	public Response changeAttributeObjectList_GTP170_01(String[] a3dObjectIdList, String attributeTypeId, String attributeValue);

	public Response changeAttributeObjectList_GTP170_02(String[] objectIdList, String attributeList, String valueList, String attributeTypeList);

	public int changeAttributeObjectList_GTP170_03(String objectId, String attributeTypeId, String attributeValue);


	/**
	 * _3 returns a plain String, unlike the Response of _1 and _2, for the same space name
	 * argument.
	 */
	public Response getWorkspaceEngineRepresentationList_GTP163_1(String a3dSpaceName);

	public Response getWorkspaceEngineRepresentationList_GTP163_2(String a3dSpaceName, String objectType);

	public String getWorkspaceEngineRepresentationList_GTP163_3(String a3dSpaceName);


	public Response executeFilteredQuickSearch_GTP164_00(String keyword);



	/**
	 * _0 and _2 take the same space name and id list, _0 returning a Response and _2 an int; _3
	 * takes no arguments.
	 */
	public Response deleteRelationContentsGTP094_0(String a3dSpaceName, String objectIdList);

	public int deleteRelationContentsGTP094_2(String a3dSpaceName, String objectIdList);

	public Response deleteRelationContentsGTP094_3();

	/**
	 * The last parameter is an int type code, unlike the String parameters around it.
	 */
	public Response isRelContentDeletable(String relationId, String pk, String value, int type);

	/**
	 * isRelationSavable and getOrCreateRelation omit the public modifier, but interface methods
	 * are implicitly public, so they are as visible as the rest.
	 */
	int isRelationSavable(String a3dSpaceName, String targetNodeId);

	int getOrCreateRelation(String sourceObj, String objectId);

	public int createOrUpdateRelContent(String sourceObj, String targetValue, String u_content);

	/**
	 * Returns an int for a space name, an id list passed as one String and a relation content
	 * String.
	 */
	public int isRelationContentSavable(String a3dSpaceName, String objectIdList, String relationContentAPI);
}
