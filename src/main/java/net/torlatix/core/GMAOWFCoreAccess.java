package net.torlatix.core;

/**
 * Classe encapsulant les accès au gtp core pour les objects A3D Workflow.
 */

public class GMAOWFCoreAccess extends GMAOCoreAccess
{
	/**
	 * Lazily created on first call and shared afterwards; creation is not synchronized, so
	 * concurrent first calls may each build an instance.
	 */
	private static GMAOWFCoreAccess wfCoreAccess = null;

	public static GMAOWFCoreAccess getWFCoreAccess()
	{
		if (wfCoreAccess == null)
		{
			wfCoreAccess = new GMAOWFCoreAccess();
		}
		return wfCoreAccess;
	}
	
}
