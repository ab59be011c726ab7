/*
 * Maps DT status enum ids to DI status constants and applies a status change to a set of DI
 * objects within one transaction. A single shared instance is built on first access, and its map
 * is filled at that time. mustPropagateStatusChange reports whether a DT status has a DI
 * counterpart. manageDIStatusChange resolves the target enum value in the first DI's workspace and
 * delegates the change to the MI data manager. It then reloads each DI's composition and validates
 * the transaction only when no error map results.
 */
package net.torlatix.mi.objects.di;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

import org.apache.log4j.Logger;

public class DIStatusManager {
	
	protected static final Logger logger = Logger.getLogger(DIStatusManager.class);
	/**
	 * Shared instance, created and filled on the first getDIStatusManager() call.
	 */
	protected static DIStatusManager diStatusManager = null;
	
	protected Map<String, String> mapOfDIStatus;
	
	public static DIStatusManager getDIStatusManager() {
		if (diStatusManager == null) {
			diStatusManager = new DIStatusManager();
			diStatusManager.initMapOfDIStatus();
		}
		return diStatusManager;
	}
	
	public Map<String, String> getDTToDIStatusMap() {
		// Returns the internal map itself, so a caller's changes affect every user of the shared
		// instance.
		return mapOfDIStatus;
	}
	
	// statut de DT -> statut de DI correspondant
	private void initMapOfDIStatus() {
		// Twelve entries keyed by DT status enum ids; any id that is not listed has no DI
		// counterpart.
		mapOfDIStatus = new HashMap<String, String>();
		mapOfDIStatus.put("1299", A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_DT_REFUSED);
		mapOfDIStatus.put("1298", A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_DT_IN_WAIT);
		mapOfDIStatus.put("1300", A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_DT_VALIDATED);
		mapOfDIStatus.put("1301", A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_PT_REFUSED);
		mapOfDIStatus.put("1303", A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_PT_TO_PROG);
		mapOfDIStatus.put("1304", A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_PT_PROPOSED);
		mapOfDIStatus.put("1305", A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_PT_PROGRAMMED);
		mapOfDIStatus.put("1306", A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_PT_PLANNED_WT_BUDGET);
		mapOfDIStatus.put("1307", A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_PT_PLANNED);
		mapOfDIStatus.put("1308", A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_DT_TRIGGERED);
		mapOfDIStatus.put("1309", A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_DT_CURRENT);
		mapOfDIStatus.put("1310", A3DFixedConstants.A3D_ENU_VAL_DI_STATUS_DT_REALISED);
	}
	
	public boolean mustPropagateStatusChange(String newStatusEnumValueA3dId) {
		// True only for ids present in the map; a null or unknown id gives false.
		return getDTToDIStatusMap().get(newStatusEnumValueA3dId) != null;
	}
	
	public Map<String, Collection<String>> manageDIStatusChange(String userId, Map<String, GMAOObject> diMap, String newStatusEnumValueA3dId, boolean lockVerifSynchro) {
		// Stays null when diMap is null or empty, because nothing is done in that case; "0" marks
		// an exception or a failed transaction start.
		Map<String, Collection<String>> res = null;
		if (A3DUtils.mapNotNullOrEmpty(diMap)) {
			boolean startTxOk = GTPDataFactory.getGTPDataFactory().getDataManager().startTransaction();
			if (startTxOk) {
				try {
					// The enum value is resolved once from the first DI's workspace and reused for
					// every DI in the map.
					IGTPEnumValue newStatusValue = getDIStatusEnumValue(diMap.values().iterator().next().getWorkspaceId(), newStatusEnumValueA3dId);

					res = GMAODataManager.getMIDataManager().changeDIMapStatus(userId, diMap, newStatusValue, lockVerifSynchro);

					// réinitialise la composition des DI pour qu'elle soit rechargée
					for (GMAOObject di : diMap.values()) {
						di.reinitializeObjComposition();
					}
				} catch (Exception e) {
					logger.error("Erreur pendant le changement de statut d'une liste de demandes d'interventions", e);
					res = new HashMap<String, Collection<String>>();
					res.put("0", null);
				} finally {
					// Validation is requested only when res is null or empty.
					boolean valid = !A3DUtils.mapNotNullOrEmpty(res);
					GMAODataManager.getMIDataManager().manageTransactionValidation(valid);
				}
			} else {
				logger.error("Erreur du démarrage de la transaction lors du changement de statut d'une liste de demandes d'interventions");
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}
		return res;
	}
	
	private IGTPEnumValue getDIStatusEnumValue(String workspaceId, String newStatusEnumValueA3dId) {
		IGTPAttributeType attType = (GTPDataFactory.getGTPDataFactory().getDataManager()).getA3DAttributeType(workspaceId, A3DFixedConstants.A3D_ATT_DI_STATUS);
		GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeType(attType.getId());
		// The id is looked up as given in the workspace; it is not translated through the DT-to-DI
		// map.
		return GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(workspaceId, newStatusEnumValueA3dId);
	}
}
