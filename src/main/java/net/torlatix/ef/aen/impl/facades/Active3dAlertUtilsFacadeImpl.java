package net.torlatix.ef.aen.impl.facades;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.brarevik.alert.facades.AlertUtilsFacade;

/**
 * Implementation for a3d of the Alert utils facade 
 *
 */
public class Active3dAlertUtilsFacadeImpl implements AlertUtilsFacade {
	@Override
	public String generateAlertId() {
		// Alert ids come from the same generator as other a3d data objects.
		return GTPDataFactory.getGTPDataFactory().getDataManager().generateObjectId();
	}
}
