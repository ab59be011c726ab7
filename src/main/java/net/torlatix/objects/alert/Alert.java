/*
 * Abstract base for alert objects that reads date, cost and status attributes, changes the status,
 * and lazily resolves three related objects: the source, the object the alert concerns, and the
 * contract. Each related object is cached in a field paired with a loaded flag. The flag is set
 * before the lookup, so even an empty result is not queried again until clean() resets both.
 * Subclasses supply the relation type used to find the source, and may override the set of
 * container object types that getConcernedObject skips.
 */
package net.torlatix.objects.alert;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.cw.objects.contract.Contract;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

public abstract class Alert extends GMAOObject
{

	protected GMAOObject src = null;
	protected boolean srcLoaded = false;

	protected IGTPObject concernedObject = null;
	protected boolean concernedObjectLoaded = false;

	protected Contract contract = null;
	protected boolean contractLoaded = false;

	// ----------------------------------------- CONSTRUCTOR ----------------------------------------------------------------------
	public Alert()
	{
		super();
	}

	// ----------------------------------------- INITIALIZATION -------------------------------------------------------------------
	@Override
	public void clean(String objId)
	{
		// The cached references and their loaded flags are cleared, so after clean() the getters
		// query again.
		src = null;
		srcLoaded = false;
		concernedObject = null;
		concernedObjectLoaded = false;
		contract = null;
		contractLoaded = false;
		super.clean(objId);
	}

	@Override
	protected String getLibelleCategoryA3DId()
	{
		return "2"; // Informations
	}

	@Override
	protected boolean checkObjectIsUniqueAsContent()
	{
		return false;
	}

	/**
	 * Only the keys matter: getConcernedObject skips related objects whose object type id is a key
	 * here, and subclasses can override this to change that set.
	 */
	protected Map<String, String> getAlertContainersA3DObjectTypeMap()
	{
		Map<String, String> res = new HashMap<String, String>();
		res.put("419", "419");
		res.put("414", "414");
		res.put("430", "430");
		res.put("415", "415");
		res.put("15", "15");
		res.put("470", "470");
		res.put("421", "421");
		return res;
	}

	// ---------------------------------------- ATTRIBUTE ACCESS -------------------------------------------------------------------
	public String getAlertDate()
	{
		return A3DDateUtils.formatDateFromBDD(getA3DAttributeStringValue("2", "13"));
	}

	public String getPlannedAlertDate()
	{
		return A3DDateUtils.formatDateFromBDD(getA3DAttributeStringValue("2", "6"));
	}

	/**
	 * Double.valueOf throws NullPointerException if the attribute string is null and
	 * NumberFormatException if it is not numeric, so callers get no default value.
	 */
	public double getCost()
	{
		return Double.valueOf(getA3DAttributeStringValue("2", "142"));
	}

	/**
	 * Yields the first enum value of the status attribute, or null when the attribute has no value
	 * or an empty enum list.
	 */
	public IGTPEnumValue getStatus()
	{
		IGTPEnumValue res = null;
		IGTPAttributeValue val = getA3DAttribute("2", "24").getValue();
		if (val != null)
		{
			List<IGTPEnumValue> lst = val.getLstEnumValue();
			if (A3DUtils.listNotNullOrEmpty(lst))
			{
				res = lst.get(0);
			}
		}
		return res;
	}

	public boolean statutIsWaiting()
	{
		boolean res = false;

		IGTPEnumValue value = getStatus();
		if (value != null && value.getA3DId() != null && value.getA3DId().equals("62"))
			res = true;

		return res;
	}

	public String getUnderContract()
	{
		IGTPAttributeValue val = getA3DAttribute("2", "340").getValue();
		return val != null ? val.getVisibleAttributeValue() : null;
	}

