/*
 * Declares the adviser entry points that load user and module data, resolve contextual elements
 * from real ids, and compute the actions a user's context allows. Most queries take an
 * A3DKnowledgeUserData and a collection of ObjElementContextuel, and return an
 * ObjCurrentContextInfos. Action lookups return a single ObjAction or collections selected by
 * group ids, plain ids or a table filter.
 */
package net.torlatix.bdc.interfaces.core;

import java.io.File;
import java.util.Collection;
import java.util.Map;

import net.torlatix.bdc.datautils.A3DKnowledgeAdviser;
import net.torlatix.bdc.datautils.A3DKnowledgeUserData;
import net.torlatix.bdc.objects.ObjCurrentContextInfos;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjElementContextuel;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public interface IA3DCoreAdviser {

    public void launchUserLogin();

    /**
     * The result maps each A3DKnowledgeAdviser.A3DBDCLockState key to a NodeList, and it takes a
     * DOM Document as input.
     */
    public Map<A3DKnowledgeAdviser.A3DBDCLockState, NodeList> launchUserBdcData(Document pDocument);

    public boolean launchModulesBdcData();

    public boolean reloadModulesBdcData(String mdbName, String grpBdc);

    public boolean isValidRealId(ObjElementContextuel eI);

    public boolean bdcSegmentsUpdated();

    public String getMainGroup();

    public File getNomadeUserRights(String userId, String xmlVersion);

    public File getNomadeVersions(A3DKnowledgeUserData ctxData, String xmlVersion, String platform);

    public boolean checkSyncVersions(A3DKnowledgeUserData ctxData, String version, String date);

    public Collection<ObjElementContextuel> getElementsContextuelsFromRealIds(String... cReal);

    /**
     * There are four variants: this one takes a table filter and a useCache flag, the next drops
     * both, and the two CacheLess ones keep the filter without any flag; numberLock is a boxed
     * Integer in each of them.
     */
    public ObjCurrentContextInfos getPopulatedActions(A3DKnowledgeUserData ctxt,
            Collection<ObjElementContextuel> lstElts, String tblFilter, Integer numberLock, boolean useCache);

    public ObjCurrentContextInfos getPopulatedActions(A3DKnowledgeUserData ctxt,
            Collection<ObjElementContextuel> lstElts, Integer numberLock);

    public ObjCurrentContextInfos getPopulatedActionsCacheLess(A3DKnowledgeUserData ctxt,
            Collection<ObjElementContextuel> lstElts, String tblFilter, Integer numberLock);

    public ObjCurrentContextInfos getStrictUserInfosCacheLess(A3DKnowledgeUserData ctxt,
            Collection<ObjElementContextuel> lstElts, String tblFilter, Integer numberLock);

    public ObjAction getDesiredAction(String id, String groupId);

    public Collection<ObjAction> getDesiredActions(String groupId);

    public Collection<ObjAction> getDesiredActions(Collection<String> groupIds);

    public Collection<ObjAction> getDesiredActions(String tblFilter, boolean searchByRealId);

    public Collection<ObjAction> getDesiredActions(Collection<String> lstIds, boolean searchByRealId);

    public boolean launchUserBdcDataForFullWeb(String idUser, String idContext);

    public void initiateBDCForFullWeb();
}
