/*
 * Lazily creates one shared DaoFacadeNomade by loading DaoNomadeImpl through reflection on the
 * first call, then returns that same instance.
 */
package net.torlatix.no.server.dao.factory;

import net.torlatix.no.server.dao.facade.DaoFacadeNomade;

/**
 * <p>
 * The DaoNomadeFactory
 * </p>
 */
public class DaoNomadeFactory
{

	private static DaoFacadeNomade daoFacadeNomade = null;

	public static DaoFacadeNomade getDaoFacadeNomade()
	{
		if (daoFacadeNomade == null)
		{
			try
			{
				daoFacadeNomade =
						(DaoFacadeNomade) Class.forName("net.torlatix.no.server.dao.impl.DaoNomadeImpl").newInstance();
			}
			catch (Exception _e)
			{
				// On any failure the field stays null, so this call returns null and the next call
				// tries again.
				_e.printStackTrace();
			}
		}
		return daoFacadeNomade;
	}
}
