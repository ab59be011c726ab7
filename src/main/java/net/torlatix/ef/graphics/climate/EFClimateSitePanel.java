/*
 * Main panel of the climatic-site tool, built on the generic coordinate main panel. It fixes the
 * object type "446", an access map of two object types, the properties file, and the help chapter.
 * It takes its views from the EF configuration and marks its objects as not archivable. It also
 * plugs a DjuTabGraphic into the main panel, so the selected site can show its DJU tables.
 */
package net.torlatix.ef.graphics.climate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.ef.graphics.generic.mainpanel.EFMainPanel;
import net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFAbstractCoordinateMainPanel;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.lang.Resources;

/**
 * Panneau principal pour l'outil de gestion des sites climatiques
 */

public class EFClimateSitePanel extends EFAbstractCoordinateMainPanel {

	private static final long serialVersionUID = 6042958386612835191L;

	private static final String CLIMATE_SITE_PROPERTIES_OBJECT_CONFIG = "climatesite.xml";

	@Override
	protected Map<String, String> getAccessMap() {
		// Built on the first call only; later calls return the same map with its two entries.
		if (accessMap == null) {	
			accessMap = new HashMap<String, String>();
			accessMap.put("446","SITE CLIMATIQUE");
			accessMap.put(A3DFixedConstants.A3D_OBJ_BUILDING_A3D_ID,"BATIMENT");
		}
		return accessMap;
	}
	
	@Override
	protected EFMainPanel getMainPanel(){
		if (mainPanel == null) {
			// The parent builds the main panel once. The DJU graphic is then attached before the
			// panel is cached, so every later call returns the panel with the graphic in place.
			EFMainPanel res = super.getMainPanel();
			res.setPersonalizedComponent(new DjuTabGraphic());
			mainPanel = res;
		}
		return (EFMainPanel) mainPanel;
	}
	
	@Override
	public String getTitre() {
		return Resources.getString("net.torlatix.ef.graphics.EFClimateSitePanel.titre");
	}

	@Override
	public String getPropertiesFile() {
		return CLIMATE_SITE_PROPERTIES_OBJECT_CONFIG;
	}

	@Override
	public boolean isArchivable() {
		return false;
	}

	@Override
	public List<IGTPView> getLstView() {
		// Yields null instead of a view list when the workspace has no EF configuration.
		return getEFConfiguration()!=null?getEFConfiguration().getAreaAndClimateViewList():null;
	}

	@Override
	public String getConcernedA3dIdObjectType() {
		// Matches the "446" key of the access map.
		return "446";
	}

	@Override
	public String getConcernedNameObjectType() {
		return "SITE CLIMATIQUE";
	}

	@Override
	public String helpChapter() {
		return "modules/energies_fluides/parametrage/zones_et_sites_climatiques.htm";
	}
}
