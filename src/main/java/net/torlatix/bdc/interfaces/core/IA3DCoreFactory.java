/*
 * Declares the factory for core objects. It covers lookups of actions, contexts and contextual
 * elements by id or real id, and the filtering of contexts for a user. It also creates new action,
 * element and context objects, builds legacy rules from a DOM Document, and removes objects. The
 * handleSecure methods create, update or delete users, groups and profiles and report back as a
 * String, while the remove methods return nothing.
 */
package net.torlatix.bdc.interfaces.core;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.torlatix.bdc.datautils.A3DKnowledgeUserData;
import net.torlatix.bdc.objects.ObjSearchContextInfos;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjContext;
import net.torlatix.bdc.objects.base.ObjElementContextuel;
import net.torlatix.bdc.objects.derived.BDCCompany;
import net.torlatix.bdc.objects.derived.BDCProfil;
import net.torlatix.bdc.objects.derived.BDCUser;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public interface IA3DCoreFactory {

    public String onGetGAD();

    public String onGetGED();

    public ObjAction getAction(String id);

    public ObjElementContextuel getEltCtx(String cReal);

    public ObjContext getContext(String id);

    /**
     * These are batch forms of the single lookups above, and they take collections of real ids or
     * action ids.
     */
    public Collection<ObjElementContextuel> getLstEltCtx(Collection<String> lstCReal);

    public Collection<ObjAction> getLstActions(Collection<String> lstIds);

    /**
     * There are two single-context overloads: this one starts from one main element, and the later
     * one adds an element list. Both take a table filter and the forceList and checkOverrides
     * flags.
     */
    public ObjContext getFilteredContextForUser(ObjElementContextuel mainElt, String tblFilter, boolean forceList,
            boolean checkOverrides);

    /**
     * The plural forms return collections. This one takes and returns ObjSearchContextInfos, whose
     * foundCtx field can carry the contexts found for each search, and the next one works from
     * context ids with one shared filter.
     */
    public Collection<ObjSearchContextInfos> getFilteredContextsForUser(Collection<ObjSearchContextInfos> lstSearch,
            boolean checkOverrides);

    public Collection<ObjContext> getFilteredContextsForUser(Collection<String> lstIds, String tblFilter,
            boolean checkOverrides);

    public ObjContext getFilteredContextForUser(ObjElementContextuel mainElt, Collection<ObjElementContextuel> lstElts,
            String tblFilter, boolean forceList, boolean checkOverrides);

    /**
     * Six overloads build a new ObjAction from user data and a custom id. They differ in whether
     * they start from an existing action or from a name, and in whether they also take an undo
     * action list, an element list or a forceOnline flag.
     */
    public ObjAction generateNewActionObject(A3DKnowledgeUserData ctxData, String idCustom, ObjAction fAction);

    public ObjAction generateNewActionObject(A3DKnowledgeUserData ctxData, String idCustom, String name,
            String tblFilter);

    public ObjAction generateNewActionObject(A3DKnowledgeUserData ctxData, ObjAction fAction, String idCustom,
            String tblFilter, Collection<ObjElementContextuel> lstElts);

    public ObjAction generateNewActionObject(A3DKnowledgeUserData ctxData, ObjAction fAction, String idCustom,
            String tblFilter, boolean forceOnline);

    public ObjAction generateNewActionObject(A3DKnowledgeUserData ctxData, ObjAction fAction, String idCustom,
            Collection<ObjAction> undoAct, String tblFilter, Collection<ObjElementContextuel> lstElts);

    public ObjAction generateNewActionObject(A3DKnowledgeUserData ctxData, ObjAction fAction, String idCustom,
            Collection<ObjAction> undoAct, String tblFilter, boolean forceOnline);

    /**
     * A new element takes a prefix and a source element, while a new context takes only a custom
     * id.
     */
    public ObjElementContextuel generateNewEltCtxObject(String prefix, ObjElementContextuel fElt);

    public ObjContext generateNewContextObject(String idCustom);

    /**
     * Both legacy rule calls read a DOM Document; the first returns a NodeList, and the second
     * returns a map from String keys to lists of ObjContext.
     */
    public NodeList createLegacyRules(Document pDocument);

    public Map<String, List<ObjContext>> simulateLegacyRules(Document pDocument);

    public boolean moveBdcObjectIntoNewOptionalGroup(ObjAction actionEnfant, ObjAction groupeParent,
            String perimetre);

    public void removeAnAction(ObjAction toRemove);

    public void removeAContext(ObjContext toRemove);

    public void removeAnEltCtx(ObjElementContextuel toRemove);

    public void removeSomeActions(Collection<ObjAction> lstRemove);

    public void removeSomeEltCtx(Collection<ObjElementContextuel> lstRemove);

    /**
     * Receives a context with separate positive and negative action collections, which is the same
     * pairing that IA3DContexteWalker.updateCacheTree takes by context id.
     */
    public void updateContextAction(ObjContext ctx, Collection<ObjAction> lstPAct, Collection<ObjAction> lstNAct);

    /**
     * Every user field other than the user object, the two element collections and the action
     * collection is passed as its own String, and the result is a String.
     */
    public String handleSecureUserCreateOrUpdate(A3DKnowledgeUserData ctxData, BDCUser nutilisateur,
            Collection<ObjElementContextuel> nelementsContextuels, Collection<ObjElementContextuel> nelementsInterdits,
            String nroles, Collection<ObjAction> nhabilitations, String niProfil, String ncodeNomade,
            String ncodeWeb, String nnomUtilisateur, String nprenomUtilisateur, String nemailUtilisateur,
            String ntelephoneAppUtilisateur, String ntodoUtilisateur, String norganisationUtilisateur,
            String nservice, String nmetier, String nmanager, String nrefLibre, String nrefLibre1,
            String nrefLibre2, String nrefLibre3, String nrefLibre4, String nrefLibre5, String nrefLibre6,
            String nrefLibre7);

    public String handleSecureGroupCreateOrUpdate(A3DKnowledgeUserData ctxData, BDCCompany nociete, String nnom,
            String newPredefAlertAutoDate, String newPredefAlertAutoTime, String newPredefAlertBlocDate,
            String newPredefAlertBlocTime, String newPredefAlertFiltreDate, String newPredefAlertFiltreTime,
            String newPredefAlertPropositionDate, String newPredefAlertPropositionTime,
            String newPredefAlertAllocDate, String newPredefAlertAllocTime, String newPredefEmailDate,
            String newPredefEmailTime, String ncourriel, String ntelephone);

    public String handleSecureProfileCreateOrUpdate(A3DKnowledgeUserData ctxData, BDCProfil nprofil,
            String nhabilitations, String nprofils, String nprivileges, String nalertes, String ndivers,
            String currentPK);

    public String handleSecureUsersDeletion(Collection<BDCUser> usersToRemove);

    public String handleSecureGroupsDeletion(Collection<BDCCompany> groupsToRemove);

    public String handleSecureProfilesDeletion(Collection<BDCProfil> profilesToRemove);
}