	@Override
	public boolean isArchiveAble()
	{
		// Status can only narrow the parent's answer. Once the parent allows archiving, a present
		// status keeps it only for ids 66 or 64, while a missing status leaves it true; e.g.
		// status 65 yields false.
		boolean res = super.isArchiveAble();
		if(res)
		{
			/*
91 Clôturé
64 Clôturé-Non Terminé
65 Ouvert
66 Terminé
			 */
			String a3dId;
			IGTPEnumValue val = getStatus();
			if(val != null)
			{
				a3dId = val.getA3DId();
				if (A3DStringUtils.stringNotNullOrEmpty(a3dId) && (a3dId.equals("66") || a3dId.equals("64")))
				{
					res = true;
				}
				else
				{
					res = false;
				}
			}
		}
		return res;
	}

	// --------------------------------------- REFERENCE ACCESS --------------------------------------------------------------------
	public Map<String, Collection<String>> setStatus(IGTPEnumValue value)
	{
		// The single value, even null, becomes a one-element list because the setter takes a list
		// of enum values.
		List<IGTPEnumValue> lstEnum = new ArrayList<IGTPEnumValue>();
		lstEnum.add(value);
		return this.setObjectAttributeEnumValue("2", "24", lstEnum);
	}

	protected abstract String getSourceContainAlertA3DRelationTypeId();

	public GMAOObject getSource()
	{
		if (!srcLoaded)
		{
			srcLoaded = true;
			Map<String, GMAOObject> mapSource = coreAccess.getGMAOObjectContainers(this, getSourceContainAlertA3DRelationTypeId());
			if (A3DUtils.mapNotNullOrEmpty(mapSource))
			{
				// Only a count above one triggers the warning; the kept source is whichever value
				// the map's iterator returns first.
				if (mapSource.values().size() > 1)
					logger.warn("L'alerte " + this.getObjectId() + " possède plusieurs source. Seul la première sera prise en compte");
				src = mapSource.values().iterator().next();
			}
			else
			{
				logger.error("L'alerte " + this.getObjectId() + " n'a pas de source.");
			}
		}
		return src;
	}

	public IGTPObject getConcernedObject()
	{
		if (!concernedObjectLoaded)
		{
			concernedObjectLoaded = true;
			Map<String, IGTPObject> mapConcerned = coreAccess.getObjectMapFromA3DRelTypeGroup(this, "10");
			if (A3DUtils.mapNotNullOrEmpty(mapConcerned))
			{

				Map<String, String> mapOT = getAlertContainersA3DObjectTypeMap();
				String a3dId = null;
				// The first related object whose type id is empty or not a container type wins;
				// e.g. objects of types 415 then 20 give the type-20 one. If every object is a
				// container, the field stays null.
				for (IGTPObject current : mapConcerned.values())
				{
					a3dId = current.getTheObjectType().getA3DId();
					if (!A3DStringUtils.stringNotNullOrEmpty(a3dId) || (A3DStringUtils.stringNotNullOrEmpty(a3dId) && !mapOT.containsKey(a3dId)))
					{
						concernedObject = current;
						break;
					}
				}
			}
		}
		return concernedObject;
	}

	public Contract getContract()
	{
		if (!contractLoaded)
		{
			contractLoaded = true;
			Map<String, String> map = new HashMap<String, String>();
			map.put("419", "419"); // Contract
			Map<String, GMAOObject> mapContract = coreAccess.getGMAOObjectContainers(this, "91"); // Contient
			if (A3DUtils.mapNotNullOrEmpty(mapContract))
			{
				// The count covers all containers, not only contracts, so one contract alongside
				// another container still logs this warning.
				if (mapContract.values().size() > 1)
					logger.warn("L'alerte " + this.getObjectId() + " est associée à plusieurs contrat. Seul le premier sera pris en compte");
				// The first container under relation 91 that is a Contract is kept.
				for (GMAOObject current : mapContract.values())
				{
					if (current instanceof Contract)
					{
						contract = (Contract) current;
						break;
					}
				}
			}
		}
		return contract;
	}

}
