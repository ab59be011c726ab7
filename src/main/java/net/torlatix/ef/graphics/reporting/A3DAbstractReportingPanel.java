/*
 * Base for reporting panels that have no object type and no rights map. Every such accessor
 * returns null, checkRight returns false and nothing is archivable. The view list comes from the
 * configuration's feature property views passed through filterViewLst, or is null when there is no
 * configuration.
 */
package net.torlatix.ef.graphics.reporting;

import java.util.List;
import java.util.Map;

import net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFAbstractCoordinatePanel;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

public abstract class A3DAbstractReportingPanel extends EFAbstractCoordinatePanel {
	private static final long serialVersionUID = 3305126179849319061L;


	@Override
	protected Map<String, String> getAccessMap() {
		return null;
	}

	@Override
	public String getConcernedA3dIdObjectType() {
		return null;
	}

	@Override
	public String getConcernedNameObjectType() {
		return null;
	}

	@Override
	protected boolean checkRight() {
		return false;
	}

	@Override
	public boolean isArchivable() {
		return false;
	}

	@Override
	public List<IGTPView> getLstView() {
		return (getEFConfiguration() != null) ? filterViewLst(getEFConfiguration().getFeaturePropertyViewList()) : null;
	}

}
