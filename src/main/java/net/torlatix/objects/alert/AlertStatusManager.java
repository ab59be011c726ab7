package net.torlatix.objects.alert;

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

/*Manage this:
DE
Alerte clôturée
Traitement
Alerte ouverte
Alerte en attente
Alerte analysée
Mesure appliquée
Alerte non justifiée
En attente réponse fournisseur
Mesure non appliquée
Alerte non pertinente
Mesure partiellement appliquée
Alerte non validée
fr
Ouvert
En attente
Clôturé-Non Terminé
Ouvert - Alerte justifiée
Ouvert - Alerte non justifiée
Ouvert - Bug répertorié éditeur
Ouvert - Bug répertorié client
Ouvert - Bug levé client
Ouvert - Alerte duplicatée
Ouvert - Intervention opportune client
Ouvert - Alerte non pertinente
Terminé
*/

public class AlertStatusManager
{

	/**
	 * Singleton holding the mapping from a deliverable status id to the alert status id it
	 * propagates to.
	 */
	protected static final Logger logger = Logger.getLogger(AlertStatusManager.class);

	protected static AlertStatusManager alertStatusManager = null;

	//final map :deliverableDtA3dId -> AlertResultatNotNullA3dId
	protected Map<String, String> mapOfAlertStatus;

	/**
	 * Lazy creation without synchronization; concurrent first calls can each build their own
	 * instance.
	 */
	public static AlertStatusManager getAlertStatusManager()
	{
		if (alertStatusManager == null)
		{
			alertStatusManager = new AlertStatusManager();
			alertStatusManager.initMapOfAlertStatus();
		}
		return alertStatusManager;
	}

	public Map<String, String> getDTtoAlertStatusMap()
	{
		// The live internal map is returned, so callers' changes affect every later lookup.
		return mapOfAlertStatus;
	}


	private void initMapOfAlertStatus()
	{
		mapOfAlertStatus = new HashMap<String, String>();

		//DT  -> Alert Status
		mapOfAlertStatus.put("1299", "65");
		mapOfAlertStatus.put("1298", "1357");
		mapOfAlertStatus.put("1300", "1358");
		mapOfAlertStatus.put("1301", "1359");
		mapOfAlertStatus.put("1303", "1361");
		mapOfAlertStatus.put("1304", "1362");
		mapOfAlertStatus.put("1305", "1363");
		mapOfAlertStatus.put("1306", "1364");
		mapOfAlertStatus.put("1307", "1365");
		mapOfAlertStatus.put("1308", "1366");
		mapOfAlertStatus.put("1309", "1367");
		mapOfAlertStatus.put("1310", "66");
	}

	/**
	 * True only for ids that are keys of the map; unknown ids and null give false.
	 */
	public boolean mustPropagateStatusChange(String newStatusEnumValueA3dId)
	{
		return getDTtoAlertStatusMap().get(newStatusEnumValueA3dId) != null;
	}

	public Map<String, Collection<String>> manageAlertStatusChange(String userId, Map<String, GMAOObject> alertMap, String newStatusEnumValueA3dId, boolean lockVerifSynchro)
	{
		Map<String, Collection<String>> res = null;
		// An empty or null alert map returns null and opens no transaction.
		if (A3DUtils.mapNotNullOrEmpty(alertMap))
		{
			boolean startTxOk = GTPDataFactory.getGTPDataFactory().getDataManager().startTransaction();
			if (startTxOk)
			{
				try
				{
					// The status value is resolved in the workspace of the first alert only, and
					// is used for every alert in the map.
					IGTPEnumValue newStatusValue = getAlertStatusEnumValue(alertMap.values().iterator().next().getWorkspaceId(), newStatusEnumValueA3dId);
					res = GMAODataManager.getMIDataManager().changeAlertMapStatus(userId, alertMap, newStatusValue, lockVerifSynchro);
					for (GMAOObject alert : alertMap.values())
						alert.reinitializeObjComposition();
				}
				catch (Exception e)
				{
					logger.error("Erreur pendant le changement de statut d'une liste d'alertes", e);
					res = new HashMap<String, Collection<String>>();
					// A map holding the key "0" marks a failure, both to callers and to the commit
					// decision below.
					res.put("0", null);
				}
				finally
				{
					// Commits only when the result is empty or null; any non-empty result,
					// including the "0" failure marker, makes the flag false.
					GMAODataManager.getMIDataManager().manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res));
				}
			}
			else
			{
				logger.error("Erreur du démarrage de la transaction lors du changement de statut d'une liste d'alertes");
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
		}
		return res;
	}

	private IGTPEnumValue getAlertStatusEnumValue(String workspaceId, String newStatusEnumValueA3dId)
	{
		IGTPAttributeType attType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(workspaceId, "24");
		GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeType(attType.getId());
		return GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(workspaceId, newStatusEnumValueA3dId);
	}

}
