/*
 * Configures a coordinate main panel for the energy rate object type "436". It supplies the rights
 * map, title, XML configuration file name, view list, archivability and help page path that the
 * parent panel reads. The rights map is built lazily into the inherited accessMap field on the
 * first call and reused afterwards.
 */
package net.torlatix.ef.graphics.rate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFAbstractCoordinateMainPanel;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.lang.Resources;

public class EFRatePanel extends EFAbstractCoordinateMainPanel {

	private static final long serialVersionUID = -8975853718681690810L;
	private static final String RATE_PROPERTIES_OBJECT_CONFIG = "rate.xml"; //$NON-NLS-1$

	/**
	 * Renvoi la map des "droits"
	 */
	@Override
	protected Map<String, String> getAccessMap() {
		// The map is filled only while the inherited field is null, so a map already set elsewhere
		// is returned unchanged.
		if (accessMap == null) {
			accessMap = new HashMap<String, String>();
			accessMap.put("436", "TARIF ENERGIE");
			accessMap.put("437", "TRANCHE TARIFAIRE");
			accessMap.put("438", "SOUS TRANCHE TARIFAIRE");
			accessMap.put("439", "TRANCHE MINUTE");
			accessMap.put("440", "TRANCHE HEURE");
			accessMap.put("441", "TRANCHE JOUR SEMAINE");
			accessMap.put("442", "TRANCHE JOUR MOIS");
			accessMap.put("443", "TRANCHE MOIS ANNEE");
			accessMap.put("452", "TRANCHE DATE");
			accessMap.put("433", "ENERGIE");			
		}

		return accessMap;
	}
	
	@Override
	public String getTitre() {
		return Resources.getString("net.torlatix.ef.graphics.EFRatePanel.titre");
	}

	@Override
	public String getPropertiesFile() {
		return RATE_PROPERTIES_OBJECT_CONFIG;
	}

	@Override
	public List<IGTPView> getLstView() {
		// Yields null rather than an empty list when no configuration is available, so callers
		// must handle null.
		return (getEFConfiguration() != null) ? getEFConfiguration().getRateViewList() : null;
	}

	/**
	 * Renvoi le type d'objet principal traité par le panel
	 */
	@Override
	public String getConcernedA3dIdObjectType() {
		// Must match the key mapped to "TARIF ENERGIE" in the rights map, which is the same label
		// that getConcernedNameObjectType returns.
		return "436";
	}

	@Override
	public boolean isArchivable() {
		return false;
	}

	/**
	 * Retourne le label du menu de l'objet principal covert par le panel
	 */
	@Override
	public String getConcernedNameObjectType() {
		return "TARIF ENERGIE";
	}

    /**
     * Renvoi l'url de la page d'aide en rapport avec la vue
     */
    @Override
    public String helpChapter() {
        return "modules/energies_fluides/parametrage/tarifs.htm";
    }
    
}
