/*
 * Keeps one process-wide registry that maps the long memory reference returned by native parsing
 * to the plan object built from it. The factory in this package reads it to reuse an already built
 * object, adds to it after a successful parse, and removes one entry or all entries on request.
 * The map is created lazily as a synchronized HashMap.
 */
package net.torlatix.common.datautils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.common.interfaces.IOdaPlanObject;

import org.apache.log4j.Logger;

public class OdaCore
{
	private static final Logger logger = Logger.getLogger(OdaPlanObjectFactory.class);

	private static OdaCore pInstance;
	private Map<Long, IOdaPlanObject> mapOfPlanObject;

	private OdaCore()
	{}

	/**
	 * Lazy creation without locking, so the single instance is only guaranteed when the first
	 * calls come from one thread.
	 */
	protected static OdaCore getInstance()
	{
		if (pInstance == null) pInstance = new OdaCore();
		return pInstance;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Cloning is refused by logging a fatal message with a fresh exception and returning null,
		// so a caller gets null instead of a copy.
		logger.fatal("Clonage non support\u00e9", new CloneNotSupportedException());
		return null;
	}

	protected IOdaPlanObject getPlanObject(long memReference)
	{
		return getMapOfPlanObject().get(memReference);
	}

	protected boolean addPlanObject(long memReference, IOdaPlanObject planObject)
	{
		// Returns true only when an object already registered under the same reference was
		// replaced.
		return (getMapOfPlanObject().put(memReference, planObject) != null);
	}

	/**
	 * Finds the key by a linear scan using equals and removes only the first match, so an object
	 * stored under several references keeps the others.
	 */
	protected void removePlanObject(IOdaPlanObject planObject)
	{
		Long refMem = null;
		for(Map.Entry<Long, IOdaPlanObject> cEntry : getMapOfPlanObject().entrySet())
		{
			if (cEntry.getValue().equals(planObject))
			{
				refMem = cEntry.getKey();
				break;
			}
		}
		if (refMem != null)
		{ getMapOfPlanObject().remove(refMem); }
	}

	protected void cleanMapping()
	{
		getMapOfPlanObject().clear();
	}

	private Map<Long, IOdaPlanObject> getMapOfPlanObject()
	{
		if (mapOfPlanObject == null)
		{ mapOfPlanObject = Collections.synchronizedMap(new HashMap<Long, IOdaPlanObject>()); }
		return mapOfPlanObject;
	}

	/**
	 * Returns the map's live values view, which changes as entries are added or removed.
	 */
	protected Collection<IOdaPlanObject> getGeneratedPlanObjects()
	{ return getMapOfPlanObject().values(); }


}
