/*
 * Describes one object type to a coordinate main panel: the title key, the XML properties file,
 * the view list from the EF configuration, the type id and name, the creation relation type, a
 * help path and a lazily filled map of accessible type ids to labels. The main panel is a counter
 * panel built on the first request, and it passes its help chapter back to this panel.
 */
package net.torlatix.ef.graphics.deliverycountingpoint;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.ef.graphics.countingpoint.EFCounterMainPanel;
import net.torlatix.ef.graphics.generic.mainpanel.EFMainPanel;
import net.torlatix.ef.graphics.generic.mainpanel.abstractpanel.EFAbstractCoordinateMainPanel;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.lang.Resources;

public class EFDeliveryCountingPointPanel extends EFAbstractCoordinateMainPanel {
	
	/**
	 * Serial Version
	 */
	private static final long serialVersionUID = 3693799423425188000L;
	/** Properties file name of the Object */
	private static final String DELIVERY_COUNTING_POINT_PROPERTIES_OBJECT_CONFIG = "deliverycountingpoint.xml";
	
	
	@Override
	protected EFMainPanel getMainPanel() {
		// The properties file is a non-empty constant, so the guard passes on the first call and
		// later calls return the cached panel.
		if (mainPanel == null && A3DStringUtils.stringNotNullOrEmpty(getPropertiesFile())) {
			EFMainPanel res = new EFCounterMainPanel(getPropertiesFile()) {
				
				private static final long serialVersionUID = 1L;
				@Override
				public String helpChapter() {
					return EFDeliveryCountingPointPanel.this.helpChapter();
				}
				
			};
			// The field is set only after initialization returns, so if initEFMainPanel throws,
			// mainPanel stays null and the next call builds a new panel.
			initEFMainPanel(res);
			mainPanel = res;
		}
		// The cast expects mainPanel to hold an EFCounterMainPanel, and a null field is returned
		// as null.
		return (EFCounterMainPanel) mainPanel;
	}

	@Override
	public String getTitre() {
		return Resources.getString("net.torlatix.ef.graphics.EFDeliveryCountingPointPanel.titre"); //$NON-NLS-1$
	}
	
	@Override
	public String getPropertiesFile() {
		return DELIVERY_COUNTING_POINT_PROPERTIES_OBJECT_CONFIG;
	}
	
	@Override
	public List<IGTPView> getLstView() {
		// Returns null rather than an empty list when no configuration is loaded.
		return getEFConfiguration() != null ? getEFConfiguration().getDeliveryCountingPointViewList() : null;		
	}
	
	@Override
	public String getConcernedA3dIdObjectType() {
		return "449";
	}
	
	@Override
	public boolean isArchivable() {
		return false;
	}

	@Override
	public String getConcernedNameObjectType() {
		return "POINT DE LIVRAISON";
	}
	
	@Override
	public String getRelationTypeUsedForCreation() {
		return "73";
	}
	
	@Override
	protected Map<String, String> getAccessMap() {
		// The map is filled once, and its first key is the id that getConcernedA3dIdObjectType
		// returns.
		if (accessMap == null) {
			accessMap = new HashMap<>();
			accessMap.put("449",	"POINT DE LIVRAISON"); //$NON-NLS-1$
			accessMap.put("28", "POINT DE COMPTAGE"); //$NON-NLS-1$
			accessMap.put(A3DFixedConstants.A3D_OBJ_BUILDING_A3D_ID, "BATIMENT"); //$NON-NLS-1$
			accessMap.put("436", "TARIF ENERGIE"); //$NON-NLS-1$
			accessMap.put("448", "USAGE ENERGIE"); //$NON-NLS-1$
			accessMap.put("433", "ENERGIE"); //$NON-NLS-1$
		}
		return accessMap;
	}
	
	@Override
	public String helpChapter() {
		return "modules/energies_fluides/compteurs/points_de_livraison.htm";
	}
}
