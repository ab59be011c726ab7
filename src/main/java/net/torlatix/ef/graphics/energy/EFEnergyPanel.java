/*
 * Gives a coordinate main panel the settings for object type "433": the title key, the properties
 * file energy.xml, the views from the EF configuration, the type name, a help path, a
 * non-archivable flag and an access map. getMainPanel is not overridden, so the main panel comes
 * from the base class.
 */
package net.torlatix.ef.graphics.energy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFAbstractCoordinateMainPanel;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.lang.Resources;

public class EFEnergyPanel extends EFAbstractCoordinateMainPanel {
	
	/**
	 * Serial Version
	 */
	private static final long serialVersionUID = 6064207723123023072L;
	/** Properties file name of the Object */
	private static final String ENERGY_PROPERTIES_OBJECT_CONFIG = "energy.xml";

	
	public EFEnergyPanel() {
	}
	
	
	@Override
	protected Map<String, String> getAccessMap() {
		// Filled once, on the first call, with three ids including the concerned type "433", and
		// later calls return the same map.
		if (accessMap == null) {
			accessMap = new HashMap<>();
			accessMap.put("433", "ENERGIE"); //$NON-NLS-1$
			accessMap.put("435", "ENERGIE PRIMAIRE"); //$NON-NLS-1$
			accessMap.put("434", "FAMILLE ENERGIE"); //$NON-NLS-1$
		}
		return accessMap;
	}
	

	@Override
	public String getTitre() {
		return Resources.getString("net.torlatix.ef.graphics.EFEnergyPanel.titre"); //$NON-NLS-1$
	}
	
	@Override
	public String getPropertiesFile() {
		return ENERGY_PROPERTIES_OBJECT_CONFIG;
	}
	
	@Override
	public List<IGTPView> getLstView() {
		// Returns null instead of an empty list when no configuration is loaded.
		return getEFConfiguration() != null ? getEFConfiguration().getEnergyViewList() : null;
	}
	
	@Override
	public String getConcernedA3dIdObjectType() {
		return "433";
	}
	
	@Override
	public boolean isArchivable() {
		return false;
	}

	@Override
	public String getConcernedNameObjectType() {
		return "ENERGIE";
	}

	@Override
	public String helpChapter() {
		return "modules/energies_fluides/parametrage/energies.htm";
	}
}
