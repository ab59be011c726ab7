/*
 * A lazily created single instance holds a fixed table from one set of status ids to work
 * recommendation status ids. It also applies a new status to a group of recommendations inside one
 * transaction. mustPropagateStatusChange only checks whether an id is a key of the table.
 * managePRTStatusChange uses the id it is given as-is and does not translate it through the table.
 */
package net.torlatix.ad.objects.visit;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;

import org.apache.log4j.Logger;

public class PRTStatusManager {

	protected static final Logger logger = Logger.getLogger(PRTStatusManager.class);

	protected static PRTStatusManager prtStatusManager = null;

	protected Map<String, String> mapOfPRTStatus;

	/**
	 * The first call builds the instance and fills its table. Later calls return that same
	 * instance.
	 */
	public static PRTStatusManager getPRTStatusManager() {
		if (prtStatusManager == null) {
			prtStatusManager = new PRTStatusManager();
			prtStatusManager.initMapOfPRTStatus();
		}
		return prtStatusManager;
	}

	/**
	 * @return the conversionMap pour les préconisation de travaux.
	 */
	public Map<String, String> getDTtoPRTStatusMap() {
		// Returns the field itself, so any change made through it affects every caller.
		return mapOfPRTStatus;

	}

	private void initMapOfPRTStatus() {
		mapOfPRTStatus = new HashMap();
		// Keys are source ids and values are recommendation ids. For example, "1310" maps to
		// "1381", a status that PRT.isArchiveAble accepts.
		mapOfPRTStatus.put("1299", "1369");// A_CHIFFRER	DT_STATUT_A_CHIFFRER
		mapOfPRTStatus.put("1298", "1370");// A_PLANNIFIER	DT_STATUT_PLANIFIE
		mapOfPRTStatus.put("1300", "1371");// WAIT_BUDGET	DT_WAIT_BUDGET
		mapOfPRTStatus.put("1301", "1372");// WAIT_CEE	DT_WAIT_CEE
		mapOfPRTStatus.put("1303", "1374");// IDENTIFIE	DT_IDENTIFIE
		mapOfPRTStatus.put("1304", "1375");// BUDGETE	DT_BUDGETE
		mapOfPRTStatus.put("1305", "1376");// AFFECTED	DT_AFFECTED
		mapOfPRTStatus.put("1306", "1377");// IN_PROGRESS	DT_IN_PROGRESS
		mapOfPRTStatus.put("1307", "1378");// FINISED	DT_FINISED
		mapOfPRTStatus.put("1308", "1379");// CANCELED	DT_CANCELED
		mapOfPRTStatus.put("1309", "1380");// CEE_ACCEPTED	DT_CEE_ACCEPTED
		mapOfPRTStatus.put("1310", "1381");// CHIFFREE	DT_CHIFFREE
	}

	public boolean mustPropagateStatusChange(String newStatusEnumValueA3dId) {
		// True only for keys of the table; for example, "1299" gives true and "1352" gives false.
		return getDTtoPRTStatusMap().get(newStatusEnumValueA3dId) != null;
	}

	public Map<String, Collection<String>> managePRTStatusChange(String userId, Map<String, GMAOObject> prtMap, String newStatusEnumValueA3dId, boolean lockVerifSynchro) {
		Map<String, Collection<String>> res = null;
		// A null or empty map returns null, and no transaction is started.
		if (A3DUtils.mapNotNullOrEmpty(prtMap)) {
			boolean startTxOk = GTPDataFactory.getGTPDataFactory().getDataManager().startTransaction();
			if (startTxOk) {
				try {
					// The workspace is taken from the first recommendation in the map.
					IGTPEnumValue newStatusValue = getPRTStatusEnumValue(prtMap.values().iterator().next().getWorkspaceId(), newStatusEnumValueA3dId);
					res = GMAODataManager.getADDataManager().changePRTMapStatus(userId, prtMap, newStatusValue, lockVerifSynchro);
					
					for (GMAOObject prt : prtMap.values()) {
						// Each object's composition is reset so that it reloads the changed
						// status.
						prt.reinitializeObjComposition();
					}

				} catch (Exception e) {
					logger.error("Erreur pendant le changement de statut d'une préconisation de travaux", e);
					res = new HashMap();
					res.put("0", null);
				}

				finally {
					// Validation is called with true only when res is null or empty.
					GMAODataManager.getMIDataManager().manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res));
				}
			} else {
				res = new HashMap();
				res.put("0", null);
				logger.error("Erreur pendant le démarrage de la transaction lors du changement de statut d'une préconisation de travaux");
			}

		}
		return res;
	}

	private IGTPEnumValue getPRTStatusEnumValue(String workspaceId, String newStatusEnumValueA3dId) {
		// DT_STATUS	all-enum
		IGTPAttributeType attType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(workspaceId, "526");

		GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeType(attType.getId());
		// Looks up the enum value by its A3D id within the given workspace.
		return GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(workspaceId, newStatusEnumValueA3dId);
	}

}
