/*
 * Lazily builds the EFMainPanel from the subclass's properties file and copies in the rights flags
 * when checkRight holds. It passes the full view list both as a type-keyed map and as the left
 * selection, then caches the panel in mainPanel. Unlike the coordinator variant, views are not
 * filtered and no help chapter or relation type is set.
 */
package net.torlatix.ef.graphics.generic.mainpanel.abstractpanel;

import net.torlatix.ef.graphics.generic.mainpanel.EFMainPanel;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.gtputils.GTPUtils;

public abstract class EFAbstractMainPanel extends EFAbstractPanel {
	private static final long serialVersionUID = -4532494248778818741L;

	public abstract String getPropertiesFile();
	
	@Override
	protected EFMainPanel getMainPanel() {
		// A null or empty properties file yields null, which initGui treats as having no main
		// panel.
		if(mainPanel == null && A3DStringUtils.stringNotNullOrEmpty(getPropertiesFile())) {
			EFMainPanel res = new EFMainPanel(getPropertiesFile());
			if(checkRight()) {
				res.setHaveRightCreate(haveConcernedObjectTypeRightAdd());
				res.setHaveRightModify(canModify());
				res.setHaveRightDelete(haveConcernedObjectTypeRightDelete());
				res.setHaveRightArchivate(haveConcernedObjectTypeRightArchivate());
				res.setHaveRightActivate(haveConcernedObjectTypeRightActivate());
			}

			if(A3DUtils.listNotNullOrEmpty(getLstView())) {
				res.setCurrentViewMap(GTPUtils.convertListOfViewsToMapOfViews(getLstView()));
				res.setSelectionLeftView(getLstView());
			}
			
			mainPanel = res;
		}
		
		return ((EFMainPanel) mainPanel);
	}
}
