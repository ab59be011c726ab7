/*
 * GMAO2 facade for Nomade mode. It forwards attribute and object-list queries to named
 * GMAO2NomadeService operations via the shared NomadeExecutionImpl, and receives results as
 * NodeLists of OBJECTS_ROW elements under OBJECTS. Two methods convert their array filters to
 * ArrayLists before the call, while getAttributeList flattens its collection and arrays to strings
 * with A3DUtils. The two version methods return null.
 */
package net.torlatix.no.facadeimpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

import net.torlatix.adapter.GMAO2FacadeAdapter;
import net.torlatix.shared.A3DUtils;

import org.w3c.dom.NodeList;

public class GMAO2NomadeImpl extends GMAO2FacadeAdapter {
	private static final long serialVersionUID = 1L;

	@Override
	public NomadeExecutionImpl getExecutionImpl() {
		return NomadeExecutionImpl.getExecutionImpl();
	}

	public NodeList getObjectListA3DAttributeList(String a3dOtId, Collection<String> objIdList, String[] tabCat, String[] tabAtt, String[] tabRet, String[] tabTag, String[] tabJointure) {
		// The category, attribute, return and tag arrays must be non-null, because Arrays.asList
		// is called on them directly and would throw on null. Only the join array may be null,
		// which yields an empty list.
		ArrayList<String> listCat = new ArrayList<>(Arrays.asList(tabCat));
		ArrayList<String> listAtt = new ArrayList<>(Arrays.asList(tabAtt));
		ArrayList<String> listRet = new ArrayList<>(Arrays.asList(tabRet));
		ArrayList<String> listTag = new ArrayList<>(Arrays.asList(tabTag));
		ArrayList<String> listJointure = new ArrayList<>();
		if (tabJointure != null) {
			listJointure.addAll(Arrays.asList(tabJointure));
		}
		return this.getExecutionImpl().executeService("GMAO2NomadeService.getObjectListA3DAttributeList", "OBJECTS", "OBJECTS_ROW", a3dOtId,
				objIdList, listCat, listAtt, listRet, listTag, listJointure);
	}

	public NodeList getAttributeList(String otId, Collection<String> objIdList, String[] tabCat, String[] tabAtt, boolean isA3dId, String[] tabRet, String[] tabTag) {
		// Passes the filters as strings built by A3DUtils, plus the isA3dId flag, instead of the
		// lists its sibling methods send.
		return this.getExecutionImpl().executeService("GMAO2NomadeService.getAttributeList", "OBJECTS", "OBJECTS_ROW", otId,
				A3DUtils.collectionToString(objIdList), A3DUtils.tabToString(tabCat), A3DUtils.tabToString(tabAtt), isA3dId, A3DUtils.tabToString(tabRet), A3DUtils.tabToString(tabTag));
	}

	public NodeList getObjectListAttributeList(String otId, Collection<String> objIdList, String[] tabCat, String[] tabAtt, String[] tabRet, String[] tabTag, String[] tabJointure) {
		// Same array-to-list conversion and null rule for the join array as
		// getObjectListA3DAttributeList, but this calls the getObjectListAttributeList service
		// operation.
		ArrayList<String> listCat = new ArrayList<>(Arrays.asList(tabCat));
		ArrayList<String> listAtt = new ArrayList<>(Arrays.asList(tabAtt));
		ArrayList<String> listRet = new ArrayList<>(Arrays.asList(tabRet));
		ArrayList<String> listTag = new ArrayList<>(Arrays.asList(tabTag));
		ArrayList<String> listJointure = new ArrayList<>();
		if (tabJointure != null) {
			listJointure.addAll(Arrays.asList(tabJointure));
		}
		return this.getExecutionImpl().executeService("GMAO2NomadeService.getObjectListAttributeList", "OBJECTS", "OBJECTS_ROW", otId,
				objIdList, listCat, listAtt, listRet, listTag, listJointure);
	}

	public NodeList getGMAOObjectsVersion(Set<String> idObjs) {
		return null;
	}

	public NodeList incrementGMAOObjectListVersion(Collection<String> objsIdLst) {
		return null;
	}

}
