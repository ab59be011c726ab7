/*
 * Drift object tied to one counter and to a set of alerts. The warning text names the counter as a
 * real or virtual counting point or a delivery point. getCounter caches the first container found,
 * and clean resets that cache. save and delete wrap their work in a transaction: after a validated
 * save the drift is added to its counter, and after a validated delete the instance is cleaned and
 * the drift is removed from the counter fetched beforehand. isDeletable refuses while a linked
 * alert has a status other than "62", "63" or "64", and delete removes the alerts whose status is
 * one of those three.
 */
package net.torlatix.ef.objects.counting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.ef.objects.alert.EFAlert;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;

/**
 * <b>Dérive</b>
 * 
 * @see net.torlatix.ef.objects.counting.EFCountingPoint
 */
public class EFDrift extends GMAOObject
{

	/**
	 * Filled lazily by getCounter and reset to null by clean.
	 */
	protected GMAOObject counter = null;

	@Override
	public void clean(String objId)
	{
		// Clearing the cache lets a reused instance look up the counter again for the new object
		// id.
		counter = null;
		super.clean(objId);
	}

	/**
	 * Retourne true
	 */
	@Override
	public boolean isEFDrift()
	{
		return true;
	}

	/**
	 * Retourne true
	 */
	@Override
	public boolean isEF()
	{
		return true;
	}

	@Override
	protected String getLibelleCategoryA3DId()
	{
		return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
	}

	@Override
	public String getXMLTag()
	{
		return "EF_DERIVE";
	}

