/*
 * Static gateway that turns knowledge objects (actions, contextual elements, contexts) and user,
 * group and profile fields into arguments for the rights-management facade, and hands back the
 * facade's NodeList unchanged. Object collections are flattened into comma-separated id strings by
 * getStgActionList and getStgElementList, and XML Documents are first turned into strings with
 * A3DXMLUtils.printObjDescription. The update methods turn int flags into 0/1 switches, each
 * paired with either a list or an empty string. The availability checks read the returned row into
 * a map and compare one column with the requested value. Every call goes through the single facade
 * held in bdcFacade, which is the only state the class keeps.
 */
package net.torlatix.bdc.core;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Observer;

import net.torlatix.bdc.datautils.A3DBDCCollectionsUtils;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjContext;
import net.torlatix.bdc.objects.base.ObjElementContextuel;
import net.torlatix.facade.RightsManagementFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class A3DKnowledgeDataManager {

    private static final Logger logger = Logger.getLogger(A3DKnowledgeDataManager.class);

    /**
     * Fetched once when the class is initialized and shared by every method, so all calls from
     * this class reach the same facade instance.
     */
    private static final RightsManagementFacade bdcFacade = Factory.getFacadeFactory().getRightsManagementFacade();

    /**
     * All members are static, so an instance carries no state of its own.
     */
    public A3DKnowledgeDataManager() {

    }

    /**
     * Génération à la volée de la liste des identifiants des actions
     */
    public static String getStgActionList(Collection<ObjAction> actions) {
        // Joins the generic ids in iteration order with no trailing comma, e.g. ids 12 and 7 give
        // "12,7". An empty collection gives "", and a null collection throws NullPointerException
        // from iterator().
        StringBuilder stgBld = new StringBuilder();
        Iterator<ObjAction> itChldren = actions.iterator();
        while (itChldren.hasNext()) {
            if (stgBld.length() > 0) {
                stgBld.append(",");
            }
            stgBld.append(itChldren.next().getGenericItemId());
        }
        return stgBld.toString();
    }

    /**
     * Génération à la volée de la liste des identifiants des éléments
     */
    public static String getStgElementList(Collection<ObjElementContextuel> elements) {
        // Same join as getStgActionList, applied to contextual elements, e.g. a single element
        // with id 4 gives "4".
        StringBuilder stgBld = new StringBuilder();
        Iterator<ObjElementContextuel> itChldren = elements.iterator();
        while (itChldren.hasNext()) {
            if (stgBld.length() > 0) {
                stgBld.append(",");
            }
            stgBld.append(itChldren.next().getGenericItemId());
        }
        return stgBld.toString();
    }

    /**
     * Maps any positive flag to 1 and zero or negative to 0, e.g. 3 gives 1 and -1 gives 0. The
     * result is the switch the update methods pair with a list.
     */
    private static Integer cstToOracleSwitch(int value) {
        return value > 0 ? 1 : 0;
    }

    /**
     * The parent is passed as its own id. The children and the positive and negative elements are
     * sent as comma lists, and the associated element as its id, so getAssociatedElement() must
     * not return null.
     */
    protected static NodeList addAction(ObjAction parentAction, ObjAction newAction) {
        return bdcFacade.ajouterUneAction(parentAction.getGenericItemId(), newAction.getGenericItemName(), newAction.getTextDescription(),
                getStgActionList(newAction.getChildrenList()), getStgElementList(newAction.getAssociatedPositiveElt()), getStgElementList(newAction.getAssociatedNegativeElt()), newAction.getAssociatedElement().getGenericItemId());
    }

    /**
     * Same call as the single-parent overload, except that several parents are sent as one comma
     * list, e.g. parents 3 and 9 give "3,9".
     */
    protected static NodeList addAction(Collection<ObjAction> parentAction, ObjAction newAction) {
        return bdcFacade.ajouterUneAction(getStgActionList(parentAction), newAction.getGenericItemName(), newAction.getTextDescription(),
                getStgActionList(newAction.getChildrenList()), getStgElementList(newAction.getAssociatedPositiveElt()), getStgElementList(newAction.getAssociatedNegativeElt()), newAction.getAssociatedElement().getGenericItemId());
    }

    /**
     * Sends the parent id, the name, the text description and the children as a comma list. The
     * associated object is forwarded as returned by the getter.
     */
    protected static NodeList addElementContextuel(ObjElementContextuel parentElement, ObjElementContextuel contextElemt) {
        return bdcFacade.ajouterUnElementContextuel(parentElement.getGenericItemId(), contextElemt.getGenericItemName(), contextElemt.getTextDescription(),
                getStgElementList(contextElemt.getChildrenList()), contextElemt.getAssociatedObject());
    }

    /**
     * Same as the single-parent version, with the parents flattened to a comma list.
     */
    protected static NodeList addElementContextuel(Collection<ObjElementContextuel> parentElement, ObjElementContextuel contextElemt) {
        return bdcFacade.ajouterUnElementContextuel(getStgElementList(parentElement), contextElemt.getGenericItemName(), contextElemt.getTextDescription(),
                getStgElementList(contextElemt.getChildrenList()), contextElemt.getAssociatedObject());
    }

    /**
     * Creates an action and a contextual element in one facade call. Unlike addAction, it sends
     * getGenericItemDesc for both descriptions and does not send the action's associated element.
     */
    protected static NodeList addActionWithElementContextuel(ObjAction parentAction, ObjAction newAction, ObjElementContextuel parentElement,
                                                             ObjElementContextuel contextElemt) {
        return bdcFacade.ajouterUneActionElement(parentAction.getGenericItemId(), newAction.getGenericItemName(), newAction.getGenericItemDesc(),
                getStgActionList(newAction.getChildrenList()), getStgElementList(newAction.getAssociatedPositiveElt()), getStgElementList(newAction.getAssociatedNegativeElt()),
                parentElement.getGenericItemId(), contextElemt.getGenericItemName(), contextElemt.getGenericItemDesc(), getStgElementList(contextElemt.getChildrenList()), contextElemt
                .getAssociatedObject());
    }

    /**
     * Collection form of the combined creation: both the action parents and the element parents
     * are sent as comma lists.
     */
    protected static NodeList addActionWithElementContextuel(Collection<ObjAction> parentAction, ObjAction newAction, Collection<ObjElementContextuel> parentElement,
                                                             ObjElementContextuel contextElemt) {
        return bdcFacade.ajouterUneActionElement(getStgActionList(parentAction), newAction.getGenericItemName(), newAction.getGenericItemDesc(),
                getStgActionList(newAction.getChildrenList()), getStgElementList(newAction.getAssociatedPositiveElt()), getStgElementList(newAction.getAssociatedNegativeElt()),
                getStgElementList(parentElement), contextElemt.getGenericItemName(), contextElemt.getGenericItemDesc(), getStgElementList(contextElemt.getChildrenList()), contextElemt
                .getAssociatedObject());
    }

    protected static NodeList createLegacyRulees(Document document) {
        // The facade receives the Document as the string produced by printObjDescription, not as a
        // DOM tree.
        return bdcFacade.createLegacyRules(A3DXMLUtils.printObjDescription(document));
    }

    public static NodeList updateBdcSegments() {
        return bdcFacade.updateBdcSegments();
    }

    protected static NodeList addContext(ObjContext context) {
        // A context has no parent, so only its name, its description and three comma lists are
        // sent: the elements, the positive actions and the negative actions.
        return bdcFacade.ajouterUnContexteAction(context.getGenericItemName(), context.getTextDescription(), getStgElementList(context.getAssociatedElements()),
                getStgActionList(context.getAssociatedPositiveAction()), getStgActionList(context.getAssociatedNegativeAction()));
    }

    protected static NodeList removeAction(String id) {
        return bdcFacade.supprimerUneAction(id);
    }

    protected static NodeList removeActions(Collection<String> ids) {
        // The ids are joined by A3DBDCCollectionsUtils.collectionToString, not by
        // getStgActionList, because they are already strings.
        return bdcFacade.supprimerDesActions(A3DBDCCollectionsUtils.collectionToString(ids));
    }

    protected static NodeList removeElement(String id) {
        return bdcFacade.supprimerUnElementContextuel(id);
    }

    protected static NodeList removeElements(Collection<String> ids) {
        return bdcFacade.supprimerDesElementsContextuels(A3DBDCCollectionsUtils.collectionToString(ids));
    }

    protected static NodeList removeContext(String id) {
        return bdcFacade.supprimerUnContexteAction(id);
    }

    protected static NodeList updateAction(ObjAction knowledgeToUpdate, int genFath, int genSons, int genEltPos, int genEltNeg, int genAssoc) {
        // Each relation goes as a 0/1 switch followed by its list, and the list is built only when
        // the flag is positive. For example, genSons=2 sends 1 and "5,8" for children 5 and 8,
        // while genSons=0 sends 0 and "". The parent slot always gets "" whatever genFath is.
        return bdcFacade.updateUneAction(knowledgeToUpdate.getGenericItemId(), knowledgeToUpdate.getGenericItemName(), knowledgeToUpdate.getTextDescription(),
                // Knowledge generated from parent bit switch
                cstToOracleSwitch(genFath), "",
                // Knowledge child bit switch
                cstToOracleSwitch(genSons), genSons > 0 ? getStgActionList(knowledgeToUpdate.getChildrenList()) : "",
                // Associated positive element bit switch
                cstToOracleSwitch(genEltPos), genEltPos > 0 ? getStgElementList(knowledgeToUpdate.getAssociatedPositiveElt()) : "",
                // Associated negative element bit switch
                cstToOracleSwitch(genEltNeg), genEltNeg > 0 ? getStgElementList(knowledgeToUpdate.getAssociatedNegativeElt()) : "",
                // Associated sub-element, "0" when not updated
                genAssoc > 0 ? knowledgeToUpdate.getAssociatedElement().getGenericItemId() : "0");
    }

    protected static NodeList moveActionElementIntoGroups(ObjAction action, ObjElementContextuel element, Collection<ObjAction> actparents, Collection<ObjElementContextuel> eltparents, String userId, String nUserGroupId   , String userLogin, String userPass, String userName,
                                                          String userFirstName, String userMail, String userPhone, String userCellphone, String userCity, String userCivility, String userCountry, String userFax, String userAddress, String userPostCode, String userBoK, String userAuthentication) {
        // Only the action id, the element id and the two parent lists are derived; every user
        // field is passed through in the same order it is received.
        return bdcFacade.moveActionElementIntoGroups(action.getGenericItemId(), getStgActionList(actparents), element.getGenericItemId(), getStgElementList(eltparents), userId, nUserGroupId   ,
                userLogin, userPass, userName, userFirstName, userMail, userPhone, userCellphone, userCity, userCivility, userCountry, userFax, userAddress, userPostCode, userBoK,
                userAuthentication);
    }

    protected static NodeList updateContext(ObjContext knowledgeToUpdate, int genActPos, int genActNeg, int genElts) {
        // Although the parameters are ordered genActPos, genActNeg, genElts, the facade receives
        // the elements first and then the positive and negative actions, each as switch plus list.
        // Keep this order if arguments are added.
        return bdcFacade.updateUnContexteAction(knowledgeToUpdate.getGenericItemId(),
                // Item name
                knowledgeToUpdate.getGenericItemName(),
                // Description
                knowledgeToUpdate.getTextDescription(),
                // Associated elements
                cstToOracleSwitch(genElts), genElts > 0 ? getStgElementList(knowledgeToUpdate.getAssociatedElements()) : "",
                // Associated positive actions
                cstToOracleSwitch(genActPos), genActPos > 0 ? getStgActionList(knowledgeToUpdate.getAssociatedPositiveAction()) : "",
                // Associated negative actions
                cstToOracleSwitch(genActNeg), genActNeg > 0 ? getStgActionList(knowledgeToUpdate.getAssociatedNegativeAction()) : "");
    }

    protected static NodeList updateElementContextuel(ObjElementContextuel knowledgeToUpdate, int genFath, int genSons) {
        // Follows updateAction: the parent switch is followed by an empty string, and the children
        // list is built only when genSons is positive.
        return bdcFacade.updateUnElementContextuel(knowledgeToUpdate.getGenericItemId(),
                // Item name
                knowledgeToUpdate.getGenericItemName(),
                // Description
                knowledgeToUpdate.getTextDescription(),
                // Knowledge generated from parent bit switch
                cstToOracleSwitch(genFath), "",
                // Knowledge child bit switch
                cstToOracleSwitch(genSons), genSons > 0 ? getStgElementList(knowledgeToUpdate.getChildrenList()) : "",
                // Associated sub-element
                knowledgeToUpdate.getAssociatedObject()
        );
    }

    protected static NodeList getUserGeneratedContext(String eltId, String tFilter) {
        return bdcFacade.searchCtxForUserWithFilter(eltId, tFilter);
    }

    protected static NodeList getUserGroupGeneratedContext(final Document paramDoc) {
        // The filter document is sent to the facade as its printObjDescription string.
        String paramStg = A3DXMLUtils.printObjDescription(paramDoc);
        return bdcFacade.searchSeveralTypeOfStrictCtxForUserWithFilter(paramStg);
    }

    protected static NodeList getUserGoupWideGeneratedContext(String eltId, String tFilter) {
        return bdcFacade.searchWideCtxForUserWithFilter(eltId, tFilter);
    }

    protected static NodeList getUserGoupWideGeneratedContext(final Document paramDoc) {
        String paramStg = A3DXMLUtils.printObjDescription(paramDoc);
        return bdcFacade.searchSeveralTypeOfWideCtxForUserWithFilter(paramStg);
    }

    protected static NodeList getActionsFromCurrentContext(Collection<ObjElementContextuel> currentContextElt, Integer nbElt) {
        // The element ids are joined into a comma list, and nbElt is forwarded unchanged.
        return bdcFacade.actionsDuContexteCourant(getStgElementList(currentContextElt), nbElt);
    }

    protected static NodeList getActionsFromCurrentContext(Collection<ObjElementContextuel> currentContextElt, String tableFilter, Integer nbElt) {
        // Same as the two-argument form, plus a table filter passed through untouched.
        return bdcFacade.actionsDuContexteCourant(getStgElementList(currentContextElt), tableFilter, nbElt);
    }

    protected static NodeList getUserCompressedKnowledge(Document paramDoc, boolean loginStep, String destinationPath, Observer thObserver) {
        // The parameters are reordered for the facade: loginStep comes first, then the serialized
        // document. The observer is passed along as is.
        String paramDocStg = A3DXMLUtils.printObjDescription(paramDoc);
        return bdcFacade.getUserCompressedKnowledge(loginStep, paramDocStg, destinationPath, thObserver);
    }

    protected static NodeList getUserCompressedKnowledgeForFullWeb(Document paramDoc, String destinationPath, Observer thObserver) {
        // Same as getUserCompressedKnowledge without the loginStep flag.
        String paramDocStg = A3DXMLUtils.printObjDescription(paramDoc);
        return bdcFacade.getUserCompressKnowledgeForFullWeb(paramDocStg, destinationPath, thObserver);
    }

    /**
     * Renvoie vrai si l'identifiant n'est pas trouvé, faux en cas d'erreur de la base
     */
    public static boolean checkUserLoginAvaibility(String nUserLogin) {
        // The default is true, so a null result, no rows or several rows all count as available.
        boolean res = true;
        NodeList lstNodes = bdcFacade.checkUserLoginAvaibility(nUserLogin, null);
        if (lstNodes != null && lstNodes.getLength() == 1) {
            Node rowNode = lstNodes.item(0);
            Map<String, String> map = A3DXMLUtils.getCurrentNodeLevelMap(rowNode);
            // A row without ERROR means available unless USER_LOGIN equals the requested login.
            // For example, a row holding "jdoe" makes "jdoe" unavailable, and an empty column
            // leaves it available.
            if (map != null && !map.containsKey("ERROR")) {
                String value = map.get("USER_LOGIN");
                res = !A3DStringUtils.stringNotNullOrEmpty(value) || !value.equals(nUserLogin);
            } else if (map.containsKey("ERROR")) {
                logger.error("Erreur dans la base de données : " + map.get("ERROR"));
                res = false;
            }
        }
        return res;
    }

    public static boolean checkProfileAvaibility(String nProfile) {
        // Same logic as the one-argument checkUserLoginAvaibility, comparing the PROFILE_NAME
        // column with nProfile.
        boolean res = true;
        NodeList lstNodes = bdcFacade.checkProfileAvaibility(nProfile);
        if (lstNodes != null && lstNodes.getLength() == 1) {
            Node rowNode = lstNodes.item(0);
            Map<String, String> map = A3DXMLUtils.getCurrentNodeLevelMap(rowNode);
            if (map != null && !map.containsKey("ERROR")) {
                String value = map.get("PROFILE_NAME");
                res = !A3DStringUtils.stringNotNullOrEmpty(value) || !value.equals(nProfile);
            } else if (map.containsKey("ERROR")) {
                logger.error("Erreur dans la base de données : " + map.get("ERROR"));
                res = false;
            }
        }
        return res;
    }

    /**
     * Renvoie la valeur numérique de la colonne USER_LOGIN de la première ligne
     */
    public static int checkUserLoginAvaibility(String userLogin, String userNumId) {
        // Only the first row is read, and its USER_LOGIN text is parsed as a number. Text that is
        // not numeric makes Integer.valueOf throw NumberFormatException.
        NodeList lstNodes = bdcFacade.checkUserLoginAvaibility(userLogin, userNumId, null);
        String temp = A3DXMLUtils.tryToGetValue(lstNodes.item(0), "USER_LOGIN");
        return Integer.valueOf(temp);
    }

    /**
     * Renvoie la valeur numérique de la colonne PROFILE_NAME de la première ligne
     */
    public static int checkProfileAvaibility(String nProfile, String profileId) {
        // Parses PROFILE_NAME from the first row as an int, so a non-numeric value throws
        // NumberFormatException.
        NodeList lstNodes = bdcFacade.checkProfileAvaibility(nProfile, profileId);
        String temp = A3DXMLUtils.tryToGetValue(lstNodes.item(0), "PROFILE_NAME");
        return Integer.valueOf(temp);
    }

    public static boolean checkGroupNameAvaibility(String nGroup) {
        // Same logic as the other one-argument checks, using the COMPANY_NAME column for group
        // names.
        boolean res = true;
        NodeList lstNodes = bdcFacade.checkGroupNameAvaibility(nGroup);
        if (lstNodes != null && lstNodes.getLength() == 1) {
            Node rowNode = lstNodes.item(0);
            Map<String, String> map = A3DXMLUtils.getCurrentNodeLevelMap(rowNode);
            if (map != null && !map.containsKey("ERROR")) {
                String value = map.get("COMPANY_NAME");
                res = !A3DStringUtils.stringNotNullOrEmpty(value) || !value.equals(nGroup);
            } else if (map.containsKey("ERROR")) {
                logger.error("Erreur dans la base de données : " + map.get("ERROR"));
                res = false;
            }
        }
        return res;
    }

    public static int checkGroupNameAvaibility(String nName, String grpId) {
        // Reads COMPANY_NAME from the first row as a number, following the other two-argument
        // checks.
        NodeList lstNodes = bdcFacade.checkGroupNameAvaibility(nName, grpId);
        String temp = A3DXMLUtils.tryToGetValue(lstNodes.item(0), "COMPANY_NAME");
        return Integer.valueOf(temp);
    }

    protected static NodeList handleSecureGroupCreateOrUpdate(String bdcEntity, String compNumId, String compOk, String compActivityCode, String companyUserCreator, String companyName, String companyDescription, String companyAdress, String companyMail,
                                                              String companyPostalCode, String companyCity, String companyCountry, String companyPhone, String companyFax, String companyWebsite) {
        // Create and update share this single facade call, and every field is forwarded in the
        // same order.
        return bdcFacade.insertNewCompany(bdcEntity, compNumId, compOk, compActivityCode, companyUserCreator, companyName, companyDescription, companyAdress, companyMail, companyPostalCode,
                companyCity, companyCountry, companyPhone, companyFax, companyWebsite);
    }

    protected static NodeList handleSecureUserCreateOrUpdate(String bdcEntity, String userNumId, String userLogin, String userPass, String userName, String userFirstName, String userMail,
                                                             String userCompany, String userIDCreate, String userPhone, String userCellphone, String userCity, String userCivility, String userCountry, String userFax, String userAddress, String userPostCode, String userBoK, String userFirstConnection,
                                                             String userAuthentication) {
        // The user fields pass straight through. Note that userCompany and userIDCreate sit
        // between the mail and the phone in both lists.
        return bdcFacade.insertNewUser(bdcEntity, userNumId, userLogin, userPass, userName, userFirstName, userMail, userCompany, userIDCreate, userPhone, userCellphone, userCity,
                userCivility, userCountry, userFax, userAddress, userPostCode, userBoK, userFirstConnection, userAuthentication);
    }

    protected static NodeList handleSecureProfileCreateOrUpdate(String bdcEntity, String profNumId, String profName, String profDesc, String profCreator, String profLastAdm) {
        return bdcFacade.insertNewProfile(bdcEntity, profNumId, profName, profDesc, profCreator, profLastAdm);
    }

    protected static NodeList deleteUsersWithBdcEntities(Collection<String> bdcIds) {
        return bdcFacade.deleteUsersWithBdcEntities(bdcIds);
    }

    protected static NodeList deleteGroupsWithBdcEntities(Collection<String> bdcIds) {
        return bdcFacade.deleteGroupsWithBdcEntities(bdcIds);
    }

    protected static NodeList deleteProfilesWithBdcEntities(Collection<String> bdcIds) {
        return bdcFacade.deleteProfilsWithBdcEntities(bdcIds);
    }

    public static NodeList checkBdcVersions(Collection<ObjElementContextuel> lstPrimaryElts) {
        // The primary elements are sent as a comma list of their ids.
        return bdcFacade.checkBdcVersions(getStgElementList(lstPrimaryElts));
    }

}
