/*
 * Builds the shared EFMainPanel for coordinator-aware screens on first request and caches it in
 * mainPanel. The panel is created from the subclass's properties file, and its helpChapter is
 * delegated back to this class. initEFMainPanel then copies in the rights computed during access
 * initialisation, the views and, when one is set, the relation type. Users without a coordinator
 * account get a left view list narrowed by filterViewLst.
 */
package net.torlatix.ef.graphics.generic.mainpanel.abstractpanel;

import net.torlatix.ef.graphics.generic.mainpanel.EFMainPanel;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.gtputils.GTPUtils;

public abstract class EFAbstractCoordinateMainPanel extends EFAbstractCoordinatePanel {
	private static final long serialVersionUID = -4879376220080715590L;

	public abstract String getPropertiesFile();
	
	/**
	 * Returning null by default makes initEFMainPanel leave the relation type unset; subclasses
	 * return a non-empty value to pass one on.
	 */
	public String getRelationTypeUsedForCreation() {
		return null;
	}
	
	@Override
	protected EFMainPanel getMainPanel() {
		// Built at most once. If the properties file is null or empty nothing is built and null is
		// returned, so the base layout adds no main panel.
		if(mainPanel == null && A3DStringUtils.stringNotNullOrEmpty(getPropertiesFile())) {
			EFMainPanel res = new EFMainPanel(getPropertiesFile()){
				private static final long serialVersionUID = 1L;

				@Override
				public String helpChapter() {
					return EFAbstractCoordinateMainPanel.this.helpChapter();}
			};
			initEFMainPanel(res);
			mainPanel = res;
		}

		return ((EFMainPanel) mainPanel);
	}
	
	public String helpChapter() {
		return null;
	}
	
	protected void initEFMainPanel(EFMainPanel res){
		if(checkRight()) {
			res.setHaveRightCreate(haveConcernedObjectTypeRightAdd());
			res.setHaveRightModify(canModify());
			res.setHaveRightDelete(haveConcernedObjectTypeRightDelete());
			res.setHaveRightArchivate(haveConcernedObjectTypeRightArchivate());
			res.setHaveRightActivate(haveConcernedObjectTypeRightActivate());
		}
		
		if(A3DUtils.listNotNullOrEmpty(getLstView())) {
			res.setCurrentViewMap(GTPUtils.convertListOfViewsToMapOfViews(getLstView()));
			// loads the coordinator data before checking the coordinator account
			getLstCoordinatePlace();
			if (haveCoordAccount()){
				res.setSelectionLeftView(getLstView());
			} else {
				res.setSelectionLeftView(filterViewLst(getLstView()));
			}
		}
		
		if(A3DStringUtils.stringNotNullOrEmpty(getRelationTypeUsedForCreation())){
			res.setRelationTypeUsedForCreation(getRelationTypeUsedForCreation());
		}
	}
}