	public Float getDriftFixedValue()
	{
		String val = this.getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_EF_DERIVE_FIXED_VALUE_A3D_ID);
		// Returns null for a null or empty attribute; Float.valueOf throws NumberFormatException
		// on non-numeric text.
		return A3DStringUtils.stringNotNullOrEmpty(val) ? Float.valueOf(val) : null;
	}

	public String getDriftRelativeValue()
	{
		String val = this.getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_EF_DERIVE_RELATIVE_VALUE_A3D_ID);
		// Returned as raw text, unlike getDriftFixedValue, which parses its attribute.
		return val;
	}

	public IGTPEnumValue getIntervalConsumptionCalcul()
	{
		IGTPAttribute att = this.getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
				A3DFixedConstants.A3D_ATT_INTERVAL_CONSUMPTION_CALCUL_A3D_ID);
		IGTPEnumValue res = null;
		// Only the first enum value is used. The result is null when the attribute, its value or
		// the enum list is missing or empty.
		if ((att != null) && (att.getValue() != null) && (att.getValue().getLstEnumValue() != null)
				&& att.getValue().getLstEnumValue().size() > 0)
		{
			res = att.getValue().getLstEnumValue().get(0);
		}
		return res;
	}

	public GMAOObject getCounter()
	{
		if (this.counter == null)
		{
			// Filter map whose keys equal their values, passed along with "37" to the container
			// lookup.
			Map<String, String> counterIdMap = new HashMap<String, String>();
			counterIdMap.put("28", "28");
			counterIdMap.put("449", "449");
			counterIdMap.put("450", "450");

			Map<String, GMAOObject> map = coreAccess.getGMAOObjectContainers(this,
					"37", counterIdMap);
			if (A3DUtils.mapNotNullOrEmpty(map))
			{
				// Several containers only cause a warning, and which one is kept depends on the
				// map's iteration order.
				if (map.size() > 1)
				{
					logger.warn("La dérive est associée à plusieurs compteurs (point de comptage réel ou virtuel, point de livraison).");
				}
				// When no container is found, counter stays null and the lookup is repeated on the
				// next call.
				this.counter = map.values().iterator().next();
			}
		}
		return this.counter;
	}

	/**
	 * Overrides GMAOObject#save ( Pour ajouter la dérive à son compteur après l'enregistrement )
	 */
	@Override
	public Map<String, Collection<String>> save(String userId, boolean reinitCompo, boolean checkVersion,
			boolean checkRessAvailable, boolean incrementVersion)
	{
		Map<String, Collection<String>> res = isSavable();
		if (A3DUtils.mapNotNullOrEmpty(res))
		{
			return res;
		}

		if (this.startTransaction())
		{
			try
			{
				// Only a return of 1 allows the save. Any other value becomes an error key as a
				// string; for example, 2 gives key "2".
				int ret = manageLockAndCheckIsInConflict(checkVersion, checkRessAvailable);
				if (ret == 1)
				{
					res = saveObject(userId, reinitCompo);
					if (!A3DUtils.mapNotNullOrEmpty(res))
					{
						manageIncrementGMAOObjVersion(incrementVersion);
					}
				}
				else
				{
					res = A3DUtils.createAndcompleteErrorMap(res, null);
					res.put(ret + "", null);
				}
			}
			catch (Exception e)
			{
				logger.error("Erreur pendant la sauvegarde du point de surveillance : " + getName(), e);
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
			finally
			{
				// A null or empty res means success.
				boolean valid = (res == null) || res.isEmpty();
				if (this.manageTransactionValidation(valid))
				{
					// The counter is linked only after validation succeeds. The cast assumes an
					// EFCountingPoint, which EFDeliveryPoint and EFVirtualCountingPoint both
					// extend.
					this.manageSaveEnd();
					GMAOObject linkedCounter = this.getCounter();
					if (linkedCounter != null)
					{
						((EFCountingPoint) linkedCounter).addDrift(this);
					}
				}
				// Runs whether or not the transaction was validated.
				manageConflictError(res);
			}
		}
		else
		{
			logger.error("Erreur du démarrage de la transaction lors de la sauvegarde du point de surveillance : "
					+ this.getName());
			res = new HashMap<String, Collection<String>>();
			res.put("0", null);
		}
		return res;
	}

	/**
	 * Overrides super class to delete the finished alerts and remove the drift from its EFCountingPoint
	 * 
	 * @see net.torlatix.objects.GMAOObject#delete(java.lang.String)
	 */
	@Override
	public Map<String, Collection<String>> delete(String userId)
	{
		Map<String, Collection<String>> res = isDeletable();
		if (A3DUtils.mapNotNullOrEmpty(res))
		{
			return res;
		}
		// Starting with "" gives the finally block a value even if an exception occurs before the
		// id is read.
		String objId = "";
		EFCountingPoint efCountingPoint = null;
		if (this.startTransaction())
		{
			try
			{
				objId = this.object.getId();

				// The counter is fetched before deletion, so removeDrift can be called after
				// validation. For an object still in creation it stays null and no removal
				// happens.
				boolean removeFromCounter = this.object.isInCreation();
				// Pas de retrait du compteur pour un objet en création
				if (!removeFromCounter)
				{
					efCountingPoint = (EFCountingPoint) getCounter();
				}

				// Suppression des alertes terminées liées à la dérive
				Map<String, GMAOObject> contentsMap = coreAccess.getGMAOObjectContents(this, A3DFixedConstants.A3D_REL_EF_DRIFT_CONTAIN_ALERT_A3D_ID,
						A3DFixedConstants.A3D_OBJ_EF_ALERT_A3D_ID);
				if (A3DUtils.mapNotNullOrEmpty(contentsMap))
				{
					for (GMAOObject obj : contentsMap.values())
					{
						if (obj instanceof EFAlert)
						{
							EFAlert alert = (EFAlert) obj;
							IGTPEnumValue status = alert.getStatus();
							if (status != null)
							{
								String id = status.getA3DId();
								// These are the same three statuses that isDeletable treats as
								// non-blocking.
								if (("63".equals(id)) || ("62".equals(id))
										|| ("64".equals(id)))
								{
									res = obj.delete(userId);
									if (A3DUtils.mapNotNullOrEmpty(res))
									{
										// Returning here still runs the finally block, where the
										// non-empty res prevents validation.
										return res;
									}
								}
							}
						}
					}
				}

				res = deleteObject(userId);
			}
			catch (Exception e)
			{
				logger.error("Erreur pendant la suppression du point de surveillance : " + getName(), e);
				res = new HashMap<String, Collection<String>>();
				res.put("0", null);
			}
			finally
			{
				if (this.manageTransactionValidation(!A3DUtils.mapNotNullOrEmpty(res)))
				{
					// On success, the cache is cleared and the drift is removed from its counter
					// by id; on failure, neither happens.
					clean(objId);
					if (efCountingPoint != null)
					{
						efCountingPoint.removeDrift(objId);
					}
				}
			}
		}
		else
		{
			logger.error("Erreur du démarrage de la transaction lors de la suppression du point de surveillance : "
					+ this.getName());
			res = new HashMap<String, Collection<String>>();
			res.put("0", null);
		}
		return res;
	}

	/**
	 * Point de surveillance : l'objet n'a pas de fils qu'il faudrait aussi supprimer
	 */
	@Override
	protected boolean checkObjLinkedForDelete()
	{
		return false;
	}

	/**
	 * Elle n'est pas effacable si elle a des alertes non terminées associées.
	 */
	@Override
	public Map<String, Collection<String>> isDeletable()
	{
		// Always returns a non-null map, possibly empty. Alerts with a null status never block.
		// For example, alerts with statuses "62" and "10" give only the second one's name under
		// "-64".
		Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
		Map<String, GMAOObject> contentsMap = coreAccess.getGMAOObjectContents(this, A3DFixedConstants.A3D_REL_EF_DRIFT_CONTAIN_ALERT_A3D_ID, A3DFixedConstants.A3D_OBJ_EF_ALERT_A3D_ID);
		if (A3DUtils.mapNotNullOrEmpty(contentsMap))
		{
			Collection<String> col = new ArrayList<String>();
			for (GMAOObject obj : contentsMap.values())
			{
				if (obj instanceof EFAlert)
				{
					EFAlert alert = (EFAlert) obj;
					IGTPEnumValue status = alert.getStatus();
					if (status != null)
					{
						String id = status.getA3DId();
						if (!"62".equals(id) && !"64".equals(id)
								&& !"63".equals(id))
						{
							col.add(obj.getName());
						}
					}
				}
			}
			if (!col.isEmpty())
			{
				res.put("-64", col);
			}
		}
		return res;
	}
}
