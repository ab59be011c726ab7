/*
 * Describes one object type to a coordinate main panel: the title key, the properties file
 * drift.xml, the views from the EF configuration, a type id from a shared constant, the type name,
 * a help path and an access map. Unlike the other panels in this package set, it reports itself as
 * archivable.
 */
package net.torlatix.ef.graphics.drift;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFAbstractCoordinateMainPanel;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.lang.Resources;

public class EFDriftPanel extends EFAbstractCoordinateMainPanel {

	/**
	 * SerialVersion
	 */
	private static final long serialVersionUID = -4155492402037209871L;
	/** DRIFT_PROPERTIES_OBJECT_CONFIG */
	private static final String DRIFT_PROPERTIES_OBJECT_CONFIG = "drift.xml";
	
	@Override
	public String getTitre() {
		return Resources.getString("net.torlatix.ef.graphics.EFDriftPanel.titre"); //$NON-NLS-1$
	}
	
	@Override
	public String getPropertiesFile() {
		return DRIFT_PROPERTIES_OBJECT_CONFIG;
	}
	
	@Override
	public List<IGTPView> getLstView() {
		// Null when no configuration is loaded, not an empty list.
		return getEFConfiguration() != null ? getEFConfiguration().getDriftViewList() : null;
	}
	
	@Override
	public String getConcernedA3dIdObjectType() {
		return A3DFixedConstants.A3D_OBJ_EF_DERIVE_A3D_ID;
	}
	
	@Override
	public boolean isArchivable() {
		return true;
	}
	
	@Override
	public String getConcernedNameObjectType() {
		return "POINT DE SURVEILLANCE";
	}
	
	@Override
	protected Map<String, String> getAccessMap() {
		// Built once, on the first call. Its two keys are the concerned type constant and "28",
		// and the first key maps to the same name that getConcernedNameObjectType returns.
		if (accessMap == null) {
			accessMap = new HashMap<>();
			accessMap.put(A3DFixedConstants.A3D_OBJ_EF_DERIVE_A3D_ID, "POINT DE SURVEILLANCE");
			accessMap.put("28", "POINT DE COMPTAGE"); //$NON-NLS-1$
		}
		return accessMap;
	}

	@Override
	public String helpChapter() {
		return "modules/energies_fluides/parametrage/derives.htm";
	}
}
